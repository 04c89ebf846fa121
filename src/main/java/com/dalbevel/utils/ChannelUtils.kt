/*
 * Works out which channel name the app was installed from and compares it with a fixed list and
 * with values kept in DefaultKv. readChannelName is the single source. It prefers the stored
 * "firstInstallChannel" entry, then the manifest meta-data, then "jd100_4". getChannel reads it
 * once and caches it for the life of the process. saveFirstInstallChannel keeps the first manifest
 * value it sees, so later calls to getChannel use that value. The user-chosen "channelName" entry
 * is separate from the detected channel and is read by the prefix and "listed but unsaved" checks.
 */
package com.dalbevel.utils

import android.content.pm.PackageManager
import com.dalbevel.MainApplication
import com.dalbevel.model.ChannelBean

object ChannelUtils {
    private var cachedChannel: String? = null

    @JvmStatic
    fun getChannelList(): List<ChannelBean> {
        val list = mutableListOf<ChannelBean>()
        list.add(ChannelBean("huawei_10", "hwblue_44", "hwred_45"))
        list.add(ChannelBean("xiaomi_7", "miblue_46", "mired_47"))
        list.add(ChannelBean("vipoppo_25", "oppoblue_48", "oppored_49"))
        list.add(ChannelBean("vipvivo_26", "vivoblue_50", "vivored_51"))
        list.add(ChannelBean("yingyongbao_6", "yybblue_52", "yybred_53"))
        list.add(ChannelBean("baidu_5", "bdblue_54", "bdred_55"))
        list.add(ChannelBean("viplianxiang_31", "lxblue_56", "lxred_57"))
        list.add(ChannelBean("y360_8", "360blue_58", "360red_59"))
        list.add(ChannelBean("meizu_9", "mzblue_60", "mzred_61"))
        list.add(ChannelBean("vipchuizi_28", "czblue_62", "czred_63"))
        list.add(ChannelBean("vipsougou_33", "sgblue_64", "sgred_65"))
        return list
    }

    @JvmStatic
    fun getStoredChannelName(): String? = DefaultKv.getString("channelName")

    @JvmStatic
    fun getChannelPrefix(): String? {
        val name = getStoredChannelName()
        // Takes the text before the first underscore, so "huawei_10" gives "huawei"; a name with
        // no underscore is kept whole.
        return name?.substringBefore("_")
    }

    @JvmStatic
    fun getChannel(): String {
        // The result is cached and never cleared, so a value stored in "firstInstallChannel" after
        // the first call is not seen until the process restarts. The !! below cannot fail, because
        // readChannelName never returns null.
        if (cachedChannel == null) {
            cachedChannel = readChannelName(true)
        }
        return cachedChannel!!
    }

    @JvmStatic
    fun saveFirstInstallChannel() {
        // Writes only when nothing, or an empty string, is stored. The first value saved therefore
        // survives later installs that carry a different manifest channel.
        val storedFirst = DefaultKv.getString("firstInstallChannel")
        if (storedFirst.isNullOrEmpty()) {
            DefaultKv.putString("firstInstallChannel", readChannelName(false))
        }
    }

    @JvmStatic
    fun isChannelListedButUnsaved(): Boolean {
        // True only when the detected channel matches an entry in the list and no "channelName"
        // value has been stored yet, or the stored value is empty.
        val inList = getChannelList().any { it.channelName == getChannel() }
        return inList && getStoredChannelName().isNullOrEmpty()
    }

    // Uses the stored first-install channel when asked to, else the manifest meta-data, falling back to "jd100_4"
    private fun readChannelName(ignoreCache: Boolean): String {
        // Starts empty so that a missing stored value, an empty manifest value or a caught
        // NameNotFoundException all reach the final fallback.
        var channelName = ""
        try {
            if (ignoreCache) {
                channelName = DefaultKv.getString("firstInstallChannel", "") ?: ""
            }
            if (channelName.isEmpty()) {
                val appInfo = MainApplication.getApplication().packageManager
                    .getApplicationInfo(MainApplication.getApplication().packageName, PackageManager.GET_META_DATA)
                channelName = appInfo.metaData.getString("UMENG_CHANNEL") ?: "jd100_4"
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // Covers the case where the manifest holds an empty string: "" becomes "jd100_4".
        return channelName.takeIf { it.isNotEmpty() } ?: "jd100_4"
    }
}
