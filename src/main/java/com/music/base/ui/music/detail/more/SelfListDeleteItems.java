/*
 * Builds the popup menu for a user-created playlist, with two entries: delete and rename. Each
 * entry passes mPlayListInfo to the matching mListener callback and then dismisses the dialog.
 * Neither entry submits analytics. This constructor does not call genItems itself, and it takes no
 * dialog or analytics bean.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;

import com.huawei.musicsdk.request.bean.PlayListInfo;
import com.music.base.widget.popup.PopupMenuListItem;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

public class SelfListDeleteItems extends BaseMoreItems
{

    private static final String TAG = "SelfListDeleteItems";

    private PlayListInfo mPlayListInfo;

    /**
     * 构造函数
     *
     * @param context
     * @param playlistInfo
     */
    public SelfListDeleteItems(Context context, PlayListInfo playlistInfo)
    {
        // The base constructor runs before mPlayListInfo is assigned. Even so, the listeners read
        // the field through the enclosing instance only when an entry is clicked, so they see the
        // assigned value.
        super(context);
        this.mPlayListInfo = playlistInfo;
    }

    @Override
    protected List<PopupMenuListItem> genItems()
    {
        List<PopupMenuListItem> items = new ArrayList<PopupMenuListItem>();

        // 删除 
        PopupMenuListItem deleteItem = new PopupMenuListItem();
        deleteItem.setItemIcon(R.drawable.icon_menu_delete_selector);
        deleteItem.setItemName(mContext
                .getString(R.string.gui_mymusic_pagefield_more_item_delete));
        deleteItem.setListener(new PopupMenuListItem.PopupMenuListener()
        {
            @Override
            public void doClickAction()
            {
                // Delete and rename differ only in which callback receives the playlist. Both
                // dismiss the dialog afterwards.
                mListener.onClickDelete(mPlayListInfo);
                dismissDialog();
            }
        });
        items.add(deleteItem);
        
        //重命名
        PopupMenuListItem renameItem = new PopupMenuListItem();
        renameItem.setItemIcon(R.drawable.icon_menu_rename_selector);
        renameItem.setItemName(mContext.getString(R.string.gui_mymusic_pagefield_more_item_rename));
        renameItem.setListener(new PopupMenuListItem.PopupMenuListener()
        {
            @Override
            public void doClickAction()
            {
                mListener.onClickRename(mPlayListInfo);
                dismissDialog();
            }
        });
        items.add(renameItem);
        
        return items;
    }

}
