/*
 * Downloads one section of a file by wrapping a DownloadCoroutine and relaying its callbacks to a
 * SectionDownloadListener. In init the coroutine is seeded from the section's path, url and stored
 * lengths, so it receives the section's saved progress. Each callback writes the new values back
 * into the same DownloadSection object before passing it on.
 */
package com.dalbevel.download.task

import android.content.Context
import com.zenvaro.download.model.DownloadInfo
import com.zenvaro.download.thread.DownloadCoroutine
import com.dalbevel.download.model.DownloadSection
import lib.download.core.listener.DownloadListener
import lib.download.core.task.DownloadTask

class SectionDownloadTask(context: Context, private val downloadSection: DownloadSection,
                          private val onSectionDownloadListener: SectionDownloadListener) :
        DownloadTask, DownloadListener {
    private val coroutine: DownloadCoroutine

    init {
        val downloadInfo = DownloadInfo(downloadSection.path, downloadSection.url)
        downloadInfo.totalLength = downloadSection.totalLength
        downloadInfo.downloadedLength = downloadSection.downloadedLength
        coroutine = DownloadCoroutine(context, downloadInfo, this)
    }

    override fun onProgress(totalLength: Int, downloadedLength: Int) {
        // Updates the shared section in place, so listeners receive the same object each time, not
        // a copy.
        downloadSection.downloadedLength = downloadedLength
        downloadSection.totalLength = totalLength
        onSectionDownloadListener.onProgress(downloadSection)
    }

    override fun cancel() {
        coroutine.cancel()
    }

    override fun download() {
        coroutine.download()
    }

    override fun onComplete(totalLength: Int, path: String) {
        // On completion downloadedLength is set to totalLength so progress reads as full, for
        // example 4096 of 4096.
        downloadSection.downloadedLength = totalLength
        downloadSection.totalLength = totalLength
        // marks the section as downloaded
        downloadSection.status = 4
        onSectionDownloadListener.onComplete(downloadSection)
    }

    /**
     * Errors leave the section's lengths and status unchanged, so its last reported progress
     * remains.
     */
    override fun onError(errorCode: Int, message: String) {
        onSectionDownloadListener.onFailure(downloadSection, errorCode, message)
    }

    interface SectionDownloadListener {
        fun onProgress(section: DownloadSection)
        fun onComplete(section: DownloadSection)
        fun onFailure(section: DownloadSection, errorCode: Int, errorMsg: String)
    }
}
