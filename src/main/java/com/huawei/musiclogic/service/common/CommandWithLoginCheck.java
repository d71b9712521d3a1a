/*
 * Login-gated command. CommandWithCheck calls doCheck before running, and this class answers by
 * asking the account logic whether a user is logged in, pausing with Unlogin when not.
 */
package com.huawei.musiclogic.service.common;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.LogicCallback;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.schedule.fundation.SafeLogicCallback;
import com.huawei.musiclogic.service.account.IAccountLogic;

/**
 * Command that pauses with Unlogin while no user is logged in.
 */
public abstract class CommandWithLoginCheck extends CommandWithCheck {

    public CommandWithLoginCheck(LogicCallback callback) {
        super(callback);
    }

    public CommandWithLoginCheck(SafeLogicCallback callback) {
        super(callback);
    }

    @Override
    protected PauseReasonType getPauseReason() {
        return PauseReasonType.Unlogin;
    }

    @Override
    protected boolean doCheck() {
        // The lookup happens on every check, so the current login state is used rather than one
        // captured at construction.
        IAccountLogic accountLogic = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
        return accountLogic.isLogin();
    }
}
