/*
 * Builds a popup menu entry that, on tap, records its analytics event, closes its dialog and opens
 * MusicListSimilarActivity. The current song's code, name and 240-size image URL are passed as
 * intent extras. setMusicContent must be called before a tap, because the click handler reads the
 * song's fields directly.
 */
package com.music.base.ui.music.detail.more.item;

import android.content.Context;
import android.content.Intent;

import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.list.MusicListSimilarActivity;
import com.music.base.widget.popup.PopupMenuDialog;
import com.music.base.widget.popup.PopupMenuListItem;
import com.smart.softclient.music.baseline.R;

public class SimilarSongsItem extends PopupMenuListItem {

    private static final String TAG = "SimilarSongsItem";

    private Context mContext;

    private MusicContent musicContent;

    private PopupMenuDialog dialog;

    public SimilarSongsItem(Context context) {
        mContext = context;

        setItemIcon(R.drawable.icon_similar);
        setItemName(context.getString(R.string.gui_common_pagelist_menu_similar_songs));
        setListener(new PopupMenuListener() {

            @Override
            public void doClickAction() {
                submitGA();
                dismissDialog();

                // Every value read here comes from musicContent, so a null song fails at this
                // point.
                String imgUrl = AppTool.get240ImageUrl(musicContent);
                // This uses the constructor's context parameter captured by the listener, not the
                // mContext field.
                Intent intent = new Intent(context, MusicListSimilarActivity.class);
                intent.putExtra("key_similar_music_id", musicContent.getMusicCode());
                intent.putExtra("key_similar_music_name", musicContent.getMusicName());
                intent.putExtra("key_similar_music_iamgeUrl", imgUrl);

                context.startActivity(intent);
            }

        });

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

    public void setMusicContent(MusicContent musicContent) {
        this.musicContent = musicContent;
    }
    
    /**
     * Reports the same label as the item name, so the analytics event type matches the visible
     * text.
     */
    @Override
    protected String getEventType() {
        return mContext.getString(R.string.gui_common_pagelist_menu_similar_songs);
    }
}
