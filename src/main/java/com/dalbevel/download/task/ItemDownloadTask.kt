/*
 * Wraps one DownloadItem in a DownloadCoroutine and relays its callbacks. The constructor builds a
 * DownloadInfo from the item. The coroutine reports back through this object's DownloadListener
 * methods, and each of them updates the shared item before passing it, with this task, to the
 * ItemDownloadListener. download and cancel only delegate to the coroutine.
 */
package com.dalbevel.download.task

import android.content.Context
import com.zenvaro.download.model.DownloadInfo
import com.zenvaro.download.thread.DownloadCoroutine
import com.dalbevel.download.model.DownloadItem
import com.dalbevel.utils.InterProcessKv
import lib.download.core.listener.DownloadListener
import lib.download.core.task.DownloadTask

/**
 * 下载单个 [DownloadItem]
 */
class ItemDownloadTask(
    context: Context,
    val item: DownloadItem,
    private val listener: ItemDownloadListener
) : DownloadTask, DownloadListener {

    private val coroutine: DownloadCoroutine

    init {
        val downloadInfo = DownloadInfo(item.filePath, item.url)
        downloadInfo.totalLength = item.totalLength
        downloadInfo.downloadedLength = item.downloadedLength
        // A token header is attached only when a token is stored; with none, downloadInfo.header
        // is left as DownloadInfo set it.
        val token = InterProcessKv.instance.getString("userToken", null)
        token?.apply {
            val headers = mapOf("token" to this)
            downloadInfo.header = headers
        }
        coroutine = DownloadCoroutine(context, downloadInfo, this)
    }

    override fun onProgress(totalLength: Int, downloadedLength: Int) {
        item.totalLength = totalLength
        item.downloadedLength = downloadedLength
        listener.onItemProgress(item)
    }

    override fun cancel() {
        coroutine.cancel()
    }

    override fun download() {
        coroutine.download()
    }

    /**
     * Sets downloadedLength equal to totalLength and the state to 4 on the item before the
     * listener is called.
     */
    override fun onComplete(totalLength: Int, filePath: String) {
        item.totalLength = totalLength
        item.downloadedLength = totalLength
        item.downloadState = 4
        listener.onItemComplete(item, this)
    }

    /**
     * Leaves the item's fields unchanged and forwards the code and message exactly as received.
     */
    override fun onError(errorCode: Int, errorMessage: String) {
        listener.onItemError(item, errorCode, errorMessage, this)
    }

    interface ItemDownloadListener {
        fun onItemProgress(item: DownloadItem)

        fun onItemComplete(item: DownloadItem, task: ItemDownloadTask)

        fun onItemError(item: DownloadItem, code: Int, message: String, task: ItemDownloadTask)
    }
}
