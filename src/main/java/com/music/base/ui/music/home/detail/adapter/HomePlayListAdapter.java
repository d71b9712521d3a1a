/*
 * Shows a flat list of play-list entries as rows of two square tiles. setData pairs the entries
 * into BlockItemGroup rows with createBlockItemGroup, and getView binds each row to a recycled
 * two-tile layout. The tile sizes come from the screen width and are computed once in the
 * constructor. Tapping a tile opens ListDetailActivity with that entry's id, name, 600-size
 * picture URL, the music-list type and the column id. The column id must be set with setColumnID
 * before a tap for it to be sent.
 */
package com.music.base.ui.music.home.detail.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.image.ImageUtil;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.ambp.ability.utils.system.SystemUtil;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.tools.image.LocalImageLoader;
import com.huawei.musiclogic.tools.image.OnlineImageLoader;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.music.base.ui.music.detail.ListDetailActivity;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter showing play lists two per row.
 */
public class HomePlayListAdapter extends BaseAdapter {
    /**
     * Log tag used by createBlockItemGroup and getView.
     */
    private static final String TAG = "HomePlayListAdapter";

    private Context mContext;

    /**
     * Rows shown by the adapter; each row holds two entries, so its size is half the entry count,
     * rounded up.
     */
    private List<BlockItemGroup> playListInfo = new ArrayList<>();

    private int mImgSize = 0;

    /**
     * Margin in dp, converted to pixels and taken from the screen width before the width is split
     * between the two tiles.
     */
    private final int BLANK_SIZE = 40;

    private int mImgBgSize = 0;

    private String mColumnID;

    private String mColumnName;

    private static final String KEY_COLUMN_ID = "key_column_id";

    public HomePlayListAdapter(Context context) {
        mContext = context;

        // The context is cast to Activity to read the screen width, so a context that is not an
        // Activity fails here with a ClassCastException.
        int bg = SystemUtil.getScreenWidth((Activity)mContext);

        // two images per row, minus the blank space
        mImgBgSize = (bg - ImageUtil.dip2px(context, BLANK_SIZE)) / 2;
        // The icon square is one dp smaller than its background square. For example, a 1080 px
        // screen at density 3 gives (1080 - 120) / 2 = 480 px for the background and 480 - 3 = 477
        // px for the icon.
        mImgSize = mImgBgSize - ImageUtil.dip2px(context, 1);
    }

    /**
     * Replaces all rows. A null or empty list makes createBlockItemGroup return null, so the
     * adapter ends up empty and still notifies the list.
     */
    public void setData(List<ContentSimpleInfo> albumLst) {
        playListInfo.clear();
        if (createBlockItemGroup(albumLst) != null) {
            playListInfo.addAll(createBlockItemGroup(albumLst));
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        if (playListInfo != null) {
            playListInfo.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Pairs the infos into rows; an odd last row gets an empty right block.
     */
    public static List<BlockItemGroup> createBlockItemGroup(
        List<ContentSimpleInfo> blockInfos) {
        // Stays null when the input is null or empty, so callers must check for null rather than
        // for an empty list.
        List<BlockItemGroup> list = null;
        int length = 0;
        if (blockInfos != null && !blockInfos.isEmpty()) {
            list = new ArrayList<>();
            length = blockInfos.size();
            ContentSimpleInfo leftInfo = null;
            ContentSimpleInfo rightInfo = null;
            BlockItemGroup group = null;
            // Runs (length + 1) / 2 times, which is the row count rounded up. With 5 entries it
            // makes 3 rows: (0,1), (2,3) and (4, placeholder).
            for (int i = 0, j = 0; i < (length + 1) / 2; i++) {
                group = new BlockItemGroup();
                j = i * 2;
                leftInfo = blockInfos.get(j);
                group.setLeftBlock(leftInfo);
                j++;
                // This is true only on the last row when the count is odd, because j would be one
                // past the end of the list.
                if (j == length) {
                    rightInfo = createEmptyBlockInfo();
                } else {
                    rightInfo = blockInfos.get(j);
                }
                group.setRightBlock(rightInfo);
                list.add(group);
            }
        } else {
            Logger.d(TAG, "blockInfos is null");
        }
        return list;
    }

    /**
     * Builds the filler for an odd last row. Its content id "-1" is the marker that getView checks
     * to hide the right tile, so the two must stay in step.
     */
    private static ContentSimpleInfo createEmptyBlockInfo() {
        ContentSimpleInfo info = new ContentSimpleInfo();
        info.setContentID("-1");
        info.setContentName("waiting");
        return info;
    }

    /**
     * Holds one row: a left entry and a right entry, where the right one may be the placeholder.
     */
    public static class BlockItemGroup {
        private ContentSimpleInfo leftBlock;

        private ContentSimpleInfo rightBlock;

        public ContentSimpleInfo getLeftBlock() {
            return leftBlock;
        }

        public void setLeftBlock(ContentSimpleInfo leftBlock) {
            this.leftBlock = leftBlock;
        }

        public ContentSimpleInfo getRightBlock() {
            return rightBlock;
        }

        public void setRightBlock(ContentSimpleInfo rightBlock) {
            this.rightBlock = rightBlock;
        }
    }

    /**
     * Caches the row's subviews so a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        View leftBlock;

        RelativeLayout leftBg;

        ImageView leftIcon;

        TextView leftBlockName;

        TextView leftBlockDesc;

        TextView leftViewer;

        View rightBlock;

        RelativeLayout rightBg;

        ImageView rightIcon;

        TextView rightBlockName;

        TextView rightBlockDesc;

        TextView rightViewer;

        View blank;
    }

    @SuppressWarnings("checkstyle:methodlength")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewhoHolder;
        // A new row is inflated and its subviews are looked up only when there is no view to
        // recycle; otherwise the holder is read back from the view's tag.
        if (convertView == null) {
            mViewhoHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                R.layout.adapter_play_list_layout, null);
            mViewhoHolder.leftBlock = convertView
                .findViewById(R.id.item_play_list_block_left_layout);
            mViewhoHolder.leftBg = (RelativeLayout) convertView
                .findViewById(R.id.item_play_list_block_left_img_layout);
            mViewhoHolder.leftIcon = (ImageView) convertView
                .findViewById(R.id.item_play_list_block_left_icon);
            mViewhoHolder.leftBlockName = (TextView) convertView
                .findViewById(R.id.item_play_list_block_left_name);
            mViewhoHolder.leftBlockDesc = (TextView) convertView
                .findViewById(R.id.item_play_list_block_left_descinfo);
            mViewhoHolder.leftViewer = (TextView) convertView
                .findViewById(R.id.item_play_list_block_left_viewinfo);

            mViewhoHolder.rightBlock = convertView
                .findViewById(R.id.item_play_list_block_right_layout);
            mViewhoHolder.rightBg = (RelativeLayout) convertView
                .findViewById(R.id.item_play_list_block_right_img_layout);
            mViewhoHolder.rightIcon = (ImageView) convertView
                .findViewById(R.id.item_play_list_block_right_icon);
            mViewhoHolder.rightBlockName = (TextView) convertView
                .findViewById(R.id.item_play_list_block_right_name);
            mViewhoHolder.rightBlockDesc = (TextView) convertView
                .findViewById(R.id.item_play_list_block_right_descinfo);
            mViewhoHolder.rightViewer = (TextView) convertView
                .findViewById(R.id.item_play_list_block_right_viewinfo);
            mViewhoHolder.blank = convertView.findViewById(R.id.blank);
            convertView.setTag(mViewhoHolder);
        } else {
            mViewhoHolder = (ViewHolder)convertView.getTag();
        }

        // The sizes are reapplied on every bind, because the values come from this adapter and are
        // not in the inflated layout.
        mViewhoHolder.leftIcon.getLayoutParams().height = mImgSize;
        mViewhoHolder.leftIcon.getLayoutParams().width = mImgSize;

        mViewhoHolder.rightIcon.getLayoutParams().height = mImgSize;
        mViewhoHolder.rightIcon.getLayoutParams().width = mImgSize;

        mViewhoHolder.leftBg.getLayoutParams().height = mImgBgSize;
        mViewhoHolder.leftBg.getLayoutParams().width = mImgBgSize;
        mViewhoHolder.rightBg.getLayoutParams().height = mImgBgSize;
        mViewhoHolder.rightBg.getLayoutParams().width = mImgBgSize;

        // The bottom blank view appears only under the last row. Recycled rows must hide it again,
        // which is why both branches set the visibility.
        if (position == getCount() - 1) {
            mViewhoHolder.blank.setVisibility(View.VISIBLE);
        } else {
            mViewhoHolder.blank.setVisibility(View.GONE);
        }

        final BlockItemGroup itemGroup = (BlockItemGroup)getItem(position);

        ContentSimpleInfo leftInfo = itemGroup.getLeftBlock();

        ContentSimpleInfo rightInfo = itemGroup.getRightBlock();

        mViewhoHolder.leftBlockName.setText(leftInfo.getContentName());
        mViewhoHolder.leftBlockDesc.setText(leftInfo.getContentDesc());
        mViewhoHolder.leftViewer.setText(AppTool.formateListenTime(leftInfo.getListenTimes()));
        PictureInfo leftPictureInfo = leftInfo.getPictureInfo();
        String leftLargeIconUrl = AppTool.get360ImageUrl(leftPictureInfo);
        // With no picture info or no 360-size URL, the icon is cleared so a recycled row shows no
        // old image, and the local drawable goes on the background layout instead of the icon.
        if (leftPictureInfo == null || StringUtil.isNullOrEmpty(leftLargeIconUrl)) {
            // 显示本地图片
            Logger.w(TAG, "initView, pictureInfo or url is null");
            mViewhoHolder.leftIcon.setImageDrawable(null);
            LocalImageLoader.getInstance().displayImage(mViewhoHolder.leftBg,
                R.drawable.common_signin_btn_text_disabled_focus_light);
        } else {
            OnlineImageLoader.displayImage(leftLargeIconUrl, mViewhoHolder.leftIcon,
                R.drawable.common_signin_btn_text_disabled_focus_light);
        }

        // The placeholder tile is made INVISIBLE rather than GONE. It keeps its layout space, so
        // the left tile stays in its half of the row.
        if ("-1".equals(rightInfo.getContentID())) {
            mViewhoHolder.rightBlock.setVisibility(View.INVISIBLE);
        } else {
            mViewhoHolder.rightBlock.setVisibility(View.VISIBLE);
        }

        // The placeholder's text and picture are still bound. Its picture info is null, so it
        // takes the local-image branch.
        mViewhoHolder.rightBlockName.setText(rightInfo.getContentName());
        mViewhoHolder.rightBlockDesc.setText(rightInfo.getContentDesc());
        mViewhoHolder.rightViewer.setText(AppTool.formateListenTime(rightInfo.getListenTimes()));

        PictureInfo rightPictureInfo = rightInfo.getPictureInfo();

        String rightLargeIconUrl = AppTool.get360ImageUrl(rightPictureInfo);
        if (rightPictureInfo == null || StringUtil.isNullOrEmpty(rightLargeIconUrl)) {
            // 显示本地图片
            Logger.w(TAG, "initView, pictureInfo or url is null");
            mViewhoHolder.rightIcon.setImageDrawable(null);
            LocalImageLoader.getInstance().displayImage(mViewhoHolder.rightBg,
                R.drawable.common_signin_btn_text_disabled_focus_light);
        } else {
            OnlineImageLoader.displayImage(rightLargeIconUrl, mViewhoHolder.rightIcon,
                R.drawable.common_signin_btn_text_disabled_focus_light);
        }

        // New listeners are set on each bind so they capture this row's group, not the group a
        // recycled view showed before.
        mViewhoHolder.leftBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPlayListItem(itemGroup.getLeftBlock());
            }
        });

        mViewhoHolder.rightBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPlayListItem(itemGroup.getRightBlock());

            }
        });

        return convertView;
    }

    /**
     * Reads the id, name and picture from the tapped entry and starts the detail screen with them
     * as extras.
     */
    private void clickPlayListItem(ContentSimpleInfo playlistInfo) {
        String playListId = playlistInfo.getContentID();
        String playListName = playlistInfo.getContentName();

        // use 600 pic size for detail activity
        PictureInfo pictureInfo = playlistInfo.getPictureInfo();
        // Uses the 600-size picture URL for the detail screen, unlike the 360-size URL used for
        // the tiles.
        String playListPhotoUrl = AppTool.get600ImageUrl(pictureInfo);

        Intent intent = new Intent(mContext, ListDetailActivity.class);
        intent.putExtra("key_list_id", playListId);
        intent.putExtra("key_list_name", playListName);
        intent.putExtra("key_list_photourl", playListPhotoUrl);
        intent.putExtra("key_list_type", IMusicLogic.ListType.musiclist.value());
        // Stays null unless setColumnID was called.
        intent.putExtra(KEY_COLUMN_ID, mColumnID);

        mContext.startActivity(intent);
    }

    @Override
    public int getCount() {
        return playListInfo == null ? 0 : playListInfo.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no bounds check, so a position outside the rows throws
        // IndexOutOfBoundsException.
        return playListInfo == null ? null : playListInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids are not stable when the data changes.
        return position;
    }

    public void setColumnID(String columnID) {
        this.mColumnID = columnID;
    }

    /**
     * Stored only; nothing in this class reads it.
     */
    public void setColumnName(String columnName) {
        this.mColumnName = columnName;
    }

}
