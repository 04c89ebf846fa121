/*
 * Keeps a list of weighted video hosts and picks one at random in proportion to weight. pickHost
 * first loads the list from InterProcessKv ("video_host", JSON) and falls back to three built-in
 * hosts. setHosts sorts by descending weight, persists the list and clears the cached choice, so
 * the next pickHost draws again. getHostUrls lists the chosen URL first. A single shared instance
 * is created lazily.
 */
package com.dalbevel.utils

import android.text.TextUtils
import com.google.gson.Gson
import com.zenvaro.utils.RandomUtils
import com.dalbevel.model.video.VideoHost

class VideoHostUtils private constructor() {
    private var hosts: List<VideoHost>? = null
    private var selectedHost: VideoHost? = null
    /**
     * Once a host is chosen, the same one is returned until setHosts clears it.
     */
    fun pickHost(): VideoHost? {
        if (selectedHost != null)
            return selectedHost
        if (hosts == null) {
            val savedHosts = InterProcessKv.getString("video_host", null)
            if (!TextUtils.isEmpty(savedHosts)) {
                // Passing the loaded list through setHosts re-sorts it and writes it back to
                // storage.
                setHosts(Gson().fromJson(savedHosts, VideoHostListType().type))
            }
        }
        if (hosts == null) {
            setHosts(
                mutableListOf(
                    VideoHost("http://txhttp.videohost.example/ftp/", 100),
                    VideoHost("http://ftp.videohost.example/ftp/", 0),
                    VideoHost("http://courseware.videohost.example/ftp/", 0)
                )
            )
        }
        // 按权重随机选取一个地址
        var totalWeight = 0
        hosts?.let {
            for (host in it) {
                totalWeight += host.weight
            }
        }
        // The loop takes the first host whose running weight total reaches randValue, walking in
        // descending-weight order. With the defaults 100, 0, 0 the total is 100, so the first host
        // is picked for any randValue from 0 to 100.
        val randValue = RandomUtils.randomInt(0, totalWeight)
        var startWeight = 0
        hosts?.let {
            for (host in it) {
                startWeight += host.weight
                if (startWeight >= randValue) {
                    selectedHost = host
                    break
                }
            }
        }
        return selectedHost
    }

    fun getHostUrls(): Array<String?> {
        pickHost()
        var i = 0
        // The result holds the selected URL first, then the other hosts in sorted order.
        val hostUrls = arrayOfNulls<String>(hosts?.size ?: 1)
        if (selectedHost != null) {
            hostUrls[i++] = selectedHost?.url
        }
        hosts?.let {
            for (host in it) {
                if (host != selectedHost) {
                    hostUrls[i++] = host.url
                }
            }
        }
        return hostUrls
    }

    fun getHosts(): List<VideoHost>? {
        return hosts
    }

    fun setHosts(hosts: MutableList<VideoHost>?) {
        this.hosts = hosts
        if (hosts != null)
            // The caller's list is sorted in place.
            hosts.sortWith(WeightComparator())
        InterProcessKv.putString("video_host", Gson().toJson(hosts))
        selectedHost = null
    }

    companion object {
        val instance: VideoHostUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            VideoHostUtils()
        }
        fun get() = instance
        fun getLazyInstance() = instance
    }
}
