package com.dalbevel.base

import android.Manifest
import androidx.databinding.ViewDataBinding
import permissions.dispatcher.PermissionUtils

/**
 * Private, so the request classes read these lists through the getters below.
 */
private val CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)

private val STORAGE_PERMISSIONS = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

fun getCameraPermissions(): Array<String> {
    return CAMERA_PERMISSIONS
}

fun getStoragePermissions(): Array<String> {
    return STORAGE_PERMISSIONS
}

/**
 * Code 4 is camera and code 5 is storage. They must match requestPermissions here and in the
 * Fragment*PermissionRequest classes. Other codes are ignored.
 */
fun <D : ViewDataBinding, V : BaseViewModel> BaseWebFragment<D, V>.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        // camera
        4 -> {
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
        5 -> {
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

/**
 * If hasSelfPermissions passes, the camera opens. If shouldShowRequestPermissionRationale passes, FragmentCameraPermissionRequest asks with code
 * 4. Otherwise the fragment asks with code 4 directly. Either way the answer arrives in the code 4
 * branch.
 */
fun <D : ViewDataBinding, V : BaseViewModel> BaseWebFragment<D, V>.requestCameraPermission() {
    when {
        // requireActivity throws if the fragment is detached.
        PermissionUtils.hasSelfPermissions(requireActivity(), *CAMERA_PERMISSIONS) ->
            //已经打开权限
            openCamera()
        PermissionUtils.shouldShowRequestPermissionRationale(this, *CAMERA_PERMISSIONS) ->
            //没有打开相关权限、且没有勾选"不再询问"
            proceedCameraRequest(FragmentCameraPermissionRequest(this))
        else ->
            //申请相关权限
            requestPermissions(CAMERA_PERMISSIONS, 4)
    }
}

/**
 * Works like requestCameraPermission but uses the storage list and code 5, and opens the album
 * when hasSelfPermissions passes.
 */
fun <D : ViewDataBinding, V : BaseViewModel> BaseWebFragment<D, V>.requestStoragePermission() {
    when {
        PermissionUtils.hasSelfPermissions(requireActivity(), *STORAGE_PERMISSIONS) ->
            //已经打开权限
            openAlbum()
        PermissionUtils.shouldShowRequestPermissionRationale(this, *STORAGE_PERMISSIONS) ->
            //没有打开相关权限、且没有勾选"不再询问"
            proceedStorageRequest(FragmentStoragePermissionRequest(this))
        else ->
            //申请相关权限
            requestPermissions(STORAGE_PERMISSIONS, 5)
    }
}
