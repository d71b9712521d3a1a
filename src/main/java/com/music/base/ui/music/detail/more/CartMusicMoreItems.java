/*
 * Builds a one-entry popup menu whose only item removes the given track from the cart, wired with
 * the track, the popup dialog, the handler and the GA data.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;
import android.os.Handler;

import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.detail.more.item.DelFromCartItem;
import com.music.base.widget.popup.PopupMenuDialog;
import com.music.base.widget.popup.PopupMenuListItem;

import java.util.ArrayList;
import java.util.List;

public class CartMusicMoreItems extends BaseMoreItems
{
	private static final String TAG = "CartMusicMoreItems";
	
	private MusicContent musicContent;

	private Handler mHandler;
	
    public CartMusicMoreItems(Context context, MusicContent musicContent, 
    		PopupMenuDialog dialog, Handler handler, GABean mGABean)
    {
    	// Fields are set before genItems, whose item reads all four.
    	mContext = context;
    	
    	this.musicContent = musicContent;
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

        // The item gets the handler so it can report the removal back to the screen that owns the
        // handler.
        DelFromCartItem moreItem = new DelFromCartItem(mContext);
        moreItem.setBucketContentInfo(musicContent);
        moreItem.setDialog(dialog);
        moreItem.setHandler(mHandler);
        moreItem.setGABean(mGABean);
        items.add(moreItem);
        
        return items;
    }
}
