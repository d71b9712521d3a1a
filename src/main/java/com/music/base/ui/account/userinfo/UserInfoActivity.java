/*
 * Shows the signed-in user's account page (nickname, avatar, cover image, points, bound phone and
 * Facebook IDs, current subscription package) and handles avatar changes, account binding,
 * nickname editing and logout. Profile data comes from the account logic's cached UserInfo; when
 * none is cached, sendGetUserProfileReq fetches it and its callback renders again through
 * showUserProfile. An avatar change runs through onActivityResult: a picked or captured image is
 * handed to ShowGetPicUtil for cropping, the crop is written to rawPhotoFile, and its bytes are
 * uploaded. After a successful upload the image is saved to the static photo file, which showPhoto
 * reads on the next launch; initPhotoFile must run before showPhoto so that field is set.
 */
package com.music.base.ui.account.userinfo;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.image.ImageUtil;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.player.PlayerLogic;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musiclogic.tools.image.LocalImageLoader;
import com.huawei.musiclogic.tools.image.OnlineImageLoader;
import com.huawei.musiclogic.tools.path.PathMgr;
import com.huawei.musiclogic.tools.util.TimeUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.musicsdk.request.bean.UserInfo;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.huawei.softclient.common.audioplayer.utils.FileUtils;
import com.huawei.softclient.common.widget.RoundImageView;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.bind.BindPhoneNumActivity;
import com.music.base.ui.account.login.FacebookLoginActivity;
import com.music.base.ui.app.club.MusicClubActivity;
import com.music.base.ui.app.main.widget.SlidingMenuMgr;
import com.music.base.ui.app.welcome.WelcomeActivity;
import com.music.base.util.ActivityUtil;
import com.music.base.util.DialogUtil;
import com.music.base.util.KickedOutUtil;
import com.music.base.util.ShowGetPicUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.notification.MusicDownldNotification;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.smart.softclient.music.baseline.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class UserInfoActivity extends MusicBaseActivity {
    private final static String TAG = "UserInfoActivity";
    
    /**
     * Static, so the account logic is taken from LogicCenter once when the class loads and is
     * shared by every instance and by the static helpers.
     */
    private static AccountLogic mAccountLogic = (AccountLogic) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
    
    private static SubscriptionLogic mSubscriptionLogic = (SubscriptionLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.SubscripionLogic);
    
    private PlayerLogic mPlayerLogic = (PlayerLogic) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
    
    /**
     * Persistent avatar file, photo.png in the user head-picture directory; static, set by
     * initPhotoFile, read directly by getPhotoBitMap and through getPhoto by savePhoto.
     */
    private static File photo;
    
    private TextView nickNameTv;
    
    private RoundImageView userPhotoIv;
    
    private RelativeLayout mVipRelyout;
    
    private ImageView vipIconIv;
    
    private TextView vipDescTv;
    
    private TextView vipTimeDescTv;
    
    private TextView vipTimeInfoTv;
    
    private TextView accountMobileTv;
    
    private TextView facebookStatusTv;
    
    private View mMobileUnBindLay;
    
    private View mFacebookUnBindLay;
    
    private RelativeLayout mPhoneNumberLayout;
    
    private RelativeLayout mFacebookLayout;
    
    private TextView userPointsTv;
    
    /**
     * Bitmap decoded from rawPhotoFile by getBitMap; after a successful upload it is saved to
     * photo and shown, and it is recycled before logout.
     */
    private Bitmap mMyBitmap = null;
    
    /**
     * Bitmap decoded from the saved photo file by getPhotoBitMap; null when that file is missing
     * or cannot be decoded, which makes showPhoto fall back to a gender default.
     */
    private Bitmap mLocalPhotoBitmap = null;
    
    /**
     * Reset to null at the start of each getBitMap call, so a failed read leaves null rather than
     * stale bytes; getImageToView uploads it only when non-null.
     */
    private byte[] mContent;// 图片的内容数组
    
    /**
     * True when the profile lists an ID of type "13"; recomputed on every showUserProfile call.
     */
    private boolean hasFacebookNum;
    
    /**
     * Working file for the image being changed: taken from ShowGetPicUtil.getPhotoFile in the
     * gallery and camera branches, rewritten with the crop in getImageToView, and deleted after a
     * successful upload.
     */
    private File rawPhotoFile;
    
    private ImageView accountInfoBgView;
    
    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_userinfo_layout;
    }
    
    @Override
    protected void initData() {
    }
    
    @Override
    protected boolean isShowLeftLogo() {
        return true;
    }
    
    /**
     * Binds views and listeners, then sets the avatar; initPhotoFile must come before showPhoto
     * because getPhotoBitMap uses the static photo field directly instead of going through
     * getPhoto.
     */
    @Override
    protected void initViewAndEventListeners(View subView) {
        accountInfoBgView = (ImageView) subView.findViewById(R.id.my_account_info_cover_imgview);
        // Default cover shown before any profile is known; showUserProfile may later replace it
        // with the image from the profile's photo URL.
        LocalImageLoader.getInstance().displayImage(accountInfoBgView, R.drawable.my_account_bg);
        
        nickNameTv = (TextView) subView.findViewById(R.id.my_account_nickname_text);
        
        RelativeLayout photoLayout = (RelativeLayout) subView.findViewById(R.id.my_account_photo_bg);
        photoLayout.setOnClickListener(this);
        
        userPhotoIv = (RoundImageView) subView.findViewById(R.id.my_account_photo);
        userPhotoIv.setOnClickListener(this);
        
        ImageView editNameBtn = (ImageView) subView.findViewById(R.id.edit_img);
        editNameBtn.setOnClickListener(new SimpleOnClickListenerWithGA(getResources()
                .getString(R.string.gui_userinfo_pagefield_default_nickname_display), null));
        
        mVipRelyout = (RelativeLayout) subView.findViewById(R.id.vip_upgrade_lay);
        mVipRelyout.setOnClickListener(new SimpleOnClickListenerWithGA(getResources()
                .getString(R.string.gui_userinfo_pagefield_upgrade_to_vip), null));
        
        vipIconIv = (ImageView) subView.findViewById(R.id.vip_upgrade_icon);
        vipDescTv = (TextView) subView.findViewById(R.id.vip_upgrade_text);
        vipTimeDescTv = (TextView) subView.findViewById(R.id.vip_upgrade_time_desc);
        vipTimeInfoTv = (TextView) subView.findViewById(R.id.vip_upgrade_time_info);
        
        accountMobileTv = (TextView) subView.findViewById(R.id.current_login_account_txt);
        facebookStatusTv = (TextView) subView.findViewById(R.id.facebook_status_txt);
        
        mMobileUnBindLay = subView.findViewById(R.id.account_mobile_item_unbind_lay);
        mFacebookUnBindLay = subView.findViewById(R.id.account_facebook_unbind_lay);
        
        mPhoneNumberLayout = (RelativeLayout) subView.findViewById(R.id.music_account_info_lay);
        mFacebookLayout = (RelativeLayout) subView.findViewById(R.id.facebook_account_info_lay);
        
        userPointsTv = (TextView) subView.findViewById(R.id.points_value_tv);
        
        Button logoutBtn = (Button) subView.findViewById(R.id.login_out_btn);
        logoutBtn.setText(logoutBtn.getText().toString().toUpperCase());
        logoutBtn.setOnClickListener(new SimpleOnClickListenerWithGA(getResources()
                .getString(R.string.gui_userinfo_pagefield_logout), null));
        
        initPhotoFile();
        showPhoto();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Requests a fresh profile every time the page returns to the foreground; the callback
        // renders the profile again and refreshes the sliding menu.
        sendGetUserProfileReq();
    }
    
    /**
     * Picks the avatar in this order: the locally saved photo, then the female default when the
     * profile's sex equals GENDER_FEMALE, otherwise the male default (also used when there is no
     * profile or no sex). showUserProfile then runs and, when a profile exists, sets userPhotoIv
     * again from the profile's URL or its gender default.
     */
    private void showPhoto() {
        int maleDefaultRes = R.drawable.slidingmenu_header_default_male;
        
        getPhotoBitMap();
        
        if (null != mLocalPhotoBitmap) {
            Drawable drawable = new BitmapDrawable(ImageUtil.toRoundBitmap(mLocalPhotoBitmap));
            userPhotoIv.setImageDrawable(drawable);
        } else {
            UserInfo userInfo = mAccountLogic.getUserProfile();
            if (null == userInfo) {
                userPhotoIv.setImageResource(R.drawable.slidingmenu_header_default_male);
            } else {
                String gender =
                        (null == userInfo.getMusicUserInfo()) ? null : userInfo
                                .getMusicUserInfo().getSex();
                userPhotoIv.setImageResource(Constants.GENDER_FEMALE.equals(gender)
                        ? R.drawable.slidingmenu_header_default_female : maleDefaultRes);
            }
        }
        
        showUserProfile();
    }
    
    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_userinfo_pagetitle_my_account;
    }

    @Override
    protected String getGAEventPage() {
        return getTitleContentText();
    }

    @Override
    public boolean isFirstLevelActivity() {
        return true;
    }
    
    @Override
    protected void resumeData() {
        // Redraws the profile and package from cached logic data; a network request is sent only
        // when no profile is cached.
        super.resumeData();
        showUserProfile();
        showPackageInfo();
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Dispatches by view id; ids without a case are ignored.
        switch (v.getId()) {
            case R.id.my_account_photo_bg:
            case R.id.my_account_photo:
                doClickUserPhoto();
                break;
            case R.id.edit_img:
                doClickEditNickName();
                break;
            case R.id.vip_upgrade_lay:
                doClickMusicClub();
                break;
            case R.id.account_mobile_item_unbind_lay:
                doClickBindAccount();
                break;
            case R.id.account_facebook_unbind_lay:
                doClickBindFacebook();
                break;
            case R.id.login_out_btn:
                doClickLogout();
                break;
            case R.id.my_profile_lay:
                doClickMyProfile();
                break;
            default:
                break;
        }
    }
    
    private void doClickMyProfile() {
        Intent intent;
        intent = new Intent(this, MyProfileActivity.class);
        startActivity(intent);
    }
    
    private void doClickBindFacebook() {
        // When the configured notice is non-empty, it is shown first as a confirm dialog whose OK
        // button starts the same Facebook bind screen; with no notice the screen starts at once.
        // Both paths use BIND_REQUEST_CODE so that onActivityResult can refresh the profile
        // afterwards.
        String bindfacebookattention = ConfigMgr.getInstance().getString("bindfacebookattention");
        if (StringUtil.isNullOrEmpty(bindfacebookattention)) {
            Intent intent = new Intent(this, FacebookLoginActivity.class);
            intent.putExtra(Constants.KEY_IS_BIND_FB, true);
            startActivityForResult(intent, Constants.BIND_REQUEST_CODE);
        } else {
            DialogInterface.OnClickListener okClick = new OnDialogClickListenerWithGA(
                    getString(R.string.gui_userinfo_pagetitle_bindfacebook_bind), "ok") {
                @Override
                public void onClick(DialogInterface dialog, int witch) {
                    super.onClick(dialog, witch);
                    dialog.dismiss();
                    
                    Intent intent = new Intent(UserInfoActivity.this, FacebookLoginActivity.class);
                    intent.putExtra(Constants.KEY_IS_BIND_FB, true);
                    startActivityForResult(intent, Constants.BIND_REQUEST_CODE);
                }
            };
            
            DialogUtil.showAlertDialog(this,
                    getString(R.string.gui_common_pagedialog_title_notice), bindfacebookattention,
                    okClick, GABean.genDialogBtnGA(getGAEventPage(), null));
        }
    }
    
    private void doClickMusicClub() {
        Intent intent;
        intent = new Intent(this, MusicClubActivity.class);
        // Tells the club screen it was opened from here and is not a first-level page.
        intent.putExtra("is_not_first_level", true);
        startActivity(intent);
    }
    
    private void doClickBindAccount() {
        // Same flow as Facebook binding, except that pseudo-user logins also skip the notice and
        // go straight to BindPhoneNumActivity.
        String bindmobileattention = ConfigMgr.getInstance().getString("bindmobileattention");
        Logger.d(TAG, "bindmobileattention:" + bindmobileattention);
        
        if (StringUtil.isNullOrEmpty(bindmobileattention)
        /** 伪用户登录时不用提示 */
        || mAccountLogic.isLoginByPseudo()) {
            Intent intent = new Intent(this, BindPhoneNumActivity.class);
            startActivityForResult(intent, Constants.BIND_REQUEST_CODE);
        } else {
            DialogInterface.OnClickListener okClick = new OnDialogClickListenerWithGA(
                    getString(R.string.gui_userinfo_pagetitle_bindfacebook_bind), "ok") {
                @Override
                public void onClick(DialogInterface dialog, int witch) {
                    super.onClick(dialog, witch);
                    dialog.dismiss();
                    
                    Intent intent = new Intent(UserInfoActivity.this, BindPhoneNumActivity.class);
                    startActivityForResult(intent, Constants.BIND_REQUEST_CODE);
                }
            };
            DialogUtil.showAlertDialog(this,
                    getString(R.string.gui_common_pagedialog_title_notice), bindmobileattention,
                    okClick, GABean.genDialogBtnGA(getGAEventPage(), null));
        }
    }
    
    /**
     * Renders every profile field from the cached UserInfo; if none is cached it only sends a
     * request, and that request's success callback calls this method again.
     */
    private void showUserProfile() {
        UserInfo userProfile = mAccountLogic.getUserProfile();
        Logger.d(TAG, "userProfile = " + userProfile);
        
        if (null == userProfile) {
            // if profile is null, we need send a get request to server
            sendGetUserProfileReq();
        } else {
            String phoneNumStr = "";
            String faceBookStr = "";
            // get binding cellphone number and facebook number
            Vector<UserID> userIDs = userProfile.getUserIDs();
            if (null != userIDs && !userIDs.isEmpty()) {
                
                // Scans every user ID: type "0" fills the phone number and type "13" the Facebook
                // ID, and a later ID of the same type overwrites an earlier one. Example: IDs
                // ("0","5550100") and ("13","fb1") give phoneNumStr "5550100" and faceBookStr
                // "fb1".
                for (UserID userID : userIDs) {
                    if ("0".equals(userID.getType())) {
                        phoneNumStr = userID.getId();
                    } else if ("13".equals(userID.getType())) {
                        faceBookStr = userID.getId();
                    }
                }
            }
            
            boolean isLoginByFacebok = mAccountLogic.isLogin(IAccountLogic.LoginType.Facebook);
            String facebookName = mAccountLogic.getFacebookName();
            
            //Phone number
            boolean hasPhoneNum = !StringUtil.isNullOrEmpty(phoneNumStr);
            Logger.d(TAG, "hasPhoneNum = " + hasPhoneNum);
            // Three cases. A bound number is shown with the add-sign prefix and the bind entry is
            // hidden. With no number, isPLDTUser hides the whole row. Otherwise the row shows only
            // the bind entry. The first case leaves mPhoneNumberLayout's visibility as it was.
            if (hasPhoneNum) {
                accountMobileTv.setText(getResources().getString(
                        R.string.gui_userinfo_pagefield_userinfo_add_sign)
                        + phoneNumStr);
                accountMobileTv.setVisibility(View.VISIBLE);
                mMobileUnBindLay.setVisibility(View.GONE);
            }else if(mAccountLogic.isPLDTUser()){
                mPhoneNumberLayout.setVisibility(View.GONE);
            }else{
                mPhoneNumberLayout.setVisibility(View.VISIBLE);
                accountMobileTv.setVisibility(View.GONE);
                mMobileUnBindLay.setVisibility(View.VISIBLE);
            }

            mMobileUnBindLay.setOnClickListener(new SimpleOnClickListenerWithGA(getResources()
                    .getString(R.string.gui_userinfo_pagefield_phone_num), null));
            // Disables the bind entry once a number is bound, so clicks on it are no longer
            // delivered.
            mMobileUnBindLay.setEnabled(!hasPhoneNum);
            
            //Facebook display
            hasFacebookNum = !StringUtil.isNullOrEmpty(faceBookStr);
            Logger.d(TAG, "hasFacebookNum = " + hasFacebookNum);
            // A bound Facebook ID shows the bound text. With nothing bound, the row is hidden for
            // isPLDTUser users and for pseudo logins without a bound phone; any other unbound user
            // sees the bind entry.
            if (hasFacebookNum) {
                facebookStatusTv.setText(getString(R.string.gui_userinfo_pagefield_bound));
                facebookStatusTv.setVisibility(View.VISIBLE);
                facebookStatusTv.setOnClickListener(this);
                mFacebookUnBindLay.setVisibility(View.GONE);
            } else if(mAccountLogic.isPLDTUser() || (mAccountLogic.isLoginByPseudo()&&!mAccountLogic.isBindPhone())){
                mFacebookLayout.setVisibility(View.GONE);
            }else{
                mFacebookLayout.setVisibility(View.VISIBLE);
                facebookStatusTv.setVisibility(View.GONE);
                mFacebookUnBindLay.setVisibility(View.VISIBLE);
            }
            // PLDT用户隐藏facebook及手机号绑定项
            if(mAccountLogic.isPLDTUser()){
                // Runs after both row branches, so it also hides rows that show a bound number or
                // a bound Facebook ID.
                mFacebookLayout.setVisibility(View.GONE);
                mPhoneNumberLayout.setVisibility(View.GONE);
            }

            mFacebookUnBindLay.setOnClickListener(new SimpleOnClickListenerWithGA(getResources()
                    .getString(R.string.gui_userinfo_pagefield_facebook), null));
            mFacebookUnBindLay.setEnabled(!hasFacebookNum);
            
            String musicNickname = 
                    (null == userProfile.getMusicUserInfo()) 
                    ? null : userProfile.getMusicUserInfo().getNickName();
            // For an empty server nickname the Facebook name is used when logged in through
            // Facebook and that name is non-empty; otherwise the default placeholder string is
            // shown, which doClickEditNickName later treats as no nickname.
            if (StringUtil.isNullOrEmpty(musicNickname)) {
                //  如果是用facebook登陆，并且服务器的昵称为空，则默认显示为Facebook 用户名
                if (isLoginByFacebok) {
                    nickNameTv.setText(StringUtil.isNullOrEmpty(facebookName) ?
                            getString(R.string.gui_userinfo_pagefield_default_nickname_display) 
                            : facebookName);
                } else {
                    nickNameTv.setText(getString(R.string.gui_userinfo_pagefield_default_nickname_display));
                }
            } else {
                nickNameTv.setText(musicNickname);
            }
            
            String photoUrl = (null == userProfile.getMusicUserInfo()) ? null : userProfile
                    .getMusicUserInfo().getHeadFigureURL();
            
            String gender =
                    (null == userProfile.getMusicUserInfo()) ? null : userProfile.getMusicUserInfo()
                            .getSex();
            
            Logger.d(TAG, "photoUrl = " + photoUrl);
            // Without a photo URL both views get local images. With a URL, the avatar loads round
            // from it with the gender default as placeholder, and the cover loads the same URL
            // through UserInfoImageDisplayer, falling back to my_account_bg when loading fails or
            // is cancelled.
            if (StringUtil.isNullOrEmpty(photoUrl)) {
                LocalImageLoader.getInstance().displayImage(userPhotoIv,
                        Constants.GENDER_FEMALE.equals(gender)
                                ? R.drawable.slidingmenu_header_default_female
                                : R.drawable.slidingmenu_header_default_male);
                LocalImageLoader.getInstance().displayImage(accountInfoBgView, R.drawable.my_account_bg);
            } else {
                OnlineImageLoader.displayRoundImage(photoUrl, userPhotoIv,
                        Constants.GENDER_FEMALE.equals(gender)
                                ? R.drawable.slidingmenu_header_default_female
                                : R.drawable.slidingmenu_header_default_male);

                DisplayImageOptions.Builder builder = OnlineImageLoader
                        .getDefaultDisplayImageOptionsBuilder();
                builder.displayer(new UserInfoImageDisplayer(photoUrl));
                OnlineImageLoader.displayImage(photoUrl, accountInfoBgView, builder,
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason) {
                                LocalImageLoader.getInstance().displayImage(accountInfoBgView,
                                        R.drawable.my_account_bg);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                    Bitmap loadedImage) {
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                LocalImageLoader.getInstance().displayImage(accountInfoBgView,
                                        R.drawable.my_account_bg);
                            }
                        });
            }
            
            String userScore =
                    (null == userProfile.getMusicUserInfo()) ? null : userProfile
                            .getMusicUserInfo().getUserScore();
            
            // A null or empty score is shown as an empty string.
            userPointsTv.setText(StringUtil.isNullOrEmpty(userScore) ? "" : userScore);
        }
    }
    
    /**
     * Fills the VIP row from the current valid package. Without a package, the two texts come from
     * the config keys myaccount_nopackageattention1 and myaccount_nopackageattention2, each
     * falling back to its string resource when empty, and the time info is hidden.
     */
    private void showPackageInfo() {
        Logger.d(TAG, "showPackageInfo");
        UserOrderServiceInfo pkgInfo = mSubscriptionLogic.getCurrentValidPackage();
        String vipDesc;
        String vipTimeDesc;
        String vipTimeInfo;
        
        if (null == pkgInfo) {
            // no valid package info
            vipIconIv.setImageResource(R.drawable.icon_vip_unordered);
            
            String attention1 = ConfigMgr.getInstance().getString(
                    "myaccount_nopackageattention1");
            vipDesc = StringUtil.isNullOrEmpty(attention1) ? getString(R.string.gui_userinfo_pagefield_upgrade_to_vip)
                    : attention1;
            vipDescTv.setText(vipDesc);
            
            String attention2 = ConfigMgr.getInstance().getString(
                    "myaccount_nopackageattention2");
            vipTimeDesc = StringUtil.isNullOrEmpty(attention2) ? getString(R.string.gui_userinfo_pagefield_upgrade_to_vip_desc)
                    : attention2;
            vipTimeDescTv.setText(vipTimeDesc);
            vipTimeDescTv.setVisibility(View.VISIBLE);
            
            vipTimeInfoTv.setVisibility(View.GONE);
        } else {
            // With a package, the service name and the expiry label are set. If
            // isContractPackageValid is false, the label is hidden and the contract-expired string
            // replaces the formatted end time; otherwise the formatted end time is shown.
            vipIconIv.setImageResource(R.drawable.icon_vip_ordered);
            
            vipDesc = pkgInfo.getMusicServiceInfo().getServiceName();
            vipDescTv.setText(vipDesc);
            
            vipTimeDesc = getString(R.string.gui_userinfo_pagefield_vip_expired_on);
            vipTimeDescTv.setText(vipTimeDesc);
            
            boolean isContractPackageValid = mSubscriptionLogic.isContractPackageValid(pkgInfo);
            if (!isContractPackageValid) {
                vipTimeDescTv.setVisibility(View.GONE);
            } else {
                vipTimeDescTv.setVisibility(View.VISIBLE);
            }
            
            String expiredDate = pkgInfo.getEndTime();
            expiredDate = TimeUtil.formatExpiredTimeNoConvert(expiredDate);// 时间不需要转换
                                                                           // ，直接使用获取的数据
            if (!isContractPackageValid) {
                expiredDate =
                        getString(R.string.gui_userinfo_musicclub_pagefield_package_detail_contract_expired);
            }
            vipTimeInfo = expiredDate;
            vipTimeInfoTv.setText(vipTimeInfo);
            vipTimeInfoTv.setVisibility(View.VISIBLE);
        }
    }
    
    private void sendGetUserProfileReq() {
        // On success the callback redraws the profile and refreshes the sliding menu's account and
        // user views. On failure it shows a toast only for a kicked-out result, then always passes
        // the output to handleAccountKickedout.
        mAccountLogic.getUserProfile(new CommonInput(this.TAG,
                new SimpleHostedLogicCallback() {
            @Override
            public void onResult(OutputBase output, Object... info) {
                CommonOutput ow = (CommonOutput) output;
                
                if (output.success) {
                    showUserProfile();
                    SlidingMenuMgr.getInstance().refreshAccountLay();
                    SlidingMenuMgr.getInstance().refreshUserInfo();
                }else {
                    if (KickedOutUtil.isAccountKickedoutResult(ow)) {
                        ToastUtil.showToast(ow);
                    }
                    handleAccountKickedout(ow);
                }
            }
        }));
    }
    
    /**
     * Asks for confirmation. On OK it releases the bitmaps and the download notification, starts
     * WelcomeActivity and finishes all activities through ActivityUtil, and only then sends the
     * logout request with a null callback, so no logout result is handled here.
     */
    private void doClickLogout() {
        DialogInterface.OnClickListener okClick = new OnDialogClickListenerWithGA(
                getString(R.string.gui_userinfo_pagefield_logout_confirm_title),
                "ok") {

            @Override
            public void onClick(DialogInterface dialog, int witch) {
                super.onClick(dialog, witch);
                
                beforeLogOut();
                
                dialog.dismiss();
                
                Intent intent = new Intent(UserInfoActivity.this, WelcomeActivity.class);
                startActivity(intent);
                
                ActivityUtil.finishAll();
                
                // 执行注销
                mAccountLogic.logout(new CommonInput(TAG, null));
            }
        };
        DialogUtil.showAlertDialog(
                this,
                getString(R.string.gui_userinfo_pagefield_logout_confirm_title),
                getString(R.string.gui_userinfo_pagefield_logout_confirm_ccontent),
                okClick, GABean.genDialogBtnGA(getGAEventPage(), null));
    }
    
    private void beforeLogOut() {
        
        recycleBitmap(mMyBitmap);
        recycleBitmap(mLocalPhotoBitmap);
        
        MusicDownldNotification.getInstance().cancelDownldNotifi();
    }
    
    /**
     * Skips null bitmaps and bitmaps that are already recycled.
     */
    private void recycleBitmap(Bitmap bmp){
        if (null != bmp && !bmp.isRecycled()) {
            bmp.recycle();
		}
    }
    
    private void doClickUserPhoto() {
        DialogUtil.showGetPicDialog(this);
    }
    
    /**
     * Passes the shown nickname to the editor, but passes null when the text is the default
     * placeholder. Example: a view showing the placeholder sends null; one showing "abc" sends
     * "abc".
     */
    private void doClickEditNickName() {
        Intent intent = new Intent(this, EditNicknameActivity.class);
        
        String nicknameStr = nickNameTv.getText().toString();
        if (!StringUtil.isNullOrEmpty(nicknameStr)
                && getString(R.string.gui_userinfo_pagefield_default_nickname_display).equals(
                        nicknameStr)) {
            nicknameStr = null;
        }
        
        intent.putExtra("key_nickname", nicknameStr);
        startActivity(intent);
    }
    
    /**
     * Uploads the avatar bytes with their type string, and the result is always toasted. On
     * success the profile is redrawn, rawPhotoFile is read again into mMyBitmap, saved as the
     * persistent photo and shown round, and only then is rawPhotoFile deleted. If the re-read
     * yields no bitmap, nothing is saved and rawPhotoFile stays.
     */
    protected void sendUpdatePhotoRequest(String typeStr, byte[] content2) {
        mAccountLogic.updateUserPhoto(new CommonInput(TAG,
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        CommonOutput ow = (CommonOutput) output;
                        ToastUtil.showToast(ow);
                        if (output.success) {
                            Logger.d(TAG, "update photo success");
                            showUserProfile();
                            getBitMap(rawPhotoFile);
                            if (null != mMyBitmap) {
                                savePhoto(mMyBitmap);
                                Drawable drawable = new BitmapDrawable(
                                        ImageUtil.toRoundBitmap(mMyBitmap));
                                userPhotoIv.setImageDrawable(drawable);
                                
                                if (rawPhotoFile.exists() && !rawPhotoFile.delete()) {
                                    Logger.w(TAG, "onResult::rawPhotoFile.delete() false");
                                }
                            }
                            SlidingMenuMgr.getInstance().refreshAccountLay();
                        } else {
                            handleAccountKickedout(ow);
                        }
                    }
                }), typeStr, content2);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, "onActivityResult  resultCode:" + resultCode);
        
        // 当取消照片时不需要往下走
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                // Gallery result: an exception while resolving the picked image, such as from null
                // data or an empty cursor, is logged instead of crashing the screen.
                case 170:
                    try {
                        doGetPhotoSuccess(data);
                    } catch (Exception e) {
                        Logger.e(TAG, "doGetPhotoSuccess, exception occurs", e);
                    }
                    break;
                // 调用相机拍照
                case 171:
                    // Camera result: rawPhotoFile is always set, but the captured file is rotated
                    // and cropped only when external storage is available.
                    rawPhotoFile = ShowGetPicUtil.getPhotoFile();
                    // 存储卡可用
                    if (FileUtils.checkSDCardavailable()) {
                        ShowGetPicUtil.rotaingPic(rawPhotoFile);
                        ShowGetPicUtil.startPhotoZoom(this, Uri.fromFile(rawPhotoFile));
                    }
                    break;
                // 裁剪照片
                case 172:
                    // The crop result carries the bitmap in its extras; a null intent stops here.
                    if (data != null) {
                        getImageToView(data);
                    }
                    break;
                default:
                    break;
            }
        }
        
        // BIND_RESULT_CODE refreshes the profile from the server; BIND_RESULT_CODE_26301162
        // instead shows the message carried in the result intent in an error dialog.
        if ((requestCode == Constants.BIND_REQUEST_CODE)
                && (resultCode == Constants.BIND_RESULT_CODE)) {
            Logger.i(TAG, "onActivityResult, refresh userProfile");
            sendGetUserProfileReq();
        }
        if ((requestCode == Constants.BIND_REQUEST_CODE)
                && (resultCode == Constants.BIND_RESULT_CODE_26301162)) {
            String msg = data.getStringExtra(Constants.BIND_RESULT_CODE_MSG_KEY);
            showBindSubscriptionErrorDialog(msg);
        }
        
        // super is called last, after this class's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }
    

    
    /**
     * Takes the title from the config key bindfailed1150_title and falls back to a string resource
     * when it is empty; the dialog has only an OK button, with no listener.
     */
    private void showBindSubscriptionErrorDialog(String msg) {
        String title = ConfigMgr.getInstance().getString("bindfailed1150_title");
        if (StringUtil.isNullOrEmpty(title)) {
            title = getString(R.string.gui_bind_subscription_err_title);
        }
        DialogUtil.showAlertDialog(
                this, 
                title, 
                msg, 
                null,
                getString(R.string.gui_common_pagedialog_btn_ok), 
                null,
                null,
                GABean.genDialogBtnGA(getGAEventPage(), null));
    }
    
    /**
     * Resolves the picked URI to a file path through the MediaStore DATA column and crops that
     * file; if the path is empty the original URI is cropped instead. rawPhotoFile is set first so
     * the crop result can be written there, and the cursor is closed in finally even when reading
     * the column throws.
     */
    private void doGetPhotoSuccess(Intent data) {
        rawPhotoFile = ShowGetPicUtil.getPhotoFile();
        Uri uri = data.getData();
        Logger.d(TAG, "IMAGE_REQUEST_CODE, E, photofile = " + rawPhotoFile + ", uri = "
                + uri.getPath());
        
        String[] pojo = {
            MediaStore.Images.Media.DATA
        };
        CursorLoader cursorLoader = new CursorLoader(this, uri, pojo, null, null, null);
        Cursor cursor = cursorLoader.loadInBackground();
        String picPath;
        try {
            cursor.moveToFirst();
            picPath = cursor.getString(cursor.getColumnIndex(pojo[0]));
        } finally {
            cursor.close();
        }
        if (!StringUtil.isNullOrEmpty(picPath)) {
            File file = new File(picPath);
            uri = Uri.fromFile(file);
        }
        ShowGetPicUtil.startPhotoZoom(this, uri);
    }
    
    /**
     * Writes the cropped bitmap from the "data" extra to a fresh rawPhotoFile as PNG, reads the
     * file back as bytes and uploads them as "png". A missing extra returns before any file is
     * touched, and a failed read leaves mContent null, which skips the upload.
     */
    private void getImageToView(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap cphoto = extras.getParcelable("data");
            if (null == cphoto) {
                return;
            }
            // Deletes and recreates the file so the write starts from an empty file; errors here
            // are only logged and the write is still attempted.
            if (rawPhotoFile.exists() && !rawPhotoFile.delete()) {
                Logger.w(TAG, "getImageToView::rawPhotoFile.delete() false");
            }
            try {
                if (!rawPhotoFile.createNewFile()) {
                    Logger.w(TAG, "getImageToView::rawPhotoFile.createNewFile() already exists");
                }
            } catch (Exception e) {
                Logger.i(TAG, e.toString());
            }
            
            FileOutputStream stream = null;
            
            try {
                stream = new FileOutputStream(rawPhotoFile);
                // Android ignores the quality value for PNG, so the written file is lossless.
                cphoto.compress(Bitmap.CompressFormat.PNG, 75, stream);// 把数据写入文件
            } catch (FileNotFoundException e) {
                Logger.i(TAG, e.toString());
            } finally {
                try {
                    if (stream != null) {
                        stream.close();
                    }
                } catch (IOException e) {
                    Logger.e(TAG, e.toString());
                }
            }
            ImageUtil.toRoundBitmap(cphoto);
            
            getBitMap(rawPhotoFile);// 以流的形式读取头像内容
            
            if (null != mContent) {
                sendUpdatePhotoRequest("png", mContent); // 修改用户的头像
            }
        }
    }
    
    /**
     * Sets both mContent and mMyBitmap from the file; any read error is logged and leaves both
     * null, because decoding null bytes returns null.
     */
    private void getBitMap(File file) {
        ContentResolver resolver = getContentResolver();
        mContent = null;
        
        try {
            Uri url = Uri.fromFile(file);
            // The file URI is converted to a string and parsed again before the content resolver
            // opens it.
            mContent = readStream(resolver.openInputStream(Uri.parse(url.toString())));
        } catch (FileNotFoundException e) {
            Logger.i(TAG, e.toString());
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
        mMyBitmap = getPicFromBytes(mContent, null);
    }
    
    /**
     * Copies the whole stream into memory in chunks of up to 1024 bytes until read returns -1,
     * then closes both streams. Example: a 2500-byte file may arrive as 1024, 1024 and 452 bytes
     * and is returned as one 2500-byte array.
     */
    public static byte[] readStream(InputStream inStream) throws Exception {
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        byte[] data = outStream.toByteArray();
        outStream.close();
        inStream.close();
        return data;
        
    }
    
    /**
     * Returns null for null bytes; otherwise decodes with RGB_565, which uses 2 bytes per pixel
     * instead of the 4 of ARGB_8888 and has no alpha channel. decodeByteArray also returns null
     * for data it cannot decode.
     */
    public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
        Bitmap bitmap = null;
        if (bytes != null) {
            
            opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            Logger.i(TAG, "opts.inSampleSize = " + opts.inSampleSize);
            
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
        }
        return bitmap;
    }
    
    /**
     * Synchronized so that concurrent calls, including those from getPhoto, do not interleave. It
     * creates the directory when missing but only builds the File object, not the file itself.
     */
    public synchronized static void initPhotoFile() {
        String headPath = PathMgr.getInstance().getUserHeadPicPath();
        Logger.i(TAG, "headPath = " + headPath);
        FileUtil.makeDirsIfNotExist(headPath);
        photo = new File(headPath, "photo.png");
    }
    
    /**
     * Returns the shared photo file, building it first when the field is still null.
     */
    public static File getPhoto() {
        if (photo == null) {
            initPhotoFile();
        }
        return photo;
    }
    
    /**
     * Replaces the persistent avatar by deleting any existing file, recreating it and writing the
     * bitmap as PNG; failures are only logged, so the file can end up empty or missing.
     */
    private void savePhoto(Bitmap bitmap) {
        if (getPhoto().exists() && !getPhoto().delete()) {
            Logger.w(TAG, "savePhoto::UserInfoActivity.getPhoto().delete() false");
        }
        try {
            if (!getPhoto().createNewFile()) {
                Logger.w(TAG, "savePhoto::UserInfoActivity.getPhoto().createNewFile() already exists");
            }
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
        
        FileOutputStream stream = null;
        
        try {
            stream = new FileOutputStream(getPhoto());
            bitmap.compress(Bitmap.CompressFormat.PNG, 75, stream);// 把数据写入文件
        } catch (FileNotFoundException e) {
            Logger.i(TAG, e.toString());
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                Logger.e(TAG, e.toString());
            }
        }
    }
    
    /**
     * Reads the persistent avatar into mLocalPhotoBitmap; a missing file, as before the first
     * upload, is logged and leaves the bitmap null.
     */
    private void getPhotoBitMap() {
        ContentResolver resolver = getContentResolver();
        byte[] pContent = null;
        
        try {
            Uri url = Uri.fromFile(photo);
            pContent = readStream(resolver.openInputStream(Uri.parse(url.toString())));
        } catch (FileNotFoundException e) {
            Logger.i(TAG, e.toString());
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
        mLocalPhotoBitmap = getPicFromBytes(pContent, null);
    }
    
    /**
     * Intent keys, gender codes and request and result codes used by this screen's intents and
     * results.
     */
    public interface Constants {
        String KEY_IS_BIND_FB = "key_is_to_bind";
        
        /**
         * Compared with the profile's sex value; any value other than GENDER_FEMALE, null
         * included, gets the male default on this screen.
         */
        String GENDER_MALE = "1";
        
        String GENDER_FEMALE = "2";
        
        /**
         * Request code for both bind screens; onActivityResult pairs it with one of the two result
         * codes below.
         */
        int BIND_REQUEST_CODE = 0x00012001;
        
        int BIND_RESULT_CODE = 0x00012002;
        
        int BIND_RESULT_CODE_26301162 = 0x00012003;
        
        String BIND_RESULT_CODE_MSG_KEY = "bind_result_code_msg_key";
    }

}
