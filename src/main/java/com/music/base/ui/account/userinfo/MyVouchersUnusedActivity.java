/*
 * Lists the user's unused vouchers and opens a voucher's music list or returns the chosen voucher
 * to a parent screen. getData reads the launch extras first, since the selected service id goes
 * into the adapter and the sliding-menu flag decides both the filter in setDate and what an item
 * click does. Requests go through a SubscriptionLogic shared by all instances; a success fills the
 * list and then asks AccountLogic to refresh the asset count. An "activateVoucher" callback
 * registered in initData reloads the list when it reports success. The show/hide overrides toggle
 * both the list's visibility and the exception widget.
 */
package com.music.base.ui.account.userinfo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musiclogic.tools.util.TimeUtil;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.huawei.musicsdk.request.bean.UserOrderServiceRuleInfo;
import com.huawei.softclient.common.widget.PullActionListener;
import com.huawei.softclient.common.widget.PullDownRefreshLayout;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.login.LoginActivity;
import com.music.base.ui.account.userinfo.adapter.MyVouchersListAdapter;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ExceptionViewWidget;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <br>
 * 功能简述: 我的包月券主界面<br>
 */
public class MyVouchersUnusedActivity extends MusicBaseActivity {

    private static final String TAG = "MyVouchersUnusedActivity";
    
    /**
     * Static, so every instance shares one SubscriptionLogic, set once in the static block below.
     */
    private static SubscriptionLogic mSubscriptionLogic;
    /**
     * Unlike the subscription logic this is fetched per instance, when the activity object is
     * created.
     */
    private AccountLogic mAccountLogic = (AccountLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.AccountLogic);
    
    private PullDownRefreshLayout pullDownView;
    private ListView myVouchersLv;
    private MyVouchersListAdapter myVouchersListAdapter;
    
    private RelativeLayout mExceptionView;
    private ExceptionViewWidget mExceptionViewWidget;
    
    static {
        mSubscriptionLogic = (SubscriptionLogic) LogicCenter.getInstance()
                .getLogic(LogicCenter.LogicType.SubscripionLogic);
        
    }
    
    /**
     * Holds the intent extra keys and the category id "-1", which is compared with a voucher's
     * first rule category in the click handler and in setDate.
     */
    public interface Constant {
        int SHOW_VOUCHER_DESCRIPTION = 0;
        int SHOW_TOAST = 1;
        String ORDER_USERVOUCHER_CATEGORYID = "-1";
        String SELECTED_SERVICE_ID="selected_service_id";
        String IS_FROM_SLIDING_MENU = "is_from_sliding_menu";
    }

    // 下拉刷新
    private class MyPullActionListener implements PullActionListener {

        @Override
        public void onRelease(PullDownRefreshLayout pulldownView) {}

        @Override
        public void onRefreshComplete(PullDownRefreshLayout pulldownView) {}

        @Override
        public void onRefresh(PullDownRefreshLayout pulldownView) {
            sendGetMyVouchersPkgReq(false);
        }

        @Override
        public void onPull(PullDownRefreshLayout pulldownView) {}

        @Override
        public void onCancel(PullDownRefreshLayout pulldownView) {}
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_vouchers_unused;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        // Must run before the adapter is built, because the adapter takes selectedServiceId and
        // setDate reads isFromSlidingMenu.
        getData();
        showTitle();
        pullDownView = (PullDownRefreshLayout) subView.findViewById(R.id.idpulldown_view);
        pullDownView.setPullActionListener(new MyPullActionListener());
        myVouchersLv = (ListView) findViewById(R.id.myvouchers_unused_listview);
        myVouchersListAdapter = new MyVouchersListAdapter(this, false,selectedServiceId);
        myVouchersLv.setAdapter(myVouchersListAdapter);
        mExceptionView = (RelativeLayout) findViewById(R.id.exception_view);
        mExceptionViewWidget = new ExceptionViewWidget();
        // Error and empty view taps reload with the loading view shown; the empty button goes to
        // the base class's clickEmptyButton.
        View exceptionWidgetView = mExceptionViewWidget.createView(this,
            new ExceptionViewWidget.ExceptionViewWidgetListener() {
                
                @Override
                public void onErrorViewClick() {
                    // 重新发起打包请求
                    sendGetMyVouchersPkgReq(true);
                }

                @Override
                public void onEmptyButtonClick() {
                    clickEmptyButton();
                }

                @Override
                public void onEmptyViewClick() {
                    sendGetMyVouchersPkgReq(true);
                }
        }, GABean.genNormalBtnGA(null, getGAEventPage(), null));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT);
        mExceptionView.addView(exceptionWidgetView, lp);
        mExceptionViewWidget.hideAllExceptionView();
        
        // The clicked position indexes myVouchersPkgs, the same list handed to the adapter in
        // setDate, so the two must stay in step.
        myVouchersLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                
                // Only a voucher whose first rule has category "-1" and that was opened from a
                // screen other than the sliding menu is sent back; for example, a voucher with no
                // rules or with first category "5" always opens its music list.
                if(myVouchersPkgs.get(arg2).getUserOrderServiceRuleList() != null
                        && !myVouchersPkgs.get(arg2).getUserOrderServiceRuleList().isEmpty()) {
                    String ruleCategoryId = myVouchersPkgs.get(arg2).getUserOrderServiceRuleList().get(0).getCategoryID();
                    if(Constant.ORDER_USERVOUCHER_CATEGORYID.equals(ruleCategoryId)) {
                        // 若从侧滑菜单过来,则跳转到音乐列表界面
                        if(isFromSlidingMenu){
                            doJumpToVoucherMusicListActivity(myVouchersPkgs.get(arg2));
                        }else{
                            // 若从其他界面跳到我的包月券界面,点击没有强限制规则的包月券,将其传回其父界面
                            Intent intent = new Intent();

                            // The voucher travels back as a JSON string under the
                            // "MusicServiceInfo" key.
                            intent.putExtra("MusicServiceInfo",
                                JsonUtil.userOrderServiceInfoToStr(myVouchersPkgs.get(arg2)));
                            // The result code and intent are set on the parent activity, which is
                            // then finished, so this page must be hosted inside a parent activity
                            // for this path.
                            getParent().setResult(10102, intent);
                            getParent().finish();
                        }
                    }else {
                        doJumpToVoucherMusicListActivity(myVouchersPkgs.get(arg2));
                    }
                } else {
                    doJumpToVoucherMusicListActivity(myVouchersPkgs.get(arg2));
                }
            }
        });
        
        
    }
    
    private void doJumpToVoucherMusicListActivity(UserOrderServiceInfo voucher){
        String voucherName = voucher.getMusicServiceInfo().getServiceName();
        String voucherID = voucher.getMusicServiceInfo().getServiceID();
        // Stays empty when the voucher has no rules, so the list screen always receives a non-null
        // category id.
        String voucherCategoryID = "";
        if(voucher.getUserOrderServiceRuleList() != null && !voucher.getUserOrderServiceRuleList().isEmpty()) {
            voucherCategoryID = voucher.getUserOrderServiceRuleList().get(0).getCategoryID();
        }
        // The voucher's end time is formatted and placed into the unexpired-date string resource
        // before it is passed on.
        String voucherExpiredDate = String.format(
            getString(R.string.gui_userinfo_mycredits_pagefield_credit_expired_date_unexpired),
            TimeUtil.formatPublishTimeNoConvert(voucher.getEndTime()));
        
        Intent intent = new Intent(this, VoucherMusicListActivity.class);
        intent.putExtra("key_voucher_name", voucherName);
        intent.putExtra("key_voucher_id", voucherID);
        intent.putExtra("key_voucher_category_id", voucherCategoryID);
        intent.putExtra("key_voucher_expired_date", voucherExpiredDate);
        startActivity(intent);
        
    }
    

    @Override
    protected String getGAEventPage() {
        // The title text doubles as the analytics page name, which the exception widget's button
        // events receive in initViewAndEventListeners.
        return getTitleContentText();
    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_userinfo_myvouchers_pagetitle_myvouchers_unused;
    }

    private void sendGetMyVouchersPkgReq(boolean isNeedLoading) {
        // Hides the error and empty views before the request; true then shows the loading view,
        // while pull-down refresh passes false to keep it hidden.
        hideAllExceptionView();
        if(isNeedLoading) {
            showLoadingView();
        } else {
            hideLoadingView();
        }
        mSubscriptionLogic.queryMyVouchersPackages(new CommonInput(TAG,
                new SimpleHostedLogicCallback() {
                @Override
                public void onResult(OutputBase output, Object... info) {
                    
                    // Clears the loading view and any earlier state before the result decides what
                    // to show.
                    hideAllExceptionView();
                    
                    CommonOutput comOutput = (CommonOutput) output;
                    if (comOutput.success) {
                        pullDownView.notifyRefreshSuccess();
                        if (info != null && info.length > 0) {
                            List<UserOrderServiceInfo> voucherLists =
                                    (List<UserOrderServiceInfo>) info[0];
                            // A null list shows the empty view with pull-down disabled; a non-null
                            // list enables pull-down first, and setDate still shows the empty view
                            // if nothing survives its filter.
                            if (voucherLists == null) {
                                pullDownView.setCanOperate(false);
                                showEmptyView();
                            } else {
                                pullDownView.setCanOperate(true);
                                setDate(voucherLists);
                            }
                        } else {
                            pullDownView.setCanOperate(false);
                            showEmptyView();
                        }
                        
                        // 获取资产个数信息
                        mAccountLogic.queryAssetsNum(new CommonInput(null, null));
                    } else {
                        ToastUtil.showToast(comOutput);
                        pullDownView.setCanOperate(false);
                        pullDownView.notifyRefreshFailed();
                        // A connection error shows the error view, whose tap retries; other
                        // failures show the empty view and pass the output to
                        // handleAccountKickedout.
                        if (comOutput.connErr) {
                            showErrorView();
                        } else {
                            showEmptyView();
                            handleAccountKickedout(comOutput);
                        }
                    }
                }

                // When the logic pauses because the user is not logged in, the continue id goes to
                // the login screen.
                @Override
                public void onPause(PauseReasonType pauseEvent,
                        String continueID, Object... info) {
                    if (PauseReasonType.Unlogin == pauseEvent) {
                        doUnLogin(continueID);
                    }
                }
            }));
    }
    
    /**
     * Replaced wholesale by setDate; the click handler reads it by list position.
     */
    private List<UserOrderServiceInfo> myVouchersPkgs = new ArrayList<UserOrderServiceInfo>();
    
    // 是否从侧滑菜单进入本界面
    private boolean isFromSlidingMenu = true;
    
    private int currentSelPos = -1;
    
    /**
     * From the sliding menu every voucher is kept; otherwise only those whose first rule has
     * category "-1" are kept, so of three vouchers with first categories "-1", "5" and no rules,
     * one is shown.
     */
    protected void setDate(List<UserOrderServiceInfo> voucherList) {
        if(isFromSlidingMenu){
            myVouchersPkgs = voucherList;
        }else{
            myVouchersPkgs = new ArrayList<UserOrderServiceInfo>();
            for (UserOrderServiceInfo userOrderServiceInfo : voucherList) {
                List<UserOrderServiceRuleInfo> ruleList = userOrderServiceInfo.getUserOrderServiceRuleList();
                if(ruleList != null && !ruleList.isEmpty()
                        && Constant.ORDER_USERVOUCHER_CATEGORYID.equals(ruleList.get(0).getCategoryID())) {
                    myVouchersPkgs.add(userOrderServiceInfo);
                }
            }
        }
        myVouchersListAdapter.setVoucherList(myVouchersPkgs);
        myVouchersListAdapter.notifyDataSetChanged();
        // An empty list after filtering shows the empty view even though the request succeeded.
        if (myVouchersListAdapter.isEmpty()) {
            showEmptyView();
        }
    }
    
    private void doUnLogin(String continueID) {
        Intent intent = new Intent(this, LoginActivity.class);
        // The continue id is passed under "key_continue_commandid" so the login screen can carry
        // on with the paused command.
        intent.putExtra("key_continue_commandid", continueID);
        startActivity(intent);
    }
    
    private String selectedServiceId ;
    
    private void getData(){
        selectedServiceId = getIntent().getStringExtra(Constant.SELECTED_SERVICE_ID);
        // Defaults to true, so launching without the extra behaves as if opened from the sliding
        // menu.
        isFromSlidingMenu = getIntent().getBooleanExtra(Constant.IS_FROM_SLIDING_MENU, true);
    }
    
    private void showTitle() {
        // Called at setup and again in onResume, so the base title view is hidden each time the
        // page comes back to the foreground.
        hideTitleView();
    }    
    
    @Override
    protected boolean isShowBottomView() {
        return false;
    }

    @Override
    protected void onResume() {    
        super.onResume();
        showTitle();
    }

    @Override
    protected void initData() {
        // A successful "activateVoucher" result reloads the unused list through
        // refreshVoucherListCallback.
        mSubscriptionLogic.registerCallback("activateVoucher",
                refreshVoucherListCallback);
        sendGetMyVouchersPkgReq(true);
    }
    
    /**
     * Failed results are ignored; a success reloads with the loading view shown.
     */
    private SimpleHostedLogicCallback refreshVoucherListCallback = new SimpleHostedLogicCallback() {
        @Override
        public void onResult(OutputBase output, Object... info) {
            if (output.success) {
                Logger.d(TAG, "refreshVoucherListCallback, start refresh unused vouchers");
                sendGetMyVouchersPkgReq(true);
            }
        }
    };

    @Override
    protected void hideAllExceptionView() {
        // Makes the list visible again before hiding the widget's states.
        myVouchersLv.setVisibility(View.VISIBLE);
        if(mExceptionViewWidget != null){
            mExceptionViewWidget.hideAllExceptionView();
        }
    }

    @Override
    protected void showEmptyView() {
        // Hides the list so only the widget's empty state shows.
        myVouchersLv.setVisibility(View.GONE);
        if(mExceptionViewWidget != null){
            mExceptionViewWidget.showEmptyView(R.drawable.vouchers_no_content,
                R.string.gui_userinfo_myvouchers_pagefield_vouchers_empty_hint,
                R.string.gui_userinfo_myvouchers_pagefield_vouchers_empty_intro, -1,false);
        }
    }

    @Override
    protected void hideEmptyView() {
        myVouchersLv.setVisibility(View.VISIBLE);
        if(mExceptionViewWidget != null){
            mExceptionViewWidget.hideEmptyView();
        }
    }
    @Override
    protected void showErrorView() {
        // Hides the list so only the widget's error state shows; a tap on it retries.
        myVouchersLv.setVisibility(View.GONE);
        if(mExceptionViewWidget != null){
            mExceptionViewWidget.showErrorView();
        }
    }

    @Override
    protected void hideErrorView() {
        myVouchersLv.setVisibility(View.VISIBLE);
        if(mExceptionViewWidget != null){
            mExceptionViewWidget.hideErrorView();
        }
    }
    @Override
    protected void showLoadingView() {
        // Keeps the list visible while the loading view is shown.
        myVouchersLv.setVisibility(View.VISIBLE);
        if(mExceptionViewWidget != null){
            mExceptionViewWidget.showLoadingView();
        }
    }

    @Override
    protected void hideLoadingView() {
        myVouchersLv.setVisibility(View.VISIBLE);
        if(mExceptionViewWidget != null){
            mExceptionViewWidget.hideLoadingView();
        }
    }
}
