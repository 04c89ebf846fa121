package com.dalbevel.api

import com.zenvaro.http.RequestConfig
import com.zenvaro.utils.LogUtils

/** Logs how far a response body has been read. */
class ApiProgressListener : RequestConfig.ProgressListener {
    override fun onProgress(read: Long, total: Long, done: Boolean) {
        LogUtils.d("http", "progress $read/$total done=$done")
    }
}
