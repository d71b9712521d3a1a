/*
 * Integer codes for network-level failures; HttpDownloadTask passes them through the same
 * onConnError code argument that otherwise carries HTTP status codes.
 */
package com.huawei.softclient.common.global;

/**
 * 网络错误码
 */
public final class NetWorkErrorCodes {
    /**
     * 连接被拒绝
     */
    public static final int CONNECTION_REFUSED = 1000;

    /**
     * 连接超时
     */
    public static final int CONNECTION_TIMEOUT = 1001;

    /**
     * 无网络
     */
    public static final int NO_NETWORK = 1002;

    private NetWorkErrorCodes() {
    }

    /**
     * True only for the three codes above; -1 and any HTTP status give false.
     */
    public static boolean isNetWorkError(int code) {
        return code == CONNECTION_REFUSED || code == CONNECTION_TIMEOUT || code == NO_NETWORK;
    }
}
