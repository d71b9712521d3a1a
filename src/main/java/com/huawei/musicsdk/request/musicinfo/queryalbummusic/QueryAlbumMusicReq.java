/*
 * Builds the JSON body that asks for the songs of one album. genHttpBody starts from
 * JsonPackUtil.packNote(startNote, noteNo), then adds the current user if any, language info and
 * albumCode. genActualResponse pairs the request with a new QueryAlbumMusicRsp. albumCode is read
 * only when genHttpBody runs, so setAlbumCode must be called before then.
 */
package com.huawei.musicsdk.request.musicinfo.queryalbummusic;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * 专辑歌曲信息查询请求
 */
public class QueryAlbumMusicReq extends BaseRequest {

    private static final String TAG     = "QueryAlbumMusicReq";

    // 专辑CODE
    private String              albumCode;

    public QueryAlbumMusicReq(Object reference, BaseCallback callback) {
        super(reference, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new QueryAlbumMusicRsp();
    }

    @Override
    public String genHttpBody() {
        // The only append comes after every put, so a packing exception is logged and an empty
        // string is returned.
        StringBuffer resultBuf = new StringBuffer();
        try {
            JSONObject jsonObj = JsonPackUtil.packNote(startNote, noteNo);

            UserID userID = getCurUserID();
            // Without a current user, the userID key is simply absent from the body.
            if (null != userID) {
                jsonObj.put("userID", userID.packJson());
            }

            jsonObj.put("langInfo", JsonPackUtil.packLangInfo());

            // albumCode is put as it is, with no blank check, whatever setAlbumCode last stored.
            jsonObj.put("albumCode", albumCode);

            resultBuf.append(jsonObj.toString());
        } catch (Exception e) {
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return resultBuf.toString();
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/MusicProductManage/queryAlbumMusic";
    }

    public String getAlbumCode() {
        return albumCode;
    }

    public void setAlbumCode(String albumCode) {
        this.albumCode = albumCode;
    }
}
