/*
 * Converts between the download model objects and the column names of the download tables, in both
 * directions. Writes go out either as ContentValues for a direct insert or update, or as values
 * added to a ContentProviderOperation.Builder for batched operations. Reads take a Cursor and pick
 * columns by position, so they depend on the projection order the caller used. The column names
 * must match those created by DownloadDBHelper.
 */
package com.dalbevel.download.db

import android.content.ContentProviderOperation
import android.content.ContentValues
import android.database.Cursor
import com.dalbevel.download.model.DownloadItem
import com.dalbevel.download.model.DownloadLesson
import com.dalbevel.download.model.DownloadSection

object DownloadMapper {
    /**
     * Adds the columns that change as a download progresses. When insert is true it also sets
     * group_id, create_time, alias and item_order, and an update leaves those four as stored. type
     * and url are not written on this path; only itemToValues writes them.
     */
    fun addItemValues(
        builder: ContentProviderOperation.Builder,
        downloadItem: DownloadItem,
        insert: Boolean
    ) {
        if (insert) {
            builder.withValue("group_id", downloadItem.groupId)
            builder.withValue("create_time", downloadItem.createTime)
            builder.withValue("alias", downloadItem.alias)
            builder.withValue("item_order", downloadItem.order)
        }
        builder.withValue("total_length", downloadItem.totalLength)
        builder.withValue("downloaded_length", downloadItem.downloadedLength)
        builder.withValue("download_state", downloadItem.downloadState)
        builder.withValue("file_path", downloadItem.filePath)
        builder.withValue("error_code", downloadItem.errorCode)
        builder.withValue("error_msg", downloadItem.errorMsg)
        builder.withValue("pause_reason", downloadItem.pauseReason)
    }

    /**
     * Builds a full row for a new DownloadItem. _id is left out so that AUTOINCREMENT assigns it.
     */
    fun itemToValues(downloadItem: DownloadItem): ContentValues {
        val values = ContentValues()
        values.put("group_id", downloadItem.groupId)
        values.put("type", downloadItem.type)
        values.put("total_length", downloadItem.totalLength)
        values.put("downloaded_length", downloadItem.downloadedLength)
        values.put("download_state", downloadItem.downloadState)
        values.put("error_code", downloadItem.errorCode)
        values.put("error_msg", downloadItem.errorMsg)
        values.put("pause_reason", downloadItem.pauseReason)
        values.put("create_time", downloadItem.createTime)
        values.put("item_order", downloadItem.order)
        values.put("url", downloadItem.url)
        values.put("file_path", downloadItem.filePath)
        values.put("alias", downloadItem.alias)
        return values
    }

    /**
     * Writes every SectionDownload column except _id, the same set as sectionToValues, for use in
     * a batch operation.
     */
    fun addSectionValues(builder: ContentProviderOperation.Builder, section: DownloadSection) {
        builder.withValue("section_id", section.sectionId)
        builder.withValue("combine_lesson_id", section.combineLessonId)
        builder.withValue("file_path", section.filePath)
        builder.withValue("url", section.url)
        builder.withValue("username", section.username)
        builder.withValue("total_length", section.totalLength)
        builder.withValue("downloaded_length", section.downloadedLength)
        builder.withValue("download_state", section.downloadState)
    }

    fun sectionToValues(section: DownloadSection): ContentValues {
        val values = ContentValues()
        values.put("combine_lesson_id", section.combineLessonId)
        values.put("section_id", section.sectionId)
        values.put("download_state", section.downloadState)
        values.put("url", section.url)
        values.put("file_path", section.filePath)
        values.put("total_length", section.totalLength)
        values.put("downloaded_length", section.downloadedLength)
        values.put("username", section.username)
        return values
    }

    /**
     * Builds the full LessonDownload row, all 24 columns after _id, for when a lesson is first
     * stored.
     */
    fun lessonToValues(lesson: DownloadLesson): ContentValues {
        val values = ContentValues()
        values.put("combine_course_id", lesson.combineCourseId)
        values.put("combine_course_name", lesson.combineCourseName)
        values.put("combine_lesson_id", lesson.combineLessonId)
        values.put("sales_course_guid", lesson.salesCourseGuid)
        values.put("real_course_guid", lesson.realCourseGuid)
        values.put("textbook_id", lesson.textbookId)
        values.put("level", lesson.level)
        values.put("level_name", lesson.levelName)
        values.put("play_id", lesson.playId)
        values.put("play_type", lesson.playType)
        values.put("auth_type", lesson.authType)
        values.put("auth_course_id", lesson.authCourseId)
        values.put("subject_id", lesson.subjectId)
        values.put("lesson_name", lesson.lessonName)
        values.put("section_info", lesson.sectionInfo)
        values.put("total_length", lesson.totalLength)
        values.put("downloaded_length", lesson.downloadedLength)
        values.put("download_state", lesson.downloadState)
        values.put("file_dir", lesson.fileDir)
        values.put("error_code", lesson.errorCode)
        values.put("lesson_order", lesson.lessonOrder)
        values.put("pause_reason", lesson.pauseReason)
        values.put("create_time", lesson.createTime)
        values.put("username", lesson.username)
        return values
    }

    fun lessonUpdateValues(
        lesson: DownloadLesson,
        updateSectionInfo: Boolean
    ): ContentValues {
        val values = ContentValues()
        values.put("downloaded_length", lesson.downloadedLength)
        values.put("download_state", lesson.downloadState)
        values.put("file_dir", lesson.fileDir)
        values.put("error_code", lesson.errorCode)
        values.put("pause_reason", lesson.pauseReason)
        if (updateSectionInfo) {
            values.put("section_info", lesson.sectionInfo)
        }
        return values
    }

    /**
     * Reads by position, so the cursor's projection must be combine_lesson_id, section_id, url,
     * file_path, total_length, downloaded_length, download_state, username, in that order. With a
     * null projection, index 0 would be _id and every field would shift by one.
     */
    fun toDownloadSection(cursor: Cursor): DownloadSection {
        val downloadSection = DownloadSection()
        downloadSection.combineLessonId = cursor.getString(0)
        downloadSection.sectionId = cursor.getString(1)
        downloadSection.url = cursor.getString(2)
        downloadSection.filePath = cursor.getString(3)
        downloadSection.totalLength = cursor.getInt(4)
        downloadSection.downloadedLength = cursor.getInt(5)
        downloadSection.downloadState = cursor.getInt(6)
        downloadSection.username = cursor.getString(7)
        return downloadSection
    }

    /**
     * Indexes 0 to 23 follow LessonDownload's columns in table order without _id, from
     * combine_course_id at 0 to username at 23. The cursor must keep section_info at index 14 even
     * when query is false, because the later fields are read at the fixed positions 15 to 23.
     */
    fun toDownloadLesson(cursor: Cursor, query: Boolean): DownloadLesson {
        // section info keeps its default unless it is requested
        val downloadLesson = DownloadLesson(
            cursor.getString(0),
                cursor.getString(1),
                cursor.getString(2),
                cursor.getString(3),
                cursor.getString(4),
                cursor.getInt(5),
                cursor.getInt(6),
                cursor.getString(7),
                cursor.getString(8),
                cursor.getInt(9),
                cursor.getInt(10),
                cursor.getInt(11),
                cursor.getInt(12),
                cursor.getString(13),
                totalLength = cursor.getInt(15),
                downloadedLength = cursor.getInt(16),
                downloadState = cursor.getInt(17),
                fileDir = cursor.getString(18),
                errorCode = cursor.getInt(19),
                pauseReason = cursor.getInt(20),
                lessonOrder = cursor.getInt(21),
                createTime = cursor.getLong(22),
                username = cursor.getString(23)
        )
        if (query) {
            downloadLesson.sectionInfo = cursor.getString(14)
        }
        return downloadLesson
    }

    /**
     * Indexes are read out of column order (7, 6 and 5 before 3 and 4, and 2 near the end) and
     * passed by position. The result therefore depends on both the caller's projection and
     * DownloadItem's parameter order. Reordering either one swaps values of the same type without
     * any error. Index 12 is read as a long.
     */
    fun toDownloadItem(cursor: Cursor): DownloadItem {
        return DownloadItem(
                cursor.getString(0),
                cursor.getInt(1),
                cursor.getInt(7),
                cursor.getInt(6),
                cursor.getInt(5),
                cursor.getString(3),
                cursor.getString(4),
                cursor.getInt(8),
                cursor.getString(9),
                cursor.getInt(10),
                cursor.getInt(11),
                cursor.getString(2),
                cursor.getLong(12)
        )
    }
}
