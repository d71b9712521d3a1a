/*
 * Base for logic inputs: keeps the invoker and wraps the caller's callback with no tag. Results
 * therefore reach only that caller until enableMultiCallback adds a logic and tag, after which
 * callbacks registered under that tag are notified too.
 */
package com.huawei.musiclogic.schedule.fundation;

/*
 * 类名文称 ：InputBase.java 功能描述 ：逻辑层传入参数的基类
 */
public class InputBase {
    protected SafeMultiLogicCallback logicCallback;
    protected Object invoker;

    public InputBase(Object invoker, LogicCallback callback) {
        super();
        this.invoker = invoker;
        logicCallback = SafeMultiLogicCallback.from(callback, null);
    }

    public void enableMultiCallback(LogicBase triggerLogic, String methodName) {
        logicCallback.setMultiCallbackTag(triggerLogic, methodName);
    }

    public SafeLogicCallback getLogicCallback() {
        return logicCallback;
    }

    public Object getInvoker() {
        return invoker;
    }

}
