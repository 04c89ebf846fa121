/*
 * Application subclass that does the process-wide setup once in onCreate: push, image loading,
 * Stetho in debug builds, the greenDAO session and the UMConfigure SDK. The same instance and the
 * DaoSession are kept in static fields and handed out by getInstance and getDaoSession, which
 * return null until onCreate has assigned them. It also keeps a list of registered activities, so
 * callers can finish all of them or only those with a given simple class name. It holds a pair of
 * FTP base URLs that can be replaced.
 */
package com.zenvaro.dalbevel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.facebook.stetho.Stetho;
import com.zenvaro.dalbevel.bean.VersionBean;
import com.zenvaro.dalbevel.glide.ImageLoader;
import com.zenvaro.dalbevel.util.LogUtil;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class MainApplication extends Application {
    private static MainApplication instance;
    public static VersionBean versionInfo;
    public static boolean enabledFlag;

    private static com.zenvaro.dalbevel.dao.DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any SDK setup, so getInstance already works for code that runs during
        // the rest of onCreate.
        instance = this;

        // 初始化极光相关API
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        JPushInterface.resumePush(this);

        //初始化图片加载
        ImageLoader.init(this);

        if (LogUtil.isDebug(this)) Stetho.initializeWithDefaults(this);

        //初始化数据库
        initDatabase();

        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    /**
     * addActivity and finishAll guard this list with its own monitor; finish is called on entries,
     * but they stay in the list.
     */
    public final List<Activity> activities = new ArrayList<>();

    public void addActivity(Activity activity) {
        synchronized (activities) {
            activities.add(activity);
        }
    }

    public void finishAll() {
        synchronized (activities) {
            for (Activity activity : activities) {
                activity.finish();
            }
        }
    }

    public static MainApplication getInstance() {
        return instance;
    }

    public void finishAllActivities() {
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    /**
     * Matches getSimpleName, so name must be the bare class name with no package, such as
     * "LoginActivity"; a null or empty name finishes nothing.
     */
    public void finishActivitiesByName(String name) {
        for (Activity activity : activities) {
            if (!TextUtils.isEmpty(name) && activity.getClass().getSimpleName().equals(name))
                activity.finish();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so that classes in secondary dex files can be loaded
        // before onCreate and the SDK setup run.
        MultiDex.install(base);
    }

    private String[] ftpUrls;

    /**
     * The default array is built on first read only; passing null to setFtpUrls brings the
     * defaults back on the next call.
     */
    public String[] getFtpUrls() {
        if (ftpUrls == null) {
            ftpUrls = new String[]{"http://txhttp.courses.example/ftp/", "http://ftp.courses.example/ftp/"};
        }
        return ftpUrls;
    }

    public void setFtpUrls(String[] url) {
        ftpUrls = url;
    }

    public static com.zenvaro.dalbevel.dao.DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * 初始化数据库
     */
    private void initDatabase() {
        // Opened on the main thread during onCreate, so getDaoSession is ready before any activity
        // asks for it.
        SQLiteDatabase db = DbOpenHelper.getInstance(this).getWritableDatabase();
        // 指定数据库
        com.zenvaro.dalbevel.dao.DaoMaster daoMaster = new com.zenvaro.dalbevel.dao.DaoMaster(db);
        // 创建不带实体缓存的会话
        daoSession = daoMaster.newSession(IdentityScopeType.None);
    }
}
