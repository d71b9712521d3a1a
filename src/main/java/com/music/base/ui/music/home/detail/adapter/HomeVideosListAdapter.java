/*
 * Shows videos as rows with a name and a thumbnail, and opens VideoDetailActivity for the tapped
 * video. setData copies the given items into the adapter's own list and refreshes. getView reuses
 * rows through a tagged holder and attaches a click listener bound to the row's item. The listener
 * passes the item's ID and name as intent extras.
 */
package com.music.base.ui.music.home.detail.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.tools.image.OnlineImageLoader;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.music.base.ui.music.detail.VideoDetailActivity;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表适配器
 *
 *
 */
public class HomeVideosListAdapter extends BaseAdapter {

    /**
     * logger标签
     */
    private static final String TAG = "HomeVideosListAdapter";

    // 上下文
    private Context mContext;

    // LayoutInflater
    private LayoutInflater mInflater;

    // 视频列表
    private List<ContentSimpleInfo> mContentSimpleInfoList = new ArrayList<ContentSimpleInfo>();

    public HomeVideosListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mContentSimpleInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // The position must lie in 0..getCount()-1, otherwise List.get throws
        // IndexOutOfBoundsException.
        return mContentSimpleInfoList.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The ID is just the position, so it does not stay tied to a video once setData changes
        // the list.
        return id;
    }

    private class ViewHolder {
        ImageView iconIv;

        TextView nameTv;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_free_videos_list_item, null);
            viewHolder = new ViewHolder();

            viewHolder.iconIv = (ImageView) convertView.findViewById(R.id.video_image);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.video_text);

            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final ContentSimpleInfo item = (ContentSimpleInfo) getItem(position);
        if (item != null) {
            viewHolder.nameTv.setText(item.getContentName());
            PictureInfo pictureInfo = item.getPictureInfo();
            String middleIconUrl = AppTool.get120ImageUrl(pictureInfo);
            // The thumbnail URL comes from the item's PictureInfo, and radio_default_playlist
            // serves as the loader's placeholder image.
            OnlineImageLoader.displayImage(middleIconUrl, viewHolder.iconIv, R.drawable.radio_default_playlist);
            // 列表项监听
            convertView.setOnClickListener(new View.OnClickListener() {
                // A new listener is attached on every bind, so a recycled row opens the video it
                // now shows, not one from an earlier binding.
                @Override
                public void onClick(View v) {
                    // 跳转详细界面
                    clickVideoListItem(item);
                }
            });
        }
        return convertView;
    }

    /**
     * 点击视频列表的对象
     *
     * @param contentSimpleInfo
     *            对应对象
     */
    private void clickVideoListItem(ContentSimpleInfo contentSimpleInfo) {
        // The detail screen receives the video through the "key_videolist_id" and
        // "key_videolist_name" extras. Because mContext starts the activity directly, the adapter
        // needs an Activity context.
        Intent intent = new Intent(mContext, VideoDetailActivity.class);

        intent.putExtra("key_videolist_id", contentSimpleInfo.getContentID());
        intent.putExtra("key_videolist_name", contentSimpleInfo.getContentName());
        mContext.startActivity(intent);
    }

    /**
     * 设置视频数据
     *
     * @param contentSimpleInfoList
     *            视频数据
     */
    public void setData(final List<ContentSimpleInfo> contentSimpleInfoList) {
        // A null argument just empties the list; otherwise the element references are copied, so
        // the caller may reuse its list afterwards.
        Logger.d(TAG, "setData, size: " + (contentSimpleInfoList == null ? 0 : contentSimpleInfoList.size()));
        if (mContentSimpleInfoList == null) {
            mContentSimpleInfoList = new ArrayList<ContentSimpleInfo>();
        }

        mContentSimpleInfoList.clear();

        if (contentSimpleInfoList != null) {
            mContentSimpleInfoList.addAll(contentSimpleInfoList);
        }

        notifyDataSetChanged();
    }
}
