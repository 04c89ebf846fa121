/*
 * Holds a BaseWebFragment weakly so requestCameraPermission can issue the code 4 camera request
 * through PermissionRequest.proceed. If the fragment has been collected, proceed returns without
 * asking.
 */
package com.dalbevel.base

import androidx.databinding.ViewDataBinding
import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference

internal class FragmentCameraPermissionRequest<D : ViewDataBinding, V : BaseViewModel>(target: BaseWebFragment<D, V>) : PermissionRequest {

    private val targetRef: WeakReference<BaseWebFragment<D, V>> =
            WeakReference(target)

    // Nothing is done on cancel: no @OnPermissionDenied handler exists.
    override fun cancel() {
    }

    override fun proceed() {
        val target: BaseWebFragment<D, V> = targetRef.get() ?: return
        target.requestPermissions(getCameraPermissions(), 4)
    }
}
