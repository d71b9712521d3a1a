/*
 * Bridges an SDK callback to the logic layer through SDKCallbackBridge without attaching extra
 * result data.
 */
package com.huawei.musiclogic.schedule.extension;

import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musicsdk.ability.http.data.BaseRequest;

/*
 * 类名文称 ：SimpleSDK2LogicCallback.java
 * 功能描述 ：SDK回调到逻辑层回调的简单桥接，不附加额外的结果信息
 */
public class SimpleSDK2LogicCallback extends SDKCallbackBridge {

    public SimpleSDK2LogicCallback(CommonInput input) {
        super(input);
    }

    public SimpleSDK2LogicCallback(CommonInput input, CommonOutput.ResultType resultType) {
        super(input, resultType);
    }

    /**
     * Returns an empty array rather than null, so no extra info goes with the result.
     */
    @Override
    protected Object[] adjust(BaseRequest request, CommonOutput baseOutput) {
        return new Object[0];
    }
}
