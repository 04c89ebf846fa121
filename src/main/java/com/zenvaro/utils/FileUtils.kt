package com.zenvaro.utils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest
import java.util.Locale

/**
 * App folders (under the app's external files/cache dir, or the internal one without external
 * storage), sizes, size texts, deletion and MD5 of files.
 */
object FileUtils {
    @JvmStatic
    fun getRootPath(context: Context): String = (context.getExternalFilesDir(null) ?: context.filesDir).absolutePath

    /** A folder under the root (created when missing), e.g. getDir(ctx, "/oss_record/"). */
    @JvmStatic
    fun getDir(context: Context, sub: String): File = File(getRootPath(context) + sub).apply { mkdirs() }

    @JvmStatic fun getPath(context: Context, sub: String): String = getDir(context, sub).absolutePath
    /** Where the advert image is read; the login saves it in the download folder. */
    @JvmStatic fun getFilesPath(context: Context): String = getDownloadDir(context).absolutePath
    @JvmStatic fun getImageDir(context: Context): File = getDir(context, "/image/")
    @JvmStatic fun getApkDir(context: Context): File = getDir(context, "/apk/")
    @JvmStatic fun getDownloadDir(context: Context): File = getDir(context, "/download/")

    @JvmStatic
    fun getAppCacheDir(context: Context): File = context.externalCacheDir ?: context.cacheDir

    @JvmStatic fun getCacheDir(context: Context): File = getAppCacheDir(context)
    @JvmStatic fun getCacheDirectory(context: Context): File = getAppCacheDir(context)
    @JvmStatic fun getCacheDirPath(context: Context): String = getAppCacheDir(context).absolutePath

    @JvmStatic
    fun getCacheDir(context: Context, sub: String): File = File(getAppCacheDir(context), sub).apply { mkdirs() }

    @JvmStatic fun getImageCacheDir(context: Context): String = getCacheDir(context, "/image").absolutePath

    /** Bytes of a file, or of everything below a folder. */
    @JvmStatic
    fun getSize(file: File?): Long = when {
        file == null || !file.exists() -> 0L
        file.isFile -> file.length()
        else -> file.listFiles()?.sumOf { getSize(it) } ?: 0L
    }

    @JvmStatic fun getDirSize(file: File?): Long = getSize(file)
    @JvmStatic fun getFolderSize(file: File?): Long = getSize(file)

    /**
     * "1.5KB": bytes over 1024 are divided up to unit maxUnit (0 B, 1 KB, 2 MB, 3 GB, 4 TB),
     * shown with the given decimals; plain bytes have none.
     */
    @JvmStatic
    @JvmOverloads
    fun formatSize(bytes: Long, decimals: Int = 2, maxUnit: Int = 4): String {
        var value = bytes.toDouble()
        var unit = 0
        while (value >= 1024 && unit < maxUnit) {
            value /= 1024
            unit++
        }
        val name = arrayOf("B", "KB", "MB", "GB", "TB")[unit]
        return if (unit == 0) "$bytes$name" else String.format(Locale.US, "%.${decimals}f%s", value, name)
    }

    @JvmStatic fun formatFileSize(bytes: Long): String = formatSize(bytes)

    @JvmStatic fun getFormatSize(file: File?, maxUnit: Int): String = formatSize(getSize(file), 2, maxUnit)

    /** Deletes a file, or a folder with all below it; with deleteRoot false a folder itself stays. */
    @JvmStatic
    @JvmOverloads
    fun deleteFile(file: File?, deleteRoot: Boolean = true): Boolean {
        if (file == null || !file.exists()) return false
        var ok = true
        if (file.isDirectory) file.listFiles()?.forEach { ok = deleteFile(it, true) && ok }
        if (deleteRoot) ok = file.delete() && ok
        return ok
    }

    @JvmStatic @JvmOverloads fun delete(file: File?, deleteRoot: Boolean = true) = deleteFile(file, deleteRoot)
    @JvmStatic @JvmOverloads fun deleteDir(file: File?, deleteRoot: Boolean = true) = deleteFile(file, deleteRoot)
    @JvmStatic fun deleteFolder(file: File?) = deleteFile(file, true)
    @JvmStatic fun clearDir(file: File?) = deleteFile(file, false)

    @JvmStatic
    fun readFileText(path: String): String = File(path).readText()

    /** Lower-case hex MD5 of the file's bytes; null when it can't be read. */
    @JvmStatic
    fun getFileMd5(file: File): String? = try {
        val md = MessageDigest.getInstance("MD5")
        FileInputStream(file).use { input ->
            val buf = ByteArray(8192)
            while (true) {
                val n = input.read(buf)
                if (n < 0) break
                md.update(buf, 0, n)
            }
        }
        md.digest().joinToString("") { "%02x".format(it) }
    } catch (e: Exception) {
        null
    }

    @JvmStatic fun getFileMd5(path: String): String? = getFileMd5(File(path))

    /** The text after the last dot of a name ("" without one). */
    @JvmStatic
    fun getExtension(name: String?): String = name?.substringAfterLast('.', "") ?: ""

    @JvmStatic fun getFileType(path: String?): String = getExtension(path)

    /** Display name of a content or file Uri without its extension (OssFileService adds getExtension's). */
    @JvmStatic
    fun getFileName(context: Context, uri: Uri): String? {
        if (uri.scheme == "file") return uri.lastPathSegment?.substringBeforeLast('.')
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) return it.getString(0)?.substringBeforeLast('.')
        }
        return uri.lastPathSegment?.substringBeforeLast('.')
    }
}
