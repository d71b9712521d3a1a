/*
 * Builds the JSON body for an album query and names QueryAlbumRsp as the type that holds the
 * reply. genHttpBody starts from the object returned by JsonPackUtil.packNote(startNote, noteNo).
 * It then adds the current user when there is one, language info, the album code, the optional
 * singer and style filters, and the two sort values. Every field is read only when genHttpBody
 * runs, so setters must be called before that to take effect. getActionName returns the fixed
 * service path, and genHttpParam contributes no query string.
 */
package com.huawei.musicsdk.request.musicinfo.queryalbum;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.ability.utils.StringProcess;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

import java.util.Vector;

/**
 * 歌曲专辑信息查询请求
 */
public class QueryAlbumReq extends BaseRequest {

    private static final String TAG = "QueryAlbumReq";

    // 专辑CODE，用于精确查找
    private String              albumCode;

    // 指定专辑歌手信息
    private String              albumSinger;

    // 指定音乐风格
    private String              musicStyle;

    // 排序方式
    private int                 orderBy   = 4;

    // 排序类型
    private int                 orderType = 1;

    public QueryAlbumReq(Object reference, BaseCallback callback) {
        super(reference, callback);
    }

    /**
     * Supplies a new, empty QueryAlbumRsp as the response object for this request.
     */
    @Override
    protected BaseResponse genActualResponse() {
        return new QueryAlbumRsp();
    }

    @Override
    public String genHttpBody() {
        // The buffer is filled only by the last step, so an exception during packing is logged and
        // an empty string is returned, never a partial body.
        StringBuffer resultBuf = new StringBuffer();
        try {
            JSONObject jsonObj = JsonPackUtil.packNote(startNote, noteNo);

            UserID userID = getCurUserID();
            // The userID key is added only when getCurUserID returns a user; otherwise it is left
            // out.
            if (null != userID) {
                jsonObj.put("userID", userID.packJson());
            }

            jsonObj.put("langInfo", JsonPackUtil.packLangInfo());

            // albumCode is put unconditionally, unlike the singer and style filters below.
            jsonObj.put("albumCode", albumCode);

            // The single singer goes out as a one-element Vector under the plural key
            // albumSingers. When StringProcess.isNullText(albumSinger) is true, the key is
            // omitted.
            if (!StringProcess.isNullText(albumSinger)) {
                Vector albumSingers = new Vector();
                albumSingers.addElement(albumSinger);
                jsonObj.put("albumSingers", albumSingers);
            }

            // musicStyle follows the same rule: it is wrapped in a one-element Vector, or left out
            // when isNullText reports it.
            if (!StringProcess.isNullText(musicStyle)) {
                Vector musicStyles = new Vector();
                musicStyles.addElement(musicStyle);
                jsonObj.put("musicStyles", musicStyles);
            }

            // Both sort values are sent as strings, so the defaults 4 and 1 become "4" and "1".
            jsonObj.put("orderBy", String.valueOf(orderBy));
            jsonObj.put("orderType", String.valueOf(orderType));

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
        return "/pe/restservices/saes_pe/MusicProductManage/queryAlbum";
    }

    public String getAlbumCode() {
        return albumCode;
    }

    public String getAlbumSinger() {
        return albumSinger;
    }

    public String getMusicStyle() {
        return musicStyle;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setAlbumCode(String albumCode) {
        this.albumCode = albumCode;
    }

    public void setAlbumSinger(String albumSinger) {
        this.albumSinger = albumSinger;
    }

    public void setMusicStyle(String musicStyle) {
        this.musicStyle = musicStyle;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }
}
