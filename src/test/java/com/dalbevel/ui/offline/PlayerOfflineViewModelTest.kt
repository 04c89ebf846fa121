/*
 * storeLesson registers the download content provider and stores one downloaded two-section lesson
 * for an account. Only its first section carries a video entry, with a key encrypted through
 * AESCrypt. It returns the matching PlayLesson, which PlayerOfflineActivityTest also uses. The
 * test hands that lesson to PlayerOfflineViewModel, loads its sections, and checks their ids, the
 * decrypted key, section types, play offset and next index.
 */
package com.dalbevel.ui.offline

import com.dalbevel.download.db.DownloadDao
import com.dalbevel.download.db.DownloadProvider
import com.dalbevel.download.model.DownloadLesson
import com.dalbevel.model.video.PlayLesson
import com.dalbevel.ui.player.PlayerViewModelTest.Companion.await
import com.dalbevel.utils.InterProcessKv
import com.zenvaro.utils.AESCrypt
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PlayerOfflineViewModelTest {

    companion object {
        /** Stores lesson L-501-1 as downloaded for xiaoming (first section keyed) and returns it. */
        fun storeLesson(): PlayLesson {
            // Registers the provider under this authority, so requests to it resolve inside
            // Robolectric.
            Robolectric.setupContentProvider(DownloadProvider::class.java, "com.zenvaro.download.provider")
            val app = RuntimeEnvironment.getApplication()
            InterProcessKv.putString("username", "xiaoming")
            // The key is stored encrypted. The test expects loadSectionInfo to hand back the
            // original plain text as playKey.
            val key = AESCrypt.cryptString(app, "6aa4fde21f8d4d62", AESCrypt.ENCRYPT)
            val sections = """[{"sectionId":"S-501-1-1","sectionName":"正数的意义","playTime":300,"topicType":0,
                "video":{"videoKey":"$key"}},{"sectionId":"S-501-1-2","sectionName":"负数的意义","playTime":300,"topicType":0}]"""
            // The play id L-501-1 and username must match those in the returned PlayLesson and in
            // InterProcessKv for the lesson to be found again.
            DownloadDao.getInstance(app).insertDownloadLesson(DownloadLesson("1-SC-MATH7", "初一数学同步精讲", "1-11-1-L-501-1",
                "SC-MATH7", "SC-MATH7", 11, 1, "基础", "L-501-1", 1, 1, 501, 2, "1.1 正数和负数", sectionInfo = sections,
                downloadState = 4, username = "xiaoming"))
            return PlayLesson("SC-MATH7", "SC-MATH7", 11, "L-501-1", "1-11-1-L-501-1", 1, 1, 1, "1.1 正数和负数")
        }
    }

    @Test
    fun aDownloadedLessonPlaysItsSectionsWithTheStoredKey() {
        val model = PlayerOfflineViewModel()
        model.playLessons = arrayListOf(storeLesson())
        model.loadSectionInfo()
        val loaded = await { model.sectionInfoLiveData.value }.value!!

        assertEquals(listOf("S-501-1-1", "S-501-1-2"), loaded.map { it.sectionId })
        assertEquals("6aa4fde21f8d4d62", loaded[0].video?.playKey)
        // Both sections have topicType 0. The value differs only between the section with a video
        // entry and the one without.
        assertEquals(listOf(1, 0), loaded.map { it.sectionType })
        // 600 equals the two stored playTime values added together, 300 + 300.
        assertEquals(600, model.playOffset)
        assertEquals(-1, loaded[0].nextSectionIndex)
    }
}
