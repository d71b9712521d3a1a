/*
 * Builds the more-menu entries for a song already stored for offline use. The entries are, in this
 * order, download, add to playlist, send to friend, add to cart, share, comment and delete. Each
 * entry gets the shared popup dialog and the menu's analytics bean. The delete entry is built
 * here, and its click is passed to the base class listener together with the whole item data.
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
import com.music.base.ui.music.detail.more.item.SendToFriendItem;
import com.music.base.ui.music.detail.more.item.ShareItem;
import com.music.base.widget.popup.PopupMenuDialog;
import com.music.base.widget.popup.PopupMenuListItem;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

public class OfflinedMusicMoreItems extends BaseMoreItems
{

    private static final String TAG = "OfflinedMusicMoreItems";

    /**
     * Holds the song record. Every entry except delete gets only the MusicContent taken from it.
     */
    private MusicItemData musicItemData;

    /**
     * Passed on to the download and add-to-playlist entries only.
     */
    private Handler mHandler;


    public OfflinedMusicMoreItems(Context context, MusicItemData musicItemData,
            PopupMenuDialog dialog, Handler handler, GABean mGABean)
    {
        mContext = context;
        this.musicItemData = musicItemData;
        this.dialog = dialog;
        mHandler = handler;
        this.mGABean = mGABean;

        // genItems reads every field set above, so the assignments must come first.
        mItems.addAll(genItems());
    }


    @Override
    protected List<PopupMenuListItem> genItems()
    {
        List<PopupMenuListItem> items = new ArrayList<PopupMenuListItem>();

        DownLoadItem downLoadItem = new DownLoadItem(mContext, musicItemData.getMusicContent(),
                mGABean, mHandler);
        downLoadItem.setDialog(dialog);
        items.add(downLoadItem);

        AddToPlayListItem addFavoriteItem = new AddToPlayListItem(mContext,
                musicItemData.getMusicContent(), mHandler);
        addFavoriteItem.setDialog(dialog);
        addFavoriteItem.setGABean(mGABean);
        items.add(addFavoriteItem);

        SendToFriendItem sendToFriendItem = new SendToFriendItem(mContext, mGABean);
        sendToFriendItem.setDialog(dialog);
        sendToFriendItem.setMusicContent(musicItemData.getMusicContent());
        sendToFriendItem.setGABean(mGABean);
        items.add(sendToFriendItem);

        AddToCartItem addToCartItem = new AddToCartItem(mContext, mGABean);
        addToCartItem.setMusicContent(musicItemData.getMusicContent());
        addToCartItem.setDialog(dialog);
        addToCartItem.setGABean(mGABean);
        items.add(addToCartItem);

        ShareItem shareItem = new ShareItem(mContext);
        shareItem.setDialog(dialog);
        shareItem.setMusicContent(musicItemData.getMusicContent());
        shareItem.setGABean(mGABean);
        items.add(shareItem);

        CommentItem commentItem = new CommentItem(mContext);
        commentItem.setDialog(dialog);
        commentItem.setMusicContent(musicItemData.getMusicContent());
        commentItem.setGABean(mGABean);
        items.add(commentItem);

        final PopupMenuListItem deleteItem = new PopupMenuListItem();
        deleteItem.setItemIcon(R.drawable.icon_menu_delete_selector);
        deleteItem.setItemName(mContext.getString(R.string.gui_mymusic_pagefield_more_item_delete));
        // The delete entry's analytics bean reuses the menu bean's operation and label under the
        // button name "delete".
        GABean deleteBean = GABean.genNormalBtnGA("delete",
                GATool.getEventOper(mGABean), GATool.getEventLabel(mGABean));
        deleteItem.setGABean(deleteBean);
        deleteItem.setListener(new PopupMenuListItem.PopupMenuListener()
        {

            @Override
            public void doClickAction()
            {
                // The analytics event is submitted before the listener runs. mListener must be set
                // before the first click, or the call fails with a NullPointerException.
                deleteItem.submitGA();
                mListener.onClickDelete(musicItemData);

                // The menu closes after the listener returns.
                dismissDialog();
            }
        });

        items.add(deleteItem);

        return items;
    }

}
