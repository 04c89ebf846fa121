package com.zenvaro.player

import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Point
import android.view.WindowManager
import java.io.File
import java.util.Locale

/**
 * The player's helpers for sizes and places: byte and speed texts, the screen size, the debug
 * log switch, and the cache/temp directories it plays from.
 */
object ByteFormatter {

    private val UNITS = arrayOf("B", "KB", "MB", "GB", "TB")

    /**
     * [bytes] in the largest unit of [base] (1000 or 1024) that keeps the number at least 1, with
     * one decimal above bytes: 1536 with base 1000 is "1.5KB".
     */
    @JvmStatic
    fun format(bytes: Long, base: Long): String {
        if (bytes < base) {
            return "${bytes}B"
        }
        var value = bytes.toDouble()
        var unit = 0
        while (value >= base && unit < UNITS.size - 1) {
            value /= base
            unit++
        }
        return String.format(Locale.US, "%.1f%s", value, UNITS[unit])
    }

    /**
     * A bytes-per-second speed: [format] followed by "/s".
     */
    @JvmStatic
    fun formatSpeed(bytesPerSecond: Long, base: Long): String = format(bytesPerSecond, base) + "/s"

    /**
     * The display's full size in pixels.
     */
    @JvmStatic
    fun getScreenSize(context: Context): Point {
        val point = Point()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        if (wm != null) {
            @Suppress("DEPRECATION")
            wm.defaultDisplay.getRealSize(point)
        } else {
            val dm = context.resources.displayMetrics
            point.set(dm.widthPixels, dm.heightPixels)
        }
        return point
    }

    /**
     * Player logs are on in debuggable builds.
     */
    @JvmStatic
    fun isLogEnabled(context: Context): Boolean =
        context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    /**
     * Makes sure each directory exists.
     */
    @JvmStatic
    fun prepareDirs(vararg dirs: String?) {
        for (dir in dirs) {
            if (!dir.isNullOrEmpty()) {
                File(dir).mkdirs()
            }
        }
    }

    /**
     * True when a file can be written to and deleted from [dir] and its volume still has at least
     * [minBytes] free.
     */
    @JvmStatic
    fun freeSpace(dir: String?, minBytes: Long): Boolean {
        if (dir.isNullOrEmpty()) {
            return false
        }
        val folder = File(dir)
        if (!folder.exists() && !folder.mkdirs()) {
            return false
        }
        val probe = File(folder, ".write_probe")
        val writable = try {
            probe.writeBytes(ByteArray(1))
            probe.delete()
        } catch (e: Exception) {
            false
        }
        return writable && folder.usableSpace >= minBytes
    }
}
