/*
 * Describes the request that asks the getMSISDN system-management action for the phone number: it
 * supplies only the action path, returns null for both query parameters and body, and names
 * GetMsisdnRsp as the object that reads the reply.
 */
package com.huawei.musicsdk.request.login.getmsisdn;

import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * 获取本机号码
 */
public class GetMsisdnReq extends BaseRequest {

    /**
     * 构造函数，设置全局调用实例和回调函数
     * @param context 业务层调用servicemgr的实例
     * @param cb 回调函数
     */
    public GetMsisdnReq(Object context, BaseCallback cb) {
        super(context, cb);
    }

    
    @Override
    protected BaseResponse genActualResponse() {
        return new GetMsisdnRsp();
    }

    
    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/SystemManage/getMSISDN";
    }

    
    @Override
    protected String genHttpParam() {
        return null;
    }

    
    @Override
    public String genHttpBody() {
        // Null here, as in genHttpParam, so this request puts no field data of its own into the
        // call.
        return null;
    }

}
