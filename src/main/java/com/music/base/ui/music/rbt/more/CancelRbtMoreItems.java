/*
 * Builds the two-entry popup menu for a tone that is currently the default: the first entry
 * cancels that default, and the second deletes the tone after the user confirms in an alert
 * dialog. Both entries pass the stored position to the IRbtMoreClickListener, so setPosition and
 * setClickListener must be called before any entry is clicked.
 */
package com.music.base.ui.music.rbt.more;

import android.content.Context;
import android.content.DialogInterface;

import com.music.base.ui.music.detail.more.BaseMoreItems;
import com.music.base.util.DialogUtil;
import com.music.base.widget.popup.PopupMenuListItem;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

public class CancelRbtMoreItems extends BaseMoreItems
{
    private static final String TAG = "CancelRbtMoreItems";
    
    /**
     * Index of the list row this menu acts on. It stays 0 until setPosition is called, and it is
     * read when an entry is clicked, not when the items are built.
     */
    private int position;
    
    private IRbtMoreClickListener clickListener;
    
    public CancelRbtMoreItems(Context context)
    {
        super(context);
    }

    @Override
    protected List<PopupMenuListItem> genItems()
    {
        List<PopupMenuListItem> items = new ArrayList<PopupMenuListItem>();
        
        // 取消为默认彩铃
        PopupMenuListItem cancelDefaultPopItem = new PopupMenuListItem();
        cancelDefaultPopItem.setItemIcon(R.drawable.rbt_default_cancel);
        cancelDefaultPopItem.setItemName(mContext.getResources().getString(R.string.gui_rbt_pagemenu_cancel_setting));
        cancelDefaultPopItem.setListener(new PopupMenuListItem.PopupMenuListener()
        {
            @Override
            public void doClickAction()
            {
                clickListener.onCancelDefRbt(position);
                dismissDialog();
            }
        });
        
        // 删除
        PopupMenuListItem delTonePopItem = new PopupMenuListItem();
        delTonePopItem.setItemIcon(R.drawable.icon_title_trash_click);
        delTonePopItem.setItemName(mContext.getResources().getString(R.string.gui_rbt_pagemenu_delete_tone));
        delTonePopItem.setListener(new PopupMenuListItem.PopupMenuListener()
        {
            @Override
            public void doClickAction()
            {
                // Deletion runs only from the dialog's confirm button, and the position is read at
                // that moment, so a setPosition call made while the dialog is open changes which
                // row is deleted.
                DialogInterface.OnClickListener okClick = new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        clickListener.onDelRbt(position);
                        dialog.dismiss();
                    }
                };
                DialogUtil.showAlertDialog(mContext,
                                           null,
                                           mContext.getString(R.string.gui_rbt_dialog_delete_rbt_body),
                                           okClick,
                                           mGABean);
                // The menu closes right away, while the confirm dialog stays up on its own.
                dismissDialog();
            }
        });
        
        // The adding order sets the on-screen order: cancel first, delete second.
        items.add(cancelDefaultPopItem);
        items.add(delTonePopItem);
        return items;
    }
 
    public void setPosition(int position)
    {
        this.position = position;
    }
    
    public void setClickListener(IRbtMoreClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    /**
     * Callbacks shared with SetRbtMoreItems, each receiving the row position. This menu calls only
     * onCancelDefRbt and onDelRbt; onSetDefRbt is used by the other menu.
     */
    public interface IRbtMoreClickListener
    {
        
        public void onSetDefRbt(int position);
        
        public void onDelRbt(int position);
        
        public void onCancelDefRbt(int position);
    }
    
}
