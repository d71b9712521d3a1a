/*
 * Shows the downloaded songs as list rows, each a MusicItemData wrapping a DownloadTask, and
 * switches between a play mode and a multi-select edit mode. getView binds each recycled row
 * through initView. In edit mode, a tap on the row or its check box flips that item's selected
 * flag and posts 2 (all selected) or 1 (not all) to the host's Handler. Outside edit mode, a row
 * tap plays the whole list from that position. setData carries selection over by task id, and
 * getDeleteList and hasSelectItem read those flags. setIsEdit and setCurPlayMusic only store
 * state, so the list shows the change after the next notifyDataSetChanged.
 */
package com.music.base.ui.mymusic.offline.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 已离线歌曲适配器
 */
public class OfflinedMusicAdapter extends BaseAdapter {

	private static final String TAG = "OfflinedMusicAdapter";

	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * Row data in display order; it is also the source for playback, selection and deletion, and
	 * setData rebuilds it in place.
	 */
	private List<MusicItemData> mDownloadTasks = new ArrayList<>();

	/**
	 * Set by the host through setHandler; receives the selection-state messages and is handed on
	 * to the more-actions popup, and while null no messages are sent.
	 */
	private Handler mHandler;

	// 当前播放音乐，用于显示正在播放标识
	private MusicPlayInfo curPlayMusic;

	// 是否编辑
	private boolean mIsEdit;

	// 菜单点击监听事件
	private MusicMoreMgr.IPopupMenuItemClickListener mListener;
	// play logic
	private IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(
			LogicCenter.LogicType.PlayerLogic);
	// GABean
	private GABean mGABean;

	public OfflinedMusicAdapter(Context context, MusicMoreMgr.IPopupMenuItemClickListener listener) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mListener = listener;
	}

	@Override
	public int getCount() {
		return mDownloadTasks == null ? 0 : mDownloadTasks.size();
	}

	@Override
	public Object getItem(int position) {
		return mDownloadTasks == null ? null : mDownloadTasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		// ListView recycles rows, so a ViewHolder is built only for a fresh inflate and otherwise
		// read back from the view's tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_offlined_list_item, null);
			holder = new ViewHolder();
			holder.selectedCheckBox = (CheckBox) convertView.findViewById(R.id.delete_select_img);
			holder.playingTagIv = (ImageView) convertView.findViewById(R.id.item_playing_tag);
			holder.musicNameTv = (TextView) convertView.findViewById(R.id.item_music_name);
			holder.musicStateIv = (ImageView) convertView.findViewById(R.id.item_music_state_icon);
			holder.singerNameTv = (TextView) convertView.findViewById(R.id.item_music_singer);
			holder.moreLayout = (RelativeLayout) convertView.findViewById(R.id.item_music_more_layout);
			holder.showLine = convertView.findViewById(R.id.music_list_divider_line);
			holder.showLastLine = convertView.findViewById(R.id.music_list_last_divider_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the last row shows the end divider instead of the middle one; both are set on every
		// bind because a recycled row may have been last before.
		if (position == getCount() - 1) {
			// 最后一行，分割线处理
			holder.showLine.setVisibility(View.GONE);
			holder.showLastLine.setVisibility(View.VISIBLE);
		} else {
			holder.showLine.setVisibility(View.VISIBLE);
			holder.showLastLine.setVisibility(View.GONE);
		}
		final MusicItemData musicData = mDownloadTasks.get(position);
		initView(holder, musicData);
		final ViewHolder finalHolder = holder;
		// Listeners are reattached on every bind so that they close over this position's item and
		// not over the item the recycled row showed before.
		holder.selectedCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isEdit()) {
					musicData.setSelected(!musicData.isSelected());
					finalHolder.selectedCheckBox.setChecked(musicData.isSelected());
					if (mHandler != null) {
						// 2: 全部选中; 1: 未全部选中
						mHandler.sendEmptyMessage(isAllSelected() ? 2 : 1);
					}
				}
			}
		});
		// The whole row acts as a second toggle target in edit mode, repeating the check-box logic
		// so that tapping either gives the same state and message.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View view) {
				if (isEdit()) {
					musicData.setSelected(!musicData.isSelected());
					finalHolder.selectedCheckBox.setChecked(musicData.isSelected());
					if (mHandler != null) {
						// 2: 全部选中; 1: 未全部选中
						mHandler.sendEmptyMessage(isAllSelected() ? 2 : 1);
					}
				} else {
					// Passes the adapter position as the start index of a play list built from
					// every song in the adapter.
					doPlay(position);
				}
			}
		});
		return convertView;
	}

	/**
	 * 全选/全不选
	 * @param ischecked True表示全选，false表示全不选
	 */
	public void doAllChecked(boolean ischecked) {
		// Changes only the flags; the caller must refresh the list for the check boxes to show the
		// new state.
		for (MusicItemData musicData : mDownloadTasks) {
			musicData.setSelected(ischecked);
		}
	}

	/**
	 * 检查是否当前所有音乐均被选中
	 * @return TRUE: 所有音乐均被选中; FALSE: 有至少一首音乐未被选中
	 */
	public boolean isAllSelected() {
		for (MusicItemData musicData : mDownloadTasks) {
			if (!musicData.isSelected()) {
				return false;
			}
		}
		// Also reached on an empty list, so with no songs this reports true and the tap handlers
		// would post 2.
		return true;
	}

	public static class ViewHolder {
		ImageView musicStateIv;
		ImageView playingTagIv;
		RelativeLayout moreLayout;
		CheckBox selectedCheckBox;
		TextView musicNameTv;
		TextView singerNameTv;
		View showLine;
		View showLastLine;
	}

	/**
	 * Fills the text and icons of one row and sets which controls show for the current mode.
	 */
	private void initView(final ViewHolder holder, final MusicItemData musicData) {
		DownloadTask downloadTask = musicData.getDownloadTask();
		// A row without a task or song content is left with whatever it showed before, apart from
		// the dividers set in getView.
		if (downloadTask == null || downloadTask.getMusic() == null) {
			Logger.w(TAG, "initView, musicContent is null");
			return;
		}

		MusicContent musicContent = downloadTask.getMusic();

		// 设置歌曲名
		holder.musicNameTv.setText(StringUtil.isNullOrEmpty(musicContent.getMusicName())
				? mContext.getString(R.string.gui_common_pagefield_unknown_music)
				: musicContent.getMusicName());

		String displaySingerName = AppTool.getArtistName(musicContent);
		String displayAlbumName = AppTool.getAlbumName(musicContent);

		// 设置歌手
		StringBuilder displayStr = new StringBuilder();
		// The second line is "singer - album"; if there is no album the song name takes its place,
		// with the unknown-singer and unknown-song strings as fallbacks.
		displayStr.append(StringUtil.isNullOrEmpty(displaySingerName)
				? mContext.getString(R.string.gui_common_pagefield_unknown_singer) : displaySingerName);
		displayStr.append(" - ");
		if (!StringUtil.isNullOrEmpty(displayAlbumName)) {
			displayStr.append(displayAlbumName);
		} else {
			displayStr.append(StringUtil.isNullOrEmpty(musicContent.getMusicName())
					? mContext.getString(R.string.gui_common_pagefield_unknown_music) : musicContent.getMusicName());
		}
		holder.singerNameTv.setText(displayStr);

		// 设置icon
		holder.musicStateIv.setVisibility(musicContent.isClubExclusiveFlag() ? View.VISIBLE : View.GONE);
		// Edit mode hides the more button and the playing tag and shows the check box with the
		// stored flag; play mode does the reverse, with the tag shown only for the current song.
		if (mIsEdit) {
			holder.moreLayout.setVisibility(View.INVISIBLE);
			holder.playingTagIv.setVisibility(View.GONE);
			holder.selectedCheckBox.setVisibility(View.VISIBLE);
			holder.selectedCheckBox.setChecked(musicData.isSelected());
		} else {
			holder.moreLayout.setVisibility(View.VISIBLE);
			holder.selectedCheckBox.setVisibility(View.GONE);
			holder.playingTagIv.setVisibility(isCurPlayMusic(musicContent) ? View.VISIBLE : View.GONE);
		}
		// 添加更多操作事件
		holder.moreLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doClickMoreLayout(musicData);
			}
		});
	}

	/**
	 * 点击更多展开按钮，展开可选操作弹框
	 * @param musicItemData 当前点击适配器数据对象
	 */
	public void doClickMoreLayout(MusicItemData musicItemData) {
		// 展示音乐详情
		MusicMoreMgr.getInstance().showOfflinedMusicMore(mContext, musicItemData, mListener, mHandler, mGABean);
	}

	/**
	 * 播放歌曲
	 * @param pos 点击播放歌曲索引
	 */
	private void doPlay(final int pos) {
		// Builds a fresh song list on each tap and does nothing if it is empty.
		List<MusicContent> playList = getData();
		if (playList != null && playList.size() > 0) {
			MusicPlayList musicPlayList = MusicPlayList.genPlayListByMusicContent("", playList, pos);
			mPlayerLogic.playMusic(musicPlayList);
		}
	}

	/**
	 * Collects the song content of every item in order, skipping items whose task or content is
	 * null.
	 */
	public List<MusicContent> getData() {
		List<MusicContent> playList = new ArrayList<>();
		for (MusicItemData musicItemData : mDownloadTasks) {
			DownloadTask downloadTask = musicItemData.getDownloadTask();
			if (downloadTask != null) {
				MusicContent musicContent = downloadTask.getMusic();
				if (musicContent != null) {
					playList.add(musicContent);
				}
			}
		}
		return playList;
	}

	/**
	 * Returns the DownloadTask of each selected item in list order; an empty list means nothing is
	 * selected.
	 */
	public List<DownloadTask> getDeleteList() {
		List<DownloadTask> deleteList = new ArrayList<>();
		for (MusicItemData musicData : mDownloadTasks) {
			if (musicData.isSelected()) {
				deleteList.add(musicData.getDownloadTask());
			}
		}
		return deleteList;
	}

	public boolean hasSelectItem() {
		for (MusicItemData musicData : mDownloadTasks) {
			if (musicData.isSelected()) {
				return true;
			}
		}
		return false;
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	/**
	 * The playing tag compares against this music code on the next bind.
	 */
	public void setCurPlayMusic(MusicPlayInfo curPlayMusic) {
		this.curPlayMusic = curPlayMusic;
	}

	private boolean isCurPlayMusic(MusicContent musicContent) {
		// With no current song or an empty code, no row is marked as playing.
		if (curPlayMusic == null || StringUtil.isNullOrEmpty(curPlayMusic.getMusicCode())) {
			return false;
		}
		return curPlayMusic.getMusicCode().equals(musicContent.getMusicCode());
	}

	/**
	 * 设置是否处于编辑模式
	 * @param isEdit true: 处于编辑模式; false: 非编辑模式
	 */
	public void setIsEdit(boolean isEdit) {
		mIsEdit = isEdit;
	}

	/**
	 * 返回当前是否处于编辑模式
	 * @return True: 处于编辑模式; false: 非编辑模式
	 */
	public boolean isEdit() {
		return mIsEdit;
	}

	/**
	 * 设置数据列表
	 */
	public void setData(List<MusicItemData> tasks) {
		Logger.d(TAG, "setData, size: " + (tasks == null ? 0 : tasks.size()));

		// Snapshot of the old rows, taken before the clear, so that their selection can be looked
		// up by task id.
		List<MusicItemData> tempTasks = new ArrayList<>(mDownloadTasks);
		mDownloadTasks.clear();
		if (tasks != null) {
			for (MusicItemData musicData : tasks) {
				// The first old row with the same task id passes its selected flag to the new row.
				// For example, with old ids 5 (selected) and 7 (not) and new ids 7, 5 and 9, row 5
				// comes back selected, row 7 comes back unselected and row 9 keeps its own flag.
				for (MusicItemData tempData : tempTasks) {
					if (musicData.getDownloadTask() != null && tempData.getDownloadTask() != null
							&& musicData.getDownloadTask().getTaskId() == tempData.getDownloadTask().getTaskId()) {
						musicData.setSelected(tempData.isSelected());
						break;
					}
				}
				// New rows are added in the given order whether or not a match was found, so a
				// null list leaves the adapter empty.
				mDownloadTasks.add(musicData);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * 设置GABean
	 */
	public void setGABean(GABean gaBean) {
		mGABean = gaBean;
	}

}
