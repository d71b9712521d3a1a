/*
 * Holds a set of String fields, one int flag and two lists, and converts them to and from JSON.
 * packJson writes every scalar and the provisionCodes Vector with no null checks. It then adds
 * contentPresentList, when that list is non-empty, as a JSONArray built from each ContentPresent's
 * packJson. parseJson sets only the fields whose keys are present. It reads provisionCodes as an
 * array of strings and contentPresentList as an array of objects, each parsed into a new
 * ContentPresent. Price, discount and time values stay Strings and are never turned into numbers
 * or dates here.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

import java.util.Vector;

public class MusicProductInfo extends BaseBean {

    private String beginTime;
    /**
     * A raw Vector that packJson treats as holding only ContentPresent. Each element is cast, so
     * any other type raises ClassCastException.
     */
    private Vector contentPresentList;
    private String discount;
    private String endTime;
    private String price;
    private String productCode;
    private String productName;
    private String productProvisionCode;
    /**
     * productType is a String here and is read with getString, unlike the int productType in
     * MusicDownInfo.
     */
    private String productType;
    /**
     * A raw Vector that parseJson fills with the strings of the provisionCodes array, in array
     * order.
     */
    private Vector provisionCodes;
    /**
     * purchaseFlag is the only int field and defaults to 0, so it is always written by packJson.
     */
    private int purchaseFlag;
    private String realPrice;
    private String relativeValidTime;

    public String getBeginTime() {
        return beginTime;
    }

    public Vector getContentPresentList() {
        return contentPresentList;
    }

    public String getDiscount() {
        return discount;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPrice() {
        return price;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductProvisionCode() {
        return productProvisionCode;
    }

    public String getProductType() {
        return productType;
    }

    public Vector getProvisionCodes() {
        return provisionCodes;
    }

    public int getPurchaseFlag() {
        return purchaseFlag;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public String getRelativeValidTime() {
        return relativeValidTime;
    }

    @Override
    public JSONObject packJson() throws JSONException {
        JSONObject jsonobject = new JSONObject();
        // Scalars are put with no null guard, unlike the guarded Strings in
        // MusicDownInfo.packJson. How a null value is stored therefore depends on JSONObject.put.
        jsonobject.put("productCode", productCode);
        jsonobject.put("productName", productName);
        jsonobject.put("productType", productType);
        jsonobject.put("beginTime", beginTime);
        jsonobject.put("endTime", endTime);
        // The Vector is handed to put as it is, not copied element by element into a JSONArray the
        // way contentPresentList is below.
        jsonobject.put("provisionCodes", provisionCodes);
        jsonobject.put("price", price);
        jsonobject.put("realPrice", realPrice);
        jsonobject.put("discount", discount);
        jsonobject.put("productProvisionCode", productProvisionCode);
        jsonobject.put("relativeValidTime", relativeValidTime);
        jsonobject.put("purchaseFlag", purchaseFlag);

        // A null or empty list leaves the contentPresentList key out of the output.
        if (null != contentPresentList && !contentPresentList.isEmpty()) {
            JSONArray contentPresentListArray = new JSONArray();
            for (int i = 0; i < contentPresentList.size(); i++) {
                ContentPresent present = (ContentPresent) contentPresentList.elementAt(i);
                JSONObject presentJson = present.packJson();
                contentPresentListArray.put(presentJson);
            }
            jsonobject.put("contentPresentList", contentPresentListArray);
        }
        return jsonobject;
    }

    @Override
    public void parseJson(JSONObject jsonobject) throws JSONException {
        // A null argument leaves every field unchanged. Otherwise a key missing from the input
        // keeps its field's earlier value.
        if (null != jsonobject) {
            if (jsonobject.has("productCode")) {
                productCode = jsonobject.getString("productCode");
            }
            if (jsonobject.has("productName")) {
                productName = jsonobject.getString("productName");
            }
            if (jsonobject.has("productType")) {
                productType = jsonobject.getString("productType");
            }
            if (jsonobject.has("beginTime")) {
                beginTime = jsonobject.getString("beginTime");
            }
            if (jsonobject.has("endTime")) {
                endTime = jsonobject.getString("endTime");
            }
            if (jsonobject.has("provisionCodes")) {
                JSONArray codechannelList = jsonobject.getJSONArray("provisionCodes");
                // An empty array leaves provisionCodes as it was instead of setting an empty
                // Vector. A non-empty array replaces it: for example ["a","b"] gives a new Vector
                // of size 2 holding "a" then "b".
                if (null != codechannelList && codechannelList.length() > 0) {
                    provisionCodes = new Vector();
                    for (int i = 0; i < codechannelList.length(); i++) {
                        // Each element is read with getString, so the Vector holds Strings, one
                        // for each array entry.
                        String proisionCode = codechannelList.getString(i);
                        provisionCodes.addElement(proisionCode);
                    }
                }
            }
            if (jsonobject.has("price")) {
                price = jsonobject.getString("price");
            }
            if (jsonobject.has("realPrice")) {
                realPrice = jsonobject.getString("realPrice");
            }
            if (jsonobject.has("discount")) {
                discount = jsonobject.getString("discount");
            }
            if (jsonobject.has("productProvisionCode")) {
                productProvisionCode = jsonobject.getString("productProvisionCode");
            }
            if (jsonobject.has("relativeValidTime")) {
                relativeValidTime = jsonobject.getString("relativeValidTime");
            }
            if (jsonobject.has("purchaseFlag")) {
                // Read with getInt, matching the int that packJson writes for this key.
                purchaseFlag = jsonobject.getInt("purchaseFlag");
            }
            if (jsonobject.has("contentPresentList")) {
                JSONArray contentPresentJson = jsonobject.getJSONArray("contentPresentList");
                if (null != contentPresentJson && contentPresentJson.length() > 0) {
                    // A new Vector is built on each parse, so ContentPresent entries from an
                    // earlier parse are replaced, not added to.
                    contentPresentList = new Vector();
                    for (int i = 0; i < contentPresentJson.length(); i++) {
                        ContentPresent contentPresent = new ContentPresent();
                        JSONObject presentJson = contentPresentJson.getJSONObject(i);
                        contentPresent.parseJson(presentJson);
                        contentPresentList.addElement(contentPresent);
                    }
                }
            }
        }
    }

    /**
     * Setters store the given references directly, with no checks. A Vector passed in is kept as
     * the same object the caller holds.
     */
    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setContentPresentList(Vector contentPresentList) {
        this.contentPresentList = contentPresentList;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductProvisionCode(String productProvisionCode) {
        this.productProvisionCode = productProvisionCode;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setProvisionCodes(Vector provisionCodes) {
        this.provisionCodes = provisionCodes;
    }

    public void setPurchaseFlag(int purchaseFlag) {
        this.purchaseFlag = purchaseFlag;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }

    public void setRelativeValidTime(String relativeValidTime) {
        this.relativeValidTime = relativeValidTime;
    }

    /**
     * The Vectors print through their own toString, which lists their elements. Fields that were
     * never set print as null.
     */
    @Override
    public String toString() {
        return "MusicProductInfo [productCode=" + productCode + ", productName=" + productName + ", productType="
                + productType + ", beginTime=" + beginTime + ", endTime=" + endTime + ", provisionCodes="
                + provisionCodes + ", price=" + price + ", realPrice=" + realPrice + ", discount=" + discount
                + ", productProvisionCode=" + productProvisionCode + ", relativeValidTime=" + relativeValidTime
                + ", purchaseFlag=" + purchaseFlag + ", contentPresentList=" + contentPresentList + "]";
    }
}
