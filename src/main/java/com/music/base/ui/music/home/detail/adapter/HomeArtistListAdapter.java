/*
 * Feeds ArtistInfo rows to an AdapterView. setData replaces the rows and clearData empties them,
 * and both then call notifyDataSetChanged so the view rebinds. getView recycles row views through
 * a ViewHolder kept in the view tag. initViewHolder fills in each row's name and a round avatar,
 * and getView attaches a click listener that opens SingerDetailActivity for that row's artist. The
 * only shared state is the artist list, and every read goes through it by position.
 */
package com.music.base.ui.music.home.detail.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ambp.ability.image.ImageUtil;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.tools.image.LocalImageLoader;
import com.huawei.musiclogic.tools.image.OnlineImageLoader;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.music.base.ui.music.detail.SingerDetailActivity;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

public class HomeArtistListAdapter extends BaseAdapter {
    /**
     * log tag
     */
    private static final String TAG = "SingerListAdapter";

    /**
     * Context
     */
    private Context mContext;

    /**
     * Singers information list
     */
    private List<ArtistInfo> mArtistList = new ArrayList<ArtistInfo>();

    /**
     * Constructor
     *
     * @param context Context
     */
    public HomeArtistListAdapter(Context context) {
        this.mContext = context;
        // The inflater is created once here from the constructor's context and is reused by
        // getView for every new row.
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mArtistList.size();
    }

    @Override
    public Object getItem(int position) {
        // Like List.get, this throws IndexOutOfBoundsException for a position outside
        // 0..getCount()-1.
        return mArtistList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id changes when setData reorders or replaces the rows.
        return position;
    }

    private LayoutInflater mInflater;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            // Inflated with a null parent, so the root's layout params are not resolved against
            // the list.
            convertView = mInflater.inflate(R.layout.adapter_singer_list_item, null);

            holder = new ViewHolder();
            // The holder is kept in the tag so that a recycled convertView skips the findViewById
            // lookups in the else branch.
            convertView.setTag(holder);
            holder.imageView = (ImageView) convertView.findViewById(R.id.item_list_singer_icon);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.item_list_singer_name);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // item is final so the listener below captures this row's artist. The listener is replaced
        // on every bind, so a recycled view opens the artist it now shows, not the one it showed
        // before.
        final ArtistInfo item = (ArtistInfo) getItem(position);

        initViewHolder(holder, item);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSingerItem(item);
            }
        });

        return convertView;
    }

    /**
     * To singer detail activity
     *
     * @param artistInfo
     */
    protected void clickSingerItem(ArtistInfo artistInfo) {
        // SingerDetailActivity receives the id, name and photo URL under the key_singer_* extras.
        // The photo URL is AppTool's 600 size, while the rows themselves use the 120 size.
        String singerId = artistInfo.getArtistID();
        String singerName = artistInfo.getArtistName();
        PictureInfo pictureInfo = artistInfo.getPictureInfo();
        String singerPhotoUrl = AppTool.get600ImageUrl(pictureInfo);
        Intent intent = new Intent(mContext, SingerDetailActivity.class);
        intent.putExtra("key_singer_id", singerId);
        intent.putExtra("key_singer_name", singerName);
        intent.putExtra("key_singer_photourl", singerPhotoUrl);
        mContext.startActivity(intent);
    }

    /**
     * Initialize ViewHolder
     *
     * @param holder
     * @param item
     */
    private void initViewHolder(final ViewHolder holder, ArtistInfo item) {
        holder.nameTextView.setText(item.getArtistName());
        PictureInfo pictureInfo = item.getPictureInfo();
        final String middleIconUrl = AppTool.get120ImageUrl(pictureInfo);

        // With no picture info, or no 120 URL from AppTool, the local spinnr_pic drawable is
        // shown, rounded by ImageUtil.toRoundBitmap inside the displayer. Otherwise the online
        // loader draws the URL as a round image and is given the same drawable id.
        if (pictureInfo == null || (StringUtil.isNullOrEmpty(middleIconUrl))) {
            LocalImageLoader.getInstance().displayImage(holder.imageView, R.drawable.spinnr_pic, new LocalImageLoader.IBitmapDisplayer<ImageView>() {
                @Override
                public void display(ImageView view, Bitmap bitmap) {
                    Bitmap roundedBitmap = ImageUtil.toRoundBitmap(bitmap);
                    view.setImageBitmap(roundedBitmap);
                }
            });
        } else {
            OnlineImageLoader.displayRoundImage(middleIconUrl, holder.imageView, R.drawable.spinnr_pic);
        }

    }

    private class ViewHolder {
        ImageView imageView;
        TextView nameTextView;
    }

    /**
     * Set data to adapter
     *
     * @param artistList
     */
    public void setData(List<ArtistInfo> artistList) {
        Logger.d(TAG, "setData, size: " + (artistList == null ? 0 : artistList.size()));
        // The list is recreated if it is null before it is cleared.
        if (mArtistList == null) {
            mArtistList = new ArrayList<>();
        }
        // Contents are copied into the adapter's own list, so later changes to the caller's list
        // are not seen until setData runs again. A null argument leaves the adapter empty.
        mArtistList.clear();
        if (artistList != null) {
            mArtistList.addAll(artistList);
        }
        notifyDataSetChanged();
    }

    /**
     * Like setData, this calls notifyDataSetChanged, so the view is told that the rows are gone.
     */
    public void clearData() {
        this.mArtistList.clear();
        notifyDataSetChanged();
    }

}
