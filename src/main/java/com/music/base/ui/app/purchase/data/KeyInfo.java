/*
 * Holds one initial-letter group of a contact list: the letter, the list position of the group's
 * first entry, and how many entries the group has.
 */
package com.music.base.ui.app.purchase.data;

/*联系人列表中一个首字母分组的位置信息*/

public class KeyInfo
{
    private String key;        //首字母
    private int position;      //分组第一项在列表中的位置
    private int count;         //分组中的联系人个数

    public KeyInfo(String key, int position, int count)
    {
        this.key = key;
        this.position = position;
        this.count = count;
    }

    public String getKey()
    {
        return key;
    }

    public int getPosition()
    {
        return position;
    }
}
