/*
 * Describes one call to the queryAppDynamicValidCode service action and names
 * QueryAppDynamicValidCodeRsp as the object its reply is parsed into. It sends neither a body nor
 * query parameters, so the constructor's param and callbacks, passed straight to BaseRequest, are
 * its only inputs.
 */
package com.huawei.musicsdk.request.login.queryappdynamicvalidcode;

import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * 查询app获取动态验证码比对的相关标识
 * 
 */
public class QueryAppDynamicValidCodeReq extends BaseRequest
{
    
    /**
     * 传递构造参数
     *
     * @param param      [请阅读BaseRequest说明]
     * @param callbacks       [请阅读BaseRequest说明]
     */
    public QueryAppDynamicValidCodeReq(Object param, BaseCallback callbacks)
    {
        super(param, callbacks);
    }
    
    @Override
    protected BaseResponse genActualResponse()
    {
        // Each call returns a new, empty response for the reply to be parsed into.
        return new QueryAppDynamicValidCodeRsp();
    }
    
    @Override
    public String genHttpBody()
    {
        return null;
    }
    
    @Override
    protected String genHttpParam()
    {
        return null;
    }
    
    @Override
    protected String getActionName()
    {
        return "/pe/restservices/ums/SystemManage/queryAppDynamicValidCode";
    }
    
    @Override
    public int getHttpMethod()
    {
        return 2;
    }
}
