/*
 * Loads the signed-in user's expired vouchers into a pull-down list and switches between list,
 * loading, empty and error views according to the result. initData starts the first request
 * through a SubscriptionLogic shared by every instance. The callback fills the adapter or shows
 * the empty or error state in an ExceptionViewWidget placed in the exception container. Reloads
 * come from taps on that widget, which show the loading view, and from pull-down refresh, which
 * does not. The show/hide overrides act on the widget and check it for null, so calls made before
 * initViewAndEventListeners creates it do nothing.
 */
package com.music.base.ui.account.userinfo;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.huawei.softclient.common.widget.PullActionListener;
import com.huawei.softclient.common.widget.PullDownRefreshLayout;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.userinfo.adapter.MyVouchersListAdapter;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ExceptionViewWidget;
import com.smart.softclient.music.baseline.R;

import java.util.List;

/**
 * 已过期券界面
 */
public class MyVouchersExpiredActivity extends MusicBaseActivity {
    
    private static final String TAG = "MyVouchersExpiredActivity";
    
    /**
     * Static, so one SubscriptionLogic reference is shared by every instance of this page; it is
     * set once in the static block below.
     */
    private static SubscriptionLogic mSubscriptionLogic;
    private PullDownRefreshLayout pullDownView;
    private ListView myVouchersLv;
    private MyVouchersListAdapter myVouchersListAdapter;
    private List<UserOrderServiceInfo> myVouchersList;
    private RelativeLayout mExceptionView;
    private ExceptionViewWidget mExceptionViewWidget;
    
    static {
        // Runs once when the class is loaded, so the logic must already be registered in
        // LogicCenter by then.
        mSubscriptionLogic = (SubscriptionLogic) LogicCenter.getInstance()
                .getLogic(LogicCenter.LogicType.SubscripionLogic);
    }
    

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_vouchers_expired;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        // The pull layout is looked up in the passed subView, while the list and exception
        // container are looked up through the activity's own findViewById.
        pullDownView = (PullDownRefreshLayout) subView.findViewById(R.id.idpulldown_view);
        pullDownView.setPullActionListener(new MyPullActionListener());
        
        myVouchersLv = (ListView) findViewById(R.id.myvoucher_expired_listview);
        // Passes true as the adapter's flag, where the unused-voucher page passes false.
        myVouchersListAdapter = new MyVouchersListAdapter(this, true);
        myVouchersLv.setAdapter(myVouchersListAdapter);
        mExceptionView = (RelativeLayout) findViewById(R.id.exception_view);
        mExceptionViewWidget = new ExceptionViewWidget();
        // Both the error view tap and the empty view tap reload with the loading view shown; the
        // empty button goes to the base class's clickEmptyButton.
        View exceptionWidgetView = mExceptionViewWidget.createView(this,
            new ExceptionViewWidget.ExceptionViewWidgetListener() {
                
                @Override
                public void onErrorViewClick() {
                    sendGetMyVouchersExpiredPkgReq(true);
                }
    
                @Override
                public void onEmptyButtonClick() {
                    clickEmptyButton();
                }
    
                @Override
                public void onEmptyViewClick() {
                    sendGetMyVouchersExpiredPkgReq(true);
                }
                
        }, GABean.genNormalBtnGA(null, getGAEventPage(), null));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT);
        mExceptionView.addView(exceptionWidgetView, lp);
        // The widget starts hidden, so nothing covers the list until a request shows the loading
        // view.
        mExceptionViewWidget.hideAllExceptionView();
        
    }

    @Override
    protected void initData() {
        sendGetMyVouchersExpiredPkgReq(true);
    }
    
    /**
     * True shows the widget's loading view; false, used by pull-down refresh, makes sure it is
     * hidden instead.
     */
    private void sendGetMyVouchersExpiredPkgReq(boolean isShowLoading) {
        
        // 显示加载动画----------------------------
        if(isShowLoading) {
            showLoadingView();
        } else {
            hideLoadingView();
        }
        
        mSubscriptionLogic.queryMyVouchersExpiredPkgs(new CommonInput(TAG,
                new SimpleHostedLogicCallback() {
                    
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        
                        CommonOutput comOutput = (CommonOutput) output;
                        // Clears the loading view and any earlier empty or error view and makes
                        // the list visible before the outcome below picks what to show.
                        hideAllExceptionView();
                        
                        if (comOutput.success) {
                            pullDownView.notifyRefreshSuccess();
                            // A successful result is expected to carry the voucher list as
                            // info[0]; it is cast without a type check.
                            if (info != null && info.length > 0) {
                                List<UserOrderServiceInfo> myVouchersPkgs =
                                        (List<UserOrderServiceInfo>) info[0];
                                
                                if (myVouchersPkgs != null && !myVouchersPkgs.isEmpty()) {
                                    myVouchersListAdapter.setVoucherList(myVouchersPkgs);
                                    myVouchersListAdapter.notifyDataSetChanged();
                                    pullDownView.setCanOperate(true);
                                } else {
                                    // Pull-down is turned back on only when a load returns
                                    // vouchers, so after an empty or failed result new loads come
                                    // only from taps on the exception view.
                                    myVouchersLv.setVisibility(View.GONE);
                                    pullDownView.setCanOperate(false);
                                    showEmptyView();
                                }
                            } else {
                                // A success with no payload is treated the same as an empty
                                // voucher list.
                                pullDownView.setCanOperate(false);
                                showEmptyView();
                            }
                            
                        } else {
                            // On failure the toast is shown, pull-down is disabled and the pull
                            // layout is told the refresh failed, whatever the cause.
                            ToastUtil.showToast(comOutput);
                            pullDownView.setCanOperate(false);
                            pullDownView.notifyRefreshFailed();
                            // A connection error shows the error view, whose tap retries with
                            // loading; any other failure shows the empty view and passes the
                            // output to handleAccountKickedout.
                            if (comOutput.connErr) {
                                showErrorView();
                            } else {
                                showEmptyView();
                                handleAccountKickedout(comOutput);
                            }
                        }
                    }
                    
                }));
    }

    @Override
    protected void hideAllExceptionView() {
        myVouchersLv.setVisibility(View.VISIBLE);
        // The widget may still be null if this runs before initViewAndEventListeners has created
        // it.
        if(mExceptionViewWidget != null){
            mExceptionViewWidget.hideAllExceptionView();
        }
    }

    @Override
    protected void showEmptyView() {
        if(mExceptionViewWidget != null){
            mExceptionViewWidget.showEmptyView(R.drawable.vouchers_no_content,
                R.string.gui_userinfo_myvouchers_pagefield_vouchers_empty_hint,
                R.string.gui_userinfo_myvouchers_pagefield_vouchers_empty_intro, -1,false);
        }
    }

    @Override
    protected void hideEmptyView() {
        if(mExceptionViewWidget != null){
            mExceptionViewWidget.hideEmptyView();
        }
                
    }

    @Override
    protected void showErrorView() {
        if(mExceptionViewWidget != null){
            mExceptionViewWidget.showErrorView();
        }

    }

    @Override
    protected void hideErrorView() {
        if(mExceptionViewWidget != null){
            mExceptionViewWidget.hideErrorView();
        }

    }

    @Override
    protected void showLoadingView() {
        if(mExceptionViewWidget != null){
            mExceptionViewWidget.showLoadingView();
        }
                
    }

    @Override
    protected void hideLoadingView() {
        if(mExceptionViewWidget != null){
            mExceptionViewWidget.hideLoadingView();
        }
                
    }
    
    /**
     * Only onRefresh acts; the other pull callbacks are empty.
     */
    private class MyPullActionListener implements PullActionListener {

        @Override
        public void onRelease(PullDownRefreshLayout pulldownView) {}

        @Override
        public void onRefreshComplete(PullDownRefreshLayout pulldownView) {}

        @Override
        public void onRefresh(PullDownRefreshLayout pulldownView) {
            // Passes false so the widget's loading view stays hidden during a pull-down refresh.
            sendGetMyVouchersExpiredPkgReq(false);
        }

        @Override
        public void onPull(PullDownRefreshLayout pulldownView) {}

        @Override
        public void onCancel(PullDownRefreshLayout pulldownView) {}
    };
    
    /**
     * This page asks the base class for neither a title bar nor a bottom view.
     */
    @Override    
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override    
    protected boolean isShowBottomView() {
        return false;
    }
}
