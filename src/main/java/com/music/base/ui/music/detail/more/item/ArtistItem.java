/*
 * Popup menu entry that opens the singer detail screen for the content set through
 * setMusicContent. A click records the analytics event and reads the artist code and name through
 * AppTool. It starts SingerDetailActivity with them as key_singer_id and key_singer_name extras,
 * then closes the hosting dialog if one was set.
 */
package com.music.base.ui.music.detail.more.item;

import android.content.Context;
import android.content.Intent;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.detail.SingerDetailActivity;
import com.music.base.widget.popup.PopupMenuDialog;
import com.music.base.widget.popup.PopupMenuListItem;
import com.smart.softclient.music.baseline.R;

public class ArtistItem extends PopupMenuListItem {
    private static final String TAG = "ArtistItem";

    private MusicContent musicContent;
    private PopupMenuDialog dialog;
    /**
     * The item's own context, set in the constructor and used for the label, the intent and the
     * event type.
     */
    private Context mContext;

    public ArtistItem(Context context) {
        this.mContext = context;

        setItemIcon(R.drawable.icon_artist);
        setItemName(mContext.getString(R.string.gui_common_pagelist_menu_artist));
        setListener(new PopupMenuListItem.PopupMenuListener() {

            @Override
            public void doClickAction() {

                submitGA();

                Logger.d(TAG, "do artist click:" + musicContent);
                // Content should be set before a click; the AppTool lookups receive whatever
                // musicContent holds at that moment.
                String singerId = AppTool.getArtistCode(musicContent);
                String singerName = AppTool.getArtistName(musicContent);

                Intent intent = new Intent(mContext, SingerDetailActivity.class);
                intent.putExtra("key_singer_id", singerId);
                intent.putExtra("key_singer_name", singerName);
                mContext.startActivity(intent);

                // Dismissal follows startActivity, so the dialog closes only after the navigation
                // intent has been sent.
                dismissDialog();
            }
        });

    }

    public void setDialog(PopupMenuDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Dismisses at most once: the dialog reference is cleared after dismissing.
     */
    protected void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;

        }
    }

    public void setMusicContent(MusicContent musicContent) {
        this.musicContent = musicContent;
    }

    @Override
    protected String getEventType() {
        // Same string resource as the label, keeping the analytics event type equal to the visible
        // item name.
        return mContext.getString(R.string.gui_common_pagelist_menu_artist);
    }
}
