/*
 * Builds the "more" popup menu for a video, with two entries: share and comment. The constructor
 * stores the analytics bean, context, dialog and content, then fills mItems from genItems. Share
 * is built here and delegates to MusicMoreMgr's video share. Comment reuses CommentItem, tagged
 * with the mv content type.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;

import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.detail.more.item.CommentItem;
import com.music.base.widget.popup.PopupMenuDialog;
import com.music.base.widget.popup.PopupMenuListItem;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Video更多按钮
 *
 *
 */
public class VideoMoreItems extends BaseMoreItems
{
    private static final String TAG = "VideoMoreItems";

    private MusicContent musicContent;

    /**
     * 构造函数
     *
     * @param context
     * @param bean
     * @param musicContent
     * @param dialog
     */
    public VideoMoreItems(Context context, GABean bean, MusicContent musicContent,
            PopupMenuDialog dialog)
    {
        // genItems reads these fields, so they are all assigned before the call at the end of the
        // constructor.
        this.mGABean = bean;
        this.mContext = context;
        this.dialog = dialog;
        this.musicContent = musicContent;
        mItems.addAll(genItems());
    }

    @Override
    protected List<PopupMenuListItem> genItems()
    {
        List<PopupMenuListItem> items = new ArrayList<PopupMenuListItem>();

        // 分享
        PopupMenuListItem shareItem = new PopupMenuListItem();
        // Share is a plain entry with its own listener that calls the video-specific share method,
        // instead of the ShareItem class the track menus use.
        shareItem.setItemIcon(R.drawable.icon_share);
        shareItem.setItemName(mContext.getString(R.string.gui_common_pagelist_menu_share));
        shareItem.setListener(new PopupMenuListItem.PopupMenuListener()
        {
            @Override
            public void doClickAction()
            {
                // The menu's analytics bean is handed to the share method. This listener does not
                // submit analytics itself.
                MusicMoreMgr.getInstance().showShareVideo(mContext, musicContent, mGABean);
                dismissDialog();
            }
        });
        items.add(shareItem);

        // 评论
        CommentItem commentItem = new CommentItem(mContext);
        commentItem.setDialog(dialog);
        commentItem.setMusicContent(musicContent);
        commentItem.setGABean(mGABean);
        // The content is marked as the mv type here. RecentMusicMoreItems builds its CommentItem
        // without setting a content type.
        commentItem.setContentType(IMusicLogic.ContentType.mv);
        items.add(commentItem);

        return items;
    }

}
