/*
 * Feeds a ListView of playlist rows from MyMusicListData entries, each rendered either as an "add
 * playlist" row or as a user playlist row. setData and updateListName both change the same
 * mDataList that getCount, getItem and getView read. getView inflates or reuses a row, keeps its
 * child views in a ViewHolder, sets the divider for the last row, and then calls showView, which
 * picks a renderer from the entry's sub-type. Taps and long presses on a row do nothing here
 * beyond posting Messages to the Handler the caller supplied, so the caller decides what they
 * mean.
 */
package com.music.base.ui.mymusic.myplaylist.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.tools.image.LocalImageLoader;
import com.huawei.musiclogic.tools.image.OnlineImageLoader;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.PlayListInfo;
import com.music.base.ui.mymusic.main.adapter.MyMusicListData;
import com.music.base.util.TextTool;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * MyPlaylistAdapter.
 * 
 */
public class MyPlaylistAdapter extends BaseAdapter {
    private static final String TAG = MyPlaylistAdapter.class.getSimpleName();

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * Backing list owned by the adapter: it is only cleared and refilled, never replaced, so the
     * caller's list is not kept, only its elements.
     */
    private List<MyMusicListData> mDataList = new ArrayList<MyMusicListData>();

    /**
     * Receives every row event: message 0 from the add row, and messages 2 and 3 carrying the
     * tapped entry in obj from a playlist row's click and long press.
     */
    private Handler mHandler;

    public MyPlaylistAdapter(Context context, Handler handler) {
        mContext = context;

        mHandler = handler;

        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever entries are added or removed.
        return position;
    }

    /**
     * Replaces the contents, and null or empty input leaves the adapter empty. Unlike
     * updateListName it does not call notifyDataSetChanged, so the caller must do that before the
     * list redraws.
     */
    public void setData(List<MyMusicListData> dataList) {
        mDataList.clear();
        if (dataList != null && !dataList.isEmpty()) {
            mDataList.addAll(dataList);
        }
    }

    /**
     * Renames the first entry whose playlist ID matches, skipping entries without playlist info
     * such as the add row, then redraws. A null or empty ID returns without a redraw, while an ID
     * that matches nothing still redraws.
     */
    public void updateListName(String playListID, String newPlayListName) {
        if (StringUtil.isNullOrEmpty(playListID)) {
            return;
        }

        for (MyMusicListData musicListData : mDataList) {
            if (musicListData.getmSelflistInfo() != null
                    && playListID.equals(musicListData.getmSelflistInfo().getPlayListID())) {
                musicListData.getmSelflistInfo().setPlayListName(newPlayListName);
                break;
            }
        }

        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        /* 判断convertView的状态，来复用convertView(以前创建的) */
        View view;
        // The holder is stored as the row's tag, so a recycled row reuses its looked-up views
        // instead of calling findViewById again.
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the item root's own layout_ attributes are not
            // applied.
            view = mInflater.inflate(R.layout.adapter_myplaylist_list_item, null);
            holder = new ViewHolder();
            holder.mainLayout = view.findViewById(R.id.myplaylist_list_item_main_layout);
            holder.normalLayout = (RelativeLayout) view.findViewById(R.id.myplaylist_list_item_normal_layout);
            holder.normalIconIV = (ImageView) view.findViewById(R.id.myplaylist_list_item_normal_icon);
            holder.normalMainTV = (TextView) view.findViewById(R.id.myplaylist_list_item_normal_text_main);
            holder.normalSubIV = (ImageView) view.findViewById(R.id.myplaylist_list_item_normal_text_sub_icon);
            holder.normalSubTV = (TextView) view.findViewById(R.id.myplaylist_list_item_normal_text_sub_text);
            holder.normalTipIV = (ImageView) view.findViewById(R.id.myplaylist_list_item_normal_tip);
            holder.normalCountTV = (TextView) view.findViewById(R.id.myplaylist_list_item_normal_count);
            holder.showLine = view.findViewById(R.id.myplaylist_list_item_line);
            holder.showLastLine = view.findViewById(R.id.myplaylist_list_item_last_line);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // Both dividers are set on every call because a recycled row may carry the other state.
        // For example, with 5 entries only position 4 shows showLastLine and hides showLine.
        if (position == getCount() - 1) {
            holder.showLine.setVisibility(View.GONE);
            holder.showLastLine.setVisibility(View.VISIBLE);
        } else {
            holder.showLine.setVisibility(View.VISIBLE);
            holder.showLastLine.setVisibility(View.GONE);
        }

        MyMusicListData curPosData = (MyMusicListData) getItem(position);
        showView(curPosData, holder);

        return view;
    }

    private void showView(MyMusicListData curPosData, ViewHolder holder) {
        holder.normalLayout.setVisibility(View.VISIBLE);

        switch (curPosData.getNormalSubType()) {
            case addselflist:
                showAddSelflistItem(curPosData, holder);
                break;
            case selflist:
                showSelflistItem(curPosData, holder);
                break;
            default:
                ;
                // 其他不处理
        }
    }

    // 添加歌单
    private void showAddSelflistItem(final MyMusicListData curPosData, ViewHolder holder) {
        // Click listeners go on the main layout, so the whole row is the touch target.
        View view = holder.mainLayout;// myplaylist_list_item_main_layout
        holder.normalIconIV.setImageResource(R.drawable.icon_add);
        holder.normalMainTV.setText(R.string.gui_mymusic_pagefield_add_new_playlist);
        // Hides the sub, tip and count content a recycled playlist row may still show.
        holder.normalSubTV.setVisibility(View.GONE);
        holder.normalSubIV.setVisibility(View.GONE);
        holder.normalTipIV.setVisibility(View.GONE);
        holder.normalCountTV.setText("");

        // Clears any long-press handler left by a playlist row that used this view before.
        view.setOnLongClickListener(null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.sendEmptyMessage(0);
            }
        });

    }

    // 歌单
    private void showSelflistItem(final MyMusicListData curPosData, ViewHolder holder) {
        View view = holder.mainLayout;// myplaylist_list_item_main_layout

        final PlayListInfo playListInfo = curPosData.getmSelflistInfo();
        if (playListInfo != null) {
            // TipsMgr decides per playlist ID whether the tip badge appears.
            boolean isShowTip = TipsMgr.getInstance().getTip(TipsMgr.TipType.mymusic_selflist_tip,
                    playListInfo.getPlayListID());
            if (isShowTip) {
                // 显示图标
                holder.normalTipIV.setVisibility(View.VISIBLE);
            } else {
                holder.normalTipIV.setVisibility(View.GONE);
            }

            // When AppTool yields no URL, the local default image is shown; otherwise the online
            // loader is used, with the same default as its fallback image.
            String picUrl = AppTool.get120ImageUrl(playListInfo.getPicture());
            if(null == picUrl) {
                LocalImageLoader.getInstance().displayImage(holder.normalIconIV, R.drawable.myplaylist_playlist_default);
            } else {
                OnlineImageLoader.displayImage(picUrl, holder.normalIconIV,
                        R.drawable.myplaylist_playlist_default);
            }
            holder.normalMainTV.setText(playListInfo.getPlayListName());
            TextTool.ellipsize(holder.normalMainTV);
            // Converted to a String because setText(int) would treat the count as a string
            // resource id.
            holder.normalCountTV.setText(Integer.toString(playListInfo.getContentCount()));
            holder.normalSubTV.setVisibility(View.VISIBLE);

            // 离线音乐图标,离线可用信息
            if (curPosData.getOfflineSongsNum() > 0) {
                holder.normalSubIV.setVisibility(View.VISIBLE);
                holder.normalSubIV.setBackgroundResource(R.drawable.downloaded);
                holder.normalSubTV.setText(String.format(
                        mContext.getString(curPosData.getOfflineSongsNum() > 1 ? R.string.gui_mymusic_pagefield_selflist_offline_available
                                : R.string.gui_mymusic_pagefield_selflist_offline_available_single),
                        curPosData.getOfflineSongsNum()));
            } else {
                holder.normalSubIV.setVisibility(View.GONE);
                holder.normalSubTV.setText(R.string.gui_mymusic_pagefield_selflist_no_offline_available);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // obtainMessage takes a Message from the pool already targeted at mHandler,
                    // and obj carries the entry to the receiver.
                    Message msg = mHandler.obtainMessage(2);
                    msg.obj = curPosData;
                    mHandler.sendMessage(msg);
                }
            });

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // the row menu: rename or delete
                    Message msg = mHandler.obtainMessage(3);
                    msg.obj = curPosData;
                    mHandler.sendMessage(msg);
                    // Returning true consumes the long press, so no click opens the list on release.
                    return true;
                }
            });
        }

    }

    /**
     * Per-row cache of child views, created once per inflated row and read back through the view
     * tag.
     */
    private class ViewHolder {
        View mainLayout;

        RelativeLayout normalLayout;

        ImageView normalIconIV;

        TextView normalMainTV;

        ImageView normalSubIV;

        TextView normalSubTV;

        ImageView normalTipIV;

        TextView normalCountTV;

        View showLine;

        View showLastLine;
    }
}
