/*
 * Checks how StorageUtils picks the download volume: the path saved under videoDownloadPath wins
 * when a listed volume has it, and otherwise the internal one is used. It also checks that
 * getVideoDownloadDir returns a path that exists as a directory.
 */
package com.dalbevel.download.storage

import android.app.Application
import com.dalbevel.MainApplication
import com.dalbevel.download.model.StorageInfo
import com.dalbevel.utils.InterProcessKv
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StorageChoiceTest {

    @Test
    fun theChosenStorageIsUsedByLaterDownloadsAndAnUnknownOneFallsBackToInternal() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
        val volumes = arrayListOf(StorageInfo("/internal", true, 10, 5, false), StorageInfo("/sd", true, 10, 8, true))
        // With no saved path, the internal volume is chosen.
        assertEquals("/internal", StorageUtils.choosePreferredVolume(volumes).path)

        InterProcessKv.putString("videoDownloadPath", "/sd")
        assertEquals("/sd", StorageUtils.choosePreferredVolume(volumes).path)

        // A saved path that matches no listed volume falls back to /internal.
        InterProcessKv.putString("videoDownloadPath", "/removed")
        assertEquals("/internal", StorageUtils.choosePreferredVolume(volumes).path)
    }

    @Test
    fun theVideoDownloadDirIsMadeWithItsParentFolder() {
        val app = RuntimeEnvironment.getApplication()
        // MainApplication.application and MMKV are both set before getVideoDownloadDir is called.
        MainApplication.application = app
        MMKV.initialize(app)
        assertTrue(File(StorageUtils.getVideoDownloadDir()).isDirectory)
    }
}
