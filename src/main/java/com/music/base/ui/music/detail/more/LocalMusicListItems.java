/*
 * Builds a one-entry popup menu for a local track whose only item searches by the track's title.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;

import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.tools.ga.GABean;
import com.music.base.ui.music.detail.more.item.SearchItem;
import com.music.base.widget.popup.PopupMenuDialog;
import com.music.base.widget.popup.PopupMenuListItem;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicListItems extends BaseMoreItems
{
    private LocalMusicData mLocalMusicData;
    
    public LocalMusicListItems(Context context, LocalMusicData LocalMusicData, PopupMenuDialog dialog, GABean mGABean)
    {
    	// Fields are set before genItems, which reads the data, the dialog and the GA data.
    	mContext = context;
        mLocalMusicData = LocalMusicData;
    	this.dialog = dialog;
        this.mGABean = mGABean;
        mItems.addAll(genItems());
    }
    
    /**
     * 触发生成PopupMenuListItem的方法
     */
    protected List<PopupMenuListItem> genItems()
    {
        List<PopupMenuListItem> items = new ArrayList<PopupMenuListItem>();

        SearchItem moreItem = new SearchItem(mContext);
        // Null data gives a null keyword rather than throwing.
        moreItem.setKeyWord(mLocalMusicData == null ? null : mLocalMusicData.getTitle());
        moreItem.setDialog(dialog);
        moreItem.setGABean(mGABean);
        items.add(moreItem);
       
        return items;
    }

}
