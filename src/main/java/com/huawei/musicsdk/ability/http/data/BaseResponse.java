/*
 * Holds the common result of an HTTP response and parses its JSON body: parse() decodes the bytes,
 * reads resultCode and resultMessage from the nested "result" object, then passes the whole object
 * to the subclass's parseJson. Any parse failure sets resultCode to "-1". HTTP code, response
 * headers and the cache flag are stored through setters.
 */
package com.huawei.musicsdk.ability.http.data;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;

import java.util.Hashtable;

public abstract class BaseResponse {

    private static final String TAG = "BaseResponse";

    protected String resultMessage;

    protected String resultCode;

    protected int recordSum;

    protected int httpCode;

    protected Hashtable resultHeads;

    private boolean isFromCache;

    /**
     * Only a data type of 1 makes parse() read JSON; a subclass returning another value gets no
     * parsing at all.
     */
    protected int getDataType() {
        return 1;
    }

    public int getHttpCode() {
        return this.httpCode;
    }

    public String getHttpCodeString() {
        return String.valueOf(this.httpCode);
    }

    public int getRecordSum() {
        return this.recordSum;
    }

    public String getResultCode() {
        return this.resultCode;
    }

    public Hashtable getResultHeads() {
        return this.resultHeads;
    }

    public String getResultMessage() {
        return this.resultMessage;
    }

    public boolean isFromCache() {
        return this.isFromCache;
    }

    public void parse(byte[] respBytes) {
        // Decodes with the platform default charset.
        String respStr = new String(respBytes);
        Log.d(TAG, "parse: " + respStr);

        if (1 == this.getDataType()) {
            try {
                JSONObject jObject = new JSONObject(respStr);

                /* parse the result part */
                if (jObject.has("result")) {
                    // The "result" value is read as a string and parsed again as its own JSON
                    // object.
                    String resultStr = jObject.getString("result");
                    JSONObject resultObj = new JSONObject(resultStr);

                    if (resultObj.has("resultCode")) {
                        this.resultCode = resultObj.getString("resultCode");
                    }

                    if (resultObj.has("resultMessage")) {
                        this.resultMessage = resultObj.getString("resultMessage");
                    }
                }
                /* parse else part */
                this.parseJson(jObject);
            }
            catch (JSONException e) {
                Log.e(TAG, "parseJson, exception occurs: ", e);
                // Fields already set before the failure, including those from parseJson, keep
                // their values; only resultCode is overwritten.
                this.resultCode = "-1";
            }
            catch (Exception e) {
                Log.e(TAG, "parseJson, exception occurs: ", e);
                this.resultCode = "-1";
            }
        }
    }

    /**
     * do something for parsing the JSON object
     * 
     * @param jObject
     * @throws com.huawei.ability.json.JSONException
     */
    public abstract void parseJson(JSONObject jObject) throws JSONException;

    public void setFromCache(boolean isFromCache) {
        this.isFromCache = isFromCache;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultHeads(Hashtable resultHeads) {
        this.resultHeads = resultHeads;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

}
