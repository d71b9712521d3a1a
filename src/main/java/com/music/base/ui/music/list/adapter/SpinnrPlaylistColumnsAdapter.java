/*
 * Lays out playlist columns as a list whose rows each hold two square cover images side by side.
 * setData pairs the incoming ColumnInfoEx entries into BlockItemGroup rows through
 * createBlockItemGroup. When the count is odd, the last row gets a right placeholder whose
 * ColumnInfo is null, and getView hides that block. Block and image sizes are worked out once from
 * the screen width in the constructor and applied on every bind. Tapping a block opens
 * HomePlayListActivity with the column's id and title. The Context must be an Activity, because
 * both the constructor and the click handler cast it.
 */
package com.music.base.ui.music.list.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huawei.ambp.ability.image.ImageUtil;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.ActivityUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.ambp.ability.utils.system.SystemUtil;
import com.huawei.musiclogic.tools.image.LocalImageLoader;
import com.huawei.musiclogic.tools.image.OnlineImageLoader;
import com.huawei.musicsdk.request.bean.ColumnInfo;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.music.base.ui.music.home.detail.HomePlayListActivity;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/** 专辑图片展示 
 */
public class SpinnrPlaylistColumnsAdapter extends BaseAdapter {
    /** TAG */
    private static final String TAG = "SpinnrPlaylistColumnsAdapter";

    private Context mContext;
    
    /**
     * Each element is one row holding two columns, so getCount returns rows, not columns.
     */
    private List<BlockItemGroup> columnInfoList = new ArrayList<BlockItemGroup>();
    
    /**
     * Side length of each cover image in pixels, one dp smaller than the block holding it.
     */
    private int mImgSize = 0;
    
    /**
     * Measured in dp: the total horizontal width left over beside the two blocks in a row.
     */
    private final int BLANK_SIZE = 40;
    
    /**
     * Side length of each square block in pixels, so that two of them fill the screen width minus
     * BLANK_SIZE.
     */
    private int mImgBgSize = 0;
    
    public SpinnrPlaylistColumnsAdapter(Context mContext){
        this.mContext = mContext;
        // Casting to Activity throws ClassCastException if the adapter is built with any other
        // kind of Context.
        int width = SystemUtil.getScreenWidth((Activity)mContext);
        // For example, with a 1080 px screen and dip2px giving 120 px for 40 dp and 3 px for 1 dp:
        // block = (1080 - 120) / 2 = 480 px, and image = 480 - 3 = 477 px, using integer division.
        mImgBgSize = (width - ImageUtil.dip2px(mContext,BLANK_SIZE))/2;
        mImgSize = mImgBgSize-ImageUtil.dip2px(mContext, 1);
    }
    
    public void setData(List<ColumnInfoEx> columnInfoLst) 
    {
    	// Null or empty input returns before clearing, so the previous rows stay on screen;
    	// clearData is the way to empty the adapter.
    	if(columnInfoLst == null || columnInfoLst.isEmpty())
        {
            return;
        }
        columnInfoList.clear();
        
        // 两个一组进行分组
        if(createBlockItemGroup(columnInfoLst) != null)
        {
        	columnInfoList.addAll(createBlockItemGroup(columnInfoLst));
        }
        notifyDataSetChanged();
    }
    
    // 清除数据
    public void clearData(){
        if(null != columnInfoList){
            columnInfoList.clear();
            notifyDataSetChanged();
        }
    }
    
    /**
     * 构建ColumnInfoEx分组
     *
     * @param blockInfos 分组
     * @return 构建ColumnInfoEx分组
     */
    public static List<BlockItemGroup> createBlockItemGroup(List<ColumnInfoEx> blockInfos)
    {
        if(blockInfos == null || blockInfos.isEmpty())
        {
            Logger.d(TAG, "blockInfos is null");
            return null;
        }
        
        List<BlockItemGroup> group = new ArrayList<BlockItemGroup>();
        
        int blockSize = blockInfos.size();
        // Rounds up: 5 entries give (5 + 1) / 2 = 3 rows, and 4 entries give 2 rows.
        int blockLines = (blockSize + 1) / 2;
        for(int i = 0; i < blockLines; i++)
        {
            BlockItemGroup blockItem = new BlockItemGroup();
            
            blockItem.setLeftBlock(blockInfos.get(i * 2));
            
            // This is true only on the last row when the size is odd. With 5 entries, at i = 2, 2
            // * 2 + 1 = 5 equals the size, so index 4 goes left and a placeholder goes right.
            if(i * 2 + 1 == blockSize)
            {
                blockItem.setRightBlock(createEmptyBlockInfo());
            }
            else
            {
                blockItem.setRightBlock(blockInfos.get(i * 2 + 1));
            }
            
            group.add(blockItem);
        }
        return group;
    }
    
    /**
     * 构建空的ColumnInfoEx
     *
     * @return 构建空的ColumnInfoEx
     */
    private static ColumnInfoEx createEmptyBlockInfo()
    {
        // The null ColumnInfo is the marker that getView and clickPlayListItem check to treat the
        // block as empty.
        ColumnInfoEx blockInfo = new ColumnInfoEx();
        blockInfo.setColumnInfo(null);
        return blockInfo;
    }

    @Override
    public int getCount() {
        return columnInfoList == null ? 0 : columnInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return columnInfoList == null ? null : columnInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewhoHolder;
        if(null == convertView){
            mViewhoHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                R.layout.adapter_spinnr_playlist_column_item_layout, null);
            mViewhoHolder.leftBlock = convertView.findViewById(R.id.item_play_list_column_left_layout);
            mViewhoHolder.leftBg = (ImageView) convertView.findViewById(R.id.item_play_list_column_left_icon);
            mViewhoHolder.rightBlock = convertView.findViewById(R.id.item_play_list_column_right_layout);
            mViewhoHolder.rightBg = (ImageView) convertView.findViewById(R.id.item_play_list_column_right_icon);
            convertView.setTag(mViewhoHolder);
        }else{
            mViewhoHolder = (ViewHolder) convertView.getTag();
        }
        
        // Each bind writes the precomputed sizes into the view's existing layout params, so new
        // and recycled rows alike get the same square sizes.
        mViewhoHolder.leftBg.getLayoutParams().height = mImgSize;
        mViewhoHolder.leftBg.getLayoutParams().width = mImgSize;
        mViewhoHolder.rightBg.getLayoutParams().height = mImgSize;
        mViewhoHolder.rightBg.getLayoutParams().width = mImgSize;
        
        mViewhoHolder.leftBlock.getLayoutParams().height = mImgBgSize;
        mViewhoHolder.leftBlock.getLayoutParams().width = mImgBgSize;
        
        mViewhoHolder.rightBlock.getLayoutParams().height = mImgBgSize;
        mViewhoHolder.rightBlock.getLayoutParams().width = mImgBgSize;
        
        final BlockItemGroup itemGroup = (BlockItemGroup)getItem(position);
        // The left block always comes from the input list, so only the right block is checked for
        // the placeholder.
        ColumnInfoEx leftInfo = itemGroup.getLeftBlock();
        ColumnInfoEx rightInfo = itemGroup.getRightBlock();
        
        ColumnInfo leftColumnInfo = leftInfo.getColumnInfo();
        ColumnInfo rightColumnInfo = rightInfo.getColumnInfo();
        
        // 左边显示；
        PictureInfo leftPictureInfo = leftColumnInfo.getPictureInfo();
        
        // The large cover URL is loaded online when present; otherwise the local default drawable
        // fills the image.
        if (null != leftPictureInfo && !StringUtil.isNullOrEmpty(leftPictureInfo.getxLargeWapIconURL()))
        {
            OnlineImageLoader.displayImage(leftPictureInfo.getxLargeWapIconURL(),
                    mViewhoHolder.leftBg,
                    com.google.ads.conversiontracking.R.drawable.common_signin_btn_text_disabled_focus_light);
        }
        else
        {
            Logger.w(TAG, "initView, pictureInfo or url is null");
            LocalImageLoader.getInstance().displayImage(mViewhoHolder.leftBg,
                    com.google.ads.conversiontracking.R.drawable.common_signin_btn_text_disabled_focus_light);
        }
        
        if(rightColumnInfo == null){
            // INVISIBLE keeps the block's space in the layout, unlike GONE, so the lone left cover
            // keeps its place.
            mViewhoHolder.rightBlock.setVisibility(View.INVISIBLE);
        }else{
            // Set explicitly because a recycled row may have been hidden by an earlier odd last
            // row.
            mViewhoHolder.rightBlock.setVisibility(View.VISIBLE);
            // 右边显示；
            PictureInfo rightPictureInfo = rightColumnInfo.getPictureInfo();
            if (null != rightPictureInfo && !StringUtil.isNullOrEmpty(rightPictureInfo.getxLargeWapIconURL()))
            {
                OnlineImageLoader.displayImage(rightPictureInfo.getxLargeWapIconURL(),
                        mViewhoHolder.rightBg,
                        com.google.ads.conversiontracking.R.drawable.common_signin_btn_text_disabled_focus_light);
            }
            else
            {
                Logger.w(TAG, "initView, pictureInfo or url is null");
                LocalImageLoader.getInstance().displayImage(mViewhoHolder.rightBg,
                        com.google.ads.conversiontracking.R.drawable.common_signin_btn_text_disabled_focus_light);
            }
        }
        
        // 左边点击事件
        mViewhoHolder.leftBlock.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Uses the group captured at this bind, so a recycled row opens its current
                // column.
                clickPlayListItem(itemGroup.getLeftBlock());
            }
        });
        
        // 右边点击事件
        mViewhoHolder.rightBlock.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // For a placeholder this does nothing, because clickPlayListItem skips a null
                // ColumnInfo.
                clickPlayListItem(itemGroup.getRightBlock());
            }
        });
        
        return convertView;
    }

    /**
     * ListView 点击 跳转到2级页面
     * @param columnInfoEx ColumnInfoEx
     */
    private void clickPlayListItem(ColumnInfoEx columnInfoEx)
    {
        ColumnInfo columnInfo = columnInfoEx.getColumnInfo();
        
        // Skips the placeholder block that createEmptyBlockInfo built.
        if(columnInfo != null)
        {
            Bundle bundle = new Bundle();
            // HomePlayListActivity receives the id and title under these bundle keys.
            bundle.putString("column_key_id", columnInfo.getColumnID());
            bundle.putString("column_key_title", columnInfo.getColumnName());
            ActivityUtil.jumpToPage((Activity)mContext, HomePlayListActivity.class, bundle, false);
        }
    }
    
    class ViewHolder{
        View leftBlock;
        ImageView leftBg;
        View rightBlock;
        ImageView rightBg;
    }
    
    /**
     * Static and public so that createBlockItemGroup can build rows without an adapter instance;
     * either side may be a placeholder holding a null ColumnInfo.
     */
    public static class BlockItemGroup
    {
        private ColumnInfoEx leftBlock;
        
        private ColumnInfoEx rightBlock;

        public ColumnInfoEx getLeftBlock()
        {
            return leftBlock;
        }

        public void setLeftBlock(ColumnInfoEx leftBlock)
        {
            this.leftBlock = leftBlock;
        }

        public ColumnInfoEx getRightBlock()
        {
            return rightBlock;
        }

        public void setRightBlock(ColumnInfoEx rightBlock)
        {
            this.rightBlock = rightBlock;
        }
        
        
    }
}
