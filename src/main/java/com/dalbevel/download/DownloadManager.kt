/*
 * Coordinates the app's download queue as a single shared instance, holding the unfinished items
 * loaded from the database and the tasks currently running for them. Public calls change item
 * states (1 waiting, 2 running, 3 paused, 5 failed), persist them, and then call
 * dispatchDownloads, which starts waiting items until two tasks run and tells listeners. Task
 * callbacks feed back in: progress produces throttled notifications, while completion and errors
 * free a slot and trigger another dispatch. Network changes reported by a registered callback
 * pause everything with reason 2 or resume only items paused for that reason.
 */
package com.dalbevel.download

import android.content.Context
import android.os.RemoteException
import android.os.SystemClock
import com.zenvaro.utils.FileUtils
import com.zenvaro.utils.LogUtils
import com.zenvaro.utils.NetworkUtils
import com.dalbevel.download.db.DownloadItemDao
import com.dalbevel.download.listener.DownloadItemListener
import com.dalbevel.download.model.DownloadItem
import com.dalbevel.download.storage.StorageUtils
import com.dalbevel.download.task.ItemDownloadTask
import com.dalbevel.utils.InterProcessKv
import common.ui.toast.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * 描述    下载管理器
 *
 * 下载状态：1 等待，2 下载中，3 暂停，5 失败；暂停原因：0 无，2 网络
 */
class DownloadManager private constructor(private val context: Context) :
    ItemDownloadTask.ItemDownloadListener {

    /**
     * Moves an item to a new storage directory and restarts it from zero as waiting, so the next
     * dispatch downloads the whole file again at the new path rather than resuming a partial file.
     */
    private fun switchItemPath(downloadItem: DownloadItem, dir: String) {
        downloadItem.downloadedLength = 0
        downloadItem.downloadState = 1
        downloadItem.filePath = downloadItem.resolveFilePath(dir)
        database.updateItem(downloadItem)
    }

    /**
     * Called for every progress report from a task; logging and listener notification are each
     * limited to about once per second.
     */
    private fun onProgress(downloadItem: DownloadItem) {
        if (LogUtils.isLoggable()) {
            val now = SystemClock.elapsedRealtime()
            // 进度日志限频：避免高频刷屏
            if (now - lastProgressTime > 1000) {
                lastProgressTime = now
                // The value is a fraction, not a percent: 512 of 1024 bytes logs "0.50". With a
                // totalLength of 0, float division gives NaN or Infinity instead of throwing.
                val progress = downloadItem.downloadedLength.toFloat() /
                        downloadItem.totalLength.toFloat()
                LogUtils.d(
                    "VideoDownload", downloadItem.url + " 下载进度 "
                            + String.format("%.2f", progress)
                )
            }
        }
        notifyListeners(false)
    }

    /**
     * Removing through the iterator lets the list shrink while it is being walked without a
     * ConcurrentModificationException.
     */
    private fun cancelAllTasks() {
        // 停止所有正在跑的下载任务
        val iterator = runningTasks.iterator()
        while (iterator.hasNext()) {
            iterator.next().cancel()
            iterator.remove()
        }
    }

    private fun cancelTaskFor(downloadItem: DownloadItem) {
        // Finds the task by comparing its item with the given one using equals, and removes only
        // the first match.
        val task = runningTasks.firstOrNull { it.item == downloadItem }
        if (task != null) {
            task.cancel()
            runningTasks.remove(task)
        }
    }

    /**
     * Only running items (state 2) have a task, so waiting, paused or failed items need nothing
     * cancelled.
     */
    private fun stopIfRunning(downloadItem: DownloadItem) {
        if (downloadItem.downloadState == 2) {
            cancelTaskFor(downloadItem)
        }
    }

    private fun findItem(url: String): DownloadItem? {
        return downloadItems.find { it.url == url }
    }

    /**
     * Fills free slots up to two concurrent tasks. Each pass takes the first waiting item, and
     * startItem sets it to state 2, so the next pass finds a different item. Example: with 0
     * running and 3 waiting, two are started, the loop exits at the limit, and the third stays
     * waiting. Returns whether anything was started.
     */
    @Synchronized
    private fun startPendingDownloads(): Boolean {
        var added = false
        // 只要运行中的任务数量少于上限，就尝试从等待列表里取任务启动
        while (runningTasks.size < 2) {
            val downloadItem = downloadItems.firstOrNull { it.downloadState == 1 }
            if (downloadItem == null) {
                LogUtils.d("VideoDownload", "全部 item 下载完成，无可下载")
                break
            }
            startItem(downloadItem)
            added = true
        }
        if (added) {
            notifyListeners(true)
        }
        return added
    }

    /**
     * Listeners are already told when something starts; forceNotify makes sure they also hear
     * about state changes when no slot was filled.
     */
    @Synchronized
    private fun dispatchDownloads(forceNotify: Boolean) {
        val started = startPendingDownloads()
        if (!started && forceNotify) {
            notifyListeners(true)
        }
    }


    /**
     * Unless forced, a notification within 1000 ms of the previous one is dropped: if the last one
     * went out at 5000 ms, a call at 5800 is skipped and one at 6001 is sent. A RemoteException
     * from one listener is printed and the loop goes on to the rest.
     */
    private fun notifyListeners(force: Boolean) {
        val now = SystemClock.elapsedRealtime()
        // 通知限频：避免每个进度都通知
        if (!force && now - lastNotifyTime <= 1000L) {
            return
        }
        lastNotifyTime = now
        for ((_, listener) in listeners) {
            try {
                listener.notifyItems(downloadItems)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }

    private val database = DownloadItemDao.getInstance(context)

    /**
     * Holds only unfinished items from the database; completed items are removed from it in
     * onItemComplete.
     */
    private val downloadItems: MutableList<DownloadItem> = database.queryUnfinishedItems()

    /**
     * Its size is the concurrency count checked against the limit of two.
     */
    private val runningTasks = mutableListOf<ItemDownloadTask>()

    /**
     * Keyed by registration key, so registering again with the same key replaces the earlier
     * listener.
     */
    private val listeners = ConcurrentHashMap<String, DownloadItemListener>()

    // 记录上次通知时间
    private var lastNotifyTime = 0L
    private var lastProgressTime = 0L
    private var networkCallback: NetworkUtils.NetworkCallback? = null

    /**
     * Before the first byte is written, an item whose path is not under the default download
     * directory is moved there. The state is written to the database only when it actually changes
     * to 2, and the task is added to runningTasks before download() is called so the slot count
     * already includes it.
     */
    @Synchronized
    private fun startItem(downloadItem: DownloadItem) {
        if (downloadItem.downloadedLength == 0) {
            // 如果没下载 使用默认存储路径
            val defDir = StorageUtils.getFileDownloadDir()
            if (!downloadItem.filePath.contains(defDir)) {
                LogUtils.d("VideoDownload", "切换到 默认存储 去下载")
                downloadItem.filePath = downloadItem.resolveFilePath(defDir)
            }
        }
        if (downloadItem.downloadState != 2) {
            downloadItem.downloadState = 2
            database.updateItem(downloadItem)
        }
        val task = ItemDownloadTask(context, downloadItem, this)
        runningTasks.add(task)
        LogUtils.d("VideoDownload", "开始下载 item：${downloadItem.url} 当前下载个数:${runningTasks.size}")
        task.download()
    }

    /**
     * Removes the failed task first so its slot counts as free for any dispatch below. Toasts are
     * posted to the main dispatcher, and each case either stops the whole queue or repairs or
     * fails this one item and dispatches again.
     */
    @Synchronized
    override fun onItemError(
        downloadItem: DownloadItem, errorCode: Int, message: String, task: ItemDownloadTask
    ) {
        runningTasks.remove(task)
        LogUtils.d("VideoDownload", "下载失败 $errorCode $message ${downloadItem.url}")
        when (errorCode) {
            // 网络断开
            1 -> {
                GlobalScope.launch(Dispatchers.Main) { ToastUtils.show("网络连接断开，下载任务暂停。") }
                // A lost connection stops every task and marks waiting and running items paused
                // with the network reason, so a later connect resumes them.
                pauseAll(2)
            }
            // 存储写入失败
            4 -> {
                val volumes = StorageUtils.listExternalVolumes(context)
                // The first listed volume is treated as internal storage. A write failure there
                // fails the whole queue; a failure elsewhere records the internal path as the
                // download location and restarts this item there.
                val internal = volumes[0]
                if (downloadItem.filePath.contains(internal.path)) {
                    GlobalScope.launch(Dispatchers.Main) { ToastUtils.show("存储写入异常,下载失败") }
                    failAll(4, "存储写入异常")
                    return
                }
                GlobalScope.launch(Dispatchers.Main) { ToastUtils.show("外置存储卡被移除或者损坏，自动切换到内置存储下载") }
                LogUtils.d("VideoDownload", "外置下载失败自动 切换切换到内置存储")
                InterProcessKv.putString("videoDownloadPath", internal.path)
                switchItemPath(downloadItem, internal.path)
                dispatchDownloads(true)
            }
            // 存储空间不足
            3 -> {
                val volumes = StorageUtils.listExternalVolumes(context)
                // A different volume qualifies only if more than one volume exists and its free
                // space minus the file size exceeds 50 MiB (52,428,800 bytes). Example: 200 MB
                // free and a 120 MB file leave an 80 MB margin, so it is chosen. An unknown free
                // space counts as 0.
                val target = if (volumes.size > 1) {
                    volumes.find { !downloadItem.filePath.contains(it.path) }
                        ?.takeIf { (it.availableSpace ?: 0L) - downloadItem.totalLength > 50 * 1024 * 1024 }
                } else null
                if (target != null) {
                    LogUtils.d("VideoDownload", "存储满了  切换切换到内置存储 ${target.path}")
                    InterProcessKv.putString("videoDownloadPath", target.path)
                    switchItemPath(
                        downloadItem,
                        target.path
                    )
                    // The item is left waiting (state 1) and the freed slot is filled by the dispatch below.
                    dispatchDownloads(true)
                    return
                }
                GlobalScope.launch(Dispatchers.Main) { ToastUtils.show("剩余存储空间不足,下载失败") }
                failAll(3, "存储空间不足")
            }
            else -> {
                downloadItem.downloadState = 5
                downloadItem.errorCode = errorCode
                downloadItem.errorMsg = message
                downloadItem.pauseReason = 0
                database.updateItem(downloadItem)
                dispatchDownloads(true)
            }
        }
    }

    /**
     * The item is persisted before its task leaves runningTasks. The dispatch that follows fills
     * the freed slot and notifies listeners before the item is dropped from the in-memory list.
     */
    @Synchronized
    override fun onItemComplete(downloadItem: DownloadItem, task: ItemDownloadTask) {
        database.updateItem(downloadItem)
        runningTasks.remove(task)
        dispatchDownloads(true)
        downloadItems.remove(downloadItem)
    }

    override fun onItemProgress(downloadItem: DownloadItem) {
        onProgress(downloadItem)
    }

    /**
     * Pushes the current list to the new listener at once, so it has a full snapshot before any
     * throttled update. A RemoteException from that first push is only printed.
     */
    fun registerListener(listener: DownloadItemListener, registerKey: String) {
        try {
            listeners[registerKey] = listener
            listener.notifyItems(downloadItems)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }

    }

    fun unregisterListener(registerKey: String) {
        listeners.remove(registerKey)
    }

    /**
     * Puts both paused and failed items back to waiting whatever their pause reason. Passing
     * changed means listeners are told even when no slot is free to start one.
     */
    fun resumeAll() {
        var changed = false
        for (item in downloadItems) {
            if (item.downloadState == 3
                || item.downloadState == 5
            ) {
                item.pauseReason = 0
                item.downloadState = 1
                database.updateItem(item)
                changed = true
            }
        }
        dispatchDownloads(changed)
    }

    /**
     * 恢复因网络原因导致的暂停下载
     */
    fun resumeNetworkPaused() {
        LogUtils.d("VideoDownload", "恢复因网络原因导致的暂停下载")
        var changed = false
        for (item in downloadItems) {
            if (item.downloadState == 3
                && item.pauseReason == 2
            ) {
                item.pauseReason = 0
                item.downloadState = 1
                database.updateItem(item)
                changed = true
            }
        }
        dispatchDownloads(changed)
    }

    /**
     * Tasks are cancelled before states change so no running task keeps reporting afterwards.
     * Waiting and running items become paused with the given reason. Changed rows are written in
     * one batch, and listeners are notified only if something changed.
     */
    @Synchronized
    fun pauseAll(pauseReason: Int) {
        LogUtils.d("VideoDownload", "下载任务全部暂停---》" + pauseReason)
        cancelAllTasks()
        val updateItems = ArrayList<DownloadItem>()
        for (item in downloadItems) {
            when (item.downloadState) {
                1, 2 -> {
                    item.pauseReason = pauseReason
                    item.downloadState = 3
                    updateItems.add(item)
                }

                3 -> {
                    // Paused items keep their reason on a network pause, so a user-paused item
                    // is not resumed by resumeNetworkPaused. Failed items (5) are untouched.
                    if (item.pauseReason != pauseReason && pauseReason != 2) {
                        item.pauseReason = pauseReason
                        updateItems.add(item)
                    }
                }
            }
        }
        if (updateItems.isNotEmpty()) {
            database.updateItems(updateItems)
            notifyListeners(true)
        }
    }

    @Synchronized
    fun failAll(errorCode: Int, errorMsg: String) {
        LogUtils.d("VideoDownload", "下载任务全部失败-->")
        cancelAllTasks()
        val updateItems = ArrayList<DownloadItem>()
        for (item in downloadItems) {
            when (item.downloadState) {
                1, 2 -> {
                    item.errorCode = errorCode
                    item.errorMsg = errorMsg
                    item.pauseReason = 0
                    item.downloadState = 5
                    updateItems.add(item)
                }

                5 -> {
                    // Already-failed items are rewritten only when their code or message differs,
                    // so repeating the same failure causes no database write.
                    if (item.errorCode != errorCode || item.errorMsg != errorMsg) {
                        item.errorCode = errorCode
                        item.errorMsg = errorMsg
                        item.pauseReason = 0
                        item.downloadState = 5
                        updateItems.add(item)
                    }
                }
            }
        }
        if (updateItems.isNotEmpty()) {
            database.updateItems(updateItems)
            notifyListeners(true)
        }
    }

    /**
     * The database row and the file are deleted even if the URL is not in the in-memory list. The
     * item leaves the list before its task is cancelled, and the file is deleted on the IO
     * dispatcher without waiting for it to finish.
     */
    fun deleteDownload(downloadItem: DownloadItem) {
        var changed = false
        findItem(downloadItem.url)?.let {
            downloadItems.remove(it)
            changed = true
            stopIfRunning(it)
        }
        database.deleteItem(downloadItem)
        GlobalScope.launch(Dispatchers.IO) {
            FileUtils.deleteFile(File(downloadItem.filePath))
        }
        dispatchDownloads(changed)
    }

    /**
     * The parameter shadows the field of the same name: database.deleteItems and the loop use the
     * argument, while this.downloadItems is the manager's queue. Matching against the queue is
     * done by URL.
     */
    fun deleteDownloadList(downloadItems: List<DownloadItem>) {
        var changed = false
        database.deleteItems(downloadItems)
        for (item in downloadItems) {
            findItem(item.url)?.let {
                changed = true
                this.downloadItems.remove(it)
                stopIfRunning(it)
            }

            GlobalScope.launch(Dispatchers.IO) {
                FileUtils.deleteFile(File(item.filePath))
            }
        }
        dispatchDownloads(changed)
    }

    /**
     * Paused items and unknown URLs are ignored. Failed items can also be paused, which replaces
     * their failed state with the given pause reason.
     */
    fun pauseDownload(downloadItem: DownloadItem, pause: Int) {
        val item = findItem(downloadItem.url) ?: return
        if (item.downloadState == 2
            || item.downloadState == 1
            || item.downloadState == 5
        ) {
            stopIfRunning(item)
            item.downloadState = 3
            item.pauseReason = pause
            database.updateItem(item)
            LogUtils.d("VideoDownload", "暂停下载item：${item.url} reason:${item.pauseReason}")
            dispatchDownloads(true)
        }
    }

    /**
     * A URL that is not queued but already has a database row is refused. Because the queue holds
     * only unfinished items, such a row belongs to an item already handled.
     */
    fun startDownload(downloadItem: DownloadItem) {
        val item = findItem(downloadItem.url)
        if (item == null) {
            val savedItem = database.queryItemByUrl(downloadItem.url)
            if (savedItem != null) {
                LogUtils.d("VideoDownload", "item already download can not add : " + downloadItem.url)
                return
            }
            downloadItem.downloadState = 1
            database.insertItem(downloadItem)
            downloadItems.add(downloadItem)
            LogUtils.d("VideoDownload", "add new downloadItem : " + downloadItem.url)
            dispatchDownloads(true)
            return
        }
        // Re-queuing a paused or failed item clears its pause reason and error. A waiting or
        // running item is left unchanged and only logged.
        if (item.downloadState == 3
            || item.downloadState == 5
        ) {
            item.downloadState = 1
            item.pauseReason = 0
            item.errorCode = 0
            item.errorMsg = null
            database.updateItem(item)
            LogUtils.d("VideoDownload", "startDownload success : " + item.url + "-" + item.downloadState)
            dispatchDownloads(true)
        } else {
            LogUtils.d("VideoDownload", "startDownload fail : " + item.url + "-" + item.downloadState)
        }
    }

    /**
     * URLs not yet queued are collected as new waiting items, while queued ones that are paused or
     * failed are reset as in startDownload. The new items are inserted only after any that already
     * have completed rows are filtered out. Each early return still dispatches, so listeners hear
     * about items that were reset.
     */
    fun startBatch(downloadItems: List<DownloadItem>) {
        val waitingItems = mutableListOf<DownloadItem>()
        var changed = false
        for (item in downloadItems) {
            // 批量下载逐条校验：已存在的根据状态决定是否重置为等待
            val exitItem = findItem(item.url)
            if (exitItem == null) {
                item.downloadState = 1
                waitingItems.add(item)
            } else {
                if (exitItem.downloadState == 3
                    || exitItem.downloadState == 5
                ) {
                    exitItem.downloadState = 1
                    exitItem.pauseReason = 0
                    exitItem.errorCode = 0
                    exitItem.errorMsg = null
                    database.updateItem(exitItem)
                    changed = true
                    LogUtils.d("VideoDownload", "startDownload success : " + exitItem.url + "-" + exitItem.downloadState)
                } else {
                    LogUtils.d("VideoDownload", "startDownload fail : " + exitItem.url + "-" + exitItem.downloadState)
                }
            }

        }
        if (waitingItems.isEmpty()) {
            LogUtils.d("VideoDownload", "no download can add already in downloadIng ")
            dispatchDownloads(changed)
            return
        }
        // The items returned here are removed from waitingItems using equals, so each must compare
        // equal to the instance that was passed in.
        val alreadyInDatabase = database.queryCompletedItems(waitingItems)
        for (item in alreadyInDatabase) {
            LogUtils.d("VideoDownload", "item already download can not add : " + item.url)
            waitingItems.remove(item)
        }
        if (waitingItems.isEmpty()) {
            LogUtils.d("VideoDownload", "no download can add already in database ")
            dispatchDownloads(changed)
            return
        }
        LogUtils.d("VideoDownload", "add batch download success ")
        database.insertItems(waitingItems)
        this.downloadItems.addAll(waitingItems)
        dispatchDownloads(true)
    }

    /**
     * The callback object is kept in a field. Wi-Fi always resumes network-paused items; mobile
     * data resumes them only when mobile-traffic downloading is allowed and otherwise pauses
     * everything with reason 2.
     */
    private fun registerNetworkCallback() {
        networkCallback = object : NetworkUtils.NetworkCallback() {
            override fun onWifiConnect() {
                super.onWifiConnect()
                LogUtils.d("VideoDownload", "wifi网络已连接")
                resumeNetworkPaused()
            }

            override fun onMobileConnect() {
                super.onMobileConnect()
                val isAllowedMobileTrafficDownload =
                    InterProcessKv.getBoolean("isAllowedMobileTrafficDownload", false)
                if (isAllowedMobileTrafficDownload) {
                    LogUtils.d("VideoDownload", "移动网络已连接 允许流量下载")
                    resumeNetworkPaused()
                } else {
                    LogUtils.d("VideoDownload", "移动网络已连接 不允许流量下载")
                    // The toast is shown only if something was actually downloading; pauseAll runs
                    // either way.
                    if (runningTasks.isNotEmpty()) {
                        GlobalScope.launch(Dispatchers.Main) { ToastUtils.show("WiFi不可用，为保护流量已暂停下载") }
                    }
                    pauseAll(2)
                }
            }
        }
        NetworkUtils.registerNetworkCallback(context, networkCallback!!)
    }

    // 自动恢复，全部处于下载中的任务
    private fun resumeSavedDownloads() {
        var canDownload = false
        if (NetworkUtils.isWifiConnected(context)) {
            canDownload = true
        } else if (NetworkUtils.isMobileConnected(context)) {
            val isAllowedMobileTrafficDownload =
                InterProcessKv.getBoolean("isAllowedMobileTrafficDownload", false)
            canDownload = isAllowedMobileTrafficDownload
        }
        LogUtils.d("VideoDownload", "自动恢复全部下载中的item 能否下载 $canDownload")
        if (canDownload) {
            for (item in downloadItems) {
                val needStart = item.downloadState == 2 &&
                        runningTasks.size < 2
                if (needStart) {
                    startItem(item)
                }
            }
            dispatchDownloads(true)
        } else {
            for (item in downloadItems) {
                if (item.downloadState == 2) {
                    item.downloadState = 3
                    item.pauseReason = 2
                }
            }
        }

    }

    /**
     * Kotlin runs initializers in source order, so this block must stay after the property
     * declarations above; restoring downloads needs database, downloadItems and runningTasks to be
     * set.
     */
    init {
        resumeSavedDownloads()
        registerNetworkCallback()
    }


    companion object {
        @Volatile
        private var instance: DownloadManager? = null

        /**
         * Double-checked locking on the class object, together with the volatile field, creates
         * one instance; the context passed on later calls is ignored.
         */
        fun getInstance(context: Context): DownloadManager {
            if (instance == null) {
                synchronized(DownloadManager::class.java) {
                    if (instance == null) {
                        instance = DownloadManager(context)
                    }
                }
            }
            return instance!!
        }
    }


}
