/*
 * Copies a response body into a file in 8 KB chunks and reports the whole-number percentage after
 * each chunk. An IOException while opening, reading or writing stops the copy, and the result is
 * then false.
 */
package com.zenvaro.http.download

import okhttp3.ResponseBody
import java.io.File
import java.io.IOException

object FileDownloader {
    /** Writes the body to dir/name, telling callback the percentage; false when writing fails. */
    @JvmStatic
    fun save(body: ResponseBody, dir: File, name: String, callback: DownloadCallback?): Boolean = try {
        dir.mkdirs()
        val total = body.contentLength()
        body.byteStream().use { input ->
            File(dir, name).outputStream().use { output ->
                val buf = ByteArray(8192)
                var done = 0L
                while (true) {
                    val n = input.read(buf)
                    if (n < 0) break
                    output.write(buf, 0, n)
                    done += n
                    // Skipped when the length is unknown (-1) or 0, which also avoids dividing by
                    // zero. For example, 4096 of 10000 bytes reports 40.
                    if (total > 0) callback?.onDownloading((done * 100 / total).toInt())
                }
            }
        }
        true
    } catch (e: IOException) {
        false
    }
}
