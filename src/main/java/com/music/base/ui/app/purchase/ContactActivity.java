/*
 * Lists the phone's contacts in a letter-sectioned list with a pinned header and a fast-scroll
 * bar, lets the user filter them by keyword, and returns the tapped contact to the caller as the
 * activity result. Contacts are read on a background thread and bundled with their letter key
 * positions in a map. That map goes to mPhoneContactsHandler on the main thread, which swaps it
 * into the adapter. A content observer on the contacts provider schedules a delayed reload through
 * mPhoneChangeHandler. doTextChanged and doNoSearch switch the adapter and fast bar between the
 * filtered list and the full list in mLocContactsLst.
 */
package com.music.base.ui.app.purchase;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.util.PinyinUtil;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.purchase.data.ContactsBean;
import com.music.base.ui.app.purchase.data.KeyInfo;
import com.music.base.ui.app.purchase.widget.FastScrollBar;
import com.music.base.ui.mymusic.local.view.PinnedHeaderListView;
import com.music.base.util.LocalContactUtils;
import com.music.base.widget.ExceptionViewWidget;
import com.smart.softclient.music.baseline.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系人列表界面
 */
@SuppressWarnings("unchecked")
public class ContactActivity extends MusicBaseActivity {
    // TAG
    private static final String TAG = "ContactActivity";

    // 联系人数据变化后重新加载的延迟时间
    private static final int ELAPSE_TIME = 5000;

    // JING
    private static final String JING = "#";

    // Constants
    public interface Constants {
        /**
         * What code for the delayed reload that the contacts observer schedules.
         */
        int PHONE_CONTACT_CHANGE = 0x1111;

        /**
         * What code for the message carrying a freshly loaded contact map from the loader thread.
         */
        int PHONE_CONTACT = 0x1112;
    }

    // 本地联系人信息List
    private List<ContactsBean> mLocContactsLst = new ArrayList<ContactsBean>();

    // search result List
    private List<ContactsBean> mSearchResultList = new ArrayList<ContactsBean>();

    // 联系人显示数组
    private ArrayList<KeyInfo> mKeyList;

    // 关键字搜索的显示List
    private ArrayList<KeyInfo> mSearchResultKeyList;

    // data监听
    private ContentObserver mObserver = new ContentObserver(new Handler()) {
        // Debounces provider notifications. Each change cancels the pending reload and schedules a
        // new one ELAPSE_TIME (5000 ms) later, so a burst of edits leads to one reload 5 s after
        // the last.
        @Override
        public void onChange(boolean selfChange) {
            Logger.i(TAG, "Catact is Change!");
            // 取消之前没有执行的请求
            mPhoneChangeHandler.removeMessages(Constants.PHONE_CONTACT_CHANGE);
            // 调度5秒执行
            mPhoneChangeHandler.sendEmptyMessageDelayed(Constants.PHONE_CONTACT_CHANGE, ELAPSE_TIME);
        }
    };

    // 联系人listview
    private PinnedHeaderListView mListView;

    // Adapter
    private ContactsStateAdapter mContactsStateAdapter;

    // 搜索边框
    private EditText mSearchEdit;

    /**
     * Trimmed search text. When it is null or empty the full list is shown, and the load callback
     * checks it to avoid replacing search results.
     */
    private String mCurrentKeywords;

    // 删除键
    private ImageButton mDelIcon;

    // 快速滑块
    private FastScrollBar mFastBar;

    // search cover layout
    private RelativeLayout searchCoverLay;

    // 异常信息界面
    private ExceptionViewWidget mExceptionWidget;

    // 异常信息界面View
    private View mExceptionWidgetView;

    // 包含异常信息提示界面
    private RelativeLayout mExceptionView;

    /**
     * 加载联系人Adapter
     */
    public class ContactsStateAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {
        // true 常量
        private static final String TRUE = "true";

        // Context
        private Context mContext;

        // 联系人列表
        private List<ContactsBean> mContactsList;

        /**
         * Keeps the given list by reference, so later changes to that list appear after the next
         * notifyDataSetChanged.
         */
        public ContactsStateAdapter(Context context, List<ContactsBean> contacts) {
            mContext = context;
            mContactsList = contacts;

            notifyDataSetChanged();
        }

        // 设置联系人对象
        public void setmContacts(List<ContactsBean> contacts) {
            mContactsList = contacts;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return null != mContactsList ? mContactsList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for a position past the end, which isMove relies on for the last row.
            return null != mContactsList && position < getCount() ? mContactsList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when convertView is null; otherwise the recycled view and its
            // ViewHolder are reused.
            if (null == convertView) {
                holder = new ViewHolder();
                // Inflate from Item layout
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_contacts_list_item, null);
                holder.contactHead = (TextView) convertView.findViewById(R.id.list_item_head);
                holder.contactHeadView = (RelativeLayout) convertView.findViewById(R.id.list_item_head_area);
                holder.friendName = (TextView) convertView.findViewById(R.id.firend_name);
                holder.firendNum = (TextView) convertView.findViewById(R.id.firend_num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            
            ContactsBean item = (ContactsBean) getItem(position);
            if (item != null) {
                // Only rows whose head flag is the string "true" show their section letter,
                // upper-cased.
                if (TRUE.equals(item.getHasHead())) {
                    holder.contactHeadView.setVisibility(View.VISIBLE);
                    holder.contactHead.setText(item.getHeadLetter().toUpperCase());
                } else {
                    holder.contactHeadView.setVisibility(View.GONE);
                }
                holder.friendName.setText(item.getName());
                holder.firendNum.setText(item.getFriend());
            }

            return convertView;
        }

        // Interface implement: 0 隐藏, 1 显示, 2 随滑动推出
        public int getPinnedHeaderState(int position) {
            // Returns 0 to hide the pinned header for an empty list or a negative position, 2 when
            // the next row starts a new letter so the header is pushed up, and 1 otherwise to keep
            // it fixed.
            if (getCount() == 0 || position < 0) {
                return 0;
            } else if (isMove(position)) {
                return 2;
            } else {
                return 1;
            }
        }

        // Interface implement
        public void configurePinnedHeader(View headerView, int position, int alpaha) {
            // Falls back to "#" when the contact has no head letter.
            String title = ContactActivity.JING;
            ContactsBean item = (ContactsBean) getItem(position);
            TextView headerTextView = (TextView) headerView.findViewById(R.id.list_item_head_upper);
            if (item.getHeadLetter() != null && item.getHeadLetter().length() > 0) {
                title = item.getHeadLetter();
            }
            if (!TextUtils.isEmpty(title)) {
                headerTextView.setText(title.toUpperCase());
            }
        }

        // 列表view
        private class ViewHolder {
            // 大写字母
            private TextView contactHead;
            // contact Head Layout
            private RelativeLayout contactHeadView;
            // 朋友 Name
            private TextView friendName;
            // 朋友 number
            private TextView firendNum;
        }

        // 是否需要滑动
        private boolean isMove(int position) {
            // Compares this row's head letter with the next one's. For example, "a" and "B" differ
            // after lower-casing, so the header must slide, while "b" and "B" do not.
            ContactsBean currentEntity = (ContactsBean) getItem(position);
            ContactsBean nextEntity = (ContactsBean) getItem(position + 1);
            // The last row has no next item, so the header never slides there.
            if (null == currentEntity || null == nextEntity) {
                return false;
            }

            // A null or empty letter counts as "#" on either side, so two such rows fall in the
            // same group.
            String currentTitle = ContactActivity.JING;
            if (currentEntity.getHeadLetter() != null && currentEntity.getHeadLetter().length() > 0) {
                currentTitle = currentEntity.getHeadLetter();
            }
            String nextTitle = ContactActivity.JING;
            if (nextEntity.getHeadLetter() != null && nextEntity.getHeadLetter().length() > 0) {
                nextTitle = nextEntity.getHeadLetter();
            }

            boolean flag = false;
            if (currentTitle == null || nextTitle == null) {
                return flag;
            }

            currentTitle = currentTitle.toLowerCase();
            nextTitle = nextTitle.toLowerCase();
            if (!currentTitle.equals(nextTitle)) {
                flag = true;
            }
            return flag;
        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_contacts_main_layout;
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected boolean isShowBottomView() {
        return false;
    }

    @Override
    protected int getTitleRightIconResId() {
        return 0;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        // Prepares the pinyin helper before any contact data is handled.
        PinyinUtil.init();
        mSearchEdit = (EditText) subView.findViewById(R.id.search_edit);
        mDelIcon = (ImageButton) subView.findViewById(R.id.del_icon);
        searchCoverLay = (RelativeLayout) subView.findViewById(R.id.search_cover_lay);
        // 列表 view
        mListView = (PinnedHeaderListView) subView.findViewById(R.id.contact_list);
        // 去掉父类的分割线,使用自己的分割线
        mListView.setDivider(null);
        // 右侧的canvas view
        mFastBar = (FastScrollBar) subView.findViewById(R.id.fast_bar);
        // Set dependency view
        mFastBar.setView(mListView);

        mExceptionWidget = new ExceptionViewWidget();
        // The exception widget supplies the empty view shown when there are no contacts or no
        // search results; its click callbacks do nothing here.
        mExceptionWidgetView = mExceptionWidget.createView(this, new ExceptionViewWidget.ExceptionViewWidgetListener() {

            @Override
            public void onErrorViewClick() {
            }

            @Override
            public void onEmptyButtonClick() {

            }

            @Override
            public void onEmptyViewClick() {

            }
        }, GABean.genNormalBtnGA(null, getGAEventPage(), null));
        mExceptionView = (RelativeLayout) subView.findViewById(R.id.contact_exception_view);
        mExceptionView.addView(mExceptionWidgetView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // Starts hidden; loading and searching show or hide it later.
        mExceptionWidget.hideAllExceptionView();

        // Every edit of the search box reruns the filter through doTextChanged.
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                doTextChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 搜索框Text改变事件
     */
    private synchronized void doTextChanged() {
        mCurrentKeywords = mSearchEdit.getText().toString().trim();
        // A non-blank keyword filters the list. Blank text restores the full list only while the
        // delete icon is still visible, that is, while a search is active.
        if (!StringUtil.isNullOrEmpty(mCurrentKeywords)) {
            // 显示删除图标
            mDelIcon.setVisibility(View.VISIBLE);
            // With no loaded contacts the filter does nothing, and the current list stays on
            // screen.
            if (null != mLocContactsLst && !mLocContactsLst.isEmpty()) {
                // The result list is reused and cleared here, and the adapter may already hold it,
                // so clearing also empties what the adapter shows until it is refreshed.
                mSearchResultList.clear();
                if (mSearchResultKeyList != null) {
                    mSearchResultKeyList.clear();
                }

                for (int i = 0; i < mLocContactsLst.size(); i++) {
                    ContactsBean entity = mLocContactsLst.get(i);
                    // A contact matches when the keyword occurs in its full pinyin or friend field
                    // as typed, lower-cased or upper-cased, or in its name as typed. For example,
                    // "ZH" also matches pinyin containing "zh".
                    if ((entity.getQuanPin().indexOf(mCurrentKeywords) >= 0)
                            || (entity.getFriend().indexOf(mCurrentKeywords) >= 0)
                            || (entity.getQuanPin().indexOf(mCurrentKeywords.toLowerCase()) >= 0)
                            || (entity.getFriend().indexOf(mCurrentKeywords.toLowerCase()) >= 0)
                            || (entity.getQuanPin().indexOf(mCurrentKeywords.toUpperCase()) >= 0)
                            || (entity.getFriend().indexOf(mCurrentKeywords.toUpperCase()) >= 0)
                            || (entity.getName().indexOf(mCurrentKeywords) >= 0)) {
                        mSearchResultList.add(entity);
                    }

                    // Runs after each contact is checked, so the view state follows the matches
                    // found so far. Once any match exists, key positions are rebuilt from the
                    // result list and the adapter and fast bar are pointed at it.
                    if (mSearchResultList.isEmpty()) {
                        mListView.setVisibility(View.INVISIBLE);
                        mExceptionWidget.showEmptyView();
                    } else {
                        mListView.setVisibility(View.VISIBLE);
                        mExceptionWidget.hideAllExceptionView();
                        mSearchResultKeyList = LocalContactUtils.createKeyPosition(mSearchResultList);
                        mContactsStateAdapter.setmContacts(mSearchResultList);
                        mFastBar.notifyDataSetChanged(mSearchResultKeyList);
                        mListView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (mDelIcon.getVisibility() != View.GONE) {
            // 删除关键字搜索
            doNoSearch();
        }
    }

    @Override
    protected void initData() {
        // Start loading
        // 联系人Adapter
        mContactsStateAdapter = new ContactsStateAdapter(getApplicationContext(), mLocContactsLst);
        // The adapter starts on the still-empty mLocContactsLst; the load callback replaces it.
        mListView.setAdapter(mContactsStateAdapter);
        // Initial header view
        View header = getLayoutInflater().inflate(R.layout.view_contact_list_item_header, mListView, false);
        // PinnedHeaderListView keeps this header at the top and fills it through
        // configurePinnedHeader.
        mListView.setPinnedHeaderView(header);
        // Starts the background load and the provider observer. It must follow the adapter setup,
        // because the load callback writes to the adapter.
        loadData();
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Updates the pinned header from the first visible row on every scroll.
                if (view instanceof PinnedHeaderListView) {
                    ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View arg1, int position, long arg3) {
                // The position is looked up in whichever list the adapter currently holds, so
                // tapping a search result returns that result.
                ContactsBean bean = (ContactsBean) mContactsStateAdapter.getItem(position);
                if (null != bean) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The tapped contact is returned under the key "contactbean" with result code
                    // 10103, and the activity closes.
                    bundle.putSerializable("contactbean", bean);
                    intent.putExtras(bundle);
                    setResult(10103, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_contact_pagetitle_addcontact;
    }

    /**
     * 加载联系人信息
     */
    private void loadData() {
        // Loads once now, then registers for changes anywhere under the contacts URI, descendants
        // included; those changes trigger the debounced reloads.
        loadPhoneContacts(new WeakReference<Handler>(mPhoneContactsHandler));
        // 联系人数据监听
        getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, mObserver);
    }

    /**
     * 加载本地联系人
     */
    private void loadPhoneContacts(final WeakReference<Handler> phoneContactsHandler) {
        // The loader thread holds the handler only through a WeakReference, so results are dropped
        // once that handler has been collected.
        Thread thread = new Thread() {
            public void run() {
                // Reads the contacts provider on the worker thread, off the main thread.
                List<ContactsBean> contacts = LocalContactUtils.getInstance().getLocalContacts(ContactActivity.this, true);
                // 加载联系人结束
                Logger.d(TAG, "contacts.size():" + contacts.size());
                ArrayList<KeyInfo> keyList = LocalContactUtils.createKeyPosition(contacts);
                // Both results travel in one message, keyed by class: KeyInfo.class for the letter
                // positions and ContactsBean.class for the contacts.
                Map<Class, Object> map = new HashMap<Class, Object>();
                map.put(KeyInfo.class, keyList);
                map.put(ContactsBean.class, contacts);
                // If the handler is gone, the loaded results are discarded.
                if (phoneContactsHandler != null) {
                    Handler handler = phoneContactsHandler.get();
                    if (handler != null) {
                        Message msg = handler.obtainMessage(Constants.PHONE_CONTACT, map);
                        handler.sendMessage(msg);
                    }
                }
            }
        };
        thread.start();
    }

    // 获取联系人的回调
    private Handler mPhoneContactsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == Constants.PHONE_CONTACT) {
                mListView.setVisibility(View.VISIBLE);
                mExceptionWidget.hideAllExceptionView();
                Logger.d(TAG, "Load Phone Contacts callback!");
                Map<Class<?>, Object> map = (Map<Class<?>, Object>) msg.obj;
                // Replaces the full-list reference rather than filling the old list, so the
                // adapter keeps the previous list until setmContacts runs.
                mLocContactsLst = (List<ContactsBean>) map.get(ContactsBean.class);
                // An empty or null result shows the empty view, overriding the visibility set just
                // above.
                if (null == mLocContactsLst || mLocContactsLst.size() <= 0) {
                    mListView.setVisibility(View.INVISIBLE);
                    mExceptionWidget.showEmptyView();
                }
                mKeyList = (ArrayList<KeyInfo>) map.get(KeyInfo.class);

                // While a keyword is active the new data is stored but not shown, so the search
                // results stay on screen until the search is cleared.
                if (StringUtil.isNullOrEmpty(mCurrentKeywords)) {
                    mContactsStateAdapter.setmContacts(mLocContactsLst);
                    mFastBar.notifyDataSetChanged(mKeyList);
                }
            }
        }
    };

    // 同步回调
    private Handler mPhoneChangeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Fires ELAPSE_TIME after the last contacts change and starts a fresh load, whose
            // result arrives through mPhoneContactsHandler.
            if (msg.what == Constants.PHONE_CONTACT_CHANGE) {
                Logger.d(TAG, "Change Phone Contacts callback!");
                loadPhoneContacts(new WeakReference<Handler>(mPhoneContactsHandler));
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Unregisters the observer and drops any pending reload, so no new load starts for a
        // destroyed activity.
        super.onDestroy();
        // 注销监听
        getContentResolver().unregisterContentObserver(mObserver);
        mPhoneChangeHandler.removeMessages(Constants.PHONE_CONTACT_CHANGE);

        if (null != mFastBar) {
            mFastBar.destroyView();
        }
    }

    @Override
    public void onClick(View pV) {
        // The delete icon clears the search. Tapping the cover layer over the search box removes
        // the layer, focuses the box and opens the keyboard.
        if (pV.getId() == R.id.del_icon) {
            doNoSearch();
        } else if (pV.getId() == R.id.search_cover_lay) {
            searchCoverLay.setVisibility(View.GONE);
            mSearchEdit.requestFocus();
            openKeybord(mSearchEdit, ContactActivity.this);
        }
    }

    // 弹出软键盘
    public void openKeybord(EditText mEditText, Context mContext) {
        // Both calls request a forced soft keyboard for the given edit field.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 没有搜索关键字情况下
     */
    private void doNoSearch() {
        // Resets to the full list and clears the keyword. The delete icon is hidden before the box
        // is emptied, so the resulting text-change callback sees it gone and does nothing. Key
        // positions are then rebuilt from mLocContactsLst, and the adapter and fast bar are
        // refreshed.
        mExceptionWidget.hideAllExceptionView();
        mListView.setVisibility(View.VISIBLE);
        mDelIcon.setVisibility(View.GONE);
        mCurrentKeywords = "";
        mSearchEdit.setText(mCurrentKeywords);
        mKeyList = LocalContactUtils.createKeyPosition(mLocContactsLst);
        mContactsStateAdapter.setmContacts(mLocContactsLst);
        mFastBar.notifyDataSetChanged(mKeyList);
    }

}
