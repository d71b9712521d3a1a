/*
 * Shows the payment sign-on page for buying music, either one product or a batch. initData reads
 * the product ids, batch flag, sales code and music name from the intent after the inherited page
 * request has started. On the redirect to the OSE server, doPldtAction orders the music through
 * the download logic or the cart. Either way it reports to the callback set through
 * setUILogicCallBack.
 */
package com.music.base.ui.account.pldt.sso;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.LogicCallback;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.Vector;

public class PldtPurchaseActivity extends PldtPaymentActivity {
    public static final String ORDERED_PRODUCT_IDS = "productIds";

    public static final String BATCH_ORDER = "batch_order";

    public static final String SALES_CODE = "sales_code";

    public static final String MUSIC_NAME = "music_name";

    private Vector<String> productIds;

    private String salesCode;

    /**
     * Static and single-use: doPldtAction reads it and then clears it.
     */
    private static LogicCallback logicCallBack;

    private String musicName;

    private boolean isBatchOrder;

    private IDownloadLogic downloadLogic = (IDownloadLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.DownloadLogic);

    private MusicLogic musicLogic = (MusicLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.MusicLogic);

    public static void setUILogicCallBack(LogicCallback uiLogicCallBack) {
        logicCallBack = uiLogicCallBack;
    }

    @Override
    protected void initData() {
        // super.initData starts the page request first; these extras matter only once the redirect
        // reaches doPldtAction.
        super.initData();
        ArrayList<String> productCodes = (ArrayList<String>) getIntent().getSerializableExtra(
                ORDERED_PRODUCT_IDS);
        productIds = new Vector<String>();
        productIds.addAll(productCodes);
        // A missing extra means a single order.
        isBatchOrder = getIntent().getBooleanExtra(BATCH_ORDER, false);
        salesCode = getIntent().getStringExtra(SALES_CODE);
        musicName = getIntent().getStringExtra(MUSIC_NAME);
    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_purchase_pagetitle_purchase_music;
    }

    @Override
    protected void doPldtAction(String callBackUrl) {
        // A single order uses only the first id, so ids "a" and "b" without batch_order order only
        // "a". A batch order passes the whole vector and salesCode to the cart order, with no
        // operation name attached.
        if (!isBatchOrder) {
            downloadLogic.orderMusicProduct(
                    new CommonInput(this, logicCallBack).setGaOperationName(musicName),
                    productIds.get(0), null, null, null, callBackUrl);
        } else {
            musicLogic.orderMusicFromCart(new CommonInput(this, logicCallBack), productIds,
                    salesCode, null, callBackUrl);
        }
        setUILogicCallBack(null);
    }
}
