/*
 * Keeps the download lesson list in a multi-process MMKV store, so the download service and app
 * processes read the same saved list.
 */
package com.dalbevel.download

import com.dalbevel.download.model.DownloadLesson
import com.dalbevel.download.model.DownloadList
import com.tencent.mmkv.MMKV

class DownloadMMKV{
    private val mmkv by lazy {
        MMKV.mmkvWithID("download_interprocess", MMKV.MULTI_PROCESS_MODE)
    }

    fun getDownloadLessons(): List<DownloadLesson> {
        val downLoadList = mmkv.decodeParcelable("downloadLessons", DownloadList::class.java)
        // Returns an empty list when nothing has been saved under the key.
        return downLoadList?.downloadLessons ?: mutableListOf()
    }

    fun saveDownloadLessons(list: List<DownloadLesson>) {
        mmkv.encode("downloadLessons", DownloadList(list))
    }
}
