/*
 * Lists the column names of a download section row, from lesson id to username.
 */
package com.dalbevel.download.db

object DownloadSectionColumns {
    val COLUMNS = arrayOf("combine_lesson_id", "section_id", "url",
            "file_path", "total_length", "downloaded_length",
            "download_state", "username")
}
