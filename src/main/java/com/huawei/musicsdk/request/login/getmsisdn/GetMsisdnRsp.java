/*
 * Holds the reply of the getMSISDN action; parseJson copies the single account field out of the
 * JSON, and the setter and toString let callers fill and print it.
 */
package com.huawei.musicsdk.request.login.getmsisdn;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * 获取本机号码
 */
public class GetMsisdnRsp extends BaseResponse{
    /**
     * 用户账号
     */
    private String account;
    
    public String getAccount(){
        return account;
    }

    
    @Override
    public void parseJson(JSONObject jo) throws JSONException {
        // The key is optional: without it account keeps its earlier value, null on a fresh
        // instance; jo itself is used without a null check.
        if(jo.has("account")){
            this.account = jo.getString("account");
        }
    }
    public void setAccount(String account){
        this.account = account;
    }

    
    @Override
    public String toString() {
        return "GetMsisdnRsp [account=" + account + "]";
    }
}
