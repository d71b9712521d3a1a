/*
 * Phone-gated command. CommandWithCheck calls doCheck before running, and this class asks the
 * account logic whether a phone number is bound, pausing with UnbindPhone when not. Only a
 * SafeLogicCallback constructor exists.
 */
package com.huawei.musiclogic.service.common;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.schedule.fundation.SafeLogicCallback;
import com.huawei.musiclogic.service.account.IAccountLogic;

/**
 * Command that pauses with UnbindPhone while no phone number is bound to the account.
 */
public abstract class CommandWithPhoneBindCheck extends CommandWithCheck {

    public CommandWithPhoneBindCheck(SafeLogicCallback callback) {
        super(callback);
    }

    @Override
    protected PauseReasonType getPauseReason() {
        return PauseReasonType.UnbindPhone;
    }

    @Override
    protected boolean doCheck() {
        // The lookup happens on every check, so a phone bound after construction is seen.
        IAccountLogic accountLogic = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
        return accountLogic.isBindPhone();
    }
}
