/*
 * Builds the playable section list for a set of downloaded lessons from each lesson's section JSON
 * stored in the download database. loadSectionInfo runs the build on the IO dispatcher inside
 * requestStatus and posts the wrapped result to sectionInfoLiveData. playLessons must be assigned
 * before loadSectionInfo is called. section is assigned elsewhere, and hasSection reports whether
 * that has happened. Each build also recomputes playOffset and links every section to its nearest
 * playable neighbours.
 */
package com.dalbevel.ui.offline

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenvaro.http.ResultWrapper
import com.zenvaro.http.exception.ApiException
import com.zenvaro.utils.AESCrypt
import com.dalbevel.MainApplication
import com.dalbevel.base.BaseViewModel
import com.dalbevel.download.db.DownloadDao
import com.dalbevel.model.video.PlayLesson
import com.dalbevel.model.video.Section
import com.dalbevel.model.video.SectionInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlayerOfflineViewModel : BaseViewModel() {
    lateinit var playLessons: ArrayList<PlayLesson>
    lateinit var section: Section

    /**
     * Holds the sum of every section's playTime, counting null as 0. It is reset and summed again
     * on each build.
     */
    var playOffset = 0

    val sectionInfoLiveData = MutableLiveData<ResultWrapper<ArrayList<Section>>>()

    /**
     * Returns the launched Job. If playLessons is not yet initialised, the lateinit access throws.
     */
    fun loadSectionInfo() = viewModelScope.launch {
        val sectionWrapper = withContext(Dispatchers.IO) {
            requestStatus {
                buildSectionList(playLessons)
            }
        }
        sectionInfoLiveData.postValue(sectionWrapper)
    }

    fun hasSection() = ::section.isInitialized

    private fun buildSectionList(playLessons: ArrayList<PlayLesson>): ArrayList<Section> {
        val sectionList = ArrayList<Section>()
        for (playLesson in playLessons) {
            // A lesson that is missing or has no stored sectionInfo adds no sections. The found
            // lesson's sectionInfo overwrites the one on playLesson, even when it is null.
            val lesson = DownloadDao.getInstance(MainApplication.getInstance())
                .getDownloadLessonByLessonId(playLesson.combineLessonId, true)
            playLesson.sectionInfo = lesson?.sectionInfo
            val sectionInfo = playLesson.sectionInfo ?: continue
            val sectionInfos: List<SectionInfo> =
                Gson().fromJson(sectionInfo, SectionListToken().type)
            val sections = toSections(playLesson, sectionInfos)
            sectionList.addAll(sections)
        }

        // Linking runs over the combined list, so a section's neighbours can belong to a different
        // lesson.
        linkSectionIndexes(sectionList)
        return sectionList
    }

    /**
     * A sectionType of 0 counts as not playable. With types [1,0,0,1], index 0 gets next 3, index
     * 1 gets pre 0 and next 3, and index 3 gets pre 0. A backward scan past index 0 gives -1. The
     * first section's preSectionIndex and the last section's nextSectionIndex are left as Section
     * initialised them.
     */
    private fun linkSectionIndexes(sectionList: ArrayList<Section>) = sectionList.apply {
        val count = sectionList.size
        playOffset = 0
        var hasVideo = false
        sectionList.forEachIndexed { index, section ->
            playOffset += section.playTime ?: 0
            if (section.sectionType != 0) {
                hasVideo = true
            }
            // link to the nearest playable sections before and after, -1 if there is none
            if (index != 0) {
                var preIndex = index - 1
                while (preIndex >= 0 && getOrNull(preIndex)?.sectionType == 0) {
                    preIndex--
                }
                section.preSectionIndex = preIndex
            }
            if (index != count - 1) {
                var nextIndex = index + 1
                while (nextIndex < count && getOrNull(nextIndex)?.sectionType == 0) {
                    nextIndex++
                }
                section.nextSectionIndex = if (nextIndex < count) nextIndex else -1
            }
        }
        // Throws when every section has type 0, which includes an empty list.
        if (!hasVideo) {
            throw ApiException(0, "该资源无可播放视频")
        }
    }

    private fun toSections(
        playLesson: PlayLesson,
        sectionInfos: List<SectionInfo>
    ): List<Section> {
        val sections = ArrayList<Section>()
        sectionInfos.forEach { sectionInfo ->
            val playKey = sectionInfo.video?.let {
                // The play key comes from videoKey through AESCrypt with mode 1. It stays null
                // when the section has no video.
                AESCrypt.cryptString(MainApplication.getInstance(), it.videoKey, 1)
            }
            sectionInfo.video?.playKey = playKey
            val section = Section(
                sectionId = sectionInfo.sectionId,
                sectionName = sectionInfo.sectionName,
                indent = sectionInfo.indent,
                playTime = sectionInfo.playTime,
                suggestTime = sectionInfo.suggestTime,
                examples = sectionInfo.examples,
                sames = sectionInfo.sames,
                sectionType = sectionInfo.topicType ?: 0,
                video = sectionInfo.video,
                salesCourseGuid = playLesson.salesCourseGuid,
                realCourseGuid = playLesson.realCourseGuid,
                textbookId = playLesson.textbookId,
                playId = playLesson.playId,
                lessonName = playLesson.playName,
                level = playLesson.level,
                combineLessonId = playLesson.combineLessonId,
                authType = playLesson.authType,
                playType = playLesson.playType,
                subjectId = playLesson.subjectId
            )
            // sectionType starts from topicType, with null mapped to 0. It is forced to 1 when the
            // play key is non-empty, so sections with a decryptable video count as playable in
            // linkSectionIndexes.
            if (!section.video?.playKey.isNullOrEmpty()) {
                section.sectionType = 1
            }
            sections.add(section)
        }
        return sections
    }

    /**
     * The subclass keeps the generic List<SectionInfo> type at runtime so Gson can deserialize the
     * JSON array into it.
     */
    private class SectionListToken : TypeToken<List<SectionInfo>>()

}
