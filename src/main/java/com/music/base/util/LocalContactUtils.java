/*
 * Reads phone contacts from the Android contacts provider into a map keyed by normalized number
 * and a sorted list, and builds letter-group indexes over a contact list. One shared instance
 * holds the results. The synchronized getters load them on first use, and getLocalContacts with
 * update set reloads them. createKeyPosition and getDeleteHeadPhone are static helpers. The first
 * groups adjacent contacts by head letter and flags the first entry of each group; the second
 * strips a prefix and the non-digits from a number.
 */
package com.music.base.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.tools.util.PinyinUtil;
import com.music.base.ui.app.purchase.data.ContactsBean;
import com.music.base.ui.app.purchase.data.KeyInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Re-encapsulation contacts obtained methods in sharing，
 * to provide imterface to transfer ContactsEntry.
 */
public class LocalContactUtils {


    private static final String TAG = "LocalContactUtils";
    /**
     * Created eagerly when the class loads; getInstance returns this one object every time.
     */
    private static LocalContactUtils mExclusiveCache = new LocalContactUtils();
    private final static String[] LOCAL_CANTACTS_NUMBER_PROJECTION = new String[]{Phone.NUMBER,
            Phone.DISPLAY_NAME};

    /**
     * Set after the first load by either getter; while it is false, both getters run
     * initContactList.
     */
    private boolean contactInited = false;

    /**
     * Keyed by the digits-only number, so two rows with the same normalized number keep only the
     * later one.
     */
    private Map<String, ContactsBean> mContactMap;
    private ArrayList<ContactsBean> mLocalArrayList = new ArrayList<ContactsBean>();

    public static LocalContactUtils getInstance() {
        synchronized (mExclusiveCache) {
            return mExclusiveCache;
        }
    }

    public ContactsBean newContactsBean() {
        return new ContactsBean();
    }

    /*
    Initialize contacts list.
     */
    private void initContactList(Context act) {
        Cursor cursor = null;
        try {


            // Only the number and display-name columns are requested. Phone rows are one per phone
            // entry, so a contact with two numbers yields two beans.
            cursor = act.getContentResolver()
                    .query(Phone.CONTENT_URI, LOCAL_CANTACTS_NUMBER_PROJECTION, null, null, null);

            if (cursor != null) {
                mContactMap = new HashMap<String, ContactsBean>();
                while (cursor.moveToNext()) {
                    ContactsBean contactsBean = new ContactsBean();
                    String number = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));

                    number = getDeleteHeadPhone(number);
                    contactsBean.setFriend(number);

                    String name = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
                    if (name != null) {
                        contactsBean.setName(name.trim());
                    }
                    // The full pinyin and the head letter are both computed from the trimmed name,
                    // which stays unset when the display name is null.
                    String nameQuanPin = PinyinUtil.convertCNStringToPinYin(contactsBean.getName());
                    if (nameQuanPin != null) {
                        contactsBean.setQuanPin(nameQuanPin);
                    }
                    char headerChar = PinyinUtil.convertFirstCharOfCNStringToPinYin(
                            contactsBean.getName());
                    contactsBean.setHeadLetter(Character.toString(headerChar));

                    mContactMap.put(contactsBean.getFriend(), contactsBean);
                }
            }

        } catch (Exception e) {
            // A failure during the query is only logged; rows read before it stay in the map.
            Logger.e("LocalContactUtils", "initContactList", e);

        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        // the query may have failed before any map was built
        if (mContactMap == null) {
            mContactMap = new HashMap<String, ContactsBean>();
        }
        // The list is rebuilt from the map on every load and sorted by ContactsBean's own
        // ordering. If a reload gets no cursor, the previous map is kept and listed again.
        mLocalArrayList = new ArrayList<ContactsBean>(mContactMap.values());
        Collections.sort(mLocalArrayList);

    }

    /*
      get map for local contacts only ,
     */
    public synchronized Map<String, ContactsBean> getLocalContactsMap(Context ctx) {
        // The map is never reloaded here once loaded; fresh data appears only after
        // getLocalContacts is called with update set to true.
        if (contactInited) {
            return mContactMap;
        } else {
            initContactList(ctx);
            contactInited = true;
            return mContactMap;
        }

    }

    /*
       get array list for local contacts only ,
        */
    public synchronized ArrayList<ContactsBean> getLocalContacts(Context ctx, boolean update) {
        if (contactInited && !update) {
            return mLocalArrayList;
        } else {
            initContactList(ctx);
            contactInited = true;
            return mLocalArrayList;
        }


    }

    /**
     * Groups runs of adjacent contacts whose head letters match ignoring case, so the input should
     * already be sorted by letter. Each run adds a KeyInfo holding the lowercased letter, the
     * run's first index and its length, and sets hasHead to "true" on that first contact. Example:
     * letters a, a, b give (a, 0, 2) and (b, 2, 1); letters a, b, b give (a, 0, 1) and (b, 1, 2).
     * An empty list gives an empty result.
     */
    public static ArrayList<KeyInfo> createKeyPosition(List<ContactsBean> friends) {

        int tempPosition = 0;
        String head = "";
        String nextHead = "";
        int length = friends.size();
        ArrayList<KeyInfo> mKeyList = new ArrayList<KeyInfo>();
        KeyInfo keyInfo = null;
        // A lone contact forms one group, using its letter as stored rather than lowercased.
        if (length == 1) {
            ContactsBean friend = friends.get(0);
            head = friend.getHeadLetter();

            friend.setHasHead("true");

            keyInfo = new KeyInfo(head, 0, 1);
            mKeyList.add(keyInfo);
        } else if (length > 1) {

            for (int i = 0; i < length - 1; i++) {
                ContactsBean friend = friends.get(i);

                ContactsBean nextFriend = friends.get(i + 1);
                // A pair where either letter is null adds no group and changes no flag; when that
                // pair is the last one, the final run is never closed.
                if (friend.getHeadLetter() != null && nextFriend.getHeadLetter() != null) {
                    head = friend.getHeadLetter().toLowerCase();

                    nextHead = nextFriend.getHeadLetter().toLowerCase();
                    friends.get(i).setHasHead("false");
                    if (!head.equals(nextHead)) {
                        friends.get(tempPosition).setHasHead("true");
                        keyInfo = new KeyInfo(head, tempPosition, i + 1 - tempPosition);
                        mKeyList.add(keyInfo);
                        tempPosition = i + 1;
                    }
                    // The final run never meets a differing letter, so it is closed here. A new
                    // letter after the last pair becomes a run of one; otherwise the open run is
                    // stretched to the end of the list.
                    if (i == (length - 2)) {// deal with the last pair of elements
                        friends.get(tempPosition).setHasHead("true");
                        if (!head.equals(nextHead)) {
                            keyInfo = new KeyInfo(nextHead, tempPosition, 1);
                            mKeyList.add(keyInfo);
                        } else {
                            keyInfo = new KeyInfo(head, tempPosition, i + 2 - tempPosition);
                            mKeyList.add(keyInfo);
                        }
                    }
                }
            }
        }
        return mKeyList;

    }


    /**
     * Drops one leading "+86", "86" or "0086" prefix, checked in that order, then removes every
     * non-digit. For example, "+86 12-34" becomes "1234" and "0086123" becomes "123". A null
     * number throws NullPointerException, which ends initContactList's loop at its catch.
     */
    public static String getDeleteHeadPhone(String phonemember) {

        if (phonemember.startsWith("+86")) {
            phonemember = phonemember.substring(3);
        } else if (phonemember.startsWith("86")) {
            phonemember = phonemember.substring(2);
        } else if (phonemember.startsWith("0086")) {
            phonemember = phonemember.substring(4);
        }
        return phonemember.replaceAll("[^0-9]", "");
    }


}
