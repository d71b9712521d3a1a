/*
 * Builds the JSON body for querying the content of a resource column, using seven optional string
 * filters set through the setters, and names QueryRbtColContentRsp as the reply's parser.
 * genHttpBody starts from the object packNote makes of the inherited startNote and noteNo. It then
 * adds the current UserID if there is one, the language info, and each filter that is non-null.
 * Setters only store values, so filters must be set before the body is generated, and none are
 * checked for format.
 */
package com.huawei.musicsdk.request.myrbt.queryrbtcolcontent;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * 查询资源栏目管理内容接口请求体
 */
public class QueryRbtColContentReq extends BaseRequest {
    /** TAG */
    private static final String TAG = "QueryRbtColContentReq";

    /** 栏目方式 */
    private String columnType;

    /** 资源ID */
    private String rbtID;

    /** 资源名称 */
    private String rbtName;

    /** 歌手名字 */
    private String artistName;

    /** 栏目生效时间 */
    private String startTime;

    /** 栏目失效时间 */
    private String endTime;

    /** 品牌ID */
    private String brandID;

    /**
     * 构造函数
     * @param opener 调用者实例
     * @param callback 响应回调
     */
    public QueryRbtColContentReq(Object opener, BaseCallback callback) {
        super(opener, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new QueryRbtColContentRsp();
    }

    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();

        try {
            // packNote supplies the base object, so whatever startNote and noteNo hold on this
            // request is sent alongside the filters.
            JSONObject json = JsonPackUtil.packNote(startNote, noteNo);
            UserID userID = getCurUserID();
            if (null != userID) {
                json.put("userID", userID.packJson());
            }
            json.put("langInfo", JsonPackUtil.packLangInfo());
            // Each filter is added only when non-null, so an unset filter is left out rather than
            // sent, while an empty string is not null and is still sent. For example, with only
            // columnType and rbtID set, the body holds the note fields, userID if present,
            // langInfo, columnType and rbtID.
            if (null != this.columnType) {
                json.put("columnType", this.columnType);
            }
            if (null != this.rbtID) {
                json.put("rbtID", this.rbtID);
            }
            if (null != this.rbtName) {
                json.put("rbtName", this.rbtName);
            }
            if (null != this.artistName) {
                json.put("artistName", this.artistName);
            }
            // startTime and endTime pass through as given; nothing here parses them or checks
            // their order.
            if (null != this.startTime) {
                json.put("startTime", this.startTime);
            }
            if (null != this.endTime) {
                json.put("endTime", this.endTime);
            }
            if (null != this.brandID) {
                json.put("brandID", this.brandID);
            }
            // Because this single append follows all the puts, an exception anywhere above yields
            // an empty body, with the cause only in the log.
            body.append(json.toString());
        } catch (Exception ex) {
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", ex);
        }

        return body.toString();
    }

    @Override
    protected String genHttpParam() {
        // Returns null rather than a parameter string; every filter travels in the body.
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/RBTProductManage/queryRbtColContent";
    }

    /**
     * @return 歌手名字
     */
    public String getArtistName() {
        return artistName;
    }

    /**
     * @return 品牌ID
     */
    public String getBrandID() {
        return brandID;
    }

    /**
     * @return 栏目方式
     */
    public String getColumnType() {
        return columnType;
    }

    /**
     * @return 栏目失效时间
     */
    public String getEndTime() {
        return endTime;
    }

    /**
     * @return 资源ID
     */
    public String getRbtID() {
        return rbtID;
    }

    /**
     * @return 资源名称
     */
    public String getRbtName() {
        return rbtName;
    }

    /**
     * @return 栏目生效时间
     */
    public String getStartTime() {
        return startTime;
    }

    /**
     * @param artistName 歌手名字
     */
    public void setArtistName(String artistName) {
        // Passing null removes artistName from the next body, since genHttpBody skips null
        // filters.
        this.artistName = artistName;
    }

    /**
     * @param brandID 品牌ID
     */
    public void setBrandID(String brandID) {
        this.brandID = brandID;
    }

    /**
     * @param columnType 栏目方式
     */
    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    /**
     * @param endTime 栏目失效时间
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * @param rbtID 资源ID
     */
    public void setRbtID(String rbtID) {
        this.rbtID = rbtID;
    }

    /**
     * @param rbtName 资源名称
     */
    public void setRbtName(String rbtName) {
        this.rbtName = rbtName;
    }

    /**
     * @param startTime 栏目生效时间
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
