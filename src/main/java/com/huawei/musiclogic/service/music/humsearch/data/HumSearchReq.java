/*
 * Sends a hum-search request. The stored data bytes go to the server's /pe/hum/humSearch path as a
 * chunked HTTP body through HttpChunckConn, while the base class's body and parameter hooks return
 * null here. send builds the headers, opens the connection and writes the data. It then reads the
 * JSON answer, parses it into HumSearchRsp and reports the outcome through the callback.
 */
package com.huawei.musiclogic.service.music.humsearch.data;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.service.music.humsearch.chunck.HttpChunckConn;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.musicsdk.ability.util.HttpHeadUtil;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

public class HumSearchReq extends BaseRequest {

    private static final String TAG = "HumSearchReq";

    private byte[] datas;

    private int requestId;

    private static final int RESULTCODE_000000 = 0;

    private static final int RESULTCODE_000001 = 1;

    public HumSearchReq(Object invoker, BaseCallback callback) {
        super(invoker, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new HumSearchRsp();
    }

    @Override
    public String genHttpBody() {
        return null;
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/hum/humSearch";
    }

    @Override
    @SuppressWarnings("checkstyle:IllegalCatch")
    public void send() {
        // Header values are fixed except Authorization, which is built from the stored session id
        // and the action path.
        Map<String, String> ruquestHeadMap = new HashMap<String, String>();
        // 请求方式：POST
        ruquestHeadMap.put("Connection", "Keep-Alive");
        ruquestHeadMap.put("Content-Type", "application/json");

        String sid = ShareData.getInstance().getString("key_sid", true, false);
        ruquestHeadMap.put("Authorization", HttpHeadUtil.getInstance().getHeadOfAuthorization(sid, getActionName()));
        ruquestHeadMap.put("lang", "en_US");

        StringBuffer hwUserAgent = new StringBuffer("huawei");
        hwUserAgent.append("#").append("4.0.1").append("#")
                .append("10");
        ruquestHeadMap.put("x-hw-user-agent", hwUserAgent.toString());

        // With no server address configured, send returns without calling any callback.
        String oseAddress = SDKInit.getInstance().getOseServerUrl();
        if (StringUtil.isNullOrEmpty(oseAddress)) {
            Logger.w(TAG, "startHumSearch, oseAddress is null");
            return;
        }
        Logger.w(TAG, "startHumSearch, oseAddress: " + oseAddress);
        HttpChunckConn mHttpChunckConn = null;
        try {
            URI uri = new URI(oseAddress);
            // getPort is -1 when the address has no explicit port; the socket then cannot be
            // opened, and the exception reaches the catch below as onConnError.
            mHttpChunckConn = new HttpChunckConn(uri.getHost(), uri.getPort(), getActionName(), ruquestHeadMap);

            // 写数据到socket
            mHttpChunckConn.writesOutPutStream(getDatas());
            // 从socket读数据
            boolean isInputStreamOk = mHttpChunckConn.getInputStream();
            HumSearchRsp humSearchRsp = (HumSearchRsp) getResponse();
            Logger.w(TAG, "isInputStreamOk : " + isInputStreamOk);
            if (isInputStreamOk) {
                byte[] respData = mHttpChunckConn.getResponse();
                if (null != respData) {
                    humSearchRsp.parse(respData);
                    // Result codes 00000000 and 00000001 both count as success; any other code,
                    // null included, goes to onServerError.
                    if ("00000000".equals(humSearchRsp.getResultCode()) || "00000001".equals(humSearchRsp.getResultCode())) {
                        getCallback().onServerSuccess(this);
                    } else {
                        getCallback().onServerError(this);
                    }
                } else {
                    // No braces in the body means no JSON was found, and that is treated like a
                    // connection failure.
                    getCallback().onConnError(this);
                }
            } else {
                getCallback().onConnError(this);
            }
        } catch (Exception e) {
            Logger.e(TAG, "startHumSearch, oseAddress is error: " + oseAddress, e);
            getCallback().onConnError(this);
        } finally {
            // Once the connection exists, it is closed on every path.
            if (null != mHttpChunckConn) {
                mHttpChunckConn.close();
            }
        }
    }

    public byte[] getDatas() {
        return datas;
    }

    public void setDatas(byte[] datas) {
        this.datas = datas;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }
}
