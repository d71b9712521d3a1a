/*
 * Popup menu entry that opens the comment screen for one piece of content. A click records the
 * analytics event and builds an intent from the content. The intent carries the content type,
 * code, name, score, album and artist names and the image URL from AppTool.get240ImageUrl. It then
 * starts CommentActivity and closes the dialog. setMusicContent must be called before a click,
 * while setContentType is optional.
 */
package com.music.base.ui.music.detail.more.item;

import android.content.Context;
import android.content.Intent;

import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.app.comment.CommentActivity;
import com.music.base.widget.popup.PopupMenuDialog;
import com.music.base.widget.popup.PopupMenuListItem;
import com.smart.softclient.music.baseline.R;

public class CommentItem extends PopupMenuListItem {
    private static final String TAG = "CommentItem";

    private MusicContent musicContent;

    private PopupMenuDialog dialog;

    private Context mContext;

    /**
     * Optional type sent to the comment screen; it is read when the click builds the intent, and
     * null means music.
     */
    private IMusicLogic.ContentType mContentType;

    public CommentItem(Context context) {
        this.mContext = context;

        setItemIcon(R.drawable.icon_comments);
        setItemName(mContext.getString(R.string.gui_common_pagelist_menu_comments));
        setListener(new PopupMenuListItem.PopupMenuListener() {

            @Override
            public void doClickAction() {

                submitGA();
                Intent intent = new Intent(mContext, CommentActivity.class);
                intent.putExtra("param_content_type",
                        mContentType == null ? IMusicLogic.ContentType.music.value() : mContentType.value());
                // Requires setMusicContent beforehand, because the content is dereferenced here
                // without a null check and a null content throws NullPointerException.
                intent.putExtra("param_content_id", musicContent.getMusicCode());
                intent.putExtra("param_content_name", musicContent.getMusicName());

                intent.putExtra("param_comment_score", musicContent.getMusicScore());
                intent.putExtra("param_comment_album_name", AppTool.getAlbumName(musicContent));
                intent.putExtra("param_comment_artist_name", AppTool.getArtistName(musicContent));
                intent.putExtra("param_comment_song_img", AppTool.get240ImageUrl(musicContent));
                mContext.startActivity(intent);

                // The dialog is closed only after the comment screen has been started.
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

    /**
     * Dismisses at most once: the dialog reference is cleared after dismissing.
     */
    protected void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }


    @Override
    protected String getEventType() {
        // Same string resource as the label, so the analytics event type equals the visible item
        // name.
        return mContext.getString(R.string.gui_common_pagelist_menu_comments);
    }

    /**
     * May be called at any time before a click; passing null restores the music default.
     */
    public void setContentType(IMusicLogic.ContentType contentType) {
        this.mContentType = contentType;
    }
}
