package com.zenvaro.utils

import android.app.Application
import android.content.pm.ApplicationInfo
import android.util.Log

/** android.util.Log behind one switch: messages go out only while debug is on (a debuggable build). */
object LogUtils {
    private const val TAG = "dalbevel"

    @JvmStatic
    var debug = false

    @JvmStatic
    fun init(app: Application) {
        debug = app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }

    @JvmStatic fun isDebug() = debug
    @JvmStatic fun isLoggable() = debug
    @JvmStatic fun isLogEnabled() = debug
    @JvmStatic fun isDebugEnabled() = debug

    private fun out(priority: Int, tag: String?, msg: Any?) {
        if (debug) Log.println(priority, tag ?: TAG, msg.toString())
    }

    @JvmStatic fun d(msg: Any?) = out(Log.DEBUG, TAG, msg)
    @JvmStatic fun d(tag: String?, msg: Any?) = out(Log.DEBUG, tag, msg)
    @JvmStatic fun debug(msg: Any?) = out(Log.DEBUG, TAG, msg)
    @JvmStatic fun debug(tag: String?, msg: Any?) = out(Log.DEBUG, tag, msg)
    @JvmStatic fun log(msg: Any?) = out(Log.DEBUG, TAG, msg)
    @JvmStatic fun log(tag: String?, msg: Any?) = out(Log.DEBUG, tag, msg)
    @JvmStatic fun logWithTag(tag: String?, msg: Any?) = out(Log.DEBUG, tag, msg)
    @JvmStatic fun print(msg: Any?) = out(Log.DEBUG, TAG, msg)
    @JvmStatic fun i(msg: Any?) = out(Log.INFO, TAG, msg)
    @JvmStatic fun i(tag: String?, msg: Any?) = out(Log.INFO, tag, msg)
    @JvmStatic fun info(msg: Any?) = out(Log.INFO, TAG, msg)
    @JvmStatic fun info(tag: String?, msg: Any?) = out(Log.INFO, tag, msg)
    @JvmStatic fun e(msg: Any?) = out(Log.ERROR, TAG, msg)
    @JvmStatic fun e(tag: String?, msg: Any?) = out(Log.ERROR, tag, msg)
    @JvmStatic fun error(msg: Any?) = out(Log.ERROR, TAG, msg)
    @JvmStatic fun error(tag: String?, msg: Any?) = out(Log.ERROR, tag, msg)

    @JvmStatic
    fun printThrowable(tag: String?, t: Throwable?) = out(Log.ERROR, tag, Log.getStackTraceString(t))
}
