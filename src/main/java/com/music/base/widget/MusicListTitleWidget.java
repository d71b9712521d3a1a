/*
 * Inflates the action bar shown above a song list and sends its button clicks to a
 * MusicListTitleWidgetListener. createView must run before any setter, since it is what looks up
 * every child view and stores the listener and the GA bean. The order-play, shuffle, offline and
 * favourite buttons are wrapped in OnClickListenerInTitle, which runs the GA-aware base click
 * handling and then the shared onClick switch. The share and batch buttons call onClick directly,
 * with no GA wrapper. The setters only toggle visibility or the selected state of the stored
 * views.
 */
package com.music.base.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.ga.OnClickListenerWithGA;
import com.smart.softclient.music.baseline.R;

/**
 * Not a View itself: it builds one with createView and acts as the click listener for the buttons
 * in it.
 */
public class MusicListTitleWidget implements View.OnClickListener {
    
    private static final String TAG = "MusicListTitleWidget";
    
    /** 改变监听 */
    private MusicListTitleWidgetListener mListener;
    
    private ImageView batchBtn;
    private ImageView editBtn;
    private ImageView favBtn;
    private ImageView shareBtn;
    private ImageView operBatchBtn;
    private View operLayout;
    private View operPlayLy;
    private View orderPlayLy;
    private View shufflePlayBtn;
    private View offlineBtn;
    private View favShareLine;
    private View playLine;
    private View shareBatchLine;
    private GABean mGABean;//通用的GA统计实体
    /**
     * Returns null and stores nothing when context is null, and every field keeps its old value.
     * Otherwise it stores the listener and GA bean before wiring any button, because the wrappers
     * read mGABean when they are built.
     */
    public View createView(Context context,MusicListTitleWidgetListener listener,GABean ga) {
        View musicTitleView = null;
        if (context == null) {
            Logger.w(TAG, "createView, context is null");
            return null;
        }
        mListener = listener;
        mGABean = ga;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        musicTitleView = inflater.inflate(R.layout.widget_music_list_title_layout, null);
        
        //播放按钮
        operPlayLy = musicTitleView.findViewById(R.id.oper_play_btn);
        playLine = musicTitleView.findViewById(R.id.play_line);
        
        //顺序或随机播放
        orderPlayLy = musicTitleView.findViewById(R.id.oper_order_play_layout);
        // The label "order" and the event label from the GA bean go to the GA wrapper, and the
        // wrapper passes the click on to onClick, which calls doOrderPlay.
        orderPlayLy.setOnClickListener(new OnClickListenerInTitle("order",GATool.getEventLabel(mGABean)));
        
        //操作按钮布局
        operLayout = musicTitleView.findViewById(R.id.title_oper_layout);
        
        //收藏按钮
        favBtn = (ImageView) musicTitleView.findViewById(R.id.oper_fav_btn);
        favBtn.setOnClickListener(new OnClickListenerInTitle("favorite",GATool.getEventLabel(mGABean)));
        
        //收藏按钮,分享按钮分隔符
        favShareLine = musicTitleView.findViewById(R.id.fav_share_line);
        
        //分享
        shareBtn = (ImageView) musicTitleView.findViewById(R.id.oper_share_btn);
        // The share button is wired straight to this object, so it goes through the same switch
        // but without the GA wrapper.
        shareBtn.setOnClickListener(this);
        
        // 随机播放
        shufflePlayBtn = musicTitleView.findViewById(R.id.oper_shuffle_play_layout);
        shufflePlayBtn.setOnClickListener(new OnClickListenerInTitle("random",GATool.getEventLabel(mGABean)));
        
        //离线音乐
        offlineBtn = musicTitleView.findViewById(R.id.oper_offline_music_btn);
        // For the offline button, the GA label is a localized string resource rather than a fixed
        // key like the other buttons.
        offlineBtn.setOnClickListener(new OnClickListenerInTitle(
                context.getString(R.string.gui_common_pagefield_offline_streaming),GATool.getEventLabel(mGABean)));
        
        //分享和编辑分隔符
        shareBatchLine = musicTitleView.findViewById(R.id.share_batch_line);
        operBatchBtn = (ImageView) musicTitleView.findViewById(R.id.oper_batch_btn);
        // The batch button also bypasses the GA wrapper and lands on the doBatchOper case.
        operBatchBtn.setOnClickListener(this);
        return musicTitleView;
    }
    
    /**
     * Callbacks for the title actions; onClick calls only six of these methods, never doEdit or
     * doPublish.
     */
    public interface MusicListTitleWidgetListener {
        void doEdit();
        void doPublish();
        void doShare();
        void doOrderPlay();
        void doShufflePlay();
        void doOfflineMusic();
        void doFavoirte();
        void doBatchOper();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, so each button reaches exactly one callback whether it was wired
        // directly or through OnClickListenerInTitle; unknown ids are ignored.
        switch (v.getId()) {
            case R.id.oper_fav_btn:
                mListener.doFavoirte();
                break;
            case R.id.oper_share_btn:
                mListener.doShare();
                break;
            case R.id.oper_order_play_layout:
                mListener.doOrderPlay();
                break;
            case R.id.oper_shuffle_play_layout:
                mListener.doShufflePlay();
                break;
            case R.id.oper_offline_music_btn:
                mListener.doOfflineMusic();
                break;
            case R.id.oper_batch_btn:
                mListener.doBatchOper();
                break;
            default:
                break;
        }
        
    }

    /**
     * 设置控件是否显示操作布局
     */
    public void setShowOperLayout(boolean isShowOperLayout) {
        // Like the other setters, this needs createView to have run first, because the view fields
        // stay null until then.
        operLayout.setVisibility(isShowOperLayout ? View.VISIBLE : View.GONE);
    }
    
    /**
     * 设置控件是否显示播放布局
     */
    public void setShowPlayLayout(boolean isShowPlayLayout) {
        operPlayLy.setVisibility(isShowPlayLayout ? View.VISIBLE : View.GONE);
        playLine.setVisibility(isShowPlayLayout ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置控件是否收藏状态
     */
    public void setFavoriteStatus(boolean isFavorited) {
        favBtn.setSelected(isFavorited);
    }
    
    /**
     * 设置控件是否显示收藏操作按钮
     */
    public void setShowFavOper(boolean isShowFavOper) {
        favBtn.setVisibility(isShowFavOper ? View.VISIBLE : View.GONE);
        favShareLine.setVisibility(isShowFavOper ? View.VISIBLE : View.GONE);
    }
    
    /**
     * 设置控件是否显示分享操作按钮
     */
    public void setShowShareOper(boolean isShowShareOper) {
        shareBtn.setVisibility(isShowShareOper ? View.VISIBLE : View.GONE);
        shareBatchLine.setVisibility(isShowShareOper ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置控件是否显示编辑操作按钮
     */
    public void setShowBacthOper(boolean isShowBacthOper) {
        operBatchBtn.setVisibility(isShowBacthOper ? View.VISIBLE : View.GONE);
        // The share and batch setters both drive the same separator, so whichever is called last
        // decides whether it shows.
        shareBatchLine.setVisibility(isShowBacthOper ? View.VISIBLE : View.GONE);
    }
    
    /**
     * 设置控件是否显示下载按钮
     */
    public void setShowOfflineMusic(boolean isShowOfflineMusic) {
        offlineBtn.setVisibility(isShowOfflineMusic ? View.VISIBLE : View.GONE);
    }
    
    /**
     * 用于歌单列表使用GA时
     */
    private class OnClickListenerInTitle extends OnClickListenerWithGA
    {
        /**
         * The operation name comes from mGABean, read from the enclosing instance when the wrapper
         * is built.
         */
        public OnClickListenerInTitle(String label,String key)
        {
            super(label,GATool.getEventOper(mGABean),key);
        }
        @Override
        public void onClick(View v)
        {
            // The base class handling runs before the title switch, so the base click step comes
            // before the listener callback.
            super.onClick(v);
            MusicListTitleWidget.this.onClick(v);
        }
    }
}
