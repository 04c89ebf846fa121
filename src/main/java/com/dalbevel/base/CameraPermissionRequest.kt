/*
 * Permission request handed to BaseWebActivity.proceedCameraRationale; proceeding asks the system
 * for camera permission with request code 0, which handlePermissionResult treats as camera. The
 * activity is held weakly, so a leftover request does not keep a destroyed activity alive.
 */
package com.dalbevel.base

import androidx.core.app.ActivityCompat
import androidx.databinding.ViewDataBinding
import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference

internal class CameraPermissionRequest<D : ViewDataBinding, V : BaseViewModel>(target: BaseWebActivity<D, V>) : PermissionRequest {
    private val targetRef: WeakReference<BaseWebActivity<D, V>>

    // Nothing is done on cancel: no @OnPermissionDenied handler exists.
    override fun cancel() {
    }

    override fun proceed() {
        // If the activity has already been collected, proceed does nothing.
        val activity = targetRef.get() ?: return
        ActivityCompat.requestPermissions(
            activity,
            PermissionHelper.cameraPermissions,
            0
        )
    }

    init {
        targetRef = WeakReference(target)
    }
}
