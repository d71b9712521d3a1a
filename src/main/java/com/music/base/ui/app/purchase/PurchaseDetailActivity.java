/*
 * Shows one track's purchase page or gift page, chosen by the show-type extra, and sends the order
 * or gift through the logic layer from LogicCenter. initData parses the track JSON and calls
 * showCurrentView, which fills in the chosen layout and starts the price flow; in purchase mode it
 * loads vouchers first, and each voucher change queries the price again. The price shown and
 * mRealPrice decide whether orderProduct asks for a password. orderProduct and giftProduct either
 * send the request directly or pass it to an SSO activity with a static callback. The result
 * callbacks update shared state such as the security mode, tips, the playlist and the GA events.
 */
package com.music.base.ui.app.purchase;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.ObjectUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.DownloadTask.DownloadType;
import com.huawei.musiclogic.model.DownloadTask.QualityType;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.center.LogicCenter.LogicType;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.huawei.musiclogic.service.application.SecurityManagerTools;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.download.IDownloadLogic.QueryPriceType;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.mymusic.IMyMusicLogic;
import com.huawei.musiclogic.service.mymusic.IMyMusicLogic.NumType;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.subscription.ISubscriptionLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.config.GlobalConstants.MusicConstants.BucketContentType;
import com.huawei.musiclogic.tools.config.GlobalConstants.MusicConstants.MusicType;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musiclogic.tools.image.OnlineImageLoader;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musiclogic.tools.tip.TipsMgr.TipType;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musiclogic.tools.util.NetworkOperatorUtil;
import com.huawei.musicsdk.ability.runtime.PersonalData;
import com.huawei.musicsdk.request.bean.ContentPresent;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.MusicProductInfo;
import com.huawei.musicsdk.request.bean.MusicServiceInfo;
import com.huawei.musicsdk.request.bean.MusicUserInfo;
import com.huawei.musicsdk.request.bean.NamePair;
import com.huawei.musicsdk.request.bean.UserContentRelation;
import com.huawei.musicsdk.request.bean.UserInfo;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.huawei.musicsdk.request.bean.UserOrderServiceRuleInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.pldt.sso.PldtGiftActivity;
import com.music.base.ui.account.pldt.sso.PldtPurchaseActivity;
import com.music.base.ui.account.userinfo.MyVouchersActivity;
import com.music.base.ui.app.club.MusicClubActivity;
import com.music.base.ui.app.purchase.data.ContactsBean;
import com.music.base.ui.app.welcome.WelcomeActivity;
import com.music.base.util.ActivityUtil;
import com.music.base.util.DialogUtil;
import com.music.base.util.KickedOutUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.dialog.PurchaseDialog;
import com.music.base.widget.dialog.PurchaseDialog.IPurchaseConfirmCallback;
import com.smart.softclient.music.baseline.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;

/**
 * Purchase and gift page of a music track. <br/>
 */
public class PurchaseDetailActivity extends MusicBaseActivity {
    private static final String TAG = "PurchaseDetailActivity";

    /**
     * Logic services are taken from the LogicCenter singleton when the activity object is built,
     * so they exist before any lifecycle callback runs.
     */
    private ISubscriptionLogic mSubscriptionLogic = (ISubscriptionLogic) LogicCenter.getInstance().getLogic(
        LogicType.SubscripionLogic);

    private IApplicationLogic mApplicationLogic = (IApplicationLogic) LogicCenter.getInstance().getLogic(
            LogicType.ApplicationLogic);
    private IDownloadLogic mDownloadLogic = (IDownloadLogic) LogicCenter.getInstance().getLogic(LogicType.DownloadLogic);
    private IAccountLogic mAccountLogic = (IAccountLogic) LogicCenter.getInstance().getLogic(LogicType.AccountLogic);
    private IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicType.PlayerLogic);
    private IMusicLogic mMusicLogic = (IMusicLogic) LogicCenter.getInstance().getLogic(LogicType.MusicLogic);
    private IMyMusicLogic mMyMusicLogic = (IMyMusicLogic) LogicCenter.getInstance().getLogic(LogicType.MyMusicLogic);
    /**
     * Id of the selected voucher service. It is null until a voucher is picked and "" after one is
     * cleared. Either value is passed as is to the price query and the order request.
     */
    private String mServiceId;
    private String mServiceName;
    /**
     * Product code of the track's FullTrack product. It stays null when the content has no such
     * product info.
     */
    private String mProductId;
    private View mPurchaseView;
    private View mPresentView;

    private EditText mPresenterEdit;
    private EditText mMessageEdit;

    private ImageButton mMessageDelIcon;
    private ImageButton mPresenteeDelIcon;
    private ImageButton mPresenterDelIcon;

    private TextView mVouchersName;
    private ImageView mMusicVouchersDele;
    private ImageView mMusicVouchersArrow;
    private TextView mMusicVouchersTitle;

    private EditText mPresneteeEdit;
    private ImageView mSelectFriendIcon;

    private MusicContent mMusicContent;
    private MusicProductInfo mMusicProductInfo;

    /**
     * Recipient text. It holds the trimmed presentee input, or the formatted contact label after a
     * contact is picked. An empty value makes sendPresentMusicReq return without doing anything.
     */
    private String mCurrentKeywords;
    /**
     * Sender name inserted into the gift message template. It mirrors the presenter field and is
     * "" when that field is empty.
     */
    private String mSender;
    private String mSongTitle;
    /**
     * Optional note for the gift. When it is empty, the bracketed message part is dropped from the
     * template.
     */
    private String mPersonalMsg;

    /**
     * 1 shows the purchase layout and 2 shows the gift layout. Any other value leaves both layouts
     * as they are.
     */
    private int mCurrentType = 0;
    /**
     * Checkbox state from the password dialog. After a successful order or gift, true makes the
     * callbacks save security mode 1.
     */
    private boolean isNeverChecked;

    /**
     * Price without its unit, parsed in showPriceView. It stays 0 until a price has been shown,
     * which lets orderProduct skip the password dialog for a bound phone.
     */
    private float mRealPrice;

    private TextView mOldPriceTV;
    private TextView mNewPriceTV;
    private RelativeLayout mVouchersLay;
    /**
     * Contact picked in ContactActivity. When it is set, its getFriend() value is used as the
     * recipient number instead of the typed text.
     */
    private ContactsBean mContactBean;

    /**
     * Intent keys and codes shared with the activities this page starts. VOUCHER_RESULT and
     * GIFT_RESULT are compared against the resultCode returned by those activities, not against
     * the requestCode.
     */
    public interface Constants {
        /**
         * Extra holding the track as a JSON string. initData parses it with
         * JsonUtil.strToMusicContent.
         */
        String KEY_MUSICCONTENT = "key_musiccontent";

        int PURCHASE_SHOWTYPE = 1;
        int PRESENT_SHOWTYPE = 2;
        String SHOW_TYPE = "showtype";
        int VOUCHER_RESULT = 10102;
        /**
         * Result extra holding a UserOrderServiceInfo as JSON. Its MusicServiceInfo becomes the
         * selected voucher.
         */
        String VOUCHER_SERVICE = "MusicServiceInfo";
        int GIFT_RESULT = 10103;
        /**
         * Result extra holding a Serializable ContactsBean for the gift recipient.
         */
        String CONTACT_BEAN = "contactbean";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_purchase_detail;
    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_purchase_pagetitle_purchase_music;
    }

    @Override
    protected String getGAEventPage() {
        return getTitleContentText();
    }

    @Override
    protected boolean isShowBottomView() {
        return false;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        mPurchaseView = subView.findViewById(R.id.purchase_music_lay);
        Button purchaseBtn = (Button) mPurchaseView.findViewById(R.id.purchase);
        // The button labels from the layout are converted to upper case at run time.
        purchaseBtn.setText(purchaseBtn.getText().toString().toUpperCase());

        mPresentView = subView.findViewById(R.id.present_gift_lay);
        Button sendBtn = (Button) mPresentView.findViewById(R.id.send_btn);
        mPresenteeDelIcon = (ImageButton) mPresentView.findViewById(R.id.presentee_del_icon);
        sendBtn.setText(sendBtn.getText().toString().toUpperCase());
        mOldPriceTV =  (TextView) subView.findViewById(R.id.old_price);
        mNewPriceTV = (TextView) subView.findViewById(R.id.new_price);

        TextView subscribeTV = (TextView) subView.findViewById(R.id.subscribe_link);
        subscribeTV.setOnClickListener(this);
        subscribeTV.getPaint().setAntiAlias(true);

        TextView addCartTV = (TextView) subView.findViewById(R.id.add_cart_link);
        addCartTV.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        addCartTV.setOnClickListener(this);
        addCartTV.getPaint().setAntiAlias(true);
    }

    @Override
    protected int getBackgroundDrawable() {
        return R.color.purchase_background;
    }

    @Override
    protected void initData() {
        String musicContentStr = getIntent().getStringExtra(Constants.KEY_MUSICCONTENT);
        mMusicContent = JsonUtil.strToMusicContent(musicContentStr);
        mCurrentType = getIntent().getIntExtra(Constants.SHOW_TYPE, 1);
        if (mMusicContent == null) {
            Logger.i(TAG, "initData, musicContent is null: " + musicContentStr);
            finish();
        } else {
            MusicProductInfo productInfo = AppTool.getProductInfo(mMusicContent, MusicType.FullTrack);
            if (productInfo != null) {
                mMusicProductInfo = productInfo;
                mProductId = productInfo.getProductCode();
            }
            showCurrentView();
        }
    }

    /**
     * Asks the server for the current price of mProductId, given the query type and an optional
     * voucher service id. A spinner is shown until the callback runs. The server's
     * MusicProductInfo, passed as info[0], is then shown through showPriceView. On a failure a
     * toast appears only for a kicked-out account, and handleAccountKickedout always runs.
     */
    private void sendQueryChargePriceReq(QueryPriceType type, String serviceID) {
        showProcessView();
        mDownloadLogic.queryChargePrice(
                new CommonInput(TAG, new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        hideProcessView();
                        CommonOutput out = (CommonOutput) output;
                        // This one result code is handled like a success, so a product info that
                        // comes back with it is still shown.
                        if (out.success || StringUtil.equals(out.resultCode, "26300001")) {
                            Object musicProductInfoObj = ObjectUtil.getObject(0, info);
                            if (musicProductInfoObj != null) {
                                showPriceView((MusicProductInfo)musicProductInfoObj);
                            }
                        } else {
                            if(KickedOutUtil.isAccountKickedoutResult(out)) {
                                ToastUtil.showToast(out);
                            }
                            Logger.d(TAG, "query charge failed");
                            handleAccountKickedout(out);
                        }


                    }
                }).setGaOperationName(mMusicContent.getMusicName()),
                type,
                mProductId,
                serviceID
        );
    }

    /**
     * Shows the real price, and shows the list price with a strike-through when the two differ.
     * For example, price "10" and real price "8" show 8 and a struck-out 10, and mRealPrice
     * becomes 8. An empty real price, or one equal to the list price, shows only the list price,
     * hides the old-price view and parses mRealPrice from the list price. A null argument changes
     * nothing.
     */
    private void showPriceView(MusicProductInfo musicProductInfo) {
        if (musicProductInfo != null) {
            String oldPrice = musicProductInfo.getPrice();
            String newPrice = musicProductInfo.getRealPrice();
            mNewPriceTV.setText(AppTool.getFormatPriceWithUnitFromServiceWithSpace(newPrice));
            mRealPrice = AppTool.getPriceWithNoUnit(newPrice);
            if (StringUtil.isNullOrEmpty(newPrice) || newPrice.equals(oldPrice)) {
                mNewPriceTV.setText(AppTool.getFormatPriceWithUnitFromServiceWithSpace(oldPrice));
                mRealPrice = AppTool.getPriceWithNoUnit(oldPrice);
                mOldPriceTV.setVisibility(View.GONE);
            } else {
                mOldPriceTV.setText(AppTool.getFormatPriceWithUnitFromServiceWithSpace(oldPrice));
                mOldPriceTV.setVisibility(View.VISIBLE);
                mOldPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
    }

    /**
     * Purchase mode fills in the track details and then loads vouchers, and the price query runs
     * after that. Present mode fills in the gift form and queries the present price straight away.
     */
    private void showCurrentView() {
        Logger.d(TAG, "currentType:" + mCurrentType);
        switch (mCurrentType) {
            case Constants.PURCHASE_SHOWTYPE:
                mPurchaseView.setVisibility(View.VISIBLE);
                mPresentView.setVisibility(View.GONE);
                showPurchaseMusicUI();
                loadAvaliableVoucher();
                break;
            case Constants.PRESENT_SHOWTYPE:
                mPurchaseView.setVisibility(View.GONE);
                mPresentView.setVisibility(View.VISIBLE);
                showPresentMusicUI();
                sendQueryChargePriceReq(QueryPriceType.present, mServiceId);
                break;
            default:
                break;
        }

    }

    /**
     * Fills in the track name, an "artist - album" line, the rating and the cover. It also binds
     * the voucher views, which only exist in this mode and which the voucher handlers use later.
     * The locally known product price is shown until the server price arrives.
     */
    private void showPurchaseMusicUI() {
        initTextViewAccordingInfo(R.id.music_name, mMusicContent.getMusicName(),
                getString(R.string.gui_purchase_pagefield_unknown_music));

        // If there is no artist, the unknown-singer text is used. If there is no album, the track
        // name follows the dash. For example, an empty artist and album "A" give "<unknown singer>
        // - A".
        String displayArtistName;
        if (StringUtil.isNullOrEmpty(AppTool.getArtistName(mMusicContent))) {
            displayArtistName = getString(R.string.gui_common_pagefield_unknown_singer);
        } else {
            displayArtistName = AppTool.getArtistName(mMusicContent);
        }

        String displayAlbumName = AppTool.getAlbumName(mMusicContent);
        if(!StringUtil.isNullOrEmpty(displayAlbumName)){
            displayArtistName += " - " + displayAlbumName;
        } else {
            displayArtistName += " - " + mMusicContent.getMusicName();
        }

        initTextViewAccordingInfo(R.id.singer_name, displayArtistName,
                getString(R.string.gui_purchase_pagefield_unknown_singer));

        RatingBar ratingBar = (RatingBar) findViewById(R.id.grade);
        // The stored score is halved before it is shown, so a score of 8 shows as 4 stars.
        ratingBar.setRating(mMusicContent.getMusicScore() / 2);

        OnlineImageLoader.displayImage(AppTool.get240ImageUrl(mMusicContent), (ImageView) findViewById(R.id.ablum_imge),
                com.google.ads.conversiontracking.R.drawable.common_signin_btn_icon_dark);

        mVouchersLay = (RelativeLayout) findViewById(R.id.use_vouchers_lay);
        mVouchersName = (TextView) findViewById(R.id.vouchers_name);
        mMusicVouchersDele = (ImageView) findViewById(R.id.music_vouchers_dele);
        mMusicVouchersArrow = (ImageView) findViewById(R.id.music_vouchers_arrow);
        mMusicVouchersTitle = (TextView) findViewById(R.id.use_vouchers_title);

        showPriceView(mMusicProductInfo);
    }

    /**
     * Fills in the same track header as the purchase UI and sets up the sender, recipient and
     * message fields. Their watchers keep mSender, mCurrentKeywords and mPersonalMsg in step with
     * what the user types, and these values are read later in sendPresentMusicReq.
     */
    private void showPresentMusicUI() {
        String displayArtistName;
        if (StringUtil.isNullOrEmpty(AppTool.getArtistName(mMusicContent))) {
            displayArtistName = getString(R.string.gui_common_pagefield_unknown_singer);
        } else {
            displayArtistName =  AppTool.getArtistName(mMusicContent);
        }

        String displayAlbumName = AppTool.getAlbumName(mMusicContent);

        initTextViewAccordingInfo(R.id.music_name, mMusicContent.getMusicName(),
                getString(R.string.gui_purchase_pagefield_unknown_music));

        if (!StringUtil.isNullOrEmpty(displayAlbumName)) {
            displayArtistName += " - " + displayAlbumName;
        } else {
            displayArtistName += " - " + mMusicContent.getMusicName();
        }

        initTextViewAccordingInfo(R.id.singer_name, displayArtistName,
                getString(R.string.gui_purchase_pagefield_unknown_singer));

        RatingBar ratingBar = (RatingBar) findViewById(R.id.grade);
        ratingBar.setRating(mMusicContent.getMusicScore() / 2);

        OnlineImageLoader.displayImage(AppTool.get240ImageUrl(mMusicContent), (ImageView) findViewById(R.id.ablum_imge),
                com.google.ads.conversiontracking.R.drawable.common_signin_btn_icon_dark);

        mPresenterDelIcon = (ImageButton) findViewById(R.id.presenter_del_icon);
        mMessageDelIcon = (ImageButton) findViewById(R.id.message_del_icon);
        mSelectFriendIcon = (ImageView) findViewById(R.id.select_friend_icon);
        mPresenterEdit = (EditText) findViewById(R.id.present_from);
        mPresneteeEdit = (EditText) findViewById(R.id.present_to);
        mMessageEdit = (EditText) findViewById(R.id.present_message);

        // The sender field is filled in with the account nickname. mSender is set to "" rather
        // than null when there is none, because it is later used as a replacement string.
        String userName = getNickName();
        mPresenterEdit.setText(userName);
        userName = StringUtil.isNullOrEmpty(userName) ? "" : userName;
        mSender = userName;
        
        mPresenterEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The cursor is moved to the end 50 ms later instead of right away, so it takes
                // effect after focus handling has finished. The clear icon shows only when focus
                // arrives and the field has text.
                if (hasFocus) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPresenterEdit.setSelection(mPresenterEdit.getText().length());
                        }
                    }, 50);
                    String nickName = mPresenterEdit.getText().toString();
                    if (!StringUtil.isNullOrEmpty(nickName)) {
                        mPresenterDelIcon.setVisibility(View.VISIBLE);
                    } else {
                        mPresenterDelIcon.setVisibility(View.GONE);
                    }
                } else {
                    // On losing focus the clear icon is hidden and the cursor goes back to the
                    // start, so the start of long text is what stays visible.
                    mPresenterDelIcon.setVisibility(View.GONE);
                    mPresenterEdit.setSelection(0);
                }
            }
        });
        mPresenterEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The listener reads the field instead of s. Empty text resets mSender to "" and
                // hides the clear icon. Any other text becomes the sender name.
                String str = mPresenterEdit.getText().toString();
                if (StringUtil.isNullOrEmpty(str) || str.length() < 1) {
                    mSender = "";
                    mPresenterDelIcon.setVisibility(View.GONE);
                } else {
                    mPresenterDelIcon.setVisibility(View.VISIBLE);
                    mSender = str;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mPresneteeEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The recipient field has no clear icon of its own here. presentee_del_icon is
                // only shown after a contact is picked.
                Logger.i(TAG, "onFocusChange " + mPresneteeEdit.hasFocus());
                if (hasFocus) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPresneteeEdit.setSelection(mPresneteeEdit.getText().length());
                        }
                    }, 50);
                } else {
                    mPresneteeEdit.setSelection(0);
                }
            }
        });

        mPresneteeEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Leading and trailing spaces are trimmed, so input made only of spaces ends up
                // empty and blocks sending.
                mCurrentKeywords = mPresneteeEdit.getText().toString().trim();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mMessageEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mMessageEdit.setSelection(mMessageEdit.getText().length());
                        }
                    }, 50);
                } else {
                    mMessageEdit.setSelection(0);
                }
            }
        });
        mMessageEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This mirrors the presenter watcher: an empty message becomes "" and hides its
                // clear icon.
                String str = mMessageEdit.getText().toString();
                if (StringUtil.isNullOrEmpty(str) || str.length() < 1) {
                    mPersonalMsg = "";
                    mMessageDelIcon.setVisibility(View.GONE);
                } else {
                    mMessageDelIcon.setVisibility(View.VISIBLE);
                    mPersonalMsg = str;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        showPriceView(mMusicProductInfo);
    }

    /**
     * Returns "" when there is no user profile.
     */
    private String getNickName() {
        UserInfo userInfo = this.mAccountLogic.getUserProfile();

        if (userInfo != null) {
            MusicUserInfo musicUserInfo = userInfo.getMusicUserInfo();
            return musicUserInfo.getNickName();
        } else {
             return "";
        }
    }

    /**
     * Sets the TextView to setText, or to defult when setText is null or empty.
     */
    private void initTextViewAccordingInfo(int resId, String setText, String defult) {
        ((TextView) findViewById(resId))
                .setText(!StringUtil.isNullOrEmpty(setText) ? setText : defult);
    }

    /**
     * Roaming shows a not-in-service-area dialog and stops. SSO users go to orderBySSO. Otherwise
     * a password dialog is shown when there is a price above zero or the account has no bound
     * phone, and its confirm button sends the order with the password. The dialog shows the price
     * text exactly as displayed.
     */
    public void orderProduct() {
        boolean isRoaming = NetworkOperatorUtil.isNetworkRoaming(this);
        if (isRoaming) {
            DialogUtil.showNotInSpinnrAreaDialog(this,GABean.genDialogBtnGA(getGAEventPage(), null));
        } else {
            IAccountLogic accountLogic = (IAccountLogic) LogicCenter.getInstance().getLogic(LogicType.AccountLogic);
            boolean isPLDTUser  = accountLogic.isPLDTUser();
            if (isPLDTUser) {
                orderBySSO();
            } else if (mRealPrice > 0 || !mAccountLogic.isBindPhone()) {
                PurchaseDialog pswDialog = new PurchaseDialog(this,getGAEventPage());
                pswDialog.setPrice(mNewPriceTV.getText().toString());
                pswDialog.setPurchaseConfirmCallback(new IPurchaseConfirmCallback() {
                    @Override
                    public void confirm(String password,boolean isChecked) {
                        isNeverChecked = isChecked;
                        sendOrderMusicReq(password);
                    }
    
                    @Override
                    public void cancel() {
                    }
                });
                pswDialog.show();
            } else {
                // free track and bound phone: order without password
                sendOrderMusicReq(null);
            }
        }
    }

    /**
     * Asks the user to confirm. On OK it logs out, closes the other activities, opens
     * WelcomeActivity and finishes this one.
     */
    private void handleFacebookUserOperation() {
        DialogUtil
                .showAlertDialog(
                        this,
                        getString(R.string.gui_common_pagedialog_title_confirm),
                        getString(R.string.gui_login_pagedialog_body_change_login),
                        new OnDialogClickListenerWithGA(getGAEventPage(),"ok") {

                            @Override
                            public void onClick(DialogInterface dialog, int witch) {
                                mAccountLogic.logout(new CommonInput(TAG,null));
                                ActivityUtil.finishOthers(PurchaseDetailActivity.this);
                                Intent intent = new Intent(PurchaseDetailActivity.this, WelcomeActivity.class);
                                startActivity(intent);
                                PurchaseDetailActivity.this.finish();
                            }
                        }, GABean.genDialogBtnGA(getGAEventPage(), null));
    }

    /**
     * The result callback is registered on PldtPurchaseActivity before that activity starts, so it
     * must be in place before startActivity. The product id is sent inside a Vector, which can be
     * put in the intent as a Serializable extra.
     */
    private void orderBySSO() {
        PldtPurchaseActivity.setUILogicCallBack(new OrderMusicLogicUICallBack(mMusicContent.getMusicCode()));
        Intent intent = new Intent(this, PldtPurchaseActivity.class);
        Vector<String> products = new Vector<String>();
        products.add(mProductId);
        intent.putExtra("productIds", products);
        intent.putExtra("music_name", mMusicContent.getMusicName());
        startActivity(intent);
    }

    /**
     * Orders mProductId with the given password, or with null for the no-dialog path, and with
     * mServiceId as the voucher. The result goes to OrderMusicLogicUICallBack, which knows the
     * music code it has to fetch again afterwards.
     */
    private void sendOrderMusicReq(String password) {
        showProcessView();
        String musicId = mMusicContent.getMusicCode();
        Logger.d(TAG, "musicId = " + musicId);
        this.mDownloadLogic.orderMusicProduct(new CommonInput(TAG, new OrderMusicLogicUICallBack(musicId))
                .setGaOperationName(mMusicContent.getMusicName()), mProductId, null, password, null, null, mServiceId);
    }

    /**
     * Runs after a successful order. It fetches the track again with the HTTP cache turned off,
     * starts a download from the fresh content and finishes the activity. On a connection error
     * only a toast appears. Other failures toast only for kicked-out accounts, show a debug-only
     * toast otherwise, and always pass through handleAccountKickedout.
     */
    private void queryMusicContentByMusicId(String musicId) {
        showProcessView();
        this.mMusicLogic.queryMusicByMusicId(
                new CommonInput(TAG, new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        hideProcessView();
                        CommonOutput commonOutput = (CommonOutput) output;
                        if (output.success) {
                            if (info != null && info.length != 0) {
                                MusicContent content = (MusicContent) info[0];
                                Logger.d(TAG, "musicContent = " + content.toString());
                                downloadMusic(content);

                                finish();
                            }
                        } else {
                            if(commonOutput.connErr){
                                ToastUtil.showToast(commonOutput);
                            } else {
                                if(KickedOutUtil.isAccountKickedoutResult(commonOutput)) {
                                    ToastUtil.showToast(commonOutput);
                                } else {
                                    ToastUtil.showToastForDebugVersion(commonOutput);
                                }
                                handleAccountKickedout(commonOutput);
                            }

                        }
                    }
                }).setIsUseHttpCache(false), musicId);
    }

    /**
     * A download needs FullTrack present info on the content. Without it a failure toast is shown
     * and no task is created.
     */
    private void downloadMusic(MusicContent content) {
        ContentPresent mContentPresent = AppTool.getContentPresent(content, MusicType.FullTrack);
        if (mContentPresent == null) {
            ToastUtil.showToast(R.string.gui_purcahse_pagefield_download_failed);
        } else {
            DownloadTask downloadTask = getDownloadTask(QualityType.normal, content);
            Logger.d(TAG, "start download: " + downloadTask);
            this.mDownloadLogic.downloadMusic(null, downloadTask);
        }
    }

    /**
     * Returns null for null content. Otherwise it builds a FullTrack music-download task at the
     * given quality and attaches the content to it.
     */
    private DownloadTask getDownloadTask(QualityType qualityType,
            MusicContent content) {
        DownloadTask downloadTask = null;
        if (content == null) {
            downloadTask = null;
        } else {
            downloadTask = DownloadTask.genDownloadTask(content, MusicType.FullTrack,
                    qualityType, AppTool.getTransactionId(content),
                    DownloadType.MusicDownload);
            downloadTask.setMusic(content);
        }
        return downloadTask;
    }

    /**
     * SSO users skip the password dialog and the gift goes to PldtGiftActivity. All other users
     * have to enter a password in PurchaseDialog, whose confirm sends the gift request.
     */
    public void giftProduct() {
        IAccountLogic accountLogic = (IAccountLogic) LogicCenter.getInstance().getLogic(LogicType.AccountLogic);
        boolean isPLDTUser = accountLogic.isPLDTUser();
        if (isPLDTUser) {
            sendPresentMusicReq(null, true);
        } else {
            PurchaseDialog pswDialog = new PurchaseDialog(this,getGAEventPage());
            pswDialog.setPrice(mNewPriceTV.getText().toString());
            pswDialog.setPurchaseConfirmCallback(new IPurchaseConfirmCallback() {
                @Override
                public void confirm(String password,boolean isChecked) {
                    isNeverChecked = isChecked;
                    sendPresentMusicReq(password, false);
                }

                @Override
                public void cancel() {
                }
            });
            pswDialog.show();
        }
    }

    /**
     * Builds the gift message from the system config template "giftmsgtemplate" and the recipient
     * number, and then sends them directly or through SSO. With an empty mCurrentKeywords the
     * method returns silently with no feedback. Matcher.quoteReplacement keeps any $ or \ in user
     * text literal in replaceAll.
     */
    private void sendPresentMusicReq(String checkCode, boolean isPLDTUser) {
        if (StringUtil.isNullOrEmpty(mCurrentKeywords)) {
            return;
        }
        mSongTitle = mMusicContent.getMusicName();
        String shareInfo = mApplicationLogic.getSysConfig("giftmsgtemplate");
        Logger.d(TAG, shareInfo);
        Logger.d(TAG, "sender:" + mSender);
        shareInfo = shareInfo.replaceAll("%sender%", Matcher.quoteReplacement(mSender));
        shareInfo = shareInfo.replaceAll("%songtitle%", Matcher.quoteReplacement(mSongTitle));
        // With no personal message the whole bracketed part "[with this message
        // %personalmessage%]" is removed. Otherwise every bracket in the template is stripped and
        // the placeholder is filled in. For example, "Hi [with this message %personalmessage%]"
        // with "yo" gives "Hi with this message yo".
        if (StringUtil.isNullOrEmpty(mPersonalMsg)) {
            shareInfo = shareInfo.replaceAll("\\[with this message %personalmessage%\\]", "");
        } else {
            shareInfo = shareInfo.replaceAll("\\[", "").replaceAll("\\]", "");
            shareInfo = shareInfo.replaceAll("%personalmessage%", Matcher.quoteReplacement(mPersonalMsg));
        }

        Vector<String> msgVec = new Vector<String>();
        msgVec.addElement(shareInfo);

        Vector<String> contactVec = new Vector<String>();
        String presenteePhoneNum = mCurrentKeywords;
        if (mContactBean != null) {
        	presenteePhoneNum = mContactBean.getFriend();
        }
       
        // The country prefix is prepended unless the number already starts with it and has exactly
        // the configured length. For example, with prefix "99" and length 6, "991234" is kept and
        // "1234" becomes "991234". If phone_length is not set it reads as 0, so any non-empty
        // number gets the prefix.
        String countryCode = ConfigMgr.getInstance().getString("phone_number_country_prefix");
        int phoneNumLen = ConfigMgr.getInstance().getInt("phone_length", 0);
        if (!(presenteePhoneNum.startsWith(countryCode) && (phoneNumLen == presenteePhoneNum.length()))) {
            presenteePhoneNum = countryCode + presenteePhoneNum;
        }

        contactVec.addElement(presenteePhoneNum);

        if (!isPLDTUser) {
            sendPresentMusicRequest(checkCode, msgVec, contactVec);
        } else {
            presentBySSO(msgVec, contactVec);
        }
    }

    /**
     * The gift callback is registered on PldtGiftActivity before it starts. The recipients,
     * message and product id go to it as intent extras.
     */
    private void presentBySSO(Vector msgVec, Vector contactVec) {
        PldtGiftActivity.setUILogicCallBack(new PresentMusicLogicUICallBack());
        Intent intent = new Intent(this, PldtGiftActivity.class);
        intent.putExtra("music_name", mMusicContent.getMusicName());
        intent.putExtra("acceptUserIDs", contactVec);
        intent.putExtra("receiverSMContent", msgVec);
        intent.putExtra("productId", mProductId);
        startActivity(intent);
    }

    /**
     * Sends the gift with the password as checkCode, and the callback handles both the result and
     * closing the activity.
     */
    private void sendPresentMusicRequest(String checkCode, Vector msgVec, Vector contactVec) {
        showProcessView();
        this.mDownloadLogic.presentMusicProduct(
                new CommonInput(TAG, new PresentMusicLogicUICallBack()).setGaOperationName(mMusicContent.getMusicName()), mProductId, contactVec, msgVec, checkCode);

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
        case R.id.subscribe_link:
            intent = new Intent(this, MusicClubActivity.class);
            intent.putExtra("is_not_first_level", true);
            startActivity(intent);
            break;
        case R.id.presenter_del_icon:
            // setText("") also fires the presenter watcher, which hides the clear icon.
            mSender = "";
            mPresenterEdit.setText(mSender);
            break;
        case R.id.select_friend_icon:
            Intent contactIntent = new Intent(PurchaseDetailActivity.this, ContactActivity.class);
            // The contact picker is started with requestCode 0. Its result is recognised in
            // onActivityResult by resultCode GIFT_RESULT.
            startActivityForResult(contactIntent, 0);
            break;
        case R.id.presentee_del_icon:
            // Clears the picked contact and makes the recipient field editable again, so the typed
            // text becomes the recipient once more.
            mCurrentKeywords = "";
            mPresneteeEdit.setText(mCurrentKeywords);
            mContactBean = null;
            mPresneteeEdit.setEnabled(true);
            mPresenteeDelIcon.setVisibility(View.GONE);
            mSelectFriendIcon.setVisibility(View.VISIBLE);
            break;
        case R.id.message_del_icon:
            mPersonalMsg = "";
            mMessageEdit.setText(mPersonalMsg);
            break;
        case R.id.send_btn:
            giftProduct();
            break;
        case R.id.use_vouchers_lay:
            // The voucher list opens with the current selection marked. While a voucher is
            // selected the row is not clickable, so the delete icon has to be used first.
            Intent vouchersIntent = new Intent(this, MyVouchersActivity.class);
            vouchersIntent.putExtra("selected_service_id", mServiceId);
            vouchersIntent.putExtra("is_from_sliding_menu", false);
            startActivityForResult(vouchersIntent, Constants.VOUCHER_RESULT);
            break;
        case R.id.music_vouchers_dele:
            // Removing the voucher resets the row to its "choose" state and asks for the plain
            // purchase price again with an empty service id.
            mServiceId = "";
            mServiceName = "";
            mVouchersName.setVisibility(View.INVISIBLE);
            mVouchersLay.setClickable(true);
            mMusicVouchersDele.setVisibility(View.INVISIBLE);
            mMusicVouchersArrow.setVisibility(View.VISIBLE);
            mMusicVouchersTitle.setVisibility(View.VISIBLE);
            sendQueryChargePriceReq(QueryPriceType.purchase, mServiceId);
            break;
        case R.id.purchase:
            orderProduct();
            break;
        case R.id.add_cart_link:
            addToCart();
            break;
        default:
            break;
        }
    }

    /**
     * Looks up the FullTrack product again instead of using mProductId, and does nothing without
     * one. A toast shows the result either way. A success also refreshes the cart (bucket) info,
     * and a failure goes through kicked-out handling.
     */
    private void addToCart() {
        if (mMusicContent != null) {
            MusicProductInfo productInfo = AppTool.getProductInfo(mMusicContent, MusicType.FullTrack);
            if (null != productInfo) {
                String productId = productInfo.getProductCode();
                String contentCode = mMusicContent.getMusicCode();
                showProcessView();
                mMusicLogic.addToCart(new CommonInput(TAG,new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        hideProcessView();
                        CommonOutput out = (CommonOutput) output;
                        ToastUtil.showToast(out);
                        if (!out.success) {
                            handleAccountKickedout(out);
                        } else {
                            mMusicLogic.queryBucketInfo(new CommonInput(TAG,null));
                        }
                    }
                }),
                        contentCode, productId, BucketContentType.FullTrack.getValue());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            String serviceInfoStr = data.getStringExtra(Constants.VOUCHER_SERVICE);

            MusicServiceInfo mServiceInfo = null;
            if(!StringUtil.isNullOrEmpty(serviceInfoStr)) {
                UserOrderServiceInfo userOrderServiceInfo = JsonUtil.strToUserOrderServiceInfo(serviceInfoStr);
                if (userOrderServiceInfo != null) {
                    mServiceInfo = userOrderServiceInfo.getMusicServiceInfo();
                }
            }

            if (mServiceInfo == null && Constants.VOUCHER_RESULT == resultCode) {
                mServiceId = "";
                mServiceName = "";
                mVouchersName.setVisibility(View.INVISIBLE);
                mMusicVouchersDele.setVisibility(View.INVISIBLE);
                mVouchersLay.setClickable(true);
            } else if (Constants.VOUCHER_RESULT == resultCode) {
                showSelectedVoucher(mServiceInfo);

            }
            if (Constants.GIFT_RESULT == resultCode) {
                // mCurrentKeywords becomes the display label here, but sendPresentMusicReq takes
                // the number from mContactBean.
                mContactBean = (ContactsBean) data.getSerializableExtra(Constants.CONTACT_BEAN);
                mCurrentKeywords = getString(R.string.gui_present_pagefield_contact, mContactBean.getName(), mContactBean.getFriend());
                mPresneteeEdit.setText(mCurrentKeywords);
                mPresneteeEdit.setTextColor(this.getResources().getColor(R.color.purchase_oper_select_present_to_friend_txt));
                mPresneteeEdit.setEnabled(false);
                mPresenteeDelIcon.setVisibility(View.VISIBLE);
                mSelectFriendIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stores the voucher's id and name, shows them with the delete icon, and queries the purchase
     * price with that voucher. A null argument does nothing, and no price query is made.
     */
    private void showSelectedVoucher(MusicServiceInfo mServiceInfo){
        Logger.d(TAG, "showAfterVoucherSelected");
        if(mServiceInfo != null){
            mVouchersLay.setClickable(false);
            mServiceId = mServiceInfo.getServiceID();
            mServiceName =mServiceInfo.getServiceName();
            Logger.i(TAG,"serviceId = " + mServiceId + "serviceName =" + mServiceName);
            mVouchersName.setText(mServiceName);
            mVouchersName.setVisibility(View.VISIBLE);           
            mMusicVouchersDele.setVisibility(View.VISIBLE);
            mMusicVouchersArrow.setVisibility(View.GONE);
            mMusicVouchersTitle.setVisibility(View.GONE);  
            
            sendQueryChargePriceReq(QueryPriceType.purchase, mServiceId);
        }
    }
    
    @Override
    protected String getTAG() {
        return TAG;
    }

    /**
     * Handles the order result for both the direct order and the SSO purchase. It is Serializable,
     * and it holds the music code that it fetches again after success.
     */
    private final class OrderMusicLogicUICallBack extends SimpleHostedLogicCallback implements
            Serializable {

        private static final long serialVersionUID = 2424852418474691457L;

        private final String musicId;

        private OrderMusicLogicUICallBack(String musicId) {
            this.musicId = musicId;
        }

        @Override
        public void onResult(OutputBase output, Object... info) {
            CommonOutput commonOutput = (CommonOutput) output;
            hideProcessView();
            // On success it shows a toast and saves the password security mode and time. It then
            // fetches the track again for download, adds a My Music purchase tip, stores the
            // purchased count plus one, marks the in-memory track as bought and refreshes the
            // current playlist with it.
            if (output.success) {
                ToastUtil.showToast(commonOutput);
                if (isNeverChecked) {
                    SecurityManagerTools.getInstance().saveSecurityMode(1);
                }
                SecurityManagerTools.getInstance().saveTime();
                if (!StringUtil.isNullOrEmpty(musicId)) {
                    queryMusicContentByMusicId(musicId);
                }

                TipsMgr.getInstance().saveTip(TipType.mymusic_purchase_tip, null,
                        true);

                // The count is read from the local list before the new purchase is added, so one
                // is added to it before it is saved.
                int tempNum = mMyMusicLogic.getNumInList(NumType.purchasedSong, null);
                PersonalData.getInstance().saveString("key_purchased_song_num",
                        String.valueOf(tempNum + 1));

                if (mMusicContent.getRelation() == null) {
                    mMusicContent.setRelation(new UserContentRelation());
                }

                // 将歌曲状态设置为已购买
                mMusicContent.getRelation().setBoughtStatus(1);
                // 更新播放列表中的歌曲
                List<MusicContent> musicList = new ArrayList<MusicContent>();
                musicList.add(mMusicContent);
                mPlayerLogic.updateCurPlaylist(musicList);

                // The GA event records a cash purchase with the shown price when no voucher is
                // selected, and a voucher purchase otherwise.
                NamePair spAccount = mMusicContent.getSpAcountNamePair();
                String spId = "";
                if(spAccount != null){
                    spId = spAccount.getCode();
                }
                if (StringUtil.isNullOrEmpty(mServiceId)) {//cash
	                GATool.submitBuyMusic(mMusicContent.getMusicName(),
	                		AppTool.removeUnitFromPrice(mNewPriceTV.getText().toString()),
	                		spId, "buysong", 1L);
                }else{
                	GATool.submitBuyMusicByVoucher(mMusicContent.getMusicName());
                }

            } else {
                // Other errors show the server's message in a notice dialog. Kicked-out errors
                // show a toast and start the kicked-out handling.
                if (!isKickedoutErrorCode(commonOutput)) {
                    DialogUtil.showAlertDialog(PurchaseDetailActivity.this,
                            getString(R.string.gui_common_pagedialog_title_notice),
                            commonOutput.resultMessage, null,
                            getString(R.string.gui_common_pagedialog_btn_ok), null,
                            new OnDialogClickListenerWithGA(getGAEventPage(),"cancel") {
                                @Override
                                public void onClick(DialogInterface dialog, int witch) {
                                    dialog.dismiss();
                                }
                            },null);
                } else {
                    ToastUtil.showToast(commonOutput);
                    handleAccountKickedout(commonOutput);
                }
            }
        }
    }

    /**
     * Handles the gift result for both the direct request and the SSO gift. On success it saves
     * the security mode and time, adds the gifts tip, closes the page and sends a "gift" GA event.
     */
    private final class PresentMusicLogicUICallBack extends SimpleHostedLogicCallback implements
            Serializable {

        private static final long serialVersionUID = 599750260681317034L;

        private PresentMusicLogicUICallBack() {
        }

        @Override
        public void onResult(OutputBase output, Object... info) {
            CommonOutput commonOutput = (CommonOutput) output;
            hideProcessView();
            if (output.success) {
                ToastUtil.showToast(commonOutput);
                if (isNeverChecked) {
                    SecurityManagerTools.getInstance().saveSecurityMode(1);
                }
                SecurityManagerTools.getInstance().saveTime();
                TipsMgr.getInstance().saveTip(TipType.mymusic_mygift_purchased, null,
                        true);
                // finish() only schedules the activity to close, so mMusicContent and mNewPriceTV
                // can still be read in the lines below.
                PurchaseDetailActivity.this.finish();
                NamePair spAccount = mMusicContent.getSpAcountNamePair();
                String spId = "";
                if(spAccount != null){
                    spId = spAccount.getCode();
                }
                GATool.submitBuyMusic(mMusicContent.getMusicName(),
                		AppTool.removeUnitFromPrice(mNewPriceTV.getText().toString()),
                		spId, "gift", 1L);
            } else {
                if (!isKickedoutErrorCode(commonOutput)) {
                    DialogUtil.showAlertDialog(PurchaseDetailActivity.this,
                            getString(R.string.gui_common_pagedialog_title_notice),
                            commonOutput.resultMessage, null,
                            getString(R.string.gui_common_pagedialog_btn_ok), null,
                            new OnDialogClickListenerWithGA(getGAEventPage(),"cancel") {
                                @Override
                                public void onClick(DialogInterface dialog, int witch) {
                                    dialog.dismiss();
                                }
                            },null);
                } else {
                    ToastUtil.showToast(commonOutput);
                    handleAccountKickedout(commonOutput);
                }
            }
        }
    }

    /**
     * Loads the user's voucher packages in purchase mode. The first package whose first rule has
     * category "-1" is applied, and showSelectedVoucher sends the price query for it. If no
     * package matches, or the query fails, the price is queried with the current mServiceId
     * instead, so each path leads to one price request.
     */
    private void loadAvaliableVoucher(){
        Logger.d(TAG, "loadAvaliableVoucher");
        showProcessView();
        mSubscriptionLogic.queryMyVouchersPackages(
                new CommonInput(TAG, new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        CommonOutput comOutput = (CommonOutput) output;
                        boolean hasQueriedPrice = false;
                        hideProcessView();
                        if (comOutput.success && (info != null) && (info.length > 0)) {
                            List<UserOrderServiceInfo> voucherLists = (List<UserOrderServiceInfo>) info[0];
                            if (voucherLists != null) {
                                Iterator<UserOrderServiceInfo> iterator = voucherLists.iterator();
                                while (iterator.hasNext()) {
                                    UserOrderServiceInfo us = iterator.next();
                                    if (us != null && "-1"
                                            .equals(us.getUserOrderServiceRuleList().get(0)
                                                    .getCategoryID())) {
                                        // the first voucher of category "-1" is selected by default
                                        showSelectedVoucher(us.getMusicServiceInfo());
                                        hasQueriedPrice =  true;
                                        break;
                                    }
                                }
                            }
                        }

                        // This sends the price query when no voucher was applied, so the page
                        // always gets a server price after the voucher lookup.
                        if(!hasQueriedPrice) {
                            sendQueryChargePriceReq(QueryPriceType.purchase, mServiceId);
                        }
                    }
                }));

    }
}
