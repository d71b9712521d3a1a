/*
 * Stand-in for the Baidu push SDK's PushManager (vendor SDK, not served). No push service runs here:
 * starting and stopping the work are accepted, and nothing is delivered.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
    public static void startWork(Context context, int loginType, String apiKey) {
    }

    public static void stopWork(Context context) {
    }
}
