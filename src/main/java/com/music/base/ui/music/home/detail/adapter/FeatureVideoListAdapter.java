/*
 * Binds a list of content items, each wrapping a music-video record, to rows that show a
 * thumbnail, a title, the first artist and a star rating. setData copies the items into the
 * adapter's own list. getView reuses or inflates a row, attaches click handlers to the row and to
 * its more area, then fills the row through initView. Tapping a row either shows a roaming dialog
 * or opens the video player with the record serialized to JSON. Tapping the more area opens the
 * video more menu, and both tap paths share the GA bean set through setGABean.
 */
package com.music.base.ui.music.home.detail.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.image.LocalImageLoader;
import com.huawei.musiclogic.tools.image.OnlineImageLoader;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musiclogic.tools.util.NetworkOperatorUtil;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.NamePair;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.music.base.ui.app.player.PlayerMVActivity;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.util.DialogUtil;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 适用于MV的专题列表
 * Adapter, 暂未实现分页
 */
public class FeatureVideoListAdapter extends BaseAdapter {

    private static final String TAG = "FeatureVideoListAdapter";

    private Context mContext;

    /**
     * Owned backing list that setData clears and refills, so it is never null and getCount is 0
     * before the first setData.
     */
    private List<ContentSimpleInfo> mMusicList = new ArrayList<ContentSimpleInfo>();
    /**
     * Stays null until setGABean is called, and is passed as-is to both the roaming dialog and the
     * more menu.
     */
    private GABean mGAbean;

    public FeatureVideoListAdapter(Context context) {
        this.mContext = context;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewhoHolder = null;
        View view = null;
        // Only a fresh row is inflated and has its child views looked up; a recycled row already
        // carries its ViewHolder in its tag.
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_video_list_item, null);
            mViewhoHolder = new ViewHolder();
            mViewhoHolder.iconIv = (ImageView) view.findViewById(R.id.mv_list_item_image);
            mViewhoHolder.musicNameTv = (TextView) view.findViewById(R.id.mv_list_item_title_text);
            mViewhoHolder.singerNameTv = (TextView) view.findViewById(R.id.mv_list_item_sub_title_text);
            mViewhoHolder.musicScoreRb = (RatingBar) view.findViewById(R.id.mv_list_item_comment_score);
            mViewhoHolder.moreLayout = (RelativeLayout) view.findViewById(R.id.mv_list_item_more_area);
            view.setTag(mViewhoHolder);
        } else {
            view = convertView;
            mViewhoHolder = (ViewHolder) view.getTag();
        }

        // Listeners are set on every bind, not only on inflation, so a recycled row acts on its
        // current position rather than the one it was first built for.
        mViewhoHolder.moreLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doClickMoreLayout(position);
            }
        });

        view.setOnClickListener(new View.OnClickListener() {  //点击事件

            @Override
            public void onClick(View arg0) {
                doPlay(position);
            }
        });

        initView(mViewhoHolder, position);

        return view;

    }

    /**
     * 填充holder数据
     *
     * @param position
     * @Description
     */
    private void initView(ViewHolder viewHolder, int position) {
        ContentSimpleInfo contentSimpleInfo = mMusicList.get(position);
        // Items with no music content are skipped, and their row is left as it is.
        if (contentSimpleInfo != null && contentSimpleInfo.getMusicContent() != null) {
            MusicContent musicContent = contentSimpleInfo.getMusicContent();

            viewHolder.musicNameTv.setText(musicContent.getMusicName());
            String artist = null;
            List<NamePair> artistNameLst = musicContent.getArtistNamePair();
            // The singer line uses only the first artist name pair; with no pairs or an empty name
            // it falls back to the localized unknown-singer string.
            if (artistNameLst != null && !artistNameLst.isEmpty()) {
                artist = artistNameLst.get(0).getName();
            }
			viewHolder.singerNameTv.setText(StringUtil.isNullOrEmpty(artist) ? mContext
					.getString(R.string.gui_common_pagefield_unknown_singer)
					: artist);
            // Halves the score to fit the rating bar, so a score of 8 shows as 4 stars.
            viewHolder.musicScoreRb.setRating(musicContent.getMusicScore() / 2);//评分是以10分计算的

            PictureInfo pictureInfo = musicContent.getPictureInfo();
            String middleIconUrl = AppTool.get120ImageUrl(pictureInfo);
            // If the picture is missing or its 120-size URL is empty, the default MV background is
            // shown locally instead of loading an image online.
            if (pictureInfo != null && !StringUtil.isNullOrEmpty(middleIconUrl)) {
                OnlineImageLoader.displayImage(middleIconUrl, viewHolder.iconIv, R.drawable.mv_bg_default);
            } else {
                Logger.w(TAG, "initView, pictureInfo or url is null");
                LocalImageLoader.getInstance().displayImage(viewHolder.iconIv, R.drawable.mv_bg_default);
            }
        }
    }

    /**
     * 设置数据
     *
     * @param musicContentList
     * @Description
     */
    public void setData(List<ContentSimpleInfo> musicContentList) {
        Logger.d(TAG, "setData, size: " + (musicContentList == null ? 0 : musicContentList.size()));
        // The incoming list is copied into the owned list, so later changes to the caller's list
        // do not reach the adapter, and a null list just empties it. No notifyDataSetChanged is
        // issued here, so the attached view redraws only when that notification comes from
        // elsewhere.
        mMusicList.clear();
        if (musicContentList != null) {
            mMusicList.addAll(musicContentList);
        }
    }

    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups.
     */
    private class ViewHolder {
        ImageView iconIv;
        TextView musicNameTv;
        TextView singerNameTv;
        RatingBar musicScoreRb;
        RelativeLayout moreLayout;
    }

    protected void doPlay(int position) {
        boolean isRoaming = NetworkOperatorUtil.isNetworkRoaming(mContext);
        // While roaming, playback is not started and the not-in-area dialog is shown instead.
        if (isRoaming) {
            DialogUtil.showNotInSpinnrAreaDialog(mContext, mGAbean);
        } else {
            ContentSimpleInfo contentSimpleInfo = mMusicList.get(position);
            if (contentSimpleInfo != null) {
                MusicContent musicContent = contentSimpleInfo.getMusicContent();
                if(musicContent == null){
                    Logger.d(TAG, "doPlay , musicContent is null");
                    return;
                }
                Intent intent = new Intent(mContext, PlayerMVActivity.class);

                // The player receives the record as a JSON string under key_musiccontent rather
                // than as the object itself.
                intent.putExtra("key_musiccontent", JsonUtil.musicContentToStr(musicContent));
                mContext.startActivity(intent);
            }
        }

    }

    /**
     * 将时长（秒）转成分:秒的形式
     *
     * @param time
     * @Description
     */
    private String getTimeStr(String time) {
        // Parses whole seconds and formats minutes and seconds, each zero-padded to two digits, so
        // 125 gives 02:05 and 3725 gives 62:05 because hours are not split out. A null or
        // non-numeric string makes Long.parseLong throw NumberFormatException.
        long times = Long.parseLong(time);
        String timeStr = String.format("%02d", times / 60) + ":" + String.format("%02d", times % 60);
        return timeStr;
    }

    /**
     * 更多也商按钮点击事件
     *
     * @Description
     */
    private void doClickMoreLayout(int postion) {
        ContentSimpleInfo contentSimpleInfo = mMusicList.get(postion);
        // A tap on an item with no music content does nothing.
        if (contentSimpleInfo != null && contentSimpleInfo.getMusicContent() != null) {
            MusicContent musicContent = contentSimpleInfo.getMusicContent();
            Logger.d(TAG, "doClickMoreLayout: " + musicContent.getMusicName());
            MusicMoreMgr.getInstance().showVideoMore(mContext, musicContent,
                    mGAbean);
        }
    }

    public void setGABean(GABean bean) {
        mGAbean = bean;
    }


}
