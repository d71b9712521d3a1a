/*
 * Holds the reply to a batch purchase. parseJson fills a status object and a Vector of
 * TransactionInfo entries from a JSON reply, and the getters hand them to callers. Until parseJson
 * or a setter runs, both fields are null.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

import java.util.Vector;

/**
 * 批量购买音乐包/音乐时的结果类
 */
public class BatchOrderMusicProductResult extends BaseBean{	
	
	/**
	 * 指示操作的错误码、请求是否成功、操作事务ID
	 */
	private ReturnObject returnObject;
	/**
	 * 成功交易列表的对象数组，其中每个对象包含交易ID
	 */
	private Vector transactionList;	
	

	public ReturnObject getReturnObject() {
		return returnObject;
	}

	public Vector getTransactionList() {
		return transactionList;
	}
	
	@Override
	public JSONObject packJson() throws JSONException {
		return null;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
       if(json!=null){
    	   // The status comes from the key "returnObjects", which is plural unlike the field's
    	   // name. A reply without that key leaves returnObject as it was.
    	   if(json.has("returnObjects")){
    		   returnObject = new ReturnObject();
    		   JSONObject object_json = json.getJSONObject("returnObjects");
    		   returnObject.parseJson(object_json);
    	   } 
    	   if(json.has("transactionList")){
    		   JSONArray array_json = json.getJSONArray("transactionList");
    		   // An absent or empty array leaves transactionList as it was, which is null on a
    		   // fresh object. Callers must therefore check for null rather than for an empty
    		   // Vector.
    		   if(array_json!=null&&array_json.length()>0){
    			   transactionList = new Vector();
    			   for(int i=0;i<array_json.length();i++){
    				   TransactionInfo arrayItemObject = new TransactionInfo();
    				   arrayItemObject.parseJson(array_json.getJSONObject(i));
    				   // Each element is a TransactionInfo built from one array entry, added in
    				   // array order.
    				   transactionList.addElement(arrayItemObject);
    			   }
    		   }    		   
    	   }    	   
       }
	}

	public void setReturnObject(ReturnObject returnObject) {
		this.returnObject = returnObject;
	}

	public void setTransactionList(Vector transactionList) {
		this.transactionList = transactionList;
	}
	
}
