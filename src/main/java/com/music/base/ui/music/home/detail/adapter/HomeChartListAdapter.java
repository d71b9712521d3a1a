/*
 * Shows chart entries (ContentSimpleInfo) as rows with a name, a date and a thumbnail, and opens
 * ListDetailActivity for a tapped row. setData copies the supplied rows into the adapter's own
 * list and calls notifyDataSetChanged. getView recycles row views through a ViewHolder in the view
 * tag, binds them in initViewHolder, and sets a click listener tied to that row's item. The detail
 * screen receives the list id, the name, a 600-size picture URL and the third-list type value as
 * extras.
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
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.tools.image.LocalImageLoader;
import com.huawei.musiclogic.tools.image.OnlineImageLoader;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.music.base.ui.music.detail.ListDetailActivity;
import com.smart.softclient.music.baseline.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HomeChartListAdapter extends BaseAdapter {
    /**
     * log tag
     */
    private static final String TAG = "ChartListAdapter";

    /**
     * Context
     */
    private Context mContext;

    /**
     * ContentSimpleInfo information list
     */
    private List<ContentSimpleInfo> mListResultInfoList = new ArrayList<ContentSimpleInfo>();

    /**
     * Constructor
     *
     * @param context Context
     */
    public HomeChartListAdapter(Context context) {
        // No inflater is cached here; getView calls LayoutInflater.from each time it has to
        // inflate a new row.
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mListResultInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mListResultInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever setData replaces the rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            // Inflation happens only when there is no view to recycle. The holder's three views
            // are looked up once and kept in the tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_chart_list_item, null);

            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.imageView = (ImageView) convertView.findViewById(R.id.chart_img);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.chart_name);
            holder.dateTextView = (TextView) convertView.findViewById(R.id.chart_date);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Captured as final so that the click listener set on each bind points at the row now
        // shown, not at the row a recycled view showed before.
        final ContentSimpleInfo item = (ContentSimpleInfo) getItem(position);

        initViewHolder(holder, item);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickChartItem(item);
            }
        });

        return convertView;
    }

    /**
     * To list detail activity
     *
     * @param contentSimpleInfo
     */
    private void clickChartItem(ContentSimpleInfo contentSimpleInfo) {
        // A null item does nothing, so a row whose list entry is null opens no screen.
        if (contentSimpleInfo != null) {
            String listId = contentSimpleInfo.getContentID();
            String listName = contentSimpleInfo.getContentName();
            PictureInfo pictureInfo = contentSimpleInfo.getPictureInfo();
            String listPhotoUrl = AppTool.get600ImageUrl(pictureInfo);

            Intent intent = new Intent(mContext, ListDetailActivity.class);
            intent.putExtra("key_list_id", listId);
            intent.putExtra("key_list_name", listName);
            intent.putExtra("key_list_photourl", listPhotoUrl);
            // key_list_type is set to IMusicLogic.ListType.thirdlist.value() for every chart row.
            intent.putExtra("key_list_type", IMusicLogic.ListType.thirdlist.value());
            mContext.startActivity(intent);
        }
    }

    /**
     * Initialize ViewHolder
     *
     * @param holder
     * @param item
     */
    private void initViewHolder(final ViewHolder holder, ContentSimpleInfo item) {
        holder.nameTextView.setText(item.getContentName());
        // updateTime starts empty and nothing in this method sets it, so the first branch runs and
        // the row shows the current date.
        String updateTime = "";
        Date time = null;

        if (StringUtil.isNullOrEmpty(updateTime)) {
            time = new Date(System.currentTimeMillis());
        } else {
            // A non-empty value would be read as yyyyMMddHHmmss in the default locale. A
            // ParseException is logged and replaced with the current time, so time is never null
            // when formatted below.
            DateFormat df1 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            try {
                time = df1.parse(updateTime);
            } catch (ParseException e) {
                Logger.e(TAG, e.getMessage(), e);
                time = new Date(System.currentTimeMillis());
            }
        }

        // The output keeps only year, month and day, so the hour, minute and second of a parsed
        // value are dropped from the text.
        DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        holder.dateTextView.setText(df2.format(time));
        PictureInfo pictureInfo = item.getPictureInfo();
        final String picUrl = AppTool.get120ImageUrl(pictureInfo);
        // Without a 120 URL from AppTool, the local ic_default_chart drawable is shown. Otherwise
        // the online loader fetches the URL and is given the same drawable id. Unlike the artist
        // rows, these images are not rounded.
        if (StringUtil.isNullOrEmpty(picUrl)) {
            LocalImageLoader.getInstance().displayImage(holder.imageView, R.drawable.ic_default_chart);
        } else {
            OnlineImageLoader.displayImage(picUrl, holder.imageView, R.drawable.ic_default_chart);
        }
    }

    /**
     * Set data to adapter
     *
     * @param listResultInfoList
     */
    public void setData(List<ContentSimpleInfo> listResultInfoList) {
        Logger.d(TAG, "setData, size: " + (listResultInfoList == null ? 0 : listResultInfoList.size()));
        // Clears and refills the existing list, so a null argument leaves the adapter empty and
        // later changes to the caller's list are not seen.
        mListResultInfoList.clear();
        if (listResultInfoList != null) {
            mListResultInfoList.addAll(listResultInfoList);
        }
        notifyDataSetChanged();
    }

    private class ViewHolder {
        ImageView imageView;

        TextView nameTextView;

        TextView dateTextView;
    }

}
