/*
 * Parses the reply listing download records. recordSum is copied into the inherited field, and
 * each object of musicDownObjectList becomes a MusicDownObject in a Vector, kept in array order.
 */
package com.huawei.musicsdk.request.userinfo.queryalbummusicdownInfo;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.MusicDownObject;

import java.util.Vector;

public class QueryAlbumMusicDownInfoRsp extends BaseResponse {
    private static final String TAG = "QueryAlbumMusicDownInfoRsp";
	private Vector musicdownInfoList;

    @Override
    public void parseJson(JSONObject obj) throws JSONException {

        // A null reply leaves both recordSum and the list untouched.
        if(null == obj){
            return;
        }
        if (obj.has("recordSum")) {
            recordSum = obj.getInt("recordSum");
        }
        if(obj.has("musicDownObjectList")){
            JSONArray musicdownObjectArray = obj.getJSONArray("musicDownObjectList");
            // A missing or empty list leaves musicdownInfoList as it was, which is null on a fresh
            // response, so callers must check for null.
            if(null==musicdownObjectArray ||0==musicdownObjectArray.length()){
                return;
            }
            // The Vector is assigned before the loop, so if an element fails to parse, the
            // JSONException leaves the entries parsed so far in place.
            this.musicdownInfoList = new Vector();
            for(int i = 0 ;i<musicdownObjectArray.length(); i++){
            	MusicDownObject mdo = new MusicDownObject();
            	mdo.parseJson(musicdownObjectArray.getJSONObject(i));
            	
            	this.musicdownInfoList.addElement(mdo);
            }
        }
    }

    public Vector getMusicdownInfoList() {
        return musicdownInfoList;
    }

    public void setMusicdownInfoList(Vector musicdownObjectList) {
        this.musicdownInfoList = musicdownObjectList;
    }
    
    @Override
    public String toString(){
    	String str = "QueryAlbumMusicDownInfoRsp [musicdownInfoList=" + this.musicdownInfoList + "]";
    	return str;
    }
}
