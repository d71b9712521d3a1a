/*
 * Adapter that lists search hot keywords as text rows. setData replaces the list contents and
 * refreshes. getView binds each row through a ViewHolder: two flags decide whether the row shows a
 * leading icon, a rank number or neither, and the final row gets a different divider. The flags
 * trigger no refresh of their own, so a change takes effect on the next bind.
 */
package com.music.base.ui.music.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索热词列表
 */
public class HotKeyWordAdapter extends BaseAdapter
{
    private static final String TAG = "HotKeyWordAdapter";

    /**
     * Created up front, so getCount works before setData is called. setData copies into this list
     * rather than keeping the caller's list.
     */
    private List<String> mContentsInfoList = new ArrayList<String>();
   
    private Context mContext;

    private LayoutInflater mInflater;

    // 是否显示热词前面的图标
    private boolean isShowIcon;

    // 是否显示热词前面的数字
    private boolean isShowNumber;

    public HotKeyWordAdapter(Context context)
    {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount()
    {
        return mContentsInfoList.size();
    }


    @Override
    public Object getItem(int position)
    {
        return mContentsInfoList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // Rows are inflated only when no recycled view is given; a recycled view carries its
        // holder in the tag.
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.adapter_hot_key_words_list_item, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            
            holder.iconIv = (ImageView) convertView.findViewById(R.id.hot_key_words_list_item_icon);
            holder.numTv = (TextView) convertView.findViewById(R.id.hot_key_words_list_item_num);
            holder.nameTv = (TextView) convertView.findViewById(R.id.hot_key_words_list_item_text);
            holder.dividerView = convertView.findViewById(R.id.hot_key_divider);
            holder.dividerLastView = convertView.findViewById(R.id.hot_key_last_divider);
            if(position == getCount())
            {
                holder.dividerView.setVisibility(View.GONE);
            }
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // The last row swaps the normal divider for the last-row divider. Both views are set on
        // every bind because a recycled row may keep the visibility it had at a different
        // position.
        if(position == getCount() - 1)
        {
            holder.dividerView.setVisibility(View.GONE);
            holder.dividerLastView.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.dividerView.setVisibility(View.VISIBLE);
            holder.dividerLastView.setVisibility(View.GONE);
        }

        String item = (String) getItem(position);
        
        // The icon wins over the number: when isShowIcon is true, the number is hidden whatever
        // isShowNumber says.
        if (isShowIcon())
        {
            holder.iconIv.setVisibility(View.VISIBLE);
            holder.numTv.setVisibility(View.GONE);
        }
        else
        {
            holder.iconIv.setVisibility(View.GONE);
            if (isShowNumber)
            {
                holder.numTv.setVisibility(View.VISIBLE);
                // Ranks are 1-based, so position 0 shows "1".
                holder.numTv.setText(String.valueOf(position + 1));
                // Positions 0, 1 and 2, shown as ranks 1 to 3, get the highlight colour; from
                // position 3 (rank 4) onward, rows use the normal text colour.
                if (position < 3)
                {
                    holder.numTv.setTextColor(mContext.getResources().getColor(R.color.home_search_hot_keyword_item_num));
                }
                else
                {
                    holder.numTv.setTextColor(mContext.getResources().getColor(R.color.list_item_hot_keyword_text));
                }
            }
            else
            {
                holder.numTv.setVisibility(View.GONE);
            }
        }
        
        holder.nameTv.setText(item);
        return convertView;
    }

    /**
     * A null list empties the adapter. In both cases the view is notified, so it redraws with the
     * new contents.
     */
    public void setData(List<String> contentsInfoList)
    {
        Logger.d(TAG, "setData, size: " + (contentsInfoList == null ? 0 : contentsInfoList.size()));
        if (mContentsInfoList == null)
        {
            mContentsInfoList = new ArrayList<String>();
        }
        mContentsInfoList.clear();
        if (null != contentsInfoList)
        {
            mContentsInfoList.addAll(contentsInfoList);
        }
        notifyDataSetChanged();
    }

    public boolean isShowIcon()
    {
        return isShowIcon;
    }


    public void setShowIcon(boolean isShowIcon)
    {
        this.isShowIcon = isShowIcon;
    }

    public void setShowNumber(boolean isShowNumber)
    {
        this.isShowNumber = isShowNumber;
    }
    

    private class ViewHolder
    {
        ImageView iconIv;
        TextView numTv;
        TextView nameTv;
        View dividerView;
        View dividerLastView;
    }
}
