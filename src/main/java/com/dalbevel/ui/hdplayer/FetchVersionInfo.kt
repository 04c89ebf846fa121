/*
 * Gathers the user id, package name, app code and version code and asks the server for the latest
 * version info.
 */
package com.dalbevel.ui.hdplayer

import com.zenvaro.http.HttpClient
import com.zenvaro.utils.DeviceUtils
import com.dalbevel.MainApplication
import com.dalbevel.api.JdApiService
import com.dalbevel.model.VersionInfo
import com.dalbevel.utils.UserUtils
import com.dalbevel.utils.Utils

suspend fun fetchVersionInfo(): VersionInfo {
    val api: JdApiService = HttpClient.create(JdApiService::class.java)
    // With no cached user the id is sent as null.
    val userId = UserUtils.lazyInstance.getUser()?.userID
    val packageName = Utils.getPackageName()
    val appCode = DeviceUtils.getAppCode(MainApplication.application)
    val versionCode = DeviceUtils.getVersionCode()
    return api.getLatestVersion(userId, packageName, appCode, versionCode)
}
