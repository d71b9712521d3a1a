package com.huawei.musicsdk.request.relationshipmanage.addshortfulllinkmapping;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * add short full link mapping request.
 */
public class AddShortFullLinkMappingReq extends BaseRequest {

    /**
     * Tag.
     */
    private static final String TAG = "AddShortFullLinkMappingReq";

    /**
     * url url.
     */
    private String url;

    /**
     * tag tag.
     */
    private String tag = "s";

    /**
     * Instantiates a new adds the short full link mapping req.
     * 
     * @param ctx ctx
     * @param callback callback
     */
    public AddShortFullLinkMappingReq(Object ctx, BaseCallback callback) {
        super(ctx, callback);
    }

    /**
     * Gen actual response.
     * 
     * @return the base response
     */
    @Override
    protected BaseResponse genActualResponse() {
        return new AddShortFullLinkMappingRsp();
    }

    /**
     * Gen http body.
     * 
     * @return the string
     */
    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();

        try {
            JSONObject object = new JSONObject();
            UserID userID = getCurUserID();
            if (userID != null) {
                // With a current user, the object is replaced by the role JSON, so the role fields
                // and userID are sent together with url and tag.
                object = userID.packRoleJson();
                object.put("userID", userID.packJson());
            }
            // url and tag are put after the role fields, so they overwrite any keys of the same
            // name that packRoleJson returned.
            object.put("url", url);
            // tag is "s" unless setTag has changed it.
            object.put("tag", tag);
            body.append(object.toString());
        } catch (Exception e) {
            // The append is the last step in the try, so a failure here yields an empty body, not
            // a partial one.
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }

        return body.toString();
    }

    /**
     * Gen http param.
     * 
     * @return the string
     */
    @Override
    protected String genHttpParam() {
        // Null means no query parameters; url and tag go in the body.
        return null;
    }

    /**
     * Gets the action name.
     * 
     * @return the action name
     */
    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/RelationShipManage/addShortFullLinkMapping";
    }

    /**
     * Gets the tag.
     * 
     * @return the tag
     */
    public String getTag() {
        return tag;
    }

    /**
     * Gets the url.
     * 
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * Sets the tag.
     * 
     * @param tag the new tag
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Sets the url.
     * 
     * @param url the new url
     */
    public void setUrl(String url) {
        this.url = url;
    }

}
