/*
 * Shows the songs of one local folder, picked from the shared local-music query result by the
 * index passed in the intent under FOLDER_INDEX_KEY. Unlike the album and singer screens, it
 * builds its own list with a pinned header and sets no GA bean on the adapter. The title is the
 * folder name alone, without a song count.
 */
package com.music.base.ui.mymusic.local;

import android.view.View;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.mymusic.LocalFolderData;
import com.huawei.musiclogic.model.mymusic.LocalMusicQueryResult;
import com.huawei.musiclogic.tools.local.LocalMusicTools;
import com.music.base.ui.mymusic.local.adapter.LocalSongListAdapter;
import com.music.base.ui.mymusic.local.view.PinnedHeaderListView;
import com.smart.softclient.music.baseline.R;

import java.util.List;

public class LocalSongListInFolderActivity extends LocalSongListActivity {

    public final static String FOLDER_INDEX_KEY = "singer_index_key";
    private int mFolderIndex = 0;
    private LocalFolderData mFolder;

    @Override
    protected void initViewAndEventListeners(View subView) {
        // Read before the parent's setup so the index is in place; a missing extra gives 0.
        mFolderIndex = getIntent().getIntExtra(FOLDER_INDEX_KEY, 0);
        super.initViewAndEventListeners(subView);
    }

    @Override
    protected int getTitleRightIconResId() {
        return 0;
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected String getTitleContentText() {
        String title = genTitle();
        return title;
    }

    @Override
    public void initListView() {
        // Replaces the parent's list setup entirely rather than calling super.
        mListView = (PinnedHeaderListView) findViewById(R.id.song_list);
        // The header is inflated against the list to get its layout parameters but is not
        // attached; the list receives it through setPinnedHeaderView.
        mListView.setPinnedHeaderView(getLayoutInflater().inflate(
                R.layout.view_localmusic_list_head_layout, mListView, false));
        // This adapter uses the two-argument constructor with true, unlike the parent's
        // one-argument form.
        adapter = new LocalSongListAdapter(this, true);
        adapter.setHandler(mHandler);
        mListView.setAdapter(adapter);
    }

    protected String getFolderName()
    {
        String title = "";
        // A null folder or an empty name falls back to the unknown-item string.
        if (mFolder != null
                && !StringUtil.isNullOrEmpty(mFolder.getFolderName()))
        {
            title = mFolder.getFolderName();
        } else
        {
            title = getString(R.string.gui_mymusic_pagefield_local_unknown_tips);
        }
        return title;
    }

    @Override
    protected boolean isShowBottomView() {
        return true;
    };

    @Override
    protected void showData() {
        LocalMusicQueryResult qryResult = LocalMusicTools.getInstance()
                .getQryResult();
        if (qryResult == null) {
            return;
        }
        List<LocalFolderData> folderList = qryResult.getLocalFolders();
        if (folderList == null) {
            return;
        }
        // Returns early on missing data or a bad index, so mFolder stays null and the title shows
        // the unknown string.
        if (mFolderIndex < 0 || mFolderIndex >= folderList.size()) {
            return;
        }

        if (mFolderIndex < folderList.size()) {
            mFolder = folderList.get(mFolderIndex);
            this.refreshTitleContentText();
            adapter.setData(mFolder);
        }

    }
    
    protected boolean isLoadDataDelay()
    {
        return false;
    }

    /**
     * Only the folder name is used; a folder named "Downloads" gives the title "Downloads".
     */
    private String genTitle() {
        StringBuffer result = new StringBuffer();
        result.append(getFolderName());
        return result.toString();
    }
}
