/*
 * Builds the JSON body for the music download-URL query and gives the shared request base its
 * reply type and action path. Callers set the fields through the setters, and then genHttpBody
 * reads them all in one pass, so a setter called after the body is built does not change that
 * body. genActualResponse supplies a fresh QueryMusicDownURLRsp for the reply. genHttpParam
 * returns null, so there is no separate parameter string.
 */
package com.huawei.musicsdk.request.musicinfo.querymusicdownurl;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

import java.util.Vector;

/**
 * 获取音乐URL请求体
 * 
 */
public class QueryMusicDownURLReq extends BaseRequest {

    private static final String TAG = "QueryMusicDownURLReq";

    // 请求参数
    private String transactionID;

    /**
     * Defaults to 1 and is sent as the string "1" unless setUrlType changes it; qualityType and
     * pathWay below likewise default to 1 and "1".
     */
    private int urlType = 1;

    /**
     * Holds a single code, which genHttpBody wraps in a list under the key provisionCodes.
     */
    private String provisionCode;

    private int qualityType = 1;

    private String pathWay = "1";

    private String listCode;

    /**
     * 构造方法
     * 
     * @param context
     *            请求的上下文信息
     * @param callBack
     *            回调接口
     */
    public QueryMusicDownURLReq(Object context, BaseCallback callBack) {
        super(context, callBack);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new QueryMusicDownURLRsp();
    }

    @Override
    public String genHttpBody() {
        // The buffer is appended only after the whole object is packed, so an exception while
        // packing gives an empty string rather than a partial body.
        StringBuffer sb = new StringBuffer();
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("langInfo", JsonPackUtil.packLangInfo());
            // userID is added only when a current user exists; with no user the key is left out.
            UserID user = getCurUserID();
            if (user != null) {
                jsonBody.put("userID", user.packJson());
            }
            jsonBody.put("transactionID", transactionID);
            // The int is turned into text, so urlType 1 goes out as "1"; qualityType is handled
            // the same way.
            jsonBody.put("urlType", String.valueOf(urlType));
            // The list is put even when provisionCode is null, and it is then empty; otherwise it
            // holds exactly that one code.
            Vector list = new Vector();
            if (provisionCode != null) {
                list.addElement(provisionCode);
            }
            jsonBody.put("provisionCodes", list);
            jsonBody.put("qualityType", String.valueOf(qualityType));
            jsonBody.put("pathWay", pathWay);
            jsonBody.put("listCode", listCode);
            sb.append(jsonBody.toString());
        } catch (Exception e) {
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return sb.toString();
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/MusicProductManage/queryMusicDownURL";
    }

    public String getListCode() {
        return listCode;
    }

    public String getPathWay() {
        return pathWay;
    }

    public String getProvisionCode() {
        return provisionCode;
    }

    public int getQualityType() {
        return qualityType;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public int getUrlType() {
        return urlType;
    }

    public void setListCode(String listCode) {
        this.listCode = listCode;
    }

    public void setPathWay(String pathWay) {
        this.pathWay = pathWay;
    }

    public void setProvisionCode(String provisionCode) {
        this.provisionCode = provisionCode;
    }

    public void setQualityType(int qualityType) {
        this.qualityType = qualityType;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

}
