/*
 * Thin typed wrapper around the default MMKV instance, giving key/value reads and writes for Int,
 * Long, String and Boolean. Reads take the value to return when the key is absent.
 */
package com.dalbevel.utils

import com.tencent.mmkv.MMKV

@Suppress("MemberVisibilityCanPrivate")
object DefaultKv {
    @JvmField val instance = this

    /**
     * Opened once when the object is first used, so MMKV must already be initialised by that
     * point.
     */
    private val mmkv = MMKV.defaultMMKV() as MMKV


    fun getInt(key: String, default: Int): Int {
        return mmkv.decodeInt(key, default)
    }

    fun getLong(key: String, default: Long): Long {
        return mmkv.decodeLong(key, default)
    }

    fun putInt(key: String, value: Int) {
        mmkv.encode(key, value)
    }

    fun putString(key: String, value: String?) {
        mmkv.encode(key, value)
    }

    /**
     * The default falls back to null, so callers such as ChannelUtils get null for a missing key
     * unless they pass a default.
     */
    fun getString(key: String, default: String? = null): String? {
        return mmkv.decodeString(key, default)
    }

    fun putBoolean(key: String, value: Boolean) {
        mmkv.encode(key, value)
    }

    fun getBoolean(key: String, default: Boolean): Boolean {
        return mmkv.decodeBool(key, default)
    }

    fun putLong(key: String, value: Long) {
        mmkv.encode(key, value)
    }
}
