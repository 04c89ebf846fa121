/*
 * Runs the main screen's background work. Version and gift-course requests go through
 * requestStatus and are published through two LiveData fields. A throttled cache purge runs on the
 * IO dispatcher, and a stat heartbeat is sent outside the ViewModel's lifecycle. Only
 * checkAndClearCache keeps state between calls, in lastCheckTime.
 */
package com.dalbevel.ui.main

import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvaro.http.HttpClient
import com.zenvaro.http.ResultWrapper
import com.zenvaro.http.exception.ApiException
import com.zenvaro.utils.DeviceUtils
import com.zenvaro.utils.FileUtils
import com.dalbevel.MainApplication
import com.dalbevel.api.JdApiService
import com.dalbevel.base.BaseViewModel
import com.dalbevel.model.GiftCourseInfo
import com.dalbevel.model.StEventMap
import com.dalbevel.model.VersionInfo
import com.dalbevel.ui.player.statistics.ListenUploadUtils
import com.dalbevel.utils.UserUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainViewModel : BaseViewModel() {

    var versionInfo: VersionInfo? = null

    /**
     * Holds the SystemClock.elapsedRealtime() value, in milliseconds, of the latest
     * checkAndClearCache call; starting at 0 lets the first call proceed once the device has been
     * up for 30 s.
     */
    private var lastCheckTime = 0L

    val versionLiveData = MutableLiveData<ResultWrapper<VersionInfo>>()

    val giftLiveData = MutableLiveData<ResultWrapper<GiftCourseInfo>>()

    /**
     * Computed anew from the current CPU ABI on each read, and passed as the app id to
     * getLatestVersion.
     */
    private val appId: String
        get() {
            val cpuAbi = DeviceUtils.getCpuAbi()
            return StringBuilder().let {
                // Yields the package id plus "64" on arm64-v8a and "32" on any other ABI, e.g.
                // "com.zenvaro.jd100.phone64".
                it.append("com.zenvaro.jd100.phone")
                    .append(if ("arm64-v8a" == cpuAbi) "64" else "32").toString()
            }
        }

    fun checkVersion() {
        viewModelScope.launch {
            val wrapper = requestStatus {
                val download = HttpClient.create<JdApiService>().isDownloadAppAlert()
                // When no download alert is wanted, the thrown ApiException ends the block before
                // the version request is made.
                if (!download.alert) {
                    throw ApiException(0, "不需要下载星河学苑")
                }
                HttpClient.create<JdApiService>().getLatestVersion(
                    UserUtils.get().user?.userID,
                    appId,
                    -1,
                    DeviceUtils.getVersionCode()
                ).apply {
                    updateInfo = "亲爱的同学，晨光书院已升级为【星河学苑】。为了你能获得更好的学习体验，请尽快完成下载。"
                    forceUpdate = false
                }
            }
            // Failures are not posted, so observers of versionLiveData only receive successful
            // results.
            if (wrapper.isSuccess) {
                versionLiveData.postValue(wrapper)
            }
        }
    }

    fun checkAndClearCache() = viewModelScope.launch {
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // Calls under 30 000 ms apart are skipped and also move lastCheckTime forward, so calls
        // that keep arriving within 30 s of each other never reach the purge.
        if (elapsedRealtime - lastCheckTime < 30 * 1000) {
            lastCheckTime = SystemClock.elapsedRealtime()
            return@launch
        }
        lastCheckTime = elapsedRealtime
        withContext(Dispatchers.IO) {
            MainApplication.getApplication().run {
                FileUtils.getCacheDirectory(this).run {
                    val folderSize = FileUtils.getFolderSize(this)
                    // The threshold is 100 * 1024 * 1024 = 104,857,600, in the units getFolderSize
                    // returns; the whole cache folder is deleted, not trimmed.
                    if (folderSize > 100 * 1024 * 1024) {
                        FileUtils.deleteFolder(this)
                    }
                }
            }
        }
    }

    fun checkShowGift() {
        viewModelScope.launch(Dispatchers.IO) {
            val response = requestStatus {
                HttpClient
                    .create<JdApiService>()
                    .getGiftCourseInfo(UserUtils.get().requireUser().userID)
            }
            // Posted whether or not the request succeeded, unlike versionLiveData.
            giftLiveData.postValue(response)
        }
    }

    /**
     * 发送心跳数据
     */
    fun uploadHeartBeat(stype: String) = GlobalScope.launch {
        // GlobalScope keeps this coroutine running after the ViewModel is cleared.
        val event = StEventMap().giftEvent(stype)
        // The client is configured with setRetryTimes(3) and setShowError(false) for this report
        // only.
        requestStatus {
            HttpClient
                .config()
                .setRetryTimes(3)
                .setShowError(false)
                .create<JdApiService>()
                .reportStat(event.map)
        }
        // Runs only after requestStatus has returned for the stat report.
        ListenUploadUtils.uploadAllListenRecord()
    }
}
