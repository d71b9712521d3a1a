/*
 * Feeds a list view with favorite artists, one row per MusicItemData, using the same row layout as
 * the playlist list but loading the artist photo as a round image. setData and delDataBySingerCode
 * change the backing list; getView recycles rows and sets the dividers, then initView binds photo,
 * name and listeners from the item's ArtistInfo. Row taps and long presses are passed on as
 * Handler messages carrying that ArtistInfo. The Handler from setHandler is read only at tap time,
 * so rows bound before it is set still work once it is.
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
import com.huawei.musiclogic.tools.image.LocalImageLoader;
import com.huawei.musiclogic.tools.image.OnlineImageLoader;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

public class FavoriteSingerAdapter extends BaseAdapter
{
    private static final String TAG = "FavoriteSingerAdapter";
    
    public Context mContext;
    
    /**
     * Adapter-owned list; setData adds the caller's items into it rather than keeping the caller's
     * list.
     */
    private List<MusicItemData> mMusicList = new ArrayList<MusicItemData>();
    
    private LayoutInflater mInflater;
    
    /**
     * Target of the open and delete messages; while it is null, row taps send nothing.
     */
    private Handler mHandler;
    
    public FavoriteSingerAdapter(Context context)
    {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }
    
    public void setData(List<MusicItemData> musicList)
    {
        Logger.d(TAG, "setData, size: " + (musicList == null ? 0 : musicList.size()));
        // The old items are dropped even when musicList is null, leaving the adapter empty.
        mMusicList.clear();
        if (null != musicList)
        {
            mMusicList.addAll(musicList);
        }
    }
    
    public void setHandler(Handler handler)
    {
        this.mHandler = handler;
    }
    
    public void delDataBySingerCode(String singerCode)
    {
        // Null or empty codes return at once, without notifying the view.
        if (singerCode == null || singerCode.isEmpty())
        {
            return;
        }
        
        MusicItemData delmusicItemData = null;
        // Items match when their artist ID equals the code; the scan runs to the end, so with
        // duplicates only the last match is removed.
        for (MusicItemData musicItemData : mMusicList)
        {
            if (musicItemData.getArtistInfo() != null
                    && singerCode.equals(musicItemData.getArtistInfo().getArtistID()))
            {
                delmusicItemData = musicItemData;
            }
        }
        
        // With no match the reference stays null and remove leaves the list unchanged, but the
        // view is still notified.
        mMusicList.remove(delmusicItemData);
        notifyDataSetChanged();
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
        // The position doubles as the id, so ids shift after setData or a delete.
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup)
    {
        final ViewHolder holder;
        // A row is inflated only when there is no view to recycle; the holder tag saves the
        // subview lookups on reuse.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_favorite_singer_list_item, null);
            holder.mImageView = (ImageView) convertView.findViewById(R.id.item_list_singer_icon);
            holder.singer = (TextView) convertView.findViewById(R.id.item_list_singer_name);
            // The description area of the shared layout is hidden once at inflation, since nothing
            // here shows it again.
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
        
        // Both dividers are set every time because rows are recycled; with a single item, position
        // 0 is also the last and shows only the last-row divider.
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
        final MusicItemData musicItemData = mMusicList.get(position);
        
        ArtistInfo artistInfoData = musicItemData.getArtistInfo();
        
        // If the artist info or its relation is null, a warning is logged and the row is reset to
        // the placeholder image with no text or listeners.
        if (null != artistInfoData && null != artistInfoData.getRelation())
        {
            PictureInfo listPictureInfo = artistInfoData.getPictureInfo();
            String singerImageUrl = AppTool.get120ImageUrl(listPictureInfo);
            // A null URL falls back to the local placeholder; otherwise the photo loads online as
            // a round image with that placeholder.
            if (null == singerImageUrl)
            {
                LocalImageLoader.getInstance().displayImage(holder.mImageView,
                        com.google.ads.conversiontracking.R.drawable.common_signin_btn_text_focus_light);
            }
            else
            {
                OnlineImageLoader
                        .displayRoundImage(singerImageUrl,
                                holder.mImageView,
                                com.google.ads.conversiontracking.R.drawable.common_signin_btn_text_focus_light);
            }
            
            holder.singer.setText(artistInfoData.getArtistName());
            
            // Listeners are attached again on every bind, replacing those of the item this row
            // showed before.
            holder.convertView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    if (null != mHandler)
                    {
                        Message enterToDetailMsg = mHandler.obtainMessage();
                        // open artist detail
                        enterToDetailMsg.what = 3;
                        // The message carries the item's artist info as read at tap time.
                        enterToDetailMsg.obj = musicItemData.getArtistInfo();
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
                        Message delArtistMsg = mHandler.obtainMessage();
                        // delete artist from favorites
                        delArtistMsg.what = 6;
                        delArtistMsg.obj = musicItemData.getArtistInfo();
                        mHandler.sendMessage(delArtistMsg);
                    }
                    
                    // Returning true consumes the long press so no click follows it, even when no
                    // Handler is set.
                    return true;
                }
            });
        }
        else
        {
            Logger.w(TAG, "initView, musicContent is null");
            LocalImageLoader.getInstance().displayImage(holder.mImageView,
                    com.google.ads.conversiontracking.R.drawable.common_signin_btn_text_focus_light);
            holder.singer.setText("");
            // Clearing both listeners keeps a recycled row from acting on its previous item.
            holder.convertView.setOnClickListener(null);
            holder.convertView.setOnLongClickListener(null);
        }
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
    }
    
}
