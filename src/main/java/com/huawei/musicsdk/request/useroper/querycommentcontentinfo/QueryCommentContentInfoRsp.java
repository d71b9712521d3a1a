/*
 * Parses the reply to a comment query into three results: the total count in the inherited
 * recordSum, the average score as a string, and a Vector of CommentInfo beans built from
 * commentList. Each field is filled only when its key is present, so a field missing from the
 * reply keeps whatever value it held before.
 */
package com.huawei.musicsdk.request.useroper.querycommentcontentinfo;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.CommentInfo;

import java.util.Vector;

public class QueryCommentContentInfoRsp extends BaseResponse {
    /**
     * avgScore: The content score.
     */
    private String avgScore;
    /**
     * The comment information list.
     */
    private Vector commentList;

    public QueryCommentContentInfoRsp() {
        super();
    }

    /**
     * @return the avgScore
     */
    public String getAvgScore() {
        return avgScore;
    }
    
    /**
     * @return the commentList
     */
    public Vector getCommentList() {
        return commentList;
    }

    @Override
    public void parseJson(JSONObject rspJson) throws JSONException {
        // A null input returns before any field is touched.
        if (null == rspJson)
            return;
        // Parse remaining fields
        if (rspJson.has("recordSum")) {
            recordSum = rspJson.getInt("recordSum");
        }
        
        if (rspJson.has("avgScore")) {
            // Reading with getString keeps the score as a string, so any numeric conversion is
            // left to the caller.
            avgScore = rspJson.getString("avgScore");
        }
        
        if (rspJson.has("commentList")) {
            JSONArray  array =  rspJson.getJSONArray("commentList");
            if (null != array && array.length() > 0) {
                // The Vector is assigned before the loop, so if one element fails to parse, the
                // JSONException leaves commentList holding the comments parsed so far; an empty or
                // missing array leaves it null.
                commentList = new Vector();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject commentJson = array.getJSONObject(i);
                    CommentInfo commentInfo = new CommentInfo();
                    commentInfo.parseJson(commentJson);
                    commentList.addElement(commentInfo);
                }
            }
        }
    }

    /**
     * @param avgScore the avgScore to set
     */
    public void setAvgScore(String avgScore) {
        this.avgScore = avgScore;
    }
    
    /**
     * @param commentList the commentList to set
     */
    public void setCommentList(Vector commentList) {
        this.commentList = commentList;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "QueryCommentContentInfoRsp [recordSum=" + recordSum + ", commentList=" + commentList +  "]";
    }
}
