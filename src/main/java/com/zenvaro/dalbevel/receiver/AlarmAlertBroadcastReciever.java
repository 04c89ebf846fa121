package com.zenvaro.dalbevel.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.bean.Alarm;
import com.zenvaro.dalbevel.ui.StudyNotifyActivity;
import com.zenvaro.dalbevel.util.AlarmUtil;

/**
 * A study alarm rang (the system alarm that Alarm.schedule set, with the alarm as "alarm"): shows
 * its notification, which opens the alarm list, and has the next alarm scheduled.
 */
public class AlarmAlertBroadcastReciever extends BroadcastReceiver {
    private static final String CHANNEL_ID = "study_alarm";

    @Override
    public void onReceive(Context context, Intent intent) {
        // May be null when the extra is missing; every use below then falls back to fixed text and
        // id 0.
        Alarm alarm = (Alarm) intent.getSerializableExtra("alarm");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 a notification needs a channel; creating it again on each alarm does
            // not change an existing channel's importance.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "学习提醒",
                    NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // Request code 0 with FLAG_UPDATE_CURRENT gives every alarm notification the same
        // PendingIntent to the alarm list.
        PendingIntent open = PendingIntent.getActivity(context, 0,
                new Intent(context, StudyNotifyActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(R.drawable.ic_launcher)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(alarm != null ? alarm.getAlarmName() : "学习提醒")
                .setContentText(alarm != null ? "到了" + alarm.getAlarmTimeStr() + "的学习时间" : "到了学习时间")
                .setContentIntent(open)
                .setAutoCancel(true);
        // The alarm's database id is the notification id, so different alarms keep separate
        // notifications and the same alarm ringing again replaces its own, e.g. alarm 7 always
        // notifies as 7.
        manager.notify(alarm != null && alarm.getId() != null ? alarm.getId().intValue() : 0, builder.build());
        // Run after notifying, so the service moves the system alarm on to the next active alarm.
        AlarmUtil.schedule();
    }
}
