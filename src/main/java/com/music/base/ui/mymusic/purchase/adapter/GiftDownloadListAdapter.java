/*
 * Renders gift music rows on top of the inherited download list behaviour: each row is made taller
 * and shows a sender line built from the gift's sender name and send time. initText parses the
 * send time, formats it and fills the sender text. Each show*View override first calls the
 * parent's state rendering and then sets the sender line's visibility. The line is shown for the
 * other, canceled, failed and complete states and hidden while queuing, paused or downloading.
 * Items bound here must be GiftMusicItemData, because initText casts to it.
 */
package com.music.base.ui.mymusic.purchase.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.tools.util.TimeUtil;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.ui.mymusic.purchase.GiftMusicItemData;
import com.smart.softclient.music.baseline.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GiftDownloadListAdapter extends DownloadListAdapter
{

    private static final String TAG = "GiftDownloadListAdapter";

    public GiftDownloadListAdapter(Context context, MusicMoreMgr.IPopupMenuItemClickListener listener)
    {
        super(context, listener);
    }

    @Override
    protected void initView(ViewHolder holder, int position, View convertView)
    {
        Logger.d(TAG, "initView");

        // The row is resized to a fixed height from a dimension resource, with width filling the
        // parent, before the parent's setup runs.
        AbsListView.LayoutParams lyParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.my_music_mygift_receive_height));

        holder.downloadItemLayout.setLayoutParams(lyParams);
        holder.downloadItemLayout.requestLayout();

        super.initView(holder, position, convertView);
    }

    @Override
    protected void initText(ViewHolder holder, MusicItemData itemData, MusicContent info)
    {
        super.initText(holder, itemData, info);

        GiftMusicItemData giftData = (GiftMusicItemData) itemData;

        String sender = giftData.getSender();
        String senderTime = giftData.getSendTime();

        // Defaults to the current time, which is what gets displayed if the send time fails to
        // parse.
        Date sendDate = new Date();
        // The send time is read as fourteen digits with no separators, year through second, and is
        // then passed through TimeUtil.convertUTCTimeToCurrentTime.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        try
        {
            sendDate = TimeUtil.convertUTCTimeToCurrentTime(formatter.parse(senderTime));
        }
        catch (ParseException e)
        {
            Logger.e(TAG, e.getMessage(), e);
        }

        // The displayed form is hour and minute, then the English short month name, the day and
        // the year; the format string resource receives the sender and this text.
        SimpleDateFormat dateformatter = new SimpleDateFormat("HH:mm MMM d, yyyy", Locale.ENGLISH);
        String senddate = dateformatter.format(sendDate);
        holder.senderTxt.setText(mContext.getString(R.string.gui_mygiftedmusiclist_localmusic_fieldlabel_from, sender, senddate));
    }

    @Override
    protected void showOtherView(ViewHolder holder, MusicItemData itemData, DownloadTask.Status downloadState)
    {
        super.showOtherView(holder, itemData, downloadState);
        holder.senderTxt.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showCanceledView(ViewHolder holder)
    {
        super.showCanceledView(holder);
        holder.senderTxt.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showQueuingView(ViewHolder holder, MusicItemData itemData)
    {
        super.showQueuingView(holder, itemData);
        holder.senderTxt.setVisibility(View.GONE);
    }

    @Override
    protected void showPausedView(ViewHolder holder, MusicItemData itemData)
    {
        super.showPausedView(holder, itemData);
        holder.senderTxt.setVisibility(View.GONE);
    }

    @Override
    protected void showFailedView(ViewHolder holder, MusicItemData itemData)
    {
        super.showFailedView(holder, itemData);
        holder.senderTxt.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showCompleteView(ViewHolder holder)
    {
        super.showCompleteView(holder);
        holder.senderTxt.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showDownloadingView(ViewHolder holder, MusicItemData itemData)
    {
        super.showDownloadingView(holder, itemData);
        holder.senderTxt.setVisibility(View.GONE);
    }

}
