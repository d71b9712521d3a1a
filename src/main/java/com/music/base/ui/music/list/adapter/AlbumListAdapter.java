/*
 * Lays out albums two per row for a list: setData turns a flat album list into BlockItemGroup
 * pairs and getView binds each pair to a left and a right cell. When the album count is odd, the
 * last pair's right slot holds a placeholder album with code "-1", which getView hides. Cell and
 * image sizes are worked out from the screen width on the first bind and reused afterwards.
 * Tapping a cell opens AlbumDetailActivity with the album's code, name, larger image URL and
 * artist name as extras.
 */
package com.music.base.ui.music.list.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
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
import com.huawei.musiclogic.tools.image.LocalImageLoader;
import com.huawei.musiclogic.tools.image.OnlineImageLoader;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.music.base.ui.music.detail.AlbumDetailActivity;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑推荐列表适配器，每行显示两个专辑
 */
public class AlbumListAdapter extends BaseAdapter
{
    private static final String TAG = "AlbumListAdapter";
    
    //专辑信息列表
    private List<BlockItemGroup> albumsInfo = new ArrayList<BlockItemGroup>();
    
    private Context mContext;
    
    /**
     * Side of the album image in pixels; zero means not yet measured, and getView computes it
     * together with mImgBgSize on first use.
     */
    private int mImgSize = 0;
    
    /**
     * Horizontal space in dp taken off the screen width before the rest is split between the two
     * cells.
     */
    private final int BLANK_SIZE = 40;
    
    private int mImgBgSize = 0;
    
    /**
     * @param context mContext
     */
    public AlbumListAdapter(Context context)
    {
        this.mContext = context;
    }
    
    
    /**
     * setData
     * 
     * @param albumLst List<AlbumInfo>
     */
    public void setData(List<AlbumInfo> albumLst)
    {
        // Contents are replaced, not appended: the list is cleared first, and a null or empty
        // input leaves zero rows.
        if (albumsInfo == null)
        {
            albumsInfo = new ArrayList<BlockItemGroup>();
        }
        albumsInfo.clear();
        
        if (albumLst != null && !albumLst.isEmpty())
        {
            // The check above matters because createBlockItemGroup returns null for empty input,
            // and addAll cannot take null.
            albumsInfo.addAll(createBlockItemGroup(albumLst));
        }
        
        notifyDataSetChanged();
    }

    /**
     * @desc 清空data数据
     */
    public void clearData()
    {
        if(albumsInfo != null)
        {
            albumsInfo.clear();
            notifyDataSetChanged();
        }
    }
    
    /**
     * createBlockItemGroup
     * 
     * @param blockInfos List<AlbumInfo>
     * @return List<BlockItemGroup>
     */
    public static List<BlockItemGroup> createBlockItemGroup(List<AlbumInfo> blockInfos)
    {
        // Returns null for null or empty input, so callers must check before using the result.
        if (blockInfos == null || blockInfos.isEmpty())
        {
            return null;
        }

        List<BlockItemGroup> lst = new ArrayList<BlockItemGroup>();

        int albumsize = blockInfos.size();
        // Rounds up so an odd last album still gets its own row: 5 albums give (5+1)/2 = 3 rows, 4
        // albums give 2.
        int size = (albumsize+1)/2 ;
        for (int i = 0; i < size; i++)
        {
            BlockItemGroup item = new BlockItemGroup();
            item.setLeftBlock(blockInfos.get(i*2));
            // Only the last row can hit this. With 5 albums, row 2 takes album 4 on the left, and
            // 2*2+1 = 5 equals the size, so the right slot gets the placeholder.
            if((i*2+1) == albumsize)
            {
                item.setRightBlock(createEmptyBlockInfo());
            }else
            {
                item.setRightBlock(blockInfos.get(i*2+1));
            }
            lst.add(item);
        }
        return lst;
    }

    /**
     * createEmptyBlockInfo
     * 
     * @return AlbumInfo
     */
    private static AlbumInfo createEmptyBlockInfo()
    {
        // The "-1" code is the marker getView checks to hide the right cell; the name is never
        // seen because that cell is hidden.
        AlbumInfo empty = new AlbumInfo();
        empty.setAlbumCode("-1");
        empty.setAlbumName("waiting");
        return empty;
    }
    /**
     * getView
     * 
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder mViewhoHolder;
        // Rows are recycled: a fresh row is inflated and its views looked up once, then cached in
        // a ViewHolder on the view's tag.
        if (convertView == null)
        {
            mViewhoHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_album_list_layout,
                    null);
            
            mViewhoHolder.leftBlock = convertView.findViewById(R.id.item_album_block_left_layout);
            mViewhoHolder.leftImgBg = (RelativeLayout) convertView.findViewById(R.id.item_album_block_left_img_layout);
            mViewhoHolder.leftBg = (ImageView) convertView.findViewById(R.id.item_album_block_left_icon);
            mViewhoHolder.leftBlockName = (TextView) convertView
                    .findViewById(R.id.item_album_block_left_name);
            mViewhoHolder.leftBlockDesc = (TextView) convertView
                    .findViewById(R.id.item_album_block_left_descinfo);
            mViewhoHolder.leftViewer = (TextView) convertView
                    .findViewById(R.id.item_album_block_left_viewinfo);
            mViewhoHolder.rightBlock = convertView
                    .findViewById(R.id.item_album_block_right_layout);
            mViewhoHolder.rightImgBg = (RelativeLayout) convertView.findViewById(R.id.item_album_block_right_img_layout);
            mViewhoHolder.rightBg = (ImageView) convertView
                    .findViewById(R.id.item_album_block_right_icon);
            mViewhoHolder.rightBlockName = (TextView) convertView
                    .findViewById(R.id.item_album_block_right_name);
            mViewhoHolder.rightBlockDesc = (TextView) convertView
                    .findViewById(R.id.item_album_block_right_descinfo);
            mViewhoHolder.rightViewer = (TextView) convertView
                    .findViewById(R.id.item_album_block_right_viewinfo);
            mViewhoHolder.blank = convertView.findViewById(R.id.blank);
            convertView.setTag(mViewhoHolder);
        }
        else
        {
            mViewhoHolder = (ViewHolder) convertView.getTag();
        }

        // Needs mContext to be an Activity, since the screen width is read through its window
        // manager. Example: on a 1080px wide screen where dip2px gives 120 for 40dp and 3 for 1dp,
        // the background is (1080 - 120) / 2 = 480px and the image 477px.
        if (mImgSize == 0 || mImgBgSize == 0)
        {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
            // 背景边长为屏宽减去留白后一行两个平分
            mImgBgSize = (dm.widthPixels - ImageUtil.dip2px(mContext, BLANK_SIZE))/2;
            // 图片边长比背景小1dp
            mImgSize = mImgBgSize-ImageUtil.dip2px(mContext, 1);
            Logger.w(TAG, "getView | mImgSize=" + mImgSize);
        }

        // Fresh layout params are applied on every bind, including to recycled rows, so all cells
        // get the measured size; one params object serves both sides.
        RelativeLayout.LayoutParams imageBgParams = new RelativeLayout.LayoutParams(mImgBgSize, mImgBgSize);
        mViewhoHolder.leftImgBg.setLayoutParams(imageBgParams);
        mViewhoHolder.rightImgBg.setLayoutParams(imageBgParams);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mImgSize,
                mImgSize);
        mViewhoHolder.leftBg.setLayoutParams(params);
        mViewhoHolder.rightBg.setLayoutParams(params);
        final BlockItemGroup itemGroup = (BlockItemGroup) getItem(position);
        
        // The trailing blank view shows only under the last row, and a recycled row that used to
        // be last gets it hidden again.
        if (position == getCount()-1)
        {
            mViewhoHolder.blank.setVisibility(View.VISIBLE);
        } else
        {
            mViewhoHolder.blank.setVisibility(View.GONE);
        }

        AlbumInfo leftInfo = itemGroup.getLeftBlock();
        AlbumInfo rightInfo = itemGroup.getRightBlock();
        mViewhoHolder.leftBlockName.setText(leftInfo.getAlbumName());
        // The artist name falls back to the unknown-singer string when null or empty; the right
        // cell does the same below.
        String leftDisSingerName = AppTool.getArtistName(leftInfo);
        if (StringUtil.isNullOrEmpty(leftDisSingerName))
        {
            leftDisSingerName = mContext.getString(R.string.gui_common_pagefield_unknown_singer);
        }
        mViewhoHolder.leftBlockDesc.setText(leftDisSingerName);
        // The listen count string is parsed to a number before formatting.
        mViewhoHolder.leftViewer.setText(AppTool.formateListenTime(StringUtil.parseInt(leftInfo
                .getListenTimes(), true)));
        PictureInfo leftPictureInfo = leftInfo.getPictureInfo();
        String leftPictureURL = AppTool.get360ImageUrl(leftPictureInfo);
        // Missing picture info or an empty 360 image URL shows a local drawable; otherwise the
        // same drawable serves as the placeholder while the online image loads.
        if (leftPictureInfo == null || StringUtil.isNullOrEmpty(leftPictureURL))
        {
            Logger.w(TAG, "initView, pictureInfo or url is null");
            LocalImageLoader.getInstance().displayImage(mViewhoHolder.leftBg,
                    com.google.ads.conversiontracking.R.drawable.common_signin_btn_text_disabled_focus_light);
        }
        else
        {
            OnlineImageLoader.displayImage(leftPictureURL, mViewhoHolder.leftBg,
                    com.google.ads.conversiontracking.R.drawable.common_signin_btn_text_disabled_focus_light);
        }

        // INVISIBLE rather than GONE keeps the space of the right cell, and an invisible view
        // receives no taps. The placeholder is still bound below, though its text is never seen.
        if ("-1".equals(rightInfo.getAlbumCode()))
        {
            mViewhoHolder.rightBlock.setVisibility(View.INVISIBLE);
        }
        else
        {
            mViewhoHolder.rightBlock.setVisibility(View.VISIBLE);
        }
        mViewhoHolder.rightBlockName.setText(rightInfo.getAlbumName());

        String rightDisplaySingerName = AppTool.getArtistName(rightInfo);
        if (StringUtil.isNullOrEmpty(rightDisplaySingerName))
        {
            rightDisplaySingerName = mContext.getString(R.string.gui_common_pagefield_unknown_singer);
        }
        mViewhoHolder.rightBlockDesc.setText(rightDisplaySingerName);
        mViewhoHolder.rightViewer.setText(AppTool.formateListenTime(StringUtil.parseInt(
                rightInfo.getListenTimes(), true)));

        PictureInfo rightPictureInfo = rightInfo.getPictureInfo();
        String rightPictureUrl = AppTool.get360ImageUrl(rightPictureInfo);
        if (rightPictureInfo == null || StringUtil.isNullOrEmpty(rightPictureUrl))
        {
            Logger.w(TAG, "initView, pictureInfo or url is null");
            LocalImageLoader.getInstance().displayImage(mViewhoHolder.rightBg,
                    com.google.ads.conversiontracking.R.drawable.common_signin_btn_text_disabled_focus_light);
        }
        else
        {
            OnlineImageLoader.displayImage(rightPictureUrl, mViewhoHolder.rightBg,
                    com.google.ads.conversiontracking.R.drawable.common_signin_btn_text_disabled_focus_light);
        }

        // Listeners are reset on each bind and capture this row's itemGroup, so a recycled row
        // never opens the album it showed before.
        mViewhoHolder.leftBlock.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clickAlbumItem(itemGroup.getLeftBlock());
            }
        });
        mViewhoHolder.rightBlock.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clickAlbumItem(itemGroup.getRightBlock());
            }
        });

        return convertView;
    }
    
    /**
     * Cached child views of one row; the left and right sides have matching fields.
     */
    class ViewHolder
    {
        View leftBlock;
        RelativeLayout leftImgBg;
        ImageView leftBg;
        TextView leftBlockName;
        TextView leftBlockDesc;
        TextView leftViewer;
        View rightBlock;
        RelativeLayout rightImgBg;
        ImageView rightBg;
        TextView rightBlockName;
        TextView rightBlockDesc;
        TextView rightViewer;
        View blank;
    }

    /**
     * clickAlbumItem
     * 
     * @param albumInfo albumInfo
     */
    private void clickAlbumItem(AlbumInfo albumInfo)
    {
        String albumId = albumInfo.getAlbumCode();
        String albumName = albumInfo.getAlbumName();
        PictureInfo pictureInfo = albumInfo.getPictureInfo();
        // The detail screen gets the 600 image URL, while list cells use the 360 URL.
        String albumPhotoUrl = AppTool.get600ImageUrl(pictureInfo);
        String albumSingerName = AppTool.getArtistName(albumInfo);

        Intent intent = new Intent(mContext, AlbumDetailActivity.class);
        intent.putExtra("key_album_id", albumId);
        intent.putExtra("key_album_name", albumName);
        intent.putExtra("key_album_photourl", albumPhotoUrl);
        intent.putExtra("key_album_singer_name", albumSingerName);
        mContext.startActivity(intent);
    }

    /**
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount()
    {
        return albumsInfo == null ? 0 : albumsInfo.size();
    }

    /**
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position)
    {
        // Positions outside the current rows throw IndexOutOfBoundsException from the list.
        return albumsInfo == null ? null : albumsInfo.get(position);
    }

    /**
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position)
    {
        // The row position doubles as the item ID, so IDs are not stable across setData calls.
        return position;
    }

    

    /**
     * Pair of albums shown in one row; createBlockItemGroup always fills the left with a real
     * album and the right with the next album or the "-1" placeholder.
     */
    public static class BlockItemGroup
    {
        private AlbumInfo leftBlock;

        private AlbumInfo rightBlock;

        public AlbumInfo getLeftBlock()
        {
            return leftBlock;
        }

        public void setLeftBlock(AlbumInfo leftBlock)
        {
            this.leftBlock = leftBlock;
        }

        public AlbumInfo getRightBlock()
        {
            return rightBlock;
        }

        public void setRightBlock(AlbumInfo rightBlock)
        {
            this.rightBlock = rightBlock;
        }
    }
}
