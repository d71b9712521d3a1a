/*
 * Pages through one HTTP request and keeps each returned page in memory, so every successful
 * callback hands back all pages merged so far. A subclass supplies transferData to turn a finished
 * request into one page. The caller gives the request through setRequest, which makes this object
 * its callback, then calls fetch repeatedly while hasMore is true. Each fetch sends the next page
 * number and size, and the request answers through onServerSuccess, onServerError or onConnError,
 * each of which reports through the callback saved by the latest fetch. setRequest must come
 * before fetch, and a fetch before any response, since the handlers use the saved callback without
 * a null check.
 */
package com.huawei.musiclogic.service.common.datafetcher;

import android.content.Context;
import android.widget.Toast;

import com.huawei.ambp.ability.log.Logger;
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

import java.util.ArrayList;

/**
 * DataFetcher common http request with simple memory cache
 * 
 */
public abstract class DataFetcher<E> implements IDataFetching, BaseCallback {
    private static final String TAG = "DataFetcher";

    /**
     * Record count reported on the first-page response; it stays zero until then, which keeps
     * hasMore false before any data arrives.
     */
    private int totalSize = 0;

    /**
     * Number of pages loaded in order so far; fetch asks for page currentPage + 1, so it is also
     * the next zero-based page index.
     */
    private int currentPage = 0;

    /**
     * Items per page, sent as the note count and used with currentPage to decide hasMore.
     */
    private int pageSize = 30;

    private BaseRequest request;

    /**
     * Wrapper around the caller's callback from the latest fetch; every response handler reports
     * through it.
     */
    private SafeDataFetchingCallback callback;

    /**
     * Opaque value kept for callers; nothing in this class reads it.
     */
    private Object extraObj;

    /**
     * Passed into every CommonOutput built here; stays null with the no-argument constructor.
     */
    private CommonInput input = null;

    /*
     * simple cache
     */
    private ArrayList<ArrayList<E>> content = new ArrayList<ArrayList<E>>();

    /**
     * Sets the page size and the input echoed into outputs; the request must still be given
     * through setRequest.
     */
    public DataFetcher(int pageSize, CommonInput input) {
        this.pageSize = pageSize;
        this.input = input;
    }

    /**
     * Keeps the default page size of 30 and a null input.
     */
    public DataFetcher() {

    }

    /**
     * Makes this fetcher the request's callback so its results reach the three handlers below.
     */
    public void setRequest(BaseRequest request) {
        this.request = request;
        this.request.setCallback(this);
    }

    /**
     * Asks for the next page: with currentPage 2 and pageSize 30 it sends start note "3" and note
     * count "30". Without a request it returns at once and the saved callback is not replaced.
     */
    @Override
    public void fetch(DataFetchingCallback callback) {
        if (null != request) {
            this.callback = SafeDataFetchingCallback.from(callback);

            request.setStartNote(String.valueOf(currentPage + 1));
            request.setNoteNo(String.valueOf(pageSize));
            request.send();
        }
    }

    /**
     * With a total of 75 and size 30: after 2 pages 60 < 75 gives true, after 3 pages 90 < 75
     * gives false.
     */
    @Override
    public boolean hasMore() {
        return currentPage * pageSize < totalSize;
    }

    public int getTotalSize() {
        return totalSize;
    }

    /**
     * Subclasses turn the finished request's response into one page of items; null marks an empty
     * page.
     */
    protected abstract ArrayList<E> transferData(BaseRequest baseRequest);

    /**
     * The current request is first page request
     * @return true is first page request
     */
    public boolean isFirstPage() {
        if (request == null) {
            return false;
        }
        return "1".equals(request.getStartNote());
    }

    /**
     * Reports a connection failure with no data, picking the no-network tip when the device has no
     * network and the network-exception tip otherwise; the GATool error event is sent only for
     * responses not served from cache.
     */
    @Override
    public final void onConnError(BaseRequest baseRequest) {
        CommonOutput output = new CommonOutput(input);
        output.success = false;
        output.connErr = true;
        output.actionName = baseRequest.getActionNameForDynamicTips();
        output.resultCode = baseRequest.getResponse().getHttpCodeString();
        if (!NetworkUtil.isNetworkAvailable((Context) SDKInit.getInstance().getContext())) {
            output.resultMessage = ServerResourceManager.getInstance().getNoNetworkTips();
        } else {
            output.resultMessage = ServerResourceManager.getInstance().getNetworkexceptionTips();
        }
        callback.onFetch(output, null);

        BaseResponse response = baseRequest.getResponse();
        if (!response.isFromCache()) {
            GATool.submitEvent("interface_error",
                    GATool.convert2GAActionName(baseRequest.getActionNameForDynamicTips()), response.getHttpCodeString() + "_httperror, "
                            + AppTool.convertHttpErrorCode(response.getHttpCode()));
        }
    }

    /**
     * Reports a server error with no data; the message is the dynamic tip for action name and
     * result code, or the default error tip when there is none.
     */
    @Override
    public final void onServerError(BaseRequest baseRequest) {
        CommonOutput output = new CommonOutput(input);
        output.success = false;
        output.resultCode = baseRequest.getResponse().getResultCode();
        output.actionName = baseRequest.getActionNameForDynamicTips();
        output.resultMessage = ServerResourceManager.getInstance().getDynamicTips(output.actionName, output.resultCode);
        if (null == output.resultMessage) {
            output.resultMessage = ServerResourceManager.getInstance().getDefaultErrorTips();
        }
        callback.onFetch(output, null);

        BaseResponse response = baseRequest.getResponse();

        if (!response.isFromCache()) {
            GATool.submitEvent("interface_error",
                    GATool.convert2GAActionName(baseRequest.getActionNameForDynamicTips()),
                    response.getResultCode() + "_"
                            + response.getResultMessage());

            // For non-cached responses with the is_show_server_error flag on, a long toast shows
            // result code and action name, posted through UiThreadRunner because Android toasts
            // need the UI thread.
            boolean isShow = ConfigMgr.getInstance().getBoolean("is_show_server_error", false);

            if (isShow) {
                final String toastStr = response.getResultCode() + "_"
                        + baseRequest.getActionNameForDynamicTips();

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

    /**
     * Stores the returned page at its index and calls back with every stored page merged in order.
     */
    @Override
    public final void onServerSuccess(BaseRequest baseRequest) {
        submitGAReport(baseRequest);

        BaseResponse response = baseRequest.getResponse();

        // HTTP 304 leaves the cache and page counter untouched and sends no callback.
        if (response.getHttpCode() == 304) {// nothing should change
            return;
        }

        // The start note is one-based, so "1" gives index 0; only the first page's response sets
        // totalSize.
        int currRequestPageIndex = Integer.valueOf(baseRequest.getStartNote()) - 1;
        if (currRequestPageIndex == 0) {
            totalSize = baseRequest.getResponse().getRecordSum();
        }

        ArrayList<E> l = transferData(baseRequest);
        // A null first page still calls back with an empty list; a null later page is only logged,
        // with no callback.
        if (null == l) {
            if (currRequestPageIndex == 0) {
                doCallback(baseRequest, new ArrayList<E>());
            } else {
                Logger.e(TAG, "empty response, and page index error, curr:" + currRequestPageIndex);
            }
        } else {
            // An index equal to the stored page count appends, a smaller one replaces that page,
            // and a larger one would leave a gap, so it is logged and dropped with no callback.
            if (currRequestPageIndex == content.size()) {
                content.add(l);
            } else if (currRequestPageIndex < content.size()) {
                content.set(currRequestPageIndex, l);
            } else {
                Logger.e(TAG, "page index error, curr:" + currRequestPageIndex + ", size:" + content.size());
                return;
            }

            // The counter advances only when the page is the next expected one, so replacing an
            // earlier page does not skip ahead.
            if (currRequestPageIndex == currentPage) {
                currentPage++;
            }

            // merge
            ArrayList<E> result = new ArrayList<E>();
            // Pages of 30 and 12 items give a 42-item list, first page first.
            for (int i = 0; i < content.size(); ++i) {
                result.addAll(content.get(i));
            }

            doCallback(baseRequest, result);
        }
    }

    /**
     * Sends a timing event with the request cost, skipped for cached responses; the operation name
     * is "default" when input or its name is missing.
     */
    private void submitGAReport(BaseRequest baseRequest) {
        BaseResponse response = baseRequest.getResponse();
        if (!response.isFromCache()) {
            String gaOperationName = "default";
            if (input != null && !StringUtil.isNullOrEmpty(input.getGaOperationName())) {
                gaOperationName = input.getGaOperationName();
            }
            // add to GA report
            GATool.submitEvent("if_" + GATool.convert2GAActionName(baseRequest.getActionNameForDynamicTips()),
                    gaOperationName, baseRequest.getGALabelName(),
                    TimeUtil.convert2RequestCost(baseRequest.genRequestCost()));
        }
    }

    /**
     * Success flag is not set here; the output carries the server's result code, action name and
     * dynamic tip along with the list.
     */
    private void doCallback(BaseRequest baseRequest, ArrayList<E> array) {
        CommonOutput output = new CommonOutput(input);
        output.resultCode = baseRequest.getResponse().getResultCode();
        output.actionName = baseRequest.getActionNameForDynamicTips();
        output.resultMessage = ServerResourceManager.getInstance().getDynamicTips(output.actionName, output.resultCode);
        callback.onFetch(output, array);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public Object getExtraObj() {
        return extraObj;
    }

    public void setExtraObj(Object extraObj) {
        this.extraObj = extraObj;
    }
}
