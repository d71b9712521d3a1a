/*
 * Hosts the voucher screen: a two-tab pager and a code field for activating a voucher. The pager's
 * pages are the decor views of child activities run in a LocalActivityManager. Tab clicks and
 * swipes both go through mCurrentTab and refreshTabView, and each also sets the sliding menu touch
 * mode: 1 for unused, 2 for expired. Activation trims the code, rejects empty or over-50-character
 * input with a toast, hides the keyboard and calls the subscription logic, with a progress view
 * shown until the callback runs. A receiver registered in initData finishes this screen when
 * BROADCAST_FINISHACTIVITY is broadcast, and it is unregistered in onDestroy.
 */
package com.music.base.ui.account.userinfo;

import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musiclogic.tools.ga.GABean;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.userinfo.adapter.VouchersContentAdapter;
import com.music.base.ui.app.main.widget.SlidingMenuMgr;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ExceptionViewWidget;
import com.smart.softclient.music.baseline.R;

public class MyVouchersActivity extends MusicBaseActivity {

    private static final String TAG = "MyVouchersActivity";

    /**
     * The broadcast action that FinishActivityReceiver answers by finishing this activity.
     */
    public static final String BROADCAST_FINISHACTIVITY = "myvouchersactivity.finishactivity";

    private RelativeLayout mExceptionView;
    private ExceptionViewWidget mExceptionViewWidget;

    /**
     * Looked up for each instance when the activity object is constructed.
     */
    private SubscriptionLogic mSubscriptionLogic = (SubscriptionLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.SubscripionLogic);

    /**
     * Read from the intent and passed unchanged only to the unused-vouchers child.
     */
    private String selectedServiceId;
    /**
     * Defaults to true when the extra is absent. It decides whether the unused child is started
     * with CLEAR_TOP and what isFirstLevelActivity returns.
     */
    private boolean isFromSlidingMenu = true;

    private EditText activateEt;
    private TextView mUnusedTv;
    private TextView mExpiredTv;
    private ImageView mUnusedLineIv;
    private ImageView mExpiredLineIv;
    private ViewPager mVoucherViewPager;
    /**
     * The selected tab, TAB_UNUSED (0) or TAB_EXPIRED (1). onPageSelected compares the new page
     * against it to decide whether anything needs updating.
     */
    private int mCurrentTab;
    private Button activateBtn;
    /**
     * Runs the two child activities whose windows become pager pages. The true argument puts it in
     * single mode, where only one child is resumed at a time.
     */
    private LocalActivityManager manager = null;
    private FinishActivityReceiver mFinishActivityReceiver;

    private ImageButton mActivateDelIb;

    @Override
    protected void onDestroy() {
        // If onCreate never created a manager, a new one is made here so dispatchDestroy always
        // has a target.
        if (manager == null) {
            manager = new LocalActivityManager(this, true);
        }
        // Destroys the hosted child activities with their finishing flag set.
        manager.dispatchDestroy(true);

        super.onDestroy();
        // Matches the registerReceiver call in initData.
        unregisterReceiver(mFinishActivityReceiver);
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_vouchers;
    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_userinfo_myvouchers_pagetitle_myvouchers;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "onCreate");

        // Must exist before initUnusedView or initExpiredView starts a child. dispatchCreate hands
        // the saved state on to the manager.
        manager = new LocalActivityManager(this, true);
        manager.dispatchCreate(savedInstanceState);
    }

    @Override
    protected void initViewAndEventListeners(View subView) {

        this.selectedServiceId = this.getIntent().getStringExtra(
                Constant.SELECTED_SERVICE_ID);
        this.isFromSlidingMenu = this.getIntent().getBooleanExtra(
                Constant.IS_FROM_SLIDING_MENU, true);
        refreshTitleLeftIconResId();
        activateEt = (EditText) subView.findViewById(R.id.voucher_activate_edt);

        activateBtn = (Button) this.findViewById(R.id.activate_btn);
        // The GA listener gets the field's text as it is when the listener is built.
        // onClickActivate reads the current text when the button is clicked.
        activateBtn.setOnClickListener(new SimpleOnClickListenerWithGA(
                this.getResources().getString(
                        R.string.gui_userinfo_myvouchers_pagefield_activate_btn),
                activateEt.getText().toString()) {

            @Override
            public void onClick(View v) {
                super.onClick(v);
                onClickActivate();
            }

        });

        // Toggles the clear button with the field's content. mActivateDelIb is assigned a few
        // lines below, before any text change can reach this watcher.
        activateEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

                Logger.d(TAG, "bindListener, afterTextChanged");

                if (s == null || TextUtils.isEmpty(s.toString())) {

                    mActivateDelIb.setVisibility(View.GONE);
                } else {
                    mActivateDelIb.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                    int before, int count) {
            }

        });

        mActivateDelIb = (ImageButton) subView.findViewById(R.id.voucher_activate_del_icon);
        // Routed to this activity's onClick, which clears the code field.
        mActivateDelIb.setOnClickListener(this);

        String volidStr = getString(R.string.gui_userinfo_myvouchers_pagefield_valid);
        // 未使用
        mUnusedTv = (TextView) subView
                .findViewById(R.id.myvouchers_main_unused);
        mUnusedTv.setText(volidStr);

        mUnusedTv.setOnClickListener(new SimpleOnClickListenerWithGA(volidStr, null) {

            @Override
            public void onClick(View v) {
                // mCurrentTab is set before setCurrentItem, so the onPageSelected that follows
                // sees no change and does not repeat the work.
                mCurrentTab = Constant.TAB_UNUSED;
                mVoucherViewPager.setCurrentItem(Constant.TAB_UNUSED);
                refreshTabView();
                SlidingMenuMgr.getInstance().setSlidingMenuTouchMode(1);

            }
        });

        // 已失效
        String expiredStr = getString(R.string.gui_userinfo_myvouchers_pagefield_expired);

        mExpiredTv = (TextView) subView
                .findViewById(R.id.myvouchers_main_expired);
        mExpiredTv.setText(expiredStr);
        mExpiredTv
                .setOnClickListener(new SimpleOnClickListenerWithGA(expiredStr, null) {
                    @Override
                    public void onClick(View v) {
                        mCurrentTab = Constant.TAB_EXPIRED;
                        mVoucherViewPager.setCurrentItem(Constant.TAB_EXPIRED);
                        refreshTabView();
                        SlidingMenuMgr.getInstance().setSlidingMenuTouchMode(2);
                    }
                });

        // 下面字体区域图标
        mUnusedLineIv = (ImageView) subView
                .findViewById(R.id.myvouchers_main_unused_sel);
        mExpiredLineIv = (ImageView) subView
                .findViewById(R.id.myvouchers_main_expired_sel);

        mVoucherViewPager = (ViewPager) subView
                .findViewById(R.id.main_data_area);
        // With only two pages, a limit of 2 keeps both child views attached whichever page is
        // shown.
        mVoucherViewPager.setOffscreenPageLimit(2);
        mVoucherViewPager.setAdapter(new VouchersContentAdapter(this));

        mVoucherViewPager
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    public void onPageScrolled(int position,
                            float positionOffset, int positionOffsetPixels) {
                    }

                    public void onPageScrollStateChanged(int state) {
                    }

                    // Runs for swipes and for setCurrentItem. It acts only when the page differs
                    // from mCurrentTab. A swipe therefore updates the tab styling and the sliding
                    // menu touch mode. A tab click has already done the styling and set the
                    // touch mode itself.
                    @Override
                    public void onPageSelected(int position) {
                        // Positions 0 and 1 match TAB_UNUSED and TAB_EXPIRED. Any other position
                        // is ignored.
                        switch (position) {
                            case 0:
                                if (mCurrentTab != 0) {
                                    mCurrentTab = Constant.TAB_UNUSED;
                                    refreshTabView();
                                    SlidingMenuMgr.getInstance().setSlidingMenuTouchMode(1);
                                }
                                break;
                            case 1:
                                if (mCurrentTab != 1) {
                                    mCurrentTab = Constant.TAB_EXPIRED;
                                    refreshTabView();
                                    SlidingMenuMgr.getInstance().setSlidingMenuTouchMode(2);
                                }
                                break;

                            default:
                                break;
                        }
                    }
                });

        // The exception overlay fills its container and is hidden right away. Only the empty
        // button does anything, calling clickEmptyButton; clicks on the error and empty views are
        // ignored.
        this.mExceptionView = (RelativeLayout) this
                .findViewById(R.id.exception_view);
        mExceptionViewWidget = new ExceptionViewWidget();
        View exceptionWidgetView = mExceptionViewWidget
                .createView(MyVouchersActivity.this,
                        new ExceptionViewWidget.ExceptionViewWidgetListener() {

                            @Override
                            public void onErrorViewClick() {
                            }

                            @Override
                            public void onEmptyViewClick() {
                            }

                            @Override
                            public void onEmptyButtonClick() {
                                MyVouchersActivity.this.clickEmptyButton();
                            }
                        },
                        GABean.genNormalBtnGA(null, this.getGAEventPage(), null));

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        mExceptionView.addView(exceptionWidgetView, lp);
        mExceptionViewWidget.hideAllExceptionView();
        // Starts on the unused tab. It is styled directly, because no page-change callback fires
        // for the initial page.
        mCurrentTab = 0;
        refreshTabView();

    }

    /**
     * Colours the two tab labels and shows the underline of the selected one, based on
     * mCurrentTab. Any other value leaves both tabs as they were. INVISIBLE rather than GONE keeps
     * the hidden underline's layout space.
     */
    private void refreshTabView() {
        switch (mCurrentTab) {
            case Constant.TAB_UNUSED:
                mUnusedTv.setTextColor(getResources().getColor(
                        R.color.tab_common_selected_text));
                mExpiredTv.setTextColor(getResources().getColor(
                        R.color.tab_common_normal_text));
                mUnusedLineIv.setVisibility(View.VISIBLE);
                mExpiredLineIv.setVisibility(View.INVISIBLE);

                break;
            case Constant.TAB_EXPIRED:
                mUnusedTv.setTextColor(getResources().getColor(
                        R.color.tab_common_normal_text));
                mExpiredTv.setTextColor(getResources().getColor(
                        R.color.tab_common_selected_text));
                mUnusedLineIv.setVisibility(View.INVISIBLE);
                mExpiredLineIv.setVisibility(View.VISIBLE);

                break;
            default:
                break;
        }
    }

    /**
     * Starts the unused-vouchers child under the id "MyVouchersUnusedActivity", forwards both
     * extras, and returns the child's decor view so it can serve as a page.
     */
    public View initUnusedView() {

        Intent intent = new Intent(this, MyVouchersUnusedActivity.class);
        intent.putExtra(Constant.SELECTED_SERVICE_ID, this.selectedServiceId);
        intent.putExtra(Constant.IS_FROM_SLIDING_MENU, this.isFromSlidingMenu);

        // CLEAR_TOP is added only when the screen was opened from the sliding menu, which is also
        // the default.
        if (this.isFromSlidingMenu) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        View view = manager
                .startActivity("MyVouchersUnusedActivity", intent).getDecorView();

        return view;
    }

    /**
     * Starts the expired-vouchers child with no extras and returns its decor view as a page.
     */
    public View initExpiredView() {

        Intent intent = new Intent(this, MyVouchersExpiredActivity.class);

        View view = manager
                .startActivity("MyVouchersExpiredActivity", intent).getDecorView();

        return view;
    }

    @Override
    protected String getGAEventPage() {
        return getString(R.string.gui_userinfo_myvouchers_pagetitle_myvouchers);
    }

    @Override
    public void onClick(View v) {
        // Only the clear button is handled here; clicks from any other view routed to this method
        // do nothing.
        if (v.getId() == R.id.voucher_activate_del_icon) {
            activateEt.setText("");
            mActivateDelIb.setVisibility(View.GONE);
        }
    }

    /**
     * The code is trimmed before both checks. For example, "  ABC  " is sent as "ABC". A
     * 51-character code is rejected with the limit in the message, while exactly 50 is accepted.
     */
    private void onClickActivate() {
        String voucherStr = activateEt.getText().toString().trim();
        if (StringUtil.isNullOrEmpty(voucherStr)) {
            ToastUtil.showToast(
                    R.string.msg_userinfo_myvouchers_pagefield_activate_input_null);
            return;
        }

        if (voucherStr.length() > Constant.VOUCHER_MAX_COUNT) {
            ToastUtil.showToast(String.format(
                    getString(R.string.msg_userinfo_myvouchers_pagefield_activate_input_reach_max),
                    Constant.VOUCHER_MAX_COUNT));
            return;
        }
        // The keyboard is hidden only when some view has focus, using that view's window token.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
        sendActivateVoucherReq(voucherStr);
    }

    private void sendActivateVoucherReq(String voucherStr) {
        // The progress view shown here is hidden first in the callback, whatever the result.
        this.showProcessView();
        mSubscriptionLogic.activateVoucher(
                new CommonInput(TAG, new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase baseOutput,
                            Object... extra) {
                        MyVouchersActivity.this.hideProcessView();
                        CommonOutput comOutput = (CommonOutput) baseOutput;
                        ToastUtil.showToast(comOutput);
                        // Success clears the field, and the watcher then hides the clear button.
                        // Failure leaves the entered code in place and passes the output to
                        // handleAccountKickedout.
                        if (comOutput.success) {
                            activateEt.setText("");
                        } else {
                            MyVouchersActivity.this.handleAccountKickedout(comOutput);
                        }
                    }
                }), voucherStr);

    }

    /**
     * The receiver is registered here and unregistered in onDestroy, so it is active for the life
     * of the activity.
     */
    @Override
    protected void initData() {
        // 广播接收者实例化
        mFinishActivityReceiver = new FinishActivityReceiver();
        // 广播过滤器实例化
        IntentFilter accountFilter = new IntentFilter(
                BROADCAST_FINISHACTIVITY);
        // 注册广播接收者
        registerReceiver(mFinishActivityReceiver, accountFilter);
    }

    @Override
    protected boolean isShowBottomView() {
        return true;
    }

    /**
     * True unless the caller passed IS_FROM_SLIDING_MENU as false.
     */
    @Override
    public boolean isFirstLevelActivity() {
        return this.isFromSlidingMenu;
    }

    @Override
    protected boolean isShowLeftLogo() {
        return true;
    }

    /**
     * Extra keys, the 50-character code limit and the tab indices. The tab indices must match the
     * pager positions that onPageSelected switches on.
     */
    public interface Constant {
        public static final String IS_FROM_SLIDING_MENU = "is_from_sliding_menu";
        public static final String SELECTED_SERVICE_ID = "selected_service_id";

        public static final int VOUCHER_MAX_COUNT = 50;

        public static final int TAB_UNUSED = 0;
        public static final int TAB_EXPIRED = 1;
    }

    /**
     * Finishes the activity when it receives BROADCAST_FINISHACTIVITY. A null intent is ignored.
     */
    private class FinishActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d(TAG, "FinishActivityReceiver | onReceive");
            if (intent != null) {
                if (intent.getAction().equals(BROADCAST_FINISHACTIVITY)) {
                    Logger.d(TAG,
                            "FinishActivityReceiver | BROADCAST_FINISHACTIVITY");
                    finish();
                }
            }
        }
    }

}
