/*
 * Builds the request that modifies a batch of UGC songs. The caller supplies the song codes and,
 * optionally, a user id, and genHttpBody adds them to the paging note to form a JSON body for the
 * batchModifyUgcMusic action. genActualResponse supplies a BatchModifyUgcMusicRsp, which collects
 * the song codes listed as failed in the reply.
 */
package com.huawei.musicsdk.request.musicinfo.batchmodifyugcmusic;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

import java.util.Vector;

/**
 * 批量修改UGC歌曲请求<br>
 * 
 */
public class BatchModifyUgcMusicReq extends BaseRequest {
    private static final String TAG = "batchModifyUgcMusicReq";

    /**
     * Song codes to modify; when this is null, the musicCodes key is left out of the body
     * entirely.
     */
    private Vector musicCodes;
    
    /**
     * 用户标识<br>
     */
    private UserID userId;

    /**
     * 构造方法<br>
     * 
     * @param tag tag
     * @param listener 回调函数
     */
    public BatchModifyUgcMusicReq(Object tag, BaseCallback listener) {
        super(tag, listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected BaseResponse genActualResponse() {
        return new BatchModifyUgcMusicRsp();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String genHttpBody() {
        StringBuffer sBody = new StringBuffer();
        try {
            // The body starts from the paging object built from the inherited startNote and
            // noteNo, so paging values set on the base request are carried along with the song
            // codes.
            JSONObject document = JsonPackUtil.packNote(startNote,noteNo);
            // An explicitly set userId takes precedence; getCurUserID fills in the current user
            // only when userId is null.
            UserID userID = (null != userId) ? userId : getCurUserID();
            // The userID entry is omitted from the body when no user id is set and getCurUserID returns null.
            if (null != userID) {
                document.put("userID", userID.packJson());
            }
            if (null != musicCodes) {
                document.put("musicCodes", musicCodes);
            }
            sBody.append(document.toString());
        } catch (Exception e) {
            // On any packing exception the error is logged and an empty string is returned,
            // because nothing was appended.
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return sBody.toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String genHttpParam() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/MusicProductManage/batchModifyUgcMusic";
    }

	/**
	 * 需要修改的ugc歌曲ids<br>
	 * 
	 * @return 需要修改的ugc歌曲ids
	 */
	public Vector getMusicCodes() {
		return musicCodes;
	}

	/**
	 * 用户标识<br>
	 * 
	 * @return 用户标识
	 */
	public UserID getUserId() {
		return userId;
	}

	/**
	 * 需要修改的ugc歌曲ids<br>
	 * 
	 * @param musicCodes 需要修改的ugc歌曲ids
	 */
	public void setMusicCodes(Vector musicCodes) {
		this.musicCodes = musicCodes;
	}

	/**
	 * 用户标识<br>
	 * 
	 * @param userId 用户标识
	 */
	public void setUserId(UserID userId) {
		this.userId = userId;
	}

}
