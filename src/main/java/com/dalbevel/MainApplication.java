/*
 * Sets up the app process. onCreate initializes logging, toasts and MMKV, then runs image loading
 * and initApp only when no udid is stored or the stored one equals the device's current udid.
 * initApp schedules the shutdown timer, opens the database into the static DaoMaster and
 * DaoSession, and configures the HTTP client. It starts third-party SDKs only when a stored
 * statement flag is true. The static getters return the application and DAO objects, which stay
 * null until those steps have run, and getResources pins the font scale to 1.
 */
package com.dalbevel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.util.DisplayMetrics;

import com.jd100.Ezmfp;
import com.zenvaro.http.HttpClient;
import com.zenvaro.http.exception.ExceptionHandler;
import com.zenvaro.utils.ActivityStack;
import com.zenvaro.utils.DeviceUtils;
import com.zenvaro.utils.FileUtils;
import com.zenvaro.utils.ImageConfigManager;
import com.zenvaro.utils.LogUtils;
import com.dalbevel.api.CommonParamsInterceptor;
import com.dalbevel.db.DaoMaster;
import com.dalbevel.db.DaoSession;
import com.dalbevel.ui.main.ShutdownActivity;
import com.dalbevel.utils.UserUtils;
import com.dalbevel.utils.DefaultKv;
import com.dalbevel.utils.ChannelUtils;
import com.dalbevel.utils.TbsManager;
import com.tencent.mmkv.MMKV;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.UMCrash;

import lib.image.loader.ImageLoader;
import lib.image.loader.ImageRequestBuilder;
import picker.lib.core.PickerManager;
import common.ui.toast.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class MainApplication extends Application {

    /**
     * Assigned only in initDatabase, so both stay null when onCreate skips initApp.
     */
    private static DaoSession daoSession;
    private static DaoMaster daoMaster;

    public static DaoMaster getDaoMaster() {
        return daoMaster;
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Assigned at the start of onCreate; the four getters below all return this same object.
     */
    public static Application application;

    public static Application getApplication() {
        return application;
    }

    public static Application getInstance() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static Context getAppContext() {
        return application;
    }

    public static void initThirdParty() {
        // Relies on application already being set by onCreate; starts Ezmfp with the root path and
        // a videoTemp path under it.
        Ezmfp.startServer(FileUtils.getRootPath(getApplication()), FileUtils.getPath(getApplication(), "/videoTemp/"), 8200, getApplication());
        TbsManager.initTbs(getApplication());
        ImageConfigManager.getInstance(getApplication()).setDebug(LogUtils.isDebug());
        ExceptionHandler.setHandler(new GlobalExceptionHandler());
        UMConfigure.init(getApplication(), UMConfigure.DEVICE_TYPE_PHONE, null);
        // The callback builds its text when it is invoked, so it carries the username current at
        // that moment.
        UMCrash.registerUMCrashCallback(() -> {
            return "[username:" + UserUtils.Companion.getLazyInstance().getUsername() + "]" +
                    "[versionName:" + DeviceUtils.getVersionName(getApplication()) + "]";
        });
    }

    private void initDatabase() {
        AppDatabaseHelper helper = AppDatabaseHelper.getInstance(this);
        // Getting the writable database runs the helper's create, upgrade or downgrade logic, so
        // migrations finish before the DaoMaster is built.
        SQLiteDatabase writableDatabase = helper.getWritableDatabase();
        daoMaster = new DaoMaster(writableDatabase);
        // With IdentityScopeType.None the session caches no entities, so each query returns fresh
        // objects.
        daoSession = daoMaster.newSession(IdentityScopeType.None);
    }

    //定时关机
    public static void scheduleShutdown(int delay) {

        if (!com.dalbevel.utils.DeviceUtils.INSTANCE.isSpecialPad()) {
            return;
        }

        // Each call creates its own Timer, so calling this twice schedules two shutdowns; the task
        // fires once, on the timer's thread, and does nothing if no activity is current.
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                Activity activity = ActivityStack.getInstance().getCurrentActivity();
                if (activity != null) {
                    Intent intent = new Intent(activity, ShutdownActivity.class);
                    activity.startActivity(intent);
                }
            }
        };
        timer.schedule(timerTask, delay);
    }

    public void initApp() {

        // 150分钟后自动关机
        scheduleShutdown(9_000_000);

        //数据库初始化
        initDatabase();

        ChannelUtils.saveFirstInstallChannel();

        HttpClient.setBaseUrl("https://service.example/cgi-bin/phone/");
        HttpClient.setDebug(LogUtils.isDebug());
        HttpClient.addInterceptor(new CommonParamsInterceptor());
        // When the stored flag is false or missing, initApp starts no third-party SDK.
        boolean updateUserStatement = DefaultKv.instance.getBoolean("updateAppStatementStatus", false);
        if (updateUserStatement) {
            initThirdParty();
        }

        PickerManager.setImageLoader((view, item, folder) -> {
            ImageRequestBuilder requestBuilder = ImageLoader.newRequest();
            requestBuilder.load(item.path);
            requestBuilder.into(view);
        });
        ActivityStack.getInstance().init(this);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration configuration = res.getConfiguration();
        DisplayMetrics displayMetrics = res.getDisplayMetrics();
        // Overrides any system font scale with 1 and sets scaledDensity to density times 1, so
        // with fontScale 1.3 and density 2.0 text scales by 2.0, not 2.6.
        if (configuration.fontScale != 1) {
            configuration.fontScale = 1;
            Context configurationContext = createConfigurationContext(configuration);
            res = configurationContext.getResources();
            displayMetrics.scaledDensity = displayMetrics.density
                    * configuration.fontScale;
        }
        return res;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        LogUtils.init(this);
        ToastUtils.init(this);
        //MMKV初始化
        MMKV.initialize(this);
        //符合条件初始化
        String udid = DeviceUtils.getStoredUdid();
        if (udid == null || DeviceUtils.getUdid(this).equals(udid)) {
            ImageLoader.init(this);
            initApp();
        }
    }
}
