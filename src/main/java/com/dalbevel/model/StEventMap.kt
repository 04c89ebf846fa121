/*
 * Builds a map of event fields seeded with fixed type, client and version entries. Each event
 * method first stamps user and time through userInfo, then adds or overwrites its own keys. It
 * returns the same instance, so further put calls can chain before map is read. Keys are never
 * removed, so reusing one instance keeps earlier events' fields.
 */
package com.dalbevel.model

import android.os.Build
import com.zenvaro.utils.DeviceUtils
import com.zenvaro.utils.ScreenUtils
import com.zenvaro.utils.TimeUtils
import com.dalbevel.MainApplication
import com.dalbevel.utils.DeviceUtils as ListenDeviceUtils
import com.dalbevel.utils.UserUtils

class StEventMap {
    var map: MutableMap<String, Any> = HashMap<String, Any>().apply {
        put("type", "jdkt")
        put("client", "5")
        put("st_version", "2")
    }


    private fun userInfo() = apply {
        map["username"] = UserUtils.getInstance().user?.username.orEmpty()
        map["user_id"] = UserUtils.getInstance().user?.userID ?: 0
        // Whole seconds by integer division, e.g. 1700000000999 ms becomes 1700000000.
        map["time"] = TimeUtils.getCurrentTimeMillis() / 1000
    }

    fun giftEvent(stype: String) = userInfo().apply {
        // Replaces the seeded type value with the caller's.
        map["type"] = stype
        map["stype"] = "zjs"
    }

    fun loginInfo(loginType: Int) = userInfo().apply {
        map["device_id"] = DeviceUtils.getDeviceId(MainApplication.getApplication()) ?: "unknown"
        map["phone_brand"] = Build.BRAND ?: "unknown"
        map["phone_model"] = Build.MODEL ?: "unknown"
        map["os_type"] = Build.VERSION.RELEASE ?: "unknown"
        map["app_version"] = DeviceUtils.getAppVersion(MainApplication.getApplication())
        // Width and height joined by an asterisk, e.g. 1080*2340.
        map["phone_screen"] = ScreenUtils.getScreenWidth(MainApplication.getApplication()).toString() +
                "*" + ScreenUtils.getScreenHeight(MainApplication.getApplication())
        map["stype"] = "login"   //固定login
        map["app_type"] = "1"   //固定1
        map["login_type"] = loginType
        map["cpu_abi"] = DeviceUtils.getCpuAbi()
        map["sdk_int"] = DeviceUtils.getSdkInt()
        map["listen_device"] = ListenDeviceUtils.getDeviceType()
    }

    fun loginOut() = userInfo().apply {
        map["stype"] = "client_exit"
        map["app_type"] = "1"
    }

    fun put(key: String, value: Any) = apply {
        map[key] = value
    }
}
