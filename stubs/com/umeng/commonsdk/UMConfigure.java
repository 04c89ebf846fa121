// Stand-in for Umeng's UMConfigure: analytics are not sent anywhere; init is recorded.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;
    private static boolean initialized;

    public static void init(Context context, int deviceType, String pushSecret) { initialized = true; }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) { initialized = true; }

    public static boolean isInit() { return initialized; }
}
