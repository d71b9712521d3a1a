/*
 * Lays out the user's playlists as a list whose rows each hold up to three tiles (left, middle and
 * right), taken from one BlockItemGroup. setData replaces the adapter's rows, and getView binds
 * each row. A tile with a playlist shows its name, cover, song count or offline count and an
 * optional tip mark, while the first free tile after the filled ones shows an "add new playlist"
 * entry. Tile size is computed once from the screen width on the first getView call and then
 * shared by all rows. Taps become messages on the Handler passed to the constructor: what 0
 * creates a playlist, and what 2, with the PlayListInfo as obj, opens one.
 */
package com.music.base.ui.mymusic.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.image.ImageUtil;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.tools.image.LocalImageLoader;
import com.huawei.musiclogic.tools.image.OnlineImageLoader;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.ability.runtime.PersonalData;
import com.huawei.musicsdk.request.bean.PlayListInfo;
import com.music.base.util.TextTool;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

public class MyPlaylistListAdapter extends BaseAdapter {
    private final static String TAG = "MyPlaylistAdapter";

    private Context mContext;

    /**
     * Receives the messages sent by doEnterDetail and doCreatePlaylist; the adapter only posts to
     * it and never handles the messages itself.
     */
    private Handler mHandler;

    /**
     * Owned by the adapter. setData copies the caller's elements into it instead of keeping the
     * caller's list, so later changes to that list do not show here.
     */
    private List<BlockItemGroup> mDataList = new ArrayList<BlockItemGroup>();

    /**
     * Side length in pixels of each cover image. Zero means not yet measured, which makes getView
     * compute both sizes.
     */
    private int mImgSize = 0;

    /**
     * Side length in pixels of the box behind each cover, one dip2px(1) larger than mImgSize.
     */
    private int mImgBgSize = 0;

    /**
     * Passed to dip2px, and the result is subtracted from the screen width before that width is
     * split into three tile widths.
     */
    private final int BLANK_SIZE = 45;

    /**
     * Passed to dip2px, together with TIP_PADDING, to narrow a tile's title when its tip mark
     * shows; showTip uses it directly as pixel bounds.
     */
    private final int TIP_SIZE = 6;

    private final int TIP_PADDING = 5;

    public MyPlaylistListAdapter(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    public int getCount() {
        return mDataList.size();
    }

    public Object getItem(int position) {
        return mDataList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * After this call the list is never empty, so getCount returns at least 1 and the add entry
     * can always be reached.
     */
    public void setData(List<BlockItemGroup> dataList) {
        mDataList.clear();

        if (dataList == null || dataList.isEmpty()) {
            // an empty group shows only the "add new playlist" entry
            BlockItemGroup bg1 = new BlockItemGroup();
            List<BlockItemGroup> tempList = new ArrayList<BlockItemGroup>();
            tempList.add(bg1);
            mDataList.addAll(tempList);
        }
        else {
            // Each group's size must match its blocks filled from the left, because getView reads
            // the block for every slot below size and calls methods on it.
            mDataList.addAll(dataList);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their holder in the view tag, so the findViewById lookups run only
        // once per inflated row.
        View v = convertView;
        ViewHolder holder;

        if (convertView == null) {
            // Inflated without a parent, so the root's layout params are set by the list when the
            // row is attached.
            v = LayoutInflater.from(mContext).inflate(R.layout.adapter_myplaylist_item, null);

            holder = new ViewHolder();
            holder.leftItem = ((LinearLayout)v.findViewById(R.id.left_item));
            holder.leftItemImgBg = ((LinearLayout)v.findViewById(R.id.left_item_logo_layout));
            holder.leftItemImg = (ImageView) v.findViewById(R.id.left_item_logo);
            holder.leftItemDesc = (TextView) v.findViewById(R.id.left_item_description);
            holder.leftItemTip = (ImageView) v.findViewById(R.id.left_item_tip);
            holder.leftOfflineNumStatus = (TextView) v.findViewById(R.id.left_item_offline_status);
            holder.leftNumStatus = (TextView) v.findViewById(R.id.left_item_num_status);
            holder.middleItem = ((LinearLayout)v.findViewById(R.id.middle_item));
            holder.middleItemImgBg = ((LinearLayout)v.findViewById(R.id.middle_item_logo_layout));
            holder.middleItemImg = (ImageView) v.findViewById(R.id.middle_item_logo);
            holder.middleItemDesc = (TextView) v.findViewById(R.id.middle_item_description);
            holder.middleItemTip = (ImageView) v.findViewById(R.id.middle_item_tip);
            holder.middleOfflineNumStatus = (TextView) v.findViewById(R.id.middle_item_offline_status);
            holder.middleNumStatus = (TextView) v.findViewById(R.id.middle_item_num_status);
            holder.rightItem = ((LinearLayout)v.findViewById(R.id.right_item));
            holder.rightItemImgBg = ((LinearLayout)v.findViewById(R.id.right_item_logo_layout));
            holder.rightItemImg = (ImageView) v.findViewById(R.id.right_item_logo);
            holder.rightItemDesc = (TextView) v.findViewById(R.id.right_item_description);
            holder.rightItemTip = (ImageView) v.findViewById(R.id.right_item_tip);
            holder.rightOfflineNumStatus = (TextView) v.findViewById(R.id.right_item_offline_status);
            holder.rightNumStatus = (TextView) v.findViewById(R.id.right_item_num_status);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // Runs only on the first call, since both sizes stay nonzero afterwards. mContext must be
        // an Activity here, or the cast throws. For example, on a 1080 px wide screen where dip2px
        // gives 135 for 45 and 3 for 1, the box is (1080 - 135) / 3 = 315 px and the image is 312
        // px.
        if (mImgSize == 0 || mImgBgSize == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
            int blankSize = ImageUtil.dip2px(mContext, BLANK_SIZE);
            mImgBgSize = (dm.widthPixels - blankSize) / 3;
            mImgSize = mImgBgSize - ImageUtil.dip2px(mContext, 1);
            Logger.w(TAG, "getView | mImgSize=" + mImgSize);
        }
        // Applied on every bind, including recycled rows, so all three tiles in every row get the
        // same square box and image size.
        LinearLayout.LayoutParams bgParams = new LinearLayout.LayoutParams(mImgBgSize, mImgBgSize);
        holder.leftItemImgBg.setLayoutParams(bgParams);
        holder.middleItemImgBg.setLayoutParams(bgParams);
        holder.rightItemImgBg.setLayoutParams(bgParams);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mImgSize, mImgSize);
        holder.leftItemImg.setLayoutParams(params);
        holder.middleItemImg.setLayoutParams(params);
        holder.rightItemImg.setLayoutParams(params);

        // size decides how each slot below is drawn. Slots with an index below size show a
        // playlist, and the slot at index size shows the add entry. Any later slot keeps its
        // recycled content and is hidden at the end.
        final BlockItemGroup itemGroup = (BlockItemGroup) getItem(position);
        int size = itemGroup.getSize();
        if (size > 0) {

            final PlayListInfo leftInfo = itemGroup.getLeftBlock();
            holder.leftItemDesc.setText(leftInfo.getPlayListName());

            // When the cover URL from get360ImageUrl is null or empty, the local default icon is
            // shown. Otherwise the same icon serves as the placeholder while the online image
            // loads.
            String leftLargIconUrl = AppTool.get360ImageUrl(leftInfo.getPicture());
            if (StringUtil.isNullOrEmpty(leftLargIconUrl)) {
                Logger.w(TAG, "initView, pictureInfo or url is null");
                LocalImageLoader.getInstance().displayImage(holder.leftItemImg, R.drawable.icon_my_music_playlist);
            } else {
                OnlineImageLoader.displayImage(leftLargIconUrl, holder.leftItemImg,
                        R.drawable.icon_my_music_playlist);
            }
            // The offline count is stored as a string under a key built from the playlist ID. A
            // missing or empty value leaves the count at 0.
            int leftOfflineNum = 0;
            String currentOfflineNum = PersonalData.getInstance()
                    .getString("key_selflist_offline_songs_num_" + leftInfo.getPlayListID());
            if (!StringUtil.isNullOrEmpty(currentOfflineNum)) {
                leftOfflineNum = StringUtil.parseInt(currentOfflineNum, true);
            }

            // The two status lines are exclusive. With offline songs the tile shows "offline /
            // total", for example "3 / 10", and hides the plain count; otherwise only the count
            // shows.
            holder.leftOfflineNumStatus.setVisibility(leftOfflineNum > 0 ? View.VISIBLE : View.GONE);
            holder.leftOfflineNumStatus.setText(leftOfflineNum + " / " + leftInfo.getContentCount());

            holder.leftNumStatus.setVisibility(leftOfflineNum > 0 ? View.GONE : View.VISIBLE);

            // Counts of 0 and 1 use the singular song string, and counts of 2 or more use the
            // plural. For example, 1 gets the song text and 5 gets the songs text.
            if (leftInfo.getContentCount() < 2) {
                holder.leftNumStatus.setText(leftInfo.getContentCount()
                        + mContext.getResources().getString(R.string.gui_mymusic_pagefield_myplaylist_song));
            } else {
                holder.leftNumStatus.setText(leftInfo.getContentCount()
                        + mContext.getResources().getString(R.string.gui_mymusic_pagefield_myplaylist_songs));
            }

            // When a tip is pending for this playlist, the tip mark shows beside the title. The
            // title is then ellipsized to the image width less TIP_SIZE and TIP_PADDING in dp, 11
            // dp in all; otherwise it may use the full image width.
            if (TipsMgr.getInstance().getTip(TipsMgr.TipType.mymusic_selflist_tip, leftInfo.getPlayListID())) {
                holder.leftItemTip.setVisibility(View.VISIBLE);
                TextTool.ellipsize(holder.leftItemDesc, mImgSize - ImageUtil.dip2px(mContext, TIP_SIZE) - ImageUtil.dip2px(mContext, TIP_PADDING));
            } else {
                holder.leftItemTip.setVisibility(View.GONE);
                TextTool.ellipsize(holder.leftItemDesc, mImgSize);
            }
        } else {
            // Reached only when size is 0. The left tile becomes the add entry, with its tip and
            // both status views hidden.
            holder.leftItemDesc.setText(R.string.gui_mymusic_pagefield_add_new_playlist);
            TextTool.ellipsize(holder.leftItemDesc, mImgSize);
            holder.leftItemTip.setVisibility(View.GONE);
            holder.leftItemImg.setImageResource(R.drawable.my_music_playlist_add);
            holder.leftOfflineNumStatus.setVisibility(View.GONE);
            holder.leftNumStatus.setVisibility(View.GONE);

        }
        // Reads the block at click time. For an add entry the block is null, so the tap creates a
        // playlist instead of opening one.
        holder.leftItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doEnterDetail(itemGroup.getLeftBlock());
            }
        });

        // The middle slot repeats the left slot's binding for the second playlist when the group
        // holds two or more.
        if (size > 1) {

            final PlayListInfo middleInfo = itemGroup.getMiddleBlock();
            holder.middleItemDesc.setText(middleInfo.getPlayListName());

            String middleLargeIconUrl = AppTool.get360ImageUrl(middleInfo.getPicture());
            if (StringUtil.isNullOrEmpty(middleLargeIconUrl)) {
                Logger.w(TAG, "initView, pictureInfo or url is null");
                LocalImageLoader.getInstance().displayImage(holder.middleItemImg, R.drawable.icon_my_music_playlist);
            } else {
                OnlineImageLoader.displayImage(middleLargeIconUrl, holder.middleItemImg,
                        R.drawable.icon_my_music_playlist);
            }
            int middleOfflineNum = 0;
            String currentOfflineNum = PersonalData.getInstance()
                    .getString("key_selflist_offline_songs_num_" + middleInfo.getPlayListID());
            if (!StringUtil.isNullOrEmpty(currentOfflineNum)) {
                middleOfflineNum = StringUtil.parseInt(currentOfflineNum, true);
            }

            holder.middleOfflineNumStatus.setVisibility(middleOfflineNum > 0 ? View.VISIBLE : View.GONE);
            holder.middleOfflineNumStatus.setText(middleOfflineNum + " / " + middleInfo.getContentCount());

            holder.middleNumStatus.setVisibility(middleOfflineNum > 0 ? View.GONE : View.VISIBLE);

            if (middleInfo.getContentCount() < 2) {
                holder.middleNumStatus.setText(middleInfo.getContentCount()
                        + mContext.getResources().getString(R.string.gui_mymusic_pagefield_myplaylist_song));
            } else {
                holder.middleNumStatus.setText(middleInfo.getContentCount()
                        + mContext.getResources().getString(R.string.gui_mymusic_pagefield_myplaylist_songs));
            }

            if (TipsMgr.getInstance().getTip(TipsMgr.TipType.mymusic_selflist_tip, middleInfo.getPlayListID())) {
                holder.middleItemTip.setVisibility(View.VISIBLE);
                TextTool.ellipsize(holder.middleItemDesc, mImgSize - ImageUtil.dip2px(mContext, TIP_SIZE) - ImageUtil.dip2px(mContext, TIP_PADDING));
            } else {
                holder.middleItemTip.setVisibility(View.GONE);
                TextTool.ellipsize(holder.middleItemDesc, mImgSize);
            }
        } else if(size == 1) {
            holder.middleItemDesc.setText(R.string.gui_mymusic_pagefield_add_new_playlist);
            holder.middleItemTip.setVisibility(View.GONE);
            TextTool.ellipsize(holder.middleItemDesc, mImgSize);
            holder.middleItemImg.setImageResource(R.drawable.my_music_playlist_add);
            holder.middleOfflineNumStatus.setVisibility(View.GONE);
            holder.middleNumStatus.setVisibility(View.GONE);
        }
        holder.middleItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doEnterDetail(itemGroup.getMiddleBlock());
            }
        });

        // The right slot repeats the same binding for the third playlist when the group is full.
        if (size > 2) {
            final PlayListInfo rightInfo = itemGroup.getRightBlock();
            holder.rightItemDesc.setText(rightInfo.getPlayListName());

            String rightLargeIconUrl = AppTool.get360ImageUrl(rightInfo.getPicture());
            if (StringUtil.isNullOrEmpty(rightLargeIconUrl)) {
                Logger.w(TAG, "initView, pictureInfo or url is null");
                LocalImageLoader.getInstance().displayImage(holder.rightItemImg, R.drawable.icon_my_music_playlist);
            } else {
                OnlineImageLoader.displayImage(rightLargeIconUrl, holder.rightItemImg,
                        R.drawable.icon_my_music_playlist);
            }
            int rightOfflineNum = 0;
            String currentOfflineNum = PersonalData.getInstance()
                    .getString("key_selflist_offline_songs_num_" + rightInfo.getPlayListID());
            if (!StringUtil.isNullOrEmpty(currentOfflineNum)) {
                rightOfflineNum = StringUtil.parseInt(currentOfflineNum, true);
            }

            holder.rightOfflineNumStatus.setVisibility(rightOfflineNum > 0 ? View.VISIBLE : View.GONE);
            holder.rightOfflineNumStatus.setText(rightOfflineNum + " / " + rightInfo.getContentCount());

            holder.rightNumStatus.setVisibility(rightOfflineNum > 0 ? View.GONE : View.VISIBLE);

            if (rightInfo.getContentCount() < 2) {
                holder.rightNumStatus.setText(rightInfo.getContentCount()
                        + mContext.getResources().getString(R.string.gui_mymusic_pagefield_myplaylist_song));
            } else {
                holder.rightNumStatus.setText(rightInfo.getContentCount()
                        + mContext.getResources().getString(R.string.gui_mymusic_pagefield_myplaylist_songs));
            }

            if (TipsMgr.getInstance().getTip(TipsMgr.TipType.mymusic_selflist_tip, rightInfo.getPlayListID())) {
                holder.rightItemTip.setVisibility(View.VISIBLE);
                TextTool.ellipsize(holder.rightItemDesc, mImgSize - ImageUtil.dip2px(mContext, TIP_SIZE) - ImageUtil.dip2px(mContext, TIP_PADDING));
            } else {
                holder.rightItemTip.setVisibility(View.GONE);
                TextTool.ellipsize(holder.rightItemDesc, mImgSize);
            }
        } else if(size == 2){
            holder.rightItemDesc.setText(R.string.gui_mymusic_pagefield_add_new_playlist);
            holder.rightItemTip.setVisibility(View.GONE);
            TextTool.ellipsize(holder.rightItemDesc, mImgSize);
            holder.rightItemImg.setImageResource(R.drawable.my_music_playlist_add);
            holder.rightOfflineNumStatus.setVisibility(View.GONE);
            holder.rightNumStatus.setVisibility(View.GONE);
        }
        holder.rightItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doEnterDetail(itemGroup.getRightBlock());
            }
        });

        // Tiles past the add entry are set INVISIBLE rather than GONE, so they keep their place in
        // the row and take no taps. Their offline status is hidden as well. For size 2 and 3 all
        // three tiles show, with the right one as either a playlist or the add entry.
        if (size < 1) {
            holder.leftItem.setVisibility(View.VISIBLE);
            holder.middleItem.setVisibility(View.INVISIBLE);
            holder.middleOfflineNumStatus.setVisibility(View.GONE);
            holder.rightItem.setVisibility(View.INVISIBLE);
            holder.rightOfflineNumStatus.setVisibility(View.GONE);
        } else if (size < 2) {
            holder.leftItem.setVisibility(View.VISIBLE);
            holder.middleItem.setVisibility(View.VISIBLE);
            holder.rightItem.setVisibility(View.INVISIBLE);
            holder.rightOfflineNumStatus.setVisibility(View.GONE);
        } else {
            holder.leftItem.setVisibility(View.VISIBLE);
            holder.middleItem.setVisibility(View.VISIBLE);
            holder.rightItem.setVisibility(View.VISIBLE);
        }

        return v;
    }

    /**
     * Holds the views of one inflated row, seven per tile, so getView can rebind recycled rows
     * without searching the view tree again.
     */
    private class ViewHolder {
        LinearLayout leftItem;
        LinearLayout leftItemImgBg;
        ImageView leftItemImg;
        TextView leftItemDesc;
        ImageView leftItemTip;
        TextView leftOfflineNumStatus;
        TextView leftNumStatus;
        LinearLayout middleItem;
        LinearLayout middleItemImgBg;
        ImageView middleItemImg;
        TextView middleItemDesc;
        ImageView middleItemTip;
        TextView middleOfflineNumStatus;
        TextView middleNumStatus;
        LinearLayout rightItem;
        LinearLayout rightItemImgBg;
        ImageView rightItemImg;
        TextView rightItemDesc;
        ImageView rightItemTip;
        TextView rightOfflineNumStatus;
        TextView rightNumStatus;
    }

    /**
     * Sets the ic_update drawable as the text view's right compound drawable, sized TIP_SIZE by
     * TIP_SIZE pixels, with TIP_PADDING pixels of padding.
     */
    private void showTip(TextView tv) {
        Drawable d = mContext.getResources().getDrawable(R.drawable.ic_update);
        d.setBounds(0 , 0, TIP_SIZE, TIP_SIZE);
        tv.setCompoundDrawables(null, null, d, null);
        tv.setCompoundDrawablePadding(TIP_PADDING);

    }

    /**
     * Clears every compound drawable on the view, not only the one showTip added.
     */
    private void hideTip(TextView tv) {
        tv.setCompoundDrawables(null, null, null, null);
    }

    /**
     * Shared by all three tile listeners. A null info marks an add entry, and a non-null info is a
     * playlist to open.
     */
    private void doEnterDetail(PlayListInfo info) {
        if (info == null) {
            doCreatePlaylist();
        } else {
            // 2: open the playlist detail page
            Message msg = mHandler.obtainMessage(2);
            msg.obj = info;
            mHandler.sendMessage(msg);
        }
    }

    private void doCreatePlaylist() {
        // 0: create a new playlist
        mHandler.sendEmptyMessage(0);
    }

    /**
     * One row of the grid: up to three playlists filled from the left, plus a size that getView
     * relies on to know how many of them are set.
     */
    public static class BlockItemGroup {
        private PlayListInfo leftBlock;

        private PlayListInfo middleBlock;

        private PlayListInfo rightBlock;

        /**
         * getView treats 0 as a row with only the add entry, 1 and 2 as partial rows followed by
         * an add entry, and 3 or more as a full row.
         */
        private int size;

        public PlayListInfo getLeftBlock() {
            return leftBlock;
        }

        public void setLeftBlock(PlayListInfo leftBlock) {
            this.leftBlock = leftBlock;
        }

        public PlayListInfo getMiddleBlock() {
            return middleBlock;
        }

        public void setMiddleBlock(PlayListInfo middleBlock) {
            this.middleBlock = middleBlock;
        }

        public PlayListInfo getRightBlock() {
            return rightBlock;
        }

        public void setRightBlock(PlayListInfo rightBlock) {
            this.rightBlock = rightBlock;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }
    }
}
