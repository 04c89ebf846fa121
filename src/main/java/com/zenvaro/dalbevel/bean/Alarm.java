package com.zenvaro.dalbevel.bean;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zenvaro.dalbevel.receiver.AlarmAlertBroadcastReciever;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A study alarm, one row of table ALARM (dao.AlarmDao). The time is kept as "HH:mm" and the
 * repeat days as their names joined by commas; getAlarmTime gives the next time it rings.
 */
public class Alarm implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Sunday first, the order of Calendar's DAY_OF_WEEK (ordinal + 1). */
    public enum Day {
        SUNDAY("周日"), MONDAY("周一"), TUESDAY("周二"), WEDNESDAY("周三"), THURSDAY("周四"),
        FRIDAY("周五"), SATURDAY("周六");

        private final String label;

        Day(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    public enum Difficulty {
        EASY, MEDIUM, HARD
    }

    private Long id;
    private int userId;
    private Boolean alarmActive = true;
    private String alarmTonePath = "";
    private Boolean alarmVibrate = true;
    private String alarmTimeStr = "00:00";
    private String alarmName = "";
    private int alarmDifficulty = Difficulty.EASY.ordinal();
    private String alarmDays = "";

    public Alarm() {
    }

    public Alarm(Long id, int userId, Boolean alarmActive, String alarmTonePath, Boolean alarmVibrate,
                 String alarmTimeStr, String alarmName, int alarmDifficulty, String alarmDays) {
        this.id = id;
        this.userId = userId;
        this.alarmActive = alarmActive;
        this.alarmTonePath = alarmTonePath;
        this.alarmVibrate = alarmVibrate;
        this.alarmTimeStr = alarmTimeStr;
        this.alarmName = alarmName;
        this.alarmDifficulty = alarmDifficulty;
        this.alarmDays = alarmDays;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public Boolean getAlarmActive() {
        return alarmActive;
    }

    public void setAlarmActive(Boolean alarmActive) {
        this.alarmActive = alarmActive;
    }

    public String getAlarmTonePath() {
        return alarmTonePath;
    }

    public void setAlarmTonePath(String alarmTonePath) {
        this.alarmTonePath = alarmTonePath;
    }

    public Boolean getAlarmVibrate() {
        return alarmVibrate;
    }

    public void setAlarmVibrate(Boolean alarmVibrate) {
        this.alarmVibrate = alarmVibrate;
    }

    public String getAlarmTimeStr() {
        return alarmTimeStr;
    }

    public void setAlarmTimeStr(String alarmTimeStr) {
        this.alarmTimeStr = alarmTimeStr;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public int getAlarmDifficulty() {
        return alarmDifficulty;
    }

    public void setAlarmDifficulty(int alarmDifficulty) {
        this.alarmDifficulty = alarmDifficulty;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.alarmDifficulty = difficulty.ordinal();
    }

    public String getAlarmDays() {
        return alarmDays;
    }

    public void setAlarmDays(String alarmDays) {
        this.alarmDays = alarmDays;
    }

    /** Keeps the hour and minute of the calendar. */
    public void setAlarmTime(Calendar time) {
        alarmTimeStr = String.format(Locale.US, "%02d:%02d",
                time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
    }

    /**
     * The next time this alarm rings: today at its time if that is still ahead, else a later day,
     * moved on to the first of its repeat days (any day when it has none).
     */
    public Calendar getAlarmTime() {
        String[] hm = alarmTimeStr.split(":");
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
        next.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        if (!next.after(Calendar.getInstance())) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        Day[] days = getDays();
        if (days.length > 0) {
            while (!contains(days, Day.values()[next.get(Calendar.DAY_OF_WEEK) - 1])) {
                next.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        return next;
    }

    public Day[] getDays() {
        List<Day> days = new ArrayList<>();
        if (alarmDays != null) {
            for (String name : alarmDays.split(",")) {
                if (!name.isEmpty()) {
                    days.add(Day.valueOf(name));
                }
            }
        }
        return days.toArray(new Day[0]);
    }

    /** Adds the day once; the days stay in week order. */
    public void addDay(Day day) {
        if (!contains(getDays(), day)) {
            setDays(day, true);
        }
    }

    public void removeDay(Day day) {
        setDays(day, false);
    }

    private void setDays(Day changed, boolean on) {
        Day[] old = getDays();
        StringBuilder names = new StringBuilder();
        for (Day day : Day.values()) {
            boolean keep = day == changed ? on : contains(old, day);
            if (keep) {
                if (names.length() > 0) {
                    names.append(',');
                }
                names.append(day.name());
            }
        }
        alarmDays = names.toString();
    }

    private static boolean contains(Day[] days, Day day) {
        for (Day d : days) {
            if (d == day) {
                return true;
            }
        }
        return false;
    }

    /** The repeat days for a list row, e.g. "周一 周三". */
    public String getRepeatDaysString() {
        StringBuilder text = new StringBuilder();
        for (Day day : getDays()) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(day);
        }
        return text.toString();
    }

    /** How long until the alarm rings, e.g. "距离学习提醒还有1天2小时5分钟". */
    public String getTimeUntilNextAlarmMessage() {
        long minutes = (getAlarmTime().getTimeInMillis() - System.currentTimeMillis() + 59_999) / 60_000;
        long days = minutes / (24 * 60);
        long hours = minutes / 60 % 24;
        StringBuilder text = new StringBuilder("距离学习提醒还有");
        if (days > 0) {
            text.append(days).append("天");
        }
        if (hours > 0) {
            text.append(hours).append("小时");
        }
        text.append(minutes % 60).append("分钟");
        return text.toString();
    }

    /**
     * Sets the system alarm for the next time, to AlarmAlertBroadcastReciever with this alarm as
     * "alarm". The intent has the receiver's component and request code 0, as AlarmService's cancel
     * builds it, so one replaces or cancels the other.
     */
    public void schedule(Context context) {
        Intent intent = new Intent(context, AlarmAlertBroadcastReciever.class);
        intent.putExtra("alarm", this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setComponent(new ComponentName(context.getPackageName(),
                    AlarmAlertBroadcastReciever.class.getName()));
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, getAlarmTime().getTimeInMillis(), pendingIntent);
    }
}
