/*
 * Helpers that add, start, stop and inspect downloads handled by DownloadService. Every command is
 * sent as an Intent extra: an integer under "download_command", with the payload under
 * "downloadLesson", "downloadLessonList" or "reason". On Android O and later the service is
 * started with startForegroundService, and on older versions with startService. Adding items or
 * lessons runs a fixed chain of checks: free space (lessons only), then connectivity, then a
 * one-time confirmation for mobile data. That confirmation is stored as
 * "isAllowedMobileTrafficDownload" in InterProcessKv and, once accepted, skips the dialog on every
 * later call.
 */
package com.dalbevel.download

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.zenvaro.utils.FileUtils
import com.zenvaro.utils.LogUtils
import com.zenvaro.utils.NetworkUtils
import com.dalbevel.MainApplication
import com.zenvaro.dalbevel.R
import com.dalbevel.dialog.MessageDialog
import com.dalbevel.download.db.DownloadDao
import com.dalbevel.download.model.DownloadItem
import com.dalbevel.download.model.DownloadLesson
import com.dalbevel.download.storage.StorageUtils
import com.dalbevel.utils.InterProcessKv
import com.dalbevel.utils.UserUtils
import common.ui.toast.ToastUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

object DownloadUtils {

    /**
     * Below O, or when the shared "service_start" flag is true, the service is simply stopped.
     * Otherwise it is started in the foreground with command 13. The flag is reset to false by
     * startDownloadService.
     */
    fun restartOrStopService(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || InterProcessKv.getBoolean("service_start", false)) {
            context.stopService(Intent(context, DownloadService::class.java))
        } else {
            val i = Intent(context, DownloadService::class.java)
            val bundle = Bundle()
            bundle.putInt("download_command", 13)
            i.putExtras(bundle)
            context.startForegroundService(i)
        }
    }

    /**
     * 启动服务
     */
    fun startDownloadService(context: Context) {
        // The intent has no extras, so the service receives no "download_command" here.
        val i = Intent(context, DownloadService::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Clears "service_start" before each foreground start. This controls which branch
            // restartOrStopService takes next.
            InterProcessKv.putBoolean("service_start", false)
            context.startForegroundService(i)
        }else{
            context.startService(i)
        }
    }

    /**
     * 向下载服务发送带原因的命令
     *
     * @param reason 原因
     */
    fun sendStopWithReason(context: Context, reason: Int) {
        // The reason code goes with command 12. DownloadErrorReason maps these codes to messages.
        val i = Intent(context, DownloadService::class.java)
        val bundle = Bundle()
        bundle.putInt("reason", reason)
        bundle.putInt("download_command", 12)
        i.putExtras(bundle)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(i)
        } else {
            context.startService(i)
        }
    }

    /**
     * 获取本地视频路径
     * @param context 上下文
     * @param product 所属学段
     * @param sectionId sectionId
     * @return section当前的缓存路径 如果没有缓存文件 则返回为空
     */
    fun getLocalVideoPath(context: Context?, product: String?, sectionId: String): String {
        // Checks each external volume in list order and returns the first match.
        val esmStorages = StorageUtils.listExternalVolumes(context)
        // For product "math" and sectionId "42" this is "/video/download/math/42-3.etvx" under
        // each volume. A null product is concatenated as the text "null".
        val s = File.separator + "video/download" + File.separator +
                product + File.separator +sectionId + "-3" + ".etvx"
        for (storage in esmStorages) {
            val f = File(storage.path + s)
            if (f.exists()) {
                return f.absolutePath
            }
        }
        // An empty string means no volume holds the file; callers test for this instead of null.
        return ""
    }

    /**
     * 判断条目的视频文件是否已存在
     * @param localPath 当前课程的本地存储路径
     * @param sectionId 条目id
     */
    fun isSectionDownloaded(localPath: String, sectionId: String): Boolean {
        // Uses the same "<sectionId>-3.etvx" naming as getLocalVideoPath, but under a single given
        // lesson directory.
        val link_ = localPath + File.separator + sectionId + "-3" + ".etvx"
        return (File(link_).exists())
    }

    fun deleteDownloadList(downloadLessons: List<DownloadLesson>) {
        // Database rows are removed synchronously first. File removal then runs in the background
        // and is not awaited, so files may still exist when this returns.
        DownloadDao.getInstance(MainApplication.getInstance()).deleteDownloadLessons(downloadLessons)
        downloadLessons.forEach {
            // Each lesson gets its own IO coroutine on GlobalScope, so the work is not tied to any
            // caller's lifecycle.
            GlobalScope.launch(Dispatchers.IO) {
                FileUtils.deleteFile(File(it.localPath))
            }
        }
    }

    fun addDownloadItem(activity: Activity, downloadItem: DownloadItem) {
        if (!NetworkUtils.isConnected(activity)) {
            ToastUtils.showError("网络连接失败，请联网重试")
            return
        }
        // Unlike the lesson variants, adding a single item has no free-space check.
        val isAllowedDownload = InterProcessKv.getBoolean("isAllowedMobileTrafficDownload", false)
        if(NetworkUtils.isMobileConnected(activity) && !isAllowedDownload) {//移动网络下需用户确认后再添加
            MessageDialog.MessageDialogBuilder(activity).apply {
                setMessageRes(R.string.disallow_mobile_traffic_download)
                setNegativeButtonRes(R.string.cancel, null)
                // Accepting stores the permission and calls this method again. On that second pass
                // the flag is true, so the else branch runs.
                setPositiveButtonRes(R.string.ok) { _: DialogInterface, _: Int ->
                    InterProcessKv.putBoolean("isAllowedMobileTrafficDownload", true)
                    addDownloadItem(activity, downloadItem)
                }
            }.create().show()
        }else {
            // The success toast appears before the intent is sent. It only confirms the request
            // was queued.
            ToastUtils.showSuccess("成功添加下载任务")
            val downloadDir = StorageUtils.getFileDownloadDir()
            // filePath and createTime are set on the caller's object before it is parcelled, so
            // the caller also sees these values.
            downloadItem.filePath = downloadItem.resolveFilePath(downloadDir)
            downloadItem.createTime = System.currentTimeMillis()
            sendDownloadItemCommand(activity, downloadItem)
        }
    }

    /**
     * @param downloadLesson 下载信息
     */
    fun addDownloadLesson(activity: Activity, downloadLesson: DownloadLesson, onSuccess: ((downloadLesson:DownloadLesson) -> Unit)?) {
        //未下载完成的大小+待下载
        val addDownloadLength = DownloadDao.getInstance(activity.application).getTotalLength() + downloadLesson.fileSize
        LogUtils.debug("未下载完成的大小：$addDownloadLength")
        // Adds the pending total to this lesson's size and rejects if it exceeds spare space. For
        // example, with spare 5000, pending 3000 and fileSize 2500: 5000 − 5500 < 0, so the lesson
        // is rejected.
        if (StorageUtils.getSpareSpace(activity.applicationContext) - addDownloadLength < 0) {
            ToastUtils.showError("添加下载任务失败，剩余空间不足(包含等待下载)1G")
            return
        }
        if (!NetworkUtils.isConnected(activity)) {
            ToastUtils.showError("网络连接失败，请联网重试")
            return
        }
        val isAllowedDownload = InterProcessKv.getBoolean("isAllowedMobileTrafficDownload", false)
        if(NetworkUtils.isMobileConnected(activity) && !isAllowedDownload) {//移动网络下需用户确认后再添加
            MessageDialog.MessageDialogBuilder(activity).apply {
                setMessageRes(R.string.disallow_mobile_traffic_download)
                setNegativeButtonRes(R.string.cancel, null)
                setPositiveButtonRes(R.string.ok) { _: DialogInterface, _: Int ->
                    InterProcessKv.putBoolean("isAllowedMobileTrafficDownload", true)
                    // The retry repeats the space and network checks with fresh values before
                    // sending.
                    addDownloadLesson(activity, downloadLesson, onSuccess)
                }
            }.create().show()
        }else {
            ToastUtils.showSuccess("成功添加下载任务")
            downloadLesson.username = UserUtils.getLazyInstance().username
            // Lessons are grouped into one directory per product under the video download root.
            downloadLesson.localPath = StorageUtils.getVideoDownloadDir() + File.separator + downloadLesson.product
            downloadLesson.createTime = System.currentTimeMillis()
            sendDownloadLessonCommand(activity, downloadLesson)
            // onSuccess runs right after the intent is handed to the system, not after the
            // download finishes. It is skipped on every rejected path, including a cancelled
            // dialog.
            onSuccess?.invoke(downloadLesson)
        }
    }

    /**
     * 添加下载列表 ArrayList
     */
    fun addDownloadLessons(activity: Activity, downloadLessons: ArrayList<DownloadLesson>, onSuccess: ((downloadLessonList:ArrayList<DownloadLesson>) -> Unit)?) {
        val username = UserUtils.getLazyInstance().username
        val videoDownloadDir = StorageUtils.getVideoDownloadDir() + File.separator
        //未下载完成的大小+待下载
        var addDownloadLength = DownloadDao.getInstance(activity.application).getTotalLength()
        LogUtils.debug("未下载完成的大小：$addDownloadLength")
        // All lessons in the batch share one creation timestamp.
        val currentTimeMillis = System.currentTimeMillis()
        // Each lesson is stamped with username, createTime and localPath before any check runs. A
        // rejected batch is therefore still left modified.
        for (downloadLesson in downloadLessons) {
            addDownloadLength += downloadLesson.fileSize.toLong()
            downloadLesson.username = username
            downloadLesson.createTime = currentTimeMillis
            downloadLesson.localPath = videoDownloadDir + downloadLesson.product
        }
        // The whole batch passes or fails together; no partial list is sent.
        if (StorageUtils.getSpareSpace(activity.applicationContext) - addDownloadLength < 0) {
            ToastUtils.showError("添加下载任务失败，剩余空间不足(包含等待下载)1G")
            return
        }
        if (!NetworkUtils.isConnected(activity)) {
            ToastUtils.showError("网络连接失败，请联网重试")
            return
        }
        val isAllowedDownload = InterProcessKv.getBoolean("isAllowedMobileTrafficDownload", false)
        if(NetworkUtils.isMobileConnected(activity) && !isAllowedDownload) {//移动网络下需用户确认后再添加
            MessageDialog.MessageDialogBuilder(activity).apply {
                setMessageRes(R.string.disallow_mobile_traffic_download)
                setNegativeButtonRes(R.string.cancel, null)
                setPositiveButtonRes(R.string.ok) { _: DialogInterface, _: Int ->
                    InterProcessKv.putBoolean("isAllowedMobileTrafficDownload", true)
                    // The retry re-stamps and re-sums the same list, so createTime becomes the
                    // time the user confirmed.
                    addDownloadLessons(activity, downloadLessons, onSuccess)
                }
            }.create().show()
        }else {
            ToastUtils.showSuccess("成功添加下载任务")
            sendDownloadLessonListCommand(activity, downloadLessons)
            onSuccess?.invoke(downloadLessons)
        }
    }

    /**
     * The single item travels under the same "downloadLesson" key as a lesson; only command 6
     * tells them apart.
     */
    private fun sendDownloadItemCommand(context: Context, item: DownloadItem) {
        val intent = Intent(context, DownloadService::class.java)
        val bundle = Bundle()
        bundle.putParcelable("downloadLesson", item)
        bundle.putInt("download_command", 6)
        intent.putExtras(bundle)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent)
        } else {
            context.startService(intent)
        }
    }

    private fun sendDownloadLessonCommand(context: Context, lesson: DownloadLesson) {
        val intent = Intent(context, DownloadService::class.java)
        val bundle = Bundle()
        bundle.putParcelable("downloadLesson", lesson)
        // Command 1 carries one lesson; sendDownloadLessonListCommand uses command 2 with an
        // ArrayList under a different key.
        bundle.putInt("download_command", 1)
        intent.putExtras(bundle)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent)
        } else {
            context.startService(intent)
        }
    }

    private fun sendDownloadLessonListCommand(context: Context, lessonList: ArrayList<DownloadLesson>) {
        val intent = Intent(context, DownloadService::class.java)
        val bundle = Bundle()
        // Needs an ArrayList rather than a List, which is why addDownloadLessons takes ArrayList.
        bundle.putParcelableArrayList("downloadLessonList", lessonList)
        bundle.putInt("download_command", 2)
        intent.putExtras(bundle)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent)
        } else {
            context.startService(intent)
        }
    }
}
