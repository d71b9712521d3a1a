/*
 * Feeds a list view with favorite playlists, one row per MusicItemData, and turns row taps into
 * Handler messages. setData replaces the backing list and delDataByPlaylistCode removes one entry
 * by its list code; both then notify the view. getView inflates or recycles a row and picks its
 * divider, then hands off to initView, which binds the cover, the name and the listeners from the
 * item's ListResultInfo. The Handler from setHandler is read only when a row is tapped, so it may
 * be set after rows are bound; until then taps send nothing.
 */
package com.music.base.ui.mymusic.favorite.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.tools.image.LocalImageLoader;
import com.huawei.musiclogic.tools.image.OnlineImageLoader;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

public class FavoritePlaylistAdapter extends BaseAdapter
{
    private static final String TAG = "FavoritePlaylistAdapter";
    
    /**
     * Receives the open and delete messages from row listeners; while it is null, taps and long
     * presses send nothing.
     */
    private Handler mHandler;
    
    private Context mContext;
    
    /**
     * Adapter-owned list: setData adds the caller's items into it, so later changes to the
     * caller's list object do not show here.
     */
    private List<MusicItemData> mPlaylistDataList = new ArrayList<MusicItemData>();
    
    private LayoutInflater mInflater;
    
    public FavoritePlaylistAdapter(Context context)
    {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }
    
    @Override
    public int getCount()
    {
        return mPlaylistDataList.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return mPlaylistDataList.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids shift after setData or a delete.
        return position;
    }
    
    public void setHandler(Handler handler)
    {
        this.mHandler = handler;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup)
    {
        ViewHolder holder;
        // A row is inflated only when the list has no view to recycle; the holder is stored as the
        // tag so recycled rows skip the findViewById lookups.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_favorite_singer_list_item, null);
            holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.delete_select_img);
            holder.mImageView = (ImageView) convertView.findViewById(R.id.item_list_singer_icon);
            holder.singer = (TextView) convertView.findViewById(R.id.item_list_singer_name);
            // The description area of the shared row layout is hidden once at inflation, since
            // nothing in this adapter shows it again.
            convertView.findViewById(R.id.item_list_singer_desc_layout).setVisibility(View.GONE);
            holder.showLine = convertView.findViewById(R.id.singer_list_divider_line);
            holder.showLastLine = convertView.findViewById(R.id.singer_list_last_divider_line);
            holder.convertView = convertView;
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Both dividers are set on every call because a recycled row may carry the other state;
        // with 3 items, only position 2 shows the last-row divider.
        if (position == getCount() - 1)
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
    
    private void initView(ViewHolder holder, int position)
    {
        final MusicItemData musicItemData = mPlaylistDataList.get(position);
        
        final ListResultInfo listResultInfo = musicItemData.getPalylistInfo();
        
        // If the playlist info or its relation is null, a warning is logged. The row then shows
        // the placeholder image, no text and has no listeners.
        if (null != listResultInfo && null != listResultInfo.getRelation())
        {
            PictureInfo listPictureInfo = listResultInfo.getPicture();
            String playlistImageUrl = AppTool.get120ImageUrl(listPictureInfo);
            // A null URL from get120ImageUrl falls back to the local placeholder; otherwise the
            // cover loads online with that same drawable as its placeholder.
            if (null == playlistImageUrl)
            {
                LocalImageLoader.getInstance().displayImage(holder.mImageView,
                        com.google.ads.conversiontracking.R.drawable.common_signin_btn_text_disabled_dark);
            }
            else
            {
                OnlineImageLoader.displayImage(playlistImageUrl,
                        holder.mImageView,
                        com.google.ads.conversiontracking.R.drawable.common_signin_btn_text_disabled_dark);
            }
            
            holder.singer.setText(listResultInfo.getCoreInfo().getListName());
            
            // Listeners are attached again on every bind, replacing any left by the item this row
            // showed before.
            holder.convertView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    // The playlist info is read again at tap time, and the message is sent only if
                    // both it and the Handler are non-null.
                    ListResultInfo listResultInfo = musicItemData.getPalylistInfo();
                    if (null != listResultInfo && null != mHandler)
                    {
                        Message enterToDetailMsg = mHandler.obtainMessage();
                        // open playlist detail
                        enterToDetailMsg.what = 5;
                        enterToDetailMsg.obj = listResultInfo;
                        mHandler.sendMessage(enterToDetailMsg);
                    }
                }
            });
            
            holder.convertView.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    if (null != mHandler)
                    {
                        Message delPlaylistMsg = mHandler.obtainMessage();
                        // delete playlist from favorites
                        delPlaylistMsg.what = 7;
                        delPlaylistMsg.obj = musicItemData.getPalylistInfo();
                        mHandler.sendMessage(delPlaylistMsg);
                    }
                    
                    // Returning true consumes the long press, so no click follows it, even when no
                    // Handler is set.
                    return true;
                }
            });
        }
        else
        {
            Logger.w(TAG, "initView, musicContent is null");
            LocalImageLoader.getInstance().displayImage(holder.mImageView,
                    com.google.ads.conversiontracking.R.drawable.common_signin_btn_text_disabled_dark);
            holder.singer.setText("");
            // Clearing both listeners keeps a recycled row from acting on the item it showed
            // before.
            holder.convertView.setOnClickListener(null);
            holder.convertView.setOnLongClickListener(null);
        }
    }
    
    public void setData(List<MusicItemData> albumList)
    {
        mPlaylistDataList.clear();
        if (null != albumList)
        {
            mPlaylistDataList.addAll(albumList);
        }
        notifyDataSetChanged();
    }
    
    public void delDataByPlaylistCode(String playlistCode)
    {
        // Null or empty codes return at once, without notifying the view.
        if (playlistCode == null || playlistCode.isEmpty())
        {
            return;
        }
        
        MusicItemData delmusicItemData = null;
        // The scan runs to the end, so if several items share the code, only the last one found is
        // removed.
        for (MusicItemData musicItemData : mPlaylistDataList)
        {
            if (musicItemData.getPalylistInfo() != null
                    && musicItemData.getPalylistInfo().getCoreInfo() != null
                    && playlistCode.equals(musicItemData.getPalylistInfo().getCoreInfo()
                            .getListCode()))
            {
                delmusicItemData = musicItemData;
            }
        }
        
        // With no match the reference stays null and remove leaves the list unchanged, but the
        // view is still notified.
        mPlaylistDataList.remove(delmusicItemData);
        notifyDataSetChanged();
    }
    
    /**
     * Caches a row's subviews; convertView is kept so initView can attach listeners to the whole
     * row.
     */
    static class ViewHolder
    {
        View convertView;
        
        ImageView mImageView;
        
        TextView singer;
        
        View showLine;
        
        View showLastLine;
        
        RelativeLayout deleteLay;
        
        CheckBox mCheckBox;
    }
    
}
