/*
 * Builds the more-menu entries for an online song: download, offline, add to playlist, send to
 * friend, add to cart, share and comment, in that fixed order. Each entry gets the same
 * MusicContent, the shared popup dialog and the menu's analytics bean, so a click acts on this
 * song and can close the menu. Unlike the offline menu there is no delete entry.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;
import android.os.Handler;

import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.detail.more.item.AddToCartItem;
import com.music.base.ui.music.detail.more.item.AddToPlayListItem;
import com.music.base.ui.music.detail.more.item.CommentItem;
import com.music.base.ui.music.detail.more.item.DownLoadItem;
import com.music.base.ui.music.detail.more.item.OfflineItem;
import com.music.base.ui.music.detail.more.item.SendToFriendItem;
import com.music.base.ui.music.detail.more.item.ShareItem;
import com.music.base.widget.popup.PopupMenuDialog;
import com.music.base.widget.popup.PopupMenuListItem;

import java.util.ArrayList;
import java.util.List;

public class OnlineMusicMoreItems extends BaseMoreItems
{
    private static final String TAG = "OnlineMusicMoreItems";

    private MusicContent musicContent;

    /**
     * Passed on to the download and add-to-playlist entries only.
     */
    private Handler mHandler;


    public OnlineMusicMoreItems(Context context, MusicContent musicContent,
            PopupMenuDialog dialog, Handler handler, GABean mGABean)
    {
        mContext = context;
        this.musicContent = musicContent;
        this.dialog = dialog;
        mHandler = handler;
        this.mGABean = mGABean;

        // Fields must be assigned before this call, because genItems reads all of them.
        mItems.addAll(genItems());
    }


    @Override
    protected List<PopupMenuListItem> genItems()
    {
        List<PopupMenuListItem> items = new ArrayList<PopupMenuListItem>();

        // Download takes the analytics bean and the handler through its constructor instead of
        // setters.
        DownLoadItem downLoadItem = new DownLoadItem(mContext, musicContent, mGABean, mHandler);
        downLoadItem.setDialog(dialog);
        items.add(downLoadItem);
        
        // The offline entry comes right after download and is the one entry this menu has that the
        // offline-song menu lacks.
        OfflineItem offlineItem = new OfflineItem(mContext, mGABean);
        offlineItem.setMusicContent(musicContent);
        offlineItem.setDialog(dialog);
        offlineItem.setGABean(mGABean);
        items.add(offlineItem);

        // Despite the variable name, this is the add-to-playlist entry.
        AddToPlayListItem addFavoriteItem = new AddToPlayListItem(mContext, musicContent, mHandler);
        addFavoriteItem.setDialog(dialog);
        addFavoriteItem.setGABean(mGABean);
        items.add(addFavoriteItem);

        SendToFriendItem sendToFriendItem = new SendToFriendItem(mContext, mGABean);
        sendToFriendItem.setDialog(dialog);
        sendToFriendItem.setMusicContent(musicContent);
        sendToFriendItem.setGABean(mGABean);
        items.add(sendToFriendItem);

        AddToCartItem addToCartItem = new AddToCartItem(mContext, mGABean);
        addToCartItem.setMusicContent(musicContent);
        addToCartItem.setDialog(dialog);
        addToCartItem.setGABean(mGABean);
        items.add(addToCartItem);

        ShareItem shareItem = new ShareItem(mContext);
        shareItem.setDialog(dialog);
        shareItem.setMusicContent(musicContent);
        shareItem.setGABean(mGABean);
        items.add(shareItem);

        CommentItem commentItem = new CommentItem(mContext);
        commentItem.setDialog(dialog);
        commentItem.setMusicContent(musicContent);
        commentItem.setGABean(mGABean);
        items.add(commentItem);

        // The list holds exactly seven entries, since nothing here is conditional.
        return items;
    }
}
