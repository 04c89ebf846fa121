/*
 * Sends locally saved listening data to the server and then removes downloaded lessons whose sales
 * the server reports as invalid. uploadAllListenRecord runs its steps in order. It starts the
 * online listen-time upload, sends offline records in batches of 100, and uploads saved step stats
 * only if every offline batch succeeded. It then asks the server to check the paid downloads.
 * Failed single step uploads are saved through ListenStepManager, so a later uploadAllListenRecord
 * run sends them again.
 */
package com.dalbevel.ui.player.statistics

import com.zenvaro.http.HttpRequest
import com.zenvaro.http.ResultWrapper as NetworkResult
import com.zenvaro.http.HttpClient.getApiService
import com.dalbevel.MainApplication
import com.dalbevel.api.JdApiService as ApiService
import com.dalbevel.download.DownloadUtils
import com.dalbevel.download.db.DownloadDao
import com.dalbevel.download.model.DownloadLesson
import com.dalbevel.manager.ListenStepManager
import com.dalbevel.manager.ListenTimeManager
import com.dalbevel.manager.ListenTimeOfflineManager
import com.dalbevel.model.CoursePaid
import com.dalbevel.model.video.ListenStep
import com.dalbevel.model.video.ListenTime
import com.dalbevel.model.video.ListenTimeOffline
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object ListenUploadUtils {
    /**
     * Exposes the object as a static field, so Java callers can write ListenUploadUtils.instance.
     */
    @JvmField val instance = this

    /**
     * Returns true once an updateListen call succeeds. With retryCount 3 there are at most three
     * attempts: count goes 3, 2, 1, 0 across three failures, and the loop stops at 0.
     */
    private suspend fun uploadListenTimeRetry(
        listenTime: ListenTime,
        deleteOnSuccess: Boolean = false,
        retryCount: Int = 3
    ): Boolean {
        var count = retryCount
        var result: NetworkResult<*>
        while (true) {
            result = HttpRequest.withDataWrapper {
                val service = getApiService(ApiService::class.java)
                service.updateListen(
                    sectionId = listenTime.sectionId,
                    lessonRand = listenTime.lessonRand,
                    topicTime = listenTime.topicTime,
                    triggerTime = listenTime.triggerTime,
                    totalTime = listenTime.totalTime,
                    listenTime = listenTime.listenTime,
                    reviewTime = listenTime.reviewTime
                )
            }
            if (result.isSuccess) {
                break
            }
            count--
            if (count == 0) {
                break
            }
        }
        // The local record is deleted only after a successful upload, so failed records stay
        // stored for the next full upload.
        if (result.isSuccess) {
            if (deleteOnSuccess) {
                ListenTimeManager.instance.deleteByLessonRand(listenTime.lessonRand)
            }
            return true
        }
        return false
    }

    /**
     * Each stored record gets its own three-attempt retry and is deleted on success. A failure
     * does not stop the rest of the list.
     */
    private fun uploadAllListenTime() = GlobalScope.launch launch@{
        val list = ListenTimeManager.instance.getUserListenTimes()
        for (listenTime in list) {
            uploadListenTimeRetry(listenTime,true,3)
        }
    }

    /**
     * Fire-and-forget: the caller gets a Job and no success flag, and deletion happens only when
     * deleteOnSuccess is true.
     */
    fun uploadListenTime(listenTime: ListenTime, deleteOnSuccess: Boolean) =
        GlobalScope.launch launch@{
            uploadListenTimeRetry(listenTime,deleteOnSuccess)
        }

    /**
     * Same retry counting as uploadListenTimeRetry, but it sends the whole batch in one
     * reportOfflineListenRec call under the "items" key.
     */
    private suspend fun uploadOfflineListenTimeRetry(
        list: List<ListenTimeOffline>,
        retryCount: Int
    ): Boolean {
        var count = retryCount
        var result: NetworkResult<*>
        while (true) {
            result = HttpRequest.withDataWrapper {
                val map = mutableMapOf<String, Any>()
                map["items"] = list
                val service = getApiService(ApiService::class.java)
                service.reportOfflineListenRec(map)
                // Runs after the report call in the same block, so the batch is removed only once
                // that call has returned and the next pass reads the following batch.
                MainApplication.getDaoSession().listenTimeOfflineDao.deleteInTx(list)
            }
            if (result.isSuccess) {
                break
            }
            count--
            if (count == 0) {
                break
            }
        }
        if (result.isSuccess) {
            return true
        }
        return false
    }

    fun uploadAllListenRecord() = GlobalScope.launch launch@{
        // This launches its own coroutine and is not awaited, so online records upload alongside
        // the steps below.
        uploadAllListenTime()
        //上传离线播放数据
        var isUploadOfflineListenOk = true
        // Each pass reads up to 100 offline records, which the successful upload has deleted. The
        // loop ends when the table is empty or a batch fails all three attempts.
        do {
            val list = ListenTimeOfflineManager.instance.getOfflineRecords(100)
            if (list.isEmpty()) {
                break
            }
            isUploadOfflineListenOk = uploadOfflineListenTimeRetry(list, 3)
        } while (isUploadOfflineListenOk)
        //上传步骤数据
        if (isUploadOfflineListenOk) {
            val list = ListenStepManager.instance.getAllSteps()
            for (step in list) {
                // The wrapper's result is not checked, so the loop moves to the next step whether
                // or not this one was reported.
                HttpRequest.withDataWrapper {
                    val service = getApiService(ApiService::class.java)
                    service.reportStat(step.toMap())
                    ListenStepManager.instance
                        .deleteByListenRand(step.listenRand)
                }
            }
        }
        //校验视频权限
        val list = DownloadDao.getInstance(MainApplication.getInstance())
            .getAllDownloadLessons()
        if (list.isNullOrEmpty()) {
            return@launch
        }
        var paidList = arrayListOf<CoursePaid>()
        list.forEach {
            // Lessons with authType 0 or 7 are not sent for checking.
            if (it.authType != 0 && it.authType != 7) {
                paidList.add(CoursePaid(it.salesCourseGuid.orEmpty(), it.authType, it.authCourseId))
            }
        }
        if (paidList.isEmpty()) {
            return@launch
        }
        //去重
        val set = HashSet<String>()
        val paid = arrayListOf<CoursePaid>()
        paidList.forEach {
            // The key joins authType and guid, so authType 2 with guid "abc" gives "2abc". Only
            // the first lesson with each key is kept.
            val key = "${it.authType}" + it.salesCourseGuid
            if (set.add(key)) {
                paid.add(it)
            }
        }
        paidList = paid
        val maps = mutableMapOf<String, Any>()
        maps["data"] = paidList
        HttpRequest.withDataWrapper {
            val service = getApiService(ApiService::class.java)
            val ids = service.getInvalidSale(maps)
            if (ids.isNullOrEmpty()) {
                // The return leaves only the wrapper block, and the launch then ends at its final
                // return.
                return@withDataWrapper
            }
            val deleteList = arrayListOf<DownloadLesson>()
            // Matching runs over the full download list, so every lesson with a returned
            // salesCourseGuid is deleted, whatever its authType.
            ids.forEach { id ->
                list.forEach {
                    if (it.salesCourseGuid == id) {
                        deleteList.add(it)
                    }
                }
            }
            if (deleteList.isNotEmpty()) {
                DownloadUtils.deleteDownloadList(deleteList)
            }
        }
        return@launch
    }

    /**
     * If reporting fails, the step is saved locally so that uploadAllListenRecord can send it
     * later.
     */
    fun uploadListenStep(listenStep: ListenStep) = GlobalScope.launch {
        val result = HttpRequest.withDataWrapper {
            getApiService(ApiService::class.java).reportStat(listenStep.toMap())
        }
        if (!result.isSuccess) {
            ListenStepManager.instance.saveStep(listenStep)
        }
    }
}
