/*
 * Holds the score summary an addUserScore reply returns, which parseJson reads from the nested
 * scoreInfo object into a UserTotalScoreInfo.
 */
package com.huawei.musicsdk.request.market.adduserscore;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserTotalScoreInfo;

/**
 * 增加账户积分
 * 
 */
public class AddUserScoreRsp extends BaseResponse
{
    
    /**
     * scoreInfo object
     */
    private UserTotalScoreInfo scoreInfo;
    
    /**
     * 
     * 获取scoreInfo
     * 
     * @return scoreInfo
     */
    public UserTotalScoreInfo getScoreInfo()
    {
        return scoreInfo;
    }
    
    @Override
    public void parseJson(JSONObject jsonObject)
        throws JSONException
    {
        // With a null object or no scoreInfo key, the field keeps its previous value, null on a
        // new instance, so callers of getScoreInfo must allow for null.
        if (jsonObject != null)
        {
            if (jsonObject.has("scoreInfo"))
            {
                JSONObject mScoreInfo = jsonObject.getJSONObject("scoreInfo");
                // A new UserTotalScoreInfo is made on each parse and fills itself from the nested
                // object.
                scoreInfo = new UserTotalScoreInfo();
                scoreInfo.parseJson(mScoreInfo);
            }
        }
    }
    
    /**
     * 
     * 设置scoreInfo
     * 
     * @param scoreInfo
     *            要设置的scoreInfo
     */
    public void setScoreInfo(UserTotalScoreInfo scoreInfo)
    {
        this.scoreInfo = scoreInfo;
    }
    
    @Override
    public String toString()
    {
        return "AddUserScoreRsp [scoreInfo=" + scoreInfo + "]";
    }
    
}
