/*
 * Wraps the camera permission request so a rationale step can resume it later; it holds the
 * activity only weakly, and proceed() does nothing once that activity is gone.
 */
package com.dalbevel.ui.userinfo

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference

internal class CameraRationaleRequest(target: UpdatePersonalInfoActivity) : PermissionRequest {
    private val weakTarget: WeakReference<UpdatePersonalInfoActivity>

    init {
        this.weakTarget = WeakReference(target)
    }

    override fun proceed() {
        val target = this.weakTarget.get() ?: return
        ActivityCompat.requestPermissions(
            target,
            CAMERA_PERMISSIONS,
            7
        )
    }

    override fun cancel() {
    }
}
