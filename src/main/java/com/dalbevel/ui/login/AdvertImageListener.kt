/*
 * Receives download callbacks for the splash advert image and only logs each progress value under
 * the "splash" tag.
 */
package com.dalbevel.ui.login

import com.zenvaro.http.download.DownloadListener
import com.zenvaro.utils.LogUtils

class AdvertImageListener : DownloadListener {
    override fun onProgress(
        total: Long,
        current: Long,
        progress: Int,
        finished: Boolean,
        filePath: String
    ) {
        LogUtils.d("splash", "advert image  download  progress =$progress")
    }

    override fun onError(e: Exception) {}
}
