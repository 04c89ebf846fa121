/*
 * Downloads a lesson as a sequence of sections, running one SectionDownloadTask at a time.
 * Sections are loaded from the DAO at construction. If none are stored, download first fetches
 * them over HTTP with retries on a GlobalScope coroutine, stores them and then starts. Each
 * finished section is saved and the next section whose state is not 4 starts, so sections run in
 * list order until none remain and the lesson is reported complete. Progress is written to the DAO
 * at most once per two seconds, and the cancelled flag is checked between network steps so a fetch
 * can be abandoned.
 */
package com.dalbevel.download.task

import android.content.Context
import android.os.SystemClock
import com.google.gson.Gson
import com.zenvaro.http.HttpClient
import com.zenvaro.http.HttpRequest
import com.zenvaro.http.ResultWrapper
import com.zenvaro.http.exception.ApiException
import com.zenvaro.http.exception.ExceptionHandler
import com.zenvaro.http.crypto.CryptoInterceptor
import com.zenvaro.http.params.ParamsInterceptor
import com.zenvaro.utils.AESCrypt
import com.zenvaro.utils.LogUtils
import com.dalbevel.api.JdApiService
import com.dalbevel.download.db.DownloadDao
import com.dalbevel.download.model.DownloadLesson
import com.dalbevel.download.model.DownloadSection
import com.dalbevel.download.task.SectionDownloadTask.SectionDownloadListener
import com.dalbevel.utils.DeviceUtils
import com.dalbevel.utils.InterProcessKv
import com.dalbevel.utils.VideoHostUtils
import lib.download.core.task.DownloadTask
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File

class LessonDownloadTask(
    private val context: Context,
    val lesson: DownloadLesson,
    private val listener: LessonDownloadListener,
    private val downloadDao: DownloadDao
) : DownloadTask {


    /**
     * Built once in init and handed to every SectionDownloadTask, so all section callbacks route
     * back into this lesson.
     */
    private lateinit var sectionListener: SectionDownloadListener
    /**
     * The section currently downloading; cancel stops and drops it, and downloadNextSection
     * replaces it.
     */
    private var sectionTask: SectionDownloadTask? = null
    /**
     * Replaced by the fetched list in getSectionInfo; its order decides which section downloads
     * next.
     */
    private var sections: List<DownloadSection>
    private var cancelled = false
    /**
     * elapsedRealtime of the last throttled save; it starts at 0, so the first progress update
     * normally saves.
     */
    private var lastUpdateTime = 0L


    init {
        sections = downloadDao.getSectionsByLessonId(lesson.lessonId)
        initSectionListener()
    }

    /**
     * Fetches section info first only when nothing was stored for this lesson; otherwise it
     * resumes at the first section not in state 4.
     */
    override fun download() {
        if (sections.isEmpty()) {
            getSectionInfo()
        } else {
            downloadNextSection(false)
        }
    }

    /**
     * An in-flight section fetch is not stopped here; it sees the flag at its next check.
     */
    override fun cancel() {
        cancelled = true
        sectionTask?.cancel()
        sectionTask = null
    }

    /**
     * Points every section's file into dir, named sectionId plus "-3.etvx", zeroes its progress
     * and resets its state to whatever a new DownloadSection starts with, then writes them all
     * back in one update.
     */
    fun prepareSections(dir: String) {
        for (section in sections) {
            section.filePath = dir + File.separator + section.sectionId + "-3.etvx"
            section.downloadedLength = 0
            section.downloadState = DownloadSection().downloadState
        }
        downloadDao.updateDownloadSections(sections)
    }

    /**
     * Sums downloadedLength over all sections; callers store the result as the lesson's
     * totalLength.
     */
    private fun getTotalLength(): Int {
        var totalLength = 0
        sections.forEach {
            totalLength += it.downloadedLength
        }
        return totalLength
    }

    /**
     * Runs on GlobalScope, so the fetch is tied to no lifecycle and continues until it finishes or
     * sees cancelled.
     */
    private fun getSectionInfo() = GlobalScope.launch {
        getSectionInfoRetry(3).apply {
            // A cancel during the fetch makes its attempts fail; returning here keeps the listener
            // from being told about that failure.
            if (cancelled) return@launch
            if (isSuccess) {
                sections = this.value!!
                downloadDao.insertDownloadSections(sections)
                //把section info保存到数据库
                downloadDao.updateDownloadLesson(lesson, true)
                // sectionInfo held the JSON built in getSectionInfoRetry; it is cleared in memory
                // only after the update call above.
                lesson.sectionInfo = ""
                downloadNextSection(false)
            } else {
                LogUtils.d("VideoDownload", this.error)
                val apiException = ExceptionHandler.handleException(this.error!!)
                // API code 1005 becomes error code 7 and any other failure becomes 6; the section
                // argument is null because no section was involved.
                val errorCode = if (apiException.code == 1005) 7 else 6
                val errorMessage = apiException.message ?: "获取section信息失败"
                listener.onSectionError(lesson, null, errorCode, errorMessage, this@LessonDownloadTask)
            }
        }
    }

    /**
     * Repeats the whole request chain until one attempt succeeds or retry attempts have failed.
     * With retry 3, failures leave retryCount at 2, then 1, then 0, so the third failed result is
     * returned.
     */
    private suspend fun getSectionInfoRetry(retry: Int): ResultWrapper<List<DownloadSection>> {
        var retryCount = retry

        while (true) {
            val resultWrapper = HttpRequest.instance.withDataWrapper<List<DownloadSection>>(
                {
                    // Each attempt rebuilds the HTTP config, reading the stored token afresh and
                    // sending it through ParamsInterceptor.
                    val token = InterProcessKv.instance.getString("userToken", "") ?: ""
                    val httpConfig = HttpClient.newConfig()
                    httpConfig.baseUrl = "https://api.lessons.example/"
                    httpConfig.setInterceptor(CryptoInterceptor.create(true))
                    httpConfig.setCacheEnabled(false)
                    httpConfig.addInterceptor(
                        ParamsInterceptor(
                            mapOf(
                                "token" to token
                            )
                        )
                    )
                    val service = httpConfig.create(JdApiService::class.java)
                    // The host list is fetched only when none is cached, and pickHost below reuses
                    // it.
                    if (VideoHostUtils.instance.getHosts() == null) {
                        VideoHostUtils.instance.setHosts(service.getVideoHosts().toMutableList())
                    }
                    // Throwing turns cancellation into a failed attempt, which the retry loop
                    // repeats and getSectionInfo then discards.
                    if (cancelled) throw ApiException(0, "取消下载")
                    val dataList = service.getSectionList(
                        lesson.playId ?: "",
                        lesson.playType,
                        lesson.level,
                        0,
                        ""
                    )
                    if (cancelled) throw ApiException(0, "取消下载")
                    if (dataList.isNullOrEmpty()) {
                        throw ApiException(0, "获取section数据异常")
                    }
                    // Only the first entry's sectionList is used.
                    val sectionInfoList = dataList[0].sectionList
                    if (sectionInfoList.isNullOrEmpty()) {
                        throw ApiException(0, "获取section数据异常")
                    }
                    val keyList = service.getSectionKeyList(
                        lesson.playId ?: "",
                        lesson.authType,
                        lesson.authCourseId,
                        deviceHd = DeviceUtils.instance.getDeviceMd5(),
                        level = lesson.level,
                        examId = ""
                    ).toMutableList()
                    if (cancelled) throw ApiException(0, "取消下载")
                    if (keyList.isNullOrEmpty()) {
                        throw ApiException(0, "视频获取错误")
                    }
                    // Pairs each section that has video with the key whose guid equals its
                    // sectionId, storing that key run through AESCrypt. A matched key is removed
                    // so it cannot match twice, and sections without a match get no key here.
                    sectionInfoList.forEach {
                        if (it.video == null) {
                            return@forEach
                        }
                        val key = keyList.firstOrNull { key1 ->
                            key1.guid == it.sectionId
                        }
                        if (key != null) {
                            keyList.remove(key)
                            it.video!!.videoKey = AESCrypt.cryptString(context, key.key, 0)
                        }
                    }
                    // The list is serialized after the keys are attached, so the stored JSON
                    // carries the videoKey values.
                    lesson.sectionInfo = Gson().toJson(sectionInfoList)
                    val downLoadingSections = arrayListOf<DownloadSection>()
                    // One host is picked for the whole lesson, and its url is prefixed to each
                    // section's mobileUrl.
                    val host = VideoHostUtils.instance.pickHost()
                    sectionInfoList.forEach {
                        it.video?.apply {
                            val url = it.video?.mobileUrl
                            // Sections whose video has no mobileUrl get no DownloadSection, so
                            // they are never downloaded.
                            if (url == null) {
                                return@forEach
                            }
                            val section = DownloadSection()
                            section.key = lesson.lessonKey
                            section.url = host?.url + url
                            section.sectionId = it.sectionId
                            section.lessonId = lesson.lessonId
                            section.filePath = lesson.saveDir + File.separator + it.sectionId + "-3.etvx"
                            downLoadingSections.add(section)
                        }
                    }
                    return@withDataWrapper downLoadingSections
                }
            )
            // Success returns at once; each failure decrements the counter before the zero test.
            if (resultWrapper.isSuccess || --retryCount == 0) {
                return resultWrapper
            }
        }
    }

    private fun initSectionListener() {
        sectionListener = object :
            SectionDownloadListener {

            override fun onFailure(section: DownloadSection, code: Int, message: String) {
                listener.onSectionError(lesson, section, code, message, this@LessonDownloadTask)
            }

            // Recomputes the lesson length on every tick but persists it only through
            // throttleProgress.
            override fun onProgress(section: DownloadSection) {
                lesson.totalLength = getTotalLength()
                throttleProgress(lesson, section)
                listener.onSectionComplete(lesson, section)
            }

            // Saved without the throttle, so the section's last values are written even inside a
            // two-second window; then the next section starts.
            override fun onComplete(section: DownloadSection) {
                saveSection(section)
                LogUtils.d(
                    "VideoDownload",
                    "lesson ${lesson.lessonName} section ${section.sectionId} 下载完成 "
                )
                downloadNextSection(true)
            }
        }
    }

    private fun throttleProgress(lesson: DownloadLesson, section: DownloadSection) {
        val current = SystemClock.elapsedRealtime()
        // With lastUpdateTime at 10000, a call at 11500 writes nothing, while one at 12100 saves
        // both objects and moves the mark to 12100.
        if (current - lastUpdateTime > 2000) {
            lastUpdateTime = current
            saveLesson(lesson)
            saveSection(section)
        }
    }

    /**
     * progress is true only after a section completes; then the lesson's length is also persisted
     * before the next section starts.
     */
    private fun downloadNextSection(progress: Boolean): SectionDownloadTask? {
        val section = findUnfinishedSection()
        // No section outside state 4 remains, so the lesson gets state 4 and its final length, is
        // saved and is reported complete.
        if (section == null) {
            LogUtils.d("VideoDownload", "lesson ${lesson.lessonName}全部下载完成")
            lesson.downloadState = 4
            lesson.totalLength = getTotalLength()
            saveLesson(lesson)
            listener.onLessonComplete(lesson, this)
            return null
        }
        if (progress) {
            lesson.totalLength = getTotalLength()
            saveLesson(lesson)
        }
        LogUtils.d("VideoDownload", "开始下载 section sectionId = ${section.sectionId}")
        sectionTask = SectionDownloadTask(context, section, sectionListener)
        sectionTask!!.download()
        return sectionTask
    }

    /**
     * Scans in list order, so sections already in state 4 are skipped when resuming.
     */
    private fun findUnfinishedSection() =
        sections.firstOrNull { it.downloadState != 4 }

    private fun saveLesson(lesson: DownloadLesson) {
        downloadDao.updateDownloadLesson(lesson)
    }

    private fun saveSection(section: DownloadSection) {
        downloadDao.updateDownloadSection(section)
    }

    /**
     * onSectionComplete is called on each section progress update, and onSectionError also carries
     * a failed section fetch, with a null section.
     */
    interface LessonDownloadListener {
        fun onSectionComplete(lesson: DownloadLesson, section: DownloadSection)

        fun onLessonComplete(lesson: DownloadLesson, task: LessonDownloadTask)

        fun onSectionError(
            lesson: DownloadLesson,
            section: DownloadSection?,
            code: Int,
            message: String,
            task: LessonDownloadTask
        )
    }
}
