/*
 * Creates and migrates the SQLite file that holds download records in three tables:
 * LessonDownload, SectionDownload and DownloadItem. onCreate builds all three at schema version 4.
 * onUpgrade adds the item table and extra columns step by step from older versions. onDowngrade
 * rebuilds the lesson and section tables empty. The companion getInstance hands out one shared
 * helper, so every caller works against the same database object.
 */
package com.dalbevel.download.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class DownloadDBHelper(context: Context?) : SQLiteOpenHelper(context,"VideoDownload.db",null,4) {

    private fun createItemTable(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS DownloadItem(_id INTEGER PRIMARY KEY AUTOINCREMENT, group_id VARCHAR, type INTEGER, url VARCHAR, file_path VARCHAR, alias VARCHAR, total_length INTEGER, downloaded_length INTEGER, download_state VARCHAR, error_code INTEGER, error_msg VARCHAR, pause_reason INTEGER, item_order INTEGER, create_time INTEGER )")
    }

    private fun createLessonTable(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS LessonDownload(_id INTEGER PRIMARY KEY AUTOINCREMENT, combine_course_id VARCHAR, combine_course_name VARCHAR, combine_lesson_id VARCHAR, sales_course_guid VARCHAR, real_course_guid VARCHAR, textbook_id INTEGER, level INTEGER, level_name VARCHAR, play_id VARCHAR, play_type INTEGER, auth_type INTEGER, auth_course_id INTEGER, subject_id INTEGER, lesson_name VARCHAR, section_info VARCHAR, total_length INTEGER, downloaded_length INTEGER, download_state INTEGER, file_dir VARCHAR, error_code INTEGER, pause_reason INTEGER, lesson_order INTEGER, create_time INTEGER, username VARCHAR )")
    }

    private fun createSectionTable(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS SectionDownload(_id INTEGER PRIMARY KEY AUTOINCREMENT, combine_lesson_id VARCHAR, section_id VARCHAR, url VARCHAR, file_path VARCHAR, total_length INTEGER, downloaded_length INTEGER, download_state VARCHAR, username VARCHAR )")
    }

    /**
     * DownloadItem is not dropped here, so it keeps its rows when the lesson and section tables
     * are rebuilt.
     */
    private fun dropTables(db: SQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS LessonDownload")
        db.execSQL("DROP TABLE IF EXISTS SectionDownload")
    }

    override fun onCreate(db: SQLiteDatabase) {
        createLessonTable(db)
        createSectionTable(db)
        createItemTable(db)
    }

    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        dropTables(db)
        createLessonTable(db)
        createSectionTable(db)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        if (oldVersion == newVersion) {
            return
        }
        // SQLiteOpenHelper sends downgrades to onDowngrade, so this block runs only when onUpgrade
        // is called directly with a higher oldVersion. It drops and recreates the lesson and
        // section tables, so their rows are lost.
        if (oldVersion > newVersion) {
            dropTables(db)
            createLessonTable(db)
            createSectionTable(db)
        }
        // The steps are cumulative: upgrading from version 1 runs both blocks, from 2 only the
        // second, and from 3 to 4 runs neither.
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE LessonDownload ADD auth_course_id INTEGER;")
        }
        if (oldVersion < 3) {
            createItemTable(db)
            db.execSQL("ALTER TABLE LessonDownload ADD lesson_order INTEGER;")
        }
    }

    companion object {
        @Volatile private var INSTANCE: DownloadDBHelper? = null
        fun getInstance(context: Context?): DownloadDBHelper{
            if (INSTANCE == null) {
                synchronized(DownloadDBHelper::class.java) {
                    if (INSTANCE == null) {
                        INSTANCE = DownloadDBHelper(context)
                    }
                }
            }
            // This cannot be null here, because the synchronized block assigned it.
            return INSTANCE!!
        }

    }
}
