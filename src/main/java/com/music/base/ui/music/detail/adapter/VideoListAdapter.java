/*
 * Shows a list of music videos, one row per MusicContent. setData copies the caller's items into
 * the adapter's own list. getView reuses or inflates a row and fills it through initView. A tap on
 * the row goes to doPlay, which opens PlayerMVActivity with the item as JSON, or shows a dialog
 * instead when the network is roaming. A tap on the row's "more" area goes to doClickMoreLayout.
 * setGABean stores the GABean that both paths pass on; until it is called they pass null.
 */
package com.music.base.ui.music.detail.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.image.LocalImageLoader;
import com.huawei.musiclogic.tools.image.OnlineImageLoader;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musiclogic.tools.util.NetworkOperatorUtil;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.NamePair;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.music.base.ui.app.player.PlayerMVActivity;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.util.DialogUtil;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends BaseAdapter{
    
    private static final String TAG = "VideoListAdapter";
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Owned by the adapter. setData clears and refills it, so it never becomes the caller's list
     * object. setData does not call notifyDataSetChanged, so the caller does that to refresh the
     * list view.
     */
    private List<MusicContent> mMusicList = new ArrayList<MusicContent>();
    private GABean mGAbean;

    public VideoListAdapter(Context context) {
        super();
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mMusicList.size();
    }

    @Override
    public Object getItem(int index) {
        return mMusicList.get(index);
    }

    @Override
    public long getItemId(int index) {
        // The id is just the position, so ids follow positions rather than items when the data is
        // replaced.
        return index;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View contentView = convertView;
        ViewHolder viewHolder = null;
        // A view is inflated only when no recycled one is offered. Its ViewHolder is stored as the
        // tag, so later binds skip the findViewById lookups.
        if (contentView == null) {
            contentView = LayoutInflater.from(mContext).inflate(R.layout.adapter_video_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.iconIv = (ImageView) contentView.findViewById(R.id.mv_list_item_image);
            viewHolder.musicNameTv = (TextView) contentView.findViewById(R.id.mv_list_item_title_text);
            viewHolder.singerNameTv = (TextView) contentView.findViewById(R.id.mv_list_item_sub_title_text);
            viewHolder.musicSorceRb = (RatingBar)contentView.findViewById(R.id.mv_list_item_comment_score);
            viewHolder.moreLayout = (RelativeLayout) contentView.findViewById(R.id.mv_list_item_more_area);
            viewHolder.moreBtn = (ImageView) contentView.findViewById(R.id.more_btn);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)contentView.getTag();
        }
        
        // This is rebound on every call, not only after inflating. A recycled row may have served
        // another position, and the listener must capture this call's position.
        contentView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                doPlay(position);
            }
        });
        
        // Only the last row shows the last-line divider; every other row shows the normal one.
        // Both views are set in each branch because a recycled row may have been last before. With
        // 5 items, only position 4 takes the first branch.
        if (position == (getCount() - 1)) {
            contentView.findViewById(R.id.video_list_divider_last_line).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.video_list_divider_line).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.video_list_divider_last_line).setVisibility(View.GONE);
            contentView.findViewById(R.id.video_list_divider_line).setVisibility(View.VISIBLE);
        }
        
        initView(viewHolder, position);
        
        return contentView;
    }
    
    /**
     * Binds one row from mMusicList: the title, the first artist's name, a rating from the score,
     * the cover image, and the listener for the more area.
     */
    private void initView(ViewHolder viewHolder, int position) {
        final MusicContent musicContent = mMusicList.get(position);
        viewHolder.musicNameTv.setText(musicContent.getMusicName());
        
        String artistName = null;
        // Only the first NamePair is shown. If the list is null or empty, or the name is empty,
        // the unknown-singer string is used instead.
        List<NamePair> artistNameLst = musicContent.getArtistNamePair();
        if (artistNameLst != null && !artistNameLst.isEmpty()) {
            artistName = artistNameLst.get(0).getName();
        }
        
        viewHolder.singerNameTv.setText(StringUtil.isNullOrEmpty(artistName) ? mContext.getString(R.string.gui_common_pagefield_unknown_singer) : artistName);
        
        // The score is halved before it is shown; a score of 8 becomes a rating of 4.
        viewHolder.musicSorceRb.setRating(musicContent.getMusicScore() / 2);
        
        PictureInfo pictureInfo = musicContent.getPictureInfo();
        // If the picture info gives no usable URL, the default MV drawable is loaded locally.
        // Otherwise the online loader fetches the URL and uses the same drawable as its
        // placeholder.
        String middleIconUrl = AppTool.get120ImageUrl(pictureInfo);
        if (StringUtil.isNullOrEmpty(middleIconUrl)) {
            Logger.w(TAG, "initView, pictureInfo or url is null");
            LocalImageLoader.getInstance().displayImage(viewHolder.iconIv, R.drawable.mv_bg_default);
        } else {
            OnlineImageLoader.displayImage(middleIconUrl, viewHolder.iconIv, R.drawable.mv_bg_default);
        }
        // Rebound on each bind so that the more menu always opens for this row's content.
        viewHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                doClickMoreLayout(musicContent);
            }
        });
        
    }
    
    /**
     * A null list leaves the adapter empty; the log then reports size 0.
     */
    public void setData(List<MusicContent> musicContentList) {
        Logger.d(TAG, "setData, size: " + (musicContentList == null ? 0 : musicContentList.size()));
        mMusicList.clear();
        if(null != musicContentList) {
            mMusicList.addAll(musicContentList);
        }
    }
    
    /**
     * The roaming check comes first, so no playback is attempted while roaming. The position must
     * be a valid index into mMusicList, or get throws.
     */
    protected void doPlay(int position) {
        boolean isRoaming = NetworkOperatorUtil.isNetworkRoaming(mContext);
        if (isRoaming) {
            DialogUtil.showNotInSpinnrAreaDialog(mContext , mGAbean);
        } else {
            MusicContent musicContent = mMusicList.get(position);
            // A null entry in the list is only logged, and no activity is started.
            if (musicContent == null) {
                Logger.d(TAG, "doPlay , musicContent is null");
            } else {
                Intent progressIntent = new Intent(mContext, PlayerMVActivity.class);
                // The player receives the whole item as a JSON string under the extra key
                // "key_musiccontent".
                progressIntent.putExtra("key_musiccontent" , JsonUtil.musicContentToStr(musicContent));
                mContext.startActivity(progressIntent);
            }
        }
    }

    private class ViewHolder {
        ImageView iconIv;
        TextView musicNameTv;
        TextView singerNameTv;
        RatingBar musicSorceRb;
        RelativeLayout moreLayout;
        ImageView moreBtn;
    }
    
    /**
     * Turns a count of seconds given as text into "mm:ss"; "125" becomes "02:05". Minutes are not
     * wrapped into hours, so "3600" gives "60:00". Text that is not a number makes Long.parseLong
     * throw NumberFormatException.
     */
    private String getTimeStr(String time){
        long times = Long.parseLong(time);
        String timeStr = String.format("%02d",(times / 60)) + ":" + String.format("%02d",(times % 60));
        return timeStr;
    }
    
    /**
     * Opens the video "more" menu for this content through MusicMoreMgr, passing the current
     * GABean, which may be null.
     */
    public void doClickMoreLayout(MusicContent musicContent){
        Logger.d(TAG, "doClickMoreLayout: " + musicContent.getMusicName());
        MusicMoreMgr.getInstance().showVideoMore(mContext, musicContent , mGAbean);
    }

   
    public void setGABean(GABean gabean) {
        this.mGAbean = gabean;
    }
    
}
