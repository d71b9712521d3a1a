/*
 * Builds the paged request for the user's collections of one content type. genHttpBody starts from
 * the packNote paging object and adds the user ID when known. It then adds language info, the
 * content type and, when set, the ordering fields. genActualResponse supplies a
 * QueryCollectionInfoRsp to parse the reply.
 */
package com.huawei.musicsdk.request.playlistmgr.querycollectioninfo;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

public class QueryCollectionInfoReq extends BaseRequest {
    private static final String TAG = "QueryCollectionInfoReq";

    /**
     * Sent on every request as a string; if left unset, it goes out as "0".
     */
    private int contentType;

    /**
     * -1 marks the field as unset, and genHttpBody then omits it. Any value of 0 or more is sent
     * as a string, so 3 becomes "3". orderType follows the same rule.
     */
    private int orderBy = -1;

    private int orderType = -1;

    public QueryCollectionInfoReq(Object caller, BaseCallback callback) {
        super(caller, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new QueryCollectionInfoRsp();
    }

    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        try {
            JSONObject json = JsonPackUtil.packNote(this.startNote,
                    this.noteNo);
            UserID userID = this.getCurUserID();
            if (userID != null) {
                json.put("userID", userID.packJson());
            }
            // Language info is added on every request, whether or not a user is known.
            json.put("langInfo", JsonPackUtil.packLangInfo());
            json.put("contentType", String.valueOf(this.contentType));
            if (this.orderBy > -1) {
                json.put("orderBy", String.valueOf(this.orderBy));
            }
            if (this.orderType > -1) {
                json.put("orderType", String.valueOf(this.orderType));
            }
            // The body text is appended last, so an exception in any earlier step returns an empty
            // string.
            body.append(json.toString());
        } catch (Exception e) {
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }

        return body.toString();
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/OperationManage/queryCollectionInfo";
    }

    public int getContentType() {
        return this.contentType;
    }

    public int getOrderBy() {
        return this.orderBy;
    }

    public int getOrderType() {
        return this.orderType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }
}
