/*
 * Shows the payment sign-on page for subscribing to the music club package. initData reads the
 * service id, name and default-ring flag from the intent after the inherited page request has
 * started. On the redirect to the OSE server, doPldtAction orders the package through the
 * subscription logic with the redirect URL. It reports to the callback set through
 * setUILogicCallBack.
 */
package com.music.base.ui.account.pldt.sso;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.LogicCallback;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.subscription.ISubscriptionLogic;
import com.smart.softclient.music.baseline.R;

public class PldtMusicClubActivity extends PldtPaymentActivity {
    public static final String SERVICE_ID = "serviceId";

    public static final String SERVICE_NAME = "serviceName";

    public static final String ACCEPT_DEF_RBT = "acceptDefRBT";

    /**
     * Static and single-use: doPldtAction reads it and then clears it.
     */
    private static LogicCallback logicCallBack;

    private String serviceId;

    private String serviceName;

    private String acceptDefRBT;

    private ISubscriptionLogic subscriptionLogic = (ISubscriptionLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.SubscripionLogic);

    public static void setUILogicCallBack(LogicCallback uiLogicCallBack) {
        logicCallBack = uiLogicCallBack;
    }

    @Override
    protected void initData() {
        // super.initData starts the page request first; the extras are used only when the redirect
        // arrives.
        super.initData();
        serviceId = getIntent().getStringExtra(SERVICE_ID);
        serviceName = getIntent().getStringExtra(SERVICE_NAME);
        // getStringExtra gives null when an extra is missing, and that null is passed on to
        // orderPackage.
        acceptDefRBT = getIntent().getStringExtra(ACCEPT_DEF_RBT);
    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_userinfo_musicclub_pagetitle_musicclub;
    }

    @Override
    protected void doPldtAction(String callBackUrl) {
        subscriptionLogic.orderPackage(
                new CommonInput(this, logicCallBack).setGaOperationName(serviceName), serviceId,
                null, callBackUrl, acceptDefRBT, false, false);
        setUILogicCallBack(null);
    }

}
