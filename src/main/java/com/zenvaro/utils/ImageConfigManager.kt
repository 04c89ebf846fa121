package com.zenvaro.utils

import android.content.Context
import android.os.Build
import android.util.Log
import java.io.File

/**
 * Crash records: getInstance(context) installs an uncaught-exception handler that writes each
 * crash as a .trace file into getCrashDir() before the previous handler runs; the build*Log
 * methods give the text that is uploaded (device, user, extras, stack).
 */
class ImageConfigManager private constructor() {
    /** "" until getInstance(context) has run: then nothing is recorded and nothing is found. */
    private var crashDir = ""
    private var debug = false
    private var userName: String? = null

    private fun attach(context: Context) {
        if (crashDir.isNotEmpty()) return
        crashDir = File(context.filesDir, "crash").absolutePath
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            try {
                File(crashDir).mkdirs()
                File(crashDir, "${System.currentTimeMillis()}.trace")
                    .writeText(buildThrowableLog(e, mapOf("crashType" to "JavaCrash")))
            } catch (ignored: Exception) {
            }
            previous?.uncaughtException(thread, e)
        }
    }

    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    fun setUserName(userName: String?) {
        this.userName = userName
    }

    fun getCrashDir(): String = crashDir

    fun buildCustomLog(extras: Map<String, Any?>): String {
        val sb = StringBuilder()
        sb.append("time:").append(TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")).append('\n')
        sb.append("user:").append(userName).append('\n')
        sb.append("device:").append(Build.BRAND).append(' ').append(Build.MODEL)
            .append(" sdk ").append(Build.VERSION.SDK_INT).append('\n')
        extras.forEach { (k, v) -> sb.append(k).append(':').append(v).append('\n') }
        return sb.toString()
    }

    fun buildThrowableLog(throwable: Throwable, extras: Map<String, Any?>): String =
        buildCustomLog(extras) + Log.getStackTraceString(throwable)

    companion object {
        private val instance = ImageConfigManager()

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): ImageConfigManager = instance.apply { attach(context.applicationContext) }

        @JvmStatic
        fun getInstance(): ImageConfigManager = instance
    }
}
