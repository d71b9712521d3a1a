/*
 * Backs the popup menu ListView with its own copy of PopupMenuListItem rows. getView inflates or
 * recycles a row through ViewHolder, resets the row's styling to defaults captured at inflation,
 * and optionally styles the last row. initView then fills in the icon, name, divider and arrow.
 * Icons with a URL load asynchronously, and a tag check keeps a late image off a row that has
 * since been recycled for another item.
 */
package com.music.base.widget.popup;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.tools.image.OnlineImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

public class PopupMenuListAdapter extends BaseAdapter
{

    private Context mContext;

    /**
     * Never null; setData replaces its contents rather than keeping a reference to the caller's
     * list.
     */
    private List<PopupMenuListItem> mDataList = new ArrayList<PopupMenuListItem>();

    private boolean hideArrowIcon = false;

    private boolean isItemCenter = false;

    private LayoutInflater mLayoutInflater;

    public PopupMenuListAdapter(Context context)
    {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return getData(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        View view = convertView;
        ViewHolder holder = null;
        if (view == null)
        {
            view = mLayoutInflater.inflate(R.layout.adapter_popup_menu_list_item, null);
            holder = new ViewHolder();
            holder.itemLayout = (RelativeLayout) view.findViewById(R.id.item_content);
            holder.itemIconIv = (ImageView) view.findViewById(R.id.item_icon);
            holder.itemNameTv = (TextView) view.findViewById(R.id.item_name);
            holder.itemLineView = view.findViewById(R.id.item_line);
            holder.arrowIcon = (ImageView) view.findViewById(R.id.arrow_img);

            // Defaults are read from the freshly inflated layout, so a recycled row that was once
            // the styled last row can be put back.
            holder.defaultGravity = holder.itemLayout.getGravity();
            holder.defaultTextColors = holder.itemNameTv.getTextColors();
            holder.defaultTextSize = holder.itemNameTv.getTextSize();

            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }

        // With isItemCenter set, the last row (position == getCount() - 1) gets centred,
        // larger, coloured text. Other rows get the layout's original styling back.
        if (isItemCenter && (position + 1 == getCount()))
        {
            holder.itemLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            holder.itemNameTv.setTextColor(mContext.getResources().getColor(R.color.home_detail_add_to_mylist_text));
            holder.itemNameTv.setTextSize(16f);
        }
        else
        {
            holder.itemLayout.setGravity(holder.defaultGravity);
            holder.itemNameTv.setTextColor(holder.defaultTextColors);
            // getTextSize returns pixels, so the size is restored in PX units; restoring it with
            // the default sp unit would scale it a second time.
            holder.itemNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultTextSize);
        }

        initView(position, holder);

        return view;
    }

    private void initView(final int position, final ViewHolder holder)
    {

        final PopupMenuListItem listItem = getData(position);

        if (listItem != null)
        {

            // The tag records which URL this row now expects, and the placeholder replaces any
            // icon left over from the row's previous item.
            holder.itemIconIv.setTag(listItem.getItemIconUrl());
            holder.itemIconIv.setImageResource(R.drawable.icon_cloud);
            DisplayImageOptions.Builder builder = OnlineImageLoader.getDefaultDisplayImageOptionsBuilder();

            builder.displayer(new BitmapDisplayer()
            {

                @Override
                public Bitmap display(Bitmap bitmap, ImageView imageView)
                {
                    // Skips the bitmap when the row's tag no longer matches this item's URL,
                    // meaning the view was rebound to a different item while the image loaded.
                    if (holder.itemIconIv.getTag() != null && holder.itemIconIv.getTag().equals(listItem.getItemIconUrl()))
                    {
                        imageView.setImageBitmap(bitmap);
                    }
                    return bitmap;
                }
            });

            // A URL takes precedence; without one, a negative icon id such as -1 hides the icon,
            // and any other value is shown as a drawable resource.
            if (!StringUtil.isNullOrEmpty(listItem.getItemIconUrl()))
            {
                holder.itemIconIv.setVisibility(View.VISIBLE);
                OnlineImageLoader.displayImage(listItem.getItemIconUrl(), holder.itemIconIv, builder, R.drawable.icon_selflist);
            }
            else if (listItem.getItemIcon() < 0)
            {
                holder.itemIconIv.setVisibility(View.GONE);
            }
            else
            {
                holder.itemIconIv.setVisibility(View.VISIBLE);
                holder.itemIconIv.setImageResource(listItem.getItemIcon());
            }

            holder.itemNameTv.setText(listItem.getItemName());

            // The divider is hidden under the last row only: with 3 items, position 2 has none.
            holder.itemLineView.setVisibility(getCount() == position + 1 ? View.GONE : View.VISIBLE);

            // When the flag is set, every row's arrow is hidden.
            if (hideArrowIcon)
            {
                holder.arrowIcon.setVisibility(View.GONE);
            }
        }
    }

    public void setData(List<PopupMenuListItem> dataList)
    {
        mDataList.clear();
        // A null list leaves the adapter empty; the caller still has to notify the view.
        if (dataList != null)
        {
            mDataList.addAll(dataList);
        }

    }

    public PopupMenuListItem getData(int index)
    {
        // Out-of-range indexes, including any index on an empty list, return null instead of
        // throwing; callers such as the dialog's item-click handler check for this.
        if (index < 0 || index >= mDataList.size())
        {
            return null;
        }

        return mDataList.get(index);
    }

    public void setArrowIconShow(boolean show)
    {
        // The parameter is stored as-is in hideArrowIcon, so passing true hides the arrows.
        hideArrowIcon = show;
    }

    public void setIsItemCenter(boolean show)
    {
        isItemCenter = show;
    }

    /**
     * Caches a row's child views and its original layout styling, and is stored as the row view's
     * tag.
     */
    private class ViewHolder
    {
        RelativeLayout itemLayout;

        ImageView itemIconIv;

        TextView itemNameTv;

        ImageView arrowIcon;

        View itemLineView;

        int defaultGravity;

        ColorStateList defaultTextColors;

        float defaultTextSize;
    }
}
