/*
 * Adapter for the list of favourite albums. setData replaces all entries and delDataByAlbumCode
 * removes one by album code, each followed by a refresh. getView reuses rows through a ViewHolder
 * and switches the divider on the final row, then initView fills in the cover, album name and
 * artist name. Clicks and long presses are not handled here but become Handler messages carrying
 * the AlbumInfo, so the owner must call setHandler for rows to react.
 */
package com.music.base.ui.mymusic.favorite.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.tools.image.LocalImageLoader;
import com.huawei.musiclogic.tools.image.OnlineImageLoader;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

public class FavoriteAlbumAdapter extends BaseAdapter
{
    private static final String TAG = "FavoriteAlbumAdapter";
    
    private Context mContext;
    
    private LayoutInflater mInflater;
    
    /**
     * Never null; setData copies into it, so the caller's list is not kept.
     */
    private List<MusicItemData> mAlbumDataList = new ArrayList<MusicItemData>();
    
    /**
     * Receives the row click and long-press messages. While it is null, both gestures do nothing,
     * although the long press is still consumed.
     */
    private Handler mHandler;
    
    public FavoriteAlbumAdapter(Context context)
    {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }
    
    public void setHandler(Handler handler)
    {
        this.mHandler = handler;
    }
    
    @Override
    public int getCount()
    {
        return mAlbumDataList.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return mAlbumDataList.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_music_album_list_item, null);
            
            holder.mImageView = (ImageView) convertView.findViewById(R.id.album_list_item_icon);
            
            holder.albumNameTv = (TextView) convertView.findViewById(R.id.album_list_item_name);
            holder.singerNameTv = (TextView) convertView.findViewById(R.id.album_list_item_desc);
            holder.showLine = convertView.findViewById(R.id.album_list_divider_line);
            holder.showLastLine = convertView.findViewById(R.id.album_list_last_divider_line);
            // The root is kept in the holder so initView can attach listeners to the whole row.
            holder.convertView = convertView;
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Only the final row shows the last-row divider. Both dividers are set on every bind
        // because recycled rows keep their old visibility.
        if(position == getCount() - 1)
        {
            holder.showLine.setVisibility(View.GONE);
            holder.showLastLine.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.showLine.setVisibility(View.VISIBLE);
            holder.showLastLine.setVisibility(View.GONE);
        }
        
        initView(holder, position);
        
        return convertView;
    }
    
    /**
     * Binds one row from the entry at position. Listeners are set or cleared on every bind, so a
     * recycled row never keeps the actions of the album it showed before.
     */
    private void initView(ViewHolder holder, int position)
    {
        final MusicItemData musicItemData = mAlbumDataList.get(position);
        
        final AlbumInfo albumInfoData = musicItemData.getAlbumInfo();
        // Entries with no album info or no relation are logged and get the placeholder, empty
        // texts and no listeners here.
        if (null != albumInfoData && null != albumInfoData.getRelation())
        {
            Logger.d(TAG, "initView, albumInfoData: " + albumInfoData.getAlbumName() 
                          + ", isSelected: " + musicItemData.isSelected());
            
            PictureInfo listPictureInfo = albumInfoData.getPictureInfo();
            
            String albumImageUrl = AppTool.get120ImageUrl(listPictureInfo);
            // With no usable picture URL, the row shows the local placeholder drawable. Otherwise
            // the URL is passed to the online loader together with the same drawable.
            if (StringUtil.isNullOrEmpty(albumImageUrl))
            {
                Logger.w(TAG, "initView, pictureInfo or url is null");
                LocalImageLoader.getInstance()
                                .displayImage(holder.mImageView,
                                              com.google.ads.conversiontracking.R.drawable.common_signin_btn_text_disabled_focus_light);
            }
            else
            {
                OnlineImageLoader.displayImage(albumImageUrl,
                                               holder.mImageView,
                                               com.google.ads.conversiontracking.R.drawable.common_signin_btn_text_disabled_focus_light);
            }
            holder.albumNameTv.setText(albumInfoData.getAlbumName());
            
            String singerName = AppTool.getArtistName(albumInfoData);
            // A null or empty artist name falls back to the localized unknown-singer text.
            if (StringUtil.isNullOrEmpty(singerName))
            {
                singerName = mContext.getString(R.string.gui_common_pagefield_unknown_singer);
            }
            holder.singerNameTv.setText(singerName);
            
            // The listener captures this entry, so the message carries the album of the row as it
            // was last bound.
            holder.convertView.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    if (mHandler != null)
                    {
                        // to detail activity
                        Message enterToDetailMsg = mHandler.obtainMessage();
                        // Code 4 is sent with the entry's AlbumInfo as obj; the handler decides
                        // what the code does.
                        enterToDetailMsg.what = 4;
                        enterToDetailMsg.obj = musicItemData.getAlbumInfo();
                        mHandler.sendMessage(enterToDetailMsg);
                    }
                }
            });
            
            holder.convertView.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    if (mHandler != null)
                    {
                        Message delAlbumMsg = mHandler.obtainMessage();
                        // A long press sends code 8 with the same AlbumInfo.
                        delAlbumMsg.what = 8;
                        delAlbumMsg.obj = musicItemData.getAlbumInfo();
                        mHandler.sendMessage(delAlbumMsg);
                    }
                    // Returning true consumes the long press, so no click message follows it.
                    return true;
                }
            });
        }
        else
        {
            Logger.w(TAG, "initView, albumInfoData is null");
            LocalImageLoader.getInstance()
                            .displayImage(holder.mImageView,
                                          com.google.ads.conversiontracking.R.drawable.common_signin_btn_text_disabled_focus_light);
            holder.albumNameTv.setText("");
            holder.singerNameTv.setText("");
            // Clearing both listeners stops a recycled row from sending messages for an album it
            // no longer shows.
            holder.convertView.setOnClickListener(null);
            holder.convertView.setOnLongClickListener(null);
        }
    }
    
    public void setData(List<MusicItemData> albumList)
    {
        mAlbumDataList.clear();
        if (null != albumList)
        {
            mAlbumDataList.addAll(albumList);
        }
        notifyDataSetChanged();
    }
    
    /**
     * Null or empty codes are ignored, and entries with no AlbumInfo are skipped. The whole list
     * is scanned and the last entry whose album code matches is the one removed, so at most one
     * entry goes per call: two entries with code "A" need two calls.
     */
    public void delDataByAlbumCode(String albumCode)
    {
        if (null == albumCode || albumCode.isEmpty())
        {
            return;
        }
        
        MusicItemData delmusicItemData = null;
        
        for (MusicItemData musicItemData : mAlbumDataList)
        {
            if (null != musicItemData.getAlbumInfo())
            {
                if (albumCode.equals(musicItemData.getAlbumInfo().getAlbumCode()))
                {
                    delmusicItemData = musicItemData;
                }
            }
        }
        
        // When nothing matched, removing null leaves the list unchanged, but the view is still
        // notified.
        mAlbumDataList.remove(delmusicItemData);
        notifyDataSetChanged();
    }
    
    static class ViewHolder
    {
        ImageView mImageView;
        TextView albumNameTv;
        TextView singerNameTv;
        RelativeLayout deleteLay;
        View showLine;
        View showLastLine;
        View convertView;
    }
}
