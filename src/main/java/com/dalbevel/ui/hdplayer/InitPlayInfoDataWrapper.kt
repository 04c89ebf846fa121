package com.dalbevel.ui.hdplayer

import com.zenvaro.http.ResultWrapper

/**
 * Wraps fetchPlayInfo through requestStatus, returning its outcome as a ResultWrapper.
 */
suspend fun HdPlayerViewModel.initPlayInfoDataWrapper(): ResultWrapper<Unit> {
    return requestStatus {
        fetchPlayInfo(this@initPlayInfoDataWrapper)
    }
}
