/*
 * Builds a two-tile home-page row from column data. initView pairs the first entries of the data
 * list into a BlockItemGroup, then initContent binds each tile's name, background image and click
 * action. Tile images are registered with the activity's main scroll view and shown through it.
 * Without a second column, the right tile shows a fixed placeholder image and ignores taps.
 * Tapping a filled tile passes its column to the HomeColumnWidget created in the constructor.
 */
package com.music.base.ui.music.home.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.ColumnInfo;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.music.base.widget.AutoRecycleImageView;
import com.music.base.widget.ExScrollView;
import com.music.base.widget.HomeColumnWidget;
import com.smart.softclient.music.baseline.R;

import java.util.List;

/**
 * 首页隐藏栏目控件
 */
public class HomeHiddenWidget extends HomeBaseWidget {
    private static final String TAG = "HomeHiddenWidget";

    /**
     * Used only to perform the jump when a tile is tapped.
     */
    private HomeColumnWidget mHomeColumWidget;

    /**
     * Stays null when the data list is null or empty; otherwise its left block is always set.
     */
    private BlockItemGroup blockItem;

    public HomeHiddenWidget(final Context context, final List columnInfoLst,
            final CallbackHoster hoster) {
        super(context, columnInfoLst, hoster);
        mHomeColumWidget = new HomeColumnWidget(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.widget_home_hidden_layout;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected void initView(final View rootView) {
        List columnInfoLst = getDataList();
        if (null != columnInfoLst && !columnInfoLst.isEmpty()) {
            blockItem = createBlockItemGroup(columnInfoLst);
        }
        // initContent reads blockItem without a null check, so it expects at least one column in
        // the data list.
        initContent(rootView);
    }

    private ExScrollView getMainScroll() {
        // Casts the context to Activity, so the widget must be built with an activity whose layout
        // contains main_scroll.
        ExScrollView mMainScrollView = (ExScrollView) ((Activity) mContext)
                .findViewById(R.id.main_scroll);
        return mMainScrollView;
    }

    private void initContent(final View rootView) {
        View leftBlock = rootView.findViewById(R.id.left_block);
        AutoRecycleImageView leftBg = (AutoRecycleImageView) rootView.findViewById(R.id.left_bg);
        TextView leftBlockName = (TextView) rootView.findViewById(R.id.left_block_text);

        View rightBlock = rootView.findViewById(R.id.right_block);
        AutoRecycleImageView rightBg = (AutoRecycleImageView) rootView
                .findViewById(R.id.right_bg);
        TextView rightBlockName = (TextView) rootView.findViewById(R.id.right_block_text);

        // 设置栏目名称
        ColumnInfoEx leftInfoEx = blockItem.getLeftBlock();
        ColumnInfoEx rightInfoEx = blockItem.getRightBlock();

        ColumnInfo leftInfo = leftInfoEx.getColumnInfo();
        leftBlockName.setText(leftInfo.getColumnName());
        // 设置栏目背景图
        String leftXLargeIconUrl = AppTool.get360ImageUrl(leftInfo
                .getPictureInfo());
        leftBg.setOnlineImgUrl(leftXLargeIconUrl);
        leftBg.setDefaultImgResId(R.drawable.block_default);

        // The same scroll view is looked up once and shared by both tiles' images.
        ExScrollView mainScrollView = getMainScroll();
        mainScrollView.addListener(leftBg);
        leftBg.showImg(mainScrollView);

        leftBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group is read at click time rather than captured, so the jump uses whatever
                // left block the group holds then.
                mHomeColumWidget.doJump(blockItem.getLeftBlock());
            }
        });

        // Null when the data list had one entry or more than two.
        if (null == rightInfoEx) {
            rightBg.setDefaultImgResId(R.drawable.mall_more);
            // Unlike a filled tile, the placeholder image is not kept as a scroll listener; it
            // still shows mall_more as its default image.
            mainScrollView.removeListener(rightBg);
            rightBg.showImg(mainScrollView);
            rightBlock.setClickable(false);
        } else {
            // The right block is explicitly made visible only in the filled case.
            rightBlock.setVisibility(View.VISIBLE);

            ColumnInfo rightInfo = rightInfoEx.getColumnInfo();
            rightBlockName.setText(rightInfo.getColumnName());
            // 设置栏目背景图
            String rightXLargeIconUrl = AppTool.get360ImageUrl(rightInfo
                    .getPictureInfo());

            rightBg.setOnlineImgUrl(rightXLargeIconUrl);
            rightBg.setDefaultImgResId(R.drawable.block_default);

            mainScrollView.addListener(rightBg);
            rightBg.showImg(mainScrollView);

            rightBlock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHomeColumWidget.doJump(blockItem.getRightBlock());
                }
            });
        }
    }

    /**
     * Playlist names have no place in this row, so the override does nothing.
     */
    @Override
    protected void setPlayListName(final String playListName) {

    }

    /**
     * A null or empty list returns null. Only a list of exactly two fills the right block: one
     * entry gives left = entry 0 and right = null, while three entries give left = entry 0 and
     * right = null, leaving entries 1 and 2 unused.
     */
    public static HomeHiddenWidget.BlockItemGroup createBlockItemGroup(List<ColumnInfoEx> blockInfos) {
        HomeHiddenWidget.BlockItemGroup itemGroup = null;
        if (blockInfos != null && !blockInfos.isEmpty()) {
            itemGroup = new HomeHiddenWidget.BlockItemGroup();
            itemGroup.setLeftBlock(blockInfos.get(0));
            if (blockInfos.size() == 2) {
                itemGroup.setRightBlock(blockInfos.get(1));
            } else {
                itemGroup.setRightBlock(null);
            }
        }
        return itemGroup;
    }

    /**
     * The pair of columns shown by one row; rightBlock may be null, and initContent treats null as
     * the placeholder tile.
     */
    public static class BlockItemGroup {

        private ColumnInfoEx leftBlock;
        private ColumnInfoEx rightBlock;

        public ColumnInfoEx getLeftBlock() {
            return leftBlock;
        }

        public void setLeftBlock(ColumnInfoEx leftBlock) {
            this.leftBlock = leftBlock;
        }

        public ColumnInfoEx getRightBlock() {
            return rightBlock;
        }

        public void setRightBlock(ColumnInfoEx rightBlock) {
            this.rightBlock = rightBlock;
        }
    }
}
