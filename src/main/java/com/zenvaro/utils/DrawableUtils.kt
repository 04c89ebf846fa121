package com.zenvaro.utils

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import java.io.File
import java.io.FileOutputStream

object DrawableUtils {
    /** Writes the bitmap as JPEG of the given quality to path; false when it can't be written. */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, quality: Int, path: String): Boolean = try {
        File(path).parentFile?.mkdirs()
        FileOutputStream(path).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
    } catch (e: Exception) {
        false
    }

    /** The drawable drawn into a w x h bitmap. */
    @JvmStatic
    fun resize(drawable: Drawable, w: Int, h: Int, resources: Resources): Drawable {
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val old = drawable.copyBounds()
        drawable.setBounds(0, 0, w, h)
        drawable.draw(canvas)
        drawable.bounds = old
        return BitmapDrawable(resources, bitmap)
    }
}
