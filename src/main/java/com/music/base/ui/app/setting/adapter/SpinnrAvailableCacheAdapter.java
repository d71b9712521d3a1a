/*
 * Feeds a dropdown list of music cache sizes, each held as a numeric string and shown as a
 * formatted file size. setData replaces the list and setSelectedCache marks one entry. getView
 * binds each row, showing a check mark on the entry equal to the selected string and hiding the
 * divider under the last row. Tapping a row makes it the selection, saves it through ShareData
 * under "key_music_cache_size" and redraws the list so only that row shows the mark.
 */
package com.music.base.ui.app.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter listing the available music cache sizes.
 */
public class SpinnrAvailableCacheAdapter extends BaseAdapter {
    private static final String TAG = "SpinnrAvailableCacheAdapter";

    private Context mContext;

    /**
     * The adapter owns this list: setData copies entries into it rather than keeping the caller's
     * list. No shown code sets it to null, so the null checks below never fire.
     */
    private List<String> mAvailableCacheList = new ArrayList<String>();

    /**
     * Compared with list entries by string equality, so "512" and "0512" count as different. When
     * null, no row is marked.
     */
    private String mSelectedCache;

    public SpinnrAvailableCacheAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mAvailableCacheList == null ? 0 : mAvailableCacheList.size();
    }

    @Override
    public Object getItem(int position) {
        // ArrayList.get throws IndexOutOfBoundsException for a position outside 0..getCount()-1.
        return mAvailableCacheList == null ? null : mAvailableCacheList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as a tag, so views are looked up only when
        // a new row is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(

                R.layout.adapter_spinnr_available_cache_item, null);

            holder = new ViewHolder();
            holder.availableCacheNameTv =
                (TextView)convertView.findViewById(R.id.available_cache_text);
            holder.availableCacheSelectedIv =
                (ImageView)convertView.findViewById(R.id.available_cache_selected);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Set currentCache
        final String currentCache = mAvailableCacheList.get(position);
        // Entries are read as megabytes and turned into bytes, e.g. "512" gives 512 * 1024 * 1024
        // = 536,870,912. The L suffix keeps the product in long arithmetic.
        long currentCacheValue = StringUtil.getLongValue(currentCache) * 1024L * 1024L;
        String displayCurrentCache = AppTool.formatFileSize(mContext, currentCacheValue);
        holder.availableCacheNameTv.setText(displayCurrentCache);

        // Cache is selected to show mark icon
        if (mSelectedCache != null && mSelectedCache.equals(currentCache)) {
            holder.availableCacheSelectedIv.setVisibility(View.VISIBLE);
        }
        else {
            holder.availableCacheSelectedIv.setVisibility(View.GONE);
        }

        // The last item don't show bottom dividing line
        if (position == getCount() - 1) {
            convertView.findViewById(R.id.available_cache_divider).setVisibility(View.GONE);
        }
        else {
            convertView.findViewById(R.id.available_cache_divider).setVisibility(View.VISIBLE);
        }

        // OnClick Event for Cache Item, set mSelectedCache and
        // save selected cache in ShareData
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSelectedCache = currentCache;
                ShareData.getInstance()
                    .saveString("key_music_cache_size", mSelectedCache);
                // Rebinding every row moves the mark from the old selection to the new one.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * setData
     * 
     * @param cacheList ArrayList<String>
     *            void
     */
    public void setData(ArrayList<String> cacheList) {
        // A null list is ignored and the current rows stay unchanged.
        if (cacheList == null) {
            return;
        }
        mAvailableCacheList.clear();
        mAvailableCacheList.addAll(cacheList);
        notifyDataSetChanged();
    }

    /**
     * The list is not refreshed here, so the mark appears on the next bind. Call this before
     * setData, or refresh the list afterwards.
     */
    public void setSelectedCache(String selectedCache) {
        mSelectedCache = selectedCache;
    }

    public class ViewHolder {
        TextView availableCacheNameTv;

        ImageView availableCacheSelectedIv;
    }
}
