/*
 * Rate-limits actions per string tag: a call is throttled when it comes within the interval of the
 * last call let through for that tag. The other four public methods only delegate to isThrottled,
 * and all of them share one static map of times.
 */
package com.zenvaro.aspect;

import android.os.SystemClock;

import java.util.Map;

public class ClickThrottle {

    private static Map<String, Long> lastCallTimes = new MaxSizeHashMap<>(10);

    /**
     * @param tag      调用标识
     * @param interval 时间间隔（毫秒）
     * @return true 距上次调用未超过时间间隔 false 已超过时间间隔，记录本次调用时间
     */
    public static boolean isThrottled(String tag, long interval) {
        //SystemClock.elapsedRealtime() 自开机以来的毫秒数，包含在休眠中的时间
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // A throttled call does not update the stored time, so the window runs from the last
        // accepted call. With interval 500 and an accepted call at 1000 ms, a call at 1300 returns
        // true, and a call at 1600 returns false and stores 1600.
        if (lastCallTimes.containsKey(tag) && elapsedRealtime - lastCallTimes.get(tag) < interval) {
            return true;
        }
        lastCallTimes.put(tag, elapsedRealtime);
        return false;
    }

    public static boolean isFastClick(String tag, long interval) {
        return isThrottled(tag, interval);
    }

    public static boolean isFastDoubleClick(String tag, long interval) {
        return isThrottled(tag, interval);
    }

    public static boolean isRepeated(String tag, long interval) {
        return isThrottled(tag, interval);
    }

    public static boolean isRepeatedClick(String tag, long interval) {
        return isThrottled(tag, interval);
    }
}
