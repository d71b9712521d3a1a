/*
 * Lets the user edit their nickname. The field is prefilled from the intent extra under
 * KEY_NICKNAME, a clear button shows only while the field has text, and the title's right icon
 * submits. Submitting hides the keyboard, ignores empty input and sends the name through the
 * shared account logic. Its callback shows a toast, then either refreshes the sliding menu's
 * account area on success or passes the output to handleAccountKickedout on failure. It finishes
 * the activity in both cases. getData must run before the prefill, which is why
 * initViewAndEventListeners calls it first.
 */
package com.music.base.ui.account.userinfo;

import android.content.Context;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.main.widget.SlidingMenuMgr;
import com.music.base.util.ToastUtil;
import com.smart.softclient.music.baseline.R;

public class EditNicknameActivity extends MusicBaseActivity {

    private static final String TAG = "EditNicknameActivity";

    /**
     * Static, so the account logic is looked up once when the class loads and is shared by every
     * instance of this screen.
     */
    private static AccountLogic mAccountLogic = (AccountLogic) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.AccountLogic);

    /**
     * The nickname passed in by the caller. It is null when the intent has no such extra, and then
     * the field starts empty.
     */
    private String nickName;
    private ImageButton mNickNameDel;
    private EditText mNickNameEt;

    /**
     * The intent extra key that callers use to pass the current nickname into this screen.
     */
    public interface Constant {
        public static final String KEY_NICKNAME = "key_nickname";
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_nickname_layout;
    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_userinfo_pagefield_default_nickname_display;
    }

    @Override
    protected int getTitleRightIconResId() {
        return R.drawable.title_btn_ok_selector;
    }

    @Override
    protected int getBackgroundDrawable() {
        return R.drawable.activity_add_selflist_bg;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        // Must come before the prefill at the end of this method, which reads the nickname this
        // sets.
        getData();
        mNickNameEt = (EditText) subView.findViewById(R.id.new_nickname);
        mNickNameDel = (ImageButton) subView
                .findViewById(R.id.new_nickname_del_icon);
        hideBottomView();
        // Shows the clear button only while the field has text. It also fires when setText
        // prefills or clears the field, so the button follows those changes too.
        mNickNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                Logger.d(TAG,
                        "initViewAndEventListeners, afterTextChanged");
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    mNickNameDel.setVisibility(View.GONE);
                } else {
                    mNickNameDel.setVisibility(View.VISIBLE);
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

        // Clears the field. The watcher would hide the button as well; setting GONE here gives the
        // same result directly.
        mNickNameDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String nickName = mNickNameEt.getText().toString();
                if (nickName != null && !TextUtils.isEmpty(nickName)) {
                    mNickNameEt.setText("");
                    mNickNameDel.setVisibility(View.GONE);
                }

            }
        });

        // Setting the text triggers the watcher, so the clear button is visible from the start for
        // a non-empty nickname.
        if (!StringUtil.isNullOrEmpty(this.nickName)) {
            mNickNameEt.setText(this.nickName);
            mNickNameEt.requestFocus();
        }
    }

    private void getData() {
        this.nickName = this.getIntent().getStringExtra(Constant.KEY_NICKNAME);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onRightIconClick() {
        // Focus is cleared and the keyboard is hidden through the field's window token before
        // anything is sent.
        mNickNameEt.clearFocus();
        this.hideSoftInput(mNickNameEt.getWindowToken());
        String nickName = mNickNameEt.getText().toString();

        // Empty input sends no request and leaves the screen open.
        if (!StringUtil.isNullOrEmpty(nickName)) {
            sendUpdateNickNameRequest(nickName);
        }
    }

    /**
     * The request carries TAG and a hosted callback. Because the callback calls finish on every
     * result, the screen stays open only until the server answers.
     */
    protected void sendUpdateNickNameRequest(String nickName) {

        mAccountLogic.updateNickName(new CommonInput(TAG,
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase baseOutput,
                            Object... extra) {
                        CommonOutput output = (CommonOutput) baseOutput;
                        ToastUtil.showToast(output);
                        // baseOutput and output are the same object, so success is read from the
                        // result that was just toasted.
                        if (baseOutput.success) {
                            SlidingMenuMgr.getInstance()
                                    .refreshAccountLay();
                        } else {
                            EditNicknameActivity.this
                                    .handleAccountKickedout(output);
                        }
                        EditNicknameActivity.this.finish();
                    }
                }), nickName);

    }

    /**
     * A null token, as for a field not attached to a window, skips hiding the keyboard.
     */
    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Every exit goes through here, including the finish in the update callback, so the base-class
     * hideSoftInputFromWindow always runs before the activity closes.
     */
    @Override
    public void finish() {
        hideSoftInputFromWindow();
        super.finish();
    }
}
