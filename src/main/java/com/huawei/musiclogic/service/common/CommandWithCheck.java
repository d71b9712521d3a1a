package com.huawei.musiclogic.service.common;

import com.huawei.musiclogic.schedule.fundation.Command;
import com.huawei.musiclogic.schedule.fundation.LogicCallback;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.schedule.fundation.SafeLogicCallback;

/**
 * Command that runs onExecuteAfterCheck only once its check passes. When the check fails the
 * command pauses through its logic callback; a resumed command skips the check.
 */
public abstract class CommandWithCheck extends Command {

    private boolean isIgnoreCheck = false;

    public CommandWithCheck(LogicCallback callback) {
        super(SafeLogicCallback.from(callback));
    }

    public CommandWithCheck(SafeLogicCallback callback) {
        super(callback);
    }

    /**
     * Returns this so the call can be chained.
     */
    public CommandWithCheck ignoreCheck() {
        isIgnoreCheck = true;
        return this;
    }

    @Override
    protected final void onExecute(Object... args) {
        if (isIgnoreCheck || isResumed() || doCheck()) {
            onExecuteAfterCheck(args);
        } else {
            logicCallback.onPause(this, getPauseReason());
        }
    }

    protected abstract PauseReasonType getPauseReason();

    protected abstract boolean doCheck();

    protected abstract void onExecuteAfterCheck(Object... args);
}
