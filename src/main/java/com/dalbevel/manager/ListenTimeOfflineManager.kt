/*
 * Lazily built, synchronized singleton for the current user's offline listen-time records in
 * greenDAO. Single saves stamp the user id, while batch saves run in one transaction and keep
 * whatever ids are already set. Reads return user-filtered pages of at most limit rows, and a raw
 * SQL SUM totals TotalTime.
 */
package com.dalbevel.manager

import com.dalbevel.MainApplication
import com.dalbevel.db.ListenTimeOfflineDao
import com.dalbevel.model.video.ListenTimeOffline
import com.dalbevel.utils.UserUtils

import kotlin.LazyThreadSafetyMode

class ListenTimeOfflineManager private constructor() {

    companion object {
        val instance: ListenTimeOfflineManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ListenTimeOfflineManager()
        }
    }

    fun getOfflineRecords(limit: Int): MutableList<ListenTimeOffline> {
        val qb = MainApplication.getDaoSession().listenTimeOfflineDao.queryBuilder()
        qb.where(ListenTimeOfflineDao.Properties.UserId.eq(UserUtils.getInstance().user?.userID))
        // No ordering is set, so the database picks which rows fill the limit.
        qb.limit(limit)
        return qb.build().list()
    }

    fun saveOfflineRecords(listenTimeOffline: List<ListenTimeOffline>) {
        MainApplication.getDaoSession().listenTimeOfflineDao.insertOrReplaceInTx(listenTimeOffline)
    }

    fun getTotalOfflineTime(): Long {
        val sql = "select sum(${ListenTimeOfflineDao.Properties.TotalTime.columnName}) from LISTEN_TIME_OFFLINE where ${ListenTimeOfflineDao.Properties.UserId.columnName}=?"
        val cur = MainApplication.getDaoMaster().database.rawQuery(sql, arrayOf(UserUtils.getInstance().user?.userID.toString()))
        try {
            cur.moveToFirst()
            return cur.getLong(0)
        } finally {
            // Closing in finally releases the cursor even when reading the sum throws.
            cur.close()
        }
    }

    fun saveOfflineRecord(listenTimeOffline: ListenTimeOffline): Boolean {
        // Falls back to user id 0 when no user is present.
        listenTimeOffline.userId = UserUtils.getInstance().user?.userID ?: 0
        return 0L != MainApplication.getDaoSession().listenTimeOfflineDao.insertOrReplace(listenTimeOffline)
    }
}
