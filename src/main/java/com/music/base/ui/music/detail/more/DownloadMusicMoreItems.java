/*
 * Builds the popup menu for a downloaded track with six entries in a fixed order: offline, add to
 * playlist, send to friend, share, comment and delete local file. The first five are prebuilt
 * items that each get the track, the popup dialog and the GA data; delete is built here and passed
 * to the click listener.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;
import android.os.Handler;

import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.detail.more.item.AddToPlayListItem;
import com.music.base.ui.music.detail.more.item.CommentItem;
import com.music.base.ui.music.detail.more.item.OfflineItem;
import com.music.base.ui.music.detail.more.item.SendToFriendItem;
import com.music.base.ui.music.detail.more.item.ShareItem;
import com.music.base.widget.popup.PopupMenuDialog;
import com.music.base.widget.popup.PopupMenuListItem;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情中更多功能弹出菜单项
 */
public class DownloadMusicMoreItems extends BaseMoreItems
{
	private MusicItemData mMusicItemData;
	
	private Handler mHandler;
	
    public DownloadMusicMoreItems(Context context, MusicItemData musicItemData, 
    		PopupMenuDialog dialog, Handler handler, GABean mGABean)
    {
		// Fields are set before genItems, which dereferences mMusicItemData straight away, so
		// musicItemData must not be null.
		mContext = context;
		mMusicItemData = musicItemData;
		this.dialog = dialog;
		mHandler = handler;
		this.mGABean = mGABean;
		mItems.addAll(genItems());
    }
    
    /**
     * 触发生成PopupMenuListItem的方法
     */
    protected List<PopupMenuListItem> genItems()
    {
        List<PopupMenuListItem> items = new ArrayList<PopupMenuListItem>();
        
        MusicContent musicContent = mMusicItemData.getMusicContent();
        
        OfflineItem offlineItem = new OfflineItem(mContext, mGABean);
        offlineItem.setMusicContent(musicContent);
        offlineItem.setDialog(dialog);
        offlineItem.setGABean(mGABean);
        items.add(offlineItem);
        
        // The only entry that gets the handler.
        AddToPlayListItem addFavoriteItem = new AddToPlayListItem(mContext, musicContent, mHandler);
        addFavoriteItem.setDialog(dialog);
        addFavoriteItem.setGABean(mGABean);
        items.add(addFavoriteItem);
        
        SendToFriendItem sendToFriendItem = new SendToFriendItem(mContext, mGABean);
        sendToFriendItem.setDialog(dialog);
        sendToFriendItem.setMusicContent(musicContent);
        sendToFriendItem.setGABean(mGABean);
        items.add(sendToFriendItem);
        
        ShareItem shareItem = new ShareItem(mContext);
        shareItem.setDialog(dialog);
        shareItem.setMusicContent(mMusicItemData.getMusicContent());
        shareItem.setGABean(mGABean);
        items.add(shareItem);
        
        CommentItem commentItem = new CommentItem(mContext);
        commentItem.setDialog(dialog);
        commentItem.setMusicContent(mMusicItemData.getMusicContent());
        commentItem.setGABean(mGABean);
        items.add(commentItem);
        
        // Unlike the other entries, delete acts through the listener set with setListener rather
        // than doing the work itself.
        final PopupMenuListItem deleteItem = new PopupMenuListItem();
        deleteItem.setItemIcon(R.drawable.icon_menu_delete_selector);
        deleteItem.setItemName(mContext.getString(R.string.gui_mymusic_pagefield_download_deletelocalfile));
        
		// The delete GA event reuses the operation and label of the page's GA data under the fixed
		// name "delete".
		GABean deleteBean = GABean.genNormalBtnGA(
				"delete",
				GATool.getEventOper(mGABean), GATool.getEventLabel(mGABean));
        deleteItem.setGABean(deleteBean);
        
        deleteItem.setListener(new PopupMenuListItem.PopupMenuListener()
        {
			@Override
			public void doClickAction()
			{
				// GA is sent first, then the listener gets the item data, then the popup closes;
				// mListener must have been set or this throws NullPointerException.
				deleteItem.submitGA();
				mListener.onClickDelete(mMusicItemData);
				dismissDialog();
			}
        });

        items.add(deleteItem);
        
        return items;
    }
}
