/*
 * Shows the songs of one local singer, chosen from the shared local-music query result by the
 * index passed in the intent under SINGER_INDEX_KEY. The index is read before the parent builds
 * its views and list. showData then selects the singer, refreshes the title and passes the singer
 * to the adapter. The title is the singer name with the song count in parentheses.
 */
package com.music.base.ui.mymusic.local;

import android.view.View;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.mymusic.LocalMusicQueryResult;
import com.huawei.musiclogic.model.mymusic.LocalSingerData;
import com.huawei.musiclogic.tools.local.LocalMusicTools;
import com.smart.softclient.music.baseline.R;

import java.util.List;

public class LocalSongListInSingerActivity extends LocalSongListActivity {
    public final static String SINGER_INDEX_KEY = "singer_index_key";
    private int mSingerIndex = 0;
    private LocalSingerData mSinger;
    
    /**
     * Own log tag, since the parent's TAG is private to it.
     */
    private static final String TAG = "LocalSongListInSingerActivity";

    @Override
    protected void initViewAndEventListeners(View subView) {
        // Defaults to 0, the first singer, when the extra is absent.
        mSingerIndex = getIntent().getIntExtra(SINGER_INDEX_KEY, 0);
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

    protected String getSingerName()
    {
        String title = "";
        // A null singer or an empty name shows the unknown-item string.
        if (mSinger != null
                && !StringUtil.isNullOrEmpty(mSinger.getSingerName()))
        {
            title = mSinger.getSingerName();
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
    protected void showData()
    {
        Logger.d(TAG, "showData()");
        LocalMusicQueryResult qryResult = LocalMusicTools.getInstance()
                .getQryResult();
        if (qryResult == null) {
            return;
        }
        List<LocalSingerData> artistList = qryResult.getLocalSingers();
        if (artistList == null) {
            return;
        }
        // A missing result, a missing list or an index outside 0..size-1 returns early, leaving
        // mSinger null and the adapter without data.
        if (mSingerIndex < 0 || mSingerIndex >= artistList.size()) {
            return;
        }

        if (mSingerIndex < artistList.size()) {
            mSinger = artistList.get(mSingerIndex);
            this.refreshTitleContentText();
            adapter.setData(mSinger);
        }

    }
    
    
    protected boolean isLoadDataDelay()
    {
        return false;
    }
    
    @Override
    public void initListView() {
        super.initListView();
    }

    private String genTitle() {
        StringBuffer result = new StringBuffer();
        result.append(getSingerName());
        result.append('(');
        // With 5 songs for a singer named "Solo" the title is "Solo(5)"; with no singer selected
        // the count reads 0.
        result.append(mSinger == null ? 0 : mSinger.getMusicCount());
        result.append(')');
        return result.toString();
    }
}
