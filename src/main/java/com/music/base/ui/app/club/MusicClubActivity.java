/*
 * Drives the music club screen: a subscription tab lists the orderable paid packages under a
 * header that describes the user's current package or offers a free trial, and a purchase tab
 * lists the packages the user has ordered. Both tabs are filled from SubscriptionLogic queries
 * whose callbacks copy results into the package lists, rebuild the adapters and switch each tab
 * between its normal layout and an exception widget for loading, empty or error states. Ordering
 * goes through showOrderPkgDialog and sendOrderPackage, and the logic pauses the order for login
 * or a password via OrderPackageLogicUICallBack. Unsubscribing goes through a confirm dialog and
 * then sendDisorderPackage. initViewAndEventListeners must run before any query callback, because
 * every view-update method assumes the views and adapters it builds exist.
 */
package com.music.base.ui.app.club;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.application.SecurityManagerTools;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musiclogic.tools.util.NetworkOperatorUtil;
import com.huawei.musiclogic.tools.util.TimeUtil;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.login.LoginActivity;
import com.music.base.ui.account.pldt.sso.PldtMusicClubActivity;
import com.music.base.ui.app.club.adapter.MusicClubPkgItemAdapter;
import com.music.base.ui.app.main.widget.SlidingMenuMgr;
import com.music.base.util.DialogUtil;
import com.music.base.util.KickedOutUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ExceptionViewWidget;
import com.music.base.widget.PageableListView;
import com.music.base.widget.dialog.PurchaseDialog;
import com.music.base.widget.tab.TabListItem;
import com.music.base.widget.tab.TabListLayout;
import com.smart.softclient.music.baseline.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * MusicClub Activity, to show MusicClub page.
 */
public class MusicClubActivity extends MusicBaseActivity {
    private static final String TAG = "MusicClubActivity";

    /** common constants */
    public interface Constants {

        /** subscription tab */
        int TAB_SUBSCRIPTION = 0;

        /** purchase tab */
        int TAB_PURCHASE = 1;
    }

    /**
     * the class for order package logic ui callback, this logic ui callback will deal with some common logic below: <br/>
     * resultType and security dialog logic...etc.. <br/>
     * 
     */
    private class CommonOrderPackageLogicUICallBack extends SimpleHostedLogicCallback {
        /**
         * Package the order was placed for; the subclass constructor sets it. It is read for the
         * analytics event after an update result and for the price shown in the password dialog.
         */
        protected UserOrderServiceInfo packageInfo;

        private CommonOrderPackageLogicUICallBack() {

        }

        /**
         * Handles both result kinds the logic sends for an order: an update result for the order
         * itself, and a query result for the reload that follows it. On failure of either kind it
         * finishes with the kicked-out handling and hides the process view.
         */
        @Override
        public void onResult(final OutputBase output, Object... obj) {
            CommonOutput comOutput = (CommonOutput) output;
            if (CommonOutput.ResultType.ForUpdateCommand == comOutput.resultType) {
                // isNeverChecked is true only when the password dialog's checkbox was ticked; the
                // security mode is saved once and the flag is cleared so later orders do not save
                // it again.
                if (isNeverChecked) {
                    // Call save security mode API
                    SecurityManagerTools.getInstance().saveSecurityMode(1);
                    isNeverChecked = false;

                }

                // Call save time API
                SecurityManagerTools.getInstance().saveTime();

                // show the order result
                if (comOutput.success) {
                    // On success only a toast is shown; on failure a dialog shows the logic's
                    // result message, unless the code means the account was kicked out, in which
                    // case the shared handling at the end of this method takes over.
                    ToastUtil.showToast(comOutput);
                } else {
                    // A kicked-out failure gets no alert dialog here, so the user does not see
                    // both a dialog and the kicked-out flow.
                    if (!isKickedoutErrorCode(comOutput)) {
                        DialogUtil.showAlertDialog(MusicClubActivity.this,
                                getString(R.string.gui_common_pagedialog_title_notice), comOutput.resultMessage, null,
                                getString(R.string.gui_common_pagedialog_btn_ok), null, new OnDialogClickListenerWithGA(
                                        getGAEventPage(), "cancel") {

                                    @Override
                                    public void onClick(DialogInterface dialog, int witch) {
                                        dialog.dismiss();
                                    }
                                }, null);
                    }
                }

                // The analytics submit needs the package's service info for the service name and
                // is skipped when either is missing.
                if (packageInfo != null && packageInfo.getMusicServiceInfo() != null) {
                    GATool.submitSubscribe(packageInfo.getMusicServiceInfo().getServiceName(), "package", 0, 1);
                }

            } else if (CommonOutput.ResultType.ForQueryCommand == comOutput.resultType) { // query order result
                // The process view shown by sendOrderPackage is hidden here once the reload result
                // arrives; on success the sliding menu account area and both tabs are rebuilt from
                // the updated logic data.
                hideProcessView();
                if (comOutput.success) {
                    // refresh the sliding menu account layout
                    SlidingMenuMgr.getInstance().refreshAccountLay();
                    refreshView();
                } else {
                    ToastUtil.showToastForDebugVersion(comOutput);
                }
            }

            // Runs for both result kinds, so any failed update or query also clears the process
            // view and gives handleAccountKickedout a chance to react.
            if (!comOutput.success) {
                handleAccountKickedout(comOutput);
                hideProcessView();
            }
        }
    }

    /**
     * the final class for order package logic ui callback, this logic ui callback will only deal with pause event,
     * normal event will dispatch to parent logic ui callback
     * 
     */
    private final class OrderPackageLogicUICallBack extends CommonOrderPackageLogicUICallBack {

        /**
         * Stores the package in the inherited field so the parent onResult and the password step
         * below can use it.
         */
        public OrderPackageLogicUICallBack(UserOrderServiceInfo packageInfo) {
            this.packageInfo = packageInfo;
        }

        @Override
        public void onPause(final PauseReasonType pauseEvent, final String continueID, Object... obj) {

            // Only two pause reasons are acted on: Unlogin opens the login screen with the
            // continue ID, and InputPsw either resumes at once or asks for a password. Any other
            // reason leaves the paused process untouched.
            if (PauseReasonType.Unlogin == pauseEvent) {
                doUnLogin(continueID);
            } else if (PauseReasonType.InputPsw == pauseEvent) {
                // Accounts for which isBindPhone() is true are resumed with true at once and never
                // see the password dialog.
                if (mAccountLogic.isBindPhone()) {
                    // bind phone user, no password, continue directly
                    mSubscriptionLogic.continueProcess(continueID, true);
                }
                else {
                    // input password
                    doInputPsw(continueID, packageInfo);
                }
            }
        }
    }

    private HorizontalScrollView titleScroolView;
    private TabListLayout tabListLayout;
    /**
     * Both logic objects are fetched from LogicCenter when the activity is created and are used
     * for all queries, orders and login checks.
     */
    private SubscriptionLogic mSubscriptionLogic =
            (SubscriptionLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.SubscripionLogic);
    private AccountLogic mAccountLogic =
            (AccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);

    private View mSubscriptionView;
    private View mPurchaseView;
    private Button mSubscriptionBtn;
    private Button mUnsubscribeBtn;
    private TextView mSubscriptionDescTextView1;

    private TextView mSubscriptionDescTextView;
    private PageableListView mSubscriptionListView;
    private MusicClubPkgItemAdapter mSubscriptionListAdapter;
    /**
     * Static, so its contents outlive a single instance of this activity. It holds the non-free
     * entries of mUsablePackageList, each replaced by the ordered version when
     * getOrderedPackageInfo returns one; the subscription list adapter and its click handler index
     * into it.
     */
    private static List<UserOrderServiceInfo> mSubscriptionPackageList = new ArrayList<UserOrderServiceInfo>();
    /**
     * Raw result of the available-packages query. getOrderableFreePackage and
     * updateSubscriptionPackageLstData both derive from it, so clearing it hides the trial offer
     * and empties the subscription tab.
     */
    private static List<UserOrderServiceInfo> mUsablePackageList = new ArrayList<UserOrderServiceInfo>();

    private PageableListView mPurchaseListView;
    private MusicClubPkgItemAdapter mPurchaseListAdapter;
    /**
     * Replaced with a new list from getOrderedPackages while logged in; when logged out it keeps
     * its previous contents. showDisorderPkgDialog scans it for the package to cancel.
     */
    private List<UserOrderServiceInfo> mPurchasePackageList = new ArrayList<UserOrderServiceInfo>();

    private View mSubscriptionNormalView;
    private RelativeLayout mSubscriptionExceptionView;
    private ExceptionViewWidget mSubscriptionExceptionWidget;

    private View mPurchaseNormalView;
    private RelativeLayout mPurchaseExceptionView;
    private ExceptionViewWidget mPurchaseExceptionWidget;

    /**
     * Set from the password dialog checkbox and read in CommonOrderPackageLogicUICallBack when the
     * order update result arrives.
     */
    private boolean isNeverChecked;

    public static final String IS_NOT_FIRST_LEVEL = "is_not_first_level";

    /**
     * Read from the IS_NOT_FIRST_LEVEL intent extra; false when the extra or the extras bundle is
     * missing.
     */
    private boolean isNotFirstLevel = false;

    /**
     * Holds TAB_SUBSCRIPTION (0) or TAB_PURCHASE (1). The tab click handlers compare against it so
     * that tapping the already-selected tab does nothing.
     */
    private int currentTab = 0;

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_musicclub_layout;
    }

    @Override
    protected int getBackgroundDrawable() {
        return R.drawable.activity_musicclub_bg;
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_userinfo_musicclub_pagetitle_musicclub;
    }

    @Override
    protected String getGAEventPage() {
        return getTitleContentText();
    }

    @Override
    protected boolean isShowLeftLogo() {
        return true;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        // Intent extras are read first so isNotFirstLevel is set before the rest of setup.
        getData();

        refreshTitleLeftIconResId();

        titleScroolView = (HorizontalScrollView) subView.findViewById(R.id.results_title);
        tabListLayout =
                new TabListLayout(this, GABean.genNormalBtnGA(null, getGAEventPage(), getTitleContentText()));

        // The tab strip is added inside the horizontal scroll view so that the tabs can scroll
        // sideways.
        tabListLayout.setData(genItems());
        titleScroolView.addView(tabListLayout);

        mSubscriptionView = subView.findViewById(R.id.subscription_content_layout);
        mSubscriptionView.setVisibility(View.VISIBLE);
        mSubscriptionDescTextView1 = (TextView) mSubscriptionView.findViewById(R.id.subscription_head_desc_webview);
        mSubscriptionDescTextView = (TextView) mSubscriptionView.findViewById(R.id.subscription_head_desc);
        mSubscriptionBtn = (Button) mSubscriptionView.findViewById(R.id.subscription_head_btn);
        // The click reaches onClick, which matches this button's id and starts ordering the free
        // package.
        mSubscriptionBtn.setOnClickListener(new SimpleOnClickListenerWithGA(String.valueOf(mSubscriptionBtn.getText()),
                null));

        mSubscriptionListView = (PageableListView) mSubscriptionView.findViewById(R.id.list);
        mSubscriptionListAdapter = new MusicClubPkgItemAdapter(this, false);
        mSubscriptionListView.setAdapter(mSubscriptionListAdapter);
        // Both lists are given setHasMore(false), so neither asks to page in more rows; each query
        // result replaces its adapter's whole list.
        mSubscriptionListView.setHasMore(false);

        mSubscriptionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
                // The bounds check covers positions beyond the backing list, for example a row
                // tapped after the list was cleared by a refresh, so get() never throws.
                if (mSubscriptionPackageList != null && position < mSubscriptionPackageList.size()) {
                    UserOrderServiceInfo userOrderServiceInfo = mSubscriptionPackageList.get(position);
                    jumpToPackageDetail(userOrderServiceInfo);
                }
            }
        });

        mSubscriptionNormalView = mSubscriptionView.findViewById(R.id.subscription_normal_layout);
        mSubscriptionExceptionView = (RelativeLayout) mSubscriptionView.findViewById(R.id.exception_view);
        mSubscriptionExceptionWidget = new ExceptionViewWidget();
        View subscriptionExceptionView =
                mSubscriptionExceptionWidget.createView(this, new ExceptionViewWidget.ExceptionViewWidgetListener() {

                    @Override
                    public void onErrorViewClick() {
                        // Tapping the error or empty state re-runs the same queries as initData.
                        retryData();
                    }

                    @Override
                    public void onEmptyViewClick() {
                        retryData();
                    }

                    @Override
                    public void onEmptyButtonClick() {
                    }
                }, GABean.genNormalBtnGA(null, getGAEventPage(), null));
        // The same match-parent layout params are reused for both tabs' exception views.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mSubscriptionExceptionView.addView(subscriptionExceptionView, lp);

        mPurchaseView = subView.findViewById(R.id.purchase_content_layout);
        // The activity opens on the subscription tab, matching currentTab's initial value of 0.
        mPurchaseView.setVisibility(View.GONE);
        mUnsubscribeBtn = (Button) mPurchaseView.findViewById(R.id.unsubscribe_btn);
        mUnsubscribeBtn.setOnClickListener(new SimpleOnClickListenerWithGA(String.valueOf(mUnsubscribeBtn.getText()),
                null));

        mPurchaseListView = (PageableListView) mPurchaseView.findViewById(R.id.list);
        mPurchaseListAdapter = new MusicClubPkgItemAdapter(this, true);
        mPurchaseListView.setAdapter(mPurchaseListAdapter);
        mPurchaseListView.setHasMore(false);
        mPurchaseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
                if (mPurchasePackageList != null && position < mPurchasePackageList.size()) {
                    UserOrderServiceInfo userOrderServiceInfo = mPurchasePackageList.get(position);
                    jumpToPurchasePackageDetail(userOrderServiceInfo);
                }
            }
        });

        mPurchaseNormalView = mPurchaseView.findViewById(R.id.purchase_normal_layout);
        mPurchaseExceptionView = (RelativeLayout) mPurchaseView.findViewById(R.id.exception_view);
        mPurchaseExceptionWidget = new ExceptionViewWidget();
        View purchaseExceptionView =
                mPurchaseExceptionWidget.createView(this, new ExceptionViewWidget.ExceptionViewWidgetListener() {

                    @Override
                    public void onErrorViewClick() {
                        retryData();
                    }

                    @Override
                    public void onEmptyViewClick() {
                        retryData();
                    }

                    @Override
                    public void onEmptyButtonClick() {
                        // The empty-purchase button switches to the subscription tab in the same
                        // way as tapping that tab, but redraws from cached data with refreshView
                        // instead of sending a new query.
                        Logger.d(TAG, "initViewAndEventListeners, onEmptyButtonClick");
                        currentTab = Constants.TAB_SUBSCRIPTION;
                        hideEmptyView(currentTab);
                        tabListLayout.setPosition(currentTab);
                        tabListLayout.setData(genItems());

                        mSubscriptionView.setVisibility(View.VISIBLE);
                        mPurchaseView.setVisibility(View.GONE);
                        
                        refreshView();
                    }
                }, GABean.genNormalBtnGA(null, getGAEventPage(), null));

        mPurchaseExceptionView.addView(purchaseExceptionView, lp);
        
        // Draws the header from whatever package data the logic already holds, before any query
        // has returned.
        initSubscriptionHeadView();
    }

    /**
     * This is tabview item.
     * 
     * @return tabItemList lists of tabListItem
     */
    private List<TabListItem> genItems() {
        // Builds fresh tab items on each call; the click handlers call it again after setPosition
        // so the tab strip is redrawn with the new selection.
        List<TabListItem> items = new ArrayList<TabListItem>();
        TabListItem songsTabItem = new TabListItem();
        songsTabItem.setItemName(getString(R.string.gui_userinfo_musicclub_pagetab_subscription_list));
        songsTabItem.setListener(new TabListItem.TabItemListener() {
            public void doClickAction() {
                // Selecting the subscription tab clears that tab's empty state, swaps the visible
                // content and re-queries available packages; a tap on the tab already shown is
                // ignored.
                if (currentTab != Constants.TAB_SUBSCRIPTION) {
                    currentTab = Constants.TAB_SUBSCRIPTION;
                    hideEmptyView(currentTab);
                    tabListLayout.setPosition(currentTab);
                    tabListLayout.setData(genItems());

                    // update ui
                    mSubscriptionView.setVisibility(View.VISIBLE);
                    mPurchaseView.setVisibility(View.GONE);

                    // Unlike initData, the tab switch queries available packages without checking
                    // login.
                    sendQueryAvailablePackages();
                }
            }
        });
        items.add(songsTabItem);
        TabListItem albumsTabItem = new TabListItem();
        albumsTabItem.setItemName(getString(R.string.gui_userinfo_musicclub_pagetab_my_purchase));
        albumsTabItem.setListener(new TabListItem.TabItemListener() {
            public void doClickAction() {
                // Selecting the purchase tab queries ordered packages directly, without the
                // isLogin check that initData and retryData apply.
                if (Constants.TAB_PURCHASE != currentTab) {
                    currentTab = Constants.TAB_PURCHASE;
                    hideEmptyView(currentTab);

                    tabListLayout.setPosition(currentTab);
                    tabListLayout.setData(genItems());

                    // update ui
                    mSubscriptionView.setVisibility(View.GONE);
                    mPurchaseView.setVisibility(View.VISIBLE);

                    sendQueryOrderedPackages();
                }
            }
        });
        items.add(albumsTabItem);
        return items;
    }

    /**
     * Leaves isNotFirstLevel false when the activity was started without extras.
     */
    private void getData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isNotFirstLevel = bundle.getBoolean(IS_NOT_FIRST_LEVEL);
        }
    }

    /**
     * Registers a named "orderPackage" callback that only reacts to a successful query result by
     * refreshing the account menu and both tabs, then starts the first data load. Ordered packages
     * are queried only for a logged-in user.
     */
    @Override
    protected void initData() {
        // hook result callbacks
        mSubscriptionLogic.registerCallback("orderPackage", new SimpleHostedLogicCallback() {
            @Override
            public void onResult(final OutputBase output, Object... obj) {
                CommonOutput comOutput = (CommonOutput) output;
                if (CommonOutput.ResultType.ForQueryCommand == comOutput.resultType) {
                    // query order result
                    if (comOutput.success) {
                        // refresh the sliding menu account layout
                        SlidingMenuMgr.getInstance().refreshAccountLay();
                        refreshView();
                    }
                }
            }
        });

        sendQueryAvailablePackages();
        if (mAccountLogic.isLogin()) {
            sendQueryOrderedPackages();
        }
    }

    /**
     * Same load sequence as initData, without re-registering the callback; the exception widgets
     * call it on error or empty taps.
     */
    @Override
    protected void retryData() {
        sendQueryAvailablePackages();
        if (mAccountLogic.isLogin()) {
            sendQueryOrderedPackages();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first so the base class can handle its own views; only the two
        // package buttons are handled here.
        switch (v.getId()) {
            case R.id.unsubscribe_btn:
                showDisorderPkgDialog();
                break;
            // The head button is only made visible by initSubscriptionHeadView when
            // getOrderableFreePackage returned a package, so this click orders that free package.
            case R.id.subscription_head_btn:
                // just free package now
                showOrderPkgDialog(getOrderableFreePackage());
                break;
            default:
                break;
        }
    }

    /**
     * Hides the tab's normal layout and shows its exception area with only the loading state,
     * clearing any earlier empty or error state first.
     */
    protected void showLoadingView(int tabIndex) {
        if (tabIndex == Constants.TAB_SUBSCRIPTION) {
            mSubscriptionNormalView.setVisibility(View.GONE);
            mSubscriptionExceptionView.setVisibility(View.VISIBLE);
            mSubscriptionExceptionWidget.hideAllExceptionView();
            mSubscriptionExceptionWidget.showLoadingView();
        }
        else {
            mPurchaseNormalView.setVisibility(View.GONE);
            mPurchaseExceptionView.setVisibility(View.VISIBLE);
            mPurchaseExceptionWidget.hideAllExceptionView();
            mPurchaseExceptionWidget.showLoadingView();
        }
    }

    /**
     * The subscription tab uses the widget's default empty view. The purchase tab sets an empty
     * view twice, the second time with the configured tip text and a button whose click is handled
     * by onEmptyButtonClick in initViewAndEventListeners.
     */
    protected void showEmptyView(int tabIndex) {
        if (tabIndex == Constants.TAB_SUBSCRIPTION) {
            mSubscriptionNormalView.setVisibility(View.GONE);
            mSubscriptionExceptionView.setVisibility(View.VISIBLE);
            mSubscriptionExceptionWidget.hideAllExceptionView();
            mSubscriptionExceptionWidget.showEmptyView();
        }
        else {
            mPurchaseNormalView.setVisibility(View.GONE);
            mPurchaseExceptionView.setVisibility(View.VISIBLE);
            mPurchaseExceptionWidget.hideAllExceptionView();
            mPurchaseExceptionWidget.showEmptyView(R.drawable.my_subscription_no_content, 0,
                    R.string.gui_userinfo_musicclub_pagetab_mysubscription_no_content, 0, false);
            // Tip text comes from ConfigMgr by key rather than from string resources.
            String noContextTip = ConfigMgr.getInstance().getString("mypurchaseisnull_page_attention");
            mPurchaseExceptionWidget.showEmptyView(
                    R.drawable.my_subscription_no_content,
                    null,
                    noContextTip,
                    getResources().getString(
                            R.string.gui_userinfo_musicclub_pagefield_pkg_my_purchase_btn_text), true);
        }
    }

    /**
     * Shows the tab's normal layout again and hides only the empty state; the tab click handlers
     * call it before switching content.
     */
    protected void hideEmptyView(int tabIndex) {
        if (tabIndex == Constants.TAB_SUBSCRIPTION) {
            mSubscriptionNormalView.setVisibility(View.VISIBLE);
            mSubscriptionExceptionView.setVisibility(View.GONE);
            mSubscriptionExceptionWidget.hideEmptyView();
        }
        else {
            mPurchaseNormalView.setVisibility(View.VISIBLE);
            mPurchaseExceptionView.setVisibility(View.GONE);
            mPurchaseExceptionWidget.hideEmptyView();
        }
    }

    /**
     * The error state is only shown when the tab has no rows, so a failed refresh leaves an
     * already filled list on screen.
     */
    protected void showErrorView(int tabIndex) {
        if (tabIndex == Constants.TAB_SUBSCRIPTION) {
            if (mSubscriptionPackageList == null || mSubscriptionPackageList.isEmpty()) {
                mSubscriptionNormalView.setVisibility(View.GONE);
                mSubscriptionExceptionView.setVisibility(View.VISIBLE);
                mSubscriptionExceptionWidget.hideAllExceptionView();
                mSubscriptionExceptionWidget.showErrorView();
            }
        }
        else {
            if (mPurchasePackageList == null || mPurchasePackageList.isEmpty()) {
                mPurchaseNormalView.setVisibility(View.GONE);
                mPurchaseExceptionView.setVisibility(View.VISIBLE);
                mPurchaseExceptionWidget.hideAllExceptionView();
                mPurchaseExceptionWidget.showErrorView();
            }
        }
    }

    /**
     * Called at the start of a successful query result so the refreshed list becomes visible;
     * updateSubscriptionPackageLstData or updatePurchasePackageLstData may switch back to the
     * empty state right after.
     */
    protected void hideAllExceptionView(int tabIndex) {
        if (tabIndex == Constants.TAB_SUBSCRIPTION) {
            mSubscriptionNormalView.setVisibility(View.VISIBLE);
            mSubscriptionExceptionView.setVisibility(View.GONE);
            mSubscriptionExceptionWidget.hideAllExceptionView();
        }
        else {
            mPurchaseNormalView.setVisibility(View.VISIBLE);
            mPurchaseExceptionView.setVisibility(View.GONE);
            mPurchaseExceptionWidget.hideAllExceptionView();
        }
    }

    /**
     * only used for subscription tabview initialize.
     */
    @SuppressWarnings("deprecation")
    private void initSubscriptionHeadView() {
        // get ordered purchase package
        UserOrderServiceInfo orderedPurchasePackage = mSubscriptionLogic.getCurrentValidPackage();
        // Chooses one of four header layouts: a paid package is current, a free package is
        // current, nothing is current and no free package is offered, or nothing is current but a
        // free package can be tried. Only the last case shows the order button.
        if (orderedPurchasePackage != null) {
            // has ordered purchase package
            if (!AppTool.isFreePackage(orderedPurchasePackage)) {
                // subscribe a purchase package
                Logger.d(TAG, "initSubscriptionHeadView, purchased package ordered");
                mSubscriptionDescTextView1.setVisibility(View.VISIBLE);
                mSubscriptionBtn.setVisibility(View.GONE);
                mSubscriptionDescTextView.setVisibility(View.GONE);
                // The paid-package text is HTML built by createSubcribedString, so it goes through
                // Html.fromHtml to apply the font color around the service name.
                mSubscriptionDescTextView1.setText(Html.fromHtml(createSubcribedString(orderedPurchasePackage)));
            }
            else {
                // subsribe a free package
                Logger.d(TAG, "initSubscriptionHeadView, free package ordered");
                // For a current free package, the text joins the trial length in cycle days and
                // the local expiry date from genDisplayTime, separated by a space.
                mSubscriptionDescTextView.setVisibility(View.VISIBLE);
                mSubscriptionBtn.setVisibility(View.GONE);
                mSubscriptionDescTextView1.setVisibility(View.GONE);

                // prepare strings
                String displayEndTime = genDisplayTime(orderedPurchasePackage.getEndTime());
                mSubscriptionDescTextView
                        .setText(getString(R.string.gui_userinfo_musicclub_pagefield_subscription_desc_try,
                                orderedPurchasePackage.getMusicServiceInfo().getCycleDays())
                                + " "
                                + getString(R.string.gui_userinfo_musicclub_pagefield_subscription_desc_expire_on,
                                        displayEndTime));
            }
        }
        else {
            // a free package may exist
            UserOrderServiceInfo orderableFreePackage = getOrderableFreePackage();
            // getOrderableFreePackage scans the last available-packages result, so before that
            // query returns this branch shows the no-package text.
            if (orderableFreePackage == null) {
                // no free package and no purchase package
                Logger.d(TAG, "initSubscriptionHeadView, no package ordered, no free package");
                mSubscriptionDescTextView.setVisibility(View.VISIBLE);
                mSubscriptionBtn.setVisibility(View.GONE);
                mSubscriptionDescTextView1.setVisibility(View.GONE);
                mSubscriptionDescTextView.setText(getString(
                        R.string.gui_userinfo_musicclub_pagefield_subscription_desc_choose_package)
                        + "\n"
                        + getString(
                                R.string.gui_userinfo_musicclub_pagefield_subscription_desc_package_subscribed,
                                getString(R.string.gui_userinfo_musicclub_pagefield_package_detail_none)));
            }
            else {
                // have not ordered anything, but a free package may exist
                Logger.d(TAG, "initSubscriptionHeadView, no package ordered, has free package");
                String s;
                // Missing service info still yields a usable string: "0" is shown as the trial
                // length in both the button and the description.
                if (orderableFreePackage.getMusicServiceInfo() == null) {
                    s = "0";
                } else {
                    s = orderableFreePackage.getMusicServiceInfo().getCycleDays();
                }
                mSubscriptionBtn.setVisibility(View.VISIBLE);
                mSubscriptionBtn.setText(getString(
                        R.string.gui_userinfo_musicclub_pagefield_subscription_btn_try, s));

                mSubscriptionDescTextView1.setVisibility(View.VISIBLE);
                mSubscriptionDescTextView.setVisibility(View.GONE);
                mSubscriptionDescTextView1.setText(getString(
                        R.string.gui_userinfo_musicclub_pagefield_subscription_desc_not_try_0, s));
            }
        }
    }

    /**
     * Wraps the service name in a font tag whose color value is the integer from the color
     * resource, so Html.fromHtml can color it.
     */
    private String createSubcribedString(UserOrderServiceInfo currentUseServiceInfo) {
        String displayPackageName =
                "<font color=" + getResources().getColor(R.color.tab_common_selected_text) + ">"
                        + currentUseServiceInfo.getMusicServiceInfo().getServiceName() + "</font>";
        String displayEndTime = genDisplayTime(currentUseServiceInfo.getEndTime());
        String text = "";
        // When isContractPackageValid returns false, a fixed contract-expires phrase replaces the
        // end date; the date is still computed but left unused in that case.
        if (!mSubscriptionLogic.isContractPackageValid(currentUseServiceInfo)) {
            text =
                    getString(R.string.gui_userinfo_musicclub_pagefield_subscription_desc_subscribed,
                            displayPackageName,
                            getString(R.string.gui_userinfo_musicclub_pagefield_subscription_desc_subscribed_contract_expires));
        }
        else {
            text =
                    getString(R.string.gui_userinfo_musicclub_pagefield_subscription_desc_subscribed,
                            displayPackageName, displayEndTime);
        }
        return text;
    }

    /**
     * convert a UTC time string to a local display date
     * 
     * @param utcEndTime utc end time in yyyyMMddHHmmss format
     * @return local date in yyyy-MM-dd format, null if parsing fails
     */
    private String genDisplayTime(String utcEndTime) {
        // Parses a 14-digit yyyyMMddHHmmss string, shifts it from UTC with TimeUtil, and formats
        // only the yyyy-MM-dd part, so the hour can move the shown day. A ParseException is logged
        // and null is returned, which then reaches the caller's format string as the date
        // argument.
        String displayTime = null;
        try {
            DateFormat dateFormat1 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            Date date = dateFormat1.parse(utcEndTime);
            date = TimeUtil.convertUTCTimeToCurrentTime(date);
            DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            displayTime = dateFormat2.format(date);
        } catch (ParseException e) {
            Logger.e(TAG, e.getMessage(), e);
        }
        return displayTime;
    }

    /**
     * @return orderable free package. null means no orderable free package
     */
    public UserOrderServiceInfo getOrderableFreePackage() {
        // Returns the first free entry in list order; for a list holding a paid package, then free
        // package B, then free package C, the result is B. An empty list gives null.
        if (mUsablePackageList != null && mUsablePackageList.size() > 0) {
            for (UserOrderServiceInfo info : mUsablePackageList) {
                if (AppTool.isFreePackage(info)) {
                    return info;
                }
            }
        }

        return null;
    }

    /**
     * query avaible service from logic
     */
    private void sendQueryAvailablePackages() {
        // The loading state is shown only while the subscription adapter is empty, so a re-query
        // over existing rows keeps the list on screen.
        if (mSubscriptionListAdapter == null || mSubscriptionListAdapter.isEmpty()) {
            showLoadingView(Constants.TAB_SUBSCRIPTION);
        }

        mSubscriptionLogic.queryAvailablePackages(new CommonInput(TAG, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(OutputBase output, Object... info) {
                CommonOutput comOutput = (CommonOutput) output;
                if (comOutput.success) {
                    // update the usable package data
                    hideAllExceptionView(Constants.TAB_SUBSCRIPTION);

                    // The list is cleared before the result is copied in, so a success with no
                    // payload leaves it empty and the tab shows its empty state.
                    mUsablePackageList.clear();
                    if (info != null && info.length > 0 && info[0] != null) {
                        mUsablePackageList.addAll((List<UserOrderServiceInfo>) info[0]);
                    }

                    updateSubscriptionPackageLstData();
                    initSubscriptionHeadView();
                    
                } else {
                    // A connection error shows the error state only. Other failures also show a
                    // toast, visible in all builds only when the result means the account was
                    // kicked out, before the kicked-out handling and the error state.
                    if (comOutput.connErr) {
                        // if response error, show exception view.
                        showErrorView(Constants.TAB_SUBSCRIPTION);
                    } else {
                        if (KickedOutUtil.isAccountKickedoutResult(comOutput)) {
                            ToastUtil.showToast(comOutput);
                        } else {
                            ToastUtil.showToastForDebugVersion(comOutput);
                        }
                        handleAccountKickedout(comOutput);
                        showErrorView(Constants.TAB_SUBSCRIPTION);
                    }
                }
            }
        }));
    }

    /** update subscription tab data */
    private void updateSubscriptionPackageLstData() {
        // Rebuilds the list from mUsablePackageList on each call; free packages are left out
        // because they are offered through the header button. For usable packages free F, paid P1
        // and paid P2, the result is P1 and P2, each swapped for its ordered info when
        // getOrderedPackageInfo returns non-null.
        mSubscriptionPackageList.clear();
        for (UserOrderServiceInfo info : mUsablePackageList) {
            if (!AppTool.isFreePackage(info)) {
                UserOrderServiceInfo tempPackageInfo = mSubscriptionLogic.getOrderedPackageInfo(info);
                mSubscriptionPackageList.add(tempPackageInfo == null ? info : tempPackageInfo);
            }
        }

        // The adapter is given the list in both branches, so an empty result also clears old rows
        // before the empty view is shown.
        if (mSubscriptionPackageList.isEmpty()) {
            mSubscriptionListAdapter.setData(mSubscriptionPackageList);
            showEmptyView(Constants.TAB_SUBSCRIPTION);
        }
        else {
            mSubscriptionListAdapter.setData(mSubscriptionPackageList);
        }
    }

    /**
     * query order service from logic
     */
    private void sendQueryOrderedPackages() {
        // Mirrors sendQueryAvailablePackages for the purchase tab: loading is shown only while its
        // adapter is empty.
        if (mPurchaseListAdapter == null || mPurchaseListAdapter.isEmpty()) {
            showLoadingView(Constants.TAB_PURCHASE);
        }

        mSubscriptionLogic.queryOrderedPackages(new CommonInput(TAG, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(OutputBase output, Object... obj) {
                CommonOutput commonOutput = (CommonOutput) output;
                // The exception area is hidden before the outcome is checked; on failure
                // showErrorView brings it back only when the purchase list is empty.
                hideAllExceptionView(Constants.TAB_PURCHASE);
                if (output.success) {
                    updatePurchasePackageLstData();
                    // Ordered packages also change the subscription tab, because
                    // updateSubscriptionPackageLstData swaps in ordered info and the header
                    // depends on the current package, so all three views are rebuilt.
                    updateSubscriptionPackageLstData();
                    initSubscriptionHeadView();
                } else {
                    if (commonOutput.connErr) {
                        showErrorView(Constants.TAB_PURCHASE);
                    } else {
                        if (KickedOutUtil.isAccountKickedoutResult(commonOutput)) {
                            ToastUtil.showToast(commonOutput);
                        } else {
                            ToastUtil.showToastForDebugVersion(commonOutput);
                        }
                        handleAccountKickedout(commonOutput);
                        showErrorView(Constants.TAB_PURCHASE);
                    }
                }
            }
        }));
    }

    /** update purchase tab data */
    private void updatePurchasePackageLstData() {
        // When logged out the previous list is kept, so the tab still shows what the last
        // logged-in query returned.
        if (mAccountLogic.isLogin()) {
            mPurchasePackageList = mSubscriptionLogic.getOrderedPackages();
        }
        // A null or empty list is passed to the adapter before switching to the empty state, so
        // stale rows are not left behind.
        if (mPurchasePackageList == null || mPurchasePackageList.isEmpty()) {
            mPurchaseListAdapter.setData(mPurchasePackageList);
            showEmptyView(Constants.TAB_PURCHASE);
        }
        else {
            mPurchaseListAdapter.setData(mPurchasePackageList);
        }
    }
    
    private void showOrderPkgDialog(UserOrderServiceInfo packageInfo) {
        // While the network is roaming only a dialog is shown and no order is placed.
        boolean isRoaming = NetworkOperatorUtil.isNetworkRoaming(MusicClubActivity.this);
        if (isRoaming) {
            DialogUtil.showNotInSpinnrAreaDialog(MusicClubActivity.this, GABean.genDialogBtnGA(getGAEventPage(), null));
        } else {
            doOrderPackage(packageInfo);
        }
    }

    /**
     * order package
     * 
     * @param packageInfo UserOrderServiceInfo package info
     */
    private void doOrderPackage(UserOrderServiceInfo packageInfo) {
        sendOrderPackage(packageInfo);
    }

    /**
     * order the package through the PLDT music club page
     * 
     * @param packageInfo UserOrderServiceInfo package info
     */
    private void orderPackageByPLDTUser(UserOrderServiceInfo packageInfo) {
        // deal with logic callback.
        PldtMusicClubActivity.setUILogicCallBack(new OrderPackageLogicUICallBack(packageInfo));

        // launch the pldt music club activity.
        Intent intent = new Intent(this, PldtMusicClubActivity.class);
        // The service ID and name are passed as extras; the static callback set just above lets
        // the launched activity report pause and result events to OrderPackageLogicUICallBack for
        // this package.
        intent.putExtra("serviceId", packageInfo.getMusicServiceInfo().getServiceID());
        intent.putExtra("serviceName", packageInfo.getMusicServiceInfo().getServiceName());
        startActivity(intent);
    }

    /**
     * order package from account service
     * 
     * @param packageInfo UserOrderServiceInfo
     */
    private void sendOrderPackage(UserOrderServiceInfo packageInfo) {
        // Accounts where isPLDTUser() is true order through a separate activity; all others order
        // through SubscriptionLogic here while the process view is shown.
        if (mAccountLogic.isPLDTUser()) {
            orderPackageByPLDTUser(packageInfo);
        } else {
            showProcessView();
            // The callback holds packageInfo so its pause handling can show the price and its
            // result handling can report the service name.
            mSubscriptionLogic.orderPackage(
                    new CommonInput(TAG, new OrderPackageLogicUICallBack(packageInfo))
                            .setGaOperationName(packageInfo.getMusicServiceInfo().getServiceName()), packageInfo
                            .getMusicServiceInfo().getServiceID(), null, null, false, true);
        }
    }

    /**
     * do goto login process
     * 
     * @param continueID String
     */
    private void doUnLogin(String continueID) {
        // The continue ID goes to the login screen under key_continue_commandid, so the paused
        // order can be resumed after login.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("key_continue_commandid", continueID);
        startActivity(intent);
    }

    /**
     * show the unsubscribe confirm dialog
     */
    private void showDisorderPkgDialog() {
        // Picks the first non-null ordered package that isContractMusicClubPackage does not flag;
        // contract packages are never offered for unsubscribing here.
        UserOrderServiceInfo disorderServiceInfo = null;
        for (UserOrderServiceInfo serviceInfo : mPurchasePackageList) {
            if (serviceInfo != null && !AppTool.isContractMusicClubPackage(serviceInfo)) {
                disorderServiceInfo = serviceInfo;
                break;
            }
        }

        // If no such package exists the button does nothing: no dialog is shown.
        if (disorderServiceInfo != null) {
            final String serviceID = disorderServiceInfo.getMusicServiceInfo().getServiceID();
            final String serviceName = disorderServiceInfo.getMusicServiceInfo().getServiceName();

            DialogInterface.OnClickListener okClick = new OnDialogClickListenerWithGA(getGAEventPage(), "ok") {
                @Override
                public void onClick(DialogInterface dialog, int witch) {
                    super.onClick(dialog, witch);
                    sendDisorderPackage(serviceID, serviceName);
                    dialog.dismiss();
                }
            };

            // The confirm message comes from ConfigMgr under the "unsubscribe" key. The OK handler
            // calls super.onClick before cancelling so the analytics listener still runs.
            final String message = ConfigMgr.getInstance().getString("unsubscribe");
            DialogUtil.showAlertDialog(this, getString(R.string.gui_common_pagedialog_title_confirm), message,
                    okClick, GABean.genDialogBtnGA(getGAEventPage(), null));
        }
    }

    /**
     * do unsubscrible pkg
     * 
     * @param serviceID serviceID for unsubscrible
     * @param serviceName serviceName for unsubscrible
     */
    private void sendDisorderPackage(final String serviceID, final String serviceName) {
        // The process view shown here is hidden only by a query-type result or by any failed
        // result, following the same pattern as the order callback.
        showProcessView();
        mSubscriptionLogic.disorderPackage(
                new CommonInput(TAG, new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... obj) {
                        CommonOutput comOutput = (CommonOutput) output;
                        // An update result only shows a toast; the tabs are redrawn when the
                        // query-type result succeeds.
                        if (CommonOutput.ResultType.ForUpdateCommand == comOutput.resultType) {
                            ToastUtil.showToast(comOutput);
                        } else if (CommonOutput.ResultType.ForQueryCommand == comOutput.resultType) {
                            hideProcessView();
                            if (comOutput.success) {
                                refreshView();
                            } else {
                                ToastUtil.showToastForDebugVersion(comOutput);
                            }
                        }

                        if (!comOutput.success) {
                            handleAccountKickedout(comOutput);
                            hideProcessView();
                        }
                    }
                }).setGaOperationName(serviceName), serviceID);
    }

    @Override
    public boolean isFirstLevelActivity() {
        // Inverts the IS_NOT_FIRST_LEVEL extra, so an activity started without that extra counts
        // as first level.
        return !isNotFirstLevel;
    }

    @Override
    protected boolean isShowBottomView() {
        return false;
    }

    /**
     * do input password process
     * 
     * @param continueID String
     * @param packageInfo UserOrderServiceInfo
     */
    private void doInputPsw(final String continueID, UserOrderServiceInfo packageInfo) {
        // The dialog shows the package price, formatted with its unit by AppTool from the
        // service's price.
        PurchaseDialog pswDialog = new PurchaseDialog(this, getGAEventPage());
        String displayPrice = AppTool.getFormatPriceWithUnitFromServiceWithSpace(packageInfo.getMusicServiceInfo()
                .getPrice());
        pswDialog.setPrice(displayPrice);
        pswDialog.setPurchaseConfirmCallback(new PurchaseDialog.IPurchaseConfirmCallback() {
            public void confirm(String password, boolean isChecked) {
                // The checkbox state is kept for the order result callback; the password goes to
                // SubscriptionLogic through the static setTempPsw before the paused process is
                // resumed with true.
                isNeverChecked = isChecked;
                SubscriptionLogic.setTempPsw(password);
                mSubscriptionLogic.continueProcess(continueID, true);
            }

            public void cancel() {
                // Cancelling resumes the paused process with false and hides the process view,
                // since no further order result may arrive to hide it.
                mSubscriptionLogic.continueProcess(continueID, false);
                hideProcessView();
            }
        });
        pswDialog.show();
    }

    @Override
    protected void resumeData() {
        super.resumeData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws both tabs from data the logic already holds each time the activity resumes, for
        // example after returning from login or a detail page; it sends no new query.
        refreshView();
    }

    /**
     * refresh view
     */
    private void refreshView() {
        Logger.d(TAG, "refreshView");

        // Purchase data is rebuilt first because updateSubscriptionPackageLstData and the header
        // read ordered-package information from the same logic.
        updatePurchasePackageLstData();
        updateSubscriptionPackageLstData();
        initSubscriptionHeadView();
    }

    /**
     * method for jump to package detail page.
     * 
     * @param userOrderServiceInfo UserOrderServiceInfo Object for init package Detail page information.
     */
    private void jumpToPackageDetail(UserOrderServiceInfo userOrderServiceInfo) {
        Intent intent = new Intent(this, PackageDetailActivity.class);
        // is_purchase_type 0 marks a package opened from the subscription tab; the package travels
        // as a JSON string made by JsonUtil.
        intent.putExtra("is_purchase_type", 0);
        intent.putExtra("intent_data_package_info",
                JsonUtil.userOrderServiceInfoToStr(userOrderServiceInfo));
        startActivity(intent);
    }

    /**
     * method for jump to purchase package Detail.
     * 
     * @param userOrderServiceInfo UserOrderServiceInfo Object for package information init.
     */
    private void jumpToPurchasePackageDetail(UserOrderServiceInfo userOrderServiceInfo) {
        Intent intent = new Intent(this, PackageDetailActivity.class);
        // Same detail screen as jumpToPackageDetail, but is_purchase_type 1 marks a package opened
        // from the purchase tab.
        intent.putExtra("is_purchase_type", 1);
        intent.putExtra("intent_data_package_info",
                JsonUtil.userOrderServiceInfoToStr(userOrderServiceInfo));
        startActivity(intent);
    }
}
