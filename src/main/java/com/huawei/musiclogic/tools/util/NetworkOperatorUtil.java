/*
 * Reads the SIM and network operator details from Android's TelephonyManager into a
 * NetworkOperatorInfo value object and decides whether the device is roaming.
 * getNetworkOperatorInfo copies each telephony field as it is, except the network type, which
 * formatNetworkType turns from an int constant into a label. isNetworkRoaming builds that snapshot
 * and compares its operator code against the "mobilecountrycode" value from ConfigMgr. No state is
 * kept between calls, so each call reads the telephony service again.
 */
package com.huawei.musiclogic.tools.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.network.NetworkUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.tools.config.ConfigMgr;

public class NetworkOperatorUtil {
    private static final String TAG = "NetworkOperatorUtil";

    /**
     * Needs a Context whose TELEPHONY_SERVICE lookup returns a TelephonyManager; a null service
     * fails at the first getter. On Android, getDeviceId needs the phone-state permission and
     * throws SecurityException without it, so this method produces no result in that case.
     */
    public static NetworkOperatorInfo getNetworkOperatorInfo(Context context) {
        NetworkOperatorInfo networkOperatorInfo = new NetworkOperatorInfo();
        TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        networkOperatorInfo.setNetworkOperatorName(tManager.getNetworkOperatorName());
        networkOperatorInfo.setDeviceId(tManager.getDeviceId());
        networkOperatorInfo.setNetworkCountryIso(tManager.getNetworkCountryIso());
        networkOperatorInfo.setNetworkOperator(tManager.getNetworkOperator());
        // The raw int is stored as a label, so callers get strings such as "HSPA" and never the
        // constant.
        networkOperatorInfo.setNetworkType(formatNetworkType(tManager.getNetworkType()));
        networkOperatorInfo.setSimCountryIso(tManager.getSimCountryIso());
        networkOperatorInfo.setSimOperator(tManager.getSimOperator());
        networkOperatorInfo.setSimOperatorName(tManager.getSimOperatorName());
        // Logs every field through NetworkOperatorInfo.toString, including the device id.
        Logger.d(TAG, "networkOperatorInfo:" + networkOperatorInfo);
        return networkOperatorInfo;
    }

    /**
     * Returns true only when mobile data is connected, the configured country code is non-empty,
     * and the operator code is non-empty and does not start with that code. With config "123",
     * operator "12345" gives false and "45612" gives true. A Wi-Fi-only connection, a missing
     * config value or an empty operator code all give false.
     */
    public static boolean isNetworkRoaming(Context context) {
        boolean isRoaming = false;
        Logger.d(TAG, "isNetworkRoaming");
        if (NetworkUtil.isMobileConnected(context)) {
            String mobileCountryCode = ConfigMgr.getInstance().getString("mobilecountrycode");
            if (!StringUtil.isNullOrEmpty(mobileCountryCode)) {
                // Builds the full snapshot, including the device id read, even though only the
                // operator code is compared.
                String networkOperator = getNetworkOperatorInfo(context).getNetworkOperator();
                if (!StringUtil.isNullOrEmpty(networkOperator) && !networkOperator.startsWith(mobileCountryCode)) {
                    isRoaming = true;
                }
            }
        }
        return isRoaming;
    }

    /**
     * Only the eleven constants listed below get a name. Every other value, including
     * NETWORK_TYPE_LTE and NETWORK_TYPE_UNKNOWN, maps to "UNKNOWN".
     */
    private static String formatNetworkType(int networkType) {
        String result;
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                result = "1xRTT";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                result = "CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                result = "EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                result = "EVDO_0";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                result = "EVDO_A";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                result = "GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                result = "HSDPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                result = "HSPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                result = "HSUPA";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                result = "IDEN";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                result = "UMTS";
                break;
            default:
                result = "UNKNOWN";
                break;
        }
        return result;
    }

    /**
     * Mutable holder with no validation. Each field holds whatever the matching TelephonyManager
     * getter returned, null included, except networkType, which holds the formatted label.
     */
    public static class NetworkOperatorInfo {
        private String networkOperatorName;
        /**
         * The operator code string from getNetworkOperator; isNetworkRoaming checks whether it
         * starts with the configured country code.
         */
        private String networkOperator;
        private String networkCountryIso;
        private String deviceId;
        private String simOperatorName;
        private String simOperator;
        private String simCountryIso;
        /**
         * One of the labels produced by formatNetworkType, never the raw int.
         */
        private String networkType;

        public NetworkOperatorInfo() {

        }

        public String getNetworkOperatorName() {
            return networkOperatorName;
        }

        public void setNetworkOperatorName(String networkOperatorName) {
            this.networkOperatorName = networkOperatorName;
        }

        public String getNetworkOperator() {
            return networkOperator;
        }

        public void setNetworkOperator(String networkOperator) {
            this.networkOperator = networkOperator;
        }

        public String getNetworkCountryIso() {
            return networkCountryIso;
        }

        public void setNetworkCountryIso(String networkCountryIso) {
            this.networkCountryIso = networkCountryIso;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getSimOperatorName() {
            return simOperatorName;
        }

        public void setSimOperatorName(String simOperatorName) {
            this.simOperatorName = simOperatorName;
        }

        public String getSimOperator() {
            return simOperator;
        }

        public void setSimOperator(String simOperator) {
            this.simOperator = simOperator;
        }

        public String getSimCountryIso() {
            return simCountryIso;
        }

        public void setSimCountryIso(String simCountryIso) {
            this.simCountryIso = simCountryIso;
        }

        public String getNetworkType() {
            return networkType;
        }

        public void setNetworkType(String networkType) {
            this.networkType = networkType;
        }

        @Override
        public String toString() {
            return "NetworkOperatorInfo [networkOperatorName=" + networkOperatorName + ", networkOperator="
                    + networkOperator + ", networkCountryIso=" + networkCountryIso + ", deviceId=" + deviceId
                    + ", simOperatorName=" + simOperatorName + ", simOperator=" + simOperator + ", simCountryIso="
                    + simCountryIso + ", networkType=" + networkType + "]";
        }

    }
}
