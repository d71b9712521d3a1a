/*
 * Binds song rows for a local-music list that has pinned section headers. showSongView fills in
 * the title, artist and album text, enables or disables row controls by the song's local type,
 * marks the song matching the current play info, and wires the row and "more" clicks. The album,
 * artist and folder hooks are left empty here. getPlayList flattens the adapter items into the
 * song list used for playback. A row tap goes to the LocalMusicActivity given at construction, or
 * to the context when that is a LocalSongListActivity.
 */
package com.music.base.ui.mymusic.local.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.mymusic.LocalAlbumData;
import com.huawei.musiclogic.model.mymusic.LocalFolderData;
import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.model.mymusic.LocalSingerData;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.subscription.ISubscriptionLogic;
import com.huawei.musiclogic.tools.ga.GABean;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.ui.mymusic.local.LocalMusicActivity;
import com.music.base.ui.mymusic.local.LocalSongListActivity;
import com.music.base.ui.mymusic.local.data.LocalMusicAdapterData;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地音乐-歌曲列表界面的适配器
 */
public class LocalSongListAdapter extends LocalMusicPinnedHeaderAdapter {

    private static final String TAG = "LocalSongListAdapter";

    private Handler mHandler;

    private GABean mGABean;

    /**
     * Stays -1 until setCurPlayPos is called; it is only stored and returned here and plays no
     * part in binding rows.
     */
    private int curPlayPos = -1;

    private boolean mIsHideMoreBtn;

    private MusicPlayInfo curPlayMusic;

    private LocalMusicActivity mLocalMusic;

    private IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);

    /**
     * Every other constructor chains here, so the parent's data and section lists are always
     * created before any other setup.
     */
    public LocalSongListAdapter(Context context) {
        mContext = context;
        curAdapterType = LocalMusicActivity.Constant.LocalMusicAdapterType.songlist;
        mDataList = new ArrayList<LocalMusicAdapterData>();
        mSections = new ArrayList<String>();
        mIsHideMoreBtn = false;
    }

    /**
     * With isHideMore true, the "more" layout is set to GONE on every bound row.
     */
    public LocalSongListAdapter(Context context, boolean isHideMore) {
        this(context);
        mIsHideMoreBtn = isHideMore;
    }

    /**
     * The given activity receives row taps through doPlayMusic.
     */
    public LocalSongListAdapter(Context context, LocalMusicActivity localMusic) {
        this(context);
        mLocalMusic = localMusic;
    }

    /**
     * 设置当前播放音乐
     * @param curPlayMusic curPlayMusic
     */
    public void setCurPlayMusic(MusicPlayInfo curPlayMusic) {
        this.curPlayMusic = curPlayMusic;
    }

    /**
     * 判断需要被设置的musicID是否是当前播放的musicID
     * @param musicId musicId
     * @return 是否是当前播放的musicID
     */
    private boolean isCurPlayMusic(LocalMusicData musicId) {
        boolean result = false;
        // A null play info or an empty music code marks no row; otherwise the code must equal the
        // song's local id exactly.
        if ((null != curPlayMusic) && (!StringUtil.isNullOrEmpty(curPlayMusic.getMusicCode()))) {
            result = curPlayMusic.getMusicCode().equals(musicId.getLocalMusicId());
        }
        return result;
    }

    @Override
    protected void showSongView(final LocalMusicData curPosData, LocalMusicViewHolder holder, final View convertView, final int position) {
        // The text set here is always replaced by the if/else below, which falls back to the
        // unknown-singer string when the artist name is null or empty.
        holder.songArtistTV.setText(curPosData.getArtistName());
        if (StringUtil.isNullOrEmpty(curPosData.getArtistName())) {
            holder.songArtistTV.setText(R.string.gui_common_pagefield_unknown_singer);
        } else {
            holder.songArtistTV.setText(curPosData.getArtistName());
        }
        // With no album name the second line repeats the title, so that row shows the song name
        // twice.
        if (StringUtil.isNullOrEmpty(curPosData.getAlbumName())) {
            holder.songAlbumTV.setText(curPosData.getTitle());
        } else {
            holder.songAlbumTV.setText(curPosData.getAlbumName());
        }
        holder.songNameTV.setText(curPosData.getTitle());

        // Download songs are fully enabled, offline songs depend on the subscription check, and
        // local files keep the "more" layout enabled but disable its icon; other types keep
        // whatever state the recycled holder had.
        switch (curPosData.getLocalType()) {
            case download:
                holder.songMoreMoreIcon.setEnabled(true);
                holder.songMoreLayout.setEnabled(true);
                holder.songNameTV.setEnabled(true);
                holder.songArtistTV.setEnabled(true);
                break;
            case offline:

                // Offline songs stay usable only while isOrderPackage reports an active package;
                // otherwise the icon, the "more" layout, the name and the artist are all disabled.
                ISubscriptionLogic slogic = (ISubscriptionLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.SubscripionLogic);
                boolean isOrderPackage = slogic.isOrderPackage();
                if (isOrderPackage) {
                    holder.songMoreMoreIcon.setEnabled(true);
                    holder.songMoreLayout.setEnabled(true);
                    holder.songNameTV.setEnabled(true);
                    holder.songArtistTV.setEnabled(true);
                } else {
                    holder.songMoreMoreIcon.setEnabled(false);
                    holder.songMoreLayout.setEnabled(false);
                    holder.songNameTV.setEnabled(false);
                    holder.songArtistTV.setEnabled(false);
                }
                break;
            case local:
                holder.songMoreMoreIcon.setEnabled(false);
                holder.songMoreLayout.setEnabled(true);
                holder.songNameTV.setEnabled(true);
                holder.songArtistTV.setEnabled(true);
                break;
            default:
                break;
        }
        // Visibility is set apart from the enabled state, so a hidden "more" layout keeps the
        // enabled flag set by the switch.
        holder.songMoreLayout.setVisibility(mIsHideMoreBtn ? View.GONE : View.VISIBLE);
        if (isCurPlayMusic(curPosData)) {
            holder.songPlayStatusIV.setVisibility(View.VISIBLE);
        } else {
            holder.songPlayStatusIV.setVisibility(View.GONE);
        }
        holder.songMoreLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position captured at bind time is used, and each bind sets a new listener,
                // so a recycled view does not keep an older row's position.
                doClickMoreLayout(position);
            }
        });
        holder.songLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both checks are independent, so when both owners are present they both receive
                // the tap.
                if (mLocalMusic != null) {
                    mLocalMusic.doPlayMusic(position, null);
                }
                if (mContext instanceof LocalSongListActivity) {
                    LocalSongListActivity a = (LocalSongListActivity) mContext;
                    a.doPlay(position, null);
                }

            }
        });
    }

    @Override
    protected void showAlbumView(LocalAlbumData curPosData, LocalMusicViewHolder holder, View convertView) {
        // 不需要
    }

    @Override
    protected void showArtistView(LocalSingerData curPosData, LocalMusicViewHolder holder, View convertView) {
        // 不需要
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * Left empty because row taps are handled by the songLayout listener set in showSongView.
     */
    @Override
    protected void onClickMusicMainLayout(int position) {
    }

    private void doClickMoreLayout(int position) {
        // Reads mDataList by the adapter position directly and passes the current GA bean, which
        // stays null until setGABean is called.
        LocalMusicData data = mDataList.get(position).getLocalMusicData();
        MusicMoreMgr.getInstance().showLocalMusicListMore(mContext, data, mGABean);
    }

    public List<LocalMusicData> getPlayList() {
        List<LocalMusicData> playList = new ArrayList<LocalMusicData>();
        // Items that are null or carry no song data are skipped, so an index in the returned list
        // can differ from the adapter position when such items come first, for example when items
        // 0 and 3 are skipped, adapter item 4 becomes list index 2.
        if (getCount() != 0) {
            for (int i = 0; i < getCount(); i++) {
                LocalMusicAdapterData cdata = (LocalMusicAdapterData) getItem(i);

                if (null != cdata) {
                    LocalMusicData data = cdata.getLocalMusicData();
                    if (data != null) {
                        playList.add(data);
                    }
                }
            }
        }
        return playList;
    }

    public void setCurPlayPos(int curPlayPos) {
        this.curPlayPos = curPlayPos;
    }

    public int getCurPlayPos() {
        return this.curPlayPos;
    }

    @Override
    protected void showFolderView(LocalFolderData curPosData, LocalMusicViewHolder holder, View convertView) {
        // 不需要
    }

    /**
     * 设置ga统计bean
     *
     * @param mGaBean mGaBean
     */
    public void setGABean(GABean mGaBean) {
        // The bean is forwarded to MusicMoreMgr each time a row's "more" layout is tapped, so it
        // should be set before the list is shown.
        this.mGABean = mGaBean;
    }
}
