/*
 * Binds MusicItemData rows to a song list that plays a track on tap and has an edit mode for
 * multi-selection. getView recycles rows through a ViewHolder, and initView fills in the name,
 * singer, album, an exclusive-content icon and a now-playing tag, showing either the more button
 * or a checkbox depending on mIsEdit. The playing tag depends on state set from outside:
 * setPlayListName names this list and setCurPlayMusic gives the current track, and both are
 * compared against the player logic's current list name. Selection is stored in each
 * MusicItemData; every toggle is reported to the Handler from setHandler, and the selection
 * helpers read or remove the selected rows. doPlay builds a MusicPlayList from every row's
 * MusicContent and hands it to the player logic.
 */
package com.music.base.ui.music.home.detail.adapter;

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
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

public class HomeMusicListAdapter extends BaseAdapter {
    private static final String TAG = "HomeMusicListAdapter";
    public Context mContext;
    /**
     * Public, and changed in place by setData, delDataByMusicCodes and the selection methods;
     * getmMusicList returns a copy instead.
     */
    public List<MusicItemData> mMusicList = new ArrayList<MusicItemData>();
    public boolean isShowAlbum;
    private LayoutInflater mInflater;
    /**
     * Looked up once from LogicCenter when the adapter is created, and used both to start playback
     * and to read the name of the list now playing.
     */
    private IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.PlayerLogic);
    /**
     * Starts at -1 and is only written by setCurPlayPos and read by getCurPlayPos.
     */
    private int curPlayPos = -1;
    /**
     * Null until setCurPlayMusic is called, and while it is null no row shows the playing tag.
     */
    private MusicPlayInfo curPlayMusic;
    private boolean mIsEdit = false;
    /**
     * May be null. When set, it gets an empty message after each selection toggle and is also
     * passed to the more menu.
     */
    private Handler mHandler;
    private GABean mGAbean;
    /**
     * The name doPlay gives the play list, and the name isCurPlayMusic compares with the player's
     * current list; rows can only show as playing once it matches.
     */
    private String mPlayListName;

    public HomeMusicListAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mMusicList.size();
    }

    @Override
    public Object getItem(int index) {
        return mMusicList.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    public void setCurPlayPos(int playPos) {
        this.curPlayPos = playPos;
    }

    public int getCurPlayPos() {
        return curPlayPos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_music_list_item, null);
            holder = new ViewHolder();
            holder.playingTagIv = (ImageView) convertView.findViewById(R.id.item_playing_tag);
            holder.musicNameTv = (TextView) convertView.findViewById(R.id.item_music_name);
            holder.musicStateIv = (ImageView) convertView.findViewById(R.id.item_music_state_icon);
            holder.downloadStateIv = (ImageView) convertView
                    .findViewById(R.id.item_music_download_icon);
            holder.singerNameTv = (TextView) convertView.findViewById(R.id.item_music_singer);
            holder.connectLine = (TextView) convertView.findViewById(R.id.item_music_separation_img);
            holder.albumNameTv = (TextView) convertView.findViewById(R.id.item_music_album);
            holder.moreLayout = (RelativeLayout) convertView.findViewById(R.id.item_music_more_layout);
            holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.item_main_checkbox);
            // The root is kept in the holder so that initView can set the row click listener
            // without the convertView argument.
            holder.convertView = convertView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        initView(holder, position);
        return convertView;
    }

    protected void initView(ViewHolder holder, final int position) {
        // Reads the list directly, so position must lie within 0..getCount()-1.
        final MusicItemData musicItemData = mMusicList.get(position);
        // When the item or its music content is null, a warning is logged and the recycled
        // view's texts and click listeners are cleared.
        if(musicItemData != null && musicItemData.getMusicContent() != null) {
            ContentSimpleInfo contentSimpleInfo = musicItemData.getContentSimpleInfo();
            MusicContent musicContent = contentSimpleInfo.getMusicContent();
            holder.musicNameTv.setText(contentSimpleInfo.getContentName());
            String displaySingerName = AppTool.getArtistName(musicContent);
            // Singer text falls back from AppTool's artist name to the content description, then
            // to the unknown-singer string. For example, an empty artist name and an empty
            // description show gui_common_pagefield_unknown_singer.
            if (StringUtil.isNullOrEmpty(displaySingerName)) {
                displaySingerName = contentSimpleInfo.getContentDesc();
            }
            holder.singerNameTv
                    .setText(StringUtil.isNullOrEmpty(displaySingerName) ? mContext
                            .getString(R.string.gui_common_pagefield_unknown_singer) : displaySingerName);

            // Album text falls back to the content name when AppTool gives no album name.
            String displayAlbumName = AppTool.getAlbumName(musicContent);
            if (StringUtil.isNullOrEmpty(displayAlbumName)) {
                holder.albumNameTv.setText(contentSimpleInfo.getContentName());
            } else {
                holder.albumNameTv.setText(displayAlbumName);
            }
            // The state icon is shown only for content with the club-exclusive flag set.
            holder.musicStateIv
                    .setVisibility(musicContent.isClubExclusiveFlag() ? View.VISIBLE : View.GONE);

            if (this.isCurPlayMusic(musicContent)) {
                holder.playingTagIv.setVisibility(View.VISIBLE);
            } else {
                holder.playingTagIv.setVisibility(View.GONE);
            }

            // This listener captures the position, not the item, so it acts on whatever row sits
            // at that index when it is clicked.
            holder.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doClickMoreLayout(position);
                }
            });

            // Edit mode swaps the more button for a checkbox that mirrors the item's selected
            // flag. Outside edit mode the checkbox is hidden but keeps its listener.
            if (isEdit()) {
                holder.moreLayout.setVisibility(View.GONE);
                holder.mCheckBox.setVisibility(View.VISIBLE);
                holder.mCheckBox.setChecked(musicItemData.isSelected());
            } else {
                holder.moreLayout.setVisibility(View.VISIBLE);
                holder.mCheckBox.setVisibility(View.GONE);
            }

            holder.mCheckBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Selection is stored on the MusicItemData rather than on the checkbox, so a
                    // recycled view redraws it correctly on the next bind.
                    musicItemData.setSelected(!musicItemData.isSelected());
                    holder.mCheckBox.setChecked(musicItemData.isSelected());
                    // The handler gets 2 when this toggle leaves every row selected and 1
                    // otherwise. isAllSelected walks the whole list on each toggle.
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(isAllSelected() ? 2 : 1);
                }
            });

            holder.convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // In edit mode a row tap toggles selection exactly as the checkbox does;
                    // otherwise it plays the list starting from this row.
                    if (isEdit()) {
                        musicItemData.setSelected(!musicItemData.isSelected());
                        holder.mCheckBox.setChecked(musicItemData.isSelected());
                        if (mHandler != null)
                            mHandler.sendEmptyMessage(isAllSelected() ? 2 : 1);
                    } else {
                        doPlay(position);
                    }
                }
            });

        }else{
            holder.musicNameTv.setText("");
            holder.singerNameTv.setText("");
            holder.albumNameTv.setText("");
            holder.playingTagIv.setVisibility(View.GONE);
            holder.moreLayout.setOnClickListener(null);
            holder.mCheckBox.setOnClickListener(null);
            holder.convertView.setOnClickListener(null);
            Logger.w(TAG, "initView, musicContent is null");
        }
    }

    /**
     * 点击Item内容。最新是播放歌曲的动作。
     * 
     * @param pos
     *            点击的位置
     */
    public void doPlay(int pos) {
        // getData skips rows without music content, so the start index comes from
        // MusicItemData.indexAmongMusic over mMusicList rather than from the raw row position.
        List<MusicContent> playList = getData();

        // An empty result starts nothing, so a list with no playable rows ignores the tap.
        if (playList != null && playList.size() > 0) {
            MusicPlayList musicPlayList = MusicPlayList.genPlayListByMusicContent(mPlayListName, playList,
                    MusicItemData.indexAmongMusic(mMusicList, pos));
            mPlayerLogic.playMusic(musicPlayList);
        }
    }

    public List<MusicContent> getData() {
        // A new list is built on each call, and it is empty when the adapter has no rows.
        List<MusicContent> playList = new ArrayList<MusicContent>();
        if (this.getCount() == 0)
            return playList;

        for (int i = 0; i < this.getCount(); i++) {
            MusicItemData musicItemData = (MusicItemData) this.getItem(i);
            if (musicItemData != null) {
                MusicContent musicContent = musicItemData.getMusicContent();
                if (musicContent != null)
                    playList.add(musicContent);
            }
        }
        return playList;
    }

    public List<MusicItemData> getmMusicList() {
        // A new list holding the same item objects, so adding to or removing from it leaves the
        // adapter untouched, while selection changes on the items still show.
        List<MusicItemData> itemDataLst = new ArrayList<MusicItemData>();
        itemDataLst.addAll(mMusicList);
        return itemDataLst;
    }

    public void setCurPlayMusic(MusicPlayInfo musicPlayInfo) {
        this.curPlayMusic = musicPlayInfo;
    }

    public boolean isCurPlayMusic(MusicContent musicContent) {
        // Returns false unless the player is on a list whose name equals mPlayListName and the
        // current track has a music code. For example, with list A playing and this adapter named
        // B, matching codes still give false.
        String curPlayListName = mPlayerLogic.getCurPlayListName();
        if (StringUtil.isNullOrEmpty(curPlayListName) || !curPlayListName.equals(mPlayListName)
                || curPlayMusic == null || (StringUtil.isNullOrEmpty(curPlayMusic.getMusicCode()))) {
            return false;
        }

        // A row whose music code is null compares unequal here, so that row shows no tag.
        return curPlayMusic.getMusicCode().equals(musicContent.getMusicCode());
    }

    public boolean isEdit() {
        return mIsEdit;
    }

    /**
     * A mode change takes effect on the next bind, because this setter does not call
     * notifyDataSetChanged.
     */
    public void setIsEdit(boolean isEdit) {
        this.mIsEdit = isEdit;
    }

    /**
     * 设置数据并显示
     */
    public void setData(List<MusicItemData> musicList) {
        Logger.d(TAG, "setData, size: " + (musicList == null ? 0 : musicList.size()));
        // Clears and refills the adapter's own list; a null argument leaves it empty.
        mMusicList.clear();
        if (musicList != null) {
            mMusicList.addAll(musicList);
        }
        notifyDataSetChanged();
    }

    public void setCheckAll(boolean isChecked) {
        for (MusicItemData itemData : mMusicList) {
            itemData.setSelected(isChecked);
        }
        notifyDataSetChanged();
    }

    /**
     * Rows without music content are skipped here, but getDeleteList and isAllSelected still count
     * them.
     */
    public List<String> getSelectedIds() {
        List<String> selectedIds = new ArrayList<String>();
        for (MusicItemData musicData : mMusicList) {
            if (musicData.isSelected() && musicData.getMusicContent() != null) {
                selectedIds.add(musicData.getMusicContent().getMusicCode());
            }
        }
        return selectedIds;
    }

    public void delDataByMusicCodes(List<String> musicCodeList) {
        // A null or empty code list returns without touching the rows or notifying the view.
        if (musicCodeList != null && !musicCodeList.isEmpty()) {
            List<MusicItemData> delMusicDataList = new ArrayList<MusicItemData>();
            for (MusicItemData musicItemData : mMusicList) {
                if (musicItemData.getMusicContent() != null) {
                    if (musicCodeList.contains(musicItemData.getMusicContent().getMusicCode())) {
                        delMusicDataList.add(musicItemData);
                    }
                }
            }
            // Matches are gathered first and removed afterwards, because removing from mMusicList
            // inside the for-each loop would throw ConcurrentModificationException.
            mMusicList.removeAll(delMusicDataList);
            notifyDataSetChanged();
        }
    }

    public void setGABean(GABean bean) {
        this.mGAbean = bean;
    }

    public GABean getGABean() {
        return mGAbean;
    }

    public List<MusicItemData> getDeleteList() {
        List<MusicItemData> deleteList = new ArrayList<MusicItemData>();
        for (MusicItemData musicData : mMusicList) {
            if (musicData.isSelected()) {
                deleteList.add(musicData);
            }
        }
        return deleteList;
    }

    /**
     * Sets the same flags as setCheckAll but does not call notifyDataSetChanged, so the caller
     * must notify before the checkboxes show the change.
     */
    public void doAllChecked(boolean ischecked) {
        for (MusicItemData musicData : mMusicList) {
            musicData.setSelected(ischecked);
        }
    }

    public boolean isAllSelected() {
        // An empty list counts as all selected, so with zero rows this returns true.
        for (MusicItemData musicData : mMusicList) {
            if (!musicData.isSelected()) {
                return false;
            }
        }
        return true;
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    public boolean isShowAlbum() {
        return isShowAlbum;
    }

    public void setShowAlbum(boolean isShowAlbum) {
        this.isShowAlbum = isShowAlbum;
    }

    public class ViewHolder {
        public View convertView;
        public RelativeLayout moreLayout;
        public ImageView playingTagIv;
        public TextView musicNameTv;
        public ImageView musicStateIv;
        public ImageView downloadStateIv;
        public TextView singerNameTv;
        public TextView connectLine;
        public TextView albumNameTv;
        public CheckBox mCheckBox;
    }

    public void doClickMoreLayout(int position) {
        Logger.d(TAG, "doClickMoreLayout: " + mMusicList.get(position).getMusicContent().getMusicName());

        MusicItemData itemData = mMusicList.get(position);
        // Opens the online more menu for this song, passing the handler and GA bean the caller
        // set, either of which may still be null.
        if(itemData != null && itemData.getMusicContent() != null) {
            MusicMoreMgr.getInstance().showOnlineMusicMore(mContext,
                    itemData.getMusicContent(), mHandler, mGAbean);
        }
    }

    public String getPlayListName() {
        return mPlayListName;
    }

    public void setPlayListName(String mPlayListName) {
        this.mPlayListName = mPlayListName;
    }
}
