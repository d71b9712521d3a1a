/*
 * Stand-in for the RichMobTracker analytics SDK (vendor SDK, not served). The tracker records
 * nothing: every call is accepted and dropped.
 */
package com.richmobtracker;

import android.content.Context;

import java.util.HashMap;

public class RichMobTracker {
    public static void setRichMobTrackerPlatform(Context context, RichMobPlatform platform, String trackingId) {
    }

    public static void clearTracker() {
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static void setStatisticsEnabled(Context context, boolean enabled) {
    }

    public static void setCrashReportEnabled(Context context, boolean enabled) {
    }

    public static void onResume(Context context, String pageName) {
    }

    public static void onPause(Context context) {
    }

    public static void tagEvent(Context context, String event) {
    }

    public static void tagEvent(Context context, String event, HashMap<String, String> attributes) {
    }

    public static void tagTransaction(String transactionId, String affiliation, double revenue, double tax,
            double shipping, String currency) {
    }

    public static void tagTransactionItem(String transactionId, String name, String sku, String category,
            double price, long quantity, String currency) {
    }

    public static void setUid(String uid) {
    }

    public static void setUserId(String userId) {
    }

    public static void setAppId(String appId) {
    }

    public static void setAppInstallerId(String appInstallerId) {
    }

    public static void setUserPackageName(String userPackageName) {
    }

    public static void setCustomDimension(int index, String value) {
    }
}
