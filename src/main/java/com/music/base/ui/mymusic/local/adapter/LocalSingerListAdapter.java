/*
 * Adapter for the artist list. It fixes the row type to artistlist, creates the empty row and
 * section lists that its base class fills in setData, and binds each singer row's name and song
 * count.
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

public class LocalSingerListAdapter extends LocalMusicPinnedHeaderAdapter {

    /**
     * Every base field is set here because the base class clears mDataList in setData and reads
     * curAdapterType in getView.
     */
    public LocalSingerListAdapter(Context context) {
        mContext = context;
        curAdapterType = LocalMusicActivity.Constant.LocalMusicAdapterType.artistlist;

        mDataList = new ArrayList<>();
        mSections = new ArrayList<>();
    }

    @Override
    protected void showArtistView(LocalSingerData curPosData, LocalMusicViewHolder holder, View view) {
        // A null or empty singer name falls back to the localized unknown label.
        if (!StringUtil.isNullOrEmpty(curPosData.getSingerName())) {
            holder.artistNameTV.setText(curPosData.getSingerName());
        } else {
            holder.artistNameTV.setText(R.string.gui_mymusic_pagefield_local_unknown_tips);
        }
        int songsCount;
        // A null song list counts as zero songs. Example: 1 song takes the singular unit string,
        // while 0 or 3 take the plural one.
        if (curPosData.getMusics() == null) {
            songsCount = 0;
        } else {
            songsCount = curPosData.getMusics().size();
        }
        if (1 == songsCount) {
            holder.artistSongDescTV.setText(R.string.gui_mymusic_pagefield_local_song_unit);
        } else {
            holder.artistSongDescTV.setText(R.string.gui_mymusic_pagefield_local_songs_unit);
        }
        holder.artistSongCountTV.setText(String.valueOf(songsCount));
    }

    /**
     * Artist rows never reach these binders, since showView calls only showArtistView for
     * artistlist.
     */
    @Override
    protected void showAlbumView(LocalAlbumData curPosData, LocalMusicViewHolder holder, View view) {
    }

    @Override
    protected void showSongView(LocalMusicData curPosData, LocalMusicViewHolder holder, View view, int position) {
    }

    @Override
    protected void showFolderView(LocalFolderData curPosData, LocalMusicViewHolder holder, View view) {

    }
}
