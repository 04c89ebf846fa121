/*
 * Runs the download engines inside an Android service and lets clients drive them in two ways:
 * startService intents, whose integer "download_command" extra is dispatched in onStartCommand,
 * and the DownloadBinder returned from onBind. Whole lessons (DownloadLesson) go to
 * VideoDownloadManager and single items (DownloadItem) go to DownloadManager. Both managers are
 * fetched in onCreate, which must run before any command reaches them. Every start command first
 * puts the service in the foreground, and command 13 stops the service, after which onDestroy
 * drops the notification and releases the video manager.
 */
package com.dalbevel.download

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import com.zenvaro.utils.LogUtils
import com.zenvaro.dalbevel.R
import com.dalbevel.download.listener.DownloadItemListener
import com.dalbevel.download.listener.DownloadListener
import com.dalbevel.download.model.DownloadItem
import com.dalbevel.download.model.DownloadLesson
import com.dalbevel.download.model.SampleLesson
import com.dalbevel.utils.InterProcessKv
import java.lang.ref.WeakReference

class DownloadService : Service() {
    /**
     * Set in onCreate; reading either manager before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var downloadManager: DownloadManager
    private lateinit var videoDownloadManager: VideoDownloadManager
    /**
     * Makes sure the cross-process "service_start" flag is written once per service instance, not
     * on every start command.
     */
    private var serviceStarted = false

    /**
     * Puts the service in the foreground with a low-importance notification, but only on API 26
     * and above. On older versions nothing is posted and the "service_start" flag is never
     * written. Creating a channel whose id already exists is allowed, so this can run on every
     * command.
     */
    private fun showForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = "10001"
            val notificationChannel =
                NotificationChannel(channelId, "示例应用", NotificationManager.IMPORTANCE_LOW)
            val service = getSystemService(NOTIFICATION_SERVICE)
            val manager = service as NotificationManager
            manager.createNotificationChannel(notificationChannel)
            val notification =
                Notification.Builder(this, channelId)
                    .setSmallIcon(R.drawable.notice_small_icon2)
                    .setColor(-0xff6f10)
                    .setOnlyAlertOnce(true)
                    .setWhen(System.currentTimeMillis())
                    .setContentText("示例应用正在运行")
                    .build()
            // Passing the same nonzero id on each call replaces the one foreground notification
            // instead of adding new ones.
            startForeground(10001, notification)
            if (!serviceStarted) {
                serviceStarted = true
                InterProcessKv.putBoolean("service_start", true)
            }
        }
    }

    /**
     * binder is assigned in onCreate, which Android runs before onBind, so binding clients get the
     * stub.
     */
    override fun onBind(intent: Intent): IBinder? {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        LogUtils.d("VideoDownload", "DownloadService onCreate------》")
        // Both managers get the application context, so the service instance itself is not handed
        // to them.
        videoDownloadManager = VideoDownloadManager.getInstance(applicationContext)
        downloadManager = DownloadManager.getInstance(applicationContext)
        // Created here so the stub's weak reference points at this running instance.
        binder = DownloadBinder(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.d("VideoDownload", "下载服务销毁")
        // true also removes the foreground notification.
        stopForeground(true)
        VideoDownloadManager.release()
    }

    /**
     * Handles one command per intent. Commands 1 to 5 act on lessons through VideoDownloadManager,
     * and 6 to 10 act on DownloadItem objects through DownloadManager under the same extra keys.
     * Commands 11 and 12 resume or pause both managers, and 13 stops the service. A missing
     * command extra reads as 0 and matches no branch, and a missing parcelable leaves its branch
     * doing nothing.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Holds the service's monitor for the whole dispatch, so one command finishes before
        // another that enters here can begin.
        synchronized(this) {
            // Runs before the extras check, so even an intent without extras puts the service in
            // the foreground, which a service started with startForegroundService must do
            // promptly.
            showForegroundNotification()
            // A null intent, as on a sticky restart, or an intent without extras only gets the
            // foreground step.
            val bundle = intent?.extras ?: return super.onStartCommand(intent, flags, startId)
            when (bundle.getInt("download_command")) {
                1 -> {
                    bundle.getParcelable<DownloadLesson>("downloadLesson")?.let {
                        // The state is forced to 1 before the manager sees the lesson, whatever
                        // the sender put in it.
                        it.downloadState = 1
                        videoDownloadManager.startDownload(it)
                    }
                }
                2 -> {
                    bundle.getParcelableArrayList<DownloadLesson>("downloadLessonList")
                        ?.let { videoDownloadManager.startDownloadList(it) }
                }
                3 -> {
                    // getInt gives 0 when "reason" is absent, so such a pause is passed on with
                    // reason 0, while binder pauses always pass 1.
                    val reason = bundle.getInt("reason")
                    bundle.getParcelable<DownloadLesson>("downloadLesson")
                        ?.let { videoDownloadManager.pauseDownload(it, reason) }
                }
                4 -> {
                    bundle.getParcelable<DownloadLesson>("downloadLesson")
                        ?.let { videoDownloadManager.deleteDownload(it) }
                }
                5 -> {
                    bundle.getParcelableArrayList<DownloadLesson>("downloadLessonList")
                        ?.let { videoDownloadManager.deleteDownloadList(it) }
                }
                6 -> {
                    // Uses the same key as the lesson commands but reads it as DownloadItem, so
                    // the sender must put the type that matches the command number.
                    bundle.getParcelable<DownloadItem>("downloadLesson")?.let {
                        it.downloadState = 1
                        downloadManager.startDownload(it)
                    }
                }
                7 -> {
                    bundle.getParcelableArrayList<DownloadItem>("downloadLessonList")?.let {
                        downloadManager.startBatch(it)
                    }
                }
                8 -> {
                    val reason = bundle.getInt("reason")
                    bundle.getParcelable<DownloadItem>("downloadLesson")
                        ?.let { downloadManager.pauseDownload(it, reason) }
                }
                9 -> {
                    bundle.getParcelable<DownloadItem>("downloadLesson")
                        ?.let { downloadManager.deleteDownload(it) }
                }
                10 -> {
                    bundle.getParcelableArrayList<DownloadItem>("downloadLessonList")
                        ?.let { downloadManager.deleteDownloadList(it) }
                }
                11 -> {
                    // Lessons are resumed before items, and command 12 pauses them in the same
                    // order.
                    videoDownloadManager.startAllDownload()
                    downloadManager.resumeAll()
                }
                12 -> {
                    val reason = bundle.getInt("reason")
                    videoDownloadManager.pauseAllDownloads(reason)
                    downloadManager.pauseAll(reason)
                }
                13 -> {
                    LogUtils.d("VideoDownload", "service收到通知 暂停自己--->")
                    // Ends the service; Android then calls onDestroy, which removes the
                    // notification and releases the video manager.
                    stopSelf()
                }
            }
            return super.onStartCommand(intent, flags, startId)
        }
    }
    /**
     * Assigned once in onCreate and returned to every binding client.
     */
    private var binder: IBinder? = null

    /**
     * Implements the IDownloadService stub by forwarding each call to the managers returned by
     * getInstance with the application context. Pause calls here always pass reason 1.
     */
    private class DownloadBinder(service: DownloadService) :
        IDownloadService.DownloadServiceStub() {
        /**
         * A weak reference stops a stub that a remote client still holds from keeping a destroyed
         * service in memory. Once the service is collected, every call on the stub does nothing.
         */
        private val serviceRef: WeakReference<DownloadService> = WeakReference(service)

        override fun pauseDownload(downloadLesson: DownloadLesson) {
            serviceRef.get()?.let {
                VideoDownloadManager.getInstance(it.applicationContext).pauseDownload(downloadLesson, 1)
            }
        }

        override fun startDownload(downloadLesson: DownloadLesson) {
            serviceRef.get()?.let {
                VideoDownloadManager.getInstance(it.applicationContext).startDownload(downloadLesson)
            }
        }

        override fun pauseVideoDownloads(){
            serviceRef.get()?.let {
                VideoDownloadManager.getInstance(it.applicationContext).pauseAllDownloads(1)
            }
        }

        override fun startVideoDownloads() {
            serviceRef.get()?.let {
                VideoDownloadManager.getInstance(it.applicationContext).startAllDownload()
            }
        }

        override fun removeDownload(downloadLesson: DownloadLesson) {
            serviceRef.get()?.let {
                VideoDownloadManager.getInstance(it.applicationContext).deleteDownload(downloadLesson)
            }
        }

        override fun removeDownloads(downloadLessons: List<DownloadLesson>) {
            serviceRef.get()?.let {
                VideoDownloadManager.getInstance(it.applicationContext).deleteDownloadList(downloadLessons)
            }
        }

        override fun addSampleLessons(sampleLessons: List<SampleLesson>) {
            serviceRef.get()?.let {
                VideoDownloadManager.getInstance(it.applicationContext).deleteSampleLessons(sampleLessons)
            }
        }

        override fun pauseDownloadItem(downloadItem: DownloadItem) {
            serviceRef.get()?.let {
                DownloadManager.getInstance(it.applicationContext).pauseDownload(downloadItem, 1)
            }
        }

        override fun removeDownloadItems(downloadItems: List<DownloadItem>) {
            serviceRef.get()?.let {
                DownloadManager.getInstance(it.applicationContext).deleteDownloadList(downloadItems)
            }
        }

        override fun startDownloadItem(downloadItem: DownloadItem) {
            serviceRef.get()?.let {
                DownloadManager.getInstance(it.applicationContext).startDownload(downloadItem)
            }
        }

        override fun startDownloadItems() {
            serviceRef.get()?.let {
                DownloadManager.getInstance(it.applicationContext).resumeAll()
            }
        }

        override fun pauseAllDownloadItems() {
            serviceRef.get()?.let {
                DownloadManager.getInstance(it.applicationContext).pauseAll(1)
            }
        }

        override fun removeDownloadItem(downloadItem: DownloadItem) {
            serviceRef.get()?.let {
                DownloadManager.getInstance(it.applicationContext).deleteDownload(downloadItem)
            }
        }

        /**
         * Pauses both queues with reason 1, lessons before items.
         */
        override fun pauseAllDownloads(){
            serviceRef.get()?.let {
                VideoDownloadManager.getInstance(it.applicationContext).pauseAllDownloads(1)
                DownloadManager.getInstance(it.applicationContext).pauseAll(1)
            }
        }

        override fun startAllDownloads() {
            serviceRef.get()?.let {
                VideoDownloadManager.getInstance(it.applicationContext).startAllDownload()
                DownloadManager.getInstance(it.applicationContext).resumeAll()
            }
        }

        /**
         * Listeners are stored by registerKey, so a client must unregister with the same key it
         * used to register.
         */
        override fun registerDownloadListener(
            downloadListener: DownloadListener,
            registerKey: String
        ) {
            LogUtils.d("VideoDownload", "客户端 registerDownloadListener : $registerKey ")
            serviceRef.get()?.let {
                VideoDownloadManager.getInstance(it.applicationContext)
                    .registerListener(downloadListener, registerKey)
            }
        }

        /**
         * Item listeners are registered with DownloadManager, separately from lesson listeners, so
         * a client that wants both must register both.
         */
        override fun registerDownloadItemListener(
            downloadItemListener: DownloadItemListener,
            registerKey: String
        ) {
            LogUtils.d("VideoDownload", "客户端 registerDownloadItemListener : $registerKey ")
            serviceRef.get()?.let {
                DownloadManager.getInstance(it.applicationContext)
                    .registerListener(downloadItemListener, registerKey)
            }
        }

        override fun unregisterDownloadListener(registerKey: String) {
            LogUtils.d("VideoDownload", "客户端 unregisterDownloadListener : $registerKey ")
            serviceRef.get()?.let {
                VideoDownloadManager.getInstance(it.applicationContext)
                    .unregisterListener(registerKey)
            }
        }

        override fun unregisterDownloadItemListener(registerKey: String) {
            LogUtils.d("VideoDownload", "客户端 unregisterDownloadListener : $registerKey ")
            serviceRef.get()?.let {
                DownloadManager.getInstance(it.applicationContext).unregisterListener(registerKey)
            }
        }
    }
}
