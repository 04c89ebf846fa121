// Stand-in for Umeng's MobclickAgent (usage statistics): nothing is sent; events and page
// resumes/pauses are counted in memory.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    private static final List<String> events = new ArrayList<>();

    public static void onEvent(Context context, String eventId) { events.add(eventId); }

    public static void onResume(Context context) { events.add("resume:" + context.getClass().getSimpleName()); }

    public static void onPause(Context context) { events.add("pause:" + context.getClass().getSimpleName()); }

}
