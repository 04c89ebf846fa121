/*
 * Fetches the latest version info for this app and device, possibly null.
 */
package com.dalbevel.ui.player

import com.zenvaro.http.HttpClient as ServiceCreator
import com.zenvaro.utils.DeviceUtils
import com.dalbevel.MainApplication
import com.dalbevel.api.JdApiService as ApiService
import com.dalbevel.model.VersionInfo
import com.dalbevel.utils.UserUtils
import com.dalbevel.utils.Utils

suspend fun PlayerViewModel.versionInfoRequest(): VersionInfo? {
    return with(ServiceCreator.create(ApiService::class.java)) {
        // The user id is null when no user is signed in; the other arguments identify the
        // installed app and the SDK level.
        getLatestVersion(UserUtils.instance.user?.userID, Utils.getPackageName(), DeviceUtils.getVersionCode(MainApplication.application), DeviceUtils.getSdkInt())
    }

}
