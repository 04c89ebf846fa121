package com.zenvaro.dalbevel.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dalbevel.MainApplication;
import com.zenvaro.dalbevel.service.AlarmService;

/**
 * Starts AlarmService, which sets the system alarm for the next active study alarm or cancels it
 * when none is left. Called after the alarms change and when one has rung.
 */
public class AlarmUtil {

    public static void schedule() {
        Context context = MainApplication.getInstance();
        Intent intent = new Intent(context, AlarmService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
