/*
 * Shows and edits the user's profile: nickname, gender, birthday, email, signature, promotion
 * opt-in and head photo. View setup first resolves the local head-photo file and shows either that
 * bitmap or a gender-based default. It then fills the form from the profile cached by the account
 * logic, and requests the profile from the server when it is absent. Saving validates the input,
 * compares the form with the cached profile, and either finishes at once when nothing changed or
 * sends an update. A new photo goes through pick, crop, upload and local save, and birthdays are
 * held internally as yyyyMMdd strings in tempBirthday.
 */
package com.music.base.ui.account.userinfo;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.huawei.ambp.ability.image.ImageUtil;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.tools.image.LocalImageLoader;
import com.huawei.musiclogic.tools.image.OnlineImageLoader;
import com.huawei.musiclogic.tools.path.PathMgr;
import com.huawei.musicsdk.request.bean.MusicUserInfo;
import com.huawei.musicsdk.request.bean.UserInfo;
import com.huawei.softclient.common.audioplayer.utils.FileUtils;
import com.huawei.softclient.common.widget.RoundImageView;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.main.widget.SlidingMenuMgr;
import com.music.base.util.DialogUtil;
import com.music.base.util.KickedOutUtil;
import com.music.base.util.ShowGetPicUtil;
import com.music.base.util.ToastUtil;
import com.smart.softclient.music.baseline.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyProfileActivity extends MusicBaseActivity {
    /**
     * The birthday bounds keep the first eight characters of the server value, the yyyyMMdd part
     * that the date dialog parses. Gender and promotion codes are the string values exchanged with
     * the profile model, and the length limits are checked against trimmed input before saving.
     */
    public interface Constants {
        int BIRTH_START = 0;

        int BIRTH_END = 8;

        int NICKNAME_MAX_LENGTH = 50;

        int SIGNATURE_MAX_LENGTH = 500;

        String GENDER_MALE = "1";

        String GENDER_FEMALE = "2";

        String ACCEPT_PROMOTION = "1";

        String NOT_ACCEPT_PROMOTION = "0";
    }

    private static final String TAG = "MyProfileActivity";

    /**
     * Holds the bitmap decoded from the locally saved head photo. It is null when the file is
     * missing or unreadable, which makes showPhoto fall back to a default icon.
     */
    private Bitmap mLocalPhotoBitmap = null;

    /**
     * Holds the bitmap decoded from the cropped photo in rawPhotoFile; getBitMap fills it and a
     * successful upload saves it to the local head-photo file.
     */
    private Bitmap mMyBitmap = null;

    private RoundImageView accountPhotoIV;

    private EditText nickNameET;

    private EditText birthET;

    private RadioButton maleRd;

    private RadioButton femaleRd;

    private EditText emailET;

    private EditText statusET;

    private CheckBox promotionCB;

    /**
     * Static, so it is resolved once when the class loads and shared by every instance; every
     * profile read and update in this activity goes through it.
     */
    private static AccountLogic mAccountLogic = (AccountLogic) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.AccountLogic);

    /**
     * Points to photo.png in the user head-picture directory. It is static so getPhoto can reach
     * it without an activity, and getPhoto creates it lazily when it is still null.
     */
    private static File photo;

    /**
     * The working file taken from ShowGetPicUtil. The cropped PNG is written here, read back for
     * upload, and deleted after a successful upload and local save.
     */
    private File rawPhotoFile;

    /**
     * Id of the managed birthday dialog, shared by showDialog, onCreateDialog and removeDialog.
     */
    private static final int DATE_DIALOG = 0;

    /**
     * Bytes of the cropped PNG read back from rawPhotoFile; when reading fails it stays null and
     * no upload is sent.
     */
    private byte[] mContent;

    private Calendar calendar = null;

    private DatePickerDialog dialog = null;

    /**
     * The server birthday cut to eight characters. When it is non-empty, the date dialog opens on
     * that date instead of today.
     */
    private String accountBirth = null;

    /**
     * The birthday being edited, as yyyyMMdd. It is set from the profile, from the date picker, or
     * from the displayed text after a cancel, and doSaveProfile sends it instead of the field
     * text.
     */
    protected String tempBirthday;

    /**
     * Set by the dialog's cancel listener so that the dismiss listener, which runs after it, can
     * tell a cancel apart from a date being set.
     */
    protected boolean isClickCancel = false;

    /**
     * The gender code that is compared and sent on save; both the radio group listener and
     * showUserProfile keep it in step with the checked button.
     */
    private String sex = null;

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_profile;
    }

    @Override
    protected boolean isShowBottomView() {
        return false;
    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_userinfo_myprofile_pagetitle_myprofile;
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();

        // 返回时隐藏软件键盘
        hideSoftInputFromWindow();
    }

    /**
     * initPhotoFile must run before showPhoto, because getPhotoBitMap opens the static photo file
     * that initPhotoFile assigns.
     */
    @Override
    protected void initViewAndEventListeners(View subView) {
        accountPhotoIV = (RoundImageView) subView.findViewById(R.id.myprofile_photo);
        accountPhotoIV.setFocusable(true);
        accountPhotoIV.setFocusableInTouchMode(true);

        View editPhotoBg = subView.findViewById(R.id.myprofile_edit_photo_bg);
        editPhotoBg.setOnClickListener(this);

        nickNameET = (EditText) subView.findViewById(R.id.edit_account_nickname);
        // Init sex radio
        RadioGroup genderGp = (RadioGroup) findViewById(R.id.edit_account_gender_radiogroup);
        maleRd = (RadioButton) subView.findViewById(R.id.gender_radio_male);
        femaleRd = (RadioButton) subView.findViewById(R.id.gender_radio_female);

        birthET = (EditText) subView.findViewById(R.id.myprofile_edit_brith);
        birthET.setOnClickListener(this);

        emailET = (EditText) subView.findViewById(R.id.myprofile_edit_email);
        statusET = (EditText) subView.findViewById(R.id.edit_signature);

        promotionCB = (CheckBox) subView.findViewById(R.id.agree_promotion_checkbox);

        TextView promotionTV = (TextView) subView.findViewById(R.id.agree_promotion_text);
        promotionTV.setOnClickListener(this);

        Button saveBtn = (Button) subView.findViewById(R.id.edit_account_savebtn);
        saveBtn.setOnClickListener(this);

        nickNameET.setOnFocusChangeListener(mOnFocusChangeListener);
        birthET.setOnFocusChangeListener(mOnFocusChangeListener);
        emailET.setOnFocusChangeListener(mOnFocusChangeListener);
        statusET.setOnFocusChangeListener(mOnFocusChangeListener);

        // Checking a radio button from code, as showUserProfile and onClick do, also fires this
        // listener; any id other than the two gender buttons leaves sex unchanged.
        genderGp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Logger.d(TAG, "initViewAndEventListeners onCheckedChanged");
                if (checkedId == R.id.gender_radio_female) {
                    Logger.d(TAG, "initViewAndEventListeners onCheckedChanged gender_female");
                    sex = Constants.GENDER_FEMALE;
                } else if (checkedId == R.id.gender_radio_male) {
                    Logger.d(TAG, "initViewAndEventListeners onCheckedChanged gender_male");
                    sex = Constants.GENDER_MALE;
                }
            }
        });

        initPhotoFile();
        showPhoto();
    }

    /**
     * Shared by the four text fields. On focus, the nickname, email and signature fields move
     * their cursor to the end, and on blur back to the start; the birthday field gets only the
     * hint handling at the bottom.
     */
    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.edit_account_nickname:
                    if (hasFocus) {
                        // The Handler binds to the looper of the thread that creates it, so the
                        // cursor move runs 50 ms later on the UI thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                nickNameET.setSelection(nickNameET.getText().length());
                            }
                        }, 50);
                    } else {
                        nickNameET.setSelection(0);
                    }
                    break;
                case R.id.myprofile_edit_email:
                    if (hasFocus) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                emailET.setSelection(emailET.getText().length());
                            }
                        }, 50);
                    } else {
                        emailET.setSelection(0);
                    }
                    break;

                case R.id.edit_signature:
                    if (hasFocus) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                statusET.setSelection(statusET.getText().length());
                            }
                        }, 50);
                    } else {
                        statusET.setSelection(0);
                    }
                    break;
                default:
                    break;
            }
            // Hides the hint while the field is focused. The hint is stored in the view's tag on
            // focus and read back from the tag on blur, so a blur relies on an earlier focus
            // having set the tag.
            EditText textView = (EditText) v;
            if (hasFocus) {
                String hint = textView.getHint().toString();
                textView.setTag(hint);
                textView.setHint("");
            } else {
                String hint = textView.getTag().toString();
                textView.setHint(hint);
            }
        }
    };

    /**
     * Prefers the rounded local photo. Otherwise it shows the female default when the cached sex
     * is "2", and the male default in every other case, including when there is no profile. It
     * then always calls showUserProfile, which can load a different image from the profile's photo
     * URL.
     */
    private void showPhoto() {
        int defaultMaleIcon = R.drawable.slidingmenu_header_default_male;
        getPhotoBitMap();
        if (mLocalPhotoBitmap != null) {
            Drawable drawable = new BitmapDrawable(ImageUtil.toRoundBitmap(mLocalPhotoBitmap));
            accountPhotoIV.setImageDrawable(drawable);
        } else {
            UserInfo userInfo = mAccountLogic.getUserProfile();
            if (userInfo == null) {
                accountPhotoIV.setImageResource(defaultMaleIcon);
            } else {
                String s = null;
                if (userInfo.getMusicUserInfo() != null) {
                    s = userInfo.getMusicUserInfo().getSex();
                }
                accountPhotoIV.setImageResource(Constants.GENDER_FEMALE.equals(s)
                        ? R.drawable.slidingmenu_header_default_female : defaultMaleIcon);
            }
        }

        showUserProfile();
    }

    /**
     * Any failure, including a missing file, is only logged; pContent then stays null and
     * mLocalPhotoBitmap becomes null.
     */
    private void getPhotoBitMap() {
        byte[] pContent = null;
        ContentResolver cp = getContentResolver();
        try {
            pContent = MyProfileActivity.readStream(
                    cp.openInputStream(Uri.parse(Uri.fromFile(photo).toString())));
        } catch (FileNotFoundException e1) {
            Logger.i(TAG, e1.toString());
        } catch (Exception e1) {
            Logger.i(TAG, e1.toString());
        }

        mLocalPhotoBitmap = getPicFromBytes(pContent, null);
    }

    /**
     * Fills the form from the cached profile. With no profile, or no music user info, it sends a
     * request and returns; the success callback calls this method again, so the form is filled
     * once the data arrives.
     */
    private void showUserProfile() {
        int defaultFemaleIcon = R.drawable.slidingmenu_header_default_female;
        int defaultMaleIcon = R.drawable.slidingmenu_header_default_male;

        UserInfo userProfile = mAccountLogic.getUserProfile();
        Logger.d(TAG, "userProfile = " + userProfile);
        if (userProfile == null) {
            sendGetUserProfileReq();
        } else {
            MusicUserInfo musicUserInfo = userProfile.getMusicUserInfo();
            if (musicUserInfo == null) {
                sendGetUserProfileReq();
            } else {

                String nickname = musicUserInfo.getNickName();
                String gender = musicUserInfo.getSex();
                accountBirth = musicUserInfo.getBirthday();

                String email = musicUserInfo.getEmail();
                String signature = musicUserInfo.getSignature();
                String acceptpromoinfo = musicUserInfo.getAcceptPromoInfo();


                String photoUrl = null;
                if (userProfile.getMusicUserInfo() != null) {
                    photoUrl = userProfile.getMusicUserInfo().getHeadFigureURL();
                }

                // 加载头像
                Logger.d(TAG, "photoUrl = " + photoUrl);
                // With no photo URL, the gender default is shown from local resources; with a URL,
                // the image loads as a round image and the same default is passed to the loader.
                if (StringUtil.isNullOrEmpty(photoUrl)) {
                    LocalImageLoader.getInstance().displayImage(accountPhotoIV,
                            Constants.GENDER_FEMALE.equals(gender) ? defaultFemaleIcon
                                    : defaultMaleIcon);
                } else {
                    OnlineImageLoader.displayRoundImage(photoUrl, accountPhotoIV,
                            Constants.GENDER_FEMALE.equals(gender) ? defaultFemaleIcon
                                    : defaultMaleIcon);
                }

                // 昵称
                if (!StringUtil.isNullOrEmpty(nickname)) {
                    nickNameET.setText(nickname);
                    // The cursor goes to the length of the trimmed text, so a nickname with
                    // surrounding spaces leaves the cursor short of the end.
                    nickNameET.setSelection(nickNameET.getText().toString().trim().length());
                }

                // 出生日期
                if (!StringUtil.isNullOrEmpty(accountBirth)) {
                    // Keeps eight characters; for example, "199002150000" becomes "19900215". That
                    // value becomes both the edit value and the dialog's start date.
                    accountBirth = accountBirth.substring(Constants.BIRTH_START,
                            Constants.BIRTH_END);
                    tempBirthday = accountBirth;
                    setBirthdayTxt(accountBirth);
                }

                // 个性签名
                if (!StringUtil.isNullOrEmpty(signature)) {
                    statusET.setText(signature);
                }

                // 邮箱
                if (!StringUtil.isNullOrEmpty(email)) {
                    emailET.setText(email);
                }

                // 性别
                if (!StringUtil.isNullOrEmpty(gender)) {
                    if (gender.equals(Constants.GENDER_FEMALE)) {
                        femaleRd.setChecked(true);
                        sex = Constants.GENDER_FEMALE;
                    } else {
                        maleRd.setChecked(true);
                        sex = Constants.GENDER_MALE;
                    }
                } else {
                    maleRd.setChecked(true);
                    sex = Constants.GENDER_MALE;
                }

                // 接收营销信息
                promotionCB.setChecked(true);
                if (!StringUtil.isNullOrEmpty(acceptpromoinfo)) {
                    if (acceptpromoinfo.equals(Constants.NOT_ACCEPT_PROMOTION)) {
                        promotionCB.setChecked(false);
                    }
                }
            }
        }
    }

    /**
     * Fetches the profile asynchronously. On success it refills the form and refreshes the sliding
     * menu's account and user views. On failure it shows a toast only when the account was kicked
     * out, and passes every failure to handleAccountKickedout.
     */
    private void sendGetUserProfileReq() {
        mAccountLogic.getUserProfile(new CommonInput(TAG, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(OutputBase output, Object... info) {
                CommonOutput commonOutput = (CommonOutput) output;
                if (output.success) {
                    showUserProfile();
                    SlidingMenuMgr.getInstance().refreshAccountLay();
                    SlidingMenuMgr.getInstance().refreshUserInfo();
                } else {
                    // 账号在其它设备登录
                    if (KickedOutUtil.isAccountKickedoutResult(commonOutput)) {
                        ToastUtil.showToast(commonOutput);
                    }

                    handleAccountKickedout(commonOutput);
                }
            }
        }));
    }

    /**
     * Copies the whole stream into memory in 1024-byte chunks and closes both streams. An empty
     * stream gives a zero-length array, and a read error propagates to the caller.
     */
    public static byte[] readStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        byte[] data = outStream.toByteArray();
        outStream.close();
        inStream.close();
        return data;
    }


    /**
     * Null input gives null. Otherwise the bytes are decoded as RGB_565, two bytes per pixel with
     * no alpha. BitmapFactory also returns null for bytes it cannot decode, so callers check the
     * result in both cases.
     */
    public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
        if (bytes != null) {
            // the passed options are ignored; RGB_565 is always used
            opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            Logger.i(TAG, "opts.inSampleSize = " + opts.inSampleSize);

            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
        }
        return null;
    }

    @Override
    protected void initData() {

    }

    /**
     * The base handler runs first. Checking a radio button here fires the group listener, which
     * updates sex.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.agree_promotion_text:
                doClickCheckPromotion();
                break;

            case R.id.myprofile_edit_photo_bg:
                Logger.d(TAG, "onClick myprofile_edit_photo_bg");
                doClickUserPhoto();
                break;

            case R.id.gender_male:
            case R.id.icon_male:
                maleRd.setChecked(true);
                break;

            case R.id.gender_female:
            case R.id.icon_female:
                femaleRd.setChecked(true);
                break;

            case R.id.myprofile_edit_brith:
                doClickShowBirthDialog();
                break;

            case R.id.edit_account_savebtn:
                Logger.d(TAG, "onClick edit_account_savebtn");
                doClickCheckProfile();
                break;

            default:
                break;
        }
    }

    /**
     * Toggles the checkbox, so tapping the label works like tapping the box; nothing happens when
     * the checkbox is null.
     */
    private void doClickCheckPromotion() {
        if (promotionCB != null && promotionCB.isChecked()) {
            promotionCB.setChecked(false);
        } else if (null != promotionCB) {
            promotionCB.setChecked(true);
        }
    }

    /**
     * Validates in this order and stops at the first failure: a trimmed nickname over 50
     * characters, a signature over 500, then a non-empty email that fails emailFormat. An empty
     * email passes. For example, a 51-character nickname shows the limit toast with 50 and nothing
     * is saved.
     */
    private void doClickCheckProfile() {

        // 到输入框中取值
        String nickName = nickNameET.getText().toString().trim();
        String email = emailET.getText().toString().trim();
        String signature = statusET.getText().toString().trim();

        String tips = null;

        if (nickName.length() > Constants.NICKNAME_MAX_LENGTH) {
            tips = String.format(getString(
                    R.string.msg_userinfo_myprofile_pagefield_nickname_reach_max),
                    Constants.NICKNAME_MAX_LENGTH);
            ToastUtil.showToast(tips);
        } else if (signature.length() > Constants.SIGNATURE_MAX_LENGTH) {
            tips = String.format(getString(
                    R.string.msg_userinfo_myprofile_pagefield_signature_reach_max),
                    Constants.SIGNATURE_MAX_LENGTH);
            ToastUtil.showToast(tips);
        } else if (!StringUtil.isNullOrEmpty(email) && !emailFormat(email)) {
            ToastUtil.showToast(R.string.msg_userinfo_myprofile_pagefield_email_illegal);
        } else {
            // 执行到服务端进行资料保存
            doSaveProfile();
        }
    }

    /**
     * 上传头像。
     */
    private void doClickUserPhoto() {
        DialogUtil.showGetPicDialog(MyProfileActivity.this);
    }

    /**
     * 弹出生日日期对话框。
     */
    private void doClickShowBirthDialog() {
        // 弹出生日日期对话框
        showDialog(DATE_DIALOG);
    }

    /**
     * 保存用户资料。
     */
    private void doSaveProfile() {

        // 到输入框中取值
        String nickName = nickNameET.getText().toString();
        // Unlike validation, these values are not trimmed, so surrounding spaces are sent and
        // count in the unchanged check. The birthday text read here is not sent; tempBirthday is.
        String birthday = birthET.getText().toString();
        String email = emailET.getText().toString();
        String signature = statusET.getText().toString();

        // A ticked box maps to "1" and an unticked one to "0", the same codes showUserProfile
        // reads back.
        String acceptPromotion = promotionCB.isChecked()
                ? Constants.ACCEPT_PROMOTION : Constants.NOT_ACCEPT_PROMOTION;

        // 空值处理
        if (StringUtil.isNullOrEmpty(tempBirthday)) {
            // Blank fields become "" so that the equals calls below are never made on a null
            // receiver.
            tempBirthday = "";
        }
        if (StringUtil.isNullOrEmpty(nickName)) {
            nickName = "";
        }
        if (StringUtil.isNullOrEmpty(birthday)) {
        }
        if (StringUtil.isNullOrEmpty(email)) {
            email = "";
        }
        if (StringUtil.isNullOrEmpty(signature)) {
            signature = "";
        }
        if (StringUtil.isNullOrEmpty(nickName)) {
            nickName = "";
        }

        // With no cached profile, nothing is sent and no message is shown.
        UserInfo userProfile = mAccountLogic.getUserProfile();
        if (userProfile != null) {

            MusicUserInfo musicUserInfo = userProfile.getMusicUserInfo();
            if (musicUserInfo != null) {

                String userNickName = musicUserInfo.getNickName();
                String userBirth = musicUserInfo.getBirthday();
                String userSex = musicUserInfo.getSex();
                String userEmail = musicUserInfo.getEmail();
                String userSignature = musicUserInfo.getSignature();
                String userAcceptPromotion = musicUserInfo.getAcceptPromoInfo();

                // The form counts as unchanged only if every field equals its cached value
                // exactly. In that case the success toast shows and the activity finishes without
                // a request. A cached null email compared with "" counts as a change and leads to
                // an update.
                if (nickName.equals(userNickName) && tempBirthday.equals(userBirth) && sex
                        .equals(userSex) && email.equals(userEmail) && signature.equals(userSignature)
                        && acceptPromotion.equals(userAcceptPromotion)) {
                    ToastUtil.showToast(
                            R.string.msg_userinfo_myprofile_pagefield_myprofile_update_success);
                    // 如果个人资料没有发生任何变化，
                    // 由于之前输入并不存在非法内容，则执行保存个人资料结果并返回
                    finish();
                    return;
                }
            }

            // Builds a fresh model that holds only the editable fields, with tempBirthday
            // supplying the birthday.
            MusicUserInfo musicUserIf = new MusicUserInfo();
            musicUserIf.setNickName(nickName);
            musicUserIf.setBirthday(tempBirthday);
            musicUserIf.setSex(sex);
            musicUserIf.setEmail(email);
            musicUserIf.setSignature(signature);
            musicUserIf.setAcceptPromoInfo(acceptPromotion);
            sendUpdateUserProfile(musicUserIf);
        }
    }

    /**
     * 更新用户资料到服务端。
     * @param pMusicUserInfo 用户资料
     */
    private void sendUpdateUserProfile(MusicUserInfo pMusicUserInfo) {
        // Shows the progress view and sends the update. Success hides the progress view, finishes,
        // and refreshes the sliding menu. Failure shows a toast only for the kicked-out case and
        // passes the output to handleAccountKickedout.
        showProcessView();
        Logger.d(TAG, "sendUpdateUserProfile musicUserInfo:" + pMusicUserInfo);
        mAccountLogic.updateUserProfile(new CommonInput(TAG, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(OutputBase output, Object... info) {
                CommonOutput comOutput = (CommonOutput) output;
                if (comOutput.success) {
                    hideProcessView();
                    finish();
                    SlidingMenuMgr.getInstance().refreshUserInfo();
                    SlidingMenuMgr.getInstance().refreshAccountLay();
                } else {
                    // 账号在其它设备登录
                    if (KickedOutUtil.isAccountKickedoutResult(comOutput)) {
                        ToastUtil.showToast(comOutput);
                    }
                    handleAccountKickedout(comOutput);
                }
            }
        }), pMusicUserInfo);
    }

    /**
     * Builds the birthday picker. Without a known birthday it opens on today; otherwise it opens
     * on accountBirth, so "19900215" opens year 1990, month index 1 (February) and day 15, because
     * DatePicker months are 0-based. The date listeners only set tempBirthday; the field text
     * changes in the dismiss listener.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == DATE_DIALOG) {
            calendar = Calendar.getInstance();

            if (StringUtil.isNullOrEmpty(accountBirth)) {
                dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                            int dayOfMonth) {
                        // monthOfYear is 0-based and both parts are zero-padded; for example, year
                        // 2001, monthOfYear 2 and day 7 give "20010307".
                        String tempMonth = String.valueOf(monthOfYear + 1);
                        String tempDay = String.valueOf(dayOfMonth);
                        if (tempMonth.length() == 1) {
                            tempMonth = "0" + tempMonth;
                        }
                        if (tempDay.length() == 1) {
                            tempDay = "0" + tempDay;
                        }
                        tempBirthday = String.valueOf(year) + tempMonth + tempDay;
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
            } else {
                dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                            int dayOfMonth) {
                        String tempMonth = String.valueOf(monthOfYear + 1);
                        String tempDay = String.valueOf(dayOfMonth);
                        tempBirthday = null;
                        if (tempMonth.length() == 1) {
                            tempMonth = "0" + tempMonth;
                        }
                        if (tempDay.length() == 1) {
                            tempDay = "0" + tempDay;
                        }
                        tempBirthday = String.valueOf(year) + tempMonth + tempDay;
                    }
                }, Integer.parseInt(accountBirth.substring(0, 4)),
                        Integer.parseInt(accountBirth.substring(4, 6)) - 1,
                        Integer.parseInt(accountBirth.substring(6, 8)));
            }
        }
        // Dismiss runs after both a set and a cancel. After a cancel it restores tempBirthday from
        // the displayed text, so "1990 - 02 - 15" becomes "19900215" and an empty field becomes
        // "". It also removes the dialog so it is rebuilt next time; otherwise the picked date is
        // shown.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isClickCancel) {
                    isClickCancel = false;
                    tempBirthday = birthET.getText().toString().replace(" - ", "");
                    removeDialog(DATE_DIALOG);
                    return;
                }
                if (!StringUtil.isNullOrEmpty(tempBirthday)) {
                    setBirthdayTxt(tempBirthday);
                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isClickCancel = true;
            }
        });
        dialog.setTitle("Date");
        return dialog;
    }

    /**
     * Stores the yyyyMMdd value as tempBirthday and shows it as "yyyy - MM - dd". The value needs
     * at least eight characters.
     */
    protected void setBirthdayTxt(String accountBirth) {
        tempBirthday = accountBirth;
        birthET.setText(accountBirth.substring(0, 4) + " - " + accountBirth.substring(4, 6) + " - "
                + accountBirth.substring(6, 8));
    }

    /**
     * Creates the head-picture directory if needed and points photo at photo.png inside it,
     * without creating the file. It is synchronized on the class because photo is static and
     * getPhoto can also initialise it.
     */
    public synchronized static void initPhotoFile() {
        String headPath = PathMgr.getInstance().getUserHeadPicPath();
        Logger.i(TAG, "headPath = " + headPath);
        FileUtil.makeDirsIfNotExist(headPath);
        photo = new File(headPath, "photo.png");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, "onActivityResult  resultCode:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, capture or crop changes nothing.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        switch (requestCode) {
            case 170:
                // picture picked from the gallery
                rawPhotoFile = ShowGetPicUtil.getPhotoFile();
                Logger.d(TAG, "photofile = " + rawPhotoFile);
                // The gallery result Uri is what gets cropped; rawPhotoFile is recorded here so
                // getImageToView can write the cropped result into it.
                ShowGetPicUtil.startPhotoZoom(MyProfileActivity.this, data.getData());
                break;

            case 171:
                // picture taken by the camera
                rawPhotoFile = ShowGetPicUtil.getPhotoFile();
                // Without an SD card, the camera image is neither rotated nor passed on for
                // cropping.
                if (FileUtils.checkSDCardavailable()) {
                    ShowGetPicUtil.rotaingPic(rawPhotoFile);
                    ShowGetPicUtil.startPhotoZoom(MyProfileActivity.this, Uri.fromFile(rawPhotoFile));
                }
                break;

            case 172:
                // cropped picture
                if (data != null) {
                    getImageToView(data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * @param data Intent
     */
    private void getImageToView(Intent data) {

        // Takes the cropped bitmap from the "data" extra, rewrites rawPhotoFile with it as PNG,
        // reads the file back into mContent and uploads those bytes. A missing extras bundle or
        // bitmap returns before anything is written.
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap cphoto = extras.getParcelable("data");
            if (cphoto == null) {
                return;
            }

            // Deletes an existing file first; a failed delete is only logged, and the stream below
            // still truncates and overwrites the file.
            if (!rawPhotoFile.exists() || rawPhotoFile.delete()) {
            } else {

                Logger.w(TAG,
                        "getImageToView" + "::" + "rawPhotoFile.delete()" + " "
                                + false
                );
            }
            try {
                // createNewFile returns false when the file already exists, and that case is only
                // logged.
                if (rawPhotoFile.createNewFile()) {
                } else {
                    Logger.w(TAG,
                            "getImageToView" + "::" + "rawPhotoFile.createNewFile()"
                                    + " " + "already exists"
                    );
                }
            } catch (Exception e) {
                Logger.i(TAG, e.toString());
            }

            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(rawPhotoFile);
                // PNG is lossless, so the compress call ignores the quality value of 75.
                cphoto.compress(Bitmap.CompressFormat.PNG, 75, fileOutputStream);
            } catch (FileNotFoundException e) {
                Logger.i(TAG, e.toString());
            } finally {
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    Logger.e(TAG, e.toString());
                }
            }

            ImageUtil.toRoundBitmap(cphoto);
            // Reading back from disk means the upload carries the PNG bytes as written, not the
            // in-memory bitmap.
            getBitMap(rawPhotoFile);

            if (mContent != null) {
                final String photoCode = "png";
                // The "png" code names the image format that goes with the uploaded bytes.
                sendUpdatePhotoRequest(photoCode, mContent);
            }
        }
    }

    /**
     * @param photofile file
     */
    private void getBitMap(File photofile) {

        // mContent is cleared first, so a failed read leaves both mContent and mMyBitmap null
        // instead of keeping data from an earlier photo.
        ContentResolver cp = getContentResolver();
        mContent = null;
        try {
            byte[] pContent = MyProfileActivity.readStream(
                    cp.openInputStream(Uri.parse(Uri.fromFile(photofile).toString())));
            mContent = pContent;
        } catch (FileNotFoundException e1) {
            Logger.i(TAG, e1.toString());
        } catch (Exception e1) {
            Logger.i(TAG, e1.toString());
        }

        mMyBitmap = getPicFromBytes(mContent, null);

    }

    /**
     * @param photoCode code
     * @param pContent byte[]
     */
    protected void sendUpdatePhotoRequest(final String photoCode, final byte[] pContent) {
        // Uploads the photo bytes and always shows a toast with the result. On success it refills
        // the profile, saves the re-read bitmap as photo.png, shows it rounded, deletes
        // rawPhotoFile and refreshes the sliding menu. Failures go to handleAccountKickedout.
        showProcessView();
        mAccountLogic.updateUserPhoto(new CommonInput(TAG, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(OutputBase output, Object... info) {
                CommonOutput commonOutput = (CommonOutput) output;
                ToastUtil.showToast(commonOutput);
                if (output.success) {
                    hideProcessView();
                    Logger.d(TAG, "update photo success");
                    showUserProfile();
                    // This must run before rawPhotoFile is deleted below, because it reloads
                    // mMyBitmap from that file.
                    getBitMap(rawPhotoFile);

                    // 图片保存到本地
                    if (mMyBitmap != null) {
                        savePhoto(mMyBitmap);
                        Drawable drawable = new BitmapDrawable(ImageUtil.toRoundBitmap(mMyBitmap));
                        accountPhotoIV.setImageDrawable(drawable);
                        if (!rawPhotoFile.exists() || rawPhotoFile.delete()) {
                        } else {
                            Logger.w(TAG,
                                    "onResult" + "::" + "rawPhotoFile.delete()"
                                            + " " + false
                            );
                        }
                    }
                    SlidingMenuMgr.getInstance().refreshAccountLay();
                    SlidingMenuMgr.getInstance().refreshUserInfo();
                } else {
                    handleAccountKickedout(commonOutput);
                }
            }
        }), photoCode, pContent);
    }

    /**
     * Replaces photo.png with the bitmap as PNG, which getPhotoBitMap reads on the next showPhoto.
     * Delete and create failures are only logged, and FileOutputStream truncates an existing file
     * anyway.
     */
    private void savePhoto(Bitmap photoBitmap) {

        if (!getPhoto().exists() || getPhoto().delete()) {
        } else {
            Logger.w(TAG,
                    "savePhoto" + "::" + "MyProfileActivity.getPhoto().delete()"
                            + " " + false
            );
        }
        try {
            if (getPhoto().createNewFile()) {
            } else {
                Logger.w(TAG,
                        "savePhoto" + "::" + "MyProfileActivity.getPhoto().createNewFile()"
                                + " " + "already exists"
                );
            }
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }

        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(getPhoto());
            photoBitmap.compress(Bitmap.CompressFormat.PNG, 75, fileOutputStream);
        } catch (FileNotFoundException e) {
            Logger.i(TAG, e.toString());
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                Logger.e(TAG, e.toString());
            }
        }
    }

    /**
     * @return photo
     */
    public static File getPhoto() {
        // Initialises lazily, so static callers get the file even when no activity has set up its
        // views.
        if (photo == null) {
            initPhotoFile();
        }
        return photo;
    }

    /**
     * check emailFormat .
     * @param email String
     * @return boolean
     */
    public static boolean emailFormat(String email) {
        Pattern pattern = Pattern
                .compile("^([a-z0-9A-Z]+[_|\\-\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
        Matcher mat = pattern.matcher(email);

        return mat.find();
    }
}
