/*
 * Runs the camera permission flow for CourseFragment. requestCameraPermission starts scanning at
 * once if the permission is already granted. Otherwise it asks the system directly, or goes
 * through proceedPermissionRequest when a rationale should be shown. The fragment's result
 * callback must forward to onRequestPermissionsResult here, and both paths use request code 6 so
 * the result can be matched.
 */
package com.dalbevel.ui.main

import android.Manifest
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils
import java.lang.ref.WeakReference

private val CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)

internal fun CourseFragment.requestCameraPermission() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *CAMERA_PERMISSIONS)) {
        startScan()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *CAMERA_PERMISSIONS)) {
        proceedPermissionRequest(CourseFragmentPermissionRequest(this))
    } else {
        requestPermissions(CAMERA_PERMISSIONS, REQ_CODE_CAMERA_PERMISSION)
    }
}

private class CourseFragmentPermissionRequest(target: CourseFragment) : PermissionRequest {
    /**
     * Held weakly so a pending request does not keep the fragment alive; proceed() does nothing
     * once the fragment is collected.
     */
    private val targetRef: WeakReference<CourseFragment> =
        WeakReference(target)

    // Nothing is done on cancel: no @OnPermissionDenied handler exists.
    override fun cancel() {
    }

    override fun proceed() {
        targetRef.get()?.requestPermissions(
            CAMERA_PERMISSIONS,
            REQ_CODE_CAMERA_PERMISSION
        )
    }
}

private const val REQ_CODE_CAMERA_PERMISSION = 6
fun CourseFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    if (requestCode == REQ_CODE_CAMERA_PERMISSION) {
        if (PermissionUtils.verifyPermissions(*grantResults)) {
            startScan()
        } else {
            // After a denial, a false rationale flag means the system will not show the prompt
            // again, so showPlanDialog is used instead of showConfirmDialog.
            if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *CAMERA_PERMISSIONS)) {
                showPlanDialog()
            } else {
                showConfirmDialog()
            }
        }
    }
}
