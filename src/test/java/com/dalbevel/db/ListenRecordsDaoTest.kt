/*
 * Robolectric tests for the greenDAO listen-record tables. The first test stores ListenTime,
 * ListenStep and ListenTimeOffline rows for users 1 and 2. It then checks that filtering by UserId
 * returns only user 1's rows, with their fields read back intact. The second test builds a
 * version-1 database by hand, opens it through AppDatabaseHelper so its upgrade runs, and checks
 * that the new table and column accept data and return it.
 */
package com.dalbevel.db

import android.app.Application
import android.content.Context
import com.dalbevel.AppDatabaseHelper
import com.dalbevel.model.video.ListenStep
import com.dalbevel.model.video.ListenTime
import com.dalbevel.model.video.ListenTimeOffline
import org.greenrobot.greendao.identityscope.IdentityScopeType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ListenRecordsDaoTest {

    @Test
    fun listenRecordsAreStoredAndQueriedBackByUser() {
        // A null name gives an in-memory SQLite database, so this test shares no file with the
        // upgrade test.
        val helper = DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), null)
        // IdentityScopeType.None turns off greenDAO's entity cache, so each query builds new
        // objects from the stored rows instead of handing back the inserted instances.
        val session = DaoMaster(helper.writableDb).newSession(IdentityScopeType.None)

        session.listenTimeDao.insert(ListenTime().apply {
            sectionId = "s1"; listenTime = 20; topicTime = 10; totalTime = 30; lessonRand = 7L; userId = 1
        })
        // User 2's row is there only to be excluded by the UserId filter; the list must still hold
        // just s1.
        session.listenTimeDao.insert(ListenTime().apply { sectionId = "s2"; userId = 2 })
        session.listenStepDao.insert(ListenStep().apply { sType = "listen_begin"; step = 3; userId = 1; time = 99L })
        session.listenTimeOfflineDao.insert(ListenTimeOffline().apply { sectionId = "s3"; totalTime = 40; userId = 1 })
        session.listenTimeOfflineDao.insert(ListenTimeOffline().apply { sectionId = "s4"; totalTime = 5; userId = 2 })

        val times = session.listenTimeDao.queryBuilder().where(ListenTimeDao.Properties.UserId.eq(1)).list()
        assertEquals(listOf("s1"), times.map { it.sectionId })
        assertEquals(30, times[0].totalTime)
        assertEquals(7L, times[0].lessonRand)
        // unique() fails when more than one row matches, so this also checks that user 1 has
        // exactly one step row.
        val step = session.listenStepDao.queryBuilder().where(ListenStepDao.Properties.UserId.eq(1)).unique()
        assertEquals("listen_begin", step.sType)
        assertEquals(99L, step.time)
        val offline = session.listenTimeOfflineDao.queryBuilder()
            .where(ListenTimeOfflineDao.Properties.UserId.eq(1)).list()
        assertEquals(listOf("s3"), offline.map { it.sectionId })
        assertEquals(40, offline[0].totalTime)
    }

    @Test
    fun upgradeFromVersionOneAddsOfflineTableAndStepColumns() {
        val context = RuntimeEnvironment.getApplication()
        // OpenHelper creates every current table the first time the file is opened, so the
        // statements below strip the schema back to its old layout.
        val v1 = object : DaoMaster.OpenHelper(context, "DalbeVelV2.db") {}
        // A version-1 database: LISTEN_TIME and LISTEN_STEP without the later columns.
        v1.writableDatabase.run {
            // Dropping the offline table and recreating LISTEN_STEP with only the old columns
            // means the inserts after the upgrade succeed only if the upgrade restores both.
            execSQL("DROP TABLE LISTEN_TIME_OFFLINE")
            execSQL("DROP TABLE LISTEN_STEP")
            execSQL("CREATE TABLE LISTEN_STEP (_id INTEGER PRIMARY KEY AUTOINCREMENT, S_TYPE TEXT, LISTEN_RAND TEXT, USER_NAME TEXT, USER_ID INTEGER NOT NULL, BUSINESS_TYPE INTEGER NOT NULL, TIME INTEGER NOT NULL, COURSE_TYPE INTEGER NOT NULL, SUBJECT_ID INTEGER NOT NULL, AUTH_TYPE INTEGER NOT NULL, S_GUID TEXT, C_GUID TEXT, L_GUID TEXT, CELL_ID TEXT, IS_BACK INTEGER NOT NULL, STEP INTEGER NOT NULL, STEP_NAME TEXT, CELL_CHILD_ID TEXT, CELL_CHILD_TYPE INTEGER NOT NULL, CELL_CHILD_REF TEXT, CELL_CHILD_REF_TYPE INTEGER NOT NULL, LEVEL INTEGER NOT NULL, USE_TIME INTEGER NOT NULL)")
            // Writing the schema version as 1 makes the next helper that opens this file see an
            // older version and take its upgrade path.
            version = 1
            // The file is closed so the next helper opens it anew instead of sharing this
            // connection.
            close()
        }

        // A fresh helper, not the app-wide instance, so no other test's database is reused.
        val helper = AppDatabaseHelper::class.java.getDeclaredConstructor(Context::class.java)
            .apply { isAccessible = true }.newInstance(context)
        // Opening the writable database is what runs the upgrade, before any DAO touches the
        // tables.
        val db = helper.writableDb
        val session = DaoMaster(db).newSession(IdentityScopeType.None)
        session.listenStepDao.insert(ListenStep().apply { userId = 5; trainingId = 8; isOfflineStudy = 1 })
        session.listenTimeOfflineDao.insert(ListenTimeOffline().apply { userId = 5 })

        // trainingId reads back as 8 only if the upgrade added its column; single() also fails
        // unless exactly one step row exists.
        assertEquals(8, session.listenStepDao.loadAll().single().trainingId)
        assertTrue(session.listenTimeOfflineDao.loadAll().isNotEmpty())
    }
}
