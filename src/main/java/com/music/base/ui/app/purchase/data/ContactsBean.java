/*
 * Holds one contact row (head letter, name, friend phone number and full pinyin), whose four
 * @Column fields map to database columns, plus the isChoose selection flag and the hasHead string.
 * Equality and hashing look only at the friend number, and ordering compares the full pinyin
 * without regard to case. So sorted lists follow pinyin order, while hash sets and equals lookups
 * treat two beans with the same number as one contact.
 */
package com.music.base.ui.app.purchase.data;

import com.huawei.softclient.common.database.Column;

import java.io.Serializable;

/*联系人中包含的字段，对应数据库中的字段名*/

public class ContactsBean implements Comparable<ContactsBean>,Cloneable,Serializable
{
    /**
     * Fixed serial version id; changing it makes beans serialized under the old value fail to
     * deserialize.
     */
    private static final long  serialVersionUID = 1L;

    @Column
    private String headLetter;   //首字母
    @Column
    private String name;          //名字
    @Column
    private String friend;     //好友手机号
    @Column
    private String quanPin;  //全拼
    private boolean isChoose;
    private String hasHead;
    
    @Override
    public String toString()
    {
        // Lists only the four column fields; isChoose and hasHead are left out.
        return "ContactsBean [headLetter=" + headLetter + ", name=" + name + ", friend=" + friend + ", quanPin="
                + quanPin + "]";
    }

   
    public boolean isChoose()
    {
        return isChoose;
    }

    
    public void setChoose(boolean isChoose)
    {
        this.isChoose = isChoose;
    }

    
    public String getQuanPin()
    {
        return quanPin;
    }

    
    public void setQuanPin(String quanPin)
    {
        this.quanPin = quanPin;
    }

    
    public String getHeadLetter()
    {
        return headLetter;
    }

    
    public void setHeadLetter(String headLetter)
    {
        this.headLetter = headLetter;
    }

    
    public String getFriend()
    {
        return friend;
    }

    
    public void setFriend(String friend)
    {
        this.friend = friend;
    }

    
    public String getName()
    {
        return name;
    }

    
    public void setName(String name)
    {
        this.name = name;
    }


    @Override
    public int hashCode()
    {
        // Built from friend alone to stay consistent with equals; a null friend gives 31 * 1 + 0 =
        // 31.
        final int prime = 31;
        
        int result = 1;
        
        result = prime * result + ((friend == null) ? 0 : friend.hashCode());
        
        return result;
    }


    @Override
    public boolean equals(Object obj)
    {
        // Two beans are equal when they are the same class and their friend numbers are equal,
        // with two null numbers counting as equal; name and pinyin are ignored.
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        ContactsBean other = (ContactsBean)obj;
        if (friend == null)
        {
            if (other.friend != null)
            {
                return false;
            }
        }
        else if (!friend.equals(other.friend))
        {
            return false;
        }
        return true;
    }


    @Override
    public int compareTo(ContactsBean another)
    {
        // A null or empty pinyin on either side is replaced in place with "#" before comparing, so
        // compareTo changes the beans it is given. Because '#' sorts before every lowercase
        // letter, contacts without pinyin come first; "Zhang" against "li" compares "zhang" with
        // "li" and returns a positive value.
        if (getQuanPin() == null || getQuanPin().length() <= 0)
        {
            setQuanPin("#");
        }

        if (another.getQuanPin() == null || another.getQuanPin().length() <= 0)
        {
            another.setQuanPin("#");
        }
        String thisPInyin = getQuanPin().toLowerCase();
        String anotherPinyin = another.getQuanPin().toLowerCase();
        return thisPInyin.compareTo(anotherPinyin);
    }


    public void setHasHead(String hasHead)
    {
        this.hasHead = hasHead;
    }


    public String getHasHead()
    {
        return hasHead;
    }
}
