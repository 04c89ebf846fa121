/*
 * Base for screens that bind to the download service and receive its item updates.
 * bindDownloadService creates a DownloadServiceConnection. On connection it registers a listener
 * under the activity's simple class name, stores the service in downloadService, and then forwards
 * each item list to onDownloadLessons. onDestroy unregisters under the same name and unbinds, so
 * updates arrive only after a subclass calls bindDownloadService.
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
import com.dalbevel.download.DownloadService
import com.dalbevel.download.IDownloadService
import com.dalbevel.download.listener.DownloadItemListener
import com.dalbevel.download.model.DownloadItem
import java.lang.ref.WeakReference

abstract class DownloadServiceActivity<D : ViewDataBinding, V : BaseViewModel> :
    BaseBindingActivity<D, V>() {

    /**
     * Non-null only after bindDownloadService has run; onDestroy unbinds only in that case.
     */
    private var serviceConnection: DownloadServiceConnection? = null

    /**
     * Set once the binder is alive and the listener is registered, cleared on disconnect; stays
     * null while unbound, so callers use safe calls on it.
     */
    var downloadService: IDownloadService? = null

    /**
     * Items match only when equal as a whole, while their contents compare just state, downloaded
     * length and pause reason.
     */
    class DownloadItemDiffCallback : DiffUtil.ItemCallback<DownloadItem>() {

        override fun areItemsTheSame(oldItem: DownloadItem, newItem: DownloadItem): Boolean =
            oldItem == newItem

        override fun areContentsTheSame(oldItem: DownloadItem, newItem: DownloadItem): Boolean =
            oldItem.downloadState == newItem.downloadState && oldItem.downloadedLength == newItem.downloadedLength && oldItem.pauseReason == newItem.pauseReason

        override fun getChangePayload(oldItem: DownloadItem, newItem: DownloadItem): Any? {
            val bundle = Bundle()
            return bundle
        }
    }

    class DownloadServiceConnection(activity: DownloadServiceActivity<*, *>) :
        ServiceConnection {
        /**
         * Held weakly so the connection, which stays referenced while bound, does not keep a
         * destroyed activity alive; each callback does nothing once it is cleared.
         */
        private val weakReference = WeakReference(activity)
        private val callback = object : DownloadItemListener.DownloadItemListenerStub() {
            // Binder calls can arrive on several binder threads. This serializes deliveries.
            // In the service's own process the manager hands over its live list, which it goes on
            // changing in place, so the screen gets copies, as a call across processes gives.
            @Synchronized
            override fun notifyItems(list: List<DownloadItem>) {
                weakReference.get()?.onDownloadLessons(list.map { it.copy() })
            }
        }

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val activity = weakReference.get() ?: return
            val downloadService = IDownloadService.Stub.asInterface(service)
            val alive = downloadService?.asBinder()?.isBinderAlive
            if (downloadService != null && alive == true) {//回调监听
                // The key is the concrete subclass's simple name, the same one onDestroy
                // unregisters with.
                downloadService.registerDownloadItemListener(
                    callback, activity::class.java.simpleName
                )
                activity.downloadService = downloadService
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            val activity = weakReference.get() ?: return
            activity.downloadService = null
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering needs a live binder, but unbinding below runs whenever a connection was
        // made.
        if (downloadService?.asBinder()?.isBinderAlive == true) {//回调监听
            downloadService?.unregisterDownloadItemListener(javaClass.simpleName)
        }
        serviceConnection?.run {
            unbindService(this)
        }
    }

    open fun bindDownloadService() {
        serviceConnection = DownloadServiceConnection(this)
        val intent = Intent(
            this, DownloadService::class.java
        )
        // BIND_AUTO_CREATE starts the service if it is not running; the result arrives later in
        // onServiceConnected.
        bindService(intent, serviceConnection!!, BIND_AUTO_CREATE)
    }

    /**
     * Does nothing by default; subclasses override it, and it is called from the listener callback
     * rather than on a guaranteed main thread.
     */
    open fun onDownloadLessons(list: List<DownloadItem>) {
        return
    }
}
