package com.zenvaro.dalbevel.storage;

import android.content.Context;

/**
 * The push registration kept for the logged-in user. The app has no push service now (no push SDK
 * is in the build), so there is no alias or pushed data to clear and both calls do nothing.
 */
public class PushHelper {
    private static PushHelper instance;

    public static synchronized PushHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PushHelper();
        }
        return instance;
    }

    public void clear() {
    }

    public void clearAlias() {
    }
}
