/*
 * Reads device identifiers by calling android.os.SystemProperties.get through reflection, or
 * through the CSDKManager device API. DeviceUtils chooses which reader to use based on the model.
 * Every public reader returns an empty string rather than null.
 */
package com.dalbevel.utils

import android.app.csdk.CSDKManager
import android.content.Context

object SystemPropertyReader {
    // Reads a hidden system property through reflection
    private fun getSystemProperty(key: String, defaultValue: String): String? {
        var value: String? = defaultValue
        try {
            val c = Class.forName("android.os.SystemProperties")
            val get = c.getMethod("get", String::class.java, String::class.java)
            // get is a static method, so the receiver passed to invoke is ignored.
            value = get.invoke(c, key, defaultValue) as String?
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return value
    }

    fun getHrSerial(): String {
        return getSystemProperty("persist.sys.hrSerial", "") ?: ""
    }

    fun getCsdkDeviceInfo(context: Context): String {
        val csdkInfo = CSDKManager(context)
        // A null from the device API is returned as an empty string.
        return csdkInfo.getDeviceInfo(2) ?: ""
    }

    fun getSerialNumber(): String {
        return getSystemProperty("ro.serialno", "") ?: ""
    }
}
