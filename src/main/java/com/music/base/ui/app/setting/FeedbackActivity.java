/*
 * Collects free-text feedback and submits it through ApplicationLogic together with the account's
 * phone number. A text watcher keeps a remaining-character counter and cuts input to 200
 * characters. The submit button and the title's right icon both lead to doClickSubmit. That method
 * disables the button until the asynchronous callback reports a result. On success the screen
 * closes; on failure the output goes to account-kick handling.
 */
package com.music.base.ui.app.setting;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.util.ToastUtil;
import com.smart.softclient.music.baseline.R;

public class FeedbackActivity extends MusicBaseActivity {
    private static final String TAG = "FeedbackActivity";

    /**
     * This is the hard cap enforced by the text watcher, and it is also the counter's value when
     * the field is empty.
     */
    private static final int COMMENT_MAX_LENGTH = 200;

    private static final int COMMENT_MIN_LENGTH = 0;

    /**
     * 意见反馈输入框
     */
    private EditText feedbackEt;

    /**
     * 意见反馈输入框剩余数量
     */
    private TextView mFeedBackNumTxt;

    /**
     * 确认按钮
     */
    private Button submitBtn;

    /**
     * Both logic objects are fetched from the LogicCenter singleton when the activity is
     * constructed, before any view exists.
     */
    private ApplicationLogic mApplicationLogic = (ApplicationLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.ApplicationLogic);

    private AccountLogic mAccountLogic = (AccountLogic) LogicCenter.getInstance().
            getLogic(LogicCenter.LogicType.AccountLogic);

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feedback_layout;
    }

    @Override
    protected int getTitleRightIconResId() {
        return R.drawable.title_btn_ok_selector;
    }

    @Override
    protected int getBackgroundDrawable() {
        return R.drawable.activity_setting_bg;
    }

    @Override
    protected void initViewAndEventListeners(View view) {
        feedbackEt = (EditText) view.findViewById(R.id.feedback_input);
        mFeedBackNumTxt = (TextView) view.findViewById(R.id.feedback_remain_number);

        feedbackEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, pasting 250 characters shows 0 remaining, cuts the text to the
                // first 200, puts the cursor at the end and shows the max-length toast. The
                // setText call fires this watcher again with exactly 200 characters, so the
                // counter shows 0 and no further cut happens.
                String str = s.toString();
                if (!StringUtil.isNullOrEmpty(str)) {
                    int charCount = COMMENT_MAX_LENGTH - str.length();
                    // Clamped so the counter never shows a negative number while over-long text is
                    // still present.
                    charCount = charCount < 0 ? 0 : charCount;
                    mFeedBackNumTxt.setText(String.valueOf(charCount));
                    if (str.length() > COMMENT_MAX_LENGTH) {
                        feedbackEt.setText(str.substring(0, COMMENT_MAX_LENGTH));
                        feedbackEt.setSelection(COMMENT_MAX_LENGTH);
                        ToastUtil.showShortToast(String.format(getString(R.string.msg_publicfunction_publicfunction_message_reach_max),
                                COMMENT_MAX_LENGTH));
                    }
                } else {
                    // Empty or null text resets the counter to the full 200.
                    mFeedBackNumTxt.setText(String.valueOf(COMMENT_MAX_LENGTH));
                }
            }
        });
        submitBtn = (Button) view.findViewById(R.id.feedback_submit);
        // The GA-wrapping listener receives the submit text label and null as its second argument.
        submitBtn.setOnClickListener(new SimpleOnClickListenerWithGA(getResources().getString(R.string.gui_common_pagebtn_submit), null));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_setting_pagetitle_feedback;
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
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.feedback_submit:
                doClickSubmit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRightIconClick() {
        // The title's right icon is a second route into the same submit logic.
        doClickSubmit();
    }

    /**
     * 点击提交按钮
     */
    private void doClickSubmit() {
        hideSoftInputFromWindow();
        // The text is trimmed first, so input made only of whitespace counts as empty and sends no
        // request.
        String feedbackStr = feedbackEt.getText().toString().trim();
        if (StringUtil.isNullOrEmpty(feedbackStr)) {
            ToastUtil.showToast(R.string.msg_setting_message_feedback_inptut_empty);
        } else {
            showProcessView();

            String account = mAccountLogic.getPhoneNumber();
            // The button stays disabled until the callback runs, which blocks a second submission
            // while one is pending.
            submitBtn.setEnabled(false);
            mApplicationLogic.addFeedBack(new CommonInput(TAG, new SimpleHostedLogicCallback() {
                @Override
                public void onResult(final OutputBase output, Object... info) {
                    submitBtn.setEnabled(true);
                    final CommonOutput commonOutput = (CommonOutput) output;
                    hideProcessView();
                    ToastUtil.showToast(commonOutput);
                    if (output.success) {
                        // 若提交成功，退出该页面
                        finish();
                    } else {
                        // 被踢出，重新登陆
                        handleAccountKickedout(commonOutput);
                    }

                }
            }), feedbackStr, account);
        }
    }

    @Override
    protected void onBackClick() {
        // The keyboard is dismissed using the input field's window token before the base class
        // handles back.
        hideSoftInputFromWindow(this, feedbackEt);
        super.onBackClick();
    }

    /**
     * 隐藏键盘
     *
     * @param context
     * @param inputText
     */
    private void hideSoftInputFromWindow(Context context, EditText inputText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A flags value of 0 requests hiding with no extra conditions.
        imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
    }
}
