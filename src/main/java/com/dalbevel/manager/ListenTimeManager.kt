/*
 * Lazily built, synchronized singleton that stores ListenTime rows through the greenDAO session.
 * Reads filter on the current user's id and saves stamp that id first. Deletes match LessonRand
 * alone, so they remove rows of every user.
 */
package com.dalbevel.manager

import com.dalbevel.MainApplication
import com.dalbevel.db.ListenTimeDao
import com.dalbevel.model.video.ListenTime
import com.dalbevel.utils.UserUtils

import kotlin.LazyThreadSafetyMode

class ListenTimeManager private constructor() {

    companion object {
        val instance: ListenTimeManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ListenTimeManager()
        }
    }

    fun getUserListenTimes(): MutableList<ListenTime> {
        return MainApplication.getDaoSession().listenTimeDao.queryBuilder().where(ListenTimeDao.Properties.UserId.eq(UserUtils.getInstance().user?.userID)).build().list()
    }

    fun deleteByLessonRand(lessonRand: Long) {
        val deleteQuery = MainApplication.getDaoSession().listenTimeDao.queryBuilder().where(ListenTimeDao.Properties.LessonRand.eq(lessonRand)).buildDelete()
        deleteQuery.executeDeleteWithoutDetachingEntities()
    }

    fun saveListenTime(lessonListenRecord: ListenTime): Boolean {
        // With no user present the id falls back to 0, so the row is stored under user 0.
        lessonListenRecord.userId = UserUtils.getInstance().user?.userID ?: 0
        // True when the returned row id is nonzero.
        return 0L != MainApplication.getDaoSession().listenTimeDao.insertOrReplace(lessonListenRecord)
    }
}
