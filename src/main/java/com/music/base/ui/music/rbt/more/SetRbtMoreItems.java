/*
 * Builds the two-entry popup menu for a tone that is not the default: the first entry makes it the
 * default, and the second deletes it after confirmation in an alert dialog. It reuses the listener
 * interface declared in CancelRbtMoreItems. Like that menu, it passes the stored position to each
 * callback, so the position and the listener must both be set before an entry is clicked.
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

public class SetRbtMoreItems extends BaseMoreItems
{
    private static final String TAG = "RbtMoreItems";

    /**
     * Row index handed to the listener; it is 0 until setPosition is called.
     */
    private int position;

    private CancelRbtMoreItems.IRbtMoreClickListener clickListener;

    public SetRbtMoreItems(Context context)
    {
        super(context);
    }

    @Override
    protected List<PopupMenuListItem> genItems()
    {
        List<PopupMenuListItem> items = new ArrayList<PopupMenuListItem>();

        // 设为默认彩铃
        PopupMenuListItem setDefaultPopItem = new PopupMenuListItem();
        setDefaultPopItem.setItemIcon(R.drawable.rbt_default_set);
        setDefaultPopItem.setItemName(mContext.getResources().getString(R.string.gui_rbt_pagemenu_add_setting));
        setDefaultPopItem.setListener(new PopupMenuListItem.PopupMenuListener()
        {
            @Override
            public void doClickAction()
            {
                // Makes the chosen row the default through onSetDefRbt, then closes the menu.
                clickListener.onSetDefRbt(position);
                dismissDialog();
            }
        });

        // 删除
        PopupMenuListItem delTonePopItem = new PopupMenuListItem();
        delTonePopItem.setItemIcon(R.drawable.pop_icon_delete);
        delTonePopItem.setItemName(mContext.getResources().getString(R.string.gui_rbt_pagemenu_delete_tone));
        delTonePopItem.setListener(new PopupMenuListItem.PopupMenuListener()
        {
            @Override
            public void doClickAction()
            {
                // The delete callback waits for the confirm button, so it uses whatever value
                // position holds when the user confirms.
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
                // The menu closes immediately; the dialog remains until it is confirmed or
                // dismissed.
                dismissDialog();
            }
        });

        // Set-default appears above delete.
        items.add(setDefaultPopItem);
        items.add(delTonePopItem);
        return items;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    public void setClickListener(CancelRbtMoreItems.IRbtMoreClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

}
