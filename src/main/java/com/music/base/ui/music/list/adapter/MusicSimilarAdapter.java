/*
 * Backs a list of songs held as MusicItemData. setData copies the items, and getView inflates or
 * reuses a row whose binding is done by initView. initView sets the song name, the artist or an
 * unknown-singer string, a playing marker and two click handlers. The marker shows only for the
 * song whose music code equals that of the MusicPlayInfo given to setCurPlayMusic. A row click
 * builds a play list from the items that have content, via getData, and hands it to the player
 * logic. The more button opens the online more menu with whatever handler and GABean were set
 * beforehand.
 */
package com.music.base.ui.music.list.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * music list adapter.
 */
public class MusicSimilarAdapter extends BaseAdapter
{
    /**
     * tag.
     */
    private static final String TAG = "MusicSimilarAdapter";
    /**
     * view holder.
     */
    private class ViewHolder
    {
        /**
         * mLayout.
         */
        RelativeLayout mLayout;

        /**
         * mImageView.
         */
        ImageView mImageView;

        /**
         * musicName.
         */
        TextView musicName;

        /**
         * singer.
         */
        TextView singer;
        
        /**
         * more.
         */
        RelativeLayout moreLayout;

    }

    /**
     * mContext.
     */
    public Context mContext;

    /**
     * 播放逻辑接口.
     */
    private IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);

    /**
     * the inflater.
     */
    private LayoutInflater mInflater;



    /**
     * 音乐列表.
     */
    private List<MusicItemData> mMusicList = new ArrayList<MusicItemData>();


    /***
     * 当前播放的音乐.
     */
    private MusicPlayInfo curPlayMusic;
    
    /**
     * Passed unchanged to the more menu on each more-button click; null until setGABean is called.
     */
    private GABean mGAbean;
    
    /**
     * Handed to the more menu on each more click; null until setHandler is called.
     */
    private Handler mHandler;
    
    public void setHandler(Handler handler)
    {
    	mHandler = handler;
    }
    
    /**
     * 修改用户数据.
     * 
     * @param musicList
     */
    public void setData(List<MusicItemData> musicList)
    {
        Logger.d(TAG, "setData, size: " + (musicList == null ? 0 : musicList.size()));
        // The adapter keeps its own copy of the items and a null list empties it; observers are
        // not notified here, so the caller must refresh the view.
        mMusicList.clear();

        if (musicList != null)
        {
            mMusicList.addAll(musicList);
        }

    }

    /**
     * Constructor.
     * 
     * @param context
     *            context
     */
    public MusicSimilarAdapter(Context context)
    {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        return mMusicList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mMusicList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @SuppressWarnings("synthetic-access")
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.adapter_myfavorite_list_item, null);
            holder.mLayout = (RelativeLayout)convertView.findViewById(R.id.item_music_layout);
            holder.mImageView = (ImageView)convertView.findViewById(R.id.item_playing_tag);
            holder.musicName = (TextView)convertView.findViewById(R.id.item_music_name);
            holder.singer = (TextView)convertView.findViewById(R.id.item_music_singer);
            holder.moreLayout = (RelativeLayout)convertView.findViewById(R.id.item_music_more_layout);
            
            
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }

        // Binding runs on every call, new or recycled, so the row reflects the item now at this
        // position.
        initView(holder, position);

        return convertView;
    }

    /**
     * init view.
     * 
     * @param holder
     * @param position
     */
    private void initView(ViewHolder holder, final int position)
    {
        final MusicItemData musicItemData = mMusicList.get(position);

        // Every field below reads from the MusicContent, so an item without one is logged and
        // binding stops.
        if (musicItemData == null || musicItemData.getMusicContent() == null)
        {
            // 数据不对
            Logger.w(TAG, "initView, musicContent is null");
            return;
        }

        final MusicContent musicContent = musicItemData.getMusicContent();
        holder.musicName.setText(musicContent.getMusicName());

        String name = AppTool.getArtistName(musicContent);

        // A null or empty artist name shows the localized unknown-singer string instead.
        holder.singer.setText(StringUtil.isNullOrEmpty(name) ? mContext.getString(R.string.gui_common_pagefield_unknown_singer) : name);

        // Visibility is set both ways on each bind, so after a refresh the marker follows
        // setCurPlayMusic and is cleared from recycled rows.
        holder.mImageView.setVisibility(isCurPlayMusic(musicContent) ? View.VISIBLE : View.GONE);
        holder.moreLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	doClickMoreLayout(musicContent);
            }
        });

        holder.mLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // doPlay maps the row position to the start index of the play list built by getData.
                doPlay(position);
            }
        });
    }
    
    /**
     * mHandler and mGAbean are read at click time, so setting them after binding still takes
     * effect.
     */
    private void doClickMoreLayout(MusicContent musicContent)
    {
    	Logger.d(TAG, "doClickMoreLayout: " + musicContent.getMusicName());
    	
    	MusicMoreMgr.getInstance().showOnlineMusicMore(mContext, musicContent, mHandler, mGAbean);
    	
    }
    
    /**
     * 设置当前播放的音乐.
     * 
     * @param curPlayMusic
     */
    public void setCurPlayMusic(MusicPlayInfo curPlayMusic)
    {
        this.curPlayMusic = curPlayMusic;
    }

    /**
     * 是否正在播放音乐.
     * 
     * @param musicContent
     */
    private boolean isCurPlayMusic(MusicContent musicContent)
    {
        // With no current song, or one without a music code, no row is marked. Example: a current
        // code ABC marks only rows whose content code equals ABC.
        if (curPlayMusic == null || StringUtil.isNullOrEmpty(curPlayMusic.getMusicCode()))
        {
            return false;
        }

        // check if current music
        return curPlayMusic.getMusicCode().equals(musicContent.getMusicCode());
    }

    /**
     * 播放音乐.
     * 
     * @param pos
     *            pos
     */
    public void doPlay(int pos)
    {
        // The play list holds only items that have content, so it can be shorter than the row
        // count.
        List<MusicContent> playList = getData();

        // Nothing is played when no item has content.
        if (playList == null || playList.size() <= 0) {
            return;
        }

        // The play list name is passed as an empty string, and the start index is worked out from
        // the unfiltered mMusicList together with the clicked position.
        MusicPlayList musicPlayList = MusicPlayList.genPlayListByMusicContent("", playList,
                MusicItemData.indexAmongMusic(mMusicList, pos));
        mPlayerLogic.playMusic(musicPlayList);
    }

    /**
     * 获得音乐列表
     * @return 音乐列表
     */
    public List<MusicContent> getData()
    {
        List<MusicContent> playList = new ArrayList<MusicContent>();

        // Zero rows give an empty, non-null list, so callers need no null check.
        if (getCount() == 0)
            return playList;

        // Items are kept in row order and null items or items without content are skipped.
        // Example: rows [A, null, C] give [A, C], so row 2 is play-list index 1.
        for (int i = 0; i < getCount(); i++) {
            MusicItemData musicItemData = (MusicItemData)getItem(i);
            if (musicItemData == null) {
                continue;
            }

            MusicContent musicContent = musicItemData.getMusicContent();
            if (musicContent == null) {
                continue;
            }

            playList.add(musicContent);
        }

        return playList;
    }
    
    /**
     * Set before a more click so the menu receives it.
     */
    public void setGABean(GABean gABean)
    {
        mGAbean = gABean;
    }
}
