/*
 * Wraps the storage permission request so a rationale step can resume it later; it holds the
 * activity only weakly, and proceed() does nothing once that activity is gone.
 */
package com.dalbevel.ui.userinfo

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference

internal class StorageRationaleRequest(target: UpdatePersonalInfoActivity) : PermissionRequest {
    private val weakTarget: WeakReference<UpdatePersonalInfoActivity>

    init {
        this.weakTarget = WeakReference(target)
    }

    override fun proceed() {
        val target = this.weakTarget.get() ?: return
        ActivityCompat.requestPermissions(
            target,
            STORAGE_PERMISSIONS,
            8
        )
    }

    override fun cancel() {
    }
}
