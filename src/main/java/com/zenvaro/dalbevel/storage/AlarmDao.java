package com.zenvaro.dalbevel.storage;

import android.content.Context;

import com.dalbevel.utils.UserUtils;
import com.zenvaro.dalbevel.bean.Alarm;
import com.zenvaro.dalbevel.dao.DaoMaster;

import java.util.List;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * The study alarms: table ALARM (greenDAO's dao.AlarmDao) of the database "alarm.db". Each alarm
 * belongs to the user who added it; the alarm screens list the current user's, the alarm service
 * schedules all of them.
 */
public class AlarmDao {
    private static AlarmDao instance;

    private final Context app;
    private final com.zenvaro.dalbevel.dao.AlarmDao dao;

    private AlarmDao(Context app) {
        this.app = app;
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(app, "alarm.db");
        dao = new DaoMaster(helper.getWritableDb()).newSession(IdentityScopeType.None).getAlarmDao();
    }

    /** One store per application. */
    public static synchronized AlarmDao getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new AlarmDao(app);
        }
        return instance;
    }

    /** Stores the alarm for the current user; its id is set. */
    public void addAlarm(Alarm alarm) {
        alarm.setUserId(UserUtils.Companion.getInstance().getUserId());
        dao.insert(alarm);
    }

    /** The current user's alarms, by time of day. */
    public List<Alarm> queryAll() {
        return dao.queryBuilder()
                .where(com.zenvaro.dalbevel.dao.AlarmDao.Properties.USER_ID.eq(UserUtils.Companion.getInstance().getUserId()))
                .orderAsc(com.zenvaro.dalbevel.dao.AlarmDao.Properties.ALARM_TIME_STR)
                .list();
    }

    public List<Alarm> getAllAlarms() {
        return dao.loadAll();
    }

    /** Deletes from the store last opened by getInstance. */
    public static void deleteById(Long id) {
        instance.dao.deleteByKey(id);
    }
}
