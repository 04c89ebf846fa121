// Stand-in for LubanKt (KLuban) image compression: get() writes the bitmap into the output
// directory in the given format, at full quality when it already fits in ignoreBy KB, otherwise
// at the given quality, and returns the file.
package com.forjrking.lubankt

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import java.io.File

class Luban private constructor() {
    companion object {
        @JvmStatic
        fun with(): Luban = Luban()
    }

    fun load(bitmap: Bitmap): Builder = Builder(bitmap)

    class Builder(private val bitmap: Bitmap) {
        private var outDir: File? = null
        private var format = Bitmap.CompressFormat.JPEG
        private var ignoreKb = 100L
        private var quality = 80

        fun setOutPutDir(dir: String?): Builder = apply { outDir = dir?.let { File(it) } }
        fun setOutPutDir(dir: File?): Builder = apply { outDir = dir }
        fun concurrent(value: Boolean): Builder = this
        fun useDownSample(value: Boolean): Builder = this
        fun format(value: Bitmap.CompressFormat): Builder = apply { format = value }
        fun ignoreBy(kb: Long): Builder = apply { ignoreKb = kb }
        fun quality(value: Int): Builder = apply { quality = value }

        fun get(): File {
            val dir = outDir ?: File(System.getProperty("java.io.tmpdir"))
            dir.mkdirs()
            val full = ByteArrayOutputStream()
            bitmap.compress(format, 100, full)
            val bytes = if (full.size() <= ignoreKb * 1024) full.toByteArray() else
                ByteArrayOutputStream().also { bitmap.compress(format, quality, it) }.toByteArray()
            val ext = if (format == Bitmap.CompressFormat.PNG) "png" else if (format == Bitmap.CompressFormat.JPEG) "jpg" else "webp"
            return File(dir, "luban_${System.nanoTime()}.$ext").apply { writeBytes(bytes) }
        }
    }
}
