/*
 * Shows the offline albums, playlists and charts as rows with a cover, a name and the count of
 * finished songs. setData replaces the backing list and refreshes. Each bind attaches two
 * handlers: a tap opens OfflineDetailActivity with the item's id, name and type value as extras,
 * and a long press asks for confirmation before deleting that item's offline music. On confirm,
 * the dialog closes, the inherited showLoading is called and OfflineMusicMgr deletes by type and
 * id. The backing list is not changed by the delete itself; it changes only when setData is called
 * again.
 */
package com.music.base.ui.mymusic.offline.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.service.download.offline.OfflineMusicMgr;
import com.huawei.musiclogic.service.download.offline.bean.MusicOfflineInfo;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musiclogic.tools.image.LocalImageLoader;
import com.huawei.musiclogic.tools.image.OnlineImageLoader;
import com.huawei.musiclogic.tools.util.AppTool;
import com.music.base.ui.mymusic.offline.OfflineDetailActivity;
import com.music.base.util.DialogUtil;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 已缓冲专辑/歌单/排行适配器
 */
public class OfflinedPlaylistAdapter extends OfflineBaseAdapter {

	private static final String TAG = "OfflinedPlaylistAdapter";

	/**
	 * 视图Holder类
	 */
	private static class ViewHolder {
		ImageView iconImage;
		TextView nameText;
		TextView descText;
		View middleLine;
		View endLine;
		/**
		 * The row view is kept in the holder so that initView can attach the click handlers
		 * without being passed the view.
		 */
		View convertView;
	}

	private Context mContext;
	private LayoutInflater mInflater;

	/** 本地缓存音乐数据列表 */
	private List<MusicOfflineInfo> mOfflineInfoList = new ArrayList<MusicOfflineInfo>();

	public OfflinedPlaylistAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mOfflineInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions give null instead of throwing.
		return position < 0 || position >= mOfflineInfoList.size() ? null : mOfflineInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_offlined_album_list_item, null);
			holder = new ViewHolder();
			holder.convertView = convertView;
			holder.iconImage = (ImageView)convertView.findViewById(R.id.album_list_item_icon);
			// 歌单名
			holder.nameText = (TextView)convertView.findViewById(R.id.album_list_item_name);
			// 歌曲数量
			holder.descText = (TextView)convertView.findViewById(R.id.album_list_item_desc);
			holder.middleLine = convertView.findViewById(R.id.album_list_divider_line);
			holder.endLine = convertView.findViewById(R.id.album_list_divider_line_end);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		initView(position, holder);
		return convertView;
	}

	private void initView(int position, ViewHolder holder) {
		// The position must be in range, because the list is indexed directly here.
		final MusicOfflineInfo offlineInfo = mOfflineInfoList.get(position);
		// 如果url为空，则加载本地默认图标
		String imageUrl = AppTool.get120ImageUrl(offlineInfo.getPictureInfo());
		// With no usable cover URL the local loader shows the default drawable; otherwise the
		// online loader fetches the URL with the same drawable as its placeholder.
		if (StringUtil.isNullOrEmpty(imageUrl)) {
			Logger.w(TAG, "initView, pictureInfo or url is null");
			LocalImageLoader.getInstance().displayImage(holder.iconImage,
					com.google.ads.conversiontracking.R.drawable.common_signin_btn_text_disabled_focus_light);
		} else {
			OnlineImageLoader.displayImage(imageUrl, holder.iconImage,
					com.google.ads.conversiontracking.R.drawable.common_signin_btn_text_disabled_focus_light);
		}

		// 设置歌单名字
		holder.nameText.setText(StringUtil.isNullOrEmpty(offlineInfo.getName())
				? mContext.getString(R.string.gui_common_pagefield_unknown)
				: offlineInfo.getName());

		// 设置歌单下歌曲数量
		int offlineCount = offlineInfo.getFinishedNum();
		String descText;
		// Counts of 0 or 1 use the singular format string and higher counts the plural one; for
		// example, 1 gives the singular text with 1 filled in, and 3 the plural text with 3.
		if (offlineCount <= 1) {
			descText = String.format(mContext.getString(R.string.gui_offline_pagefield_offline_song_unit_single), offlineCount);
		} else {
			descText = String.format(mContext.getString(R.string.gui_offline_pagefield_offline_song_unit), offlineCount);
		}
		holder.descText.setText(descText);

		// Only the last row shows the end divider. Both lines are set on every bind because rows
		// are recycled.
		boolean isEndItem = position >= getCount() - 1;
		holder.middleLine.setVisibility(isEndItem ? View.GONE : View.VISIBLE);
		holder.endLine.setVisibility(isEndItem ? View.VISIBLE : View.GONE);

		// 单击跳转到歌单
		holder.convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, OfflineDetailActivity.class);
				intent.putExtra("offline_id_key", offlineInfo.getId());
				intent.putExtra("offline_name_key", offlineInfo.getName());
				intent.putExtra("offline_type_key", offlineInfo.getOfflineType().getValue());
				mContext.startActivity(intent);
			}
		});

		// 长按删除歌单
		holder.convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				showMultiDelConfirmDialog(offlineInfo);
				// Returning true consumes the long press, so the tap handler does not also fire.
				return true;
			}
		});
	}

	/**
	 * 设置数据列表
	 */
	public void setData(List<MusicOfflineInfo> offlineInfoList) {
		// The caller's list is copied into the adapter's own list, so a null argument empties the
		// adapter.
		mOfflineInfoList.clear();
		if (offlineInfoList != null) {
			mOfflineInfoList.addAll(offlineInfoList);
		}
		notifyDataSetChanged();
	}

	/**
	 * 删除确认提示弹框
	 * @param offlineInfo 离线音乐信息
	 */
	private void showMultiDelConfirmDialog(final MusicOfflineInfo offlineInfo) {
		// A non-empty configured text takes precedence over the built-in confirmation string.
		String message = ConfigMgr.getInstance().getString("deleteofflinedplaylists_tips");
		if (StringUtil.isNullOrEmpty(message)) {
			message = mContext.getResources().getString(R.string.gui_offline_pagefield_delete_playlist_confirm);
		}
		android.content.DialogInterface.OnClickListener okClick = new OnDialogClickListenerWithGA(
				"delete", "ok") {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The superclass call runs the GA listener's own click handling before the dialog
				// is dismissed.
				super.onClick(dialog, which);
				dialog.dismiss();
				showLoading();
				// Deletes all offline music of this item by its type and id; the rows shown here
				// stay until new data is set.
				OfflineMusicMgr.getInstance().deleteOfflineMusics(offlineInfo.getOfflineType(), offlineInfo.getId());
			}
		};
		DialogUtil.showAlertDialog(mContext, null, message, okClick, GABean.genDialogBtnGA("Offline", null));
	}

}
