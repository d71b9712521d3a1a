/*
 * Shows the payment sign-on page for sending a music product as a gift. The page request is
 * inherited from PldtPaymentActivity, and initData also reads the product, recipients, music name
 * and receiver message content from the intent. When the page redirects to the OSE server,
 * doPldtAction asks the download logic to present the product with these values and the redirect
 * URL. It reports to the callback set through setUILogicCallBack.
 */
package com.music.base.ui.account.pldt.sso;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.LogicCallback;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.Vector;

public class PldtGiftActivity extends PldtPaymentActivity {
    public static final String ORDERED_PRODUCT_ID = "productId";

    public static final String ACCEPT_USER_IDS = "acceptUserIDs";

    public static final String MUSIC_NAME = "music_name";

    public static final String RECEIVER_SM_CONTENT = "receiverSMContent";

    /**
     * Static and single-use: doPldtAction reads it and then clears it.
     */
    private static LogicCallback logicCallBack;

    private String productId;

    private String musicName;

    private Vector<String> acceptUserIDs;

    private Vector receiverSMContent;

    private IDownloadLogic downloadLogic = (IDownloadLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.DownloadLogic);

    public static void setUILogicCallBack(LogicCallback uiLogicCallBack) {
        logicCallBack = uiLogicCallBack;
    }

    @Override
    protected void initData() {
        // super.initData starts the page request first; the extras read below are needed only
        // later, when the redirect reaches doPldtAction.
        super.initData();
        productId = getIntent().getStringExtra(ORDERED_PRODUCT_ID);

        ArrayList<String> userids = (ArrayList<String>) getIntent().getSerializableExtra(
                ACCEPT_USER_IDS);
        // The intent carries an ArrayList, and it is copied into the Vector that is passed to
        // presentMusicProduct.
        acceptUserIDs = new Vector<String>();
        acceptUserIDs.addAll(userids);
        musicName = getIntent().getStringExtra(MUSIC_NAME);
        ArrayList rContent = (ArrayList) getIntent().getSerializableExtra(RECEIVER_SM_CONTENT);
        // Without this extra, receiverSMContent stays null and null is passed on.
        if (rContent != null) {
            receiverSMContent = new Vector();
            receiverSMContent.addAll(rContent);
        }
    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_purchase_pagetitle_purchase_music;
    }

    @Override
    protected void doPldtAction(String callBackUrl) {
        downloadLogic.presentMusicProduct(
                new CommonInput(this, logicCallBack).setGaOperationName(musicName), productId,
                acceptUserIDs, receiverSMContent, null, callBackUrl);
        setUILogicCallBack(null);
    }

}
