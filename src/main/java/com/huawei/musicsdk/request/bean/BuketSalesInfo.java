/*
 * Holds one basket promotion read from JSON: three strings and an optional SalesRuleInfo, filled
 * by parseJson or by the setters and read back through the getters.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

public class BuketSalesInfo extends BaseBean{

	/**
	 * 优惠活动code
	 */
	private String salescode; 
	/**
		* 优惠活动描述
	 */
	private String description;
	/**
	 * 优惠类型，0表示满足优惠条件，1表示金额达到规则，2表示数量达到规则
	 */
	private String promotionType;
	/**
	 * 规则具体值（当“promotionType”为0时，返回空）
	 */
	private SalesRuleInfo salesRuleInfo;
	public String getDescription() {
		return description;
	}
	/**
	 * Returns the type code as text ("0", "1" or "2" per the field's note). Nothing checks it, so
	 * compare it with equals.
	 */
	public String getPromotionType() {
		return promotionType;
	}
	public SalesRuleInfo getSalesRuleInfo() {
		return salesRuleInfo;
	}
	public String getSalescode() {
		return salescode;
	}
	@Override
	public JSONObject packJson() throws JSONException {
		return null;
	}
	@Override
	public void parseJson(JSONObject json) throws JSONException {
        if(json!=null){
        	// The JSON key is "salesCode" with a capital C, while the field and its accessors
        	// spell it salescode. The two must be kept matched by hand.
        	if(json.has("salesCode")){
        		salescode = json.getString("salesCode");
        	}
        	if(json.has("description")){
        		description = json.getString("description");
        	}
        	if(json.has("promotionType")){
        		promotionType = json.getString("promotionType");
        	}
        	// salesRuleInfo is built only when the key is present. With promotionType 0 the
        	// field's note says the rule comes back empty, so callers should expect null there.
        	if(json.has("salesRuleInfo")){
        		salesRuleInfo  = new SalesRuleInfo();
        		JSONObject object_json = json.getJSONObject("salesRuleInfo");
        		salesRuleInfo.parseJson(object_json);
        	}        	      	
        }		
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setPromotionType(String promotionType) {
		this.promotionType = promotionType;
	}
	public void setSalesRuleInfo(SalesRuleInfo salesRuleInfo) {
		this.salesRuleInfo = salesRuleInfo;
	}
	public void setSalescode(String salescode) {
		this.salescode = salescode;
	}
	
}
