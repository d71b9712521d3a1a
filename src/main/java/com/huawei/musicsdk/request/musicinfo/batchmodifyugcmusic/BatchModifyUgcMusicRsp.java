/*
 * Parses the batch UGC modification reply by copying each string in the failedMusicCodes array, in
 * order, into a Vector.
 */
package com.huawei.musicsdk.request.musicinfo.batchmodifyugcmusic;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

import java.util.Vector;

/**
 * 批量修改UGC歌曲响应<br>
 * 
 */
public class BatchModifyUgcMusicRsp extends BaseResponse {

    /**
     * 更新失败的歌曲id<br>
     */
    private Vector failedMusicCodes;

    /**
     * @throws JSONException
     * {@inheritDoc}<br>
     */
    @Override
    public void parseJson(JSONObject json) throws JSONException {

    	// If the key is absent or the array is empty, the Vector is never created and stays null,
    	// so null means the reply listed no failures.
    	if(json.has("failedMusicCodes")) {
            JSONArray inforArray = json.getJSONArray("failedMusicCodes");
            if (null != inforArray && inforArray.length() > 0) {
            	failedMusicCodes = new Vector();
            	for (int i = 0; i < inforArray.length(); i++) {
            		this.failedMusicCodes.add(inforArray.getString(i));
                }
            }
    	}
    }

}
