/*
 * Asks the server for a music download or play URL and hands the result to the next command in the
 * chain. The constructors only store their arguments. onExecute builds a QueryMusicDownURLReq from
 * them, fills in defaults and optional fields, and sends it. The SDK callback bridge then calls
 * executeNext with either a success array or, on a server or connection error, a three-slot
 * failure array that starts with false.
 */
package com.huawei.musiclogic.service.download.controller;

import com.huawei.ability.utils.StringProcess;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask.QualityType;
import com.huawei.musiclogic.model.DownloadTask.UrlType;
import com.huawei.musiclogic.schedule.extension.SDKCallbackBridge;
import com.huawei.musiclogic.schedule.fundation.Command;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.request.musicinfo.querymusicdownurl.QueryMusicDownURLReq;
import com.huawei.musicsdk.request.musicinfo.querymusicdownurl.QueryMusicDownURLRsp;

/**
 * 获取下载URL
 *
 */

class GetDownloadUrlCommand extends Command
{
    private CommonInput input;
    private String productId;
    private UrlType urlType;
    private QualityType qualityType;
    private String transationId;
    
    private String pathWay;
    private String listCode;
    
    /**
     * Leaves pathWay and listCode null, so onExecute sends neither.
     */
    GetDownloadUrlCommand(CommonInput input, String productId, UrlType urlType, QualityType qualityType, String transationId)
    {
        this.input = input;
        this.productId = productId;
        this.urlType = urlType;
        this.qualityType = qualityType;
        this.transationId = transationId;
    }
    
    /**
     * Used when a play path and list code must go with the request; an empty value is treated the
     * same as null.
     */
    GetDownloadUrlCommand(CommonInput input, String productId, UrlType urlType, QualityType qualityType, String transationId, String pathWay, String listCode)
    {
        this.input = input;
        this.productId = productId;
        this.urlType = urlType;
        this.qualityType = qualityType;
        this.transationId = transationId;
        this.pathWay = pathWay;
        this.listCode = listCode;
    }
    
    @Override
    protected void onExecute(Object... args)
    {
        QueryMusicDownURLReq req = new QueryMusicDownURLReq(input, new SDKCallbackBridge(input)
        {
            @Override
            protected Object[] adjust(BaseRequest request, CommonOutput output)
            {
                // extract the rsp from request http object
                QueryMusicDownURLRsp rsp = (QueryMusicDownURLRsp)request.getResponse();
      
                // 成功，返回通过出参给业务
                Object[] objs = new Object[] {true, rsp.getServerURL(), UrlType.get(StringProcess.getIntValue(rsp.getUrlType())), rsp.getTradeID(), rsp.getForceMarkeTingFlag()};
                // On success the next command gets five slots: true, the server URL, the UrlType
                // parsed from the response's string code, the trade ID and the forced-marketing
                // flag. The failure arrays hold only three slots, so a consumer must check slot 0
                // before reading any further. adjust also runs on a server error, which
                // postServerError passes on instead.
                if (output.success) {
                    // Only a successful output moves the chain on here; the array is still
                    // returned to the bridge either way.
                    GetDownloadUrlCommand.this.executeNext(objs);
                }
                return objs;
            }

            @Override
            protected void postServerError(BaseRequest request)
            {
                // 出错或回包错误，直接callback到业务
                // 提取errcode ，res desc
                Object[] rsp = new Object[] { false, request.getResponse().getResultCode(), request.getResponse().getResultMessage() };
                // A server error carries the response's result code in slot 1.
                GetDownloadUrlCommand.this.executeNext(rsp);
            }

            @Override
            protected void postConnError(BaseRequest request)
            {
                // 出错或回包错误，直接callback到业务
                // 提取errcode ，res desc
                Object[] rsp = new Object[] { false, request.getResponse().getHttpCodeString(), request.getResponse().getResultMessage() };
                // A connection error carries the HTTP status as a string in slot 1 instead of a
                // result code, so both failure kinds share one array shape.
                GetDownloadUrlCommand.this.executeNext(rsp);
            }
        });
        
        req.setProvisionCode(productId);
        // A null urlType falls back to download and a null qualityType falls back to normal, so
        // the request always carries both codes.
        req.setUrlType(null == urlType ? UrlType.download.get() : urlType.get());
        req.setQualityType(null == qualityType ? QualityType.normal.get() : qualityType.get());
        
        // pathWay and listCode are set only when non-empty; otherwise they are left unset on the
        // request instead of being sent as empty strings.
        if(!StringUtil.isNullOrEmpty(pathWay))
        {
            req.setPathWay(pathWay);
        }
        if(!StringUtil.isNullOrEmpty(listCode))
        {
            req.setListCode(listCode);
        }
        // transationId is passed as it is, even when null; both controllers that use this command
        // pass the task's transaction ID here.
        req.setTransactionID(transationId);
        // Send out the request
        req.send();
    }

}
