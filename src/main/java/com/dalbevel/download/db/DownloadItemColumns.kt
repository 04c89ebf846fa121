/*
 * Holds the ordered column names of a download item row, covering course and lesson ids, level,
 * play and auth details, lengths, state, file directory, error and pause fields, order, creation
 * time and username.
 */
package com.dalbevel.download.db

object DownloadItemColumns {
    val COLUMNS = arrayOf("combine_course_id", "combine_course_name", "combine_lesson_id",
            "sales_course_guid", "real_course_guid", "textbook_id",
            "level", "level_name", "play_id",
            "play_type", "auth_type", "auth_course_id",
            "subject_id", "lesson_name", "section_info",
            "total_length", "downloaded_length", "download_state",
            "file_dir", "error_code", "pause_reason",
            "lesson_order", "create_time", "username")
}
