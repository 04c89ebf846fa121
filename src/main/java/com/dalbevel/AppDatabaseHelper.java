/*
 * Opens the app's greenDAO SQLite database under a fixed file name through one lazily created
 * helper, and migrates its schema. Each upgrade step runs when the stored version is below its
 * number, so a version 1 database passes through all three steps in order. A downgrade drops and
 * recreates every table, losing the stored rows.
 */
package com.dalbevel;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalbevel.db.DaoMaster;
import com.dalbevel.db.ListenStepDao;
import com.dalbevel.db.ListenTimeOfflineDao;

import org.greenrobot.greendao.database.Database;

/** 数据库升级入口
 * */
public class AppDatabaseHelper extends DaoMaster.OpenHelper {
    private AppDatabaseHelper(Context context) {
        super(context, "DalbeVelV2.db", null);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            ListenTimeOfflineDao.createTable(db, true);
        }
        if (oldVersion < 3) {
            // The added columns are plain INTEGER without NOT NULL, so rows that existed before
            // the upgrade hold NULL there.
            db.execSQL("ALTER TABLE " + ListenStepDao.TABLENAME + " ADD " + ListenStepDao.Properties.TrainingId.columnName + " INTEGER;");
            db.execSQL("ALTER TABLE " + ListenStepDao.TABLENAME + " ADD " + ListenStepDao.Properties.TextbookOrder.columnName + " INTEGER;");
        }
        if (oldVersion < 4) {
            db.execSQL("ALTER TABLE " + ListenStepDao.TABLENAME + " ADD " + ListenStepDao.Properties.IsOfflineStudy.columnName + " INTEGER;");
        }
    }

    // 降级时删除并重建所有表
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DaoMaster.dropAllTables(wrap(db), true);
        DaoMaster.createAllTables(wrap(db), true);
    }

    private static volatile AppDatabaseHelper instance;

    public static AppDatabaseHelper getInstance(Context context) {
        // Double-checked locking on the volatile field; only the first caller's context is kept.
        if (instance == null) {
            synchronized (AppDatabaseHelper.class) {
                if (instance == null) {
                    instance = new AppDatabaseHelper(context);
                }
            }
        }
        return instance;
    }
}
