/*
 * Builds a popup menu entry that, on tap, records its analytics event, hands the current song and
 * the GA bean to the shared share flow in MusicMoreMgr, and then closes its dialog. The song is
 * passed through as set by setMusicContent and may be null if that was never called.
 */
package com.music.base.ui.music.detail.more.item;

import android.content.Context;

import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.widget.popup.PopupMenuDialog;
import com.music.base.widget.popup.PopupMenuListItem;
import com.smart.softclient.music.baseline.R;

public class ShareItem extends PopupMenuListItem {

    private static final String TAG = "ShareItem";

    private MusicContent musicContent;

    private PopupMenuDialog dialog;
    
    private Context mContext;

    public ShareItem(Context context) {
    	mContext = context;
        setItemIcon(R.drawable.icon_share);
        setItemName(mContext.getString(R.string.gui_common_pagelist_menu_share));
        setListener(new PopupMenuListener() {

            @Override
            public void doClickAction() {
                submitGA();
                // The share flow is started before the menu dialog is dismissed.
                MusicMoreMgr.getInstance().showShareMusicMore(mContext, musicContent, mGABean);
                dismissDialog();
            }
        });
    }

    public void setMusicContent(MusicContent musicContent) {
        this.musicContent = musicContent;
    }

    public void setDialog(PopupMenuDialog dialog) {
        this.dialog = dialog;
    }

    protected void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
    
    /**
     * Reports the same localized label used as the item name, so the analytics event type matches
     * the displayed text.
     */
    @Override
    protected String getEventType() {
        return mContext.getString(R.string.gui_common_pagelist_menu_share);
    }
}
