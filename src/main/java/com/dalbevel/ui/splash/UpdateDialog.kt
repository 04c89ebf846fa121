/*
 * Shows an update dialog that downloads a new APK, checks its MD5 against VersionInfo, checks free
 * space and installs it, asking for install permission when it is missing. build() inflates the
 * layout, binds the version text and click handlers, then creates the downloader, whose listener
 * posts progress, completion and errors back to the main thread. The Builder keeps the state these
 * steps share: downloading blocks a second start, apkPath holds a finished file so a later tap
 * re-verifies instead of downloading again, and permissionDialog is built once and reused.
 */
package com.dalbevel.ui.splash

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.download.model.DownloadInfo
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.StatusTimeBinding
import com.zenvaro.utils.ActivityStack
import com.zenvaro.utils.DeviceUtils
import com.zenvaro.utils.FileUtils
import com.zenvaro.utils.NetworkUtils
import com.zenvaro.utils.ScreenUtils
import com.dalbevel.MainApplication
import com.dalbevel.dialog.FullScreenDialog
import com.dalbevel.dialog.MessageDialog
import com.dalbevel.download.db.DownloadDao
import com.dalbevel.download.storage.StorageUtils
import com.dalbevel.model.VersionInfo
import com.dalbevel.ui.downloadedit.DownloadedEditActivity

import lib.download.core.listener.DownloadListener
import lib.download.core.task.DefaultDownloader
import lib.download.core.task.Downloader
import common.ui.toast.ToastUtils

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open class UpdateDialog protected constructor(context: Context) : FullScreenDialog(context, R.style.Theme_Dialog) {

    class Builder(
        private val context: Context,
        private val versionInfo: VersionInfo,
        private val cancelListener: View.OnClickListener?
    ) {
        private val dialog: UpdateDialog = UpdateDialog(context)
        private lateinit var binding: StatusTimeBinding
        /**
         * Set once in init, so every download targets the same file in the APK directory, with the
         * URL and checksum from versionInfo.
         */
        private val downloadInfo: DownloadInfo
        /**
         * Set by startDownloadTask and cleared on the main thread by onComplete or onError.
         */
        private var downloading = false
        private var downloader: Downloader? = null
        /**
         * Set when a download completes and cleared when its checksum fails, so null means the
         * next tap must download.
         */
        private var apkPath: String? = null
        private var permissionDialog: Dialog? = null

        init {
            val path = FileUtils.getApkDir(context).absolutePath + "/dalbeVel.apk"
            downloadInfo = DownloadInfo(path, versionInfo.apkUrl, versionInfo.md5)
        }

        /**
         * Shows the status text and relabels the action button as re-download.
         */
        private fun showStatusMessage(message: String) {
            binding.titleText.text = message
            binding.titleText.visibility = View.VISIBLE
            binding.timeText.text = "重新下载"
        }

        /**
         * Cancel does nothing; the positive button installs anyway.
         */
        private fun showLowSpaceDialog(path: String) {
            val builder = MessageDialog.MessageDialogBuilder(context)
            builder.setGravity(Gravity.LEFT)
            builder.setMessageRes(R.string.app_update_storage_low)
            builder.setPositiveColorRes(R.color.colorPrimary)
            builder.setNegativeButtonRes(R.string.cancel) { _, _ -> }
            builder.setPositiveButtonRes(R.string.app_update) { _, _ -> installApk(path) }
            builder.create().show()
        }

        /**
         * Clearing opens DownloadedEditActivity from the current activity and does not install
         * afterwards; the negative button installs at once.
         */
        private fun showCacheFullDialog(path: String) {
            val builder = MessageDialog.MessageDialogBuilder(context)
            builder.setGravity(Gravity.LEFT)
            builder.setMessageRes(R.string.app_update_cache_full)
            builder.setPositiveColorRes(R.color.colorPrimary)
            builder.setNegativeButtonRes(R.string.app_update) { _, _ -> installApk(path) }
            builder.setPositiveButtonRes(R.string.clear_cache) { _, _ ->
                val currentActivity = ActivityStack.instance.currentActivity
                currentActivity?.startActivity(Intent(currentActivity, DownloadedEditActivity::class.java))
            }
            builder.create().show()
        }

        private fun startDownloadTask() {
            downloading = true
            binding.titleText.visibility = View.GONE
            binding.timeText.text = "下载中..."
            // downloader is null until initDownloader runs in build(), so before that this call
            // does nothing.
            downloader?.start()
        }

        private fun cancelDownload() {
            if (ClickThrottle.isThrottled("com/dalbevel/ui/splash/UpdateDialog\$BuildercancelDownload()V", 500L)) return
            downloader?.cancel()
            dialog.dismiss()
            // The listener gets iconImage as its view, the close button that triggers this path.
            cancelListener?.onClick(binding.iconImage)
        }

        private fun verifyApk(path: String) {
            // Compared ignoring case, so upper- or lower-case hex digests both match.
            if (!versionInfo.md5.equals(FileUtils.getFileMd5(path), ignoreCase = true)) {
                apkPath = null
                // Deleting the file and clearing apkPath makes the next tap download again instead
                // of reusing a bad file.
                File(path).delete()
                binding.timeText.text = "立即更新"
                showStatusMessage("文件校验失败，请重新下载")
                return
            }
            binding.timeText.text = "立即安装"
            checkStorageAndInstall(path)
        }

        private fun installApk(path: String) {
            if (DeviceUtils.hasInstallPermission(context)) {
                DeviceUtils.installApk(context, path)
                return
            }
            // Built once; later calls only show the same dialog again.
            if (permissionDialog == null) {
                val builder = MessageDialog.MessageDialogBuilder(context)
                builder.setGravity(Gravity.LEFT)
                builder.setMessageRes(R.string.app_update_setting)
                builder.setPositiveColorRes(R.color.colorPrimary)
                builder.setNegativeButtonRes(R.string.go_setting) { _, _ ->
                    DeviceUtils.openInstallPermissionSettings(context)
                }
                builder.setPositiveButtonRes(R.string.app_update) { _, _ ->
                    DeviceUtils.installApk(context, path)
                }
                permissionDialog = builder.create()
            }
            // Shown only when not already visible, so repeated taps do not stack copies.
            if (permissionDialog?.isShowing != true) permissionDialog?.show()
        }

        // Below 1 GB of free space, offer to clear downloaded lessons before installing.
        private fun checkStorageAndInstall(path: String) {
            if (context.filesDir.usableSpace < 1024 * 1024 * 1024L) {
                // clearCache returns at once while the trim runs on IO, so the record count below
                // does not wait for it.
                clearCache()
                val dao = DownloadDao.getInstance(context)
                // A nonzero count of download records on the first external volume means there are
                // downloads to offer for clearing.
                if (dao.countByPath(StorageUtils.listExternalVolumes(context)[0].path) > 0) {
                    showCacheFullDialog(path)
                } else {
                    showLowSpaceDialog(path)
                }
            } else {
                installApk(path)
            }
        }

        private fun checkStartDownload() {
            // Guards run in order: a 2000 ms throttle, an active download, an already finished
            // file to re-verify, network, then free space.
            if (ClickThrottle.isThrottled("com/dalbevel/ui/splash/UpdateDialog\$BuildercheckStartDownload()V", 2000L)) return
            if (downloading) return
            apkPath?.let {
                verifyApk(it)
                return
            }
            if (!NetworkUtils.isNetworkAvailable(MainApplication.getApplication())) {
                ToastUtils.showToast("当前设备未联网")
                return
            }
            // This checks the first external volume, while checkStorageAndInstall checks the space
            // behind filesDir.
            if (StorageUtils.listExternalVolumes(context)[0].availableSpace < 1024 * 1024 * 1024L) {
                clearCache()
                val dao = DownloadDao.getInstance(context)
                if (dao.countByPath(StorageUtils.listExternalVolumes(context)[0].path) > 0) {
                    val builder = MessageDialog.MessageDialogBuilder(context)
                    builder.setGravity(Gravity.LEFT)
                    builder.setMessageRes(R.string.app_update_cache_full)
                    builder.setPositiveColorRes(R.color.colorPrimary)
                    // Choosing to download anyway starts the task; the clear option only opens the
                    // editor and does not start it.
                    builder.setNegativeButtonRes(R.string.downloading) { _, _ -> startDownloadTask() }
                    builder.setPositiveButtonRes(R.string.clear_cache) { _, _ ->
                        val currentActivity = ActivityStack.instance.currentActivity
                        currentActivity?.startActivity(Intent(currentActivity, DownloadedEditActivity::class.java))
                    }
                    builder.create().show()
                } else {
                    val builder = MessageDialog.MessageDialogBuilder(context)
                    builder.setGravity(Gravity.LEFT)
                    builder.setMessageRes(R.string.app_update_storage_low)
                    builder.setPositiveColorRes(R.color.colorPrimary)
                    builder.setNegativeButtonRes(R.string.cancel) { _, _ -> }
                    builder.setPositiveButtonRes(R.string.downloading) { _, _ -> startDownloadTask() }
                    builder.create().show()
                }
            } else {
                startDownloadTask()
            }
        }

        // Empties the cache directory in the background once it grows beyond 100 MB.
        private fun clearCache() = GlobalScope.launch(Dispatchers.IO) {
            // Launched on GlobalScope, so closing the dialog does not cancel it and no caller
            // waits for it.
            val cacheDir = FileUtils.getCacheDir(MainApplication.getApplication())
            if (FileUtils.getSize(cacheDir) > 100 * 1024 * 1024L) {
                FileUtils.clearDir(cacheDir)
            }
        }

        private fun initDownloader() {
            // The downloader calls from its own thread; the views are touched on the main thread.
            val main = android.os.Handler(android.os.Looper.getMainLooper())
            val listener: DownloadListener = object : DownloadListener {
                override fun onProgress(total: Int, downloaded: Int) {
                    // Float math avoids integer division: 512 of 2048 gives 0.25 × 100 = 25.
                    val progress = (downloaded * 1f / total * 100).toInt()
                    main.post { binding.timeText.text = "下载中..." + progress + "%" }
                }

                override fun onComplete(code: Int, path: String) {
                    main.post {
                        downloading = false
                        // Stored before verifying, so if install is postponed the next tap
                        // re-verifies this file instead of downloading.
                        apkPath = path
                        verifyApk(path)
                    }
                }

                override fun onError(code: Int, errorMsg: String) {
                    main.post {
                        downloading = false
                        // apkPath is left as it was, so a tap after an error starts a new
                        // download.
                        showStatusMessage(errorMsg)
                    }
                }
            }
            downloader = DefaultDownloader(MainApplication.getApplication(), downloadInfo, listener)
        }

        private fun bindViews() {
            binding.timeText.setOnClickListener { checkStartDownload() }
            binding.iconImage.setOnClickListener { cancelDownload() }
            binding.subtitleText.text = versionInfo.updateInfo
            // Hidden for a forced update, leaving no way to cancel the dialog.
            binding.iconImage.visibility = if (versionInfo.forceUpdate) View.GONE else View.VISIBLE
            binding.statusText.text = versionInfo.versionName
            // The button label changes when the update text contains this bracketed marker.
            if (versionInfo.updateInfo.contains("【示例教育】")) {
                binding.timeText.text = "下载示例教育"
            }
        }

        fun build(): UpdateDialog {
            // Must come first, because bindViews and the download listener both use binding.
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_update, null,  /* attachToRoot= */false)
            val width = ScreenUtils.dp2px(context, 375f)
            // 375 dp wide, capped at screen width minus 100 dp.
            val maxWidth = ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 100f)
            dialog.setContentView(binding.root, ViewGroup.LayoutParams(Math.min(width, maxWidth), ViewGroup.LayoutParams.WRAP_CONTENT))
            bindViews()
            initDownloader()
            dialog.setCanceledOnTouchOutside(false)
            // Back and outside taps cannot dismiss it; only cancelDownload closes it.
            dialog.setCancelable(false)
            return dialog
        }
    }
}
