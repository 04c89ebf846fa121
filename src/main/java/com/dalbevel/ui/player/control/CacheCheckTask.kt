package com.dalbevel.ui.player.control

import com.zenvaro.utils.FileUtils
import com.zenvaro.utils.LogUtils
import com.dalbevel.download.model.StorageInfo
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun cacheCheckTask(
    cacheFile: File, videoControl: VideoControl,
    storages: ArrayList<StorageInfo>, callback: () -> Unit
) {
    // The file is deleted on the caller's dispatcher. The callback runs on the main thread and is
    // skipped once the player is released.
    FileUtils.delete(cacheFile, false)
    withContext(Dispatchers.Main) {
        if (!videoControl.isReleased) {
            // The log reads storages[0], so storages must not be empty.
            LogUtils.debug("cacheCheck -> availableSize ${storages[0].availableSize}   cacheSize${FileUtils.getSize(cacheFile)}   ")
            callback()
        }
    }
}
