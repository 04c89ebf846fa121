/*
 * Key/value store backed by an MMKV file opened in multi-process mode, so several processes of the
 * app can read and write the same String and Boolean entries.
 */
package com.dalbevel.utils

import com.tencent.mmkv.MMKV

object InterProcessKv {
    @JvmField val instance = this


    /**
     * The "InterProcessKV" id names the MMKV file. Every process must use the same id and mode to
     * share its data.
     */
    private val mmkv: MMKV = MMKV.mmkvWithID("InterProcessKV", MMKV.MULTI_PROCESS_MODE) as MMKV


    fun putString(key: String, value: String?) {
        mmkv.encode(key, value)
    }

    fun getString(key: String, default: String?): String? {
        return mmkv.decodeString(key, default)
    }

    fun putBoolean(key: String, value: Boolean) {
        mmkv.encode(key, value)
    }

    fun getBoolean(key: String, default: Boolean): Boolean {
        return mmkv.decodeBool(key, default)
    }


}
