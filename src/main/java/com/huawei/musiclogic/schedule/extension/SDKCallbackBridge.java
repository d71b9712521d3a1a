/*
 * Turns SDK HTTP callbacks into CommonOutput results for the logic callback held by the
 * CommonInput. Each of the three final handlers builds an output from the response and picks a
 * user-facing message from ServerResourceManager. It delivers the output through
 * input.getLogicCallback() when input is not null, then runs an overridable post step that reports
 * to analytics. Subclasses supply adjust, which can edit the output and returns the extra info
 * passed along with it, and they may override the post steps.
 */
package com.huawei.musiclogic.schedule.extension;

import android.content.Context;
import android.widget.Toast;

import com.huawei.ambp.ability.utils.network.NetworkUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.fundation.UiThreadRunner;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.tip.ServerResourceManager;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.TimeUtil;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.init.SDKInit;

/*
 * 类名文称 ：SDKCallbackBridge.java
 * 功能描述 ：bridge SDK callback to upper business logic callback
 */
public abstract class SDKCallbackBridge implements BaseCallback {
    private CommonInput input;

    /**
     * Copied into every output; the one-argument constructor leaves it NotSet.
     */
    private CommonOutput.ResultType resultType;

    public SDKCallbackBridge(CommonInput input) {
        this.input = input;
        this.resultType = CommonOutput.ResultType.NotSet;
    }

    public SDKCallbackBridge(CommonInput input, CommonOutput.ResultType resultType) {
        this.input = input;
        this.resultType = resultType;
    }

    /*
     *  function description：bridge server error to logic sub class
     */
    @Override
    public final void onServerError(BaseRequest request) {
        BaseResponse response = request.getResponse();

        CommonOutput output = new CommonOutput(input);

        // fill result and message set to output
        output.success = false;
        output.resultCode = response.getResultCode();
        output.actionName = request.getActionNameForDynamicTips();
        output.resultType = resultType;
        // Tips are looked up by action name and server result code; when none matches, the message
        // falls back to the generic error tip.
        output.resultMessage = ServerResourceManager.getInstance()
                .getDynamicTips(output.actionName, output.resultCode);
        if (output.resultMessage == null) {
            output.resultMessage = ServerResourceManager.getInstance()
                    .getDefaultErrorTips();
        }

        // adjust runs on the error path too, so subclasses can attach info. Unlike the success
        // path, a null result still lets the callback fire.
        Object[] info = adjust(request, output);

        if (input != null) {
            input.getLogicCallback().onResult(output, info);
        }

        postServerError(request);
    }

    protected void postServerError(BaseRequest request) {
        BaseResponse response = request.getResponse();
        // Responses served from cache are neither reported nor toasted.
        if (!response.isFromCache()) {
            GATool.submitEvent("interface_error",
                    GATool.convert2GAActionName(request.getActionNameForDynamicTips()),
                    response.getResultCode() + "_" + response.getResultMessage());

            if (ConfigMgr.getInstance()
                    .getBoolean("is_show_server_error", false)) {
                // Debug toast enabled by is_show_server_error; for example, code 500 on action
                // getSong shows 500|getSong. Toast has to be shown from the UI thread, hence
                // UiThreadRunner.
                final String toastStr = response.getResultCode() + "|"
                        + request.getActionNameForDynamicTips();
                UiThreadRunner.run(new Runnable() {
                    public void run() {
                        Toast.makeText((Context) SDKInit.getInstance().getContext(),
                                toastStr, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    /*
     *  function description：bridge connection error
     */
    @Override
    public final void onConnError(BaseRequest request) {
        BaseResponse response = request.getResponse();

        CommonOutput output = new CommonOutput(input);

        // fill result and message set to output
        output.success = false;
        output.connErr = true;
        output.resultType = resultType;
        // For connection errors the code is the HTTP status as a string, not a server result code.
        output.resultCode = response.getHttpCodeString();
        output.actionName = request.getActionNameForDynamicTips();

        // Chooses between the no-network tip and the network-exception tip by checking
        // connectivity at the moment of failure.
        if (!NetworkUtil.isNetworkAvailable((Context) SDKInit.getInstance().getContext())) {
            output.resultMessage = ServerResourceManager.getInstance()
                    .getNoNetworkTips();
        } else {
            output.resultMessage = ServerResourceManager.getInstance()
                    .getNetworkexceptionTips();
        }

        if (input != null) {
            // adjust is not called on this path, so the callback gets no extra info.
            input.getLogicCallback().onResult(output);
        }

        postConnError(request);
    }

    protected void postConnError(BaseRequest request) {
        BaseResponse response = request.getResponse();

        if (!response.isFromCache()) {
            GATool.submitEvent("interface_error",
                    GATool.convert2GAActionName(request.getActionNameForDynamicTips()),
                    response.getHttpCodeString() + "_httperror, "
                    + AppTool.convertHttpErrorCode(response.getHttpCode()));
        }
    }

    /*
     *  function description：bridging server success
     */
    @Override
    public final void onServerSuccess(BaseRequest request) {
        // Reported before the 304 check, so unchanged-content replies are timed too.
        submitGAReport(request);

        BaseResponse response = request.getResponse();
        // HTTP 304 means the content is unchanged: there is no output, no callback and no
        // postServerSuccess.
        if (response.getHttpCode() == 304) {
            return;
        }

        CommonOutput output = new CommonOutput(input);

        output.resultCode = response.getResultCode();
        output.resultType = resultType;
        output.actionName = request.getActionNameForDynamicTips();
        // No fallback here: if no dynamic tip matches, resultMessage stays null.
        output.resultMessage = ServerResourceManager.getInstance()
                .getDynamicTips(output.actionName, output.resultCode);

        Object[] info = adjust(request, output);
        // A null return from adjust suppresses the callback, letting a subclass swallow a
        // response; postServerSuccess still runs.
        if (info != null && input != null) {
            input.getLogicCallback().onResult(output, info);
        }

        postServerSuccess();
    }

    private void submitGAReport(BaseRequest request) {
        BaseResponse response = request.getResponse();

        if (!response.isFromCache()) {
            // The operation name falls back to default when the input is missing or its GA
            // operation name is empty.
            String gaName = "default";
            if (input != null
                    && !StringUtil.isNullOrEmpty(input.getGaOperationName())) {
                gaName = input.getGaOperationName();
            }

            GATool.submitEvent("if_" + GATool.convert2GAActionName(request.getActionNameForDynamicTips()),
                    gaName, request.getGALabelName(),
                    TimeUtil.convert2RequestCost(request.genRequestCost()));
        }
    }

    protected void postServerSuccess() {

    }

    /*
     *  function description：bridge basic data
     */
    protected abstract Object[] adjust(BaseRequest request,
            CommonOutput baseOutput);

}
