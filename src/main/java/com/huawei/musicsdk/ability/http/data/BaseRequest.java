/*
 * Provides the common base for SDK HTTP requests: a subclass supplies the action name, body,
 * params and response type, and this class builds the URL and default headers, caches a cache key
 * and zone, and records timing. The constructor fixes the URL as server URL plus action name and
 * builds the header table once. send() regenerates the body and hands the request to HttpAbility.
 * The response object, cache key and cache zone are created lazily on first access and can be
 * reset. Callers bracket the network call with requestStart() and requestFinish() so
 * genRequestCost() reports elapsed milliseconds.
 */
package com.huawei.musicsdk.ability.http.data;

import com.huawei.ability.logger.Log;
import com.huawei.ability.utils.StringProcess;
import com.huawei.musicsdk.ability.http.HttpAbility;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.musicsdk.ability.util.HttpHeadUtil;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.musicsdk.support.base.SupportController;

import java.util.Hashtable;
import java.util.Vector;

public abstract class BaseRequest {
    private static final String TAG = "BaseRequest";

    private Object invoker; // request invoker

    /**
     * Never null after construction: initRequest substitutes a NoCallback, and setCallback ignores
     * null.
     */
    private BaseCallback mCallback; // application callback

    private BaseResponse response; // request response, generate the response

                                   // instance if necessary

    private boolean isFinished; // indicate whether the request returns

    private long requestStartTime; // record the time that send the request for perfing cost

    private long requestCost; // provide the statistics data for perfing cost

    private boolean isCallbackOnMainThread = false; // is callback onto main thread or not

    /**
     * Stays 0 unless setCacheStrategy is called; this class only stores it and does not read it
     * itself.
     */
    private int cacheStrategy = 0;

    private String gaOperationName = "default";

    /**
     * Both start null and are filled lazily by getCacheZone and getCacheKey; resetCacheIdentifier
     * recomputes them.
     */
    private String cacheZone, cacheKey; // cache params

    /* variable for http info, be specified by subclass */
    protected String httpUrl;

    protected String httpBody;

    protected Hashtable httpHeads;

    protected int httpTimeout;

    protected String httpParam;

    /**
     * This initializer has already run when the constructor builds headers, so the Authorization
     * header always falls back to the stored "key_sid"; a later setSid affects only later
     * genHttpHeader calls.
     */
    protected String sid = null;

    protected String startNote;

    protected String noteNo;

    /**
     * When set through setPhoneNumber or setFacebookId, this takes precedence over every stored
     * identity in getCurUserID.
     */
    protected UserID userId = null; // user identity

    public BaseRequest(Object invoker) {
        this.initRequest(invoker, null);
    }

    public BaseRequest(Object invoker, BaseCallback mCallback) {
        this.initRequest(invoker, mCallback);
    }

    /**
     * getServerUrl, getActionName and genHttpHeader are overridable and run here during the
     * superclass constructor, before subclass field initializers, so their implementations must
     * not rely on subclass instance fields.
     */
    private void initRequest(Object i, BaseCallback mCallback) {
        this.invoker = i;
        this.mCallback = mCallback;
        if (this.mCallback == null) {
            this.mCallback = new NoCallback();
        }
        this.httpUrl = getServerUrl() + getActionName();
        this.httpHeads = this.genHttpHeader();
    }

    private boolean isFacebookUserType(String userType) {
        return "13".equals(userType);
    }

    private boolean isPLDTUserType(String userType) {
        return "12".equals(userType);
    }

    private boolean isPseudoUserType(String userType) {
        return "10".equals(userType);
    }

    public void cancel(){
    }

    protected abstract BaseResponse genActualResponse();

    /*
     * Gen http body string
     */
    public abstract String genHttpBody();

    /*
     * Gen http header
     */
    protected Hashtable genHttpHeader() {
        Hashtable heads = new Hashtable();
        heads.put("Content-Type", "application/json");

        String curSid = this.sid;
        // An empty or null sid falls back to the sid kept in ShareData under "key_sid".
        if (StringProcess.isNullText(curSid)) {
            curSid = ShareData.getInstance().getString("key_sid", true, false);
        }

        String head = HttpHeadUtil.getInstance().getHeadOfAuthorization(curSid, getActionName());
        heads.put("Authorization", head);
        heads.put("lang", "en_US");
        heads.put("x-hw-user-agent", SupportController.getHttpSupport().getUserAgent());
        // Adds "Connection: close" only when the SDK is configured without keep-alive.
        if (!SDKInit.getInstance().getHttpRequestKeepAlive()) {
            heads.put("Connection", "close");
        }

        return heads;
    }

    /*
     * Gen http param
     */
    protected abstract String genHttpParam();

    public long genRequestCost() {
        return this.requestCost;
    }

    protected String generateCacheKey() {
        StringBuffer uniqueId = new StringBuffer(this.httpUrl);
        if (this.httpBody != null) {
            uniqueId.append(this.httpBody);
        }
        else {
            uniqueId.append(this.genHttpBody());
        }
        Log.d(TAG, "generateCacheKey, uniqueId = " + uniqueId.toString());

        return SupportController.getHttpSupport().getCacheKey(uniqueId.toString());
    }

    protected String generateCacheZone() {
        return null;
    }

    protected abstract String getActionName();

    /*
     * For dynamic tips, the last three parts of action name
     */
    public final String getActionNameForDynamicTips() {
        String dynamicTipsStr = null;
        String actionName = this.getActionName();
        if (StringProcess.isNullText(actionName)) {
            return dynamicTipsStr;
        }

        if (actionName.indexOf("/") == -1) {
            return dynamicTipsStr;
        }

        // With four parts "a","b","c","d" from the split, the result is "/b/c/d"; three or fewer
        // parts leave the result null.
        Vector vec = StringProcess.split(actionName, "/");
        int size = vec.size();
        if (size > 3) {
            StringBuffer temp = new StringBuffer();
            temp.append("/").append(vec.elementAt(size - 3)).append("/").append(vec.elementAt(size - 2)).append("/")
                .append(vec.elementAt(size - 1));
            dynamicTipsStr = temp.toString();
        }

        return dynamicTipsStr;
    }

    /**
     * Computed once and reused; since the key includes the body, call resetCacheIdentifier after
     * the body changes.
     */
    public String getCacheKey() {
        if (this.cacheKey == null) {
            this.cacheKey = this.generateCacheKey();
        }
        return this.cacheKey;
    }

    public int getCacheStrategy() {
        return this.cacheStrategy;
    }

    public String getCacheZone() {
        if (this.cacheZone == null) {
            this.cacheZone = this.generateCacheZone();
        }

        return this.cacheZone;
    }

    public BaseCallback getCallback() {
        return this.mCallback;
    }

    protected int getConfigHttpTimeOut() {
        return SDKInit.getInstance().getHttpRequestTimeout();
    }

    /*
     * Get current login user identity
     */
    protected UserID getCurUserID() {
        UserID tempUserId = null;

        // Identity lookup order: an explicitly set userId, then stored real id and type, then
        // phone number, then type "10" pseudo code, type "12" account, then the account under
        // "key_facebook_account" as type "13", then "key_trueid_account" as type "14"; null if
        // none match.
        if (this.userId != null) {
            tempUserId = this.userId;

        }
        else {
            String realId = ShareData.getInstance().getString("real_user_id", true, true, true);
            String realType = ShareData.getInstance().getString("real_user_type");
            if (null != realId && null != realType) {
                tempUserId = new UserID();
                tempUserId.setId(realId);
                tempUserId.setType(realType);

            }
            else {
                String userType = ShareData.getInstance().getString("user_type");
                String phoneNum = ShareData.getInstance().getString("key_phonenum", true, true, true);
                if (!StringProcess.isNullText(phoneNum)) {
                    tempUserId = new UserID();
                    tempUserId.setId(phoneNum);
                    // A phone number stored under type "10" or "13" is reported with type "0".
                    if (this.isPseudoUserType(userType) || this.isFacebookUserType(userType)) {
                        userType = "0";
                    }
                    // With no stored user_type the returned UserID carries the phone number but no
                    // type.
                    if (null != userType) {
                        tempUserId.setType(userType);
                    }

                }
                else {
                    if (this.isPseudoUserType(userType)) {
                        String pseudoCode = ShareData.getInstance().getString("key_pseudo_code", true, true, true);
                        tempUserId = new UserID();
                        tempUserId.setId(pseudoCode);
                        tempUserId.setType("10");

                    }
                    else if (this.isPLDTUserType(userType)) {
                        String pldtAccount =
                            ShareData.getInstance().getString("key_pldt_user_id", true, true, true);
                        tempUserId = new UserID();
                        tempUserId.setId(pldtAccount);
                        tempUserId.setType("12");

                    }
                    else {
                        String fbAccount = ShareData.getInstance().getString("key_facebook_account", true, false);
                        if (!StringProcess.isNullText(fbAccount)) {
                            tempUserId = new UserID();
                            tempUserId.setId(fbAccount);
                            tempUserId.setType("13");
                        }
                        else {
                            String trueIdAccount = ShareData.getInstance().getString("key_trueid_account", true, false);
                            if (!StringProcess.isNullText(trueIdAccount)) {
                                tempUserId = new UserID();
                                tempUserId.setId(trueIdAccount);
                                tempUserId.setType("14");
                            }
                        }
                    }
                }
            }
        }

        return tempUserId;
    }

    public String getGALabelName() {
        String tempHttpBody = this.httpBody;
        if (this.isHideAccountInfoWithGA()) {
            // The body is masked unless a subclass returns false from isHideAccountInfoWithGA;
            // before send() the body is null.
            tempHttpBody = JsonPackUtil.hideAccountInfos(tempHttpBody);
        }

        return tempHttpBody;
    }

    public String getGAOperationName() {
        return this.gaOperationName;
    }

    public String getHttpBody() {
        return this.httpBody;
    }

    public Hashtable getHttpHeader() {
        return this.httpHeads;
    }

    public int getHttpMethod() {
        return 1;
    }

    public String getHttpParam() {
        return this.httpParam;
    }

    public int getHttpTimeout() {
        // Zero means no per-request timeout was set, so the SDK-wide configured timeout is used.
        if (this.httpTimeout == 0) {
            return this.getConfigHttpTimeOut();
        }
        return this.httpTimeout;
    }

    public String getHttpUrl() {
        return this.httpUrl;
    }

    public Object getInvoker() {
        return this.invoker;
    }

    public String getNoteNo() {
        return this.noteNo;
    }

    public BaseResponse getResponse() {
        if (this.response == null) {
            // Created once through the subclass factory and reused until resetResponse clears it.
            this.response = this.genActualResponse();
        }
        return this.response;
    }

    protected String getServerUrl() {
        return SDKInit.getInstance().getOseServerUrl();
    }

    public String getStartNote() {
        return this.startNote;
    }

    public boolean isCallbackOnMainThread() {
        return this.isCallbackOnMainThread;
    }

    public boolean isFinished() {
        return this.isFinished;
    }

    protected boolean isHideAccountInfoWithGA() {
        return true;
    }

    public void requestFinish() {
        // Relies on requestStart having run first; otherwise the start time is 0 and the cost
        // equals the current epoch milliseconds.
        this.requestCost = System.currentTimeMillis() - this.requestStartTime;
    }

    public void requestStart() {
        this.requestStartTime = System.currentTimeMillis();
    }

    public void resetCacheIdentifier() {
        // Recomputes both values immediately instead of just clearing them, so a changed body or
        // URL is reflected.
        this.cacheKey = this.generateCacheKey();
        this.cacheZone = this.generateCacheZone();
    }

    public void resetResponse() {
        this.response = null;
    }

    public void send() {
        // The body is rebuilt on every send, overwriting any earlier value, and must be set before
        // HttpAbility reads it.
        this.httpBody = this.genHttpBody();
        Log.d(TAG, "send request: " + toString());
        HttpAbility.getInstance().sendHttpRequest(this);
    }

    public void setCacheStrategy(int cacheStrategy) {
        this.cacheStrategy = cacheStrategy;
    }

    public void setCallback(BaseCallback mCallback) {
        // A null argument leaves the current callback, at least NoCallback, in place.
        if (mCallback != null) {
            this.mCallback = mCallback;
        }
    }

    public void setCallbackOnMainThread(boolean isCallbackToMainThread) {
        this.isCallbackOnMainThread = isCallbackToMainThread;
    }

    /*
     * set FacebookId
     */
    public void setFacebookId(String facebookId) {
        // Replaces any earlier explicit identity, including one from setPhoneNumber.
        this.userId = new UserID();
        this.userId.setId(facebookId);
        this.userId.setType("13");
    }

    public void setFinished(boolean isFinished) {
        this.isFinished = isFinished;
    }

    public void setGaOperationName(String gaOperationName) {
        this.gaOperationName = gaOperationName;
    }

    public void setHttpTimeout(int httpTimeout) {
        this.httpTimeout = httpTimeout;
    }

    public void setNoteNo(String noteNo) {
        this.noteNo = noteNo;
    }

    /*
     * set UserPhoneNo
     */
    public void setPhoneNumber(String userPhoneNo) {
        // Replaces any earlier explicit identity, including one from setFacebookId.
        this.userId = new UserID();
        this.userId.setId(userPhoneNo);
        this.userId.setType("0");
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setStartNote(String startNote) {
        this.startNote = startNote;
    }

    @Override
    public String toString() {
        // only header names are printed, so the Authorization value never reaches the log
        return "BaseRequest [invoker=" + this.invoker + ", httpUrl=" + this.httpUrl + ", httpBody=" + this.httpBody
            + ", httpMethod=" + this.getHttpMethod() + ", httpTimeout=" + this.httpTimeout + ", response="
            + this.response + ", cacheStrategy=" + this.cacheStrategy + ", cacheZone= " + this.cacheZone
            + ", cacheKey=" + this.cacheKey + ", head=" + (this.httpHeads == null ? null : this.httpHeads.keySet())
            + "]";
    }

    /**
     * A no-op callback lets the HTTP layer invoke callbacks without null checks when the caller
     * supplied none.
     */
    static class NoCallback implements BaseCallback {
        @Override
        public void onConnError(BaseRequest request) {
        }

        @Override
        public void onServerError(BaseRequest request) {
        }

        @Override
        public void onServerSuccess(BaseRequest request) {
        }

    }
}
