/*
 * Shows radio lists as rows with a name, listen count, optional update date, icon and a playing
 * indicator. getView inflates a row or reuses one and caches its child views in a ViewHolder.
 * initView then fills the text and image, and refreshPlayState highlights the row whose composed
 * play-list name matches the player's current play list. A row click either toggles play/pause for
 * that matching list or starts a new radio query through RadioPlayWidget. The player logic is
 * taken once from LogicCenter in the constructor and shared by the highlight check and the click
 * handler, while setData swaps the whole list and redraws.
 */
package com.music.base.ui.music.radio.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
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
import com.huawei.musicsdk.request.bean.ListCoreInfo;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.music.base.widget.RadioPlayWidget;
import com.smart.softclient.music.baseline.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The adapter class for the list of radio.
 *
 */
public class RadioAdapter extends BaseAdapter {
    private static final String TAG = "RadioAdapter";

    /**
     * Asked for the current play-list name and the playing state, both when rows are drawn and
     * when one is clicked.
     */
    private PlayerLogic radioPlayerLogic;

    private LayoutInflater mInflater;

    private Context mContext;

    /**
     * Created empty in the constructor and only refilled by setData, so getItem and getView can
     * read it without a null check.
     */
    private List<ListResultInfo> mListResultInfoList;

    /**
     * Handed to every RadioPlayWidget created on a click, so its query results are delivered
     * through this hoster.
     */
    private CallbackHoster hoster;

    public RadioAdapter(Context context,CallbackHoster hoster) {
        radioPlayerLogic = (PlayerLogic) LogicCenter.getInstance().getLogic(
                LogicCenter.LogicType.PlayerLogic);

        this.mListResultInfoList = new ArrayList<ListResultInfo>();

        mContext = context;
        mInflater = LayoutInflater.from(mContext);

        this.hoster = hoster;
    }

    @Override
    public int getCount() {
        return mListResultInfoList == null ? 0 : mListResultInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions come from getCount, so they stay within the list's current size.
        return mListResultInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever setData brings in a different
        // list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and view lookups happen only for a new row; recycled rows get their holder
        // back from the view tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_radio_list_item,
                    null);
            holder = new ViewHolder();
            convertView.setTag(holder);

            holder.radioLayout = (RelativeLayout) convertView
                    .findViewById(R.id.radio_list_item_layout);

            holder.iconIv = (ImageView) convertView
                    .findViewById(R.id.radio_list_item_icon);
            holder.nameTv = (TextView) convertView
                    .findViewById(R.id.radio_list_item_name);
            holder.playFlayIV = (ImageView)convertView.findViewById(R.id.radio_list_item_playing);
            // The cast assumes the layout gives this ImageView an animation drawable; it is cached
            // so refreshPlayState can start and stop it without looking it up again.
            holder.playingState =  (AnimationDrawable) holder.playFlayIV.getDrawable();
            holder.viewerTv = (TextView) convertView
                    .findViewById(R.id.radio_list_item_viewer);
            holder.updatedTimeTv = (TextView)convertView.findViewById(R.id.radio_list_item_updated_time);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs for recycled rows too, because every visible field must be rewritten from the new
        // position.
        initView(holder, position);

        // A new listener is set on each bind so the captured position belongs to the item now
        // shown, not to the row's previous item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPlayRadio(position);
            }
        });
        return convertView;

    }

    private void initView(ViewHolder holder, int position) {
        ListResultInfo item = (ListResultInfo) getItem(position);
        ListCoreInfo listCoreInfo = item.getCoreInfo();
        holder.nameTv.setText(listCoreInfo.getListName());

        holder.viewerTv.setText(AppTool.formateListenTime(item.getListenTimes()));
        //set the updated time if there is.
        String updatedTime = listCoreInfo.getUpdateTime();
        if(!StringUtil.isNullOrEmpty(updatedTime)) {
            holder.updatedTimeTv.setVisibility(View.VISIBLE);
            // Expects a 14-digit year-month-day-hour-minute-second value, which is rewritten as
            // month-day-year and put into the localized update-time template.
            SimpleDateFormat srcFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            try {
                Date date = srcFormat.parse(updatedTime);
                SimpleDateFormat destFormat = new SimpleDateFormat("MM-dd-yyyy");
                updatedTime = destFormat.format(date);
                updatedTime =String.format(mContext.getString(R.string.gui_home_pagefield_radio_update_time),
                        updatedTime);
                holder.updatedTimeTv.setText(updatedTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else{
            holder.updatedTimeTv.setVisibility(View.GONE);
        }

        //set the radio icon
        PictureInfo pictureInfo = item.getPicture();
        // The URL is taken before the null check, and the fallback is used when either the picture
        // info or its URL is missing.
        String middleIconUrl = AppTool.get120ImageUrl(pictureInfo);

        if (pictureInfo == null || StringUtil.isNullOrEmpty(middleIconUrl)) {
            Logger.w(TAG, "initView, pictureInfo or url is null");
            LocalImageLoader.getInstance().displayImage(holder.iconIv,
                    R.drawable.ic_default_radio);
        } else {
            // The default radio icon is passed here too, for the online loader's own use while the
            // image is missing.
            OnlineImageLoader.displayImage(middleIconUrl, holder.iconIv,
                    R.drawable.ic_default_radio);
        }

        // Runs last so the highlight colours and the viewer icon set there are what the row
        // finally shows.
        refreshPlayState(holder, position);
    }

    private void refreshPlayState(ViewHolder holder, int position) {
        ListResultInfo item = (ListResultInfo) getItem(position);
        ListCoreInfo listCoreInfo = item.getCoreInfo();
        String curPlayListName = radioPlayerLogic.getCurPlayListName();
        //The radio play list name formatter：
        //radio_playlist_type + “_”+ radioName + “_” + radioCode;
        String playListName = "radio_playlist_type_"+listCoreInfo.getListName()+ "_"+listCoreInfo.getListCode();

        // An empty current name matches no row, so nothing is highlighted while no radio list is
        // loaded.
        if (!StringUtil.isNullOrEmpty(curPlayListName) &&curPlayListName.equals(playListName)) {
            holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.list_item_radio_text_selected));
            holder.viewerTv.setTextColor(mContext.getResources().getColor(R.color.list_item_radio_text_selected));
            holder.updatedTimeTv.setTextColor(mContext.getResources().getColor(R.color.list_item_radio_text_selected));
            Drawable img = mContext.getResources().getDrawable(R.drawable.icon_views_selected);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first or the icon would not appear.
            img.setBounds(0, 0, img.getMinimumWidth(),img.getMinimumHeight());
            holder.viewerTv.setCompoundDrawables(img, null, null, null);
            holder.playFlayIV .setVisibility(View.VISIBLE);
            // The animation runs only while the player is playing; a paused list keeps the
            // indicator visible but still.
            if (radioPlayerLogic.isPlaying()) {
                holder.playingState.start();
            } else {
                holder.playingState.stop();
            }
        } else { //current radio list isn't playing status.
            // Every colour and the icon are reset because a recycled row may still carry the
            // highlighting of a previous item.
            holder.playFlayIV .setVisibility(View.GONE);
            holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.list_item_radio_text));
            holder.viewerTv.setTextColor(mContext.getResources().getColor(R.color.list_item_common_sub_text_normal));
            holder.updatedTimeTv.setTextColor(mContext.getResources().getColor(R.color.list_item_common_sub_text_normal));
            Drawable img = mContext.getResources().getDrawable(R.drawable.icon_views);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            holder.viewerTv.setCompoundDrawables(img, null, null, null);
        }
    }

    private void startPlayRadio(int position) {
        ListResultInfo item = (ListResultInfo) getItem(position);
        ListCoreInfo listCoreInfo = item.getCoreInfo();

        String curPlayListName = radioPlayerLogic.getCurPlayListName();
        String playListName = "radio_playlist_type_"+listCoreInfo.getListName()+ "_"+listCoreInfo.getListCode();
        // Clicking the list already loaded in the player only toggles playback instead of querying
        // again.
        if (!StringUtil.isNullOrEmpty(curPlayListName) &&curPlayListName.equals(playListName)) {
            radioPlayerLogic.playOrPause();
        }else{
            //start query the radio list and then play it.
            RadioPlayWidget radioPlayWidget = new RadioPlayWidget(hoster,playListName,listCoreInfo.getListName());
            radioPlayWidget.queryRadioMusicReq(listCoreInfo.getListCode());
        }
    }

    public void setData(List<ListResultInfo> listResultInfoList) {
        Logger.d(TAG, "setData, size: " + (mListResultInfoList == null ? 0 : mListResultInfoList.size()));
        if (mListResultInfoList == null) {
            mListResultInfoList = new ArrayList<ListResultInfo>();
        }
        mListResultInfoList.clear();
        // A null argument leaves the adapter empty; otherwise the element references are copied,
        // so later changes to the caller's list do not reach the adapter.
        if (listResultInfoList != null) {
            mListResultInfoList.addAll(listResultInfoList);
        }

        notifyDataSetChanged();
    }

    /**
     * Holds one row's child views so getView does not repeat findViewById when a row is recycled.
     */
    static class ViewHolder {
        RelativeLayout radioLayout;
        ImageView iconIv;
        TextView nameTv;
        ImageView playFlayIV;
        AnimationDrawable playingState;
        TextView viewerTv;
        TextView updatedTimeTv;
    }
}
