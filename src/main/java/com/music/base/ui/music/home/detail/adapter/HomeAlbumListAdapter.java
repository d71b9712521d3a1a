/*
 * Lays out albums two per row. setData pairs the flat album list into BlockItemGroup rows through
 * createBlockItemGroup, and an odd tail is padded with a placeholder whose content ID is "-1".
 * getView sizes both image squares from the screen width once, fills the left and right halves,
 * hides the placeholder half and shows a trailing blank view on the last row. Tapping either half
 * opens the album detail screen for that album.
 */
package com.music.base.ui.music.home.detail.adapter;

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
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.music.base.ui.music.detail.AlbumDetailActivity;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

public class HomeAlbumListAdapter extends BaseAdapter{
	private static final String TAG = "HomeAlbumListAdapter";

	private Context mContext;
	/**
	 * Holds one entry per row, not per album; getCount and getItem index this list.
	 */
	private List<BlockItemGroup> albumsInfo = new ArrayList<BlockItemGroup>();

	/**
	 * Cached pixel sizes computed on the first getView; a value of 0 means they have not been
	 * computed yet.
	 */
	private int mImgSize = 0;
	private final int BLANK_SIZE = 40; //the block's blank size, in dip
	private int mImgBgSize = 0;


	public HomeAlbumListAdapter(Context mContext) {
		this.mContext=mContext;
	}

	/**
	 * 设置数据
	 * @param albumLst
	 */
	public void setData(List<ContentSimpleInfo> albumLst){
		albumsInfo.clear();
		// The empty check matters because createBlockItemGroup returns null for an empty list, and
		// addAll cannot take null.
		if(null!=albumLst && !albumLst.isEmpty()){
			albumsInfo.addAll(HomeAlbumListAdapter.createBlockItemGroup(albumLst));
		}
		notifyDataSetChanged();
	}

	/**
	 * 清空数据
	 */
	public void clearData() {
		if (albumsInfo != null) {
			albumsInfo.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * Group
	 * @param blockInfos
	 * @return
	 */
	public static List<BlockItemGroup> createBlockItemGroup(List<ContentSimpleInfo> blockInfos) {
		List<BlockItemGroup> groups = null;
		if(blockInfos != null && !blockInfos.isEmpty()){
			groups = new ArrayList<BlockItemGroup>();
			int blockSize = blockInfos.size();
			// Rounds up so an odd count still gets a last row: 5 albums give (5+1)/2 = 3 rows.
			int blockLines = (blockSize + 1) / 2;
			BlockItemGroup group = null;
			int rightPosition = 0;
			for (int i = 0; i < blockLines; i++) {
				group = new BlockItemGroup();
				group.setLeftBlock(blockInfos.get(i * 2));
				rightPosition = i*2 + 1;
				// Only the last row of an odd-sized list reaches this branch. With 5 albums, row 2
				// takes index 4 on the left, and index 5 equals the size, so the right half gets
				// the placeholder.
				if(rightPosition == blockSize) {
					group.setRightBlock(createEmptyBlockInfo());
				}else{
					group.setRightBlock(blockInfos.get(rightPosition));
				}
				groups.add(group);
			}
		}
		// Null when the input is null or empty.
		return groups;
	}

	private static ContentSimpleInfo createEmptyBlockInfo(){
		ContentSimpleInfo blockInfo = new ContentSimpleInfo();
		// The "-1" ID is the marker getView checks to hide the right half, so this placeholder's
		// name is set but never drawn.
		blockInfo.setContentID("-1");
		blockInfo.setContentName("waiting");
		return blockInfo;
	}

	/**
	 * One display row: an album on the left, and an album or the placeholder on the right.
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewhoHolder=null;
		// Views are looked up only when a row is inflated; recycled rows reuse the holder stored
		// in the tag.
		if(convertView==null){
			mViewhoHolder=new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_album_list_layout, null);
			mViewhoHolder.leftBlock=convertView.findViewById(R.id.item_album_block_left_layout);
			mViewhoHolder.leftImgBg=(RelativeLayout) convertView.findViewById(R.id.item_album_block_left_img_layout);
			mViewhoHolder.leftBg =(ImageView)convertView.findViewById(R.id.item_album_block_left_icon);
			mViewhoHolder.leftBlockName=(TextView)convertView.findViewById(R.id.item_album_block_left_name);
			mViewhoHolder.leftBlockDesc=(TextView)convertView.findViewById(R.id.item_album_block_left_descinfo);
			mViewhoHolder.leftViewer=(TextView)convertView.findViewById(R.id.item_album_block_left_viewinfo);
			mViewhoHolder.rightBlock=convertView.findViewById(R.id.item_album_block_right_layout);
			mViewhoHolder.rightImgBg=(RelativeLayout) convertView.findViewById(R.id.item_album_block_right_img_layout);
			mViewhoHolder.rightBg =(ImageView)convertView.findViewById(R.id.item_album_block_right_icon);
			mViewhoHolder.rightBlockName=(TextView)convertView.findViewById(R.id.item_album_block_right_name);
			mViewhoHolder.rightBlockDesc=(TextView)convertView.findViewById(R.id.item_album_block_right_descinfo);
			mViewhoHolder.rightViewer=(TextView)convertView.findViewById(R.id.item_album_block_right_viewinfo);
			mViewhoHolder.blank=convertView.findViewById(R.id.blank);
			convertView.setTag(mViewhoHolder);
		}else{
			mViewhoHolder=(ViewHolder)convertView.getTag();
		}


		// Computed once per adapter from the display width, and the cast requires the context to
		// be an Activity. The two columns share whatever width is left after a 40dp blank: if 40dp
		// is 120 px and 1dp is 3 px on a 1080 px screen, the frame is (1080 - 120) / 2 = 480 px
		// and the image is 480 - 3 = 477 px.
		if (0 == mImgSize || 0 == mImgBgSize) {
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) mContext).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			mImgBgSize = (dm.widthPixels - ImageUtil.dip2px(mContext, BLANK_SIZE))/2;
			mImgSize = mImgBgSize - ImageUtil.dip2px(mContext,1);
			Logger.w(TAG, "getView | mImgSize="+mImgSize);
		}

		// New layout params on each bind force both frames and both images to the cached square
		// sizes, whatever the layout file sets.
		RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(
				mImgBgSize,
				mImgBgSize);
		mViewhoHolder.leftImgBg.setLayoutParams(bgParams);
		mViewhoHolder.rightImgBg.setLayoutParams(bgParams);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				mImgSize,
				mImgSize);
		mViewhoHolder.leftBg.setLayoutParams(params);
		mViewhoHolder.rightBg.setLayoutParams(params);

		BlockItemGroup itemGroup=(BlockItemGroup)getItem(position);
		// The blank spacer shows only under the last row; other rows reset it to GONE because rows
		// are recycled.
		if(position==getCount()-1){
			mViewhoHolder.blank.setVisibility(View.VISIBLE);
		}else{
			mViewhoHolder.blank.setVisibility(View.GONE);
		}

		ContentSimpleInfo leftInfo=itemGroup.getLeftBlock();
		ContentSimpleInfo rightInfo=itemGroup.getRightBlock();
		mViewhoHolder.leftBlockName.setText(leftInfo.getContentName());
		mViewhoHolder.leftBlockDesc.setText(leftInfo.getContentDesc());
		mViewhoHolder.leftViewer.setText(AppTool.formateListenTime(leftInfo.getListenTimes()));
		
		PictureInfo leftPictureInfo = leftInfo.getPictureInfo();
		String leftLargeIconUrl = AppTool.get360ImageUrl(leftPictureInfo);
		// If the picture is missing or its 360-size URL is empty, the placeholder drawable is
		// loaded locally instead.
		if (leftPictureInfo != null && !StringUtil.isNullOrEmpty(leftLargeIconUrl)) {
            OnlineImageLoader.displayImage(leftLargeIconUrl,mViewhoHolder.leftBg,com.google.ads.conversiontracking.R.drawable.common_signin_btn_text_disabled_focus_light);
		} else {
		 	Logger.w(TAG, "initView, pictureInfo or url is null");
           LocalImageLoader.getInstance().displayImage(mViewhoHolder.leftBg,com.google.ads.conversiontracking.R.drawable.common_signin_btn_text_disabled_focus_light);
        }

		// INVISIBLE rather than GONE keeps the empty half's space so the left album stays in its
		// column; recycled rows are reset to VISIBLE.
		if ("-1".equals(rightInfo.getContentID())) {
			mViewhoHolder.rightBlock.setVisibility(View.INVISIBLE);
		}else{
			mViewhoHolder.rightBlock.setVisibility(View.VISIBLE);
		}

		mViewhoHolder.rightBlockName.setText(rightInfo.getContentName());
		mViewhoHolder.rightBlockDesc.setText(rightInfo.getContentDesc());
		mViewhoHolder.rightViewer.setText(AppTool.formateListenTime(rightInfo.getListenTimes()));

		PictureInfo rightPictureInfo = rightInfo.getPictureInfo();
		String rightLargeIconUrl = AppTool.get360ImageUrl(rightPictureInfo);
		if (rightPictureInfo != null && !StringUtil.isNullOrEmpty(rightLargeIconUrl)) {
			OnlineImageLoader.displayImage(rightLargeIconUrl, mViewhoHolder.rightBg,com.google.ads.conversiontracking.R.drawable.common_signin_btn_text_disabled_focus_light);
		} else {
		 	Logger.w(TAG, "initView, pictureInfo or url is null");
			LocalImageLoader.getInstance().displayImage(mViewhoHolder.rightBg,com.google.ads.conversiontracking.R.drawable.common_signin_btn_text_disabled_focus_light);
		}

		mViewhoHolder.leftBlock.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the group captured for this bind, so a recycled row opens its current
				// albums.
				clickAlbumItem(itemGroup.getLeftBlock());
			}
		});

		mViewhoHolder.rightBlock.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickAlbumItem(itemGroup.getRightBlock());


			}
		});

		return convertView;
	}

    /**
     * 点击专辑Item事件， 进入专辑详情页
     * @param albumInfo
     * @Description
     */
    private void clickAlbumItem(ContentSimpleInfo albumInfo) {
        // Passes the ID, the name, the 600-size image URL and the description, which is sent as
        // the singer name, to the album detail screen.
        String albumId = albumInfo.getContentID();
        String albumName = albumInfo.getContentName();
        PictureInfo pictureInfo = albumInfo.getPictureInfo();
        String albumPhotoUrl = AppTool.get600ImageUrl(pictureInfo);
        String albumSingerName = albumInfo.getContentDesc();

        Intent intent = new Intent(mContext, AlbumDetailActivity.class);

        intent.putExtra("key_album_id", albumId);
        intent.putExtra("key_album_name", albumName);
        intent.putExtra("key_album_photourl", albumPhotoUrl);
        intent.putExtra("key_album_singer_name", albumSingerName);

        mContext.startActivity(intent);
    }



	@Override
	public int getCount() {
		return albumsInfo == null ? 0 : albumsInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return albumsInfo == null ? null : albumsInfo
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	/**
	 * Holds the views of both halves plus the trailing blank, filled once for each inflated row.
	 */
	class ViewHolder{
		View leftBlock;
		View rightBlock;
		RelativeLayout leftImgBg;
		RelativeLayout rightImgBg;
		ImageView leftBg,rightBg;
		TextView leftBlockName;
		TextView leftBlockDesc;
		TextView leftViewer;

		TextView rightBlockName;
		TextView rightBlockDesc;
		TextView rightViewer;
		View blank;
	}


}
