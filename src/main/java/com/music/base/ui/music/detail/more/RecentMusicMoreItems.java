/*
 * Builds the "more" popup menu for one track in a recent-music list. The constructor stores the
 * context, track data, dialog, handler and analytics bean, then fills the inherited mItems from
 * genItems. genItems creates eight entries in a fixed order. Seven are prebuilt item classes that
 * share one dialog and analytics bean, and they receive the track's MusicContent. The eighth is a
 * delete entry built here, which hands the whole MusicItemData to the inherited mListener.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;
import android.os.Handler;

import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.detail.more.item.AddToCartItem;
import com.music.base.ui.music.detail.more.item.AddToPlayListItem;
import com.music.base.ui.music.detail.more.item.CommentItem;
import com.music.base.ui.music.detail.more.item.DownLoadItem;
import com.music.base.ui.music.detail.more.item.OfflineItem;
import com.music.base.ui.music.detail.more.item.SendToFriendItem;
import com.music.base.ui.music.detail.more.item.ShareItem;
import com.music.base.widget.popup.PopupMenuDialog;
import com.music.base.widget.popup.PopupMenuListItem;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域同步音乐列表更多按钮
 *
 *
 */
public class RecentMusicMoreItems extends BaseMoreItems
{
    private static final String TAG = "RecentMusicMoreItems";

    private MusicItemData musicItemData;

    private Handler mHandler;

    /**
     * 构造函数
     *
     * @param context
     * @param musicItemData
     * @param dialog
     * @param handler
     * @param bean
     */
    public RecentMusicMoreItems(Context context, MusicItemData musicItemData, PopupMenuDialog dialog,
            Handler handler, GABean bean)
    {
        // genItems reads all five of these fields, so every one of them must be assigned before
        // the call below.
        this.mContext = context;
        this.musicItemData = musicItemData;
        this.dialog = dialog;
        this.mHandler = handler;
        this.mGABean = bean;
        
        // The generated entries are appended to the inherited mItems list, which the menu takes
        // its entries from.
        mItems.addAll(genItems());
    }

    @Override
    protected List<PopupMenuListItem> genItems()
    {
        // A fresh list is made on each call, and the order of the add calls below is the order of
        // entries in it.
        List<PopupMenuListItem> items = new ArrayList<PopupMenuListItem>();
        //下载
        DownLoadItem downLoadItem = new DownLoadItem(mContext, musicItemData.getMusicContent(),
                mGABean, mHandler);
        // The download item gets its content, analytics bean and handler through its constructor,
        // so only the dialog is set here. Setting the dialog lets the item close the popup when it
        // is tapped.
        downLoadItem.setDialog(dialog);
        items.add(downLoadItem);

        //离线可播放
        OfflineItem offlineItem = new OfflineItem(mContext, mGABean);
        offlineItem.setDialog(dialog);
        offlineItem.setMusicContent(musicItemData.getMusicContent());
        offlineItem.setGABean(mGABean);
        items.add(offlineItem);

        //添加到歌单
        AddToPlayListItem addFavoriteItem = new AddToPlayListItem(mContext,
                musicItemData.getMusicContent(), this.mHandler);
        addFavoriteItem.setDialog(dialog);
        addFavoriteItem.setGABean(mGABean);
        items.add(addFavoriteItem);
        
        //发送给好友
        SendToFriendItem sendToFriendItem = new SendToFriendItem(mContext, mGABean);
        sendToFriendItem.setDialog(dialog);
        sendToFriendItem.setMusicContent(musicItemData.getMusicContent());
        sendToFriendItem.setGABean(mGABean);
        items.add(sendToFriendItem);
        
        //添加到购物车
        AddToCartItem addToCartItem = new AddToCartItem(mContext, mGABean);
        addToCartItem.setMusicContent(musicItemData.getMusicContent());
        addToCartItem.setDialog(dialog);
        addToCartItem.setGABean(mGABean);
        items.add(addToCartItem);
        //分享
        ShareItem shareItem = new ShareItem(mContext);
        shareItem.setDialog(dialog);
        shareItem.setMusicContent(musicItemData.getMusicContent());
        shareItem.setGABean(mGABean);
        items.add(shareItem);
        //评论
        CommentItem commentItem = new CommentItem(mContext);
        commentItem.setDialog(dialog);
        commentItem.setMusicContent(musicItemData.getMusicContent());
        commentItem.setGABean(mGABean);
        items.add(commentItem);
        //删除
        PopupMenuListItem deleteItem = new PopupMenuListItem();
        // The delete entry is a plain PopupMenuListItem with its own listener, because its action
        // is delegated to mListener rather than handled by an item class.
        deleteItem.setItemIcon(R.drawable.icon_menu_delete_selector);
        deleteItem.setItemName(mContext
                .getString(R.string.gui_mymusic_pagefield_more_item_delete));
        // A separate analytics bean named "delete" is built for this entry. It reuses the
        // operation and label of the menu's bean, so it is reported under the same screen context
        // as the other entries.
        GABean deleteGABean = GABean.genNormalBtnGA("delete", GATool.getEventOper(mGABean),
                GATool.getEventLabel(mGABean));
        deleteItem.setGABean(deleteGABean);
        deleteItem.setListener(new PopupMenuListItem.PopupMenuListener()
        {
            @Override
            public void doClickAction()
            {
                // Analytics is submitted first, then the delete is delegated, then the popup
                // closes. mListener is read only when the entry is tapped, so it must be set
                // before the user taps it, not before construction.
                deleteItem.submitGA();
                // The whole MusicItemData is passed here, whereas every other entry receives only
                // its MusicContent.
                mListener.onClickDelete(musicItemData);
                dismissDialog();
            }
        });
        items.add(deleteItem);
        
        return items;
    }

}
