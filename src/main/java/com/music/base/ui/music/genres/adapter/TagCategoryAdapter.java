/*
 * Lists music tags in the same fixed-size grid rows as the genre grid, and works in two modes set
 * by setShowChoosePoint. In choose mode each row shows a point image and a tap is handed to the
 * TabItemListener. Otherwise a tap opens TagDetailActivity with the tag's ID and name. The row
 * whose tag ID equals the one given to setSelectedTagID is drawn with the pressed background and
 * point images, and all other rows use the selector drawables.
 */
package com.music.base.ui.music.genres.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.tools.util.ScreenUtil;
import com.huawei.musicsdk.request.bean.TagInfo;
import com.music.base.ui.music.genres.TagDetailActivity;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

public class TagCategoryAdapter extends BaseAdapter {
    public static final String GENRESID = "genresID";
    public static final String GENRESNAME = "genresName";

    private static final String TAG = TagCategoryAdapter.class.getSimpleName();

    private List<TagInfo> tagInfos = new ArrayList<TagInfo>();
    private Context mContext;
    private TabItemListener mListener;
    private LayoutInflater mInflater;

    private int mItemWidth;
    private float mDensity;

    /**
     * Read in getView when a row is inflated, and in clickTagItem on each tap.
     */
    private boolean isShowChoosePoint;
    /**
     * Null or empty means no row is highlighted.
     */
    private String selectedTagID;

    public TagCategoryAdapter(Context context, TabItemListener listener) {
        mContext = context;
        mListener = listener;
        mInflater = LayoutInflater.from(mContext);
        int screenWidth = ScreenUtil.getInstance().getScreenWidth();
        mDensity = ScreenUtil.getInstance().getDensity();
        // Same three-column split as the genre grid, (screenWidth - 60) / 3 px, for example 340 px
        // on a 1080 px screen.
        mItemWidth = (screenWidth - 60) / 3;
    }

    /**
     * Copies into the owned list, and a null argument leaves it empty. No change notification is
     * sent here.
     */
    public void setData(List<TagInfo> tagInfoLst) {
        tagInfos.clear();
        if (tagInfoLst != null) {
            tagInfos.addAll(tagInfoLst);
        }
    }

    @Override
    public int getCount() {
        return tagInfos == null ? 0 : tagInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return tagInfos == null ? null : tagInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_genres_item, null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(mItemWidth, (int) (40 * mDensity)));
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.nameTv = (TextView) convertView.findViewById(R.id.genre_name);

            holder.pointIv = (ImageView) convertView.findViewById(R.id.choose_point);
            // Point visibility is set only when the row is inflated, so a recycled row keeps the
            // visibility it had when it was first created. Its images, by contrast, are reset on
            // every bind below.
            if (isShowChoosePoint) {
                holder.pointIv.setVisibility(View.VISIBLE);
            } else {
                holder.pointIv.setVisibility(View.GONE);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final TagInfo tagInfo = tagInfos.get(position);
        // Every bind sets both the background and the point image, so a recycled row that was
        // highlighted does not carry that look to another tag. For example, with selectedTagID "7"
        // the row whose getTagID() is "7" gets the pressed drawables and every other row gets the
        // selectors.
        if (StringUtil.isNullOrEmpty(selectedTagID) || !selectedTagID.equals(tagInfo.getTagID())) {
            convertView.setBackgroundDrawable(mContext.getResources().getDrawable(
                    R.drawable.choose_tag_item_bg_selector));
            holder.pointIv.setImageResource(R.drawable.choose_tag_point_selector);
        } else {
            convertView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.choose_tag_bg_press));
            holder.pointIv.setImageResource(R.drawable.choose_tag_point_press);
        }

        String leftName = tagInfo.getTagName();
        holder.nameTv.setText(leftName);

        // The listener is replaced on each bind, so a recycled row acts on the tag now at this
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTagItem(tagInfo);
            }
        });
        return convertView;
    }

    private void clickTagItem(TagInfo tagInfo) {
        // Choose mode hands the tag to the listener instead of starting an activity. The other
        // path passes the ID and name under key_tag_id and key_tag_name.
        if (isShowChoosePoint) {
            mListener.doClickChooseTag(tagInfo);
        } else {
            String tagId = tagInfo.getTagID();
            String tagName = tagInfo.getTagName();

            Intent intent = new Intent(mContext, TagDetailActivity.class);
            intent.putExtra("key_tag_id", tagId);
            intent.putExtra("key_tag_name", tagName);
            mContext.startActivity(intent);
        }
    }

    /**
     * Does not redraw rows; existing rows keep their point visibility until they are inflated
     * again.
     */
    public void setShowChoosePoint(boolean isShowChoosePoint) {
        this.isShowChoosePoint = isShowChoosePoint;
    }

    /**
     * Does not redraw rows; the highlight moves only when getView runs again for them.
     */
    public void setSelectedTagID(String tagID) {
        this.selectedTagID = tagID;
    }

    static class ViewHolder {
        TextView nameTv;
        ImageView pointIv;
    }

    /**
     * Callback passed to the constructor, called with the tapped TagInfo only while choose mode is
     * on.
     */
    public interface TabItemListener {
        public void doClickChooseTag(TagInfo tagInfo);
    }
}
