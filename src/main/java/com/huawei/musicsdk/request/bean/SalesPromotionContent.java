/*
 * Describes one content item tied to a sales promotion: its form, its identifier and the operation
 * type. parseJson and packJson share the same three keys, so the bean can be read from and written
 * back to JSON. toString prints the values for logging.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

/**
 * 营销活动对应信息
 */
public class SalesPromotionContent extends BaseBean {
    /**
     * 内容形式
     */
    private String contentForm;

    /**
     * 内容标识
     */
    private String contentId;

    /**
     * 操作类型
     * 
     * <br />
     * 订购<br />
     * 取消订购<br />
     * 购买<br />
     * 分享<br />
     * 收藏<br />
     * 最爱
     */
    private String operationType;

    public String getContentForm() {
        return contentForm;
    }

    public String getContentId() {
        return contentId;
    }

    public String getOperationType() {
        return operationType;
    }

    @Override
    public JSONObject packJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("contentForm", contentForm);
        // The JSON key is "contentID" with a capital D, while the field and accessors use
        // contentId. parseJson reads that same key, so the two methods agree.
        jsonObject.put("contentID", contentId);
        jsonObject.put("operationType", operationType);
        return jsonObject;
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        // A null input leaves all three fields unchanged.
        if (null == jsonObject) {
            return;
        }
        if (jsonObject.has("contentForm")) {
            contentForm = jsonObject.getString("contentForm");
        }

        // Must stay in step with the "contentID" key written by packJson. Changing the key in only
        // one method would make the identifier vanish on a pack-then-parse round trip.
        if (jsonObject.has("contentID")) {
            contentId = jsonObject.getString("contentID");
        }

        if (jsonObject.has("operationType")) {
            // The operation type is stored as raw text and is not checked against the documented
            // operations.
            operationType = jsonObject.getString("operationType");
        }
    }

    public void setContentForm(String contentForm) {
        this.contentForm = contentForm;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("SalesPromotionContent [");
        builder.append("contentForm=");
        builder.append(contentForm);
        builder.append(", contentId=");
        builder.append(contentId);
        builder.append(", operationType=");
        builder.append(operationType);
        builder.append("]");

        return builder.toString();
    }
}
