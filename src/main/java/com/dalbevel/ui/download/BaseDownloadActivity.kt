/*
 * Provides an activity base that binds to DownloadService, keeps the resulting IDownloadService in
 * downloadService, and forwards the service's completion callbacks to subclasses as a fresh lesson
 * list. Subclasses call bindDownloadService, after which DownloadServiceConnection registers a
 * listener under the activity's simple class name. onDestroy unregisters under that same name and
 * then unbinds. A DiffUtil callback for DownloadLesson rows is also shared from here.
 */
package com.dalbevel.ui.download

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.base.BaseViewModel
import com.dalbevel.download.DownloadMMKV
import com.dalbevel.download.DownloadService
import com.dalbevel.download.IDownloadService
import com.dalbevel.download.listener.DownloadListener
import com.dalbevel.download.model.DownloadLesson
import java.lang.ref.WeakReference

abstract class BaseDownloadActivity<D : ViewDataBinding, V : BaseViewModel> : BaseBindingActivity<D, V>() {
    /**
     * Null until the service connects with a live binder, and reset on disconnect or destroy, so
     * callers must use safe calls.
     */
    var downloadService: IDownloadService? = null
    private var serviceConnection: DownloadServiceConnection? = null

    override fun onDestroy() {
        super.onDestroy()
        // Unregistration uses the same simple-class-name key that onServiceConnected registered
        // with, and is skipped once the binder has died.
        if (downloadService?.asBinder()?.isBinderAlive == true) {
            downloadService?.unregisterDownloadListener(this::class.java.simpleName)
            downloadService = null
        }
        // Unbinds only if bindDownloadService created a connection.
        serviceConnection?.let { unbindService(it) }
    }

    /**
     * Has no default behavior and receives every lesson stored in DownloadMMKV each time the
     * service reports completion.
     */
    open fun onDownloadLessons(list: MutableList<DownloadLesson>) {
    }

    open fun bindDownloadService() {
        serviceConnection = DownloadServiceConnection(this)
        // BIND_AUTO_CREATE creates the service if needed, and the connection is kept so onDestroy
        // can unbind it.
        bindService(Intent(this, DownloadService::class.java), serviceConnection!!, BIND_AUTO_CREATE)
    }

    /**
     * 跟[com.dalbevel.download.DownloadService]绑定的ServiceConnection
     */
    class DownloadServiceConnection(activity: BaseDownloadActivity<*, *>) :
        ServiceConnection {
        private val downloadMMKV by lazy {
            DownloadMMKV()
        }
        private val listener = object : DownloadListener.DownloadListenerStub() {
            @Synchronized
            override fun notifyComplete() {
                // Rereads all lessons from storage on every notification rather than a delta, and
                // does nothing once the activity has been collected.
                activityRef.get()?.onDownloadLessons(downloadMMKV.getDownloadLessons().toMutableList())
            }
        }
        /**
         * Declared after listener, but the listener reads it only when called, which happens after
         * construction.
         */
        private var activityRef: WeakReference<BaseDownloadActivity<*, *>> = WeakReference(activity)

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            activityRef.get()?.apply {
                val downloadService =
                    IDownloadService.DownloadServiceStub.asInterface(service)
                // A dead binder leaves downloadService unset and no listener registered.
                if (downloadService?.asBinder()?.isBinderAlive != true) {
                    return
                }
                downloadService.registerDownloadListener(listener, this::class.java.simpleName)
                this.downloadService = downloadService
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            activityRef.get()?.apply {
                downloadService = null
            }
        }
    }

    class DownloadLessonDiffCallback : DiffUtil.ItemCallback<DownloadLesson>() {
        override fun areItemsTheSame(oldItem: DownloadLesson, newItem: DownloadLesson): Boolean =
            oldItem.lessonId == newItem.lessonId

        override fun areContentsTheSame(oldItem: DownloadLesson, newItem: DownloadLesson): Boolean =
            oldItem.status == newItem.status &&
                    oldItem.progress == newItem.progress &&
                    oldItem.downloadSize == newItem.downloadSize

        /**
         * A non-null payload lets changed rows go through the payload bind path instead of a full
         * rebind.
         */
        override fun getChangePayload(oldItem: DownloadLesson, newItem: DownloadLesson): Any? {
            return Bundle()
        }
    }
}
