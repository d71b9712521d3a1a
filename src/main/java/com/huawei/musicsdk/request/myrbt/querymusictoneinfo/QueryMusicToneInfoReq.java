/*
 * Builds the JSON body asking for the tone information of one song, identified by musicCode, and
 * names QueryMusicToneInfoRsp as the reply's parser. Unlike the list queries, the body starts from
 * an empty JSONObject, so no startNote or noteNo values are sent. The optional current UserID, the
 * language info and musicCode are added in that order.
 */
package com.huawei.musicsdk.request.myrbt.querymusictoneinfo;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * 查询歌曲彩铃信息接口请求体
 */
public class QueryMusicToneInfoReq extends BaseRequest {
    /** TAG */
    private static final String TAG = "QueryMusicToneInfoReq";

    /** 歌曲编码 */
    private String musicCode;

    /**
     * 构造函数
     * @param opener 调用者实例
     * @param callback 响应回调
     */
    public QueryMusicToneInfoReq(Object opener, BaseCallback callback) {
        super(opener, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new QueryMusicToneInfoRsp();
    }

    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();

        try {
            // A fresh object is used instead of packNote, so this body carries no note fields.
            JSONObject json = new JSONObject();
            UserID userID = getCurUserID();
            if (null != userID) {
                json.put("userID", userID.packJson());
            }
            json.put("langInfo", JsonPackUtil.packLangInfo());
            // musicCode is put even if setMusicCode was never called, so set it before the body is
            // built.
            json.put("musicCode", this.musicCode);
            body.append(json.toString());
        } catch (Exception ex) {
            // The exception is logged and swallowed. Because the append comes last, a failure
            // returns an empty body.
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", ex);
        }

        return body.toString();
    }

    @Override
    protected String genHttpParam() {
        // Returns null rather than a parameter string; musicCode travels only in the body.
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/OperationManage/queryMusicToneInfo";
    }

    /**
     * @return 歌曲编码
     */
    public String getMusicCode() {
        return musicCode;
    }

    /**
     * @param musicCode 歌曲编码
     */
    public void setMusicCode(String musicCode) {
        this.musicCode = musicCode;
    }
}
