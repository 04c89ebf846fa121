// Stand-in for Umeng's crash-report extra-info callback.
package com.umeng.umcrash;

public interface UMCrashCallback {
    String onCallback();
}
