/*
 * Renders gift rows on top of MusicListAdapter: createViewHolder supplies a GiftViewHolder, and
 * createMainView inflates the gift row layout and stores the extra sender text view in that
 * holder. initView fills a row from a GiftMusicItemData and routes taps on the more controls and
 * the row to the base class's doClickMoreLayout and doPlay for that position. Items given to this
 * adapter must be GiftMusicItemData, and holders must come from createViewHolder, because both are
 * cast.
 */
package com.music.base.ui.mymusic.mygifts;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.mymusic.purchase.GiftMusicItemData;
import com.music.base.ui.music.detail.adapter.MusicListAdapter;
import com.smart.softclient.music.baseline.R;

public class GiftMusicListAdapter extends MusicListAdapter {
    private static final String TAG = "GiftMusicListAdapter";

    public GiftMusicListAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new GiftViewHolder();
    }

    @Override
    protected View createMainView(ViewHolder viewHolder) {
        View convertView = mInflater.inflate(R.layout.adapter_gift_music_list_item, null);
        ((GiftViewHolder) viewHolder).sendTxt = (TextView) convertView.findViewById(R.id.sender_txt);
        return convertView;
    }

    @Override
    protected void initView(ViewHolder holder, final int position) {
        // The cast needs a GiftMusicItemData here, which is the type MyGiftsPurchasedActivity
        // builds for its list.
        GiftMusicItemData giftMusicItem = (GiftMusicItemData) getItem(position);
        // The accepter and the display send time fill the label string's two format arguments, in
        // that order.
        String accepter = giftMusicItem.getAccepter();
        String disSendDate = giftMusicItem.getDisplaySendTime();
        ((GiftViewHolder) holder).sendTxt.setText(mContext.getString(
                        R.string.gui_mygiftedmusiclist_localmusic_fieldlabel_to,
                        accepter,
                        disSendDate));

        MusicContent musicContent = giftMusicItem.getMusicContent();
        holder.musicNameTv.setText(musicContent.getMusicName());

        String displaySingerName = giftMusicItem.getDisplaySingerName();
        // A null or empty singer name shows the shared unknown-singer string instead.
        holder.singerNameTv.setText(StringUtil.isNullOrEmpty(displaySingerName) ? mContext
                        .getString(R.string.gui_common_pagefield_unknown_singer) : displaySingerName);

        // set album_name
        String displayAlbumName = giftMusicItem.getDisplayAlbumName();
        // With no album name, the music name fills the album field, so that field is never left
        // blank.
        if (StringUtil.isNullOrEmpty(displayAlbumName)) {
            holder.albumNameTv.setText(musicContent.getMusicName());
        } else {
            holder.albumNameTv.setText(displayAlbumName);
        }


        // set playing flag
        holder.playingTagIv.setVisibility(isCurPlayMusic(musicContent) ? View.VISIBLE : View.GONE);
        // "more" button
        View.OnClickListener moreClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the final position, so it reports the row index it was
                // bound with.
                doClickMoreLayout(position);
            }
        };
        // The layout and the icon share one listener, so a tap on either runs the same action.
        holder.moreLayout.setOnClickListener(moreClickListener);
        holder.moreIv.setOnClickListener(moreClickListener);

        // play music when select the item
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                doPlay(position);
            }
        });
    }

    /**
     * Adds only the sender text view to the base holder; createMainView fills it.
     */
    class GiftViewHolder extends ViewHolder {
        TextView sendTxt;
    }

}
