/*
 * Backs a multi-select song list in which each row is a MusicItemData carrying its own selection
 * flag. getView shows the song, singer and album names. Tapping either the checkbox or the whole
 * row flips the item's flag, syncs the checkbox and calls IItemSelectCallback so the host can
 * update its controls. isAllSelected, doAllChecked and getSelectedData read or write the same
 * flags, so the selection state lives in the data objects and survives view recycling.
 */
package com.music.base.ui.music.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐列表聚合，实体是MusicContent
 *
 */
public class MultiEditMusicListAdapter extends BaseAdapter {
    
    private final static String TAG = "MultiEditMusicListAdapter";
    
    private Context mContext;
    
    
    /**
     * Called after every single-row toggle, but not by doAllChecked.
     */
    private IItemSelectCallback mItemSelectCallback;
    
    /**
     * Holds the same MusicItemData objects the caller passed in; their selection flags are changed
     * in place.
     */
    private List<MusicItemData> mMusicList = new ArrayList<MusicItemData>();
    
    public MultiEditMusicListAdapter(Context context, IItemSelectCallback ItemSelectCallback) {
        mContext = context;
        mItemSelectCallback = ItemSelectCallback;
    }
    
    
    @Override
    public int getCount() {
        return mMusicList == null ? 0 : mMusicList.size();
    }

    @Override
    public Object getItem(int index) {
        return mMusicList == null ? null : mMusicList.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_multi_edit_list_item, null);
            holder = new ViewHolder();
            holder.selectedCheckBox = (CheckBox) convertView.findViewById(R.id.edit_item_select_img);
            holder.musicNameTv = (TextView) convertView.findViewById(R.id.edit_item_music_name);
            holder.singerNameTv = (TextView)convertView.findViewById(R.id.edit_item_music_singer);
            holder.connectLine = (TextView)convertView.findViewById(R.id.edit_item_music_connect_line);
            holder.albumNameTv = (TextView)convertView.findViewById(R.id.edit_item_music_album);
            holder.showLine = convertView.findViewById(R.id.music_list_divider_line);
            holder.showLastLine = convertView.findViewById(R.id.music_list_last_divider_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // The last row swaps the normal divider for the last-line divider; both are set each time
        // because rows are recycled.
        if ((position == getCount() -1)){
            holder.showLine.setVisibility(View.GONE);
            holder.showLastLine.setVisibility(View.VISIBLE);
        } else {
            holder.showLine.setVisibility(View.VISIBLE);
            holder.showLastLine.setVisibility(View.GONE);
        }
        
        // Final copies let the click listeners reach this row's holder and item.
        final ViewHolder selectedHolder = holder;
        final MusicItemData musicData = (MusicItemData) getItem(position);
        final MusicContent musicContent = musicData.getMusicContent();
        if (musicContent != null) {
            holder.musicNameTv.setText(musicContent.getMusicName());
            String displaySingerName = AppTool.getArtistName(musicContent);
            // An empty artist name falls back to the localized unknown-singer string.
            holder.singerNameTv.setText(StringUtil.isNullOrEmpty(displaySingerName) ? mContext.getString(R.string.gui_common_pagefield_unknown_singer) : displaySingerName);
            String displayAlbumName = AppTool.getAlbumName(musicContent);
            // An empty album name falls back to the song name.
            if (StringUtil.isNullOrEmpty(displayAlbumName)) {
                holder.albumNameTv.setText(musicContent.getMusicName());
            } else {
                holder.albumNameTv.setText(displayAlbumName);
            }
            // The checkbox is restored from the item's flag on each bind, because the view may
            // have shown another item before.
            holder.selectedCheckBox.setChecked(musicData.isSelected());
            holder.selectedCheckBox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The flag is flipped first and the checkbox is then set from it, so the view
					// always follows the data and not the checkbox's own toggle.
					musicData.setSelected(!musicData.isSelected());
					selectedHolder.selectedCheckBox.setChecked(musicData.isSelected());
					mItemSelectCallback.doSelectItemChanged();
				}
			});
            
            // Tapping anywhere on the row toggles the item the same way the checkbox does.
            convertView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    musicData.setSelected(!musicData.isSelected());
                    selectedHolder.selectedCheckBox.setChecked(musicData.isSelected());
                    mItemSelectCallback.doSelectItemChanged();
                }
            });
        }
        
        return convertView;
    }

    
    public static class ViewHolder {
        CheckBox selectedCheckBox;
        TextView musicNameTv;
        TextView singerNameTv;
        TextView connectLine;
        TextView albumNameTv;
        View showLine;
        View showLastLine;
    }

    
    public void setData(ArrayList<MusicItemData> musicList) {
        // A null or empty list keeps the current items and only refreshes the views.
        if (musicList == null || musicList.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        if (mMusicList != null) {
            mMusicList.clear();
            mMusicList.addAll(musicList);
        }
        notifyDataSetChanged();
    }
    
    /**
     * Returns true for an empty list, since no item is unselected.
     */
    public boolean isAllSelected(){
        for (MusicItemData musicItemData: mMusicList) {
            if (!musicItemData.isSelected()) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Sets every flag, then rebinds so the checkboxes follow; it does not call
     * IItemSelectCallback.
     */
    public void doAllChecked(boolean ischecked) {
        for (MusicItemData musicItemData: mMusicList) {
            musicItemData.setSelected(ischecked);
        }
        notifyDataSetChanged();
    }
    
    public interface IItemSelectCallback{
        void doSelectItemChanged();
    }
    
    /**
     * Returns the selected songs in list order as a new list.
     */
    public List<MusicContent> getSelectedData(){
        ArrayList<MusicContent> musicContentLst = new ArrayList<MusicContent>();
        for (MusicItemData musicItemData: mMusicList) {
            if (musicItemData.isSelected()) {
                musicContentLst.add(musicItemData.getMusicContent());
            }
        }
        return musicContentLst;
    }
    
}
