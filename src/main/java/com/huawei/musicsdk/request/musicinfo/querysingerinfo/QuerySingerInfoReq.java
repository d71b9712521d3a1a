/*
 * Builds the JSON body for a singer lookup request and names QuerySingerInfoRsp as its response
 * type. genHttpBody starts from the paging fields startNote and noteNo. It then adds the current
 * user, language info, and the artistLetter, artistID and orderBy values, so the setters must be
 * called before the body is generated. genHttpParam adds no parameters, and getActionName gives a
 * fixed service path.
 */
package com.huawei.musicsdk.request.musicinfo.querysingerinfo;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * <查歌手>
 * <查詢歌手>
 *
 */
public class QuerySingerInfoReq extends BaseRequest {
    private static final String TAG = "QuerySingerInfoReq";

    private String artistLetter;//按照首字母查詢

    private String artistID;//根据ID查询

    /**
     * Defaults to 1, so a request that never calls setOrderBy still sends orderBy as "1".
     */
    private int orderBy =1;

    public QuerySingerInfoReq(Object context, BaseCallback callback) {
        super(context, callback);
    }


    @Override
    protected BaseResponse genActualResponse() {
        return new QuerySingerInfoRsp();
    }

    public String getArtistID() {
        return artistID;
    }

    public String getArtistLetter() {
        return artistLetter;
    }

    public int getOrderBy() {
        return orderBy;
    }

    @Override
    public String genHttpBody() {
        StringBuffer buffer = new StringBuffer();
        // The JSON text is appended only as the last step, so if packing throws, the error is
        // logged and the method returns an empty string.
        try {
            JSONObject jsonBody = JsonPackUtil.packNote(startNote,noteNo);
            UserID curUserID = getCurUserID();
            // The userID key is left out entirely when there is no current user.
            if (curUserID != null) jsonBody.put("userID", curUserID.packJson());
            jsonBody.put("langInfo", JsonPackUtil.packLangInfo());

            jsonBody.put("artistLetter", artistLetter);
            jsonBody.put("artistID", artistID);
            // Sent as a string: the int 1 becomes "1".
            jsonBody.put("orderBy", String.valueOf(orderBy));
            buffer.append(jsonBody.toString());

        } catch (Exception e) {
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return buffer.toString();
    }


    @Override
    protected String genHttpParam() {
        return null;
    }


    /**
     <查歌手>
     <查詢歌手>
     *
     */
    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/MusicProductManage/querySingerInfo";
    }

    public void setArtistID(String artistID) {
        this.artistID = artistID;
    }

    public void setArtistLetter(String artistLetter) {
        this.artistLetter = artistLetter;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }
}
