package com.zenvaro.http.download

/** Told the percentage (0..100) of a FileDownloader save. */
interface DownloadCallback {
    fun onDownloading(progress: Int)
}
