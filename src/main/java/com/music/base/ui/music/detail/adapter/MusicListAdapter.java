/*
 * Backs a song list in which each row shows the song name, the singer, the album (or the song name
 * as a fallback), an exclusive-flag icon, a now-playing marker and a download-status icon. In
 * normal mode, tapping a row builds a play list from all songs with content and starts it at the
 * tapped song. In edit mode, a tap toggles the item's selected flag instead. Selection lives on
 * the MusicItemData objects, so the checkbox, setCheckAll, doAllChecked, getSelectedIds,
 * getDeleteList and isAllSelected all share those same flags. setData and setIsEdit do not refresh
 * the list, so rows change only on the next bind, for example after notifyDataSetChanged.
 * Subclasses can replace the row layout and holder through createMainView and createViewHolder.
 */
package com.music.base.ui.music.detail.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.util.TextTool;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

public class MusicListAdapter extends BaseAdapter {
    
    private static final String TAG = "MusicListAdapter";
    
    protected LayoutInflater mInflater;
    
    /**
     * Player service fetched from LogicCenter in both constructors. It is used to start playback
     * and to read the name of the current play list.
     */
    private IPlayerLogic mPlayerLogic;
    
    private boolean mIsEdit = false;
    
    private String mPlayListName;
    
    /**
     * Public and mutable. Code that changes it directly bypasses setData's logging and copying.
     */
    public List<MusicItemData> mMusicList = new ArrayList<MusicItemData>();
    
    public Context mContext;
    
    private Handler mHandler;
    
    /**
     * Set from outside through setCurPlayMusic. Together with mPlayListName it decides which row
     * gets the playing marker.
     */
    private MusicPlayInfo curPlayMusic;
    
    /**
     * Only stored and returned by its accessors. Row binding does not read it.
     */
    private int curPlayPos = -1;
    
    private GABean mGAbean;
    
    /**
     * Only reached through its accessors. Row binding does not read it, so toggling it changes no
     * row.
     */
    public boolean isShowAlbum;
    
    private MusicMoreMgr.IPopupMenuItemClickListener mListener;
    
    public MusicListAdapter(Context context) {
        this.mContext = context;
        mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(
                LogicCenter.LogicType.PlayerLogic);
        mInflater = LayoutInflater.from(mContext);
    }
    
    /**
     * Same setup as the one-argument constructor, and it also keeps a menu item click listener.
     */
    public MusicListAdapter(Context context, MusicMoreMgr.IPopupMenuItemClickListener listener) {
        this.mContext = context;
        this.mListener = listener;
        mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(
                LogicCenter.LogicType.PlayerLogic);
        mInflater = LayoutInflater.from(mContext);
    }
    
    @Override
    public int getCount() {
        return mMusicList.size();
    }
    
    @Override
    public Object getItem(int position) {
        return mMusicList.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Hook for subclasses. The base version ignores the holder and inflates the default row. Any
     * replacement layout must contain every id looked up in getView, except item_main_checkbox,
     * because the checkbox is the only child checked for null later.
     */
    protected View createMainView(ViewHolder holder) {
        return mInflater.inflate(R.layout.adapter_music_list_item, null);
    }
    
    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        View view;
        ViewHolder viewHolder;
        // Only fresh rows run the lookups. Recycled rows take the holder back from the view tag.
        if (convertView == null) {
            viewHolder = createViewHolder();
            view = createMainView(viewHolder);
            viewHolder.playingTagIv = (ImageView) view.findViewById(R.id.item_playing_tag);
            viewHolder.musicNameTv = (TextView) view.findViewById(R.id.item_music_name);
            viewHolder.musicStateIv = (ImageView) view.findViewById(R.id.item_music_state_icon);
            viewHolder.downloadStateIv = (ImageView) view.findViewById(R.id.item_music_download_icon);
            viewHolder.singerNameTv = (TextView) view.findViewById(R.id.item_music_singer);
            viewHolder.connectLine = (TextView) view.findViewById(R.id.item_music_separation_img);
            viewHolder.albumNameTv = (TextView) view.findViewById(R.id.item_music_album);
            viewHolder.moreLayout = (RelativeLayout) view.findViewById(R.id.item_music_more_layout);
            viewHolder.moreIv = (ImageView) view.findViewById(R.id.item_music_more_btn);
            viewHolder.mCheckBox = (CheckBox) view.findViewById(R.id.item_main_checkbox);
            viewHolder.showLine = view.findViewById(R.id.music_list_divider_line);
            viewHolder.showLastLine = view.findViewById(R.id.music_list_last_divider_line);
            // Keeps the row root so that initView can attach the row click listener without being
            // given the view.
            viewHolder.convertView = view;
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        
        // Both dividers are set each time because a recycled row may carry the last-row state. For
        // example, with 3 songs only position 2 shows showLastLine.
        if (position == getCount() - 1) {
            viewHolder.showLine.setVisibility(View.GONE);
            viewHolder.showLastLine.setVisibility(View.VISIBLE);
        } else {
            viewHolder.showLine.setVisibility(View.VISIBLE);
            viewHolder.showLastLine.setVisibility(View.GONE);
        }
        initView(viewHolder, position);
        return view;
    }
    
    /**
     * Binds one row. When the item or its music content is null, it clears the row and its
     * listeners and returns early.
     */
    protected void initView(final ViewHolder holder, final int position) {
        // The row reads the item live from mMusicList at bind time, and the click listeners below
        // capture that item, so a toggle changes the shared object directly.
        final MusicItemData musicItemData = mMusicList.get(position);
        // Clears text, icons, animation and every listener, so a recycled row bound to a null item
        // neither shows the old song's data nor reacts to taps meant for it.
        if (musicItemData == null || musicItemData.getMusicContent() == null) {
            Logger.w(TAG, "initView, musicContent is null");
            holder.musicNameTv.setText("");
            holder.singerNameTv.setText("");
            holder.albumNameTv.setText("");
            holder.playingTagIv.setVisibility(View.GONE);
            holder.musicStateIv.setVisibility(View.GONE);
            holder.downloadStateIv.clearAnimation();
            holder.downloadStateIv.setVisibility(View.GONE);
            holder.moreLayout.setOnClickListener(null);
            holder.moreIv.setOnClickListener(null);
            holder.convertView.setOnClickListener(null);
            if (holder.mCheckBox != null) {
                holder.mCheckBox.setOnClickListener(null);
            }
            return;
        }
        
        MusicContent musicContent = musicItemData.getMusicContent();
        // 设置歌曲名
        holder.musicNameTv.setText(musicContent.getMusicName());
        TextTool.ellipsize(holder.musicNameTv);
        // 设置歌手
        String displaySingerName = musicItemData.getDisplaySingerName();
        holder.singerNameTv
               .setText(StringUtil.isNullOrEmpty(displaySingerName) ? mContext
                       .getString(R.string.gui_common_pagefield_unknown_singer) : displaySingerName);
        // 设置专辑
        String displayAlbumName = musicItemData.getDisplayAlbumName();
        // An empty display album name falls back to the song name. For example, a song "A" with no
        // album shows "A" in both text views.
        if (StringUtil.isNullOrEmpty(displayAlbumName)) {
            holder.albumNameTv.setText(musicContent.getMusicName());
        } else {
            holder.albumNameTv.setText(displayAlbumName);
        }
        // 设置标记
        boolean isMusicShowExclusive = musicContent.isClubExclusiveFlag();
        int musicExclusiveTagVisibility = isMusicShowExclusive ? View.VISIBLE : View.GONE;
        holder.musicStateIv.setVisibility(musicExclusiveTagVisibility);
        
        // The marker shows only when this list is the player's current list and the codes match.
        // See isCurPlayMusic.
        int musicPlayingTagVisibility = isCurPlayMusic(musicContent) ? View.VISIBLE : View.GONE;
        holder.playingTagIv.setVisibility(musicPlayingTagVisibility);
        
        // 对于更多按钮添加点击事件
        View.OnClickListener moreClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doClickMoreLayout(position);
            }
        };
        holder.moreLayout.setOnClickListener(moreClickListener);
        holder.moreIv.setOnClickListener(moreClickListener);
        // 设置是否勾选
        if (isEdit()) {
            holder.moreLayout.setVisibility(View.GONE);
            if (holder.mCheckBox != null) {
                holder.mCheckBox.setVisibility(View.VISIBLE);
                holder.mCheckBox.setChecked(musicItemData.isSelected() == true);
            }
        } else {
            holder.moreLayout.setVisibility(View.VISIBLE);
            if (holder.mCheckBox != null) {
                holder.mCheckBox.setVisibility(View.GONE);
            }
        }
        
        if (holder.mCheckBox != null) {
            holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    musicItemData.setSelected(!musicItemData.isSelected());
                    holder.mCheckBox.setChecked(musicItemData.isSelected() == true);
                    // Sends 2 when every item is selected after the toggle and 1 otherwise. For
                    // example, with 3 songs and 2 selected, checking the third sends 2, and
                    // unchecking any one then sends 1.
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(isAllSelected() ? 2 : 1);
                    }
                }
            });
        }
        
        // Reads isEdit at tap time, not at bind time, so switching modes changes what an
        // already-drawn row does even before it is rebound.
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (isEdit()) {
                    musicItemData.setSelected(!musicItemData.isSelected());
                    if (holder.mCheckBox != null) {
                        holder.mCheckBox.setChecked(musicItemData.isSelected() == true);
                    }
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(isAllSelected() ? 2 : 1);
                    }
                } else {
                    doPlay(position);
                }
            }
        });
        // A null status hides the icon and stops any spin left over from a recycled Downloading
        // row.
        DownloadTask.Status downloadState = musicItemData.getDownloadStatus();
        if (downloadState == null) {
            holder.downloadStateIv.clearAnimation();
            holder.downloadStateIv.setVisibility(View.GONE);
        } else {
            //设置下载图标
            switch (downloadState) {
                case Downloading:
                    holder.downloadStateIv.setImageResource(R.drawable.downloading);
                    // Only the Downloading state starts an animation. Every other branch calls
                    // clearAnimation, because a recycled row could still be spinning.
                    Animation rotateAnimation = AnimationUtils.loadAnimation(mContext,
                            com.google.ads.conversiontracking.R.id.demote_rfc822_hostnames);
                    holder.downloadStateIv.startAnimation(rotateAnimation);
                    holder.downloadStateIv.setVisibility(View.VISIBLE);
                    break;
                    
                // Paused, queued and failed downloads share the downloading icon, but it stays
                // still.
                case Paused:
                case Queuing:
                case Failed:
                    holder.downloadStateIv.setImageResource(R.drawable.downloading);
                    holder.downloadStateIv.clearAnimation();
                    holder.downloadStateIv.setVisibility(View.VISIBLE);
                    break;
                case Complete:
                    holder.downloadStateIv.setImageResource(R.drawable.downloaded);
                    holder.downloadStateIv.clearAnimation();
                    holder.downloadStateIv.setVisibility(View.VISIBLE);
                    break;
                // Any other status logs the value, makes the icon visible without setting a new
                // image, and stops the animation.
                default:
                    Logger.w(TAG, "initView, downloadState state: <" + downloadState + "|"
                            + musicItemData.getMusicContent() + ">");
                    holder.downloadStateIv.clearAnimation();
                    holder.downloadStateIv.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
    
    /**
     * Does nothing when no item has content. Otherwise it hands the whole list to the player with
     * the tapped song as the start.
     */
    public void doPlay(int position) {
        Logger.d(TAG, "doPlay");
        List<MusicContent> list = getData();
        if (list != null && list.size() > 0) {
            // The start index comes from MusicItemData.indexAmongMusic over mMusicList and the
            // position, not from the raw position, while getData leaves out items whose content is
            // null.
            MusicPlayList playList = MusicPlayList.genPlayListByMusicContent(mPlayListName, list,
                    MusicItemData.indexAmongMusic(mMusicList, position));
            mPlayerLogic.playMusic(playList);
        }
    }
    
    /**
     * Walks items in adapter order and skips null items and items whose content is null. An empty
     * adapter returns an empty list, never null.
     */
    public List<MusicContent> getData() {
        
        List<MusicContent> list = new ArrayList<MusicContent>();
        if (getCount() != 0) {
            for (int i = 0; i < getCount(); i++) {
                MusicItemData item = (MusicItemData) getItem(i);
                if (item != null) {
                    MusicContent musicContent = item.getMusicContent();
                    if (musicContent != null) {
                        list.add(musicContent);
                    }
                }
            }
        }
        return list;
    }
    
    /**
     * Returns a new list holding the same item objects. Adding to it or removing from it does not
     * touch the adapter, but changing an item's selected flag does.
     */
    public List<MusicItemData> getmMusicList() {
        List<MusicItemData>  itemDataLst = new ArrayList<MusicItemData>();
        itemDataLst.addAll(mMusicList);
        return itemDataLst;
    }
    
    public void setCurPlayMusic(MusicPlayInfo info) {
        curPlayMusic = info;
    }
    
    /**
     * Checks in order: the player's current list name must be non-empty and equal to this
     * adapter's name; the current music must be set and have a non-empty code; and that code must
     * equal the song's code. If any check fails, the result is false.
     */
    public boolean isCurPlayMusic(MusicContent musicContent) {
        String curPlayListName = mPlayerLogic.getCurPlayListName();
        if (StringUtil.isNullOrEmpty(curPlayListName) || !curPlayListName.equals(mPlayListName)) {
            return false;
        }
        if (curPlayMusic == null || StringUtil.isNullOrEmpty(curPlayMusic.getMusicCode())) {
            return false;
        }
        if (curPlayMusic.getMusicCode().equals(musicContent.getMusicCode())) {
            return true;
        }
        return false;
    }
    
    public void setCurPlayPos(int position) {
        this.curPlayPos = position;
    }
    
    public int getCurPlayPos() {
        return curPlayPos;
    }
    
    /**
     * @return the isEdit
     */
    public boolean isEdit() {
        return mIsEdit;
    }
    
    /**
     * @param isEdit the isEdit to set
     */
    public void setIsEdit(boolean isEdit) {
        this.mIsEdit = isEdit;
    }
    
    /**
     * A null argument empties the list. The size is logged before the list is replaced.
     */
    public void setData(List<MusicItemData> musiclist) {
        Logger.d(TAG, "setData, size: " + (musiclist == null ? 0 : musiclist.size()));
        mMusicList.clear();
        if (musiclist != null) {
            mMusicList.addAll(musiclist);
        }
    }
    
    /**
     * Sets every item's flag and then redraws. doAllChecked does the same without redrawing.
     */
    public void setCheckAll(boolean ischecked) {
        for (MusicItemData item : mMusicList) {
            item.setSelected(ischecked);
        }
        notifyDataSetChanged();
    }
    
    /**
     * Collects the codes of selected items that have content. Selected items without content are
     * left out here but still appear in getDeleteList.
     */
    public List<String> getSelectedIds() {
        List<String> ids = new ArrayList<String>();
        for (MusicItemData item : mMusicList) {
            if (item.isSelected() && item.getMusicContent() != null) {
                ids.add(item.getMusicContent().getMusicCode());
            }
        }
        return ids;
    }
    
    /**
     * Matches are gathered first and removed afterwards, because removing from mMusicList inside
     * the for-each loop would throw ConcurrentModificationException. A null or empty code list
     * returns before any redraw.
     */
    public void delDataByMusicCodes(List<String> musicCodeList) {
        if (musicCodeList == null || musicCodeList.isEmpty()) {
            return;
        }
        List<MusicItemData> delMusicDataList = new ArrayList<MusicItemData>();
        for (MusicItemData musicItemData : mMusicList) {
            if (musicItemData.getMusicContent() != null
                    && musicCodeList.contains(musicItemData.getMusicContent().getMusicCode())) {
                delMusicDataList.add(musicItemData);
            }
        }
        mMusicList.removeAll(delMusicDataList);
        notifyDataSetChanged();
    }
    
    public void setGABean(GABean ga) {
        mGAbean = ga;
    }
    
    public GABean getGABean() {
        return mGAbean;
    }
    
    /**
     * Returns every selected item in list order, including items whose content is null.
     */
    public List<MusicItemData> getDeleteList() {
        List<MusicItemData> list = new ArrayList<MusicItemData>();
        for (MusicItemData item : mMusicList) {
            if (item.isSelected()) {
                list.add(item);
            }
        }
        return list;
    }
    
    public void doAllChecked(boolean ischecked) {
        for (MusicItemData item : mMusicList) {
            item.setSelected(ischecked);
        }
    }
    
    /**
     * An empty list counts as all selected and returns true.
     */
    public boolean isAllSelected() {
        for (MusicItemData item : mMusicList) {
            if (!item.isSelected()) {
                return false;
            }
        }
        return true;
    }
    
    public void setHandler(Handler handler) {
        mHandler = handler;
    }
    
    public boolean isShowAlbum() {
        return isShowAlbum;
    }
    
    public void setShowAlbum(boolean isShowAlbum) {
        this.isShowAlbum = isShowAlbum;
    }
    
    public class ViewHolder {
        public TextView musicNameTv;
        public TextView albumNameTv;
        public ImageView playingTagIv;
        public ImageView downloadStateIv;
        public ImageView musicStateIv;
        public TextView singerNameTv;
        public TextView connectLine;
        public ImageView moreIv;
        public RelativeLayout moreLayout;
        public CheckBox mCheckBox;
        public View showLine;
        public View showLastLine;
        public View convertView;
    }
    
    /**
     * Opens the online "more" menu for the song at this position and passes the adapter's handler
     * and GA bean along. The item is read twice: once for the log and once for the call.
     */
    public void doClickMoreLayout(int position) {
        Logger.d(TAG, "doClickMoreLayout: " + mMusicList.get(position).getMusicContent().getMusicName());
        MusicItemData musicContentData = mMusicList.get(position);
        if (musicContentData != null && musicContentData.getMusicContent() != null) {
            MusicMoreMgr.getInstance().showOnlineMusicMore(mContext, musicContentData.getMusicContent(), mHandler, mGAbean);
        }
    }
    public String getPlayListName() {
        return mPlayListName;
    }
    
    /**
     * Must match the player's current list name for any row to show the playing marker. It is also
     * the name given to play lists built by doPlay.
     */
    public void setPlayListName(String playListName) {
        this.mPlayListName = playListName;
    }
}
