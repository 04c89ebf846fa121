package com.zenvaro.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import java.io.File

/** Request codes for results, and the camera start that goes with TAKE_PHOTO. */
object RequestCodes {
    const val TAKE_PHOTO = 0x1001

    /** The same request as TAKE_PHOTO, under the name some callers check. */
    const val CAMERA = TAKE_PHOTO

    /** A new image file in the app's image folder, shared through the app's FileProvider. */
    private fun newImageUri(context: Context): Uri {
        val file = File(FileUtils.getImageDir(context), "IMG_" + System.currentTimeMillis() + ".jpg")
        return FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
    }

    private fun captureIntent(uri: Uri) = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        .putExtra(MediaStore.EXTRA_OUTPUT, uri)
        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)

    /** Opens the camera for a photo into a new file; the result comes with TAKE_PHOTO. Returns the file's uri. */
    @JvmStatic
    fun takePhoto(activity: Activity): Uri {
        val uri = newImageUri(activity)
        activity.startActivityForResult(captureIntent(uri), TAKE_PHOTO)
        return uri
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun takePhotoFromFragment(fragment: Fragment): Uri {
        val uri = newImageUri(fragment.requireContext())
        fragment.startActivityForResult(captureIntent(uri), TAKE_PHOTO)
        return uri
    }
}
