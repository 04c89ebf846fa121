/*
 * Keeps a list of URL strings in memory, backed by DefaultKv as JSON under "sp_url_limits_info".
 * The getter loads the stored copy on the first call and returns null when nothing is stored. The
 * setter replaces both the memory and the stored copy.
 */
package com.dalbevel.utils

import android.text.TextUtils
import com.google.gson.Gson

class WebUrlLimitsUtil private constructor() {

    /**
     * Volatile so a list set on one thread is seen by readers on other threads.
     */
    @Volatile
    private var urlLimits: List<String?>? = null

    companion object {
        val INSTANCE: WebUrlLimitsUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            WebUrlLimitsUtil()
        }
        val instance get() = INSTANCE
    }

    fun getUrlLimits(): List<String?>? {
        if (urlLimits != null) {
            return urlLimits
        }

        val savedWebUrlInfo = DefaultKv.getString("sp_url_limits_info")
        if (!TextUtils.isEmpty(savedWebUrlInfo)) {
            urlLimits = Gson().fromJson(savedWebUrlInfo, UrlLimitListType().type)
            return urlLimits
        }
        return null
    }


    fun setUrlLimits(webUrlLimits: List<String?>?) {
        urlLimits = webUrlLimits
        DefaultKv
            .putString("sp_url_limits_info", Gson().toJson(webUrlLimits))
    }

}
