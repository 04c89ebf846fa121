// Stand-in for Umeng's UMCrash: nothing is uploaded; custom logs are kept in memory with the
// registered callback's extra info.
package com.umeng.umcrash;

import java.util.ArrayList;
import java.util.List;

public class UMCrash {
    private static UMCrashCallback callback;
    private static final List<String> logs = new ArrayList<>();

    public static void registerUMCrashCallback(UMCrashCallback crashCallback) { callback = crashCallback; }

    public static void generateCustomLog(Throwable t, String type) {
        logs.add(type + ": " + t + (callback != null ? " " + callback.onCallback() : ""));
    }

    public static void generateCustomLog(String message, String type) {
        logs.add(type + ": " + message + (callback != null ? " " + callback.onCallback() : ""));
    }

    public static List<String> getLogs() { return logs; }
}
