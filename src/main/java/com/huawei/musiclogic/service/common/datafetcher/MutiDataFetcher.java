/*
 * Pages through a sequence of requests rather than one, keeping each request's pages under a key
 * and calling back with the items of all keys merged in the order keys were first seen. A subclass
 * supplies genRequest for the next request, getRequestKey for where the current results go, and
 * transferData to turn a response into a page. Each fetch either continues the current request or,
 * once its pages are used up, resets the counters and asks genRequest for a new one; a null from
 * genRequest ends the sequence and calls back with everything gathered. The response handlers read
 * the request field rather than their argument, so they describe the request sent by the last
 * fetch.
 */
package com.huawei.musiclogic.service.common.datafetcher;

import android.content.Context;
import android.widget.Toast;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.network.NetworkUtil;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * DataFetcher common http request with simple memory cache
 * 
 */
public abstract class MutiDataFetcher<E> implements IDataFetching, BaseCallback {

    private static final String TAG = "MutiDataFetcher";

    /**
     * Record count of the current request, set by its first-page response and reset to zero when a
     * new request is generated.
     */
    private int totalSize = 0;

    /**
     * Pages of the current request loaded in order; reset with each new request.
     */
    private int currentPage = 0;

    private int pageSize = 30;

    private BaseRequest request;

    private SafeDataFetchingCallback callback;

    /**
     * Stays true until genRequest returns null, keeping hasMore true across request boundaries.
     */
    private boolean hasMoreRequest = true;
    /*
     * protected for callback
     */
    protected CommonInput input = null;

    /**
     * Pages per request key; a later request with a key already seen adds or replaces pages in
     * that same list by page index.
     */
    private Map<String, ArrayList<ArrayList<E>>> contentMap = new ConcurrentHashMap<String, ArrayList<ArrayList<E>>>();
    /**
     * Keys in first-seen order, which fixes the merge order since the map keeps none.
     */
    private List<String> keyList = new ArrayList<String>();

    public MutiDataFetcher(int pageSize, CommonInput input) {
        this.pageSize = pageSize;
        this.input = input;
    }

    /**
     * Leaves input null, so every output is built with a null input.
     */
    public MutiDataFetcher(int pageSize) {
        this.pageSize = pageSize;
    }

    public MutiDataFetcher() {
    }

    /**
     * Called several times while storing one response, for the map lookup, the new map entry and
     * the key list entry.
     */
    protected abstract String getRequestKey();

    /**
     * Turns the current response into one page; null means an empty page.
     */
    protected abstract ArrayList<E> transferData(BaseRequest baseRequest);

    /**
     * Next request in the sequence, or null when none are left.
     */
    public abstract BaseRequest genRequest();

    /**
     * Reports a connection failure with no data, choosing the no-network tip when no network is
     * available and the network-exception tip otherwise; the GATool event is skipped for cached
     * responses.
     */
    @Override
    public final void onConnError(BaseRequest baseRequest) {
        CommonOutput output = new CommonOutput(input);
        output.success = false;
        output.connErr = true;
        output.actionName = request.getActionNameForDynamicTips();
        output.resultCode = request.getResponse().getHttpCodeString();
        if (!NetworkUtil.isNetworkAvailable((Context) SDKInit.getInstance().getContext())) {
            output.resultMessage = ServerResourceManager.getInstance().getNoNetworkTips();
        } else {
            output.resultMessage = ServerResourceManager.getInstance().getNetworkexceptionTips();
        }
        callback.onFetch(output, null);

        BaseResponse response = request.getResponse();
        if (!response.isFromCache()) {
            GATool.submitEvent("interface_error",
                    GATool.convert2GAActionName(request.getActionNameForDynamicTips()), response.getResultCode() + "_httperror, "
                            + AppTool.convertHttpErrorCode(response.getHttpCode()));
        }
    }

    /**
     * Reports a server error with no data, using the dynamic tip for action and result code, else
     * the default error tip.
     */
    @Override
    public final void onServerError(BaseRequest baseRequest) {
        CommonOutput output = new CommonOutput(input);
        output.success = false;
        output.resultCode = request.getResponse().getResultCode();
        output.actionName = request.getActionNameForDynamicTips();
        output.resultMessage = ServerResourceManager.getInstance().getDynamicTips(output.actionName, output.resultCode);
        if (null == output.resultMessage) {
            output.resultMessage = ServerResourceManager.getInstance().getDefaultErrorTips();
        }
        callback.onFetch(output, null);

        BaseResponse response = request.getResponse();

        if (!response.isFromCache()) {
            GATool.submitEvent("interface_error",
                    GATool.convert2GAActionName(request.getActionNameForDynamicTips()),
                    response.getResultCode() + "_"
                            + response.getResultMessage());

            // For non-cached responses with the is_show_server_error flag on, a long toast of
            // result code and action name is run through UiThreadRunner, as Android toasts need
            // the UI thread.
            boolean isShow = ConfigMgr.getInstance().getBoolean("is_show_server_error", false);

            if (isShow) {
                final String toastStr = response.getResultCode() + "_"
                        + request.getActionNameForDynamicTips();
                UiThreadRunner.run(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText((Context) SDKInit.getInstance().getContext(),
                                toastStr, Toast.LENGTH_LONG).show();
                    }
                });

            }
        }
    }

    @Override
    public final void onServerSuccess(BaseRequest baseRequest) {
        submitGAReport(request);

        BaseResponse response = request.getResponse();

        // A 304 response changes nothing and sends no callback.
        if (response.getHttpCode() == 304) {// nothing should change
            return;
        }

        // The first response under a new key creates its page list and records the key's position
        // in the merge order.
        ArrayList<ArrayList<E>> content = contentMap.get(getRequestKey());
        if (content == null) {
            content = new ArrayList<ArrayList<E>>();
            contentMap.put(getRequestKey(), content);
            keyList.add(getRequestKey());
        }
        // Turns the one-based start note into a zero-based index; only the first page sets
        // totalSize for this request.
        int currRequestPageIndex = Integer.valueOf(request.getStartNote()) - 1;
        if (currRequestPageIndex == 0) {
            totalSize = request.getResponse().getRecordSum();
        }

        ArrayList<E> l = transferData(request);
        // A null first page still calls back with the merged pages of all keys; a null later page
        // is only logged.
        if (null == l) {
            if (currRequestPageIndex == 0) {
                doCallback(request);
            } else {
                Logger.e(TAG, "empty response, and page index error, curr:" + currRequestPageIndex);
            }
        } else {
            // Appends at the next index, replaces a stored page at a smaller one, and logs and
            // drops anything beyond, which would leave a gap.
            if (currRequestPageIndex == content.size()) {
                content.add(l);
            } else if (currRequestPageIndex < content.size()) {
                content.set(currRequestPageIndex, l);
            } else {
                Logger.e(TAG, "page index error, curr:" + currRequestPageIndex + ", size:" + content.size());
                return;
            }

            // Advances only on the expected next page, so isCurRequestEnd tracks in-order
            // progress.
            if (currRequestPageIndex == currentPage) {
                currentPage++;
            }

            doCallback(request);
        }
    }

    /**
     * With a null request, when the sequence has ended, the output has no action, code or tip.
     * Either way the list holds every stored page of every key: key A with pages of 30 and 5, then
     * key B with 10, gives 45 items with A's first.
     */
    private void doCallback(BaseRequest baseRequest) {
        CommonOutput output = new CommonOutput(input);
        if (baseRequest != null) {
            output.actionName = baseRequest.getActionNameForDynamicTips();
            output.resultCode = baseRequest.getResponse().getResultCode();
            output.resultMessage = ServerResourceManager.getInstance().getDynamicTips(output.actionName, output.resultCode);
        }

        // merge
        ArrayList<E> result = new ArrayList<E>();
        for (String currKey : keyList) {
            ArrayList<ArrayList<E>> content = contentMap.get(currKey);
            if (content == null) {
                continue;
            }
            for (int i = 0; i < content.size(); ++i) {
                result.addAll(content.get(i));
            }
        }

        callback.onFetch(output, result);
    }

    /**
     * Timing event for non-cached responses, named "if_" plus the unconverted action name.
     */
    private void submitGAReport(BaseRequest baseRequest) {
        BaseResponse response = baseRequest.getResponse();
        if (!response.isFromCache()) {
            // add to GA report
            GATool.submitEvent("if_" + baseRequest.getActionNameForDynamicTips(),
                    GATool.convert2GAActionName(baseRequest.getActionNameForDynamicTips()),
                    baseRequest.getGALabelName(), TimeUtil.convert2RequestCost(baseRequest.genRequestCost()));
        }
    }

    @Override
    public void fetch(DataFetchingCallback callback) {
        // Saved first because doCallback(null) below may use it at once.
        this.callback = SafeDataFetchingCallback.from(callback);
        // Once the current request's pages are all loaded, the counters reset and the next request
        // is generated; at the start 0 >= 0 holds, so the first fetch always generates one.
        if (isCurRequestEnd()) {
            currentPage = 0;
            totalSize = 0;
            request = genRequest();
        }
        // With no request left, hasMore becomes false and the caller gets the merged data of all
        // keys.
        if (null == request) {
            hasMoreRequest = false;
            doCallback(null);
        } else {
            request.setCallback(this);
            request.setStartNote(String.valueOf(currentPage + 1));
            request.setNoteNo(String.valueOf(pageSize));
            request.send();
        }
    }

    /**
     * A total of 45 at size 20 ends after 3 pages, since 60 >= 45.
     */
    private boolean isCurRequestEnd() {
        return currentPage * pageSize >= totalSize;
    }

    @Override
    public boolean hasMore() {
        // True until genRequest has returned null, or while the current request still has pages.
        return hasMoreRequest || !isCurRequestEnd();
    }
}
