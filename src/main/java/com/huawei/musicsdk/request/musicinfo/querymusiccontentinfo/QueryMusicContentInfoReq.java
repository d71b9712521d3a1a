/*
 * Builds the JSON body for a music content query filtered by music, artist, artist letter, style
 * and type, with an optional sort order. The caller sets the criteria through the setters.
 * genHttpBody then merges them with the inherited paging fields, the current user if any, and
 * language info, and QueryMusicContentInfoRsp parses the reply. The sort fields and the style are
 * written only when set, while the code fields and musicType are written whatever their value.
 */
package com.huawei.musicsdk.request.musicinfo.querymusiccontentinfo;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.ability.utils.StringProcess;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

import java.util.Vector;

public class QueryMusicContentInfoReq extends BaseRequest {
    private static final String TAG = "QueryMusicContentInfoReq";

    private String musicCode;
    private String artistCode;
    private String artistLetter;
    private int orderBy = -1;       //排序字段，不大于0时不上传
    private int orderType = -1;     //排序方式，不大于0时不上传
    private String musicStyle;      //音乐风格
    private String musicType;       //音乐类型

    public QueryMusicContentInfoReq(Object caller, BaseCallback callback) {
        super(caller, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new QueryMusicContentInfoRsp();
    }

    @Override
    public String genHttpBody() {
        StringBuffer strbf = new StringBuffer();
        try {
            JSONObject obj = JsonPackUtil.packNote(startNote, noteNo);

            // getCurUserID is read when genHttpBody runs, so the body carries the user current at
            // that moment. If there is no user, the userID key is left out.
            UserID userID = this.getCurUserID();
            if (userID != null) {
                obj.put("userID", userID.packJson());
            }

            obj.put("langInfo", JsonPackUtil.packLangInfo());
            obj.put("musicCode", musicCode);
            obj.put("artistCode", artistCode);
            obj.put("artistLetter", artistLetter);

            // The sort values go out as strings: orderBy 3 becomes "3". The default -1 and the
            // value 0 both fail the test and leave the key out, and the same holds for orderType.
            if (orderBy > 0) {
                obj.put("orderBy", String.valueOf(orderBy));
            }
            if (orderType > 0) {
                obj.put("orderType", String.valueOf(orderType));
            }

            // When isNullText reports musicStyle as empty, no musicStyles key is written.
            // Otherwise a one-element Vector holds it; for example, a style "rock" gives a list
            // containing only "rock".
            if (!StringProcess.isNullText(musicStyle)) {
                // musicStyle 以单元素列表的形式作为 musicStyles 上传
                Vector strAry = new Vector();
                strAry.addElement(musicStyle);
                obj.put("musicStyles", strAry);
            }

            // musicType is written with no check, like the code fields above.
            obj.put("musicType", musicType);

            strbf.append(obj.toString());
        } catch (Exception ex) {
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", ex);
        }
        return strbf.toString();
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/MusicProductManage/queryMusicContentInfo";
    }

    public String getArtistCode() {
        return artistCode;
    }

    public String getArtistLetter() {
        return artistLetter;
    }

    public String getMusicCode() {
        return musicCode;
    }

    public String getMusicStyle() {
        return musicStyle;
    }

    public String getMusicType() {
        return musicType;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setArtistCode(String artistCode) {
        this.artistCode = artistCode;
    }

    public void setArtistLetter(String artistLetter) {
        this.artistLetter = artistLetter;
    }

    public void setMusicCode(String musicCode) {
        this.musicCode = musicCode;
    }

    public void setMusicStyle(String musicStyle) {
        this.musicStyle = musicStyle;
    }

    public void setMusicType(String musicType) {
        this.musicType = musicType;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

}
