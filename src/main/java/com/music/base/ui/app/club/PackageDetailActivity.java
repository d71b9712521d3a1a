/*
 * Shows one music club package, parsed from a JSON intent extra, and lets the user subscribe to it
 * or cancel it. onCreate parses the package and the purchase flag, and initViewAndEventListeners
 * binds the views and then calls refreshViews, which fills every field and picks which button to
 * show. A subscribe tap checks for roaming and shows a confirm dialog. It then either hands off to
 * PldtMusicClubActivity or sends the order through the subscription logic, while an unsubscribe
 * tap confirms and sends a disorder request. Logic callbacks drive the progress view, toasts, and
 * the login and password prompts, and a broadcast with BROADCAST_FINISHACTIVITY closes the page.
 */
package com.music.base.ui.app.club;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ability.utils.StringProcess;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.application.SecurityManagerTools;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.subscription.ISubscriptionLogic;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musiclogic.tools.util.NetworkOperatorUtil;
import com.huawei.musiclogic.tools.util.TimeUtil;
import com.huawei.musicsdk.request.bean.MusicServiceInfo;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.login.LoginActivity;
import com.music.base.ui.account.pldt.sso.PldtMusicClubActivity;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.dialog.PurchaseDialog;
import com.smart.softclient.music.baseline.R;

import java.io.Serializable;
import java.util.List;

/**
 * Package upsell page or my package page
 * 
 */
public class PackageDetailActivity extends MusicBaseActivity {
    /**
     * Used both as the log tag and as the tag passed into every CommonInput sent to the
     * subscription logic.
     */
    private static final String TAG = "PackageDetailActivity";

    /**
     * Page constants
     */
    public interface Constants {
        /** intent exist info key. */
        String INTENT_DATA_PACKAGE_INFO = "intent_data_package_info";

        /** intent key telling whether the page is opened from a push **/
        String KEY_IS_FROM_PUSH = "key_is_from_push";

        /** the tpye already Purchase **/
        String IS_PURCHASE_TYPE = "is_purchase_type";

        /**
         * Compared against isPurchaseType; any other value, including the default 0 when the extra
         * is missing, is treated as not purchased.
         */
        int IS_PURCHASED = 1;
    }

    /**
     * The package shown on the page. It is parsed once in onCreate and replaced by
     * updateOrderedPackage after a successful order query, so every view refresh reads from the
     * latest copy.
     */
    private UserOrderServiceInfo mPackageInfo;

    // views
    private TextView packageNameTxt;

    // not ordered package note view
    private View unOrderdPackageNoteLay;

    /**
     * Holds the disorder note text, filled only when an ordered contract package is opened as
     * purchased.
     */
    private TextView unOrderdPackageNote;

    // ordered time views
    // started on
    private View packageStartOnView;

    /**
     * Start date in yyyy-MM-dd form; it is left untouched when the package has no begin time.
     */
    private TextView packageStartOnValue;

    // expired on
    private View packageExpireOnView;

    // expired on area
    private View packageExpireOnLayout;

    // expired on contact view
    private View packageExpireOnContactView;

    /**
     * Expiry date in yyyy-MM-dd form; it is left untouched when the package has no end time.
     */
    private TextView packageExpireOnValue;

    // the download discount
    private TextView packageDownloadDiscountValue;

    // the gifting discount
    private TextView packageGiftingDiscountValue;

    /**
     * Shows the free text when offline streaming is allowed and the unavailable text otherwise.
     */
    private TextView packageStreamingOfflineValue;

    /**
     * Holds the formatted price with its unit. The password dialog reuses this text as is, and the
     * order callback parses it back into a number for analytics.
     */
    private TextView packagePriceValue;

    // buttons
    private Button subscribeBtn;

    // if is already purchased
    private int isPurchaseType;

    // if is selected default RBT, default: false
    private boolean isSelecteAcceptDefRBT;

    /**
     * Shown instead of subscribeBtn when isPurchaseType equals Constants.IS_PURCHASED; its clicks
     * go straight to onClick.
     */
    private Button unSubscribeBtn;

    // subscribed sign
    private ImageView subscribeSign;

    // management logic that define the business
    private ISubscriptionLogic mSubscriptionLogic = (ISubscriptionLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.SubscripionLogic);

    /**
     * Decides which order path and confirm dialog are used, through isPLDTUser.
     */
    private IAccountLogic mAccountLogic = (IAccountLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.AccountLogic);

    /**
     * receiver of finish activity
     */
    private FinishActivityReceiver mFinishActivityReceiver;

    /**
     * broadcast action of finish activity
     */
    public static final String BROADCAST_FINISHACTIVITY = "packagedetailactivity.finishactivity";

    /**
     * Supplies TAG to the base activity.
     */
    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        // Layout that initViewAndEventListeners searches for every view it binds.
        return R.layout.activity_package_detail_layout;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initData, so the receiver is released when the
        // page is destroyed.
        unregisterReceiver(mFinishActivityReceiver);
    }

    /**
     * to set the title text
     * 
     * @return the page name
     */
    @Override
    protected int getTitleContentTextResId() {
        // Fallback title resource, used through super.getTitleContentText when the package has no
        // service name.
        return R.string.gui_userinfo_musicclub_pagetitle_musicclub;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mPackageInfo
        String packageInfoStr = getIntent().getStringExtra(Constants.INTENT_DATA_PACKAGE_INFO);
        // The extras are read before super.onCreate, so any base-class work in that call that
        // invokes getTitleContentText or initViewAndEventListeners already sees the parsed package
        // and purchase flag.
        Logger.d(TAG, "onCreate , packageInfoStr = " + packageInfoStr);

        // Defaults to 0 when the extra is absent, which refreshViews treats as not purchased and
        // so shows the subscribe button.
        isPurchaseType = getIntent().getIntExtra(Constants.IS_PURCHASE_TYPE, 0);

        // json string to object
        mPackageInfo = JsonUtil.strToUserOrderServiceInfo(packageInfoStr);
        Logger.d(TAG, "onCreate , mPackageInfo = " + mPackageInfo);

        // mPackageInfo may still be null here if parsing failed; refreshViews and
        // getTitleContentText both check for that.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getTitleContentText() {
        // Uses the service name as the title only when the package, its service info and the name
        // are all non-null; otherwise it falls back to the base title.
        return (mPackageInfo != null && mPackageInfo.getMusicServiceInfo() != null && mPackageInfo.getMusicServiceInfo()
                .getServiceName() != null) ? mPackageInfo.getMusicServiceInfo().getServiceName() : super
                .getTitleContentText();
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        // Binds every view first, because refreshViews at the end writes into all of them.
        packageNameTxt = (TextView) subView.findViewById(R.id.package_name_txt);

        // not ordered package note
        unOrderdPackageNoteLay = subView.findViewById(R.id.unorderd_package_note_lay);
        unOrderdPackageNote = (TextView) subView.findViewById(R.id.unorderd_package_note);

        // ordered time
        // start on
        packageStartOnView = subView.findViewById(R.id.package_start_on_layout);
        packageStartOnValue = (TextView) subView.findViewById(R.id.package_start_on_value);

        packageExpireOnView = subView.findViewById(R.id.package_expire_on_layout);
        // expired on area
        packageExpireOnLayout = subView.findViewById(R.id.package_expire_on_area);
        // expired on contact view
        packageExpireOnContactView = subView.findViewById(R.id.package_expire_on_contact);
        packageExpireOnValue = (TextView) subView.findViewById(R.id.package_expire_on_value);
        packageDownloadDiscountValue = (TextView) subView.findViewById(R.id.package_download_discount_value);
        packageGiftingDiscountValue = (TextView) subView.findViewById(R.id.package_gifting_discount_value);
        packageStreamingOfflineValue = (TextView) subView.findViewById(R.id.package_streaming_offline_value);
        packagePriceValue = (TextView) subView.findViewById(R.id.package_price_value);
        // buttons
        subscribeBtn = (Button) subView.findViewById(R.id.subscribe_btn);
        // The subscribe button gets a click listener built from its current label text, while the
        // unsubscribe button below uses this activity directly.
        subscribeBtn.setOnClickListener(new SimpleOnClickListenerWithGA(String.valueOf(subscribeBtn.getText()), null));
        unSubscribeBtn = (Button) subView.findViewById(R.id.unsubcribe_btn);
        unSubscribeBtn.setOnClickListener(this);
        // sign
        subscribeSign = (ImageView) subView.findViewById(R.id.subscribe_sign);

        // First fill of the page; refreshViews runs again after a successful order query through
        // updateOrderedPackage.
        refreshViews();
    }

    @Override
    protected void initData() {
        mFinishActivityReceiver = new FinishActivityReceiver();
        final IntentFilter accountFilter = new IntentFilter(BROADCAST_FINISHACTIVITY);
        // Lets any sender of BROADCAST_FINISHACTIVITY close this page; onDestroy unregisters the
        // receiver.
        registerReceiver(mFinishActivityReceiver, accountFilter);

    }

    /**
     * Refresh views when starts and when order package
     */
    private void refreshViews() {
        // Without a package or service info nothing is filled, so the views keep their layout
        // defaults.
        if ((null != mPackageInfo) && (null != mPackageInfo.getMusicServiceInfo())) {

            String disorderNote = mPackageInfo.getMusicServiceInfo().getDisorderNote();

            // isPackageOrdered drives the start, expiry and subscribed-sign visibility and the
            // disorder-note check; it does not choose between the subscribe and unsubscribe
            // buttons.
            boolean isPackageOrdered = AppTool.isPackageOrdered(mPackageInfo);
            Logger.d(TAG, "refreshViews, isPackageOrdered: " + isPackageOrdered);

            // package name, package description
            packageNameTxt.setText(mPackageInfo.getMusicServiceInfo().getDescription());

            // ordered time

            // start on
            packageStartOnView.setVisibility(isPackageOrdered ? View.VISIBLE : View.GONE);

            // start on value
            String beginTime = mPackageInfo.getBeginTime();
            if (!StringUtil.isNullOrEmpty(beginTime)) {
                // Converts a yyyyMMddHHmmss UTC stamp into a yyyy-MM-dd local date; for example, a
                // stamp for late evening UTC may show as the next day in a zone ahead of UTC.
                beginTime = TimeUtil.convertUTCTimeToCurrentTime(beginTime, "yyyyMMddHHmmss", "yyyy-MM-dd");
                packageStartOnValue.setText(beginTime);
            }

            // expired on
            packageExpireOnView.setVisibility(isPackageOrdered ? View.VISIBLE : View.GONE);

            // expired on value
            String endTime = mPackageInfo.getEndTime();
            if (!StringUtil.isNullOrEmpty(endTime)) {
                endTime = TimeUtil.convertUTCTimeToCurrentTime(endTime, "yyyyMMddHHmmss", "yyyy-MM-dd");
                packageExpireOnValue.setText(endTime);
            }

            // show the expired on area or the contact view depending on the contract package validity
            boolean isContractPackageValid = mSubscriptionLogic.isContractPackageValid(mPackageInfo);
            packageExpireOnLayout.setVisibility(isContractPackageValid ? View.VISIBLE : View.GONE);
            packageExpireOnContactView.setVisibility(isContractPackageValid ? View.GONE : View.VISIBLE);

            // download discount and gifting discount
            String downloadDiscount = AppTool.getPurchaseDiscount(mPackageInfo);
            // The discount value is the share of the full price paid, so empty or "100" means no
            // discount. For example, "80" is shown as 100 - 80 = 20 through the percent-sign
            // string.
            if (StringUtil.isNullOrEmpty(downloadDiscount) || "100".equals(downloadDiscount)) {
                packageDownloadDiscountValue.setText(R.string.gui_userinfo_musicclub_pagefield_package_detail_no_discount);
            } else {
                packageDownloadDiscountValue.setText(getString(
                        R.string.gui_userinfo_musicclub_pagefield_package_detail_percent_sign,
                        (100 - StringProcess.getIntValue(downloadDiscount))));
            }

            // Gift discount uses the same rule as the download discount: for example, "70" is
            // shown as 30, and empty or "100" shows the no-discount text.
            String giftDiscount = AppTool.getGiftDiscount(mPackageInfo);
            if (StringUtil.isNullOrEmpty(giftDiscount) || "100".equals(giftDiscount)) {
                packageGiftingDiscountValue
                        .setText(R.string.gui_userinfo_musicclub_pagefield_package_detail_no_discount);
            } else {
                packageGiftingDiscountValue.setText(getString(
                        R.string.gui_userinfo_musicclub_pagefield_package_detail_percent_sign,
                        (100 - StringProcess.getIntValue(giftDiscount))));
            }

            // streaming or offline
            boolean isAllowOffline = String.valueOf(1).equals(
                    mPackageInfo.getMusicServiceInfo().getAllowOfflineStream());
            packageStreamingOfflineValue
                    .setText(isAllowOffline ? getString(R.string.gui_userinfo_musicclub_pagefield_package_detail_free)
                            : getString(R.string.gui_userinfo_musicclub_pagefield_package_detail_unavailable));

            // price value
            packagePriceValue.setText(AppTool.getFormatPriceWithUnitFromServiceWithSpace(mPackageInfo
                    .getMusicServiceInfo().getPrice()));

            // set sign
            subscribeSign.setVisibility(isPackageOrdered ? View.VISIBLE : View.GONE);

            // Which button shows depends only on the purchase flag passed in the intent, not on
            // the ordered state read from the package.
            if (Constants.IS_PURCHASED == isPurchaseType) {
                subscribeBtn.setVisibility(View.GONE);
                unSubscribeBtn.setVisibility(View.VISIBLE);
            } else {
                // button visibility
                subscribeBtn.setVisibility(View.VISIBLE);
                unSubscribeBtn.setVisibility(View.GONE);
            }

            // disorderd package.
            boolean isContract = AppTool.isContractMusicClubPackage(mPackageInfo);

            // For a contract package that is ordered and opened as purchased, the unsubscribe
            // button shown just above is hidden again. The disorder note appears only when it is
            // non-empty.
            if (isPackageOrdered && isContract && Constants.IS_PURCHASED == isPurchaseType) {
                unSubscribeBtn.setVisibility(View.GONE);

                // ordered contract package hides the unsubscribe button and shows the disorder note.
                if (!StringUtil.isNullOrEmpty(disorderNote)) {
                    unOrderdPackageNoteLay.setVisibility(View.VISIBLE);

                    unOrderdPackageNote.setText(disorderNote);
                } else {
                    unOrderdPackageNoteLay.setVisibility(View.GONE);
                }
            } else {
                // Every other combination hides the note, so a note left over from an earlier
                // refresh does not stay on screen.
                unOrderdPackageNoteLay.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; then the view id picks the order or disorder
        // flow, and other ids do nothing here.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.subscribe_btn) {
            // check if roaming. if it is, show a dialog to specify cannot subscribe.
            orderPkg();
        } else if (id == R.id.unsubcribe_btn) {
            // cancel order
            showDisorderPkgDialog();
        }
    }

    /**
     * show the dialog before the package is disorder.
     */
    private void showDisorderPkgDialog() {
        Logger.d(TAG, "showDisorderPkgDialog");

        // Reads mPackageInfo when the dialog opens. The order id and name are captured as finals,
        // so the OK handler uses these values even if mPackageInfo is replaced later.
        final String packageOrderId = mPackageInfo.getPackageOrderID();

        final String serviceName = mPackageInfo.getMusicServiceInfo().getServiceName();
        Logger.d(TAG, "showDisorderPkgDialog , packageOrderId = " + packageOrderId + ", serviceName = " + serviceName);

        // ok
        DialogInterface.OnClickListener okClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Logger.d(TAG, "showDisorderPkgDialog , packageOrderId = " + packageOrderId + ", serviceName ="
                        + serviceName);
                // The request is sent before the dialog is dismissed; cancel only dismisses it and
                // sends nothing.
                disorderPackage(packageOrderId, serviceName);

                dialog.dismiss();
            }
        };

        // cancel
        DialogInterface.OnClickListener cancelClick = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };

        // Cancel is passed before OK, matching the order of the two button labels.
        DialogUtil.showAlertDialog(this, getResources().getString(R.string.gui_common_pagedialog_title_confirm),
                getResources().getString(R.string.gui_userinfo_musicclub_pagedialog_package_detail_unsubscribe_content),
                getResources().getString(R.string.gui_common_pagedialog_btn_cancel),
                getResources().getString(R.string.gui_common_pagedialog_btn_ok), cancelClick, okClick,
                GABean.genDialogBtnGA(getGAEventPage(), null));
    }

    /**
     * Currently only forwards to sendDisOrderPackageReq.
     */
    private void disorderPackage(String packageOrderId, String serviceName) {
        Logger.d(TAG, "disorderPackage , packageOrderId = " + packageOrderId + ", serviceName =" + serviceName);
        sendDisOrderPackageReq(packageOrderId, serviceName);
    }

    private void sendDisOrderPackageReq(final String packageOrderId, final String serviceName) {
        Logger.d(TAG, "sendDisOrderPackageReq , packageOrderId = " + packageOrderId + ", serviceName =" + serviceName);
        // The progress view stays up until a query result or any failed result hides it.
        showProcessView();
        mSubscriptionLogic.disorderPackage(
                new CommonInput(TAG, new SimpleHostedLogicCallback() {

                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        // The callback may be called more than once per request: an update result
                        // shows a toast, and the following query result hides progress and, on
                        // success, closes the page.
                        CommonOutput comOutput = (CommonOutput) output;

                        if (CommonOutput.ResultType.ForUpdateCommand == comOutput.resultType) {
                            ToastUtil.showToast(comOutput);
                        } else if (CommonOutput.ResultType.ForQueryCommand == comOutput.resultType) {
                            hideProcessView();
                            if (comOutput.success) {
                                ToastUtil.showToast(comOutput);
                                // The page closes only after a successful query result, so the
                                // user returns to the previous screen once the cancellation is
                                // confirmed.
                                finish();
                            } else {
                                ToastUtil.showToastForDebugVersion(comOutput);
                            }
                        }

                        // Any failure, of either result type, goes through kicked-out handling and
                        // hides progress, including update failures that did not hide it above.
                        if (!comOutput.success) {
                            handleAccountKickedout(comOutput);
                            hideProcessView();
                        }
                    }

                    @Override
                    public void onPause(PauseReasonType pauseEvent, String continueID, Object... info) {
                        // A request paused for login opens the login screen with the continue id,
                        // so the paused command can be resumed from there.
                        if (PauseReasonType.Unlogin == pauseEvent) {
                            doUnLogin(continueID);
                        }
                    }
                }).setGaOperationName(serviceName), null, packageOrderId);
    }

    /**
     * Roaming blocks ordering with an area dialog; the confirm dialog is shown only when not
     * roaming.
     */
    private void orderPkg() {

        // Checked at tap time, so moving into or out of roaming between taps changes the outcome.
        final boolean isRoaming = NetworkOperatorUtil.isNetworkRoaming(this);

        if (isRoaming) {
            // show dialog when roaming.
            DialogUtil.showNotInSpinnrAreaDialog(this, GABean.genDialogBtnGA(getGAEventPage(), null));
        } else {
            // order pkg
            showOrderPkgDialog();
        }
    }

    /**
     * order a package to subscribe
     */
    private void showOrderPkgDialog() {
        // initialize select status
        isSelecteAcceptDefRBT = false;
        // ok
        View.OnClickListener okClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String serviceID = mPackageInfo.getMusicServiceInfo().getServiceID();

                String serviceName = mPackageInfo.getMusicServiceInfo().getServiceName();

                // Reads the flag at tap time, so the last checkbox change decides between "1" and
                // "0".
                orderPackage(serviceID, serviceName, isSelecteAcceptDefRBT ? "1" : "0");
            }
        };

        // A null display time picks the plain agree message; otherwise the time is inserted into
        // the limited-period message.
        String displayEndtime = mSubscriptionLogic.getValidPackageDisplayTime();
        String agreeMessage = null;
        // The accept-RBT checkbox text is built only when the package names a gift default RBT;
        // otherwise agreeMessage stays null.
        if (!StringUtil.isNullOrEmpty(mPackageInfo.getMusicServiceInfo().getGiftDefRBT())) {
            agreeMessage = getString(R.string.gui_userinfo_musicclub_pagedialog_package_detail_agree_message_accept_rbt,
                    mPackageInfo.getMusicServiceInfo().getGiftDefRBT());
        }

        String message;
        if (displayEndtime == null) {
            message = getString(R.string.gui_userinfo_musicclub_pagedialog_package_detail_agree_message);
        } else {
            message = getString(R.string.gui_userinfo_musicclub_pagedialog_package_detail_agree_message_with_limit,
                    displayEndtime);
        }

        // show alert dialog
        if (mAccountLogic.isPLDTUser()) {
            // not show the accept default rbt view.
            DialogUtil.showAlertDialog(this, getString(R.string.gui_common_pagedialog_title_confirm), message, null,
                    null, okClick, GABean.genDialogBtnGA(getGAEventPage(), null));
        } else {
            // for other users, show the accept default rbt view.
            DialogUtil.showAlertDialog(this, getString(R.string.gui_common_pagedialog_title_confirm), message,
                    agreeMessage, new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton arg0, boolean checked) {
                            Logger.d(TAG, "showOrderPkgDialog, checked: " + checked);
                            // Only the checkbox listener changes the flag after the reset above.
                            isSelecteAcceptDefRBT = checked;
                        }
                    }, okClick, GABean.genDialogBtnGA(getGAEventPage(), null));

        }

    }

    /**
     * purchase a package
     * 
     * @param serviceID the id of the service
     * @param serviceName the service name
     * @param acceptDefRBT 0: not accept default RBT 1: accept default RBT
     */
    private void orderPackage(String serviceID, String serviceName, String acceptDefRBT) {
        // Users for whom isPLDTUser is true order through PldtMusicClubActivity; all others send
        // the request from this page with no check code.
        if (mAccountLogic.isPLDTUser()) {
            orderPackageByPLDTUser(serviceID, serviceName, acceptDefRBT);
        } else {
            // other users send the order request directly
            sendOrderPackageReq(serviceID, serviceName, null, acceptDefRBT);
        }
    }

    /**
     * override parent method to hide the bottom view
     */
    @Override
    protected boolean isShowBottomView() {
        // Tells the base activity not to show its bottom view on this page.
        return false;
    }

    /**
     * order package through the club activity
     * 
     * @param serviceID the id of the service
     * @param serviceName the service name
     * @param acceptDefRBT 0: not accept 1: accept
     */
    private void orderPackageByPLDTUser(String serviceID, String serviceName, String acceptDefRBT) {
        // The callback is stored statically on PldtMusicClubActivity before it starts, so results
        // from that screen reach this page's OrderPackageLogicUICallBack.
        PldtMusicClubActivity.setUILogicCallBack(new OrderPackageLogicUICallBack(serviceName));
        Intent intent = new Intent(this, PldtMusicClubActivity.class);
        // The extra keys "serviceId", "serviceName" and "acceptDefRBT" must match what
        // PldtMusicClubActivity reads.
        intent.putExtra("serviceId", serviceID);
        intent.putExtra("serviceName", serviceName);
        intent.putExtra("acceptDefRBT", acceptDefRBT);
        startActivity(intent);
    }

    /**
     * post a request to server for order music club package
     * 
     * @param serviceID the id of the service
     * @param serviceName the service name
     * @param checkCode the security code
     * @param acceptDefRBT 0: not accept 1: accept
     */
    private void sendOrderPackageReq(String serviceID, String serviceName, String checkCode, String acceptDefRBT) {
        // Progress stays until OrderPackageLogicUICallBack hides it on a failure, a query result
        // or a cancel.
        showProcessView();

        // The service name is attached both to the callback, for the analytics event, and to the
        // input as the GA operation name.
        mSubscriptionLogic.orderPackage(
                new CommonInput(TAG, new OrderPackageLogicUICallBack(serviceName)).setGaOperationName(serviceName),
                serviceID, checkCode, null, acceptDefRBT, false, true);
    }

    /**
     * update the shown package from the ordered packages after a purchase
     */
    private void updateOrderedPackage() {
        // Empty or null means the shown package is kept as it is, with no refresh.
        List<UserOrderServiceInfo> userOrderServiceInfoLst = mSubscriptionLogic.getOrderedPackages();
        if (null == userOrderServiceInfoLst || userOrderServiceInfoLst.isEmpty()) {
            return;
        }

        for (UserOrderServiceInfo userOrderServiceInfo : userOrderServiceInfoLst) {
            MusicServiceInfo musicServiceInfo = userOrderServiceInfo.getMusicServiceInfo();

            // The first ordered package with the same service ID replaces mPackageInfo, so dates
            // and the subscribed sign reflect the new order. If there is no match, nothing
            // changes.
            if ((null != musicServiceInfo)
                    && (musicServiceInfo.getServiceID().equals(mPackageInfo.getMusicServiceInfo().getServiceID()))) {
                mPackageInfo = userOrderServiceInfo;
                refreshViews();
                break;
            }
        }
    }

    /**
     * Set from the password dialog checkbox and read by OrderPackageLogicUICallBack. After a
     * successful order it triggers saving security mode 1 and is then cleared.
     */
    private boolean isNeverChecked;

    /**
     * show input password dialog
     * 
     * @param continueID
     */
    private void doInputPsw(final String continueID) {
        // The dialog shows the same price text as the page, with its unit.
        PurchaseDialog pswDialog = new PurchaseDialog(this, getGAEventPage());
        String displayPrice = packagePriceValue.getText().toString();
        pswDialog.setPrice(displayPrice);
        pswDialog.setPurchaseConfirmCallback(new PurchaseDialog.IPurchaseConfirmCallback() {

            @Override
            public void confirm(String password, boolean isChecked) {
                isNeverChecked = isChecked;
                // The password is stored on SubscriptionLogic before the paused command resumes,
                // so the resumed order can use it.
                SubscriptionLogic.setTempPsw(password);
                mSubscriptionLogic.continueProcess(continueID, true);
            }

            @Override
            public void cancel() {
                // Resumes with false so the logic stops the order, and hides progress because no
                // result may follow.
                mSubscriptionLogic.continueProcess(continueID, false);
                hideProcessView();
            }
        });
        pswDialog.show();
    }

    /**
     * go to login screen.
     * 
     * @param continueID
     */
    private void doUnLogin(final String continueID) {
        // The continue id travels under "key_continue_commandid" so the login flow can resume the
        // paused command.
        Intent loginIntent = new Intent(this, LoginActivity.class);
        loginIntent.putExtra("key_continue_commandid", continueID);
        startActivity(loginIntent);
    }

    /**
     * broadcastReceiver of finish activity
     */
    private class FinishActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d(TAG, "FinishActivityReceiver | onReceive");
            // Only the BROADCAST_FINISHACTIVITY action closes the page; other intents are ignored.
            if (intent != null && intent.getAction().equals(BROADCAST_FINISHACTIVITY)) {
                Logger.d(TAG, "FinishActivityReceiver | BROADCAST_FINISHACTIVITY");
                finish();
            }
        }

    }

    /**
     * ui callback for order package event.
     */
    private final class OrderPackageLogicUICallBack extends SimpleHostedLogicCallback implements Serializable {
        /**
         * Fixed serial id for this Serializable callback.
         */
        private static final long serialVersionUID = -6036655601328508092L;

        /**
         * Used only to decide whether to report the subscribe analytics event and to name it.
         */
        private String serviceName;

        /**
         * Constructor
         * 
         * @param serviceName
         */
        public OrderPackageLogicUICallBack(String serviceName) {
            this.serviceName = serviceName;
        }

        @Override
        public void onResult(OutputBase output, Object... info) {
            // The update result handles toasts, the error dialog and analytics; the query result
            // that follows hides progress and refreshes the package.
            CommonOutput comOutput = (CommonOutput) output;

            // Failure handling runs first for every result type, so progress is hidden even if the
            // result type matches neither branch below.
            if (!comOutput.success) {
                hideProcessView();
                handleAccountKickedout(comOutput);
            }

            if (CommonOutput.ResultType.ForUpdateCommand == comOutput.resultType) {
                // Security mode 1 is saved only when the user ticked the password dialog checkbox
                // and the order succeeded; the flag is then cleared so a later order does not
                // reuse it.
                if (isNeverChecked && comOutput.success) {
                    SecurityManagerTools.getInstance().saveSecurityMode(1);
                    isNeverChecked = false;
                }
                if (comOutput.success) {
                    ToastUtil.showToast(comOutput);
                    // record the last act time
                    SecurityManagerTools.getInstance().saveTime();
                } else if (!isKickedoutErrorCode(comOutput)) {
                    DialogUtil.showAlertDialog(PackageDetailActivity.this,
                            getString(R.string.gui_common_pagedialog_title_notice), comOutput.resultMessage, null,
                            getString(R.string.gui_common_pagedialog_btn_ok), null,
                            new OnDialogClickListenerWithGA(getGAEventPage(), "cancel") {
                                @Override
                                public void onClick(DialogInterface dialog, int witch) {
                                    dialog.dismiss();
                                }
                            }, null);
                }
                // The event is sent for both successful and failed update results whenever a
                // service name exists.
                if (!StringUtil.isNullOrEmpty(serviceName)) {

                    // Strips the unit from the shown price before parsing; for example, a price
                    // shown with a currency unit and 9.99 yields 9.99.
                    double price = AppTool.parseDouble(AppTool
                            .removeUnitFromPrice(packagePriceValue.getText().toString()));

                    GATool.submitSubscribe(serviceName, "package", price, 1L);

                }
            } else if (CommonOutput.ResultType.ForQueryCommand == comOutput.resultType) {
                hideProcessView();
                // A successful query reloads the ordered packages into this page instead of
                // closing it, unlike the disorder flow.
                if (comOutput.success) {
                    // refresh ordered durations
                    updateOrderedPackage();

                } else {
                    ToastUtil.showToastForDebugVersion(comOutput);
                    // Kicked-out handling also runs here for a failed query, in addition to the
                    // check at the top.
                    handleAccountKickedout(comOutput);
                }
            }
        }

        @Override
        public void onPause(PauseReasonType pauseEvent, String continueID, Object... info) {
            // A login pause opens the login screen, and a password pause shows the purchase
            // password dialog; both carry the continue id.
            if (PauseReasonType.Unlogin == pauseEvent) {
                doUnLogin(continueID);
            } else if (PauseReasonType.InputPsw == pauseEvent) {
                doInputPsw(continueID);
            }
        }

        @Override
        public void onCancel(PauseReasonType cancelEvent) {
            super.onCancel(cancelEvent);
            // Hides progress after the base handling, since a cancelled command may deliver no
            // result.
            hideProcessView();
        }
    }
}
