/*
 * Holds a BaseWebActivity2 weakly so requestStoragePermission can issue the code 3 storage request
 * through proceed. If the activity has been collected, proceed returns without asking.
 */
package com.dalbevel.base

import androidx.core.app.ActivityCompat
import androidx.databinding.ViewDataBinding
import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference

internal class StoragePermissionRequest2<D : ViewDataBinding, V : BaseViewModel>(target: BaseWebActivity2<D, V>) : PermissionRequest {

    private val targetRef: WeakReference<BaseWebActivity2<D, V>> =
            WeakReference(target)

    // Nothing is done on cancel: no @OnPermissionDenied handler exists.
    override fun cancel() {
    }

    override fun proceed() {
        val target: BaseWebActivity2<D, V> = targetRef.get() ?: return
        ActivityCompat.requestPermissions(target, getActivityStoragePermissions(), 3)
    }
}
