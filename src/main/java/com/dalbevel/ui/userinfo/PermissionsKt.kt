/*
 * Runs the profile screen's camera and storage permission flow. Each ...WithPermissionCheck
 * function opens the camera or album at once when access is granted. Otherwise it hands a
 * rationale request to the activity or asks the system directly, and onRequestPermissionResult
 * routes the system's answer back. Request codes 7 (camera) and 8 (storage) tie the requests to
 * the result branches, and the two rationale request classes reuse the same codes and permission
 * arrays.
 */
package com.dalbevel.ui.userinfo

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

val CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)
val STORAGE_PERMISSIONS = arrayOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE
)

fun UpdatePersonalInfoActivity.onRequestPermissionResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        7 -> { // 相机权限
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                this.openCamera()
            } else {
                // Access was denied and the system no longer offers its own rationale, as after a
                // permanent denial, so the user gets the dialog leading to app settings; otherwise
                // a plain denial notice.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *CAMERA_PERMISSIONS)) {
                    this.showCameraRationaleDialog()
                } else {
                    this.showCameraDeniedDialog()
                }
            }
            return
        }
        8 -> { // 存储权限
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                this.openAlbum()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *STORAGE_PERMISSIONS)) {
                    this.showStorageRationaleDialog()
                } else {
                    this.showStorageDeniedDialog()
                }
            }
            return
        }
    }
}

fun UpdatePersonalInfoActivity.openCameraWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *CAMERA_PERMISSIONS)) {
        this.openCamera()
        return
    }
    // The rationale request re-issues this same request with code 7 only when proceed() is called.
    if (PermissionUtils.shouldShowRequestPermissionRationale(this, *CAMERA_PERMISSIONS)) {
        this.proceedCameraRationale(CameraRationaleRequest(this))
        return
    }
    ActivityCompat.requestPermissions(
        this,
        CAMERA_PERMISSIONS,
        7
    )
}

fun UpdatePersonalInfoActivity.openAlbumWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *STORAGE_PERMISSIONS)) {
        this.openAlbum()
        return
    }
    if (PermissionUtils.shouldShowRequestPermissionRationale(this, *STORAGE_PERMISSIONS)) {
        this.proceedStorageRationale(StorageRationaleRequest(this))
        return
    }
    ActivityCompat.requestPermissions(
        this,
        STORAGE_PERMISSIONS,
        8
    )
}
