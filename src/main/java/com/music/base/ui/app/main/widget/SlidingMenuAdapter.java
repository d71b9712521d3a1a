/*
 * Adapter that fills the sliding navigation menu. For each row, getView asks SlidingMenus for the
 * row view and tells it whether the row is the selected one. It then reads the row's MenuItem and
 * sets that entry's live state: the login header, the ad flag, the tip markers and the voucher and
 * cart badges. The account and subscription logic objects are fetched from LogicCenter when the
 * adapter is built. The menu set and the selected index are held here, and each setter calls
 * notifyDataSetChanged so the list redraws. Until setSlidingMenus is called the count is 0 and
 * getView returns null.
 */
package com.music.base.ui.app.main.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ambp.ability.image.ImageUtil;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.network.NetworkUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.image.OnlineImageLoader;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musicsdk.ability.runtime.PersonalData;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.musicsdk.request.bean.UserInfo;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.music.base.ui.account.userinfo.UserInfoActivity;
import com.smart.softclient.music.baseline.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Vector;

public class SlidingMenuAdapter extends BaseAdapter {
    private static final String TAG = "SlidingMenuAdapter";

    /**
     * Fetched once, when the adapter is built. initUserInfoView and initMyMusicView read login
     * state from it on every bind, so a login change shows only after the list redraws.
     */
    IAccountLogic mAccountLogic =
            (IAccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);

    private Context mContext;

    private SlidingMenus mMenus;

    /**
     * Defaults to 0, so the first row is drawn as selected until setSelectedIndex is called.
     * getView compares it with each position.
     */
    private int mSelectedIndex;

    private SubscriptionLogic mSubscriptionLogic =
            (SubscriptionLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.SubscripionLogic);


    public SlidingMenuAdapter(Context ctx) {
        mContext = ctx;
    }

    /**
     * Redraws all rows so the old row loses its highlight and the new one gains it. There is no
     * range check: an index outside 0..getCount()-1 simply leaves no row highlighted.
     */
    public void setSelectedIndex(int index) {
        this.mSelectedIndex = index;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    @Override
    public int getCount() {
        return mMenus == null ? 0 : mMenus.getMenuSize();
    }

    public void setSlidingMenus(SlidingMenus menus) {
        mMenus = menus;
        notifyDataSetChanged();
    }

    /**
     * Every row reports a null item and id 0. Callers must work from the position, which getView
     * passes straight to SlidingMenus.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View view = null;
        if (null == mMenus) {
            return view;
        }
        // getMenuView may recycle convertView, which can still hold another row's state. For this
        // reason the init methods below set a visibility in both branches where they find their
        // views.
        view = mMenus.getMenuView(convertView, pos, pos == mSelectedIndex);

        SlidingMenus.MenuItem menuItem = mMenus.getMenu(pos).getMenuItem();
        // A row whose item is null keeps the view exactly as getMenuView built it. The same holds
        // for an item not listed in the switch.
        if (menuItem == null)
            return view;

        switch (menuItem) {
            case UserInfoActivity:
                initUserInfoView(view);
                break;
            case RadioActivity:
                initRadioView(view);
                break;
            case MyMusicActivity:
                initMyMusicView(view);
                break;
            case MyVouchersActivity:
                initMyVouchersView(view);
                break;
            case CartActivity:
                initCartView(view);
                break;
            case SettingActivity:
                initSettingView(view);
                break;

            default:
                break;
        }

        return view;
    }


    /**
     * Logged out, only the unlogin layout is shown. Logged in, the avatar, display name and
     * package line are filled in. The gender code "2" picks the female default picture; anything
     * else, including null, picks the male one.
     */
    void initUserInfoView(View view) {
        Logger.d(TAG, "initUserInfoView");
        boolean isLogined = mAccountLogic.isLogin();
        View loginView = view.findViewById(R.id.login_account_lay);
        View unLoginView = view.findViewById(R.id.unlogin_account_lay);
        TextView funcName = (TextView) view.findViewById(R.id.nav_account_nick_name);
        ImageView headIcon = (ImageView) view.findViewById(R.id.headimage);
        TextView packageTxt = (TextView) view.findViewById(R.id.nav_account_package_name);
        if (!isLogined) {
            loginView.setVisibility(View.GONE);
            unLoginView.setVisibility(View.VISIBLE);
        } else {
            loginView.setVisibility(View.VISIBLE);
            unLoginView.setVisibility(View.GONE);

            UserInfo userInfo = mAccountLogic.getUserProfile();
            String photoUrl =
                    (userInfo != null && userInfo.getMusicUserInfo() != null) ?
                            userInfo.getMusicUserInfo().getHeadFigureURL() : null;
            String gender =
                    (userInfo != null && userInfo.getMusicUserInfo() != null) ?
                            userInfo.getMusicUserInfo().getSex() : null;
            if (!StringUtil.isNullOrEmpty(photoUrl)) {
                // The default picture is set first as a placeholder. The online branch replaces it
                // only once the remote image is loaded.
                headIcon.setImageResource(Constants.GENDER_FEMALE.equals(gender) ? R.drawable.slidingmenu_header_default_female
                        : R.drawable.slidingmenu_header_default_male);
                if (NetworkUtil.isOnline(mContext)) {
                    OnlineImageLoader.displayRoundImage(photoUrl, headIcon, Constants.GENDER_FEMALE.equals(gender) ? R.drawable.slidingmenu_header_default_female
                            : R.drawable.slidingmenu_header_default_male);
                } else {
                    // Offline: fall back to the locally stored head photo
                    ContentResolver cr = mContext.getContentResolver();
                    File photo = UserInfoActivity.getPhoto();
                    if (photo.exists()) {
                        byte[] imgBytes = null;
                        try {
                            imgBytes = UserInfoActivity.readStream(cr.openInputStream(Uri.parse(Uri.fromFile(photo).toString())));
                        } catch (FileNotFoundException e) {
                            Logger.e(TAG, e.toString());
                        } catch (Exception e) {
                            Logger.e(TAG, e.toString());
                        }
                        Bitmap myAnotherBitMap = UserInfoActivity.getPicFromBytes(imgBytes, null);
                        if (myAnotherBitMap != null) {
                            Bitmap roundedBitmap = ImageUtil.toRoundBitmap(myAnotherBitMap);
                            headIcon.setImageBitmap(roundedBitmap);
                        } else {
                            headIcon.setImageResource(Constants.GENDER_FEMALE.equals(gender) ? R.drawable.slidingmenu_header_default_female
                                    : R.drawable.slidingmenu_header_default_male);
                        }
                    } else {
                        headIcon.setImageResource(Constants.GENDER_FEMALE.equals(gender) ? R.drawable.slidingmenu_header_default_female
                                : R.drawable.slidingmenu_header_default_male);
                    }

                }
            } else {
                headIcon.setImageResource(Constants.GENDER_FEMALE.equals(gender) ? R.drawable.slidingmenu_header_default_female
                        : R.drawable.slidingmenu_header_default_male);
            }
            headIcon.setSelected(true);
            // Stays empty unless an id of type "0" exists. If several exist, the last one in the
            // vector wins. For example, ids ("0","111"), ("1","x"), ("0","222") give "222".
            String phoneNum = "";
            String nickName;
            if (userInfo != null) {
                Vector<UserID> userIDs = userInfo.getUserIDs();
                if (userIDs != null && !userIDs.isEmpty()) {
                    for (UserID userID:userIDs) {
                        if ("0".equals(userID.getType())) {
                            phoneNum = userID.getId();
                        }
                    }
                }
            }
            nickName =
                    (userInfo != null && userInfo.getMusicUserInfo() != null) ?
                            userInfo.getMusicUserInfo().getNickName() : null;
            String facebookName = mAccountLogic.getFacebookName();
            Logger.d(TAG, "nickName:" + nickName);
            // Name precedence: a non-empty nickname comes first. Failing that, a phone-number
            // login shows the add_sign string followed by phoneNum; that is the prefix alone when
            // no type "0" id was found. Otherwise the Facebook name is shown, or an empty string.
            if (StringUtil.isNullOrEmpty(nickName)) {
                if (mAccountLogic.isLogin(IAccountLogic.LoginType.PhoneNumber)) {
                    funcName.setText((mContext.getResources().getString(R.string.gui_slidingmain_pagefield_account_add_sign)) + phoneNum);
                } else {
                    funcName.setText(StringUtil.isNullOrEmpty(facebookName) ? "" : facebookName);
                }
            } else {
                funcName.setText(nickName);
            }

            // A current valid package shows its service name. Otherwise the configured
            // "navigation_page_nosubscribetips" text is shown, falling back to the bundled no-vip
            // string when the config value is null or empty.
            UserOrderServiceInfo validPackage = mSubscriptionLogic.getCurrentValidPackage();
            if (validPackage != null) {
                String vipDesc = validPackage.getMusicServiceInfo().getServiceName();
                packageTxt.setText(vipDesc);
            } else {
                String noVipDesc = ConfigMgr.getInstance().getString("navigation_page_nosubscribetips");
                if (StringUtil.isNullOrEmpty(noVipDesc)) {
                    noVipDesc = mContext.getString(R.string.gui_slidingmain_pagefield_account_no_vip);
                }
                packageTxt.setText(noVipDesc);
            }
        }
    }

    /**
     * The ad flag is visible only when the config value "issupportadradio" equals "1". Because the
     * comparison is made on the constant, a missing (null) value simply hides the flag.
     */
    private void initRadioView(View view) {
        String issupportadradio = ConfigMgr.getInstance().getString("issupportadradio");
        ImageView adFlag = (ImageView) view.findViewById(R.id.ad_flag);

        if (Constants.IS_SUPPORT_ADRADIO.equals(issupportadradio)) {
            adFlag.setVisibility(View.VISIBLE);
        } else {
            adFlag.setVisibility(View.GONE);
        }

    }

    /**
     * The tip is shown only when all three hold: the row has a mymusic_tip view, the user is
     * logged in, and TipsMgr reports the tip as pending. A row without that view is left
     * untouched.
     */
    private void initMyMusicView(View view) {
        boolean isShowTip = TipsMgr.getInstance().getTip(TipsMgr.TipType.mymusic_tip, null);
        View mymusicTipView = view.findViewById(R.id.mymusic_tip);
        if (mymusicTipView != null && mAccountLogic.isLogin() && isShowTip) {
            mymusicTipView.setVisibility(View.VISIBLE);
        } else if (mymusicTipView != null) {
            mymusicTipView.setVisibility(View.GONE);
        }
    }

    /**
     * The badge shows the stored string as-is when it is non-empty and not "0". For example, "3"
     * shows a badge reading 3, while "0", "" or null hides it. The check is a string comparison,
     * not a number parse.
     */
    private void initMyVouchersView(View convertView) {
        View voucherNumberBg = convertView.findViewById(R.id.voucher_number_bg);
        TextView voucherNumber = (TextView) convertView.findViewById(R.id.voucher_number);
        String recordNumber = PersonalData.getInstance().getString("key_my_voucher_num");

        if (!(StringUtil.isNullOrEmpty(recordNumber) || Constants.NUM_DEFAULT.equals(recordNumber))) {
            voucherNumberBg.setVisibility(View.VISIBLE);
            voucherNumber.setText(recordNumber);
        } else {
            voucherNumberBg.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same show-or-hide rule as the voucher badge, keyed on the stored cart count.
     */
    private void initCartView(View view) {
        View cartNumberBg = view.findViewById(R.id.cart_number_bg);
        TextView cartNumber = (TextView) view.findViewById(R.id.cart_number);
        String recordNumber = PersonalData.getInstance().getString("key_add_to_car_number");
        if (!(StringUtil.isNullOrEmpty(recordNumber) || Constants.NUM_DEFAULT.equals(recordNumber))) {
            cartNumberBg.setVisibility(View.VISIBLE);
            cartNumber.setText(recordNumber);
        } else {
            cartNumberBg.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the my-music tip, this one ignores login state. It depends only on the view existing
     * and on TipsMgr reporting setting_tip as pending.
     */
    private void initSettingView(View view) {
        boolean isShowTip = TipsMgr.getInstance().getTip(TipsMgr.TipType.setting_tip, null);

        View settingTipView = view.findViewById(R.id.setting_tip);
        if (settingTipView != null && isShowTip) {
            settingTipView.setVisibility(View.VISIBLE);
        } else if (settingTipView != null) {
            settingTipView.setVisibility(View.GONE);
        }
    }

    /**
     * String codes compared against config, profile and stored values. Each comparison is written
     * as constant.equals(value), so a null value fails the match instead of throwing.
     */
    public interface Constants {
        String IS_SUPPORT_ADRADIO = "1";

        String PACKAGE_STYLE_CREDIT = "2";

        String PACKAGE_STYLE_VOUCHER = "3";

        String NUM_DEFAULT = "0";

        public static final String GENDER_MALE = "1";

        public static final String GENDER_FEMALE = "2";
    }
}
