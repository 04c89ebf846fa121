/*
 * Keeps the queue of unfinished lesson downloads and runs at most two of them at a time, each as a
 * LessonDownloadTask that reports back through the listener methods at the end of the class.
 * Lessons move between the waiting, downloading, paused and error states, and each change is saved
 * through DownloadDao. After any change, fillDownloadSlotsAndNotify starts waiting lessons into
 * free slots and then tells the registered listeners. Before a lesson starts, and on some section
 * errors, checkStorageSpace checks free space and can move the lesson to the other storage volume
 * or fail every download. Network callbacks pause downloads on mobile data when it is not allowed,
 * and resume network-paused downloads on Wi-Fi.
 */
package com.dalbevel.download

import android.annotation.SuppressLint
import android.content.Context
import android.os.RemoteException
import android.os.SystemClock
import com.zenvaro.utils.FileUtils
import com.zenvaro.utils.LogUtils
import com.zenvaro.utils.NetworkUtils
import com.dalbevel.download.db.DownloadDao
import com.dalbevel.download.listener.DownloadListener
import com.dalbevel.download.model.DownloadLesson
import com.dalbevel.download.model.DownloadSection
import com.dalbevel.download.model.SampleLesson
import com.dalbevel.download.storage.StorageUtils
import com.dalbevel.download.task.LessonDownloadTask
import com.dalbevel.utils.InterProcessKv
import common.ui.toast.ToastUtils
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Process-wide singleton. The shared state is the lessons list, runningTasks and the listener map.
 * Each synchronized method locks on this instance, and because the lock is reentrant they can call
 * one another, as fillDownloadSlots does with startLessonDownload.
 */
class VideoDownloadManager private constructor(private val context: Context) :
    LessonDownloadTask.LessonDownloadListener {

    companion object {

        /**
         * Upper bound on runningTasks.size, checked by fillDownloadSlots and by the restore loop
         * in restoreDownloadState.
         */
        private const val MAX_SIMULTANEOUS_DOWNLOAD = 2

        private const val LESSON_WAITING = 1

        private const val LESSON_DOWNLOADING = 2

        private const val LESSON_PAUSE = 3

        private const val LESSON_ERROR = 5

        /**
         * Pause reason stored in lesson.reason; only lessons paused with this reason are picked up
         * again by resumeNetworkPausedDownloads.
         */
        private const val PAUSE_NETWORK = 2

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var sInstance: VideoDownloadManager? = null

        /**
         * Double-checked locking on the volatile field, so the constructor (which restores state
         * and registers the network callback) runs once. The first caller's context is the one
         * kept.
         */
        fun getInstance(context: Context): VideoDownloadManager {
            if (sInstance == null) {
                synchronized(VideoDownloadManager::class.java) {
                    if (sInstance == null) {
                        sInstance = VideoDownloadManager(context)
                    }
                }
            }
            return sInstance!!
        }

        /**
         * Cancels the running tasks and drops the network callback before clearing the field; the
         * next getInstance builds a fresh manager that reloads unfinished lessons from the
         * database.
         */
        fun release() {
            sInstance?.cancelAllTasks()
            sInstance?.unregisterNetworkCallback()
            sInstance = null
        }

    }

    private val lessonDao = DownloadDao.getInstance(context)

    private val mmkv = DownloadMMKV()

    /**
     * In-memory queue loaded once from the database. It is mutated with add and remove below and
     * is the list every status scan works on.
     */
    private val lessons = lessonDao.getUnfinishedLessons()

    /**
     * Tasks currently downloading; its size is what the two-slot limit is checked against, so
     * every cancel or finish path removes the task here.
     */
    private val runningTasks = mutableListOf<LessonDownloadTask>()

    private val listeners = ConcurrentHashMap<String, DownloadListener>()

    private var networkCallback: NetworkUtils.NetworkCallback? = null

    /**
     * Throttle timestamp for progress log lines in updateProgress; it moves independently of
     * lastNotifyTime.
     */
    private var lastProgressLogTime = 0L

    /**
     * Time of the last listener notification, used by notifyListeners to send at most one unforced
     * notification per second.
     */
    private var lastNotifyTime = 0L

    /**
     * Runs after the fields above are initialised, so lessons and the DAO are ready when restoring
     * state.
     */
    init {
        restoreDownloadState()
        registerNetworkCallback()
    }

    /**
     * 恢复上次处于下载中的课程，网络不允许时改为因网络暂停
     */
    private fun restoreDownloadState() {
        // Downloading is allowed on a connection that is not mobile data, or on mobile data if
        // the user has allowed it.
        val canDownload = (NetworkUtils.isNetworkConnected(context) && !NetworkUtils.isMobileConnected(context)) ||
                (NetworkUtils.isMobileConnected(context) && InterProcessKv.instance.getBoolean(
                    "isAllowedMobileTrafficDownload", false))
        LogUtils.d("VideoDownload", "自动恢复全部下载中的lesson 能否下载 $canDownload")
        // When downloading is allowed, lessons that were downloading when the process last stopped
        // are restarted first, then remaining slots are filled from waiting lessons.
        if (canDownload) {
            for (lesson in lessons) {
                // With two slots, a third lesson still marked downloading is skipped here and
                // keeps that status without a task.
                if (lesson.status == LESSON_DOWNLOADING && runningTasks.size < MAX_SIMULTANEOUS_DOWNLOAD) {
                    startLessonDownload(lesson)
                }
            }
            // Passing true makes listeners hear about the restored state even when no waiting
            // lesson is started.
            fillDownloadSlotsAndNotify(true)
        } else {
            // Only the in-memory status is changed here; the database row keeps its downloading
            // status until another update writes it.
            for (lesson in lessons) {
                if (lesson.status == LESSON_DOWNLOADING) {
                    lesson.status = LESSON_PAUSE
                    lesson.reason = PAUSE_NETWORK
                }
            }
        }
    }

    /**
     * 按最大并发数启动等待中的课程，有课程被启动时通知监听
     */
    @Synchronized
    private fun fillDownloadSlots(): Boolean {
        // Becomes true as soon as a waiting lesson is found, even if starting it then fails, so a
        // failed start still produces a forced notification.
        var hasChanged = false
        while (runningTasks.size < MAX_SIMULTANEOUS_DOWNLOAD) {
            // Picks the first waiting lesson in list order. A successful start switches it to
            // downloading, so the next pass finds the next one.
            val lesson = lessons.firstOrNull { it.status == LESSON_WAITING }
            if (lesson == null) {
                LogUtils.d("VideoDownload", "全部 lesson 下载完成，无可下载")
                break
            }
            hasChanged = true
            // A failed start means the storage check already failed every download, so the loop
            // stops instead of trying the next lesson.
            if (!startLessonDownload(lesson)) {
                break
            }
        }
        if (hasChanged) {
            notifyListeners(true)
        }
        return hasChanged
    }

    @Synchronized
    private fun fillDownloadSlotsAndNotify(changed: Boolean) {
        // fillDownloadSlots already notifies when it started something; this sends the forced
        // notification only for a caller-side change that started nothing, so listeners get one
        // notification either way.
        if (!fillDownloadSlots()) {
            if (changed) {
                notifyListeners(true)
            }
        }
    }

    @Synchronized
    private fun startLessonDownload(lesson: DownloadLesson): Boolean {
        var lessonChanged = false
        // Only a lesson with nothing downloaded yet is re-pointed at the current default download
        // directory; a partly downloaded lesson keeps its path so its existing data stays usable.
        if (lesson.downloadedSize == 0) {
            val newSavePath = StorageUtils.getVideoDownloadDir() + File.separator + lesson.id
            if (newSavePath != lesson.savePath) {
                lesson.savePath = newSavePath
                lessonChanged = true
            }
        }
        val task = LessonDownloadTask(context, lesson, this, lessonDao)
        if (lessonChanged) {
            LogUtils.d("VideoDownload", "切换到 默认存储 去下载")
            // Sections are rebuilt for the new folder only when the path changed.
            task.prepareSections(lesson.savePath!!)
        }
        // With newTask true, the current volume is accepted if it has enough room; otherwise the
        // lesson may be moved to the other volume, or all downloads fail and false is returned.
        if (!checkStorageSpace(task, true)) {
            return false
        }
        // A lesson restored at startup is already downloading and is not written again; a waiting
        // one, including one just moved by the storage check, is saved as downloading.
        if (lesson.status != LESSON_DOWNLOADING) {
            lesson.status = LESSON_DOWNLOADING
            lessonDao.updateDownloadLesson(lesson)
        }
        runningTasks.add(task)
        LogUtils.d("VideoDownload", "开始下载 lesson：${lesson.title} 当前下载个数:${runningTasks.size}")
        task.download()
        return true
    }

    private fun cancelAllTasks() {
        // Uses the iterator so each task can be removed while looping, which frees every slot.
        val it = runningTasks.iterator()
        while (it.hasNext()) {
            it.next().cancel()
            it.remove()
        }
    }

    private fun cancelTaskIfDownloading(lesson: DownloadLesson) {
        if (lesson.status == LESSON_DOWNLOADING) {
            cancelTask(lesson)
        }
    }

    private fun cancelTask(lesson: DownloadLesson) {
        // Matched by equality with the task's lesson, so the instance from the lessons list should
        // be passed, as callers do after findLesson.
        val task = runningTasks.find { lesson == it.lesson }
        if (task != null) {
            task.cancel()
            runningTasks.remove(task)
        }
    }

    private fun unregisterNetworkCallback() {
        networkCallback?.let {
            NetworkUtils.unregisterCallback(context, it)
        }
    }

    private fun moveLessonToPath(
        lesson: DownloadLesson,
        newPath: String,
        task: LessonDownloadTask
    ) {
        // The lesson restarts from zero in a folder named by its id on the new volume, and becomes
        // waiting so fillDownloadSlots or startLessonDownload starts it again.
        val newSavePath = newPath + File.separator + lesson.id
        lesson.downloadedSize = 0
        lesson.status = LESSON_WAITING
        lesson.savePath = newSavePath
        lessonDao.updateDownloadLesson(lesson)
        task.prepareSections(newSavePath)
    }

    /**
     * 检查存储空间，不足时尝试切换到另一个存储，仍不足则全部下载置为失败
     */
    private fun checkStorageSpace(task: LessonDownloadTask, newTask: Boolean): Boolean {
        val volumes = StorageUtils.listExternalVolumes(context)
        val internalVolume = volumes[0]
        val lesson = task.lesson
        // Space needed is the full size of this lesson plus what is still left of every other
        // queued lesson. Example: lesson of 500 MB, another lesson of 1000 MB with 400 MB done,
        // gives 500 + 600 = 1100 MB.
        var needSpace = lesson.totalSize
        for (l in lessons) {
            if (l.id != lesson.id) {
                needSpace += l.totalSize - l.downloadedSize
            }
        }
        var spareSpace: Long
        // Volume 0 is treated as internal storage and volume 1, when present, as the external one;
        // the branch is chosen by whether the saved path lies under the internal path.
        if (lesson.savePath!!.contains(internalVolume.path)) {
            // Internal storage keeps a margin of 1073741824 bytes (1 GiB) after the needed space.
            // With newTask false this early accept is skipped, so a section error always leads to
            // a move or a failure.
            if (newTask && internalVolume.spareSpace - needSpace > 1073741824L) {
                return true
            }
            if (volumes.size == 1) {
                LogUtils.d("VideoDownload", "内部存储空间不足 没有外置存储无法下载")
                GlobalScope.launch(Dispatchers.Main) {
                    ToastUtils.show("存储空间不足，无法下载")
                }
                failAllDownloads(3)
            } else {
                val externalVolume = volumes[1]
                spareSpace = externalVolume.spareSpace
                // External storage needs a smaller margin of 104857600 bytes (100 MiB) over the
                // needed space.
                if (spareSpace - needSpace > 104857600L) {
                    LogUtils.d("VideoDownload", "内部存储空间不足，自动切换到SD卡下载")
                    GlobalScope.launch(Dispatchers.Main) {
                        ToastUtils.show("内部存储空间不足，自动切换到SD卡下载")
                    }
                    // Saves the chosen volume as the download path setting before moving the
                    // lesson to it.
                    InterProcessKv.instance.putString("videoDownloadPath", externalVolume.path)
                    moveLessonToPath(lesson, externalVolume.path, task)
                    return true
                }
                LogUtils.d("VideoDownload", "内置存储不足 外置存储也不足无法下载")
                GlobalScope.launch(Dispatchers.Main) {
                    ToastUtils.show("存储空间不足，无法下载")
                }
                failAllDownloads(3)
            }
        } else {
            // The lesson's path is not on internal storage and only one volume is listed, so the
            // volume it was saved on is no longer listed.
            if (volumes.size == 1) {
                spareSpace = internalVolume.spareSpace
                if (spareSpace - needSpace > 1073741824L) {
                    GlobalScope.launch(Dispatchers.Main) {
                        ToastUtils.show("SD卡被移除或者损坏，自动切换到内置存储下载")
                    }
                    InterProcessKv.instance.putString("videoDownloadPath", internalVolume.path)
                    moveLessonToPath(lesson, internalVolume.path, task)
                    return true
                }
                GlobalScope.launch(Dispatchers.Main) {
                    ToastUtils.show("SD卡被移除或者损坏，下载失败")
                }
                failAllDownloads(3)
            } else {
                val externalVolume = volumes[1]
                // Same early accept as the internal branch, using the 100 MiB external margin and
                // only for a new task.
                if (newTask && externalVolume.spareSpace - needSpace > 104857600L) {
                    return true
                }
                spareSpace = internalVolume.spareSpace
                if (spareSpace - needSpace > 1073741824L) {
                    LogUtils.d("VideoDownload", "外置存储不足 切换到内置存储下载")
                    InterProcessKv.instance.putString("videoDownloadPath", internalVolume.path)
                    moveLessonToPath(lesson, internalVolume.path, task)
                    return true
                }
                LogUtils.d("VideoDownload", "外置存储不足 内置存储也不足无法下载 ")
                GlobalScope.launch(Dispatchers.Main) {
                    ToastUtils.show("存储空间不足，无法下载")
                }
                failAllDownloads(3)
            }
        }
        // Reached only after failAllDownloads has run in one of the branches above.
        return false
    }

    private fun findLesson(sourceLessonId: String?): DownloadLesson? {
        return lessons.firstOrNull { sourceLessonId == it.id }
    }

    private fun notifyListeners(force: Boolean) {
        val now = SystemClock.elapsedRealtime()
        // An unforced call within one second of the last notification is dropped, so progress
        // updates reach listeners at most about once a second.
        if (force || now - lastNotifyTime > 1000) {
            lastNotifyTime = now
            // The lesson list is written to the shared store before listeners are called, so they
            // read the current state when told it changed.
            mmkv.saveDownloadLessons(lessons)
            for (entry in listeners.entries) {
                // Each listener gets its own try block, so a RemoteException from one still lets
                // the rest be notified.
                try {
                    entry.value.notifyComplete()
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun updateProgress(lesson: DownloadLesson) {
        if (LogUtils.isDebugEnabled()) {
            val now = SystemClock.elapsedRealtime()
            // Debug log of progress as a two-decimal fraction, at most once a second; for example
            // 30 of 120 bytes logs 0.25.
            if (now - lastProgressLogTime > 1000) {
                lastProgressLogTime = now
                LogUtils.d(
                    "VideoDownload",
                    lesson.title + " " + "下载进度" + " " + String.format(
                        "%.2f", lesson.downloadedSize * 1F / lesson.totalSize
                    )
                )
            }
        }
        // Unforced, so it is subject to the one-second throttle.
        notifyListeners(false)
    }

    private fun registerNetworkCallback() {
        networkCallback = object : NetworkUtils.NetworkCallback() {
            override fun onMobileConnect() {
                super.onMobileConnect()
                // The mobile-data permission is read when the event arrives, so a change to the
                // setting applies at the next connection change.
                if (InterProcessKv.instance.getBoolean("isAllowedMobileTrafficDownload", false)) {
                    LogUtils.d("VideoDownload", "移动网络已连接 允许流量下载")
                    resumeNetworkPausedDownloads()
                } else {
                    LogUtils.d("VideoDownload", "移动网络已连接 不允许流量下载")
                    // The toast is shown only when something was actually downloading.
                    if (runningTasks.isNotEmpty()) {
                        GlobalScope.launch(Dispatchers.Main) { ToastUtils.show("WiFi不可用，为保护流量已暂停下载") }
                    }
                    // Waiting and downloading lessons are paused with the network reason, so a
                    // later Wi-Fi connection resumes them.
                    pauseAllDownloads(PAUSE_NETWORK)
                }
            }

            // Any Wi-Fi connection resumes network-paused lessons; other paused lessons stay
            // paused.
            override fun onWifiConnect() {
                super.onWifiConnect()
                LogUtils.d("VideoDownload", "wifi网络已连接")
                resumeNetworkPausedDownloads()
            }
        }
        NetworkUtils.registerCallback(context, networkCallback!!)
    }

    /**
     * 取消注册下载回调
     */
    fun unregisterListener(registerKey: String) {
        listeners.remove(registerKey)
    }

    /**
     * 恢复因网络原因导致的暂停下载
     */
    fun resumeNetworkPausedDownloads() {
        LogUtils.d("VideoDownload", "恢复因网络原因导致的暂停下载")
        var lessonChanged = false
        for (lesson in lessons) {
            if (lesson.status == LESSON_PAUSE && lesson.reason == PAUSE_NETWORK) {
                lesson.reason = 0
                lesson.status = LESSON_WAITING
                // Each resumed lesson is saved on its own, unlike startAllDownload, which writes
                // them all with one DAO call.
                lessonDao.updateDownloadLesson(lesson)
                lessonChanged = true
            }
        }
        fillDownloadSlotsAndNotify(lessonChanged)
    }

    /**
     * 恢复暂停和失败的下载
     */
    fun startAllDownload() {
        LogUtils.i("startAllDownload")
        var lessonChanged = false
        for (lesson in lessons) {
            if (lesson.status == LESSON_PAUSE || lesson.status == LESSON_ERROR) {
                lesson.reason = 0
                lesson.status = LESSON_WAITING
                lessonChanged = true
            }
        }
        LogUtils.i("startAllDownload execute sql")
        // Both paused and failed lessons become waiting, and the database is updated with a single
        // resumeInterrupted call only when at least one changed.
        if (lessonChanged) {
            lessonDao.resumeInterrupted()
        }
        LogUtils.i("startAllDownload-end")
        fillDownloadSlotsAndNotify(lessonChanged)
    }

    /**
     * 注册监听
     */
    fun registerListener(listener: DownloadListener, registerKey: String) {
        try {
            // A listener registered again with the same key replaces the old one.
            listeners[registerKey] = listener
            mmkv.saveDownloadLessons(lessons)
            // The new listener is called at once with a fresh snapshot saved, outside the throttle
            // and without updating lastNotifyTime.
            listener.notifyComplete()
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    /**
     * 暂停全部课程下载任务
     */
    @Synchronized
    fun pauseAllDownloads(pauseReason: Int) {
        LogUtils.d("VideoDownload", "下载任务全部暂停---》$pauseReason")
        cancelAllTasks()
        var pauseTask = false
        // Every running task is cancelled first, then both waiting and downloading lessons become
        // paused with the given reason.
        for (lesson in lessons) {
            if (lesson.status == LESSON_WAITING || lesson.status == LESSON_DOWNLOADING) {
                lesson.reason = pauseReason
                lesson.status = LESSON_PAUSE
                pauseTask = true
            } else if (lesson.status == LESSON_PAUSE && pauseReason == 1) {
                if (lesson.reason != pauseReason) {
                    lesson.reason = pauseReason
                    lesson.status = LESSON_PAUSE
                    pauseTask = true
                }
            }
        }
        // Listeners are forced to refresh before the bulk database update; nothing happens when no
        // lesson changed.
        if (pauseTask) {
            notifyListeners(true)
            lessonDao.pauseDownloads(pauseReason)
        }
    }

    /**
     * 将全部下载任务置为失败
     */
    @Synchronized
    fun failAllDownloads(errorCode: Int) {
        LogUtils.d("VideoDownload", "下载任务全部失败-->")
        cancelAllTasks()
        var failedTask = false
        // Waiting and downloading lessons fail with the given code; paused lessons are left as
        // they are.
        for (lesson in lessons) {
            if (lesson.status == LESSON_WAITING || lesson.status == LESSON_DOWNLOADING) {
                lesson.errorCode = errorCode
                lesson.reason = 0
                lesson.status = LESSON_ERROR
                failedTask = true
            } else if (lesson.status == LESSON_ERROR) {
                if (lesson.errorCode != errorCode) {
                    lesson.errorCode = errorCode
                    lesson.reason = 0
                    lesson.status = LESSON_ERROR
                    failedTask = true
                }
            }
        }
        if (failedTask) {
            lessonDao.setErrorState(errorCode)
            notifyListeners(true)
        }
    }

    /**
     * 暂停下载
     */
    fun pauseDownload(downloadLesson: DownloadLesson, pauseReason: Int) {
        val lesson = findLesson(downloadLesson.id)
        // Works on the managed instance found by id, so the caller may pass any copy with the same
        // id. A lesson that is already paused is left alone.
        if (lesson != null && (lesson.status == LESSON_DOWNLOADING || lesson.status == LESSON_WAITING || lesson.status == LESSON_ERROR)) {
            // Only a downloading lesson has a task to cancel; cancelling it frees a slot.
            cancelTaskIfDownloading(lesson)
            lesson.status = LESSON_PAUSE
            lesson.reason = pauseReason
            lessonDao.updateDownloadLesson(lesson)
            LogUtils.d(
                "VideoDownload",
                "暂停下载lesson：" + lesson.title + " reason:" + lesson.reason
            )
            // The freed slot is refilled from waiting lessons before listeners are told.
            fillDownloadSlotsAndNotify(true)
        }
    }

    /**
     * 开始下载
     */
    fun startDownload(downloadLesson: DownloadLesson) {
        val lesson = findLesson(downloadLesson.id)
        if (lesson == null) {
            // A lesson not in the unfinished queue but still in the database is not added again,
            // and no notification is sent.
            if (lessonDao.getDownloadLessonByLessonId(downloadLesson.id) != null) {
                LogUtils.d(
                    "VideoDownload",
                    "lesson already download can not add : " + downloadLesson.title
                )
                return
            }
            // New lessons are saved as waiting and appended to the end of the queue, so they start
            // after the lessons already waiting.
            downloadLesson.status = LESSON_WAITING
            lessonDao.insertDownloadLesson(downloadLesson)
            lessons.add(downloadLesson)
            LogUtils.d("VideoDownload", "add new downloadLesson : " + downloadLesson.title)
            fillDownloadSlotsAndNotify(true)
            return
        }
        // Paused or failed lessons are reset to waiting with reason and error code cleared;
        // waiting or downloading lessons are only logged.
        if (lesson.status == LESSON_PAUSE || lesson.status == LESSON_ERROR) {
            lesson.status = LESSON_WAITING
            lesson.reason = 0
            lesson.errorCode = 0
            lessonDao.updateDownloadLesson(lesson)
            LogUtils.d(
                "VideoDownload",
                "startDownload success : " + lesson.title + "-" + lesson.status
            )
            fillDownloadSlotsAndNotify(true)
        } else {
            LogUtils.d(
                "VideoDownload",
                "startDownload fail : " + lesson.title + "-" + lesson.status
            )
        }
    }

    /**
     * 开始下载课程list
     */
    fun startDownloadList(downloadLessons: List<DownloadLesson>) {
        val newLessons = mutableListOf<DownloadLesson>()
        var lessonChange = false
        // Each entry either resumes a paused or failed lesson already queued, or is collected as
        // new; new ones are checked against the database in one batch below.
        for (downloadLesson in downloadLessons) {
            val lesson = findLesson(downloadLesson.id)
            if (lesson == null) {
                downloadLesson.status = LESSON_WAITING
                newLessons.add(downloadLesson)
                continue
            }
            if (lesson.status == LESSON_PAUSE || lesson.status == LESSON_ERROR) {
                lesson.status = LESSON_WAITING
                lesson.reason = 0
                lesson.errorCode = 0
                lessonDao.updateDownloadLesson(lesson)
                LogUtils.d(
                    "VideoDownload",
                    "startDownload success : " + lesson.title + "-" + lesson.status
                )
                lessonChange = true
            } else {
                LogUtils.d(
                    "VideoDownload",
                    "startDownload fail : " + lesson.title + "-" + lesson.status
                )
            }
        }
        // Even with nothing new to add, resumed lessons are still started through lessonChange.
        if (newLessons.isEmpty()) {
            LogUtils.d("VideoDownload", "no download can add already in downloadIng ")
            fillDownloadSlotsAndNotify(lessonChange)
            return
        }
        // New lessons the database already lists as completed are dropped; remove depends on
        // DownloadLesson equality between the returned objects and the ones passed in.
        val completedLessons = lessonDao.getCompletedLessonsIn(newLessons)
        for (lesson in completedLessons) {
            LogUtils.d("VideoDownload", "lesson already download can not add : " + lesson.title)
            newLessons.remove(lesson)
        }
        if (newLessons.isEmpty()) {
            LogUtils.d("VideoDownload", "no download can add already in database ")
            fillDownloadSlotsAndNotify(lessonChange)
            return
        }
        LogUtils.d("VideoDownload", "add batch download success ")
        // The remaining new lessons are inserted together, queued, and then the slots are filled.
        lessonDao.insertDownloadLessons(newLessons)
        lessons.addAll(newLessons)
        fillDownloadSlotsAndNotify(true)
    }

    /**
     * 删除课程
     */
    fun deleteDownload(downloadLesson: DownloadLesson) {
        val lesson = findLesson(downloadLesson.id)
        var lessonChange = false
        // Removing the lesson from the queue before the refill stops fillDownloadSlots from
        // picking it up again.
        if (lesson != null) {
            lessonChange = true
            lessons.remove(lesson)
            cancelTaskIfDownloading(lesson)
        }
        // 从数据库删除
        lessonDao.deleteDownloadLesson(downloadLesson)
        // The folder named by the passed lesson's savePath is deleted on an IO coroutine, so the
        // caller does not wait for it; this also happens when the lesson was not in the queue.
        GlobalScope.launch(Dispatchers.IO) {
            FileUtils.deleteFile(File(downloadLesson.savePath!!))
        }
        fillDownloadSlotsAndNotify(lessonChange)
    }

    /**
     * 删除课程下载list
     */
    fun deleteDownloadList(downloadLessons: List<DownloadLesson>) {
        // 从数据库删除
        lessonDao.deleteDownloadLessons(downloadLessons)
        // Database rows are deleted first in one batch; each queued lesson is then removed, any
        // running task is cancelled, and its folder deletion is started.
        var lessonChange = false
        for (downloadLesson in downloadLessons) {
            val lesson = findLesson(downloadLesson.id)
            if (lesson != null) {
                lessonChange = true
                lessons.remove(lesson)
                cancelTaskIfDownloading(lesson)
            }
            // One background deletion is launched per lesson, so the folders may be deleted in any
            // order.
            GlobalScope.launch(Dispatchers.IO) {
                FileUtils.deleteFile(File(downloadLesson.savePath!!))
            }
        }
        fillDownloadSlotsAndNotify(lessonChange)
    }

    /**
     * 删除体验课程
     */
    fun deleteSampleLessons(sampleLessons: List<SampleLesson>) {
        // The sample ids are collected so the rows can be deleted with one DAO call.
        val ids = mutableListOf<String>()
        for (sampleLesson in sampleLessons) {
            ids.add(sampleLesson.id)
        }
        lessonDao.deleteDownloadLessonsByIds(ids)
        var lessonChange = false
        for (downloadLesson in sampleLessons) {
            val lesson = findLesson(downloadLesson.id)
            if (lesson != null) {
                lessonChange = true
                lessons.remove(lesson)
                cancelTaskIfDownloading(lesson)
            }
            // Uses the sample lesson's own path field, not a DownloadLesson savePath.
            GlobalScope.launch(Dispatchers.IO) { FileUtils.deleteFile(File(downloadLesson.path!!)) }
        }
        fillDownloadSlotsAndNotify(lessonChange)
    }

    override fun onSectionComplete(downloadLesson: DownloadLesson, section: DownloadSection) {
        // Called for each finished section; progress reaches listeners through the throttled
        // notification.
        updateProgress(downloadLesson)
    }

    @Synchronized
    override fun onLessonComplete(downloadLesson: DownloadLesson, task: LessonDownloadTask) {
        // Slots are refilled before the finished lesson leaves the queue. The snapshot saved
        // during that notification still includes it, so the screens see its state 4.
        runningTasks.remove(task)
        fillDownloadSlotsAndNotify(true)
        lessons.remove(downloadLesson)
    }

    @Synchronized
    override fun onSectionError(
        downloadLesson: DownloadLesson,
        section: DownloadSection?,
        error: Int,
        msg: String,
        task: LessonDownloadTask
    ) {
        // The failed task is dropped first, so its slot is free whichever branch runs below.
        runningTasks.remove(task)
        LogUtils.d(
            "VideoDownload",
            "section 下载失败 " + error + " " + msg + " " + section?.title
        )
        when (error) {
            // Error 1 pauses every download with the network reason, so the next Wi-Fi or allowed
            // mobile connection resumes them.
            1 -> {
                GlobalScope.launch(Dispatchers.Main) { ToastUtils.show("网络连接断开，下载任务暂停。") }
                pauseAllDownloads(PAUSE_NETWORK)
            }
            3, 4 -> {
                // With newTask false the storage check either moves this lesson to the other
                // volume as waiting, so the refill starts it again there, or fails all downloads,
                // in which case no refill is needed.
                if (checkStorageSpace(task, false)) {
                    fillDownloadSlotsAndNotify(true)
                }
            }
            else -> {
                // Any other error fails only this lesson with the task's code and lets the next
                // waiting lesson take the slot.
                downloadLesson.status = LESSON_ERROR
                downloadLesson.errorCode = error
                downloadLesson.reason = 0
                lessonDao.updateDownloadLesson(downloadLesson)
                fillDownloadSlotsAndNotify(true)
            }
        }
    }

}
