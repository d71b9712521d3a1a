/*
 * Shows the songs of one local album, chosen by its index in the shared local-music query result;
 * the index arrives in the intent under ALBUM_INDEX_KEY. The index is read before the parent
 * builds the views. showData then picks the album, refreshes the title and hands the album to the
 * adapter. The title reads as the album name followed by its song count in parentheses.
 */
package com.music.base.ui.mymusic.local;

import android.view.View;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.mymusic.LocalAlbumData;
import com.huawei.musiclogic.model.mymusic.LocalMusicQueryResult;
import com.huawei.musiclogic.tools.local.LocalMusicTools;
import com.smart.softclient.music.baseline.R;

import java.util.List;

public class LocalSongListInAlbumActivity extends LocalSongListActivity {
    public final static String ALBUM_INDEX_KEY = "album_index_key";
    private int mAlbumIndex = 0;
    private LocalAlbumData mAlbum;

    @Override
    protected void initViewAndEventListeners(View subView) {
        // A missing extra falls back to index 0, the first album.
        mAlbumIndex = getIntent().getIntExtra(ALBUM_INDEX_KEY, 0);
        super.initViewAndEventListeners(subView);
    }
    
    @Override
    protected boolean isShowTitleBar()
    {
        return true;
    }
    
    @Override
    protected boolean isShowBottomView()
    {
        return true;
    }

    @Override
    protected String getTitleContentText() {
        String title = genTitle();
        return title;
    }

    private String getAlbumName() {
        String title = "";
        // A null album or an empty name both show the unknown-item string.
        if (mAlbum != null && !StringUtil.isNullOrEmpty(mAlbum.getAlbumName())) {
            title = mAlbum.getAlbumName();
        } else {
            title = getString(R.string.gui_mymusic_pagefield_local_unknown_tips);
        }
        return title;
    }

    @Override
    protected void refreshNumberTxt() {
        super.refreshNumberTxt();
    }

    @Override
    protected void showData() {
        LocalMusicQueryResult qryResult = LocalMusicTools.getInstance()
                .getQryResult();
        // Any missing data or out-of-range index returns early, leaving mAlbum null, so the title
        // shows the unknown string with a count of 0.
        if (qryResult == null) {
            return;
        }
        List<LocalAlbumData> artistList = qryResult.getLocalAlbums();
        if (artistList == null) {
            return;
        }
        if (mAlbumIndex < 0 || mAlbumIndex >= artistList.size()) {
            return;
        }

        if (mAlbumIndex < artistList.size()) {
            mAlbum = artistList.get(mAlbumIndex);
            this.refreshTitleContentText();
            adapter.setData(mAlbum);
        }

    }

    @Override
    public void initListView() {
        super.initListView();
    }
    
    protected boolean isLoadDataDelay()
    {
        return false;
    }

    private String genTitle() {
        StringBuffer result = new StringBuffer();
        result.append(getAlbumName());
        result.append('(');
        // For an album named "Blue" with 12 songs the title is "Blue(12)"; before an album is
        // chosen it is the unknown string followed by "(0)".
        result.append(mAlbum == null ? 0 : mAlbum.getMusicCount());
        result.append(')');
        return result.toString();
    }
}
