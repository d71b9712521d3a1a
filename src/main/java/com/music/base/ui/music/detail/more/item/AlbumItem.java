/*
 * Popup menu entry that opens the album detail screen for the content set through setMusicContent.
 * A click records the analytics event and reads the album code and name through AppTool. It starts
 * AlbumDetailActivity with them as key_album_id and key_album_name extras, then closes the hosting
 * dialog if one was set.
 */
package com.music.base.ui.music.detail.more.item;

import android.content.Context;
import android.content.Intent;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.detail.AlbumDetailActivity;
import com.music.base.widget.popup.PopupMenuDialog;
import com.music.base.widget.popup.PopupMenuListItem;
import com.smart.softclient.music.baseline.R;

public class AlbumItem extends PopupMenuListItem {
    private static final String TAG = "AlbumItem";

    private MusicContent musicContent;
    private PopupMenuDialog dialog;
    /**
     * The item's own context, set in the constructor and used for the label, the intent and the
     * event type.
     */
    private Context mContext;

    public AlbumItem(Context context) {
        this.mContext = context;

        setItemIcon(R.drawable.icon_album);
        setItemName(mContext.getString(R.string.gui_common_pagelist_menu_album));
        setListener(new PopupMenuListItem.PopupMenuListener() {

            @Override
            public void doClickAction() {
                Logger.d(TAG, "do album click:" + musicContent);
                submitGA();

                // Content should be set before a click; the AppTool lookups receive whatever
                // musicContent holds at that moment.
                String albumId = AppTool.getAlbumCode(musicContent);
                String albumName = AppTool.getAlbumName(musicContent);
                Intent intent = new Intent(mContext, AlbumDetailActivity.class);
                intent.putExtra("key_album_id", albumId);
                intent.putExtra("key_album_name", albumName);
                mContext.startActivity(intent);

                // Dismissal comes after startActivity, so the dialog closes only once the
                // navigation intent has been sent.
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
        return mContext.getString(R.string.gui_common_pagelist_menu_album);
    }
}
