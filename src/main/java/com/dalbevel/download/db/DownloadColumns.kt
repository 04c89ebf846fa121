/*
 * Holds a fixed list of download table column names that any code can read, but only this object
 * can reassign.
 */
package com.dalbevel.download.db

object DownloadColumns {
    var columns = arrayOf(
            "group_id",
            "type",
            "url",
            "file_path",
            "alias",
            "download_state",
            "downloaded_length",
            "total_length",
            "error_code",
            "error_msg",
            "pause_reason",
            "item_order",
            "create_time"
    )
        private set
}
