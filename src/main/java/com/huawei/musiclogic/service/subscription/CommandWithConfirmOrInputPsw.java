/*
 * Abstract command base layered on CommandWithCheck: both constructors pass a LogicCallback or
 * SafeLogicCallback straight to the parent, getPauseReason always reports InputPsw, and doCheck
 * logs then always returns false, leaving subclasses to supply the rest of the command.
 */
package com.huawei.musiclogic.service.subscription;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.fundation.LogicCallback;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.schedule.fundation.SafeLogicCallback;
import com.huawei.musiclogic.service.common.CommandWithCheck;

public abstract class CommandWithConfirmOrInputPsw extends CommandWithCheck {
    private static final String TAG = "CommandWithInputPsw";

    public CommandWithConfirmOrInputPsw(LogicCallback callback) {
        super(callback);
    }

    public CommandWithConfirmOrInputPsw(SafeLogicCallback callback) {
        super(callback);
    }

    @Override
    protected PauseReasonType getPauseReason() {
        return PauseReasonType.InputPsw;
    }

    @Override
    protected boolean doCheck() {
        Logger.d(TAG, "doCheck");
        return false;
    }
}
