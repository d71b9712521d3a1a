/*
 * Reports the device's active network state through Android's ConnectivityManager. Every public
 * query starts from getActiveNetworkInfo, which yields null when the argument is not a Context or
 * the connectivity service is absent, and each query reads null as not connected.
 * getConnectionType also sorts a connected non-Wi-Fi network into WAP when a default proxy host is
 * set, otherwise into plain net.
 */
package com.huawei.ambp.ability.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

/**
 * Static network state helpers. The context may be passed as a plain Object.
 */
public final class NetworkUtil
{
    public static final int CONNECTION_TYPE_WAP = 0;

    public static final int CONNECTION_TYPE_NET = 1;

    public static final int CONNECTION_TYPE_WIFI = 2;

    /**
     * Returned when the active network is null or not yet connected.
     */
    public static final int CONNECTION_TYPE_NONE = -1;

    private NetworkUtil()
    {
    }

    private static NetworkInfo getActiveNetworkInfo(Object context)
    {
        // A null or non-Context argument yields null here, so callers report no network instead of
        // throwing.
        if (!(context instanceof Context))
        {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) ((Context) context)
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
        {
            return null;
        }
        return cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Object context)
    {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Object context)
    {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected(Object context)
    {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isOnline(Context context)
    {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Unlike isNetworkAvailable, a network that is still connecting also counts as online.
        return info != null && info.isConnectedOrConnecting();
    }

    public static int getConnectionType(Context context)
    {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected())
        {
            return CONNECTION_TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI)
        {
            return CONNECTION_TYPE_WIFI;
        }
        // Reached only for a connected non-Wi-Fi network such as mobile; a non-empty default proxy
        // host marks it as WAP.
        String host = Proxy.getDefaultHost();
        if (host != null && host.length() > 0)
        {
            return CONNECTION_TYPE_WAP;
        }
        return CONNECTION_TYPE_NET;
    }
}
