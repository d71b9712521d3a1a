/*
 * Shows a list of video playlists, each row with a cover image and the list name, and opens that
 * playlist's detail screen on tap. setData replaces the adapter's own list and notifies the view.
 * getView reuses or inflates a row, fills it from the item's core info and picture, and binds the
 * click to that item.
 */
package com.music.base.ui.music.home.detail.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.tools.image.OnlineImageLoader;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.ListCoreInfo;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.music.base.ui.music.detail.VideoDetailActivity;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 适用于MV的专题列表
 * Adapter, 暂未实现分页
 */
public class FreeVideoListAdapter extends BaseAdapter {

	private static final String TAG = "ChartListAdapter";

	private Context mContext;

	private LayoutInflater mInflater;

	/**
	 * Owned copy that is never null; setData clears and refills it.
	 */
	private List<ListResultInfo> mListResultInfoList = new ArrayList<ListResultInfo>();

	public FreeVideoListAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return   mListResultInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mListResultInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewhoHolder = null;
		// Only a fresh row is inflated and has its child views cached in the tag; recycled rows
		// reuse that holder.
		if(null == convertView){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_free_videos_list_item, null);
			mViewhoHolder = new ViewHolder();
			mViewhoHolder.iconIv = (ImageView)convertView.findViewById(R.id.video_image);
			mViewhoHolder.nameTv = (TextView)convertView.findViewById(R.id.video_text);

			convertView.setTag(mViewhoHolder);
		}else{
			mViewhoHolder = (ViewHolder)convertView.getTag();
		}

		ListResultInfo listResultInfo = (ListResultInfo) getItem(position);
		if (listResultInfo != null) {
			// Captured as final so the click listener below opens the list bound in this pass.
			final ListCoreInfo listCoreInfo = listResultInfo.getCoreInfo();

			mViewhoHolder.nameTv.setText(listCoreInfo.getListName());

			PictureInfo pictureInfo = listResultInfo.getPicture();
			String middleIconUrl = AppTool.get120ImageUrl(pictureInfo);
			// Loads the 120-size image URL, with the playlist placeholder as the default image.
			OnlineImageLoader
					.displayImage(middleIconUrl, mViewhoHolder.iconIv, R.drawable.radio_default_playlist);

			// Set on each bind so a recycled row opens its current item.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickVideoListItem(listCoreInfo);
				}
			});
		}

		return convertView;

	}

	private void clickVideoListItem(ListCoreInfo listCoreInfo) {
		Intent intent = new Intent(mContext, VideoDetailActivity.class);
		// The detail screen receives the list code and the list name as key_videolist_id and
		// key_videolist_name.
		intent.putExtra("key_videolist_id", listCoreInfo.getListCode());
		intent.putExtra("key_videolist_name", listCoreInfo.getListName());

		mContext.startActivity(intent);
	}

	/**
	 * 设置数据
	 *
	 * @Description
	 */
	public void setData(List<ListResultInfo> listResultInfoList) {
		Logger.d(TAG, "setData, size: " + (listResultInfoList == null ? 0 : listResultInfoList.size()));

		// A null list empties the adapter, and the notify below redraws the rows in either case.
		mListResultInfoList.clear();
		if (listResultInfoList != null) {
			mListResultInfoList.addAll(listResultInfoList);
		}

		notifyDataSetChanged();
	}

    private class ViewHolder {
        ImageView iconIv;
        TextView nameTv;
    }

}
