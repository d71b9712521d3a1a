/*
 * Adapts a list of albums for a ListView, where each row shows the album name, the artist text and
 * a cover image. Tapping a row opens AlbumDetailActivity with the album's code, name and a larger
 * picture URL. setData replaces the backing list but does not refresh the view, so the caller must
 * call notifyDataSetChanged afterwards. getView recycles row views and keeps their child views in
 * a ViewHolder stored as the view's tag.
 */
package com.music.base.ui.music.detail.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.tools.image.LocalImageLoader;
import com.huawei.musiclogic.tools.image.OnlineImageLoader;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.music.base.ui.music.detail.AlbumDetailActivity;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

public class MusicAlbumListAdapter extends BaseAdapter {
    
    private static final String TAG = "VideoListAdapter";
    
    /**
     * Owned by the adapter: setData copies the caller's entries into this list instead of keeping
     * the caller's list, so later changes to that list are not seen here until setData is called
     * again.
     */
    private List<AlbumInfo> mAlbumList = new ArrayList<AlbumInfo>();
    private Context mContext;
    
    
    public MusicAlbumListAdapter(Context context) {
        this.mContext = context;
    }
    
    @Override
    public int getCount() {
        return mAlbumList.size();
    }
    
    @Override
    public Object getItem(int position) {
        return mAlbumList.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        View view;
        ViewHolder viewHolder;
        // Only a fresh row is inflated and has its children looked up; a recycled row takes the
        // same holder back from its tag, which saves repeated findViewById calls while scrolling.
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_music_album_list_item,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.iconIv = (ImageView) view.findViewById(R.id.album_list_item_icon);
            viewHolder.musicNameTv = (TextView) view.findViewById(R.id.album_list_item_name);
            viewHolder.singerNameTv = (TextView) view.findViewById(R.id.album_list_item_desc);
            viewHolder.showLine = view.findViewById(R.id.album_list_divider_line);
            viewHolder.showLastLine = view.findViewById(R.id.album_list_last_divider_line);
            view.setTag(viewHolder);
        }
        else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        
        // Both branches set both dividers because a recycled row may still carry the other state.
        // For example, with 5 albums only position 4 shows showLastLine, and positions 0 to 3 show
        // showLine.
        if(position == getCount() - 1){
            viewHolder.showLine.setVisibility(View.GONE);
            viewHolder.showLastLine.setVisibility(View.VISIBLE);
        }else{
            viewHolder.showLine.setVisibility(View.VISIBLE);
            viewHolder.showLastLine.setVisibility(View.GONE);
        }
        
        AlbumInfo albumInfo = mAlbumList.get(position);
        viewHolder.musicNameTv.setText(albumInfo.getAlbumName());
        
        PictureInfo pictureInfo = albumInfo.getPictureInfo();
        // The 120 image URL is used for the small list icon. A null or empty URL, including a
        // missing PictureInfo as the log text notes, falls back to the local placeholder drawable
        // instead of an online load.
        String middleIconUrl = AppTool.get120ImageUrl(pictureInfo);
        if (StringUtil.isNullOrEmpty(middleIconUrl)) {
            Logger.w(TAG, "initView, pictureInfo or url is null");
            LocalImageLoader.getInstance().displayImage(viewHolder.iconIv,
                    com.google.ads.conversiontracking.R.drawable.common_signin_btn_text_disabled_dark);
        }
        else {
            // 在线图片
            OnlineImageLoader.displayImage(middleIconUrl, viewHolder.iconIv,
                    com.google.ads.conversiontracking.R.drawable.common_signin_btn_text_disabled_dark);
            
        }
        viewHolder.singerNameTv.setText(AppTool.getArtistName(albumInfo));
        // A new listener is set on every bind, so a recycled row opens the album it currently
        // shows and not the one it was first built for.
        view.setOnClickListener(new android.view.View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                clickAlbumItem(albumInfo);
            }
        });
        return view;
    }
    
    /**
     * Reads the code, the name and the 600 image URL at tap time and sends them as string extras.
     * The activity is started from the adapter's own context.
     */
    private void clickAlbumItem(AlbumInfo albumInfo){
        
        String albumId = albumInfo.getAlbumCode();
        String albumName = albumInfo.getAlbumName();
        PictureInfo pictureInfo = albumInfo.getPictureInfo();
        String albumPhotoUrl = AppTool.get600ImageUrl(pictureInfo);
        Intent intent = new Intent(mContext, AlbumDetailActivity.class);
        intent.putExtra("key_album_id", albumId);
        intent.putExtra("key_album_name", albumName);
        intent.putExtra("key_album_photourl", albumPhotoUrl);
        mContext.startActivity(intent);
    }
    
    /**
     * A null argument just empties the list, and getCount then returns 0.
     */
    public void setData(List<AlbumInfo> albumInfoList) {
        Logger.d(TAG, "setData, size: " + (albumInfoList == null ? 0 : albumInfoList.size()));
        mAlbumList.clear();
        if (albumInfoList != null) {
            mAlbumList.addAll(albumInfoList);
        }
    }
    
    private class ViewHolder {
        ImageView iconIv;
        TextView musicNameTv;
        TextView singerNameTv;
        View showLine;
        View showLastLine;
    }
}
