/*
 * Shows the recently played songs as rows of a music list and turns taps on a row into playback or
 * a more-actions popup. initView binds one row from the adapter's item list mMusicList and wires
 * the row and its more button to doPlay and doClickMoreLayout, using the same position for both.
 * doPlay builds a play list from getData() and hands it to the player logic. doClickMoreLayout
 * opens the recent-songs popup for the item and passes along the listener given at construction.
 */
package com.music.base.ui.mymusic.recent.adapter;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.service.subscription.ISubscriptionLogic;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.detail.adapter.MusicListAdapter;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.smart.softclient.music.baseline.R;

import java.util.List;

/**
 * 最近播放歌曲列表Adapter
 * 
 */
public class RecentSonglistAdapter extends MusicListAdapter
{
    private static final String TAG = "RecentSonglistAdapter";

    /**
     * Fetched from LogicCenter when the adapter is created; doPlay sends its play lists to it.
     */
    private IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.PlayerLogic);

    private ISubscriptionLogic mSubscriptionLogic = (ISubscriptionLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.SubscripionLogic);

    /**
     * Supplied by the owning screen and not called here; it is handed to the more-actions popup so
     * the popup's menu choices reach that screen.
     */
    private MusicMoreMgr.IPopupMenuItemClickListener mListener;
    
    public RecentSonglistAdapter(Context context, 
            MusicMoreMgr.IPopupMenuItemClickListener listener)
    {
        super(context);
        mListener = listener;
    }

    /**
     * Queues the whole list from getData(), not just the tapped song, and passes the tapped index
     * pos along with it. For example, tapping row 2 of five songs sends all five with pos 2.
     */
    @Override
    public void doPlay(int pos)
    {
        Logger.d(TAG, "doPlay");
        
        List<MusicContent> playList = getData();
        // A null or empty list is skipped, so the player never receives an empty play list.
        if ((null != playList) && (playList.size() > 0))
        {
            MusicPlayList musicPlayList = MusicPlayList.genPlayListByMusicContent(
                    getPlayListName(), playList,  pos);
            mPlayerLogic.playMusic(musicPlayList);
        }
    }
    
    /**
     * Expects a non-null item with non-null content at position, because the log line reads the
     * song name before the popup opens.
     */
    @Override
    public void doClickMoreLayout(int position)
    {
        Logger.d(TAG, "doClickMoreLayout: "
                + mMusicList.get(position).getMusicContent().getMusicName());

        MusicMoreMgr.getInstance().showRecentMusicMore(mContext, 
                mMusicList.get(position), mListener, null, getGABean());
    }

    /**
     * Hides the checkbox on every bind, including rows whose data is missing.
     */
    @Override
    protected void initView(ViewHolder holder, final int position)
    {
        holder.mCheckBox.setVisibility(View.GONE);
        MusicItemData musicItemData = mMusicList.get(position);
        // If the item or its content is null, the row keeps its previous texts and listeners, and
        // only a warning is logged.
        if ((null != musicItemData) && (null != musicItemData.getMusicContent()))
        {
            final MusicContent musicContent = musicItemData.getMusicContent();

            holder.musicNameTv.setText(musicContent.getMusicName());

            String singerName = musicItemData.getDisplaySingerName();
            // A null or empty singer name falls back to the localized unknown-singer string.
            holder.singerNameTv.setText(StringUtil.isNullOrEmpty(singerName) ? mContext
                    .getString(R.string.gui_common_pagefield_unknown_singer) : singerName);
            String albumName = musicItemData.getDisplayAlbumName();
            // With no album name, the album field shows the song name, so it is never blank.
            if (StringUtil.isNullOrEmpty(albumName))
            {
                holder.albumNameTv.setText(musicContent.getMusicName());
            }
            else
            {
                holder.albumNameTv.setText(albumName);
            }

            // 设置俱乐部vip歌曲标记
            holder.musicStateIv.setVisibility(musicContent.isClubExclusiveFlag() ? View.VISIBLE
                    : View.GONE);

            // 设置当前播放标志图标显示
            holder.playingTagIv.setVisibility(isCurPlayMusic(musicContent) ? View.VISIBLE
                    : View.GONE);

            // The listeners are set again on each bind, so a reused holder acts on the position it
            // was last bound to; the final position is captured by the listener.
            holder.moreLayout.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    doClickMoreLayout(position);
                }
            });
            
            holder.convertView.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    doPlay(position);
                }
            });

            // A null status means the song has no download record, so any running animation is
            // stopped and the icon is hidden.
            DownloadTask.Status downloadState = musicItemData.getDownloadStatus();
            
            if (null == downloadState)
            {
                holder.downloadStateIv.clearAnimation();
                holder.downloadStateIv.setVisibility(View.GONE);
            }
            else
            {               
                // Downloading gets the downloading image and an animation, Complete gets the
                // downloaded image, and Failed, Paused and Queuing share the downloading image
                // without animation. Each branch leaves the view GONE.
                switch (downloadState)
                {
                    case Downloading:
                        holder.downloadStateIv.setImageResource(R.drawable.downloading);
                        holder.downloadStateIv.startAnimation(AnimationUtils.loadAnimation(
                                mContext, com.google.ads.conversiontracking.R.id.demote_rfc822_hostnames));
                        holder.downloadStateIv.setVisibility(View.GONE);
                        break;
                    case Complete:
                        holder.downloadStateIv.setImageResource(R.drawable.downloaded);
                        holder.downloadStateIv.clearAnimation();
                        holder.downloadStateIv.setVisibility(View.GONE);
                        break;
                    case Failed:
                    case Paused:
                    case Queuing:
                        holder.downloadStateIv.setImageResource(R.drawable.downloading);
                        holder.downloadStateIv.clearAnimation();
                        holder.downloadStateIv.setVisibility(View.GONE);
                        break;
                    // Any other state is logged together with the song content and treated like a
                    // missing status.
                    default:
                        Logger.w(TAG, "initView, downloadState state: <" + downloadState + "|"
                                + musicItemData.getMusicContent() + ">");
                        holder.downloadStateIv.clearAnimation();
                        holder.downloadStateIv.setVisibility(View.GONE);
                        break;
                }
            }
        }     
        else
        {
            Logger.w(TAG, "initView, musicContent is null");
        }
    }
}
