/*
 * Startup screen that waits DELAY milliseconds and then sends the user to the main screen when an
 * account is logged in, or to the welcome screen otherwise, closing itself in both cases. On
 * creation it starts the application logic's analytics work. In initViewAndEventListeners, init
 * reads an optional push message from the launching intent, and that message is later handed to
 * SlidingMainActivity. The delayed routing also adds a home-screen shortcut when none with the app
 * name exists, and onDestroy cancels the routing if the screen goes away before it runs.
 */
package com.music.base.ui.app.load;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.huawei.ability.utils.StringProcess;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.network.NetworkUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.push.bean.PushMessageObject;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.performance.UXPerformance;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.main.SlidingMainActivity;
import com.music.base.ui.app.welcome.WelcomeActivity;
import com.music.base.util.ShortCutUtil;
import com.smart.softclient.music.baseline.R;

public class LoadActivity extends MusicBaseActivity {
    private static final String TAG = "LoadActivity";

    /**
     * Milliseconds the splash stays visible before routing.
     */
    private static final int DELAY = 2500;

    /**
     * Both logic objects are fetched from LogicCenter when the activity is constructed and cast to
     * their concrete types.
     */
    private AccountLogic mAccountLogic = (AccountLogic) LogicCenter.getInstance()
        .getLogic(LogicCenter.LogicType.AccountLogic);

    private PushMessageObject mPushMsgObj;

    private ApplicationLogic mApplicationLogic = (ApplicationLogic) LogicCenter.getInstance()
        .getLogic(LogicCenter.LogicType.ApplicationLogic);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplicationLogic.startGAOpreration();
        Logger.d(TAG, "onCreate, mApplicationLogic.startGAOpreration()");
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending runnable and message, including the delayed routing,
        // so it cannot start another screen after this one is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Connection-type code compared with NetworkUtil.getConnectionType in initData.
     */
    public interface Constant {
        int CONNECTION_TYPE_WAP = 0;
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_load_layout;
    }

    @Override
    protected String getGAEventPage() {
        return getTitleContentText();
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        // Runs before the delayed routing is posted, so mPushMsgObj is already read when that
        // routing runs.
        init();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doLoginOrWelcom();
            }
        }, DELAY);
        String executingMeter = (String) ConfigMgr.getInstance().get("executing_meter");
        Logger.d(TAG, "initViewAndEventListeners | executingMeter = " + executingMeter);
        // A positive "executing_meter" config value turns on the performance meter with that
        // value.
        if (StringProcess.getIntValue(executingMeter) > 0) {
            UXPerformance performance = new UXPerformance();
            performance.enableExecutingMeter(StringProcess.getIntValue(executingMeter));
        }
    }

    /**
     * Runs once, after the delay, on the handler's thread.
     */
    private void doLoginOrWelcom() {
        if (!ShortCutUtil.hasShortCut(LoadActivity.this,
            getString(R.string.gui_common_pagefield_app_name))) {
            ShortCutUtil.addShortCut(LoadActivity.this, getClass().getName(),
                R.drawable.logo,
                getString(R.string.gui_common_pagefield_app_name));
        }

        boolean isLogin = mAccountLogic.isLogin();
        Logger.d(TAG, "mPushMsgObj:" + mPushMsgObj);
        // Handed over before the login check, so the static value is set on both paths and is null
        // when the intent carried no push message.
        SlidingMainActivity.setPushMessageObject(mPushMsgObj);
        if (isLogin) {
            // Logged-in users are tagged "user:fb" for a Facebook login and "user:phone"
            // otherwise; guests are tagged "visit".
            GATool.submitUserId(
                mAccountLogic.isLogin(IAccountLogic.LoginType.Facebook) ?
                    "user:fb" :
                    "user:phone");
            Intent intent = new Intent(LoadActivity.this,
                SlidingMainActivity.class);
            startActivity(intent);
            // Finishing keeps the splash out of the back stack, so Back does not return to it.
            finish();
        } else {
            GATool.submitUserId("visit");
            // start welcome activity
            Intent intent = new Intent(LoadActivity.this,
                WelcomeActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void initData() {
        if (NetworkUtil
            .getConnectionType(LoadActivity.this) == LoadActivity.Constant.CONNECTION_TYPE_WAP) {
        }
    }

    private void init() {
        if (getIntent() != null) {
            // Null when the launching intent has no "receive_push_msg_obj" extra.
            mPushMsgObj = (PushMessageObject) getIntent()
                .getParcelableExtra("receive_push_msg_obj");
        }
    }

    private void sendGetMsisdn() {
        CommonInput commonInput = new CommonInput(TAG,null);
        mAccountLogic.getMsisdn(commonInput);
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected boolean isShowBottomView() {
        return false;
    }

    @Override
    protected boolean isNeedMonitorPlayer() {
        return false;
    }
}
