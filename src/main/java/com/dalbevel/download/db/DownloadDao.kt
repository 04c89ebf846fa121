/*
 * Reads and writes downloaded lessons and their sections through a content provider, with one URI
 * for lessons and one for sections. Most lesson queries add the current username from
 * InterProcessKv, and every cursor row is turned into a model object by DownloadMapper. Writes use
 * single update, insert or delete calls, bulkInsert, or one applyBatch of update operations. Each
 * method catches its own exceptions and returns an empty list, 0, null or false instead of
 * throwing. The only instance comes from getInstance.
 */
package com.dalbevel.download.db

import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import com.zenvaro.utils.LogUtils
import com.dalbevel.download.model.DownloadLesson
import com.dalbevel.download.model.DownloadSection
import com.dalbevel.utils.InterProcessKv

/**
 * The class and getCompletedLessonsByPath are open, so a subclass can override that query; the
 * private constructor leaves getInstance as the only way to get an instance.
 */
open class DownloadDao private constructor(context: Context) {

    /**
     * Taken once when the instance is built; every query, update, insert and delete below goes
     * through this resolver.
     */
    private val resolver: ContentResolver = context.contentResolver

    private fun closeCursor(cursor: Cursor?) {
        if (cursor != null) {
            cursor.close()
        }
    }

    /**
     * Deletes section rows first, then lesson rows, with the same where string. No selection args
     * are passed, so the string must be complete SQL, as the IN clause builders produce.
     */
    private fun deleteByWhere(where: String) {
        resolver.delete(DownloadProvider.sectionUri, where, null)
        resolver.delete(DownloadProvider.lessonUri, where, null)
    }

    /**
     * Reads column 0 of the first row of a lesson query, such as a COUNT(*) projection. It returns
     * 0 when the cursor is null or anything throws, and the finally block closes the cursor on
     * every path.
     */
    private fun queryCount(projection: Array<String>, selection: String, selectionArgs: Array<String>): Int {
        var cursor: Cursor? = null
        try {
            cursor = resolver.query(DownloadProvider.lessonUri, projection, selection, selectionArgs, null)
            if (cursor == null) {
                return 0
            }
            cursor.moveToFirst()
            return cursor.getInt(0)
        } catch (e: Exception) {
            e.printStackTrace()
            return 0
        } finally {
            closeCursor(cursor)
        }
    }

    /**
     * 更新下载任务
     */
    @Synchronized
    fun updateDownloadLesson(downloadLesson: DownloadLesson, includeRuntime: Boolean = false) {
        try {
            // Matches on both combined lesson id and username, so the same lesson stored for
            // another user is left untouched; includeRuntime is passed to the mapper, which builds
            // the values.
            val whereArgs = arrayOf(downloadLesson.combineLessonId, downloadLesson.username)
            val values = DownloadMapper.lessonUpdateValues(downloadLesson, includeRuntime)
            resolver.update(DownloadProvider.lessonUri, values, "combine_lesson_id=? and username =?", whereArgs)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shared by the list queries: rows are mapped in the order set by orderBy. If the cursor is
     * null or empty the list comes back empty, and if mapping throws partway, the rows already
     * added are returned.
     */
    private fun queryLessons(
            selection: String,
            selectionArgs: Array<String>,
            orderBy: String,
            includeRuntime: Boolean
    ): ArrayList<DownloadLesson> {
        val downloadLessons = ArrayList<DownloadLesson>()
        var cursor: Cursor? = null
        try {
            cursor = resolver.query(DownloadProvider.lessonUri, DownloadItemColumns.COLUMNS, selection, selectionArgs, orderBy)
            if (cursor == null || cursor.count == 0) {
                return downloadLessons
            }
            while (cursor.moveToNext()) {
                downloadLessons.add(DownloadMapper.toDownloadLesson(cursor, includeRuntime))
            }
            return downloadLessons
        } catch (e: Exception) {
            e.printStackTrace()
            return downloadLessons
        } finally {
            closeCursor(cursor)
        }
    }

    /**
     * A missing key and a null result both give the same default, so callers always get a non-null
     * String.
     */
    private fun getUsername(): String {
        return InterProcessKv.getString("username", "") ?: ""
    }

    /**
     * Builds a literal clause, for example items with ids 7 and o'k give "combine_lesson_id IN
     * ('7','o''k')"; doubling the quote is standard SQL escaping, so the clause is not bound
     * through selection args.
     */
    private fun buildLessonInClause(prefix: String, list: List<DownloadLesson>): String {
        val sb = StringBuilder(prefix).append(" IN (")
        for ((index, item) in list.withIndex()) {
            if (index != 0) {
                sb.append(",")
            }
            // 转义单引号，避免拼接出错误的SQL
            sb.append("'").append(item.combineLessonId.toString().replace("'", "''")).append("'")
        }
        return sb.append(")").toString()
    }

    /**
     * Same as buildLessonInClause but takes raw id strings, so ids a and b'c give
     * "combine_lesson_id IN ('a','b''c')".
     */
    private fun buildIdInClause(prefix: String, ids: List<String>): String {
        val sb = StringBuilder(prefix).append(" IN (")
        for ((index, id) in ids.withIndex()) {
            if (index != 0) {
                sb.append(",")
            }
            // 转义单引号，避免拼接出错误的SQL
            sb.append("'").append(id.replace("'", "''")).append("'")
        }
        return sb.append(")").toString()
    }

    /**
     * 恢复已暂停或出错的任务
     */
    fun resumeInterrupted() {
        try {
            // Builds "download_state IN (3,5)", so only the current user's rows in those two
            // states move to state 1, with pause_reason reset to 0.
            val stateClause = StringBuilder("download_state").append(" IN (")
                .append(3).append(",").append(5).append(")")
            val where = "username = ? and $stateClause"
            val whereArgs = arrayOf(getUsername())
            val values = ContentValues()
            values.put("download_state", 1)
            values.put("pause_reason", 0)
            resolver.update(DownloadProvider.lessonUri, values, where, whereArgs)
        } catch (e: Exception) {
            LogUtils.error("DownloadDao", e.message)
            e.printStackTrace()
        }
    }

    /**
     * 更新下载段落
     */
    @Synchronized
    fun updateDownloadSection(downloadSection: DownloadSection) {
        try {
            // A section row is matched by lesson id, section id and username together, which means
            // the update touches at most the rows for that one section.
            val whereArgs = arrayOf(downloadSection.combineLessonId, downloadSection.sectionId, downloadSection.username)
            val values = DownloadMapper.sectionToValues(downloadSection)
            resolver.update(DownloadProvider.sectionUri, values, "combine_lesson_id=? and section_id=? and username =?", whereArgs)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 批量更新下载段落
     */
    fun updateDownloadSections(downloadSections: List<DownloadSection>) {
        try {
            // All operations are built first, then sent in a single applyBatch call. An exception
            // while building or applying is logged and swallowed, and an empty input sends an
            // empty batch.
            val operations = ArrayList<ContentProviderOperation>()
            for (item in downloadSections) {
                val builder = ContentProviderOperation.newUpdate(DownloadProvider.sectionUri)
                // Each operation updates only the matching section row of that lesson for that user.
                builder.withSelection("combine_lesson_id =? and section_id=? and username =?", arrayOf(item.combineLessonId, item.sectionId, item.username))
                DownloadMapper.addSectionValues(builder, item)
                operations.add(builder.build())
            }
            resolver.applyBatch("com.zenvaro.download.provider", operations)
        } catch (e: Exception) {
            LogUtils.error("DownloadDao", "updateDownloadLessons==" + e.message)
            e.printStackTrace()
        }
    }

    /**
     * 设置下载错误状态
     */
    fun setErrorState(error: Int) {
        try {
            // Every row of the current user whose state is not 4 is set to state 5 and given the
            // error code; the 4 is passed as a string selection arg.
            val whereArgs = arrayOf(getUsername(), "4")
            val values = ContentValues()
            values.put("download_state", 5)
            values.put("error_code", error)
            resolver.update(DownloadProvider.lessonUri, values, "username = ? and download_state !=?", whereArgs)
        } catch (e: Exception) {
            LogUtils.error("DownloadDao", e.message)
            e.printStackTrace()
        }
    }

    /**
     * 暂停所有的下载
     */
    fun pauseDownloads(pauseReason: Int) {
        try {
            // For example, pauseReason 2 gives "download_state IN (1,2)", while pauseReason 1
            // gives "download_state IN (1,2,3)". In the second case, rows already in state 3 get
            // their pause_reason overwritten with 1.
            val clause = StringBuilder("download_state").append(" IN (")
                .append(1).append(",").append(2)
            // pauseReason为1时，已暂停的任务也一并更新
            if (pauseReason == 1) {
                clause.append(",").append(3)
            }
            clause.append(")")
            val where = "username = ? and $clause"
            val args = arrayOf(getUsername())
            val values = ContentValues()
            values.put("download_state", 3)
            values.put("pause_reason", pauseReason)
            resolver.update(DownloadProvider.lessonUri, values, where, args)
        } catch (e: Exception) {
            LogUtils.error("DownloadDao", e.message)
            e.printStackTrace()
        }
    }

    /**
     * 删除下载任务
     */
    @Synchronized
    fun deleteDownloadLesson(item: DownloadLesson): Boolean {
        try {
            // Sections go before the lesson row, and only combine_lesson_id is matched, so rows
            // with that id are removed for every username. The method returns true whenever no
            // exception is thrown, even if no row matched.
            resolver.delete(DownloadProvider.sectionUri, "combine_lesson_id=?", arrayOf(item.combineLessonId))
            resolver.delete(DownloadProvider.lessonUri, "combine_lesson_id=?", arrayOf(item.combineLessonId))
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * 删除下载任务
     */
    @Synchronized
    fun deleteDownloadLessons(downloadLessons: List<DownloadLesson>) {
        try {
            // A single delete per table covers the whole list through the literal IN clause built
            // from the lessons' combined ids.
            deleteByWhere(buildLessonInClause("combine_lesson_id", downloadLessons))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 删除下载任务
     */
    @Synchronized
    fun deleteDownloadLessonsByIds(combineLessonIds: List<String>) {
        try {
            deleteByWhere(buildIdInClause("combine_lesson_id", combineLessonIds))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 指定目录下已完成的任务数
     */
    fun countByPath(path: String): Int {
        // The trailing % makes LIKE match any file_dir that starts with path; "/a" matches "/a/b"
        // and also "/ab". A % or _ inside path also acts as a wildcard, and this count is not
        // limited to the current user.
        val args = arrayOf("4", "$path%")
        return queryCount(arrayOf("COUNT(*) as count"), "download_state=? and file_dir like ? ", args)
    }

    /**
     * 其他用户已完成下载的总大小
     */
    fun getTotalLength(): Long {
        val args = arrayOf("4", getUsername())
        var cursor: Cursor? = null
        try {
            // Sums total_length over state-4 rows whose username differs from the current one. It
            // returns 0 when the cursor is null or anything throws.
            cursor = resolver.query(DownloadProvider.lessonUri, arrayOf("SUM(total_length)"), "download_state = ? and username !=? ", args, null)
            if (cursor == null) {
                return 0L
            }
            cursor.moveToFirst()
            return cursor.getLong(0)
        } catch (e: Exception) {
            e.printStackTrace()
            return 0L
        } finally {
            closeCursor(cursor)
        }
    }

    /**
     * 查询已完成的下载任务
     */
    @Synchronized
    fun getCompletedLessonsIn(downloadLessons: List<DownloadLesson>): ArrayList<DownloadLesson> {
        // State and username are bound as args, while the lesson ids come in through the literal
        // IN clause; results are returned oldest first by create_time.
        val selection = "download_state = ? and username = ? and ${buildLessonInClause("combine_lesson_id", downloadLessons)}"
        val args = arrayOf("4", getUsername())
        return queryLessons(selection, args, "create_time asc", false)
    }


    /**
     * 查询已完成的下载任务
     */
    open fun getCompletedLessonsByPath(path: String): ArrayList<DownloadLesson> {
        val args = arrayOf("4", "$path%")
        // Unlike the other lesson lists, this one has no username filter; results are newest
        // first, and the LIKE prefix rule from countByPath applies here too.
        return queryLessons("download_state=? and file_dir like ? ", args, "create_time desc", false)
    }

    /**
     * 查询当前用户已完成的下载任务
     */
    fun getAllDownloadLessons(includeRuntime: Boolean = false): ArrayList<DownloadLesson> {
        // Only the current user's state-4 rows are returned, newest first; includeRuntime is
        // passed to the mapper for each row.
        return queryLessons("download_state = ? and username =? ", arrayOf("4", getUsername()), "create_time desc", includeRuntime)
    }

    /**
     * 查询未完成的下载任务
     */
    @Synchronized
    fun getUnfinishedLessons(): ArrayList<DownloadLesson> {
        // Returns the current user's rows in any state other than 4, oldest first, mapped without
        // runtime fields.
        return queryLessons("download_state != ? and username =? ", arrayOf("4", getUsername()), "create_time asc", false)
    }


    /**
     * 根据id查询下载任务
     */
    @Synchronized
    fun getDownloadLessonByLessonId(combineLessonId: String, includeRuntime: Boolean = false): DownloadLesson? {
        var item: DownloadLesson? = null
        var cursor: Cursor? = null
        try {
            val args = arrayOf(combineLessonId, getUsername())
            // If several rows match, the loop keeps the last one; the method returns null when
            // none match, the cursor is null, or an exception happens before any row is mapped.
            cursor = resolver.query(DownloadProvider.lessonUri, DownloadItemColumns.COLUMNS, "combine_lesson_id=? and username =?", args, null)
            if (cursor == null || cursor.count == 0) {
                return item
            }
            while (cursor.moveToNext()) {
                item = DownloadMapper.toDownloadLesson(cursor, includeRuntime)
            }
            return item
        } catch (e: Exception) {
            e.printStackTrace()
            return item
        } finally {
            closeCursor(cursor)
        }
    }

    /**
     * 根据课程id查询该课程下的下载任务
     */
    @Synchronized
    fun getLessonsByCourseId(combineCourseId: String): List<DownloadLesson> {
        val result = ArrayList<DownloadLesson>()
        var cursor: Cursor? = null
        try {
            val args = arrayOf(combineCourseId, getUsername())
            // Lessons are selected by combined course id for the current user, with no order
            // clause, so rows come back in the provider's default order.
            cursor = resolver.query(DownloadProvider.lessonUri, DownloadItemColumns.COLUMNS, "combine_course_id=? and username =?", args, null)
            if (cursor == null || cursor.count == 0) {
                return result
            }
            while (cursor.moveToNext()) {
                result.add(DownloadMapper.toDownloadLesson(cursor, false))
            }
            return result
        } catch (e: Exception) {
            e.printStackTrace()
            return result
        } finally {
            closeCursor(cursor)
        }
    }

    /**
     * 查询下载段落信息
     */
    fun getSectionsByLessonId(combineLessonId: String): List<DownloadSection> {
        val sections = ArrayList<DownloadSection>()
        var cursor: Cursor? = null
        try {
            cursor = resolver.query(DownloadProvider.sectionUri, DownloadSectionColumns.COLUMNS, "combine_lesson_id=? and username =?", arrayOf(combineLessonId, getUsername()), null)
            if (cursor == null || cursor.count == 0) {
                return sections
            }
            while (cursor.moveToNext()) {
                sections.add(DownloadMapper.toDownloadSection(cursor))
            }
            return sections
        } catch (e: Exception) {
            e.printStackTrace()
            return sections
        } finally {
            closeCursor(cursor)
        }
    }

    /**
     * 插入下载任务
     */
    fun insertDownloadLesson(downloadLesson: DownloadLesson) {
        try {
            // extraInfo is cleared on the caller's object only after insert returns; if mapping or
            // insert throws, the object keeps its extraInfo.
            val values = DownloadMapper.lessonToValues(downloadLesson)
            resolver.insert(DownloadProvider.lessonUri, values)
            downloadLesson.extraInfo = ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 插入下载任务
     */
    fun insertDownloadLessons(downloadLessonList: List<DownloadLesson>) {
        try {
            val values = ArrayList<ContentValues>()
            for (item in downloadLessonList) {
                values.add(DownloadMapper.lessonToValues(item))
            }
            // One bulkInsert call covers the whole list; an empty list sends an empty array to the
            // provider.
            resolver.bulkInsert(DownloadProvider.lessonUri, values.toTypedArray())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun insertDownloadSections(downloadSections: List<DownloadSection>) {
        // An empty list returns at once, so the provider is never called.
        if (downloadSections.isEmpty()) return
        try {
            val values = ArrayList<ContentValues>()
            for (item in downloadSections) {
                values.add(DownloadMapper.sectionToValues(item))
            }
            resolver.bulkInsert(DownloadProvider.sectionUri, values.toTypedArray())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object DownloadDaoCompanion {

        /**
         * Created lazily and kept for the life of the process; the lock on getInstance lets only
         * one of several concurrent first calls create it.
         */
        private var instance: DownloadDao? = null
        @Synchronized
        fun getInstance(context: Context): DownloadDao {
            if (instance == null) {
                // The application context is stored instead of the caller's context, so the
                // instance does not hold onto whichever component called first.
                instance = DownloadDao(context.applicationContext)
            }
            return instance as DownloadDao
        }
    }

}
