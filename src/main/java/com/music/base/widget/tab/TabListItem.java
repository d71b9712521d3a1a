/*
 * Plain holder pairing a tab label with the listener that TabListLayout calls when that tab's
 * button is clicked.
 */
package com.music.base.widget.tab;

public class TabListItem {
    /**
     * item view with suspension
     */
    // item name
    private String itemName;
    // item click listener
    private TabItemListener listener;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public TabItemListener getListener() {
        return listener;
    }

    public void setListener(TabItemListener listener) {
        this.listener = listener;
    }

    /**
     * Each item given to TabListLayout needs one, since its click handler calls doClickAction
     * directly.
     */
    public interface TabItemListener {
        void doClickAction();
    }
}
