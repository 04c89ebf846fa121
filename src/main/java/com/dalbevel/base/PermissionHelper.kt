/*
 * Holds the camera and storage permission logic for BaseWebActivity's file chooser. Each request
 * method opens the camera or picker at once when permission is held. When a rationale is due, it
 * passes a PermissionRequest to the activity; otherwise it asks the system directly. The system
 * result returns through handlePermissionResult. Request code 0 means camera and 1 means storage,
 * and these values must match the codes used in CameraPermissionRequest and
 * StoragePermissionRequest.
 */
package com.dalbevel.base

import android.Manifest
import androidx.core.app.ActivityCompat
import androidx.databinding.ViewDataBinding
import permissions.dispatcher.PermissionUtils

object PermissionHelper {

    /**
     * 请求读写权限以及相机权限的常量
     */
    val cameraPermissions: Array<String>

    /**
     * Both write and read storage are requested together, and the gallery opens only when every
     * one is granted.
     */
    val storagePermissions: Array<String>

    /**
     * Both arrays are fixed when the object is first used.
     */
    init{
        cameraPermissions = arrayOf(Manifest.permission.CAMERA)
        storagePermissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    @JvmStatic
    fun <D : ViewDataBinding, V : BaseViewModel> requestStoragePermission(activity: BaseWebActivity<D, V>) {
        if (PermissionUtils.hasSelfPermissions(activity, *storagePermissions)) {
            activity.openImagePicker()
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, *storagePermissions)) {
            activity.proceedStorageRationale(StoragePermissionRequest(activity))
        } else {
            ActivityCompat.requestPermissions(activity, storagePermissions, 1)
        }
    }

    /**
     * 处理权限请求的结果
     */
    @JvmStatic
    fun <D : ViewDataBinding, V : BaseViewModel> handlePermissionResult(
        activity: BaseWebActivity<D, V>,
        requestCode: Int,
        grantResults: IntArray
    ) {
        // 请求码0为相机权限，1为读写权限
        if (requestCode == 0) {
            // verifyPermissions is true only when every result is granted; that opens the camera.
            if (PermissionUtils.verifyPermissions(
                    *grantResults
                )
            ) {
                activity.openCamera()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(
                    activity, *cameraPermissions
                )
            ) {
                activity.showCameraNeverAskDialog()
            } else {
                activity.showCameraDeniedDialog()
            }
        } else if (requestCode == 1) {
            // Same three-way split as the camera branch, using storagePermissions and the gallery
            // dialogs.
            if (PermissionUtils.verifyPermissions(
                    *grantResults
                )
            ) {
                activity.openImagePicker()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(
                    activity, *storagePermissions
                )
            ) {
                activity.showStorageNeverAskDialog()
            } else {
                activity.showStorageDeniedDialog()
            }
        }
    }

    @JvmStatic
    fun <D : ViewDataBinding, V : BaseViewModel> requestCameraPermission(activity: BaseWebActivity<D, V>) {
        // Mirrors requestStoragePermission but uses the camera permission, CameraPermissionRequest
        // and request code 0.
        if (PermissionUtils.hasSelfPermissions(activity, *cameraPermissions)) {
            activity.openCamera()
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, *cameraPermissions)) {
            activity.proceedCameraRationale(CameraPermissionRequest(activity))
        } else {
            ActivityCompat.requestPermissions(activity, cameraPermissions, 0)
        }
    }

}
