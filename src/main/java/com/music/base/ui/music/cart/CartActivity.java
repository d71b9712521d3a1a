/*
 * Shows the shopping cart. It loads the cart items and the cart's promotion rules from MusicLogic,
 * lists the items as selectable rows, and prices the selection both at list price and after the
 * matched promotion. The two queries return through independent callbacks, and each ends in
 * refreshView, which tolerates the other result not having arrived yet. A purchase collects the
 * selected product codes and the sales code of the matched promotion, then either sends the order
 * with a password from PurchaseDialog or hands it to PldtPurchaseActivity; both paths report to
 * BatchOrderMusicFromCartCallBack. After a successful order both lists are reloaded and a dialog
 * offers a jump to the purchased-songs screen.
 */
package com.music.base.ui.music.cart;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.conversiontracking.R;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.ObjectUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.application.SecurityManagerTools;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.NetworkOperatorUtil;
import com.huawei.musicsdk.request.bean.BatchOrderMusicProductResult;
import com.huawei.musicsdk.request.bean.BucketContentInfo;
import com.huawei.musicsdk.request.bean.BuketSalesInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.NamePair;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.pldt.sso.PldtPurchaseActivity;
import com.music.base.ui.app.main.widget.SlidingMenuMgr;
import com.music.base.ui.music.cart.adapter.CartListAdapter;
import com.music.base.ui.mymusic.purchase.PurchaseSongListActivity;
import com.music.base.util.CartUtil;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.CustomCheckButton;
import com.music.base.widget.ExceptionViewWidget;
import com.music.base.widget.dialog.PurchaseDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 购物车逻辑
 */
public class CartActivity extends MusicBaseActivity {

    private static final String TAG = "CartActivity";
    public static final String IS_NOT_FIRST_LEVEL = "is_not_first_level";
    /**
     * Holds the checkbox state from the password dialog between its confirm and the order result;
     * a successful order with this true saves security mode 1 and then clears the flag.
     */
    private boolean isNeverChecked;

    /**
     * Reused buffer for the latest cart query result; it is cleared on each successful query and
     * copied before it reaches the adapter.
     */
    private List<BucketContentInfo> mBucketContentInfos = new ArrayList<BucketContentInfo>();

    /**
     * Both logic objects are fetched from the LogicCenter singleton by field initializers, so they
     * exist as soon as the activity is constructed, before any view is built.
     */
    private AccountLogic mAccountLogic = (AccountLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.AccountLogic);
    private MusicLogic mMusicLogic = (MusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);

    private CustomCheckButton mSelectAllCb;
    private ListView mCartList;
    private CartListAdapter mCartListAdapter;
    private TextView mTotalPriceTextView;
    private TextView mRealTotalPriceTextView;
    private View mCartDescArea;
    private TextView mCartAllDescTxt;
    private TextView mCartShortDescTxt;
    private Button mBuyBtn;
    private ExceptionViewWidget mExceptionViewWidget;
    /**
     * When true the screen acts as a non-first-level page: isFirstLevelActivity returns false and
     * isShowBottomView hides the bottom view.
     */
    private boolean isNotFirstLevel = false;
    private RelativeLayout mExceptionView;
    private View mBuyArea;
    private ImageButton mDropDescBtn;
    /**
     * Promotion rules from the sales-info query; refreshView matches against them by the number of
     * selected rows, so no rule can match until that query succeeds.
     */
    private List<BuketSalesInfo> mBucketSalesInfo = new ArrayList<BuketSalesInfo>();
    /**
     * Promotion picked by the last refreshView; its sales code goes with the order, and when it is
     * null an empty sales code is sent.
     */
    private BuketSalesInfo matchedSaleInfo;
    private TextView cartTotalPriceHead;
    private View mainArea;

    private String mOrderedMusicNames;// 购买歌曲名称，提交GA
    private int mOrderedMusicCount; // 已购买歌曲数量
    /**
     * Names and cp codes gathered by buyMusics for GATool.submitBuyMusic after a successful order;
     * both lists are cleared at the start of each purchase.
     */
    private List<String> mOrderedMusicNameList = new ArrayList<String>();
    private List<String> mOrderedMusicCpIdList = new ArrayList<String>();
    /**
     * Overwritten with the discount type of every price computation; 2 is only the value before
     * the first refresh.
     */
    private int mDiscountType = 2;

    /**
     * 重载方法
     */
    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.color.common_signin_btn_light_text_disabled;
    }

    @Override
    public boolean isFirstLevelActivity() {
        return !isNotFirstLevel;
    }

    @Override
    protected boolean isShowBottomView() {
        if (isNotFirstLevel) {
            return false;
        }
        return super.isShowBottomView();
    }

    @Override
    protected boolean isShowLeftLogo() {
        return true;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {

        // mainArea is the content block that every show/hide overlay override toggles opposite to
        // the exception widget.
        mainArea = subView.findViewById(com.smart.softclient.music.baseline.R.id.main_area);

        mCartDescArea = subView.findViewById(com.smart.softclient.music.baseline.R.id.cart_desc_area);
        mCartDescArea.setOnClickListener(this);

        mCartShortDescTxt = (TextView) subView.findViewById(com.smart.softclient.music.baseline.R.id.cart_desc_text);
        mCartShortDescTxt.setOnClickListener(this);

        mCartAllDescTxt = (TextView) subView.findViewById(com.smart.softclient.music.baseline.R.id.cart_all_desc_text);
        mCartAllDescTxt.setOnClickListener(this);
        mDropDescBtn = (ImageButton) subView.findViewById(com.smart.softclient.music.baseline.R.id.drop_desc);
        mDropDescBtn.setOnClickListener(this);
        mCartList = (ListView) subView.findViewById(com.smart.softclient.music.baseline.R.id.cart_list);

        cartTotalPriceHead = (TextView) subView.findViewById(com.smart.softclient.music.baseline.R.id.cart_total_price_head);
        cartTotalPriceHead.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
        mTotalPriceTextView = (TextView) subView.findViewById(com.smart.softclient.music.baseline.R.id.cart_total_price);
        mTotalPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
        mRealTotalPriceTextView = (TextView) subView.findViewById(com.smart.softclient.music.baseline.R.id.cart_reality_price);

        mBuyArea = subView.findViewById(com.smart.softclient.music.baseline.R.id.buy_area);
        // The buy area and the buy button get listeners with the same GA label, so both are
        // tracked under one name.
        mBuyArea.setOnClickListener(new SimpleOnClickListenerWithGA(
                getResources().getString(com.smart.softclient.music.baseline.R.string.gui_cart_pagefield_buy_now), null));

        mBuyBtn = (Button) subView.findViewById(com.smart.softclient.music.baseline.R.id.cart_buy_btn);
        mBuyBtn.setOnClickListener(new SimpleOnClickListenerWithGA(getResources().getString(
                com.smart.softclient.music.baseline.R.string.gui_cart_pagefield_buy_now), null));

        mSelectAllCb = (CustomCheckButton) subView.findViewById(com.smart.softclient.music.baseline.R.id.select_all_btn);
        mSelectAllCb.setOnClickListener(this);
        mExceptionView = (RelativeLayout) this.findViewById(com.smart.softclient.music.baseline.R.id.exception_view);
        mExceptionViewWidget = new ExceptionViewWidget();

        // The widget's view fills mExceptionView; a tap on the error view reloads both queries
        // through retryData, the empty-view button defers to clickEmptyButton, and a tap on the
        // empty view itself does nothing.
        View exceptionWidgetView = mExceptionViewWidget.createView(this,
                new ExceptionViewWidget.ExceptionViewWidgetListener() {
                    @Override
                    public void onEmptyViewClick() {
                    }

                    @Override
                    public void onErrorViewClick() {
                        retryData();
                    }

                    @Override
                    public void onEmptyButtonClick() {
                            clickEmptyButton();
                    }

                }, GABean.genNormalBtnGA(null, this.getGAEventPage(), null));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mExceptionView.addView(exceptionWidgetView, lp);
        // Starts with every overlay hidden; initData then shows the loading view.
        mExceptionViewWidget.hideAllExceptionView();
    }

    /**
     * Recomputes the footer after any change in selection, list or promotion rules: list price of
     * the selected rows, the promotion matched to their count, the discounted price, and the state
     * of the buy and select-all controls. It can run before the list exists: with no adapter the
     * selection is null, which disables buying and never reaches the adapter count check.
     */
    public void refreshView() {
        // 刷新总价格
        Logger.i(TAG, "refresh total view.");
        List<BucketContentInfo> selectedBucketContent = refreshTotalPrice();

        // Count passed to the promotion matcher; e.g. three ticked rows ask matchBucketSalesInfo
        // for the rule that fits three items, and a null selection counts as zero.
        int contentNumber = selectedBucketContent == null ? 0 : selectedBucketContent.size();

        CartUtil.BucketMatchResult matchResult =
                CartUtil.matchBucketSalesInfo(mBucketSalesInfo, contentNumber);
        matchedSaleInfo = matchResult.getMatchedBucketSaleInfo();

        // 刷新折后价
        refreshRealTotalPrice(matchedSaleInfo, selectedBucketContent);
        // Compares the two formatted strings, so when the discount leaves the price unchanged the
        // struck-through list price and its heading are hidden and only one price is shown.
        if (ObjectUtil.isEqual(mTotalPriceTextView.getText(), mRealTotalPriceTextView.getText())) {
            mTotalPriceTextView.setVisibility(View.GONE); // 避免重复显示价格
            cartTotalPriceHead.setVisibility(View.GONE); // 避免重复显示价格
        } else {
            mTotalPriceTextView.setVisibility(View.VISIBLE);
            cartTotalPriceHead.setVisibility(View.VISIBLE);
        }

        if (mBucketSalesInfo == null) {
            mCartDescArea.setVisibility(View.GONE);
        } else {
            mCartDescArea.setVisibility(View.VISIBLE);
        }

        // 没有选中内容时禁用购买按钮并取消全选
        if (selectedBucketContent == null || selectedBucketContent.size() <= 0) {
            mBuyBtn.setEnabled(false);
            mBuyArea.setEnabled(false);
            mSelectAllCb.setSelected(false);
        } else {
            mBuyBtn.setEnabled(true);
            mBuyArea.setEnabled(true);
            // Select-all mirrors the selection: 5 of 5 rows selected ticks it, 4 of 5 clears it.
            // mCartListAdapter cannot be null here because a non-empty selection can only come
            // from it.
            if (selectedBucketContent.size() == mCartListAdapter.getCount()) {
                mSelectAllCb.setSelected(true);
            } else {
                mSelectAllCb.setSelected(false);
            }
        }
    }

    /**
     * Asks CartUtil for the price of the selected rows under the matched promotion, which is null
     * when nothing matched, and shows it in the real-price view; the (int) cast drops any
     * fractional part before the value is formatted.
     */
    private void refreshRealTotalPrice(BuketSalesInfo matchedBucketSaleInfo,
            List<BucketContentInfo> selectedContents) {
        CartUtil.PriceComputeResult result =
                CartUtil.getInstance().computeRealPriceByBucketSaleInfo(matchedBucketSaleInfo,
                        selectedContents);
        mDiscountType = result.getDiscountType();
        Logger.d(TAG, "refreshRealTotalPrice mDiscountType:" + mDiscountType);
        int realTotalPrice = (int) result.getTotalPrice();
        Logger.d(TAG, "refreshRealTotalPrice realTotalPrice:" + realTotalPrice);
        mRealTotalPriceTextView.setText(AppTool.getFormatPriceWithUnitFromServiceWithSpace(String
                .valueOf(realTotalPrice)));// 显示折后价
    }

    /**
     * Puts the undiscounted sum of the selected rows into the struck-through view and returns the
     * same selection, so refreshView counts and prices an identical list; returns null while the
     * adapter does not yet exist.
     */
    private List<BucketContentInfo> refreshTotalPrice() {
        List<BucketContentInfo> selectedBucketContentInfos =
                mCartListAdapter == null ? null : mCartListAdapter.getSelectedData();
        int totalPrice =
                (int) CartUtil.getInstance().computeTotalPrice(selectedBucketContentInfos);
        mTotalPriceTextView.setText(AppTool.getFormatPriceWithUnitFromServiceWithSpace(String
                .valueOf(totalPrice)));// 显示原价
        return selectedBucketContentInfos;
    }

    @Override
    protected void initData() {
        // Only the promotion rules are requested here; the cart list itself is requested in
        // onResume.
        showLoadingView();
        sendQuerySalesInfoReq();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-querying on every resume keeps the list current after coming back from another
        // screen, such as the purchase flow.
        sendQueryBucketInfoReq();
    }

    /**
     * 请求查询购物车列表（下行）
     */
    private void sendQueryBucketInfoReq() {
        Logger.d(TAG, "sendQueryBucketInfoReq");
        // Success with a result argument replaces mBucketContentInfos and rebuilds the list even
        // when the returned list is null or empty; success with no result argument shows the empty
        // view; a connection error shows the retryable error view; any other failure runs
        // kicked-out handling and then shows the empty view.
        mMusicLogic.queryBucketInfo(new CommonInput(TAG, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(OutputBase output, Object... info) {
                // Overlays are cleared first so that whichever view the result selects is the only
                // one showing.
                hideAllExceptionView();
                CommonOutput comOutput = (CommonOutput) output;
                ToastUtil.showToast(comOutput);
                if (comOutput.success) {
                    mBucketContentInfos.clear();
                    if (info != null && info.length > 0) {
                        // Unchecked cast: the item list is taken from the first result argument.
                        List<BucketContentInfo> bucketInfoLst = (List<BucketContentInfo>) info[0];
                        if (bucketInfoLst != null && !bucketInfoLst.isEmpty()) {
                            mBucketContentInfos.addAll(bucketInfoLst);
                        }
                        Logger.d(TAG, "sendQueryBucketInfoReq mBucketContentInfos:"
                                + mBucketContentInfos.size());
                        // 刷新侧边栏帐户区域
                        SlidingMenuMgr.getInstance().refreshAccountLay();
                        // The list must be rebuilt before refreshView, because the footer reads
                        // the selection from the adapter.
                        refreshBucketContentList(mBucketContentInfos);
                        refreshView();
                    } else {
                        // 刷新侧边栏帐户区域
                        SlidingMenuMgr.getInstance().refreshAccountLay();
                        showEmptyView();
                    }
                } else {
                    if (comOutput.connErr) {
                        showErrorView();
                    } else {
                        ToastUtil.showToastForDebugVersion(comOutput);
                        handleAccountKickedout(comOutput);
                        showEmptyView();
                    }
                }
            }
        }));
    }

    /**
     * Copies the items into a new list so the adapter never shares mBucketContentInfos, which the
     * next query clears. The adapter is created and given mHandler only once; later calls just
     * hand it new data.
     */
    private void refreshBucketContentList(List<BucketContentInfo> bucketContentInfo) {
        List<BucketContentInfo> bucketContentInfoTemp = new ArrayList<BucketContentInfo>();
        bucketContentInfoTemp.addAll(bucketContentInfo);
        Logger.d(TAG, "refreshBucketContentList");
        if (mCartListAdapter == null) {
            mCartListAdapter = new CartListAdapter(this, bucketContentInfoTemp);
            mCartList.setAdapter(mCartListAdapter);
            mCartListAdapter.setHandler(mHandler);
        } else {
            mCartListAdapter.setData(bucketContentInfoTemp);
        }
        mCartListAdapter.notifyDataSetChanged();
    }

    /**
     * 请求购物车促销描述信息（下行）
     */
    private void sendQuerySalesInfoReq() {
        // On success with a non-null list the rules replace mBucketSalesInfo, the description text
        // is rebuilt and the footer repriced; every failure ends on the error view, after
        // kicked-out handling when it is not a connection error.
        mMusicLogic.querySalesInfo(new CommonInput(TAG, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(OutputBase output, Object... info) {
                CommonOutput comOutput = (CommonOutput) output;
                ToastUtil.showToast(comOutput);
                if (comOutput.success) {
                    if (info != null && info.length > 0) {
                        List<BuketSalesInfo> bucketSalesInfos = (List<BuketSalesInfo>) info[0];
                        if (bucketSalesInfos != null) {
                            // mBucketSalesInfo is filled before the sort below and
                            // ArrayList.addAll copies the element references, so whatever order
                            // sortByNumber gives bucketSalesInfos reaches only the description
                            // text; mBucketSalesInfo keeps the received order.
                            mBucketSalesInfo.clear();
                            mBucketSalesInfo.addAll(bucketSalesInfos);

                            // 对接口返回的促销信息按数量排序
                            CartUtil.getInstance().sortByNumber(bucketSalesInfos);

                            refreshBucketSalesInfo(bucketSalesInfos);
                            refreshView();
                        }
                    }
                } else {
                    if (comOutput.connErr) {
                        showErrorView();
                    } else {
                        handleAccountKickedout(comOutput);
                        showErrorView();
                    }
                }
            }
        }));
    }

    /**
     * The same text goes into both the full and the short description views; doClickDropDes only
     * switches which one is visible.
     */
    private void refreshBucketSalesInfo(List<BuketSalesInfo> buketsalesinfo) {
        String displaySalesInfo = getBucketDisplaySalesInfo(buketsalesinfo);
        mCartAllDescTxt.setText(displaySalesInfo);
        mCartShortDescTxt.setText(displaySalesInfo);
    }

    /**
     * Builds the header string followed by one description per rule, separated by newlines; e.g.
     * rules A and B give "header\nA\nB", and an empty or null list gives the header alone. A null
     * entry adds nothing, so [A, null] gives "header\nA\n".
     */
    private String getBucketDisplaySalesInfo(List<BuketSalesInfo> buketsalesinfo) {
        StringBuffer displaySalesInfo = new StringBuffer();
        displaySalesInfo.append(getString(com.smart.softclient.music.baseline.R.string.gui_cart_pagefield_cart_desc));
        if (buketsalesinfo != null && !buketsalesinfo.isEmpty()) {
            displaySalesInfo.append("\n");
            for (int i = 0; i < buketsalesinfo.size(); i++) {
                BuketSalesInfo salesInfo = buketsalesinfo.get(i);
                if (salesInfo != null) {
                    displaySalesInfo.append(salesInfo.getDescription());
                    if (i < buketsalesinfo.size() - 1) {
                        displaySalesInfo.append("\n");
                    }
                }
            }
        }
        return displaySalesInfo.toString();
    }

    @Override
    public void onClick(View v) {
        // The description area, both description texts and the arrow all toggle the same expanded
        // or collapsed state.
        switch (v.getId()) {
        case com.smart.softclient.music.baseline.R.id.cart_desc_area:
        case com.smart.softclient.music.baseline.R.id.cart_desc_text:
        case com.smart.softclient.music.baseline.R.id.cart_all_desc_text:
        case com.smart.softclient.music.baseline.R.id.drop_desc:
            doClickDropDes();
            break;

        case com.smart.softclient.music.baseline.R.id.select_all_lay:
        case com.smart.softclient.music.baseline.R.id.select_all_btn:
            // Selects every row when the box is currently clear and clears them when it is ticked,
            // then redraws the list; refreshView then derives the box state from the new
            // selection.
            mCartListAdapter.selectAll(!mSelectAllCb.isSelected());
            mCartListAdapter.notifyDataSetChanged();
            refreshView();
            break;
        case com.smart.softclient.music.baseline.R.id.cart_buy_btn:
            doClickBuyMusic();
            break;
        default:
            break;
        }
    }

    @Override
    protected String getGAEventPage() {
        // GA events from this screen are labelled with the screen title.
        return getTitleContentText();
    }

    private void doClickBuyMusic() {
        // While roaming the user only gets a notice dialog and no order is started.
        boolean isRoaming = NetworkOperatorUtil.isNetworkRoaming(this);
        if (isRoaming) {
            DialogUtil.showNotInSpinnrAreaDialog(this,
                    GABean.genDialogBtnGA(getGAEventPage(), null));
        } else {
            buyMusics();
        }
    }

    /**
     * 购买乐曲
     */
    private void buyMusics() {
        // Accounts for which isPLDTUser() is false must confirm with a password in PurchaseDialog,
        // which shows the discounted price exactly as currently displayed; the other accounts go
        // straight to the order without a password.
        boolean isPLDTUser = mAccountLogic.isPLDTUser();
        Logger.d(TAG, "matchedSaleInfo:" + matchedSaleInfo);
        if (!isPLDTUser) {

            PurchaseDialog pswDialog = new PurchaseDialog(CartActivity.this, getGAEventPage());
            String displayPrice = mRealTotalPriceTextView.getText().toString();
            pswDialog.setPrice(displayPrice);
            pswDialog.setPurchaseConfirmCallback(new PurchaseDialog.IPurchaseConfirmCallback() {
                @Override
                public void confirm(String password, boolean isChecked) {
                    // Kept until the order result arrives, because the result callback decides
                    // whether to save the security mode.
                    isNeverChecked = isChecked;
                    buyMusics(password, false);
                }

                @Override
                public void cancel() {
                    hideProcessView();
                }

            });
            pswDialog.show();

        } else {
            buyMusics(isPLDTUser);
        }
    }

    private void buyMusics(boolean isPLDTUser) {
        buyMusics(null, isPLDTUser);
    }

    /**
     * Returns without ordering when nothing is selected. Otherwise it gathers, from each non-null
     * selected row, the product code for the order and the music name and cp code for GA; a row
     * without music content still contributes its product code.
     */
    private void buyMusics(String password, boolean isPLDTUser) {

        List<BucketContentInfo> selectedContents =
                mCartListAdapter == null ? null : mCartListAdapter.getSelectedData();
        if (selectedContents == null || selectedContents.isEmpty()) {
            return;
        }

        mOrderedMusicNameList.clear();
        mOrderedMusicCpIdList.clear();
        Vector<String> productCodes = new Vector<String>();
        BucketContentInfo bucketInfo = null;
        StringBuffer musicNames = new StringBuffer();
        for (int i = 0; i < selectedContents.size(); i++) {
            bucketInfo = selectedContents.get(i);
            if (bucketInfo == null) {
                continue;
            }
            String productCode = bucketInfo.getProductCode();
            productCodes.addElement(productCode);
            MusicContent musicContent = bucketInfo.getMusicContent();
            if (musicContent != null) {
                // Each name is prefixed with a comma, so songs X and Y give ",X,Y" as the GA
                // operation name.
                musicNames.append("," + musicContent.getMusicName());
                mOrderedMusicNameList.add(musicContent.getMusicName());
                NamePair spAccount = musicContent.getSpAcountNamePair();
                if (spAccount != null) {
                    mOrderedMusicCpIdList.add(spAccount.getCode());
                }
            }
        }
        mOrderedMusicNames = musicNames.toString();
        // The count is only overwritten when at least one code was gathered, so a selection of
        // only null rows leaves the previous count in place.
        if (!productCodes.isEmpty()) {
            mOrderedMusicCount = productCodes.size();
        }
        sendBatchOrderMusicProduct(productCodes, password, isPLDTUser);
    }

    /**
     * Registers the shared result callback on PldtPurchaseActivity through a static setter before
     * starting it, so that activity's batch order reports to the same handler as the password
     * path; the sales code and product codes travel as intent extras with batch_order set to true.
     */
    private void batchOrderMusicByPLDTUser(String salesCode, Vector productCodes) {
        PldtPurchaseActivity.setUILogicCallBack(new BatchOrderMusicFromCartCallBack());

        Intent intent = new Intent(this, PldtPurchaseActivity.class);
        intent.putExtra("sales_code", salesCode);
        intent.putExtra("batch_order", true);
        intent.putExtra("productIds", productCodes);
        startActivity(intent);
    }

    // 批量获取乐曲
    private void sendBatchOrderMusicProduct(Vector productCodes, String password, boolean isPLDTUser) {
        // An empty sales code is sent when no promotion matched or the matched rule has no sales
        // code.
        String saleCode = "";
        if (matchedSaleInfo != null) {
            if (matchedSaleInfo.getSalescode() != null) {
                saleCode = matchedSaleInfo.getSalescode();
            }
        }
        // The process view stays up until BatchOrderMusicFromCartCallBack.onResult hides it.
        showProcessView();
        if (isPLDTUser) {
            batchOrderMusicByPLDTUser(saleCode, productCodes);
        } else {
            doSendBatchOrderMusicProduct(productCodes, password, saleCode);
        }
    }

    /**
     * Sends the order through MusicLogic with the sales code and password; the comma-joined names
     * become the GA operation name.
     */
    private void doSendBatchOrderMusicProduct(Vector productCodes, String password, String saleCode) {
        mMusicLogic.orderMusicFromCart(
                new CommonInput(TAG, new BatchOrderMusicFromCartCallBack()).setGaOperationName(mOrderedMusicNames),
                productCodes, saleCode, password);
    }

    /**
     * 定义回调类型[批量获取乐曲]
     */
    private final class BatchOrderMusicFromCartCallBack extends SimpleHostedLogicCallback {

        private BatchOrderMusicFromCartCallBack() {
            super();
        }

        /**
         * Handles the order result for both purchase paths. On success it shows the server
         * message, collects the per-product results, shows the success dialog, applies the
         * remembered security choice, and saves the signing time and the purchase tip. On failure
         * it shows the server message in a notice dialog, or runs kicked-out handling when the
         * error code says the account was kicked out.
         */
        @Override
        public void onResult(OutputBase output, Object... info) {
            CommonOutput commonOutput = (CommonOutput) output;// responseBody
            String resultMessage = null;
            hideProcessView();
            if (commonOutput.success) {
                ToastUtil.showToast(commonOutput);// 请求成功显示服务器返回的消息
                SecurityManagerTools.getInstance().saveTime(); // 时间签名处理
                resultMessage = commonOutput.resultMessage;
                Logger.d(TAG, "resultMessage:" + resultMessage);
                ArrayList<BatchOrderMusicProductResult> orderedMusicLst =
                        new ArrayList<BatchOrderMusicProductResult>();
                // A missing or empty result list still reaches doOrderMusicSuccess, as an empty
                // list and never as null.
                if (info != null && info.length > 0) {
                    List<BatchOrderMusicProductResult> orderedMusicLsts =
                            (List<BatchOrderMusicProductResult>) info[0];
                    if (orderedMusicLsts != null && orderedMusicLsts.size() > 0) {
                        orderedMusicLst.addAll(orderedMusicLsts);
                    }
                }

                doOrderMusicSuccess(orderedMusicLst, resultMessage);
                // The security mode is saved only when the dialog checkbox was ticked, and the
                // flag is cleared so a later order does not reuse it.
                if (isNeverChecked) {
                    SecurityManagerTools.getInstance().saveSecurityMode(1);
                    isNeverChecked = false;
                }
                // 更新最后一次签名时间
                SecurityManagerTools.getInstance().saveTime();
                TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_purchase_tip, null, true);
            } else {
                if (!isKickedoutErrorCode(commonOutput)) {

                    DialogUtil
                            .showAlertDialog(
                                    CartActivity.this,
                                    getString(com.smart.softclient.music.baseline.R.string.gui_common_pagedialog_title_notice),
                                    commonOutput.resultMessage,
                                    null,
                                    getString(com.smart.softclient.music.baseline.R.string.gui_common_pagedialog_btn_ok),
                                    null,
                                    new OnDialogClickListenerWithGA(
                                            CartActivity.this.getGAEventPage(),
                                            "cancel") {
                                        @Override
                                        public void onClick(DialogInterface dialog, int witch) {
                                            dialog.dismiss();
                                        }
                                    }, null);
                } else {
                    ToastUtil.showToast(commonOutput);
                    handleAccountKickedout(commonOutput);
                }
            }
        }
    }

    /**
     * Shows a dialog whose confirm button opens PurchaseSongListActivity, reports the purchase to
     * GATool, and reloads the promotion rules and the cart.
     */
    private void doOrderMusicSuccess(ArrayList<BatchOrderMusicProductResult> orderedMusicLst,
            String resultMessage) {
        if (mCartListAdapter != null) {
            mCartListAdapter.getSelectedData();
        }
        DialogInterface.OnClickListener okClick = new OnDialogClickListenerWithGA(getGAEventPage(),
                getString(com.smart.softclient.music.baseline.R.string.gui_cart_pagefield_order_success_okbtn)) {
            @Override
            public void onClick(DialogInterface dialog, int witch) {
                super.onClick(dialog, witch);
                dialog.dismiss();
                doJumpToMyPurchase();
            }
        };
        DialogUtil.showAlertDialog(this,
                com.smart.softclient.music.baseline.R.string.gui_cart_pagefield_order_success_confirm_title,
                com.smart.softclient.music.baseline.R.string.gui_cart_pagefield_order_success_confirm,
                com.smart.softclient.music.baseline.R.string.gui_cart_pagedialog_facebook_login_cancelbtn,
                com.smart.softclient.music.baseline.R.string.gui_cart_pagefield_order_success_okbtn, null, okClick, null);
        // The price is parsed back from the displayed discounted text after its unit is removed,
        // so it relies on removeUnitFromPrice undoing the formatting from refreshRealTotalPrice;
        // it is read here before retryData starts the reloads that rewrite that text.
        GATool.submitBuyMusic(
                mOrderedMusicNameList,
                AppTool.parseDouble(AppTool.removeUnitFromPrice(mRealTotalPriceTextView.getText()
                        .toString())),
                (new Long(mOrderedMusicCount)).longValue(), mOrderedMusicCpIdList);

        retryData();

    }

    /**
     * Shows the loading view and reissues both queries; the cart-list callback clears the overlays
     * on success, and a failed query replaces the loading view with the error or empty view.
     */
    @Override
    protected void retryData() {
        super.retryData();
        showLoadingView();
        sendQuerySalesInfoReq();
        sendQueryBucketInfoReq();
    }

    private void doJumpToMyPurchase() {

        Intent intent = new Intent(this, PurchaseSongListActivity.class);
        startActivity(intent);
    }

    /**
     * 点击抽展按钮
     */
    private void doClickDropDes() {
        // isShown checks whether the full description is on screen, so each tap flips between the
        // full and the short text and sets an animation on the arrow.
        if (mCartAllDescTxt.isShown()) {
            mDropDescBtn.setAnimation(AnimationUtils.loadAnimation(this, R.id.match_global_nicknames));
            mCartAllDescTxt.setVisibility(View.GONE);
            mCartShortDescTxt.setVisibility(View.VISIBLE);
        } else {
            mDropDescBtn.setAnimation(AnimationUtils.loadAnimation(this, R.id.plain));
            mCartAllDescTxt.setVisibility(View.VISIBLE);
            mCartShortDescTxt.setVisibility(View.GONE);
        }
    }

    /**
     * Interface fields are implicitly static and final, so these act as shared key constants.
     */
    public interface Constants {
        public final String ALBUM_LIST_INFO_KEY = "albumListInfo";
        public final String MSG_KEY = "msg_key";

        public final String CART_TO_REGISTER = "cart_to_register";

    }

    /**
     * Each overlay override toggles mainArea opposite to the widget: showing an empty, error or
     * loading overlay hides the content, and hiding one shows the content again.
     */
    @Override
    protected void hideAllExceptionView() {
        mainArea.setVisibility(View.VISIBLE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideAllExceptionView();
        }
    }

    @Override
    protected void showEmptyView() {
        mainArea.setVisibility(View.GONE);
        if (mExceptionViewWidget != null) {
            // The empty-cart overlay uses its own icon and texts, with 0 as the intro argument and
            // true as the last flag.
            mExceptionViewWidget.showEmptyView(com.smart.softclient.music.baseline.R.drawable.cart_no_content_icon,
                    com.smart.softclient.music.baseline.R.string.gui_cart_pagefield_no_content_title,
                    com.smart.softclient.music.baseline.R.string.gui_cart_pagefield_no_content_txt, 0, true);
        }
    }

    @Override
    protected void hideEmptyView() {
        mainArea.setVisibility(View.VISIBLE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideEmptyView();
        }
    }

    @Override
    protected void showErrorView() {
        mainArea.setVisibility(View.GONE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.showErrorView();
        }
    }

    @Override
    protected void hideErrorView() {
        mainArea.setVisibility(View.VISIBLE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideErrorView();
        }
    }

    @Override
    protected void showLoadingView() {
        mainArea.setVisibility(View.GONE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.showLoadingView();
        }
    }

    @Override
    protected void hideLoadingView() {
        mainArea.setVisibility(View.VISIBLE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideLoadingView();
        }
    }

    @Override
    protected void handleSelfMessage(Message msg) {
        Logger.d(TAG, "recieve message");
        switch (msg.what) {
        case 1879048193: // 从购物车删除成功
            Logger.d(TAG, "handleSelfMessage DELETE_FROM_CART_SUCCESS");
            // Only the cart list is re-queried after a deletion; the promotion rules stay as they
            // are, and refreshView reprices the footer from the new list.
            sendQueryBucketInfoReq();
            break;
        default:
            break;
        }

    }

    @Override
    protected int getTitleContentTextResId() {
        return com.smart.softclient.music.baseline.R.string.gui_cart_pagetitle_cart;
    }

    @Override
    protected int getEmptyIconResId() {
        return com.smart.softclient.music.baseline.R.drawable.my_purchase_no_content;
    }

    @Override
    protected int getEmptyHintResId() {
        return com.smart.softclient.music.baseline.R.string.gui_common_pagefield_no_content;
    }

    @Override
    protected int getEmptyIntroResId() {
        // No intro text is given for the generic empty state.
        return 0;
    }

    @Override
    protected boolean isShowEmptyButton() {
        return true;
    }

    @Override
    public void showProcessView() {
        super.showProcessView();
    }

    @Override
    public void hideProcessView() {
        super.hideProcessView();
    }
}
