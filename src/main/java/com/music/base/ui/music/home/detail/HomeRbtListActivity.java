/*
 * Shows a caller-ringtone list with two tabs, each loaded by column type, plus a keyword search
 * whose results reuse the same list and adapter. A tab switch or a search asks RbtLogic for a
 * DataFetcher. Pages are then pulled from it into one of two fetch callbacks, which wrap each item
 * as HomeRbtListData and hand the list to the shared adapter. The flags isShowSearchView and
 * mSelectedIndex decide which request, fetcher and callback a retry, pull-down refresh or
 * load-more uses. isRefresh tells a callback whether to close the refresh header or the load-more
 * footer. Buying a tone runs from orderTone through a password dialog to the order request and
 * then the success bookkeeping.
 */
package com.music.base.ui.music.home.detail;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.HostedLogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.application.SecurityManagerTools;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.rbt.RbtLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.ability.runtime.PersonalData;
import com.huawei.musicsdk.request.bean.RbtColumnInfo;
import com.huawei.musicsdk.request.bean.ToneInfo;
import com.huawei.softclient.common.widget.PullActionListener;
import com.huawei.softclient.common.widget.PullDownRefreshLayout;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.login.LoginActivity;
import com.music.base.ui.music.home.detail.adapter.HomeRbtListAdapter;
import com.music.base.ui.music.home.detail.adapter.RbtSearchTypeListAdapter;
import com.music.base.ui.music.home.detail.data.HomeRbtListData;
import com.music.base.ui.music.rbt.RbtActivity;
import com.music.base.util.DialogUtil;
import com.music.base.util.KickedOutUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ExceptionViewWidget;
import com.music.base.widget.PageableListView;
import com.music.base.widget.dialog.PurchaseDialog;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Activity for the ringtone list; it is also the click listener of both tab buttons, handled in
 * onClick. The hoster that every hosted callback receives is not declared here and comes from the
 * base activity.
 */
public class HomeRbtListActivity extends MusicBaseActivity {

    /**
     *
     * <Description> 公共常量.
     *
     */
    public interface Constant {
        /**
         * 榜单名.
         */
        String KEY_COLUMN_NAME = "key_column_name";
    }

    private static final String TAG = "HomeRbtListActivity";

    /**
     * Tab indices double as the column type strings sent to the server: TAB_TOP 1 is sent as "1"
     * and TAB_NEW 2 as "2". The stale-result check in sendQueryColContentByType compares them in
     * that string form, so these values must stay equal to the column types.
     */
    private static final int TAB_TOP = 1;

    private static final int TAB_NEW = 2;

    private static final int SHOW_DIALOG = 20131108;

    /**
     * 新铃声.
     */
    private Button newBtn;

    /**
     * 十大铃声.
     */
    private Button topBtn;

    /**
     * Index of the tab shown; -1 until the first switchTo, so onClick never treats a tab as
     * already selected before then, and doRetryData sends nothing while it is still -1.
     */
    private int mSelectedIndex = -1;

    /**
     * 铃声列表.
     */
    private PageableListView mListView;

    /**
     * 搜索关键字.
     */
    private String searchKeyStr;

    /**
     * 搜索输入框.
     */
    private EditText searchEdt;

    /**
     * 搜索按钮.
     */
    private ImageView searchImg;

    /**
     * 离线页面操作对象.
     */
    private RelativeLayout mExceptionView;

    /**
     * 离线页面控制类.
     */
    private ExceptionViewWidget mExceptionViewWidget;

    /**
     * 榜单名字.
     */
    private String titleName;

    /**
     * 底部横线.
     */
    private View topLine;

    /**
     * 底部横线2.
     */
    private View newLine;

    /**
     * 数据加载器，铃声.
     */
    private DataFetcher<RbtColumnInfo> dataFetcher;

    /**
     * 数据加载器，查询.
     */
    private DataFetcher<ToneInfo> mSearchDataFetcher;

    /**
     * 列表适配器.
     */
    private HomeRbtListAdapter mHomeRbtListAdapter;

    /**
     * 列表适配器.
     */
    private RbtSearchTypeListAdapter adapter;

    /**
     * Pull-down header; MyPullActionListener sets isRefresh when it fires, and the fetch callbacks
     * call notifyRefreshSuccess on it once the reloaded page arrives.
     */
    private PullDownRefreshLayout mPullDownRefreshLayout;

    /**
     * 分类类型的弹出框.
     */
    private PopupWindow mPopWin;

    /**
     * 分类弹出的View.
     */
    private View mPopView;

    /**
     * 分类查询类型.
     */
    private List<String> retrievalList;

    /**
     * 搜索类型.
     */
    private int searchType = 0;

    /**
     * 显示分类类型的Tv.
     */
    private TextView mSpinnerTv;

    /**
     * 显示分类类型的Iv.
     */
    private ImageView mSpinnerIv;

    /**
     * 显示类型分段控制器.
     */
    private LinearLayout rbtRg;

    /**
     * 是否显示搜索结果.
     */
    private boolean isShowSearchView = false;

    /**
     * 账号服务引用.
     */
    private IAccountLogic mAccountLogic = (AccountLogic)LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.AccountLogic);

    /**
     * 铃声服务引用.
     */
    private RbtLogic mRbtLogic = (RbtLogic)LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.RbtLogic);

    /**
     * 下载服务引用.
     */
    private IDownloadLogic mDownloadLogic = (IDownloadLogic)LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);

    /**
     * 删除图片.
     */
    private ImageView delImg;

    /**
     * 是否刷新数据.
     */
    private boolean isRefresh = false;

    /**
     * 是否勾选不再提示.
     */
    private boolean isNeverChecked;

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home_rbt_list_layout;
    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_home_pagetitle_caller_ringtunes;
    }
    
    @Override
    protected String getTitleContentText() {
        // The configured page name wins; when it is null or empty the resource title is used, and
        // getGAEventPage reports the same string.
        String title = ConfigMgr.getInstance().getString(
                "callerringtunespagename");
        if (StringUtil.isNullOrEmpty(title)) {
            title = getString(getTitleContentTextResId());
        }
        return title;
    }

    /**
     * Order matters here: the exception widget must exist before switchTo(1), which calls
     * showLoadingView on it. initPopWindow runs last, and must run before any spinner tap, because
     * that click handler dereferences mPopWin.
     */
    @Override
    protected void initViewAndEventListeners(View subView) {
        titleName = getIntent().getStringExtra(Constant.KEY_COLUMN_NAME);
        refreshTitleContentText();
        searchImg = (ImageView)subView.findViewById(R.id.search_img);
        searchEdt = (EditText)subView.findViewById(R.id.search_key_edt);
        delImg = (ImageView)subView.findViewById(R.id.del_icon);
        rbtRg = (LinearLayout)subView.findViewById(R.id.rbt_rg);
        topBtn = (Button)subView.findViewById(R.id.top_ten_btn);
        newBtn = (Button)subView.findViewById(R.id.new_btn);
        newLine = subView.findViewById(R.id.new_bottom_line_selected);
        topLine = subView.findViewById(R.id.top_ten_bottom_line_selected);
        topBtn.setOnClickListener(this);
        newBtn.setOnClickListener(this);

        mListView = (PageableListView)subView.findViewById(R.id.rbt_listview);
        mHomeRbtListAdapter = new HomeRbtListAdapter(this);
        mListView.setAdapter(mHomeRbtListAdapter);

        mExceptionView = (RelativeLayout)subView.findViewById(R.id.rbt_exception_view);
        mExceptionViewWidget = new ExceptionViewWidget();
        View exceptionWidgetView = mExceptionViewWidget.createView(this,
                new ExceptionViewListener(), GABean.genNormalBtnGA(null, getGAEventPage(), null));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mExceptionView.addView(exceptionWidgetView, lp);
        // The widget starts hidden and is switched to its loading state by switchTo a few lines
        // later.
        mExceptionViewWidget.hideAllExceptionView();

        // A scroll to the list end fetches the next page from the fetcher of the current mode.
        // Each fetcher stays null until its first query response arrives, so a load-more before
        // then only logs a warning.
        mListView.setListener(new PageableListView.PageableListViewListener() {
            @Override
            public void onLoadMore() {
                if (isShowSearchView) {
                    if (null == mSearchDataFetcher) {
                        Logger.w("HomeRbtListActivity",
                                "moreLayout onclick, mSearchDataFetcher is null");
                    } else {
                        mSearchDataFetcher.fetch(new SearchHostedDataFetchingCallback(
                                hoster));
                    }
                } else {
                    if (null == dataFetcher) {
                        Logger.w("HomeRbtListActivity",
                                "moreLayout onclick, dataFetcher is null");
                    } else {
                        dataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
                    }
                }
            }
        });

        mPullDownRefreshLayout = (PullDownRefreshLayout)subView.findViewById(R.id.idpulldown_view);
        mPullDownRefreshLayout.setPullActionListener(new MyPullActionListener());

        // Loads the first tab on entry; 1 equals TAB_TOP, so the top tab is selected and
        // requested.
        switchTo(1);

        // The GA label value passed here is the field as it stands during setup, still null; the
        // click handler itself rereads and trims the edit box before searching.
        searchImg.setOnClickListener(new SimpleOnClickListenerWithGA(getResources().getString(
             R.string.gui_home_search_pagefield_search), searchKeyStr) {
            @Override
            public void onClick(View v) {
                searchKeyStr = searchEdt.getText().toString().trim();
                noticeToSearch();
            }
        });

        // Clearing the text fires afterTextChanged, which hides this icon again and restores the
        // hint.
        delImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdt.setText("");
            }
        });

        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // do nths
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nths
            }
            
            // Keeps the delete icon and cursor in step with the text. Example: typing "  " gives
            // size 2, so the icon is shown, but the trimmed key is empty, so it is hidden again
            // and the hint restored. Typing " ab" keeps the icon and moves the cursor to index 3.
            @Override
            public void afterTextChanged(Editable s) {
                int size = searchEdt.getText().length();
                if (size > 0) {
                    delImg.setVisibility(View.VISIBLE);
                }
                searchKeyStr = searchEdt.getText().toString().trim();
                
                if (!StringUtil.isNullOrEmpty(searchKeyStr)) {
                    searchEdt.setSelection(size);
                    delImg.setVisibility(View.VISIBLE);
                } else if (StringUtil.isNullOrEmpty(searchKeyStr)) {
                    searchEdt.setHint(
                            getString(R.string.gui_home_pagefield_caller_ringtunes_search_hint));
                    delImg.setVisibility(View.GONE);
                }
            }
        });
        
        // A search action with empty text goes through noticeToSearch only for its empty-input
        // toast, refocuses and reopens the keyboard, and consumes the event. SEND or an Enter key
        // event hides the keyboard and searches with the trimmed text. Any other action returns
        // false, leaving default IME handling in place.
        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean bUnComposing = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // This check uses the untrimmed text, so whitespace-only input such as "  " is
                    // not empty here and goes on to the SEND/Enter branch below.
                    searchKeyStr = searchEdt.getText().toString();
                    if (StringUtil.isNullOrEmpty(searchKeyStr)) {
                        noticeToSearch();
                        searchEdt.requestFocus();
                        showSoftInputFromWindow(HomeRbtListActivity.this, searchEdt);
                        return true;
                    }
                }
                if (actionId == EditorInfo.IME_ACTION_SEND 
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    hideSoftInputFromWindow(HomeRbtListActivity.this, searchEdt);
                    searchKeyStr = searchEdt.getText().toString().trim();
                    noticeToSearch();
                    bUnComposing = true;
                }
                
                return bUnComposing;
            }
        });
        
        mSpinnerTv = (TextView)subView.findViewById(R.id.spinner);
        mSpinnerIv = (ImageView)subView.findViewById(R.id.spinner_img);
        // Toggles the type popup under the label and shows the up arrow while it is open; the down
        // arrow is restored by the dismiss listener set in initPopWindow, which covers every way
        // the popup closes.
        mSpinnerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Logger.d(TAG, "showOrHidePopWin");
                if (!mPopWin.isShowing()) {
                    mPopWin.showAsDropDown(v);
                    mSpinnerIv.setImageResource(R.drawable.icon_dropup);
                } else {
                    mPopWin.dismiss();
                }
            }
        });
        
        initPopWindow();
    }

    @Override
    protected void initData() {

    }

    /**
     * 
     * 初始化POP WINDOW.
     */
    private void initPopWindow() {
        // The item view and adapter are rebuilt on each call, but the window is only created while
        // mPopWin is null, so it keeps the view inflated on its first call.
        initPopWindowItem();
        if (null == mPopWin) {
            mPopWin = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, false);
            mPopWin.setOutsideTouchable(true);
            mPopWin.setFocusable(true);
            // With a background drawable set, plus outside-touchable and focusable, a tap outside
            // the popup or the Back key closes it.
            mPopWin.setBackgroundDrawable(new BitmapDrawable());
            mPopWin.update();
            mPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mSpinnerIv.setImageResource(R.drawable.icon_dropdown);
                }
            });
        }
    }
    
    /**
     * 初始化POP WINDOW的控件.
     */
    private void initPopWindowItem() {
        // The order of retrievalList fixes the meaning of searchType: position 0 is song and
        // position 1 is artist. startSearchByName relies on position 0 being the song type.
        Logger.d(TAG, "initPopWindowItem");
        
        mPopView = getLayoutInflater().inflate(
                R.layout.view_rbt_pop_win_layout, null);
        
        RelativeLayout retrievalListViewBg 
            = (RelativeLayout)mPopView
                .findViewById(R.id.choose_rbt_select_content_layout_bg);
        ListView retrievalListView
            = (ListView)mPopView
                    .findViewById(R.id.choose_rbt_select_content_layout);
        adapter = new RbtSearchTypeListAdapter(this);
        retrievalList = new ArrayList<String>();
        retrievalList.add(
                getResources().getString(R.string.gui_home_pagelabel_caller_ringtunes_song));
        retrievalList.add(
                getResources().getString(R.string.gui_home_pagelabel_caller_ringtunes_artist));
        adapter.setList(retrievalList);
        
        // A touch on the dimmed area around the list closes the popup; returning false leaves the
        // touch unconsumed.
        retrievalListViewBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                Logger.d(TAG, "retrievalListViewBg | onTouch");
                mPopWin.dismiss();
                return false;
            }
        });
        
        retrievalListView.setAdapter(adapter);
        retrievalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> arg0, final View arg1,
                    final int arg2, final long arg3) {
                Logger.d(TAG, "retrievalListView | onItemClick");
                Logger.d(TAG, 
                        "retrievalList.get(" + arg2 + ") = " + retrievalList.get(arg2));
                // The clicked position becomes searchType directly and the label shows the chosen
                // type; no request is sent here, and the type applies from the next search on.
                searchType = arg2;
                mSpinnerTv.setText(retrievalList.get(arg2));
                mPopWin.dismiss();
            }
        });
    }

    /**
     * 通知搜索.
     */
    private void noticeToSearch() {
        // Rereads and trims the box whatever the caller stored. Empty input only shows a toast and
        // leaves the current mode alone. Otherwise the keyboard is hidden, search mode is entered
        // and the tab bar hidden before the request. Because isShowSearchView is already true, a
        // late tab response is dropped by the guard in sendQueryColContentByType.
        searchKeyStr = searchEdt.getText().toString().trim();

        if (StringUtil.isNullOrEmpty(searchKeyStr)) {
            ToastUtil.showToast(R.string.msg_home_message_input_search_empty);
        } else {
            hideSoftInputFromWindow(this, searchEdt);
            isShowSearchView = true;
            rbtRg.setVisibility(View.GONE);
            sendSearchColContentReq();
        }
    }
    
    /**
     * 显示键盘.
     * @param context - 上下文
     * @param editText - 编辑框
     */
    private void showSoftInputFromWindow(Context context, EditText editText) {
        // The field is made focusable first so requestFocus can succeed before the input method is
        // asked to show.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager)context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * 隐藏键盘.
     * 
     * @param context - 上下文
     * @param editText - 编辑框
     */
    public void hideSoftInputFromWindow(Context context, EditText editText) {
        // Hides the keyboard through the edit box's window token, so it works whichever view
        // currently holds focus in that window.
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        // A tap on the tab already shown does nothing, so it does not reload; a pull-down refresh
        // reloads the current tab instead.
        switch (v.getId()) {
            case R.id.top_ten_btn:
                if (TAB_TOP != mSelectedIndex) {
                    switchTo(TAB_TOP);
                }
                break;
            case R.id.new_btn:
                if (TAB_NEW != mSelectedIndex) {
                    switchTo(TAB_NEW);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 根据标识进行请求数据.
     * @param index - 标识
     */
    private void switchTo(int index) {
        // Leaves search mode and shows the tab bar again. The tab index is recorded before the
        // request so the result guard can compare against it. An index other than 1 or 2 only
        // resets the mode and index and sends nothing.
        isShowSearchView = false;
        Logger.i(TAG, "switchTo:" + index);
        rbtRg.setVisibility(View.VISIBLE);
        mSelectedIndex = index;

        if (index == TAB_TOP) {
            topBtn.setTextColor(getResources().getColor(
                    R.color.tab_common_selected_text));
            newBtn.setTextColor(getResources().getColor(
                    R.color.tab_common_normal_text));
            topBtn.setTypeface(null, Typeface.BOLD);
            newBtn.setTypeface(null, Typeface.NORMAL);
            topLine.setVisibility(View.VISIBLE);
            newLine.setVisibility(View.INVISIBLE);
            // The loading view stays up until the first onFetch of the new fetcher hides it.
            mExceptionViewWidget.showLoadingView();
            
            sendQueryColContentByType("1");
        } else if (index == TAB_NEW) {
            topBtn.setTextColor(getResources().getColor(
                    R.color.tab_common_normal_text));
            newBtn.setTextColor(getResources().getColor(
                    R.color.tab_common_selected_text));
            topBtn.setTypeface(null, Typeface.NORMAL);
            newBtn.setTypeface(null, Typeface.BOLD);
            topLine.setVisibility(View.INVISIBLE);
            newLine.setVisibility(View.VISIBLE);
            mExceptionViewWidget.showLoadingView();
            
            sendQueryColContentByType("2");
        }
    }

    /**
     * 请求铃声类型内容.
     * @param columnType 铃声类型
     */
    private void sendQueryColContentByType(final String columnType) {
        // Clearing the adapter first drops the previous tab's rows while loading. It also makes
        // isEmpty true, so a failed first page shows the error or empty view rather than only a
        // toast.
        mHomeRbtListAdapter.setData(null);
        mRbtLogic.queryRbtColContentByType(new CommonInput("HomeRbtListActivity",
                new HostedLogicCallback(hoster) {

                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        // Drops a stale result. Example: the user taps New while the Top request
                        // is pending. mSelectedIndex becomes 2, the pending columnType "1" differs
                        // from "2", and the method returns, leaving dataFetcher untouched. Results
                        // that arrive after a search has started are dropped the same way.
                        if (isShowSearchView
                                || !columnType.equals(String.valueOf(mSelectedIndex))) {
                            return;
                        }
                        CommonOutput commonOutput = (CommonOutput)output;
                        // The field is replaced on every accepted response. Load-more and
                        // MyHostedDataFetchingCallback read hasMore and isFirstPage from this
                        // field, not from the callback.
                        dataFetcher = (DataFetcher<RbtColumnInfo>)commonOutput.dataFetcher;
                        dataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
                    }

                    @Override
                    public void onPause(PauseReasonType pauseEvent, String continueID,
                            Object... info) {
                        // Only an Unlogin pause opens the login screen; other pause reasons and
                        // cancels are ignored.
                        if (PauseReasonType.Unlogin == pauseEvent) {
                            doLogin(continueID);
                        }
                    }

                    @Override
                    public void onCancel(PauseReasonType cancelEvent) {
                        // do nths    
                    }
                }), columnType);
    }

    /**
     * 跳转到登录界面.
     * @param continueID 请求参数
     */
    protected void doLogin(String continueID) {
        // Hands the paused command's continueID to LoginActivity under the key
        // key_continue_commandid.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("key_continue_commandid", continueID);
        startActivity(intent);
    }

    /**
     * 查询铃声请求.
     */
    private void sendSearchColContentReq() {
        // Sends the keyword both as the GA operation name and as the query, with searchType from
        // the popup. Unlike the tab query, the result is not checked for staleness: every response
        // replaces mSearchDataFetcher and fetches its first page. Retry and refresh call this
        // again with the stored keyword and type.
        mExceptionViewWidget.showLoadingView();
        mHomeRbtListAdapter.setData(null);
        mRbtLogic.searchRbtColContentByType(
                new CommonInput("HomeRbtListActivity", new HostedLogicCallback(hoster) {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        CommonOutput commonOutput = (CommonOutput)output;
                        mSearchDataFetcher = (DataFetcher<ToneInfo>)commonOutput.dataFetcher;
                        mSearchDataFetcher.fetch(new SearchHostedDataFetchingCallback(hoster));
                    }

                    @Override
                    public void onPause(PauseReasonType pauseEvent, String continueID,
                            Object... info) {
                        if (PauseReasonType.Unlogin == pauseEvent) {
                            doLogin(continueID);
                        }
                    }

                    @Override
                    public void onCancel(PauseReasonType cancelEvent) {
                        // do nothing
                    }
                }).setGaOperationName(searchKeyStr), searchType, searchKeyStr);
    }

    /**
     * 页面数据加载回调.
     * 
     */
    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback {
        /**
         * 页面数据加载回调.
         * @param hoster 调用者
         */
        public MyHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }
        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            // Hides the loading, error or empty view first, so each outcome below starts from a
            // bare list.
            mExceptionViewWidget.hideAllExceptionView();
            // isRefresh picks which indicator to close. It is reset here so the next page, fetched
            // by load-more, ends the footer instead.
            if (isRefresh) {
                mPullDownRefreshLayout.notifyRefreshSuccess();
                isRefresh = false;
            } else {
                mListView.onLoadMoreFinish();
            }

            // Three outcomes follow: success, a connection error, and any other failure.
            if (output.success) {
                List<RbtColumnInfo> rbtLst = new ArrayList<RbtColumnInfo>();

                // A non-empty page is wrapped and shown, and more pages are allowed only while
                // dataFetcher reports hasMore. A successful but empty page shows the no-content
                // view.
                if (null != result && !result.isEmpty()) {
                    rbtLst.addAll((Collection<? extends RbtColumnInfo>)result);
                    Logger.d(TAG, "onFetch, rbt size is " + rbtLst.size());
                    setRbtColumnInfoData(rbtLst);
                    
                    mListView.setHasMore(dataFetcher.hasMore());
                } else {
                    mExceptionViewWidget.showEmptyView(
                            R.drawable.my_caller_ringtunes_no_content,
                            R.string.gui_common_pagefield_no_content, -1, -1, false);
                }
            } else if (output.connErr) {
                // After the first page a connection error only toasts and the rows stay, for
                // example when page 3 fails. The error view, which retries on click, appears only
                // while the list is empty.
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }
                if (mHomeRbtListAdapter.isEmpty()) {
                    mExceptionViewWidget.showErrorView();
                }
            } else {
                // Later pages and kicked-out results always toast; any other first-page failure
                // toasts only in debug builds. handleAccountKickedout runs on both branches below,
                // and the empty view is shown first when the list has no rows.
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                } else if (KickedOutUtil.isAccountKickedoutResult(output)) {
                    ToastUtil.showToast(output);
                } else {
                    ToastUtil.showToastForDebugVersion(output);
                }
                
                if (!mHomeRbtListAdapter.isEmpty()) {
                    handleAccountKickedout(output);
                } else {
                    mExceptionViewWidget.showEmptyView(
                            R.drawable.my_caller_ringtunes_no_content,
                            R.string.gui_common_pagefield_no_content, -1, -1, false);

                    handleAccountKickedout(output);
                }
            }
        }
    }

    /**
     * 页面数据加载回调.
     * 
     */
    private class SearchHostedDataFetchingCallback extends HostedDataFetchingCallback {
        /**
         * 页面数据加载回调.
         * @param hoster 调用者
         */
        public SearchHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }
        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            // Mirrors MyHostedDataFetchingCallback but reads mSearchDataFetcher and uses the
            // search-specific empty texts. It checks the same shared adapter, which
            // sendSearchColContentReq cleared before the request.
            mExceptionViewWidget.hideAllExceptionView();
            if (isRefresh) {
                mPullDownRefreshLayout.notifyRefreshSuccess();
                isRefresh = false;
            } else {
                mListView.onLoadMoreFinish();
            }

            if (output.success) {
                List<ToneInfo> toneLst = new ArrayList<ToneInfo>();

                if (null != result && !result.isEmpty()) {
                    toneLst.addAll((Collection<? extends ToneInfo>)result);
                    Logger.d(TAG, "onFetch, toneLst size is " + toneLst.size());
                    setToneInfoData(toneLst);
                    
                    mListView.setHasMore(mSearchDataFetcher.hasMore());
                } else {
                    mExceptionViewWidget.showEmptyView(
                            R.drawable.my_caller_ringtunes_no_content,
                            R.string.gui_home_search_pagefield_empty_hint,
                            R.string.gui_home_search_pagefield_empty_intro, -1, false);
                }
            } else if (output.connErr) {
                // After the first search page a connection error only toasts; the error view
                // appears only while the shared list is empty.
                if (!mSearchDataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }
                if (mHomeRbtListAdapter.isEmpty()) {
                    mExceptionViewWidget.showErrorView();
                }
            } else {
                if (!mSearchDataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                } else if (KickedOutUtil.isAccountKickedoutResult(output)) {
                    ToastUtil.showToast(output);
                } else {
                    ToastUtil.showToastForDebugVersion(output);
                }
                
                if (!mHomeRbtListAdapter.isEmpty()) {
                    handleAccountKickedout(output);
                } else {
                    mExceptionViewWidget.showEmptyView(
                            R.drawable.my_caller_ringtunes_no_content,
                            R.string.gui_home_search_pagefield_empty_hint,
                            R.string.gui_home_search_pagefield_empty_intro, -1, false);

                    handleAccountKickedout(output);
                }
            }
        }
    }

    /**
     * 设置RBT数据.
     * @param rbtLst RBT数据
     */
    public void setRbtColumnInfoData(List<RbtColumnInfo> rbtLst) {
        // Wraps each column item and marks it as not a search result before passing the whole list
        // to the adapter. A null or empty list leaves the adapter untouched.
        if (null != rbtLst && !rbtLst.isEmpty()) {
            List<HomeRbtListData> homeRbtListDataList = new ArrayList<HomeRbtListData>();
            for (RbtColumnInfo rbtColumnInfo : rbtLst) {
                HomeRbtListData homeRbtListData = new HomeRbtListData();
                homeRbtListData.setRbtColumnInfo(rbtColumnInfo);
                homeRbtListData.setSearchResult(false);

                homeRbtListDataList.add(homeRbtListData);
            }

            mHomeRbtListAdapter.setData(homeRbtListDataList);
        }
    }

    /**
     * 设置ToneInfo数据.
     * @param toneLst 数据
     */
    public void setToneInfoData(List<ToneInfo> toneLst) {
        // Wraps each search hit as a search-result item holding a ToneInfo. As with column data, a
        // null or empty list changes nothing.
        if (null != toneLst && !toneLst.isEmpty()) {
            List<HomeRbtListData> homeRbtListDataList = new ArrayList<HomeRbtListData>();
            for (ToneInfo toneInfo : toneLst) {
                HomeRbtListData homeRbtListData = new HomeRbtListData();
                homeRbtListData.setToneInfo(toneInfo);
                homeRbtListData.setSearchResult(true);

                homeRbtListDataList.add(homeRbtListData);
            }

            mHomeRbtListAdapter.setData(homeRbtListDataList);
        }
    }

    /**
     * 
     * <Description> 按当前铃声名称查询.
     * 
     */
    public void startSearchByName() {
        // Runs a search for the adapter's current row, but only when that row holds an
        // RbtColumnInfo, as tab rows built by setRbtColumnInfoData do. The type is forced to 0,
        // the song type, with its label. setText fires afterTextChanged, and noticeToSearch then
        // reads the name back from the box, trimmed.
        HomeRbtListData homeRbtListData = mHomeRbtListAdapter.getCurrentRBT();
        if (null != homeRbtListData) {
            RbtColumnInfo rbtColumnInfo = homeRbtListData.getRbtColumnInfo();
            if (null != rbtColumnInfo) {
                searchType = 0;
                mSpinnerTv.setText(retrievalList.get(0));
                searchKeyStr = rbtColumnInfo.getToneName();
                searchEdt.setText(searchKeyStr);
                noticeToSearch();
            }
        }
    }

    /**
     * 弹出订购确认框并订购铃声.
     * 
     */
    public void orderTone(final ToneInfo toneInfo) {
        // A null tone does nothing. The dialog shows the price with its unit. confirm stores the
        // checkbox state for doPurchaseRbtSuccess before sending the order with the entered
        // password; cancel only hides the process view.
        if (null != toneInfo) {
            PurchaseDialog pswDialog = new PurchaseDialog(this, getGAEventPage());
            String displayPrice = AppTool.getFormatPriceWithUnitFromService(toneInfo.getPrice());
            pswDialog.setPrice(displayPrice);
            pswDialog.setPurchaseConfirmCallback(new PurchaseDialog.IPurchaseConfirmCallback() {
                @Override
                public void confirm(String password, boolean isChecked) {
                    isNeverChecked = isChecked;
                    sendOrderToneReq(toneInfo, password);
                }

                @Override
                public void cancel() {
                    hideProcessView();
                }
            });
            pswDialog.show();
        }
    }

    /**
     * 设置请求.
     * 
     * @param toneInfo - ToneInfo
     * @param password - 密码
     */
    private void sendOrderToneReq(final ToneInfo toneInfo, final String password) {
        // The server message is toasted for success and failure alike. Success runs the purchase
        // bookkeeping, and failure goes to the kicked-out handling. The tone name is the GA
        // operation name and the tone code identifies the product.
        mDownloadLogic.orderMusicProduct(
                new CommonInput("HomeRbtListActivity",
                        new SimpleHostedLogicCallback() {
                            @Override
                            public void onResult(OutputBase output, Object... info) {
                                CommonOutput commonOutput = (CommonOutput)output;
                                ToastUtil.showToast(commonOutput);
                                if (output.success) {
                                    doPurchaseRbtSuccess(toneInfo);
                                } else {
                                    handleAccountKickedout(commonOutput);
                                }
                            }
                        }).setGaOperationName(toneInfo.getToneName()), null,
                        toneInfo.getToneCode(), password, null);
    }

    /**
     * 成功订购后的操作.
     * 
     * @param toneInfo - ToneInfo
     */
    private void doPurchaseRbtSuccess(final ToneInfo toneInfo) {
        // The checkbox choice from the purchase dialog is applied once and then reset, so a later
        // purchase confirmed without it does not save the mode again.
        if (isNeverChecked) {
            SecurityManagerTools.getInstance().saveSecurityMode(1);
            isNeverChecked = false;
        }
        SecurityManagerTools.getInstance().saveTime();
        TipsMgr.getInstance().saveTip(
                TipsMgr.TipType.mymusic_ringtone_tip, null, true);
        // The owned-ringtone count is kept as a string and bumped by one. Example: a stored "3" is
        // read as 3 and saved back as "4".
        int tempNum = StringUtil.getIntValue(PersonalData.getInstance().getString(
                "key_my_rbt_num"));
        PersonalData.getInstance().saveString("key_my_rbt_num",
                    String.valueOf(tempNum + 1));
        
        // Only closes the dialog; it is passed in the position paired with the ok label.
        DialogInterface.OnClickListener okClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int witch) {
                dialog.dismiss();
            }
        };
        
        // Closes the dialog and opens RbtActivity; it is passed in the position paired with the
        // label that leads to the user's ringtones.
        DialogInterface.OnClickListener cancelClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int witch) {
                dialog.dismiss();
                
                Intent intent = new Intent(HomeRbtListActivity.this, RbtActivity.class);
                startActivity(intent);
            }
        };
        
        DialogUtil.showAlertDialog(this, R.string.gui_rbt_pagefield_set_rbt_success_dialog_title,
                R.string.gui_rbt_pagefield_set_success_desc,
                R.string.gui_rbt_pagefield_set_rbt_to_myrbt_btn,
                R.string.gui_rbt_pagefield_set_rbt_ok_btn,
                cancelClick,
                okClick,
                GABean.genDialogBtnGA(getGAEventPage(), null));

        // Reports the purchase to GA with the price formatted without a unit and a quantity of 1;
        // the null check guards the name and price reads.
        if (null != toneInfo) {
            String displayPrice = AppTool.getFormatPriceWithNoUnit(toneInfo.getPrice());
            GATool.submitBuyMusic(toneInfo.getToneName(), displayPrice, null, "buyrbt", 1L);
        }
    }

    /**
     * <Description> 离线点击监听器.
     * 
     */
    private class ExceptionViewListener implements ExceptionViewWidget.ExceptionViewWidgetListener {
        /**
         * A tap on the error view shows loading again and repeats the request of the current mode
         * through retryData.
         */
        @Override
        public void onErrorViewClick() {
            mExceptionViewWidget.showLoadingView();
            retryData();
        }

        @Override
        public void onEmptyViewClick() {
            // do nothing
        }

        @Override
        public void onEmptyButtonClick() {
            clickEmptyButton();
        }
    }

    @Override
    protected void retryData() {
        // A logged-out user closes the screen instead of retrying. Otherwise the loading view is
        // shown and the current mode is requested again.
        if (!mAccountLogic.isLogin()) {
            finish();
        } else {
            mExceptionViewWidget.showLoadingView();
            doRetryData();
        }
    }

    /**
     * 执行请求.
     * 
     */
    private void doRetryData() {
        // Search mode takes priority over the tab. With neither search mode nor a tab selected
        // (index -1) no request is sent.
        if (isShowSearchView) {
            sendSearchColContentReq();
        } else if (mSelectedIndex == 1) {
            sendQueryColContentByType("1");
        } else if (mSelectedIndex == 2) {
            sendQueryColContentByType("2");
        }
    }
    
    @Override
    protected void onBackClick() {
        // Back in search mode returns to the tab that was shown and reloads it instead of leaving.
        // Clearing the text first restores the hint and hides the delete icon. Outside search mode
        // the keyboard is hidden before the normal back handling.
        if (isShowSearchView) {
            searchEdt.setText("");
            switchTo(mSelectedIndex);
        } else {
            hideSoftInputFromWindow(this, searchEdt);
            super.onBackClick();
        }
    }
    
    /**
     *
     * <Description> 下拉刷新操作类.
     *
     */
    private class MyPullActionListener implements PullActionListener {

        @Override
        public void onRelease(PullDownRefreshLayout arg0) {

        }

        @Override
        public void onRefreshComplete(PullDownRefreshLayout arg0) {

        }

        @Override
        public void onRefresh(PullDownRefreshLayout arg0) {
            // The flag must be set before the request, so that the next onFetch closes the refresh
            // header rather than the load-more footer.
            isRefresh = true;
            doRetryData();
        }

        @Override
        public void onPull(PullDownRefreshLayout arg0) {

        }

        @Override
        public void onCancel(PullDownRefreshLayout arg0) {

        }
    }

    @Override
    protected String getGAEventPage() {
        // GA events on this screen use the displayed title as the page name, so a configured title
        // also changes the reported page.
        return getTitleContentText();
    }
}
