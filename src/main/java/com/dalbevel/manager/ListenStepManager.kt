/*
 * Lazily built, synchronized singleton over the greenDAO ListenStep table: it loads every row,
 * bulk-deletes rows matching a ListenRand, and inserts or replaces single steps.
 */
package com.dalbevel.manager

import com.dalbevel.MainApplication
import com.dalbevel.db.ListenStepDao
import com.dalbevel.model.video.ListenStep

import kotlin.LazyThreadSafetyMode

class ListenStepManager private constructor() {

    companion object {
        val instance: ListenStepManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ListenStepManager()
        }
    }

    fun getAllSteps(): MutableList<ListenStep> {
        return MainApplication.getDaoSession().listenStepDao.loadAll()
    }

    fun deleteByListenRand(listenRand: String) {
        val deleteQuery = MainApplication.getDaoSession().listenStepDao.queryBuilder().where(ListenStepDao.Properties.ListenRand.eq(listenRand)).buildDelete()
        // The SQL delete runs directly, leaving any cached entities in the session attached.
        deleteQuery.executeDeleteWithoutDetachingEntities()
    }

    fun saveStep(listenEvent: ListenStep): Boolean {
        // Reports success when insertOrReplace returns a row id other than 0.
        return 0L != MainApplication.getDaoSession().listenStepDao.insertOrReplace(listenEvent)
    }
}
