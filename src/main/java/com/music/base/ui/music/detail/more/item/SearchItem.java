/*
 * Popup menu entry that closes its dialog and opens the music search screen, passing the keyword
 * given to setKeyWord under key_search_word.
 */
package com.music.base.ui.music.detail.more.item;

import android.content.Context;
import android.content.Intent;

import com.music.base.ui.music.search.MusicSearchActivity;
import com.music.base.widget.popup.PopupMenuDialog;
import com.music.base.widget.popup.PopupMenuListItem;
import com.smart.softclient.music.baseline.R;

public class SearchItem extends PopupMenuListItem {
    private Context mContext;

    private PopupMenuDialog dialog;

    private String keyWord;

    public SearchItem(Context context) {
        this.mContext = context;

        setItemIcon(R.drawable.icon_search_item);
        setItemName(mContext.getString(R.string.gui_home_search_pagefield_search));

        setListener(new PopupMenuListener() {
            @Override
            public void doClickAction() {
                submitGA();

                dismissDialog();

                // search
                jumpToSearch();
            }
        });
    }

    private void jumpToSearch() {
        Intent intent = new Intent(mContext, MusicSearchActivity.class);
        // If setKeyWord was never called, the extra is put with a null value.
        intent.putExtra("key_search_word", keyWord);
        mContext.startActivity(intent);
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setDialog(PopupMenuDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Nulls the dialog after dismissing so a repeat click cannot dismiss it twice; without
     * setDialog nothing is closed.
     */
    protected void dismissDialog () {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected String getEventType() {
        return mContext.getString(R.string.gui_home_search_pagefield_search);
    }
}
