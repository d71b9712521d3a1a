/*
 * Holds the billing description of one priced service. Almost every field is plain text; the
 * exceptions are an integer online-streaming mode and an optional list of MusicServiceRuleInfo
 * discount rules. packJson turns the fields into a JSONObject under keys spelled like the field
 * names, nesting each rule's own packJson output in a "ruleList" array. parseJson reads the same
 * keys back and builds a new MusicServiceRuleInfo for each array entry. Parsing overwrites only
 * fields whose keys are present, so values set earlier by the constructor, setters or a previous
 * parse survive when a payload omits them, and the getters and setters touch the fields directly
 * with no checks or conversion.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.ability.utils.StringProcess;

import java.io.Serializable;
import java.util.Vector;

/**
 * 节目/电台/视频对应的SP计费信息。
 * 
 */
public class MusicServiceInfo extends BaseBean implements Serializable {
    /** 默认序列化ID号 */
    private static final long serialVersionUID = 1L;

    /** 产品收费方式 */
    private String allowOfflineStream;

    /** 自动注册标志 */
    private String autoRegister;

    /** 产品有效期开始时间 */
    private String beginTime;

    /** 自RBT平台获取的C渠道包月包编码 */
    private String contractPackage;

    /** 复制标志 */
    private String copyFlag;

    /** 创建时间 */
    private String createTime;

    /** 节目创建者 */
    private String creator;

    /** 产品周期中包含的天数 */
    private String cycleDays;

    /** 流量包编码 */
    private String dataPackageCode;

    /** 流量包服务ID */
    private String dataPackageServiceID;

    /** 可播放流量包大小 */
    private String dataPackageSize;

    /** 服务描述 */
    private String description;

    /** 是否可购买*0：可按单首购买， 1：只可包月 */
    private String disorderNote;

    /** 重复订购标识 */
    private String dupOrderFlag;

    /** 产品生效类型 */
    private String efficientType;

    /** 产品有效期结束时间 */
    private String endTime;

    /** gift节目是否需要默认开通彩铃，0：默认开通，1：非默认开通，空，则表示无额外定义 */
    private String giftDefRBT;

    /** 是否在线收听 0：可在线可离线*1：只可离线  2：只可在线*/
    private int onlineStreaming;

    /** 重新订购标志 */
    private String orderAgainFlag;

    /** 所属服务提供商编码 */
    private String ownerType;

    /** 周期标志 */
    private String packageCycle;

    /** 产品内容数量类型 */
    private String packageStyle;

    /** 产品类型 */
    private String packageType;

    /** 提醒后default处理方式 */
    private String postDefaultWay;

    /**
     * 提醒前的处理方式
     */
    private String preDefaultWay;

    /** 收费金额 */
    private String price;

    /** RBT服务标记,申请彩铃节目需要根据此标记判断后在调彩铃平台进行相关的彩铃业务 */
    private String rbtFlag;

    /** 歌曲可试听播放录音码 */
    private String recorderPackageCode;

    /** 相对时刻值 */
    private String relativeTime;

    /** 相对时间单位 */
    private String relativeUnit;

    /** 提醒时间 */
    private String reminderTime;

    /** 提醒类型 */
    private String reminderType;

    /** 基础信息查询SDP对应的服务ID */
    private String sdpProductID;

    /** 基础信息查询SDP对应的服务ID */
    private String sdpServiceID;

    /** 产品编码 */
    private String serviceID;

    /** 产品名称 */
    private String serviceName;

    /** 子类型 */
    private String subStyle;

    /** 优惠规则 */
    private Vector ruleList;

    /**
     * Only constructor; after it every String field and ruleList are null, and the streaming mode
     * is moved away from Java's int default of 0.
     */
    public MusicServiceInfo() {
        // Starting at 1 means an object that never receives an onlineStreaming value, either
        // through setOnlineStreaming or a payload carrying that key, reports 1 from
        // getOnlineStreaming and packJson rather than 0.
        onlineStreaming = 1;
    }

    /**
     * @return the allowOfflineStream
     */
    public String getAllowOfflineStream() {
        // Returned as raw text; no code here relates it to the integer onlineStreaming field, so
        // the two are set and read independently.
        return allowOfflineStream;
    }

    /**
     * @return the autoRegister
     */
    public String getAutoRegister() {
        return autoRegister;
    }

    /**
     * @return the beginTime
     */
    public String getBeginTime() {
        // Begin and end times are stored and passed through as strings; nothing in this class
        // parses or compares them, so their format is whatever the payload or caller supplied.
        return beginTime;
    }

    /**
     * @return the contractPackage
     */
    public String getContractPackage() {
        return contractPackage;
    }

    /**
     * @return the copyFlag
     */
    public String getCopyFlag() {
        return copyFlag;
    }

    /**
     * @return the createTime
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * @return the creator
     */
    public String getCreator() {
        return creator;
    }

    /**
     * @return the cycleDays
     */
    public String getCycleDays() {
        // The day count is kept as text, not a number, so a caller doing date or cycle arithmetic
        // must convert it first.
        return cycleDays;
    }

    /**
     * @return the dataPackageCode
     */
    public String getDataPackageCode() {
        return dataPackageCode;
    }

    /**
     * @return the dataPackageServiceID
     */
    public String getDataPackageServiceID() {
        return dataPackageServiceID;
    }

    /**
     * @return the dataPackageSize
     */
    public String getDataPackageSize() {
        return dataPackageSize;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return the disorderNote
     */
    public String getDisorderNote() {
        // Returned as text; the 0 and 1 meanings in the field comment are not interpreted anywhere
        // in this class, so any other value passes through unchanged.
        return disorderNote;
    }

    /**
     * @return the dupOrderFlag
     */
    public String getDupOrderFlag() {
        return dupOrderFlag;
    }

    /**
     * @return the efficientType
     */
    public String getEfficientType() {
        return efficientType;
    }

    /**
     * @return the endTime
     */
    public String getEndTime() {
        return endTime;
    }

    /**
     * @return the giftDefRBT
     */
    public String getGiftDefRBT() {
        return giftDefRBT;
    }

    /**
     * @return the onlineStreaming
     */
    public int getOnlineStreaming() {
        // Yields 1 until setOnlineStreaming or a payload with an "onlineStreaming" key changes it.
        return onlineStreaming;
    }

    /**
     * @return the orderAgainFlag
     */
    public String getOrderAgainFlag() {
        return orderAgainFlag;
    }

    /**
     * @return the ownerType
     */
    public String getOwnerType() {
        return ownerType;
    }

    /**
     * @return the packageCycle
     */
    public String getPackageCycle() {
        return packageCycle;
    }

    /**
     * @return the packageStyle
     */
    public String getPackageStyle() {
        return packageStyle;
    }

    /**
     * @return the packageType
     */
    public String getPackageType() {
        return packageType;
    }

    /**
     * @return the postDefaultWay
     */
    public String getPostDefaultWay() {
        return postDefaultWay;
    }

    /**
     * @return the preDefaultWay
     */
    public String getPreDefaultWay() {
        return preDefaultWay;
    }

    /**
     * @return the price
     */
    public String getPrice() {
        // The amount is text exactly as received or set; no numeric parsing, currency handling or
        // rounding happens in this class.
        return price;
    }

    /**
     * @return the rbtFlag
     */
    public String getRbtFlag() {
        // Returned as received; any check of this flag before a ring-back request happens in
        // calling code, not here.
        return rbtFlag;
    }

    /**
     * @return the recorderPackageCode
     */
    public String getRecorderPackageCode() {
        return recorderPackageCode;
    }

    /**
     * @return the relativeTime
     */
    public String getRelativeTime() {
        return relativeTime;
    }

    /**
     * @return the relativeUnit
     */
    public String getRelativeUnit() {
        return relativeUnit;
    }

    /**
     * @return the reminderTime
     */
    public String getReminderTime() {
        return reminderTime;
    }

    /**
     * @return the reminderType
     */
    public String getReminderType() {
        return reminderType;
    }

    /**
     * @return the ruleList
     */
    public Vector getRuleList() {
        // Returns the stored Vector itself, so adding or removing elements through it changes this
        // object and the next packJson output. It stays null until setRuleList is called or a
        // payload with a non-empty "ruleList" array is parsed.
        return ruleList;
    }

    /**
     * A separate field from sdpServiceID with its own key "sdpProductID" in both packJson and
     * parseJson, even though both fields carry the same field comment.
     */
    public String getSdpProductID() {
        return sdpProductID;
    }

    public String getSdpServiceID() {
        return sdpServiceID;
    }

    /**
     * @return the serviceID
     */
    public String getServiceID() {
        return serviceID;
    }

    /**
     * @return the serviceName
     */
    public String getServiceName() {
        return serviceName;
    }

    /**
     * @return the subStyle
     */
    public String getSubStyle() {
        return subStyle;
    }

    /**
     * Each call builds a new JSONObject from the current field values. Every field except ruleList
     * is written unconditionally under its own name, and the rule list is written only when it
     * holds at least one element.
     */
    @Override
    public JSONObject packJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("serviceID", serviceID);
        json.put("serviceName", serviceName);
        json.put("beginTime", beginTime);
        json.put("endTime", endTime);
        json.put("price", price);
        json.put("packageType", packageType);
        json.put("packageCycle", packageCycle);
        json.put("cycleDays", cycleDays);
        json.put("copyFlag", copyFlag);
        json.put("packageStyle", packageStyle);
        json.put("creator", creator);
        json.put("ownerType", ownerType);
        json.put("efficientType", efficientType);
        json.put("autoRegister", autoRegister);
        json.put("relativeTime", relativeTime);
        json.put("relativeUnit", relativeUnit);
        json.put("orderAgainFlag", orderAgainFlag);
        json.put("preDefaultWay", preDefaultWay);
        json.put("postDefaultWay", postDefaultWay);
        json.put("reminderType", reminderType);
        json.put("reminderTime", reminderTime);
        json.put("createTime", createTime);
        json.put("description", description);
        json.put("subStyle", subStyle);
        json.put("dupOrderFlag", dupOrderFlag);

        // put the rule
        if (ruleList != null && !ruleList.isEmpty()) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < ruleList.size(); i++) {
                // The cast requires every element to be a MusicServiceRuleInfo: any other element
                // type raises ClassCastException and a null element raises NullPointerException,
                // and either one ends the whole call. Elements are packed in Vector index order,
                // so the array keeps the list order.
                JSONObject item = ((MusicServiceRuleInfo) ruleList
                        .elementAt(i)).packJson();
                array.put(item);
            }
            json.put("ruleList", array);
        }
        json.put("recorderPackageCode", recorderPackageCode);
        json.put("allowOfflineStream", allowOfflineStream);
        json.put("dataPackageCode", dataPackageCode);
        json.put("dataPackageSize", dataPackageSize);
        json.put("dataPackageServiceID", dataPackageServiceID);
        json.put("sdpServiceID", sdpServiceID);
        json.put("sdpProductID", sdpProductID);
        json.put("giftDefRBT", giftDefRBT);
        json.put("contractPackage", contractPackage);
        json.put("rbtFlag", rbtFlag);
        json.put("disorderNote", disorderNote);
        // Written as an int, whereas parseJson reads this key through getString and converts it
        // with StringProcess.getIntValue.
        json.put("onlineStreaming", onlineStreaming);
        return json;
    }

    /**
     * Merges a payload into this object. A null argument changes nothing, and each key is copied
     * only when has reports it present, so fields absent from the payload keep their current
     * values instead of being reset. Reusing one instance for several payloads therefore mixes
     * values from earlier ones. Key names match the ones packJson writes.
     */
    @Override
    public void parseJson(JSONObject json) throws JSONException {
        if (null != json) {
            if (json.has("serviceID")) {
                // Each text field is a plain getString copy; no further checks or conversions are
                // applied here.
                serviceID = json.getString("serviceID");
            }
            if (json.has("serviceName")) {
                serviceName = json.getString("serviceName");
            }
            if (json.has("beginTime")) {
                beginTime = json.getString("beginTime");
            }
            if (json.has("endTime")) {
                endTime = json.getString("endTime");
            }
            if (json.has("price")) {
                price = json.getString("price");
            }
            if (json.has("packageType")) {
                packageType = json.getString("packageType");
            }
            if (json.has("packageCycle")) {
                packageCycle = json.getString("packageCycle");
            }
            if (json.has("cycleDays")) {
                cycleDays = json.getString("cycleDays");
            }
            if (json.has("copyFlag")) {
                copyFlag = json.getString("copyFlag");
            }
            if (json.has("packageStyle")) {
                packageStyle = json.getString("packageStyle");
            }
            if (json.has("creator")) {
                creator = json.getString("creator");
            }
            if (json.has("ownerType")) {
                ownerType = json.getString("ownerType");
            }
            if (json.has("efficientType")) {
                efficientType = json.getString("efficientType");
            }
            if (json.has("autoRegister")) {
                autoRegister = json.getString("autoRegister");
            }
            if (json.has("relativeTime")) {
                relativeTime = json.getString("relativeTime");
            }
            if (json.has("relativeUnit")) {
                relativeUnit = json.getString("relativeUnit");
            }
            if (json.has("orderAgainFlag")) {
                orderAgainFlag = json.getString("orderAgainFlag");
            }
            if (json.has("preDefaultWay")) {
                preDefaultWay = json.getString("preDefaultWay");
            }
            if (json.has("postDefaultWay")) {
                postDefaultWay = json.getString("postDefaultWay");
            }
            if (json.has("reminderType")) {
                reminderType = json.getString("reminderType");
            }
            if (json.has("reminderTime")) {
                reminderTime = json.getString("reminderTime");
            }
            if (json.has("createTime")) {
                createTime = json.getString("createTime");
            }
            if (json.has("description")) {
                description = json.getString("description");
            }
            if (json.has("subStyle")) {
                subStyle = json.getString("subStyle");
            }
            if (json.has("dupOrderFlag")) {
                dupOrderFlag = json.getString("dupOrderFlag");
            }

            // A rule list arrives as a JSON array of objects, each in the shape
            // MusicServiceRuleInfo.packJson produces.
            if (json.has("ruleList")) {
                JSONArray array = json.getJSONArray("ruleList");
                // Only a non-empty array replaces ruleList; an empty array, like a missing key,
                // leaves the existing list, null or not, untouched.
                if (array != null && array.length() > 0) {
                    // A new Vector is created rather than appending to the old one, so parsing a
                    // payload twice does not duplicate rules, and a Vector a caller obtained
                    // earlier from getRuleList is no longer the one held here.
                    this.ruleList = new Vector();
                    for (int i = 0; i < array.length(); i++) {
                        // Each entry gets a fresh rule object filled by its own parseJson, so
                        // rules share no state, and the entry at index i becomes element i of the
                        // list.
                        MusicServiceRuleInfo rule = new MusicServiceRuleInfo();
                        rule.parseJson(array.getJSONObject(i));
                        ruleList.addElement(rule);
                    }
                }
            }
            if (json.has("recorderPackageCode")) {
                recorderPackageCode = json.getString("recorderPackageCode");
            }
            if (json.has("allowOfflineStream")) {
                allowOfflineStream = json.getString("allowOfflineStream");
            }
            if (json.has("dataPackageCode")) {
                dataPackageCode = json.getString("dataPackageCode");
            }
            if (json.has("dataPackageSize")) {
                dataPackageSize = json.getString("dataPackageSize");
            }
            if (json.has("dataPackageServiceID")) {
                dataPackageServiceID = json.getString("dataPackageServiceID");
            }
            if (json.has("sdpServiceID")) {
                sdpServiceID = json.getString("sdpServiceID");
            }
            if (json.has("sdpProductID")) {
                sdpProductID = json.getString("sdpProductID");
            }
            if (json.has("giftDefRBT")) {
                giftDefRBT = json.getString("giftDefRBT");
            }
            if (json.has("contractPackage")) {
                contractPackage = json.getString("contractPackage");
            }
            if (json.has("rbtFlag")) {
                rbtFlag = json.getString("rbtFlag");
            }
            if (json.has("disorderNote")) {
                disorderNote = json.getString("disorderNote");
            }
            // The key's text is converted with StringProcess.getIntValue and the result is stored
            // as returned, with no range check against the documented 0 to 2 modes.
            if (json.has("onlineStreaming")) {
                onlineStreaming = StringProcess
                        .getIntValue(json.getString("onlineStreaming"));
            }
        }
    }

    /**
     * @param allowOfflineStream
     *            the allowOfflineStream to set
     */
    public void setAllowOfflineStream(String allowOfflineStream) {
        this.allowOfflineStream = allowOfflineStream;
    }

    /**
     * @param autoRegister
     *            the autoRegister to set
     */
    public void setAutoRegister(String autoRegister) {
        this.autoRegister = autoRegister;
    }

    /**
     * @param beginTime
     *            the beginTime to set
     */
    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    /**
     * @param contractPackage
     *            the contractPackage to set
     */
    public void setContractPackage(String contractPackage) {
        this.contractPackage = contractPackage;
    }

    /**
     * @param copyFlag
     *            the copyFlag to set
     */
    public void setCopyFlag(String copyFlag) {
        this.copyFlag = copyFlag;
    }

    /**
     * @param createTime
     *            the createTime to set
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * @param creator
     *            the creator to set
     */
    public void setCreator(String creator) {
        this.creator = creator;
    }

    /**
     * @param cycleDays
     *            the cycleDays to set
     */
    public void setCycleDays(String cycleDays) {
        this.cycleDays = cycleDays;
    }

    /**
     * @param dataPackageCode
     *            the dataPackageCode to set
     */
    public void setDataPackageCode(String dataPackageCode) {
        this.dataPackageCode = dataPackageCode;
    }

    /**
     * @param dataPackageServiceID
     *            the dataPackageServiceID to set
     */
    public void setDataPackageServiceID(String dataPackageServiceID) {
        this.dataPackageServiceID = dataPackageServiceID;
    }

    /**
     * @param dataPackageSize
     *            the dataPackageSize to set
     */
    public void setDataPackageSize(String dataPackageSize) {
        this.dataPackageSize = dataPackageSize;
    }

    /**
     * @param description
     *            the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @param disorderNote
     *            the disorderNote to set
     */
    public void setDisorderNote(String disorderNote) {
        this.disorderNote = disorderNote;
    }

    /**
     * @param dupOrderFlag
     *            the dupOrderFlag to set
     */
    public void setDupOrderFlag(String dupOrderFlag) {
        this.dupOrderFlag = dupOrderFlag;
    }

    /**
     * @param efficientType
     *            the efficientType to set
     */
    public void setEfficientType(String efficientType) {
        this.efficientType = efficientType;
    }

    /**
     * @param endTime
     *            the endTime to set
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * @param giftDefRBT
     *            the giftDefRBT to set
     */
    public void setGiftDefRBT(String giftDefRBT) {
        this.giftDefRBT = giftDefRBT;
    }

    /**
     * @param onlineStreaming the onlineStreaming to set
     */
    public void setOnlineStreaming(int onlineStreaming) {
        // Any int is accepted and later packed unchanged; nothing in this class limits it to the
        // documented modes.
        this.onlineStreaming = onlineStreaming;
    }

    /**
     * @param orderAgainFlag
     *            the orderAgainFlag to set
     */
    public void setOrderAgainFlag(String orderAgainFlag) {
        this.orderAgainFlag = orderAgainFlag;
    }

    /**
     * @param ownerType
     *            the ownerType to set
     */
    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    /**
     * @param packageCycle
     *            the packageCycle to set
     */
    public void setPackageCycle(String packageCycle) {
        this.packageCycle = packageCycle;
    }

    /**
     * @param packageStyle
     *            the packageStyle to set
     */
    public void setPackageStyle(String packageStyle) {
        this.packageStyle = packageStyle;
    }

    /**
     * @param packageType
     *            the packageType to set
     */
    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    /**
     * @param postDefaultWay
     *            the postDefaultWay to set
     */
    public void setPostDefaultWay(String postDefaultWay) {
        this.postDefaultWay = postDefaultWay;
    }

    /**
     * @param preDefaultWay
     *            the preDefaultWay to set
     */
    public void setPreDefaultWay(String preDefaultWay) {
        this.preDefaultWay = preDefaultWay;
    }

    /**
     * @param price
     *            the price to set
     */
    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * @param rbtFlag
     *            the rbtFlag to set
     */
    public void setRbtFlag(String rbtFlag) {
        this.rbtFlag = rbtFlag;
    }

    /**
     * @param recorderPackageCode
     *            the recorderPackageCode to set
     */
    public void setRecorderPackageCode(String recorderPackageCode) {
        this.recorderPackageCode = recorderPackageCode;
    }

    /**
     * @param relativeTime
     *            the relativeTime to set
     */
    public void setRelativeTime(String relativeTime) {
        this.relativeTime = relativeTime;
    }

    /**
     * @param relativeUnit
     *            the relativeUnit to set
     */
    public void setRelativeUnit(String relativeUnit) {
        this.relativeUnit = relativeUnit;
    }

    /**
     * @param reminderTime
     *            the reminderTime to set
     */
    public void setReminderTime(String reminderTime) {
        this.reminderTime = reminderTime;
    }

    /**
     * @param reminderType
     *            the reminderType to set
     */
    public void setReminderType(String reminderType) {
        this.reminderType = reminderType;
    }

    /**
     * @param ruleList
     *            the ruleList to set
     */
    public void setRuleList(Vector ruleList) {
        // Stores the caller's Vector itself, not a copy, so later changes to that Vector show up
        // here. All its elements must be MusicServiceRuleInfo for packJson to succeed, and an
        // empty or null list makes packJson omit "ruleList".
        this.ruleList = ruleList;
    }

    /**
     * 
     * @param sdpProductID
     *            the sdpProductID
     */
    public void setSdpProductID(String sdpProductID) {
        // Sets only sdpProductID; sdpServiceID is a separate field with its own setter.
        this.sdpProductID = sdpProductID;
    }

    /**
     * 
     * @param sdpServiceID
     *            the sdpServiceID to set
     */
    public void setSdpServiceID(String sdpServiceID) {
        this.sdpServiceID = sdpServiceID;
    }

    /**
     * @param serviceID
     *            the serviceID to set
     */
    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    /**
     * @param serviceName
     *            the serviceName to set
     */
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * @param subStyle
     *            the subStyle to set
     */
    public void setSubStyle(String subStyle) {
        this.subStyle = subStyle;
    }

    /**
     * Lists every field by name, including the rule list, which Vector prints by calling each
     * element's toString (MusicServiceRuleInfo supplies one). Null fields, and a null list, appear
     * as the text "null" through string concatenation.
     */
    @Override
    public String toString() {
        return "MusicServiceInfo [serviceID=" + serviceID + ", serviceName="
                + serviceName + ", beginTime=" + beginTime + ", endTime="
                + endTime + ", price=" + price + ", packageType=" + packageType
                + ", packageCycle=" + packageCycle + ", cycleDays="
                + cycleDays + ", copyFlag=" + copyFlag + ", packageStyle="
                + packageStyle + ", creator=" + creator + ", ownerType="
                + ownerType + ", efficientType=" + efficientType
                + ", autoRegister=" + autoRegister + ", relativeTime="
                + relativeTime + ", relativeUnit=" + relativeUnit
                + ", orderAgainFlag=" + orderAgainFlag + ", preDefaultWay="
                + preDefaultWay + ", postDefaultWay=" + postDefaultWay
                + ", reminderType=" + reminderType + ", reminderTime="
                + reminderTime + ", createTime=" + createTime
                + ", description=" + description + ", subStyle=" + subStyle
                + ", dupOrderFlag=" + dupOrderFlag + ", ruleList=" + ruleList
                + ", recorderPackageCode=" + recorderPackageCode
                + ", allowOfflineStream=" + allowOfflineStream
                + ", dataPackageCode=" + dataPackageCode
                + ", dataPackageSize=" + dataPackageSize
                + ", dataPackageServiceID=" + dataPackageServiceID
                + ", sdpServiceID=" + sdpServiceID + ", sdpProductID="
                + sdpProductID + ", giftDefRBT=" + giftDefRBT
                + ", contractPackage=" + contractPackage + ", rbtFlag="
                + rbtFlag + ", disorderNote=" + disorderNote + ", onlineStreaming = "
                + onlineStreaming + "]";
    }
}
