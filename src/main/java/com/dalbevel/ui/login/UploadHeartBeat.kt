/*
 * Wraps the login stat report in requestStatus, then starts the listening-record upload.
 */
package com.dalbevel.ui.login

import com.dalbevel.model.StEventMap
import com.dalbevel.ui.player.statistics.ListenUploadUtils

/**
 * 上报登录信息，然后上传全部听课记录
 */
suspend fun uploadHeartBeat(loginType: Int, model: LoginViewModel) {
    val stEventMap = StEventMap().loginInfo(loginType)
    model.requestStatus { uploadHeartBeatRequest(stEventMap) }
    // The report's returned status is discarded, so this upload does not depend on it.
    ListenUploadUtils.uploadAllListenRecord()
}
