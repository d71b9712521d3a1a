/*
 * Shows radio stations one per row, with the name, a formatted listen count, a 120-size icon and a
 * playing indicator. The indicator appears when the shared PlayerLogic's current play list is this
 * station's, and it animates only while the player is playing. Tapping a row toggles play/pause
 * for that station if it is current. Otherwise the tap starts a station request through a new
 * RadioPlayWidget. refreshPlayState and startPlayRadio build the same play-list key from the
 * station's name and id, so both builders must stay identical.
 */
package com.music.base.ui.music.home.detail.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.service.player.PlayerLogic;
import com.huawei.musiclogic.tools.image.LocalImageLoader;
import com.huawei.musiclogic.tools.image.OnlineImageLoader;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.music.base.widget.RadioPlayWidget;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the radio list on the home page.
 */
public class HomeRadioListAdapter extends BaseAdapter {
    private static final String TAG = "HomeRadioMoreAdapter";

    private Context mContext;

    private List<ContentSimpleInfo> mContentSimpleInfoList = new ArrayList<>();

    /**
     * The player logic is looked up from LogicCenter once, when the adapter is created. It is
     * queried on every bind and every tap.
     */
    private PlayerLogic radioPlayerLogic = (PlayerLogic) LogicCenter.getInstance().getLogic(
        LogicCenter.LogicType.PlayerLogic);

    /**
     * Handed to each RadioPlayWidget created in startPlayRadio.
     */
    private CallbackHoster hoster;

    /**
     * Constructor.
     * 
     * @param context context
     */

    public HomeRadioListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mContentSimpleInfoList == null ? 0 : mContentSimpleInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, there is no guard, so an out-of-range position throws
        // IndexOutOfBoundsException.
        return mContentSimpleInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_radio_list_item,
                null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.radioLayout = (RelativeLayout) convertView
                .findViewById(R.id.radio_list_item_layout);
            holder.iconIv = (ImageView) convertView.findViewById(R.id.radio_list_item_icon);
            holder.nameTv = (TextView) convertView.findViewById(R.id.radio_list_item_name);
            holder.playFlayIV = (ImageView) convertView.findViewById(R.id.radio_list_item_playing);
            // The animation is taken from the playing ImageView's drawable, so the layout must
            // give that view an AnimationDrawable or this cast fails.
            holder.playingState = (AnimationDrawable)holder.playFlayIV.getDrawable();
            holder.viewerTv = (TextView) convertView.findViewById(R.id.radio_list_item_viewer);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        initView(holder, position);
        // Set on each bind so the listener captures the position now shown by this recycled view.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startPlayRadio(position);

            }
        });

        return convertView;
    }

    private void initView(ViewHolder holder, int position) {
        ContentSimpleInfo radio = (ContentSimpleInfo)getItem(position);
        holder.nameTv.setText(radio.getContentName());
        holder.viewerTv.setText(AppTool.formateListenTime(radio.getListenTimes()));
        String picUrl = AppTool.get120ImageUrl(radio.getPictureInfo());
        // An empty or missing 120-size URL falls back to the local default radio drawable.
        if (StringUtil.isNullOrEmpty(picUrl)) {
            // 显示本地默认图
            Logger.w(TAG, "initView, pictureInfo or url is null");
            LocalImageLoader.getInstance().displayImage(holder.iconIv, R.drawable.ic_default_radio);
        } else {
            OnlineImageLoader.displayImage(picUrl, holder.iconIv, R.drawable.ic_default_radio);
        }
        refreshPlayState(holder, position);

    }

    private void refreshPlayState(final ViewHolder holder, int position) {
        ContentSimpleInfo radio = (ContentSimpleInfo)getItem(position);
        String curPlayListName = radioPlayerLogic.getCurPlayListName();
        // For a station named "Jazz" with id "12", the key is "radio_playlist_type_Jazz_12". A row
        // matches only when the player's current list name equals it exactly.
        String playListName = "radio_playlist_type_"
            + radio.getContentName() + "_" + radio.getContentID();
        // When the station matches, the indicator is shown and the animation is started or stopped
        // to follow the player state. When it does not, the indicator is hidden, which also clears
        // state left on a recycled row.
        if (!StringUtil.isNullOrEmpty(curPlayListName) && curPlayListName.equals(playListName)) {
            holder.playFlayIV.setVisibility(View.VISIBLE);
            if (radioPlayerLogic.isPlaying()) {
                holder.playingState.start();
            } else {
                holder.playingState.stop();
            }
        } else {
            holder.playFlayIV.setVisibility(View.GONE);
        }

    }

    private void startPlayRadio(int position) {
        ContentSimpleInfo radio = (ContentSimpleInfo)getItem(position);
        String curPlayListName = radioPlayerLogic.getCurPlayListName();
        String playListName = "radio_playlist_type_"
            + radio.getContentName() + "_" + radio.getContentID();
        if (!StringUtil.isNullOrEmpty(curPlayListName) && curPlayListName.equals(playListName)) {
            // 当前电台，切换播放/暂停
            radioPlayerLogic.playOrPause();
        } else {
            // For a station that is not current, a new widget is created on each tap and asked to
            // fetch the station's music by its content id.
            RadioPlayWidget radioPlayWidget = new RadioPlayWidget(hoster, playListName,
                radio.getContentName());
            radioPlayWidget.queryRadioMusicReq(radio.getContentID());
        }
    }

    /**
     * Copies the entries into the adapter's own list. A null list leaves the adapter empty.
     */
    public void setData(List<ContentSimpleInfo> contentSimpleInfoList) {
        Logger.d(TAG, "setData, size: "
            + (contentSimpleInfoList == null ? 0 : contentSimpleInfoList.size()));
        mContentSimpleInfoList.clear();
        if (contentSimpleInfoList != null) {
            mContentSimpleInfoList.addAll(contentSimpleInfoList);
        }
        notifyDataSetChanged();
    }

    private class ViewHolder {
        RelativeLayout radioLayout;

        ImageView iconIv;

        TextView nameTv;

        ImageView playFlayIV;

        AnimationDrawable playingState;

        TextView viewerTv;
    }

}
