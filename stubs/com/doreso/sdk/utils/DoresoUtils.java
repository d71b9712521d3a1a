/*
 * Stand-in for the Doreso humming-recognition SDK's DoresoUtils (vendor SDK, not served). No
 * recogniser is here: it makes no matrix, so the recorder sends no hum search.
 */
package com.doreso.sdk.utils;

public class DoresoUtils {
    public static byte[] genNiceMatrix(byte[] data, int len) {
        return null;
    }
}
