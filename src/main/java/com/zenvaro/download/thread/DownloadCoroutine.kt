/*
 * Runs one DownloadTask on GlobalScope in the background, keeping its Deferred so that cancel()
 * can stop both the coroutine and the task.
 */
package com.zenvaro.download.thread

import android.content.Context
import com.zenvaro.download.model.DownloadInfo
import lib.download.core.listener.DownloadListener
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class DownloadCoroutine(context: Context, info: DownloadInfo, listener: DownloadListener) {
    private val task = DownloadTask(context, info, listener);

    private var job: Deferred<Any>? = null

    public fun download() {
        job = GlobalScope.async {
            task.run()
        }
    }

    public fun cancel() {
        // Null before download(), so an early cancel() reaches only the task.
        job?.cancel()
        task.cancel()
    }
}
