package com.zenvaro.http.download

/** Told the progress of a file download in full, and its failure. */
interface DownloadListener {
    fun onProgress(total: Long, current: Long, progress: Int, finished: Boolean, filePath: String)

    fun onError(e: Exception)
}
