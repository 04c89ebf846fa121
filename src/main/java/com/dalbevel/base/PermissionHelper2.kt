/*
 * Handles the activity side of permission answers: code 2 leads to the camera and code 3 to the
 * album, or else to a denied or settings dialog. Any other code is ignored.
 * requestStoragePermission asks for storage so that every route ends in the code 3 branch.
 */
package com.dalbevel.base

import android.Manifest
import androidx.core.app.ActivityCompat
import androidx.databinding.ViewDataBinding
import permissions.dispatcher.PermissionUtils

/**
 * These arrays are private to this file, so the same-named ones in FragmentPermissionHelper do not
 * clash with them.
 */
private val CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)

private val STORAGE_PERMISSIONS = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

/**
 * StoragePermissionRequest2 lives in its own file and reads the private storage list through this
 * function.
 */
fun getActivityStoragePermissions(): Array<String> {
    return STORAGE_PERMISSIONS
}

fun <D : ViewDataBinding, V : BaseViewModel> BaseWebActivity2<D, V>.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        // camera
        2 -> {
            // This passes only if every entry in grantResults is PERMISSION_GRANTED.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                openCamera()
            } else {
                // After a denial, a failing shouldShowRequestPermissionRationale leads to the settings dialog, and otherwise to the
                // plain denied dialog.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *CAMERA_PERMISSIONS)) {
                    showCameraSettingsDialog()
                } else {
                    showCameraDeniedDialog()
                }
            }
        }
        // storage
        3 -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                openAlbum()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *STORAGE_PERMISSIONS)) {
                    showStorageSettingsDialog()
                } else {
                    showStorageDeniedDialog()
                }
            }
        }
        else -> {
        }
    }
}

fun <D : ViewDataBinding, V : BaseViewModel> BaseWebActivity2<D, V>.requestStoragePermission() {
    when {
        // Example: a user who denied once, without choosing not to be asked again, reaches the
        // second branch. A first request reaches the third. Both ask with code 3.
        PermissionUtils.hasSelfPermissions(this, *STORAGE_PERMISSIONS) ->
            //已经打开权限
            openAlbum()
        PermissionUtils.shouldShowRequestPermissionRationale(this, *STORAGE_PERMISSIONS) ->
            //没有打开相关权限、且没有勾选"不再询问"
            proceedWithRequest(StoragePermissionRequest2(this))
        else ->
            //申请相关权限
            ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, 3)
    }
}
