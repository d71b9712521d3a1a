/*
 * Backs the multi-select edit list of offline songs. setData fills the list of MusicItemData and
 * carries each item's selected flag over from the previous list when the download task id matches.
 * getView inflates or reuses a row, fills it through initView and wires clicks that flip the
 * item's flag, reporting each flip to the item-select callback when one is set. The owning screen
 * reads the outcome through isAllSelected, hasSelectItem, getDeleteList and getData, or sets every
 * flag at once through doAllChecked. Selection is stored on the MusicItemData objects themselves,
 * so the caller who passed them in sees the same flags.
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
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.detail.adapter.MultiEditMusicListAdapter;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线歌曲编辑的适配器
 * 
 * 
 */
public class OfflineEditItemAdapter extends BaseAdapter {
    /**
     * TAG日志标签
     */
    private static final String TAG = "OfflineEditItemAdapter";

    /**
     * 数据集合
     */
    private List<MusicItemData> mDownloadTasks = new ArrayList<MusicItemData>();

    /**
     * context
     */
    private Context mContext;

    /**
     * 处理结果回调
     */
    private Handler mHandler;

    /**
     * 视图管理器
     */
    private LayoutInflater mInflater;

    /**
     * GA对象
     */
    private GABean mGABean;

    /**
     * Told after each row toggle so the owner can recompute its select-all or delete state. It may
     * be null, in which case a toggle changes only the item.
     */
    private MultiEditMusicListAdapter.IItemSelectCallback mItemSelectCallback;

    /**
     * 构造方法
     * 
     * @param context
     *            context
     */
    public OfflineEditItemAdapter(Context context,
            MultiEditMusicListAdapter.IItemSelectCallback itemSelectCallback) {
        mContext = context;
        // Created once and reused by every getView call.
        mInflater = LayoutInflater.from(mContext);
        this.mItemSelectCallback = itemSelectCallback;
    }

    /**
     * 获取元素个数
     * 
     * @return 元素个数
     */
    @Override
    public int getCount() {
        return null == mDownloadTasks ? 0 : mDownloadTasks.size();
    }

    /**
     * 根据位置获取元素
     * 
     * @param position
     *            位置
     * @return 元素
     */
    @Override
    public Object getItem(int position) {
        // Not range-checked here, so a position outside 0..size-1 throws as List.get does.
        return null == mDownloadTasks ? null : mDownloadTasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids follow list order and shift when setData
        // changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already carries its ViewHolder as a tag, so the findViewById lookups run
        // only when a new row is inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_offlined_list_item,
                    null);
            holder = new ViewHolder();
            holder.selectedCheckBox = (CheckBox) convertView
                    .findViewById(R.id.delete_select_img);
            holder.playingTagIv = (ImageView) convertView
                    .findViewById(R.id.item_playing_tag);
            holder.musicNameTv = (TextView) convertView
                    .findViewById(R.id.item_music_name);
            holder.musicStateIv = (ImageView) convertView
                    .findViewById(R.id.item_music_state_icon);
            holder.singerNameTv = (TextView) convertView
                    .findViewById(R.id.item_music_singer);
            holder.moreLayout = (RelativeLayout) convertView
                    .findViewById(R.id.item_music_more_layout);
            holder.showLine = convertView.findViewById(R.id.music_list_divider_line);
            holder.showEditLine = convertView.findViewById(R.id.music_list_edit_divider_line);
            holder.showEditLastLine = convertView.findViewById(R.id.music_list_last_divider_line);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position is expected to be within 0..getCount()-1, since the item is read straight
        // from the list.
        MusicItemData musicData = mDownloadTasks.get(position);
        // The plain divider is always hidden in edit mode. Of the two edit dividers only the last
        // row shows the end line: with 5 items, position 4 shows showEditLastLine and positions 0
        // to 3 show showEditLine.
        holder.showLine.setVisibility(View.GONE);
        if (position == getCount() - 1) {
            holder.showEditLine.setVisibility(View.GONE);
            holder.showEditLastLine.setVisibility(View.VISIBLE);
        }
        else {
            holder.showEditLine.setVisibility(View.VISIBLE);
            holder.showEditLastLine.setVisibility(View.GONE);
        }
        initView(holder, musicData);

        final ViewHolder clickHolder = holder;

        // Listeners are set again on every bind because a recycled row may now show a different
        // item. Each listener captures this call's musicData, so a click toggles the item the row
        // currently shows.
        clickHolder.selectedCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox has already toggled itself on click. Flipping the model and then
                // setting the checkbox from it keeps the two in step.
                musicData.setSelected(!musicData.isSelected());
                clickHolder.selectedCheckBox.setChecked(musicData.isSelected());
                if (mItemSelectCallback != null) {
                    mItemSelectCallback.doSelectItemChanged();
                }
            }
        });

        // A tap anywhere on the row does the same toggle as tapping the checkbox.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                musicData.setSelected(!musicData.isSelected());
                clickHolder.selectedCheckBox.setChecked(musicData.isSelected());
                if (mItemSelectCallback != null) {
                    mItemSelectCallback.doSelectItemChanged();
                }
            }
        });
        return convertView;
    }

    /**
     * 设置全选或者全不选
     * 
     * @param ischecked
     *            是否全选
     */
    public void doAllChecked(boolean ischecked) {
        // Only the flags change here. Neither notifyDataSetChanged nor the select callback is
        // called, so the caller must refresh the list before the new checks appear.
        for (MusicItemData musicData : mDownloadTasks) {
            musicData.setSelected(ischecked);
        }
    }

    /**
     * 判断是否全选
     * @return
     */
    public boolean isAllSelected() {
        // Returns true for an empty list, since no item is unselected.
        for (MusicItemData musicData : mDownloadTasks) {
            if (!musicData.isSelected()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 初始化视图组件
     * 
     * @param holder
     *            视图持有者
     * @param musicData
     *            数据
     */
    private void initView(ViewHolder holder, MusicItemData musicData) {
        // If the task or its music is missing, the row is only logged. It keeps whatever text and
        // checkbox state the recycled view last showed.
        DownloadTask mDownloadTask = musicData.getDownloadTask();
        if ((null != mDownloadTask) && (null != mDownloadTask.getMusic())) {
            MusicContent music = mDownloadTask.getMusic();
            // A null or empty song name falls back to the unknown-music string.
            holder.musicNameTv.setText(StringUtil.isNullOrEmpty(music.getMusicName()) ? mContext
                    .getString(R.string.gui_common_pagefield_unknown_music) : music.getMusicName());

            String displaySingerName = AppTool.getArtistName(music);
            String displayAlbumName = AppTool.getAlbumName(music);
            // The second line reads "singer - album". With an empty artist and an album named X it
            // gives unknown-singer - X. With no album, the song name (or unknown-music) takes the
            // album's place.
            StringBuilder displayStr = new StringBuilder();
            displayStr.append(StringUtil.isNullOrEmpty(displaySingerName) ? mContext
                    .getString(R.string.gui_common_pagefield_unknown_singer) : displaySingerName);
            displayStr.append(" - ");
            if (!StringUtil.isNullOrEmpty(displayAlbumName)) {
                displayStr.append(displayAlbumName);
            }
            else {
                displayStr.append(StringUtil.isNullOrEmpty(music.getMusicName()) ? mContext
                        .getString(R.string.gui_common_pagefield_unknown_music) : music
                        .getMusicName());
            }
            holder.singerNameTv.setText(displayStr);

            // The state icon is shown only for club-exclusive tracks.
            holder.musicStateIv.setVisibility(music.isClubExclusiveFlag() ? View.VISIBLE
                    : View.GONE);
            // The more button is hidden but keeps its space (INVISIBLE, not GONE). The playing tag
            // is removed, and the checkbox is always shown and set from the model.
            holder.moreLayout.setVisibility(View.INVISIBLE);
            holder.playingTagIv.setVisibility(View.GONE);
            holder.selectedCheckBox.setVisibility(View.VISIBLE);
            holder.selectedCheckBox.setChecked(musicData.isSelected());
        }
        else {
            Logger.w(TAG, "initView, musicContent is null");
        }
    }

    /**
     * 获取数据
     * 
     * @return 数据
     */
    public List<MusicContent> getData() {
        // Builds a fresh list on each call and skips items whose task or music is null, so its
        // size can be smaller than getCount().
        List<MusicContent> playList = new ArrayList<MusicContent>();
        for (MusicItemData musicItemData : mDownloadTasks) {
            DownloadTask downloadTask = musicItemData.getDownloadTask();
            if (null != downloadTask) {
                MusicContent musicContent = downloadTask.getMusic();
                if (null != musicContent) {
                    playList.add(musicContent);
                }
            }
        }
        return playList;
    }

    /**
     * 获取删除歌曲列表
     * 
     * @return 删除歌曲列表
     */
    public List<DownloadTask> getDeleteList() {
        // Collects the task of each selected item in list order, one entry per selected item.
        List<DownloadTask> deleteList = new ArrayList<DownloadTask>();
        for (MusicItemData musicData : mDownloadTasks) {
            if (musicData.isSelected()) {
                deleteList.add(musicData.getDownloadTask());
            }
        }
        return deleteList;
    }

    /**
     * 判断是否有被选中项
     * @return
     */
    public boolean hasSelectItem() {
        // Stops at the first selected item and returns false for an empty list.
        for (MusicItemData musicData : mDownloadTasks) {
            if (musicData.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 视图持有者
     * 
     */
    public static class ViewHolder {
        /**
         * 删除选择图标
         */
        CheckBox selectedCheckBox;

        /**
         * 正在播放的标志图标
         */
        ImageView playingTagIv;

        /**
         * 歌曲名称
         */
        TextView musicNameTv;

        /**
         * 单曲图标
         */
        ImageView musicStateIv;

        /**
         * 歌手名称
         */
        TextView singerNameTv;

        /**
         * 更多布局
         */
        RelativeLayout moreLayout;

        /**
         * 分割线切换
         */
        View showLine;
        /**
         * 分割线切换
         */
        View showEditLine;
        /**
         * 末尾分割线切换
         */
        View showEditLastLine;
    }

    /**
     * 设置处理结果回调
     * 
     * @param handler
     *            处理结果回调
     */
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * 设置数据集
     * 
     * @param downloadTasks
     *            数据集
     */
    public void setData(List<MusicItemData> downloadTasks) {
        // Logs a size of 0 for a null argument.
        Logger.d(TAG, "setData, size: " + (null == downloadTasks ? 0 : downloadTasks.size()));
        // 保留旧数据的副本，用于恢复选中状态
        List<MusicItemData> tempTasks = new ArrayList<MusicItemData>(mDownloadTasks);
        // The old list is cleared only after being copied, so tempTasks still holds the old items
        // for the lookup below.
        mDownloadTasks.clear();
        if (downloadTasks != null) {
            for (MusicItemData musicData : downloadTasks) {
                // For each new item, the first old item with the same task id gives it its
                // selected flag. For example, if task 7 was checked before a refresh, the new
                // object for task 7 comes back checked. Items with no match or with a null task
                // keep the flag they arrived with. Each new item scans the whole old list.
                for (MusicItemData tempData : tempTasks) {
                    DownloadTask newTask = musicData.getDownloadTask();
                    DownloadTask oldTask = tempData.getDownloadTask();
                    if (newTask != null && oldTask != null
                            && newTask.getTaskId() == oldTask.getTaskId()) {
                        musicData.setSelected(tempData.isSelected());
                        break;
                    }
                }
                // Every new item is added whether or not a match was found, so the list ends up
                // the same size as the argument.
                mDownloadTasks.add(musicData);
            }
        }
        // Redraws the rows with the merged selection.
        notifyDataSetChanged();
    }

    /**
     * 设置GA对象
     * 
     * @param gaBean
     *            GA对象
     */
    public void setGABean(GABean gaBean) {
        mGABean = gaBean;
    }
}
