/*
 * Wraps the RichMobTracker analytics library in static helpers that report screens, events,
 * purchases and user properties. initGA reads the "ga_open" config switch into the shared isGAOpen
 * flag and registers a tracking ID with the tracker's Google platform. Until initGA has run with
 * that switch on, every reporting method only logs. Most senders also need a non-empty
 * "ga_tracking_id" in ShareData, while a few dimension setters check the flag alone. Event names
 * are normalized by convert2GATagForm, and the purchase helpers build transaction IDs, categories
 * and currency from ShareData and ConfigMgr.
 */
package com.huawei.musiclogic.tools.ga;

import android.content.Context;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.richmobtracker.RichMobPlatform;
import com.richmobtracker.RichMobTracker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * This Util help send google Analytics for all the module to use.
 * All Methods in this util are check if the google analytics sending service is on.
 */
public final class GATool {
    private static final String TAG = "GATool";

    /**
     * Written only by initGA and false until then, so resetGATrackingID and every reporting method
     * stay inactive and only log before initGA has read the config.
     */
    private static boolean isGAOpen = false;

    /**
     * Map key for the event action; submitEventMap reads it back from the map when logging.
     */
    public static final String ACTION = "GoogleEventAction";

    public static final String LABEL = "GoogleEventLabel";

    private static Context getApplication() {
        // Casts whatever SDKInit holds to a Context; every tracker call in this class takes its
        // Context from here.
        return (Context) SDKInit.getInstance().getContext();
    }

    /**
     * Init GA Sdk if GA is switched on in the config. It uses the tracking ID stored in ShareData.
     * If several tracking IDs are configured, one of them is picked and remembered.
     */
    public static void initGA() {
        // The switch is read first; when it is false nothing below runs and the tracker is left
        // unconfigured.
        isGAOpen = ConfigMgr.getInstance().getBoolean("ga_open", false);
        Logger.d(TAG, "initGA, isGAOpen = " + isGAOpen);
        if (isGAOpen) {
            String googleKey = ShareData.getInstance().getString("ga_tracking_id");
            if (!StringUtil.isNullOrEmpty(googleKey)) {
                Logger.d(TAG, "initGA | googleKey = " + googleKey);
                // A comma means several candidate IDs, of which only one is registered.
                if (googleKey.contains(",")) {
                    // A choice saved by an earlier initGA or by resetGATrackingID is reused as is,
                    // so the same ID stays in use across launches.
                    String trackingID = ShareData.getInstance().getString("key_google_analytics");
                    if (StringUtil.isNullOrEmpty(trackingID)) {
                        List<String> list = Arrays.asList(googleKey.split(","));
                        Logger.d(TAG, "initGA | list.size = " + list.size());
                        // The index is SystemUtil.getUnicodeInt() modulo the list size: with
                        // "a,b,c" and a value of 7, 7 % 3 = 1 picks "b". split drops trailing
                        // empty entries, so "a,b," yields two candidates.
                        trackingID = list.get(SystemUtil.getUnicodeInt() % list.size());
                        // Persisting the pick makes later initGA calls skip the selection step.
                        ShareData.getInstance().saveString("key_google_analytics", trackingID);
                    }
                    Logger.d(TAG, "initGA | trackingSingleID =  " + Logger.filter(trackingID));
                    RichMobTracker.setRichMobTrackerPlatform(getApplication(),
                            RichMobPlatform.RichMobPlatFormGoogle, trackingID);
                } else {
                    // A single ID is registered directly and, unlike in resetGATrackingID, is not
                    // saved under key_google_analytics.
                    RichMobTracker.setRichMobTrackerPlatform(getApplication(),
                            RichMobPlatform.RichMobPlatFormGoogle, googleKey);
                }
            } else {
                Logger.d(TAG, "initGA | no trackingID!");
            }
            // These three switches are applied whenever GA is open, even when no tracking ID was
            // registered above.
            RichMobTracker.setLogEnabled(true);
            RichMobTracker.setStatisticsEnabled(getApplication(), true);
            RichMobTracker.setCrashReportEnabled(getApplication(), true);
        }
    }

    /**
     * Re-init GA Sdk with the given googleKey.
     * If googleKey holds several comma separated tracking IDs, one of them is picked and remembered.
     */
    public static void resetGATrackingID(String googleKey) {
        // Does nothing while the config switch is off, so it has no effect before initGA.
        if (isGAOpen) {
            if (StringUtil.isNullOrEmpty(googleKey)) {
                Logger.d(TAG, "resetGATrackingID | no trackingID!");
                return;
            }
            Logger.d(TAG, "resetGATrackingID | googleKey = " + googleKey);
            // The current tracker is cleared before the new ID is registered.
            RichMobTracker.clearTracker();
            if (googleKey.contains(",")) {
                List<String> list = Arrays.asList(googleKey.split(","));
                String trackingSingleID;
                Logger.d(TAG, "initGA | list.size = " + list.size());
                // Unlike initGA, a fresh pick is always made with the same modulo rule and
                // overwrites any stored choice.
                trackingSingleID = list.get(SystemUtil.getUnicodeInt() % list.size());
                ShareData.getInstance().saveString("key_google_analytics", trackingSingleID);
                Logger.d(TAG, "initGA | trackingSingleID =  " + trackingSingleID);
                RichMobTracker.setRichMobTrackerPlatform(getApplication(),
                        RichMobPlatform.RichMobPlatFormGoogle, trackingSingleID);
            } else {
                // A single ID is also persisted, so a later initGA with several IDs reuses it
                // instead of picking one.
                ShareData.getInstance().saveString("key_google_analytics", googleKey);
                RichMobTracker.setRichMobTrackerPlatform(getApplication(),
                        RichMobPlatform.RichMobPlatFormGoogle, googleKey);
            }
            RichMobTracker.setLogEnabled(true);
            RichMobTracker.setStatisticsEnabled(getApplication(), true);
            RichMobTracker.setCrashReportEnabled(getApplication(), true);
        }
    }
    /**
     * Gate used by most senders. It checks the configured ga_tracking_id in ShareData, not the ID
     * last passed to resetGATrackingID, so reporting stays off while that entry is empty, even
     * after a reset.
     */
    private static boolean hasTrackingID() {
        String trackingID = ShareData.getInstance().getString("ga_tracking_id");
        return trackingID != null && trackingID.length() > 0;
    }
    /**
     * send event to google
     * @param besName String event name
     */
    public static void submitOnResume(String besName) {
        if (isGAOpen && hasTrackingID()) {
            // Reports the screen named besName as resumed; submitOnPause pairs with it.
            RichMobTracker.onResume(getApplication(), besName);
        } else {
            Logger.d(TAG, "submitOnResume, isGAOpen--->" + isGAOpen + "hasTrackingID"
                    + hasTrackingID());
        }
    }

    /**
     * send event to google OnPause
     */
    public static void submitOnPause() {
        if (isGAOpen && hasTrackingID()) {
            RichMobTracker.onPause(getApplication());
        } else {
            Logger.d(TAG, "submitOnResume, isGAOpen--->" + isGAOpen + "hasTrackingID"
                    + hasTrackingID());
        }
    }

    /**
     * @param besName String event name
     * @param event String event action
     */
    public static void submitEvent(String besName, String event) {
        if (isGAOpen && hasTrackingID()) {
            // This overload sends only the action; the three-argument one adds the label.
            HashMap<String, String> map = new HashMap<>();
            map.put(ACTION, event);
            // Tags with the normalized name, e.g. "Play Song (x)" becomes "playsong", and passes
            // the application context of the SDK context.
            RichMobTracker.tagEvent(getApplication().getApplicationContext(),
                    convert2GATagForm(besName), map);
            Logger.d(TAG, "eventId:" + convert2GATagForm(besName) + "event:" + event);
        } else {
            Logger.d(TAG, "submitOnResume, isGAOpen--->" + isGAOpen + "hasTrackingID"
                    + hasTrackingID());
        }
    }

    /**
     * @param besName String event name
     * @param event String event action GoogleEventAction
     * @param Label label GoogleEventLabel
     */
    public static void submitEvent(String besName, String event, String Label) {
        if (isGAOpen && hasTrackingID()) {
            HashMap<String, String> map = new HashMap<>();
            map.put(ACTION, event);
            map.put(LABEL, Label);
            // submitEventMap normalizes and gates again. Converting an already converted tag
            // leaves it unchanged, so the tag is the same as after one pass.
            submitEventMap(convert2GATagForm(besName), map);
        } else {
            Logger.d(TAG, "submitOnResume, isGAOpen--->" + isGAOpen + "hasTrackingID"
                    + hasTrackingID());
        }
    }

    /**
     * @param besName String event name
     * @param event String event action GoogleEventAction
     * @param Label label GoogleEventLabel
     * @param value event value GoogleEventValue
     */
    public static void submitEvent(String besName, String event, String Label,
                                   String value) {
        if (isGAOpen && hasTrackingID()) {
            HashMap<String, String> map = new HashMap<>();
            map.put(ACTION, event);
            map.put(LABEL, Label);
            // The value goes under a literal key, not a constant; submitEventMap reads the same
            // literal when logging.
            map.put("GoogleEventValue", value);
            submitEventMap(convert2GATagForm(besName), map);
        } else {
            Logger.d(TAG, "submitOnResume, isGAOpen--->" + isGAOpen + "hasTrackingID"
                    + hasTrackingID());
        }
    }

    /**
     * @param besName String event name
     * @param map event values
     */
    public static void submitEventMap(String besName, HashMap<String, String> map) {
        if (isGAOpen && hasTrackingID()) {
            // The map is passed to the tracker as given; submitEventMap adds no keys.
            RichMobTracker.tagEvent(getApplication().getApplicationContext(),
                    convert2GATagForm(besName), map);
            // The three values are concatenated for the log; absent keys print as "null".
            Logger.d(TAG, "eventId:" + convert2GATagForm(besName) + "event:"
                    + map.get(ACTION) + map.get(LABEL) + map.get("GoogleEventValue"));
        } else {
            Logger.d(TAG, "submitOnResume, isGAOpen--->" + isGAOpen + "hasTrackingID"
                    + hasTrackingID());
        }
    }

    /**
     * send simple event
     * @param besName String event name
     */
    public static void submitSimpleEvent(String besName) {
        if (isGAOpen && hasTrackingID()) {
            // Tags the normalized name with no action, label or value map.
            RichMobTracker.tagEvent(getApplication().getApplicationContext(),
                    convert2GATagForm(besName));
            Logger.d(TAG, "eventId:" + convert2GATagForm(besName));
        } else {
            Logger.d(TAG, "submitOnResume, isGAOpen--->" + isGAOpen + "hasTrackingID"
                    + hasTrackingID());
        }
    }

    /**
     * submit when buy a single music
     * @param transactionName String song name
     * @param price String price
     * @param cpid String
     * @param sku String sku
     * @param quantity song number
     */
    public static void submitBuyMusic(String transactionName, String price, String cpid, String sku, long quantity) {
        if (isGAOpen && hasTrackingID()) {
            // The transaction ID is empty when no phone number is stored; see getTransactionId.
            String transactionId = getTransactionId();
            String category = getNumber();
            String unitOfCurrency = getSymbols();
            // A null price becomes 0. A non-numeric price makes new Double throw
            // NumberFormatException, which reaches the caller. The same price is used for both the
            // transaction and the item.
            RichMobTracker.tagTransaction(transactionId, cpid,
                    price != null ? new Double(price) : 0, 0, 0, unitOfCurrency);
            RichMobTracker.tagTransactionItem(transactionId, transactionName != null ? transactionName : "",
                    sku != null ? sku : "", category,
                    price != null ? new Double(price) : 0, quantity, unitOfCurrency);
            Logger.d(TAG, "transationId:" + transactionId + "name:" + transactionName +
                    "sku:" + sku + "category:" + category + "price:" +
                    price + "Symbols:" + unitOfCurrency + "cpid:" + cpid);
        } else {
            Logger.d(TAG, "submitOnResume, isGAOpen--->" + isGAOpen + "hasTrackingID"
                    + hasTrackingID());
        }
    }

    /**
     * submit when buy several songs at once
     * @param transactionName List<String> song names
     * @param price double total price
     * @param quantity song number
     * @param cpids List<String>
     */
    public static void submitBuyMusic(List<String> transactionName, double price, long quantity, List<String> cpids) {
        if (isGAOpen && hasTrackingID()) {
            // Nothing is tagged for a null or empty name list, even when GA is on.
            if (null == transactionName || transactionName.isEmpty()) {
                return;
            }

            // Each name is prefixed with "|" and the first character is then removed: ["a","b"]
            // gives "|a|b" and then "a|b". Null entries append as "null".
            StringBuffer sb = new StringBuffer();
            for (String s : transactionName) {
                sb.append("|");
                sb.append(s);
            }
            String transactionNameString = sb.replace(0, 1, "").toString();

            // A fixed sku marks the whole cart as one item.
            String sku = "buycarts";
            String cpidString = "";
            // A null or empty cpid list leaves cpidString empty; otherwise it is joined the same
            // way as the names.
            if (null != cpids && !cpids.isEmpty()) {
                StringBuffer sbTemp = new StringBuffer();
                for (String s : cpids) {
                    sbTemp.append("|");
                    sbTemp.append(s);
                }
                cpidString = sbTemp.replace(0, 1, "").toString();
            }

            String transactionId = getTransactionId();
            String category = getNumber();
            String unitOfCurrency = getSymbols();
            // The total price is sent once for the transaction and once for a single item carrying
            // the given quantity.
            RichMobTracker.tagTransaction(transactionId, cpidString, price, 0, 0, unitOfCurrency);
            RichMobTracker.tagTransactionItem(transactionId, transactionNameString, sku,
                    category, price, quantity, unitOfCurrency);
            Logger.d(TAG, "transationId:" + transactionId + "name:" + transactionNameString +
                    "sku:" + sku + "category:" + category + "price:" +
                    price + "Symbols:" + unitOfCurrency + "cpids:" + cpidString);
        } else {
            Logger.d(TAG, "submitOnResume, isGAOpen--->" + isGAOpen + "hasTrackingID"
                    + hasTrackingID());
        }
    }

    /**
     * submit a subscription
     *
     * @param tbServiceTypeDescription String  tb service type description
     * @param sku String sku
     * @param price double price
     * @param transactionNum          long
     */
    public static void submitSubscribe(String tbServiceTypeDescription, String sku,
                                       double price, long transactionNum) {
        if (isGAOpen && hasTrackingID()) {
            // Only an item is tagged, with no tagTransaction call. getTransactionId reads the
            // clock here, so the logged values are computed separately.
            RichMobTracker.tagTransactionItem(getTransactionId(), tbServiceTypeDescription,
                    sku, getNumber(), price, transactionNum, getSymbols());
            Logger.d(TAG, "moble:" + getNumber() + "name:" + tbServiceTypeDescription + "sku:"
                    + sku + "price:" + price + "Symbols:" + getSymbols());
        } else {
            Logger.d(TAG, "submitOnResume, isGAOpen--->" + isGAOpen + "hasTrackingID"
                    + hasTrackingID());
        }
    }

    /**
     * submit when buy a song by voucher
     * @param transactionName String
     */
    public static void submitBuyMusicByVoucher(String transactionName) {
        if (isGAOpen && hasTrackingID()) {
            String transactionId = getTransactionId();
            String category = getNumber();
            String unitOfCurrency = getSymbols();
            // A voucher purchase is tagged with price 0, quantity 1 and the fixed sku
            // "voucherbuy".
            RichMobTracker.tagTransactionItem(transactionId,
                    transactionName != null ? transactionName : "", "voucherbuy",
                    category, 0, 1, unitOfCurrency);
            Logger.d(TAG, "transationId:" + transactionId + "name:" + transactionName +
                    "sku:voucherbuy" + "category:" + category + "price:" +
                    0.0 + "Symbols:" + unitOfCurrency);
        } else {
            Logger.d(TAG, "submitOnResume, isGAOpen--->" + isGAOpen + "hasTrackingID"
                    + hasTrackingID());
        }
    }

    /**
     * set user id to google sdk
     * @param userId
     */
    public static void submitUid(String userId) {
        if (isGAOpen && hasTrackingID()) {
            RichMobTracker.setUid(userId);
        } else {
            Logger.d(TAG, "submitOnResume, isGAOpen--->" + isGAOpen + "hasTrackingID"
                    + hasTrackingID());
        }
    }

    /**
     * set app install id to google sdk
     * @param appInstallId
     */
    public static void submitAppInstallId(String appInstallId) {
        if (isGAOpen && hasTrackingID()) {
            RichMobTracker.setAppInstallerId(appInstallId);
        } else {
            Logger.d(TAG, "submitOnResume, isGAOpen--->" + isGAOpen + "hasTrackingID"
                    + hasTrackingID());
        }
    }

    /**
     * set app id to google sdk
     * @param appId
     */
    public static void submitAppId(String appId) {
        if (isGAOpen && hasTrackingID()) {
            RichMobTracker.setAppId(appId);
        } else {
            Logger.d(TAG, "submitOnResume, isGAOpen--->" + isGAOpen + "hasTrackingID"
                    + hasTrackingID());
        }
    }

    /**
     * set user id to google sdk
     * @param userId String user id
     */
    public static void submitUserId(String userId) {
        if (isGAOpen && hasTrackingID()) {
            RichMobTracker.setUserId(userId);
        } else {
            Logger.d(TAG, "submitOnResume, isGAOpen--->" + isGAOpen + "hasTrackingID"
                    + hasTrackingID());
        }
    }

    /**
     * set user package name to google sdk
     */
    public static void submitUserPackageName(String userPackageName) {
        // This setter and the next three check only the flag, not hasTrackingID, so they reach the
        // tracker even when ga_tracking_id is empty.
        if (!isGAOpen) {
            Logger.d(TAG, "submitUserPackageName, isGAOpen--->" + isGAOpen);
            return;
        }
        RichMobTracker.setUserPackageName(userPackageName);
    }

    /**
     * set phone brand as custom dimension 3
     */
    public static void submitPhoneBrand(String phoneBrand) {
        if (!isGAOpen) {
            Logger.d(TAG, "submitPhoneBrand, isGAOpen--->" + isGAOpen);
            return;
        }
        // Custom dimension indexes 3 to 5 are set by flag-only methods; 6 to 8 below use the full
        // gate.
        RichMobTracker.setCustomDimension(3, phoneBrand);
    }

    /**
     * set access type as custom dimension 4
     */
    public static void submitAccessType(String accessType) {
        if (!isGAOpen) {
            Logger.d(TAG, "submitAccessType, isGAOpen--->" + isGAOpen);
            return;
        }
        RichMobTracker.setCustomDimension(4, accessType);
    }

    /**
     * set install date as custom dimension 5
     */
    public static void submitInstallDate(String installDate){
        if(!isGAOpen){
            Logger.d(TAG, "submitInstallDate, isGAOpen--->" + isGAOpen);
            return;
        }
        RichMobTracker.setCustomDimension(5, installDate);
    }

    public static void submitNetworkType(String networkType) {
        if (isGAOpen && hasTrackingID()) {
            // Dimension 6 requires both the flag and a stored tracking ID.
            RichMobTracker.setCustomDimension(6, networkType);
        } else {
            Logger.d(TAG, "submitOnResume, isGAOpen--->" + isGAOpen + "hasTrackingID"
                    + hasTrackingID());
        }
    }

    public static void submitDeviceName(String deviceName) {
        if (isGAOpen && hasTrackingID()) {
            RichMobTracker.setCustomDimension(7, deviceName);
        } else {
            Logger.d(TAG, "submitOnResume, isGAOpen--->" + isGAOpen + "hasTrackingID"
                    + hasTrackingID());
        }
    }

    public static void submitChannel(String channel){
        if(isGAOpen && hasTrackingID()){
            RichMobTracker.setCustomDimension(8, channel);
        }else{
            Logger.d(TAG, "submitOnResume, isGAOpen--->" + isGAOpen + "hasTrackingID" + hasTrackingID());
        }
    }

    private static String getSymbols() {
        // A null or empty config value gives "US$", "P" gives "PHP", and any other value is
        // returned unchanged.
        String unitOfCurrency = ConfigMgr.getInstance().getString("currency_symbols");
        if (unitOfCurrency == null || unitOfCurrency.equals("")) {
            unitOfCurrency = "US$";
        } else if (unitOfCurrency.equals("P")) {
            unitOfCurrency = "PHP";
        }
        return unitOfCurrency;
    }
    public static String getNumber() {
        // A null or empty lookup is normalized to "", so callers never receive null.
        String number = ShareData.getInstance().getString("key_phonenum", true, true, true);
        if (number == null || number.equals("")) {
            number = "";
        }
        return number;
    }
    public static String getTransactionId() {
        // The time is read before the number lookup and is only used when a number exists.
        long time = System.currentTimeMillis();
        String number = ShareData.getInstance().getString("key_phonenum", true, true, true);
        if (number == null || number.equals("")) {
            return "";
        } else {
            // Example: number "123" gives "123_" followed by a 14-digit timestamp in the default
            // time zone. Two calls within the same second yield the same ID.
            DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
            return number + "_" + df.format(Long.valueOf(time));
        }
    }
    /**
     * In this overload the id is tagged without normalization, and the SDK context itself is
     * passed rather than its application context.
     */
    public static void submitEventMap(String id, String event1, String event2) {
        if (isGAOpen && hasTrackingID()) {
            HashMap<String, String> map = new HashMap<>();
            map.put(ACTION, event1);
            map.put(LABEL, event2);
            RichMobTracker.tagEvent(getApplication(), id, map);
            Logger.d(TAG, "id:" + id + "event:" + map.get(ACTION) + map.get(LABEL));
        } else {
            Logger.d(TAG, "submitOnResume, isGAOpen--->" + isGAOpen + "hasTrackingID"
                    + hasTrackingID());
        }
    }
    public static void submitSendMusic(String transactionName,
                                       String sku, String price) {
        if (isGAOpen && hasTrackingID()) {
            String unitOfCurrency = getSymbols();
            // Tags one item with the fixed value "gift" and quantity 1. A null price becomes 0,
            // and a non-numeric price throws NumberFormatException as in submitBuyMusic.
            RichMobTracker.tagTransactionItem(getNumber(), transactionName, "gift",
                    sku, price != null ? new Double(price) : 0, 1, unitOfCurrency);
            Logger.d(TAG, "mobile:" + getNumber() + " sku:" + transactionName + " album:" +
                    sku + " price:" + price + " Symbols:" + unitOfCurrency);
        } else {
            Logger.d(TAG, "submitOnResume, isGAOpen--->" + isGAOpen + "hasTrackingID"
                    + hasTrackingID());
        }
    }
    /**
     * Maps a play duration to a label: "full" or a five-unit bucket such as "10~15".
     */
    public static String getGADuration(long duration, long total) {
        String gaDuration;
        // "full" is returned only when total is non-zero and duration reaches it; a total of 0
        // always yields a bucket.
        if (total != 0 && duration >= total) {
            gaDuration =  "full";
        } else {
            // Integer division floors to multiples of 5: duration 12 gives 10~15, 5 gives 5~10,
            // and 0 gives 0~5.
            long durationMin = 5 * (duration / 5);
            long durationMax = 5 * (duration / 5 + 1);
            gaDuration = durationMin + "~" + durationMax;
        }
        return gaDuration;
    }
    /**
     * Null or empty input is returned unchanged; anything else is cut, stripped of spaces,
     * lowercased and trimmed.
     */
    public static String convert2GATagForm(String beaName) {
        String tag = beaName;
        if (!StringUtil.isNullOrEmpty(tag)) {
            // Everything from the first "(" onward is dropped: "Top (Hot) List" becomes "Top ",
            // and then "top".
            int index = tag.indexOf("(");
            if (index != -1) {
                tag = tag.substring(0, index);
            }

            tag = tag.replaceAll(" ", "");
            // Lowercasing uses the default locale. Because spaces are already removed, trim only
            // strips other leading or trailing whitespace such as tabs.
            tag = tag.toLowerCase(Locale.getDefault()).trim();
        }

        return tag;
    }
    public static String convert2GAActionName(String source) {
        String actionName = source;

        if (!StringUtil.isNullOrEmpty(source)) {
            // Keeps the text after the last slash: " a/b/ Play " becomes " Play " and then "Play".
            // Input without a slash is only trimmed.
            int index = actionName.lastIndexOf("/");
            if (index > -1) {
                actionName = actionName.substring(index + 1);
            }
            actionName = actionName.trim();
        }

        return actionName;
    }

    /**
     * Get EventType from gaBean
     *
     * @return EventType
     */
    public static String getEventType(GABean gaBean) {
        // The GABean getters return null for a null bean instead of throwing.
        return gaBean == null ? null : gaBean.getEventType();
    }

    /**
     * Set EventType to gaBean
     *
     * @return gaBean
     */
    public static GABean setEventType(GABean gaBean, String eventType) {
        // Setters skip a null bean and return the same instance, so calls can be chained on a
        // possibly null bean.
        if(gaBean != null) {
            gaBean.setEventType(eventType);
        }

        return gaBean;
    }

    /**
     * Get EventOper from gaBean
     *
     * @return EventOper
     */
    public static String getEventOper(GABean gaBean) {
        return gaBean == null ? null : gaBean.getEventOper();
    }

    /**
     * Set EventOper to gaBean
     *
     * @return gaBean
     */
    public static GABean setEventOper(GABean gaBean, String eventOper) {
        if(gaBean != null) {
            gaBean.setEventOper(eventOper);
        }

        return gaBean;
    }

    /**
     * Get EventLabel from gaBean
     *
     * @return EventLabel
     */
    public static String getEventLabel(GABean gaBean) {
        return gaBean == null ? null : gaBean.getEventLabel();
    }

    /**
     * Set EventLabel to gaBean
     *
     * @return gaBean
     */
    public static GABean setEventLabel(GABean gaBean, String eventLabel) {
        if(gaBean != null) {
            gaBean.setEventLabel(eventLabel);
        }

        return gaBean;
    }

    /**
     * Get EventValue from gaBean
     *
     * @return EventValue
     */
    public static String getEventValue(GABean gaBean) {
        return gaBean == null ? null : gaBean.getEventValue();
    }

    /**
     * Set EventValue to gaBean
     *
     * @return gaBean
     */
    public static GABean setEventValue(GABean gaBean, String eventValue) {
        if(gaBean != null) {
            gaBean.setEventValue(eventValue);
        }

        return gaBean;
    }
}
