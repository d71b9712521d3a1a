/*
 * Backs a list of charts. setData copies the given ListResultInfo entries into the adapter's own
 * list. getView inflates or reuses a row, fills it through initViewHolder and sets a click that
 * goes to clickChartItem. Each row shows the chart name, its update time cut down to the day, and
 * a 120-size cover. A click opens ListDetailActivity with the chart's code, name, a 600-size photo
 * URL and the thirdlist type. setData does not notify observers, so the caller must call
 * notifyDataSetChanged afterwards.
 */
package com.music.base.ui.music.list.adapter;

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
import com.huawei.musiclogic.tools.image.OnlineImageLoader;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.ListCoreInfo;
import com.huawei.musicsdk.request.bean.ListResultInfo;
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

/**
 * Chart list adapter. 
 */
public class ChartListAdapter extends BaseAdapter
{
    /**
     * TAG.
     */
    private static final String TAG = "ChartListAdapter";

    /**
     * view holder.
     */
    private class ViewHolder
    {
        /**
         * imageView.
         */
        ImageView imageView;

        /**
         * nameTextView.
         */
        TextView nameTextView;

        /**
         * dateTextView.
         */
        TextView dateTextView;
    }

    /**
     * The inflater.
     */
    private LayoutInflater mInflater;

    /**
     * The context.
     */
    private Context mContext;

    /**
     * Chart list.
     */
    private List<ListResultInfo> mListResultInfoList = new ArrayList<ListResultInfo>();

    /**
     * Constructor.
     * @param context
     *     context
     */
    public ChartListAdapter(Context context)
    {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount()
    {
        return mListResultInfoList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mListResultInfoList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Row ids are positions, so an id points at whatever item sits at that position after the
        // next setData.
        return position;
    }

    @SuppressWarnings("synthetic-access")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // A null convertView means no recycled row is available. A new row is inflated and its
        // child views are cached in a ViewHolder kept as the view's tag, and recycled rows get
        // that holder back from the tag.
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.adapter_chart_list_item, null);

            holder = new ViewHolder();
            convertView.setTag(holder);

            holder.imageView = (ImageView)convertView.findViewById(R.id.chart_img);
            holder.nameTextView = (TextView)convertView.findViewById(R.id.chart_name);
            holder.dateTextView = (TextView)convertView.findViewById(R.id.chart_date);

        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }

        // item is final so the listener below captures the data bound at this position; the
        // listener is replaced on every bind, so a recycled row opens its current chart.
        final ListResultInfo item = (ListResultInfo)getItem(position);
        initViewHolder(holder, item);

        convertView.setOnClickListener(new android.view.View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                clickChartItem(item);
            }
        });

        return convertView;
    }

    /**
     * click chart list item.
     * @param listResultInfo chart info
     */
    private void clickChartItem(ListResultInfo listResultInfo)
    {
        // Without core info there is no code or name to pass, so the click is ignored.
        ListCoreInfo listCoreInfo = listResultInfo.getCoreInfo();
        if (listCoreInfo != null)
        {
            String listId = listCoreInfo.getListCode();
            String listName = listCoreInfo.getListName();
            
            PictureInfo pictureInfo = listResultInfo.getPicture();
            String listPhotoUrl = AppTool.get600ImageUrl(pictureInfo);
            
            Intent intent = new Intent(mContext, ListDetailActivity.class);
            intent.putExtra("key_list_id", listId);
            intent.putExtra("key_list_name", listName);
            intent.putExtra("key_list_photourl", listPhotoUrl);
            // The thirdlist type value separates charts from playlists, which PlaylistListAdapter
            // opens in the same activity with the musiclist type.
            intent.putExtra("key_list_type", IMusicLogic.ListType.thirdlist.value());
            mContext.startActivity(intent);
        }
    }

    /**
     * Init view holder.
     * @param holder holder
     * @param item list item
     */
    private void initViewHolder(ViewHolder holder, ListResultInfo item)
    {

        // Precondition: every item carries core info, since its name and update time are read here
        // without a check.
        ListCoreInfo listCoreInfo = item.getCoreInfo();

        holder.nameTextView.setText(listCoreInfo.getListName());

        Date time = null;
        String updateTime = listCoreInfo.getUpdateTime();
        // A null or empty update time falls back to the current date, so the date field is never
        // blank.
        if (StringUtil.isNullOrEmpty(updateTime))
        {
            time = new Date(System.currentTimeMillis()); // 当前日期
        }
        else
        {
            // 首先对获取的时间进行格式化到天
            DateFormat df1 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            // The server value is parsed as a 14-digit year-month-day-hour-minute-second stamp;
            // text that fails to parse is logged and replaced by the current date, as in the empty
            // case.
            try
            {
                time = df1.parse(updateTime);
            }
            catch (ParseException e)
            {
                Logger.e(TAG, e.getMessage(), e);
                time = new Date(System.currentTimeMillis()); // 当前日期
            }
        }

        // 把时间格式化为yyyy-MM-dd
        DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        // Hours, minutes and seconds parsed above are dropped here, so two updates on the same day
        // show the same text.
        holder.dateTextView.setText(df2.format(time));

        PictureInfo pictureInfo = item.getPicture();
        // The row uses the 120-size URL while a click passes the 600-size one; ic_default_chart is
        // handed to the loader as the default image.
        String middleIconUrl = AppTool.get120ImageUrl(pictureInfo);
        OnlineImageLoader.displayImage(middleIconUrl, holder.imageView, R.drawable.ic_default_chart);
    }

    public void setData(List<ListResultInfo> listResultInfoList)
    {
        // The logged size is that of the adapter's previous list, read before it is cleared.
        Logger.d(TAG, "setData, size: " + (mListResultInfoList == null ? 0 : mListResultInfoList.size()));
        if (mListResultInfoList == null)
        {
            mListResultInfoList = new ArrayList<ListResultInfo>();
        }
        // Contents are copied rather than the reference kept, so later changes to the caller's
        // list do not reach the adapter; a null argument just empties it.
        mListResultInfoList.clear();

        if (listResultInfoList != null)
        {
            mListResultInfoList.addAll(listResultInfoList);
        }
    }

}
