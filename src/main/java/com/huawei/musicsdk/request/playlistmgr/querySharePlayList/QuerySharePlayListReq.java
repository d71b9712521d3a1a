/*
 * Builds the paged request for a shared playlist. genHttpBody starts from the paging object that
 * JsonPackUtil.packNote makes from the inherited startNote and noteNo. It then adds the current
 * user's ID when one exists, followed by the playlist ID, the ordering fields and the query flag.
 * genActualResponse supplies a QuerySharePlayListRsp, which parses the returned list.
 */
package com.huawei.musicsdk.request.playlistmgr.querySharePlayList;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * Http request for querying share playlist.
 *
 */
public class QuerySharePlayListReq extends BaseRequest {
    private static final String TAG = "QuerySharePlayListReq";

    private String playListID;

    private String orderBy;

    /**
     * Defaults to 2 and, like queryFlag, is always sent as a string, so a request with neither set
     * sends orderType "2" and queryFlag "0".
     */
    private int orderType = 2;

    private int queryFlag;

    /**
     * Query share playlist request constructor.
     * <p>
     * @param caller - create this Request caller
     * @param callback - notify when this request execute finished
     */
    public QuerySharePlayListReq(Object caller, BaseCallback callback) {
        super(caller, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new QuerySharePlayListRsp();
    }

    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        try {
            // Unlike the delete requests, no role JSON is packed here: the body starts from the
            // paging object, and the user's JSON goes under userID.
            JSONObject json = JsonPackUtil.packNote(this.startNote,
                    this.noteNo);
            UserID userID = this.getCurUserID();
            if (userID != null) {
                json.put("userID", userID.packJson());
            }
            json.put("playListID", this.playListID);
            json.put("orderBy", this.orderBy);
            json.put("orderType", String.valueOf(this.orderType));
            json.put("queryFlag", String.valueOf(this.queryFlag));

            // The text is appended only after all puts succeed, so an exception anywhere leaves an
            // empty body string.
            body.append(json.toString());
        } catch (Exception e) {
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }

        return body.toString();
    }

    @Override
    protected String genHttpParam() {
        // No parameter string is produced; every query value travels in the JSON body.
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/OperationManage/querySharePlayList";
    }

    public String getOrderBy() {
        return this.orderBy;
    }

    public int getOrderType() {
        return this.orderType;
    }

    public String getPlayListID() {
        return this.playListID;
    }

    public int getQueryFlag() {
        return this.queryFlag;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPlayListID(String playListID) {
        this.playListID = playListID;
    }

    public void setQueryFlag(int queryFlag) {
        this.queryFlag = queryFlag;
    }
}
