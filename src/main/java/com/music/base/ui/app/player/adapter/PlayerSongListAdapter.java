/*
 * Renders the play queue rows: each row shows the song name, the singer (with a fallback text when
 * empty) and a playing marker for the song whose music code matches the current one. The adapter
 * keeps its own list, refilled by setData. It reads curPlayMusic only when a row is bound, so a
 * caller has to call notifyDataSetChanged after setData or setCurPlayMusic for the change to
 * appear. getView inflates and trims each row layout once, caches its child views in a ViewHolder
 * stored as the row's tag, and then binds through initView.
 */
package com.music.base.ui.app.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

public class PlayerSongListAdapter extends BaseAdapter {
    private static final String TAG = "PlayerSongListAdapter";

    /**
     * 上下文语境
     */
    public Context mContext;

    /**
     * 播放列表
     */
    private List<MusicPlayInfo> curPlayList = new ArrayList<MusicPlayInfo>();

    /**
     * Compared against each row's music code when binding; null means no row shows the marker.
     */
    private MusicPlayInfo curPlayMusic;

    /**
     * 布局管理器
     */
    private LayoutInflater mInflater;

    /**
     * Constructor of PlayerSongListAdapter
     * 
     * @param context Context
     */
    public PlayerSongListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * get count
     * 
     * @return int
     */
    @Override
    public int getCount() {
        return curPlayList.size();
    }

    /**
     * get item
     * 
     * @param position int
     * @return Object
     */
    @Override
    public Object getItem(int position) {
        return curPlayList.get(position);
    }

    /**
     * get item id
     * 
     * @param position int
     * @return long item id
     */
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setData calls.
        return position;
    }

    /**
     * get view
     * 
     * @param position int
     * @param convertView View
     * @param viewGroup ViewGroup
     * @return View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            // The unused icons, album text and separator are hidden only when a row is first
            // inflated; recycled rows keep those settings because nothing in this adapter shows
            // them again.
            convertView = mInflater.inflate(R.layout.adapter_music_list_item, null);
            holder = new ViewHolder();
            holder.playingTagIv = (ImageView) convertView.findViewById(R.id.item_playing_tag);
            holder.musicNameTv = (TextView) convertView.findViewById(R.id.item_music_name);
            convertView.findViewById(R.id.item_music_state_icon).setVisibility(View.GONE);
            convertView.findViewById(R.id.item_music_download_icon).setVisibility(View.GONE);
            holder.singerNameTv = (TextView) convertView.findViewById(R.id.item_music_singer);
            convertView.findViewById(R.id.item_music_album).setVisibility(View.GONE);
            convertView.findViewById(R.id.item_music_separation_img).setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the layout space of the "more" area while hiding
            // it.
            convertView.findViewById(R.id.item_music_more_layout).setVisibility(View.INVISIBLE);
            holder.showLine = convertView.findViewById(R.id.music_list_divider_line);
            holder.showLastLine = convertView.findViewById(R.id.music_list_last_divider_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both dividers are set on every bind because a recycled row may carry the other state;
        // with 5 songs only position 4 shows the last-line divider.
        if (position == (getCount() - 1)) {
            holder.showLine.setVisibility(View.GONE);
            holder.showLastLine.setVisibility(View.VISIBLE);
        } else {
            holder.showLine.setVisibility(View.VISIBLE);
            holder.showLastLine.setVisibility(View.GONE);
        }
        initView(holder, position);
        return convertView;
    }

    /**
     * initView
     * 
     * @param holder ViewHolder
     * @param position int
     */
    private void initView(final ViewHolder holder, int position) {
        // An entry is treated as empty when it is null or has no MusicContent.
        MusicPlayInfo musicPlayInfo = curPlayList.get(position);
        // For an entry with no content, the row is cleared and a warning is logged.
        if (null != musicPlayInfo && null != musicPlayInfo.getMusicContent()) {
            MusicContent musicContent = musicPlayInfo.getMusicContent();
            holder.musicNameTv.setText(musicContent.getMusicName());
            String displaySingerName = musicPlayInfo.getArtistName();
            // A null or empty artist name falls back to the localized unknown-singer text.
            holder.singerNameTv.setText(StringUtil.isNullOrEmpty(displaySingerName) ? mContext
                    .getString(R.string.gui_common_pagefield_unknown_singer) : displaySingerName);
            // Hidden on every non-matching row so a recycled row does not keep an old marker.
            holder.playingTagIv.setVisibility(isCurPlayMusic(musicPlayInfo) ? View.VISIBLE : View.GONE);
        } else {
            holder.musicNameTv.setText("");
            holder.singerNameTv.setText("");
            holder.playingTagIv.setVisibility(View.GONE);
            Logger.w(TAG, "initView, musicContent is null");
        }
    }

    /**
     * Whether the given song is the one currently playing, compared by music code
     * 
     * @param musicPlayInfo MusicPlayInfo
     * @return boolean
     */
    private boolean isCurPlayMusic(MusicPlayInfo musicPlayInfo) {
        boolean result = false;
        // With no current song, or one whose code is null or empty, no row matches; otherwise
        // codes are compared as strings, so duplicate entries with the same code all show the
        // marker.
        if (null != curPlayMusic && !StringUtil.isNullOrEmpty(curPlayMusic.getMusicCode())) {
            result = curPlayMusic.getMusicCode().equals(musicPlayInfo.getMusicCode());
        }

        return result;
    }
    
    /**
     * View holder for the view
     */
    private class ViewHolder {
        ImageView playingTagIv;

        TextView musicNameTv;

        TextView singerNameTv;

        View showLine;

        View showLastLine;
    }

    public void setData(List<MusicPlayInfo> playList) {
        // A null list leaves the adapter empty rather than failing.
        curPlayList.clear();
        if (playList != null) {
            curPlayList.addAll(playList);
        }
    }

    public List<MusicPlayInfo> getData() {
        // A fresh list is returned, so callers can change it without touching the adapter's rows;
        // the entries themselves are shared.
        List<MusicPlayInfo> playList = new ArrayList<MusicPlayInfo>();
        playList.addAll(curPlayList);
        return playList;
    }

    public void setCurPlayMusic(MusicPlayInfo musicPlayInfo) {
        curPlayMusic = musicPlayInfo;
    }
}
