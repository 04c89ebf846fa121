/*
 * Keeps one alarm scheduled with AlarmManager: each start command looks up the earliest active
 * alarm from AlarmDao and schedules it, or cancels the pending alert broadcast when none is
 * active. On Android O and later the service also runs in the foreground with a notification on
 * channel 10001, first from onCreate. An EventBus message of type 20 removes that notification and
 * marks the service stopped. The next start command then builds the notification again and returns
 * to the foreground.
 */
package com.zenvaro.dalbevel.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.bean.Alarm;
import com.zenvaro.dalbevel.event.EventMessage;
import com.zenvaro.dalbevel.receiver.AlarmAlertBroadcastReciever;
import com.zenvaro.dalbevel.storage.AlarmDao;

import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlarmService extends Service {
    private Notification notification;
    /**
     * Used both as the notification id and, turned into a string, as the channel id.
     */
    private final int notificationId = 10001;
    /**
     * Set by the type-20 event; together with a null notification it tells onStartCommand to go
     * foreground again.
     */
    private boolean stopped;

    @Override
    public void onCreate() {
        super.onCreate();
        // EventBus throws if the same subscriber registers twice, so a second onCreate on the same
        // instance must not register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = notificationId + "";// 这里的id随便命名，只要和下面对应就行
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "学习助手",
                    NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);

            notification = new Notification.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setWhen(System.currentTimeMillis())
                    .setContentText("学习助手正在运行").build();
            // 调用系统的startForeground()方法，成为前台服务
            startForeground(notificationId, notification);
        }

    }

    private Alarm getNextAlarm() {
        // Ordered by alarm time, so the first element is the earliest active alarm. Alarms with
        // equal times compare as 0, and the set keeps only the first of them added.
        Set<Alarm> sortedAlarms = new TreeSet<>(new Comparator<Alarm>() {

            @Override
            public int compare(Alarm a1, Alarm a2) {
                return compareAlarms(a1, a2);
            }

            public int compareAlarms(Alarm a1, Alarm a2) {
                long firstTime = a1.getAlarmTime().getTimeInMillis();
                long secondTime = a2.getAlarmTime().getTimeInMillis();
                // Returning only the sign of the long difference avoids casting it to int, which
                // could overflow for times far apart.
                long timeDelta = firstTime - secondTime;
                if (timeDelta > 0) {
                    return 1;
                } else if (timeDelta < 0) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        AlarmDao alarmDao = AlarmDao.getInstance(getApplicationContext());

        List<Alarm> alarms = alarmDao.getAllAlarms();

        for (Alarm alarm : alarms) {
            if (alarm.getAlarmActive()) {
                sortedAlarms.add(alarm);
            }
        }

        // Null means no alarm is active, which sends onStartCommand to the cancel branch.
        if (sortedAlarms.iterator().hasNext()) {
            return sortedAlarms.iterator().next();
        } else {
            return null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus holds no reference to a destroyed
        // service.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // True only after the type-20 event has cleared the notification; the first foreground
        // start happens in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && stopped && notification == null) {
            // 将服务置于启动状态 可以保持运行状态
            String CHANNEL_ID = notificationId + "";// 这里的id随便命名，只要和下面对应就行
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "学习助手",
                    NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);

            notification = new Notification.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setWhen(System.currentTimeMillis())
                    .setContentText("学习助手正在运行").build();
            // 调用系统的startForeground()方法，成为前台服务
            startForeground(notificationId, notification);

        }
        Alarm nextAlarm = getNextAlarm();
        if (nextAlarm != null) {
            // If there is an alarm set.
            nextAlarm.schedule(getApplicationContext());
        } else {
            // There are no more alarms. Cancel the pending alarms.
            Intent intentForAlarm = new Intent(getApplicationContext(),
                    AlarmAlertBroadcastReciever.class);
            Alarm alarm = new Alarm();
            // AlarmManager.cancel matches pending intents by Intent.filterEquals, which ignores
            // extras, so this blank Alarm does not change which alarm is cancelled.
            intentForAlarm.putExtra("alarm", alarm);
            // In android O, we can't use implicit intent to create pendingIntent, must be explicit intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ComponentName component = new ComponentName("com.zenvaro.dalbevel",
                        "com.zenvaro.dalbevel.receiver.AlarmAlertBroadcastReciever");
                intentForAlarm.setComponent(component);
            }
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    getApplicationContext(), 0, intentForAlarm,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getApplicationContext()
                    .getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
        }

        // START_NOT_STICKY
        return START_NOT_STICKY;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage msg) {
        // Type 20 takes the service out of the foreground and removes the notification; clearing
        // the field lets onStartCommand rebuild it on the next start.
        if (msg.getType() == 20) {
            stopForeground(true);// 通知栏消失
            stopped = true;
            notification = null;
        }
    }
}
