/*
 * Renders album rows for a pinned-header local-music list. The base adapter is put in album-list
 * mode, and of the four row renderers only showAlbumView draws anything here. The constructor sets
 * the base's context and mode, and starts its data and section lists empty.
 */
package com.music.base.ui.mymusic.local.adapter;

import android.content.Context;
import android.view.View;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.mymusic.LocalAlbumData;
import com.huawei.musiclogic.model.mymusic.LocalFolderData;
import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.model.mymusic.LocalSingerData;
import com.music.base.ui.mymusic.local.LocalMusicActivity;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;

public class LocalAlbumListAdapter extends LocalMusicPinnedHeaderAdapter {

    public LocalAlbumListAdapter(Context context) {
        mContext = context;
        curAdapterType = LocalMusicActivity.Constant.LocalMusicAdapterType.albumlist;
        mDataList = new ArrayList<>();
        mSections = new ArrayList<>();
    }

    @Override
    protected void showArtistView(LocalSingerData curPosData,
            LocalMusicViewHolder viewHolder, View convertView) {
        // Draws nothing for singer rows in this adapter.
        ;
    }

    @Override
    protected void showAlbumView(LocalAlbumData curPosData,
            LocalMusicViewHolder viewHolder, View convertView) {
        // The album name and the singer name each fall back on their own to the unknown-item
        // string when null or empty, so an album with a name but no singer shows its name and the
        // unknown string.
        if (!StringUtil.isNullOrEmpty(curPosData.getAlbumName())) {
            viewHolder.albumNameTV.setText(curPosData.getAlbumName());
        } else {
            viewHolder.albumNameTV.setText(R.string.gui_mymusic_pagefield_local_unknown_tips);
        }
        if (!StringUtil.isNullOrEmpty(curPosData.getSingerName())) {
            viewHolder.albumArtistTV.setText(curPosData.getSingerName());
        } else {
            viewHolder.albumArtistTV.setText(R.string.gui_mymusic_pagefield_local_unknown_tips);
        }
    }

    @Override
    protected void showFolderView(LocalFolderData localFolderData,
            LocalMusicViewHolder viewHolder, View convertView)
    {
    }

    @Override
    protected void showSongView(LocalMusicData curPosData, LocalMusicViewHolder viewHolder,
            View convertView, int groupPosition)
    {
    }

}
