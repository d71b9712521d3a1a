/*
 * Renders folder rows for the local-music pinned-header list. The base adapter is set to
 * folder-list mode, and only showFolderView draws anything. Each row shows the folder name, its
 * path, and a song count filled into a localized format string, with the first-character label
 * hidden.
 */
package com.music.base.ui.mymusic.local.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.huawei.musiclogic.model.mymusic.LocalAlbumData;
import com.huawei.musiclogic.model.mymusic.LocalFolderData;
import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.model.mymusic.LocalSingerData;
import com.music.base.ui.mymusic.local.LocalMusicActivity;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;

public class LocalFolderListAdapter extends LocalMusicPinnedHeaderAdapter {

    public LocalFolderListAdapter(Context context) {
        mContext = context;
        curAdapterType = LocalMusicActivity.Constant.LocalMusicAdapterType.folderlist;
        mDataList = new ArrayList<>();
        mSections = new ArrayList<>();
    }

    @Override
    protected void showArtistView(LocalSingerData curPosData,
            LocalMusicViewHolder viewHolder, View convertView) {
        // The song, album and singer renderers are empty in this adapter.
        ;
    }

    @Override
    protected void showAlbumView(LocalAlbumData curPosData,
            LocalMusicViewHolder viewHolder, View convertView) {
        ;
    }

    @Override
    protected void showSongView(LocalMusicData curPosData,
            LocalMusicViewHolder viewHolder, View convertView, int groupPosition) {
        ;
    }

    @Override
    protected void showFolderView(LocalFolderData localFolderData,
            LocalMusicViewHolder viewHolder, View convertView)
    {
        // A null or empty folder name shows the unknown-item string instead.
        if (!TextUtils.isEmpty(localFolderData.getFolderName())) {
            viewHolder.folderNameTV
                    .setText(localFolderData.getFolderName());
        } else {
            viewHolder.folderNameTV
                    .setText(R.string.gui_mymusic_pagefield_local_unknown_tips);
        }
        // content holds a format string from resources, into which the count is substituted as
        // text.
        String content = null;

        if (localFolderData.getMusicCount() > 1) {
            content = mContext.getString(R.string.gui_mymusic_pagefield_local_playlist_total_info);
        } else {
            content = mContext.getString(R.string.gui_mymusic_pagefield_local_playlist_total_info);
        }
        viewHolder.folderPathTV.setText(localFolderData.getFolderPath());
        // The count is converted to a String before formatting, so three songs put "3" into the
        // resource's placeholder.
        viewHolder.folderSongsCountTV.setText(String.format(content, String.valueOf(localFolderData.getMusicCount())));
        // The first-character label is hidden for every folder row.
        viewHolder.firstCharTV.setVisibility(View.GONE);
    }

}
