/*
 * Turns a list of PlayLesson entries into one flat, linked catalog of Section rows for the player,
 * and decides when a plan course's in-class test may start. initPlayInfo stores the lessons and
 * runs getSectionList on the IO dispatcher. For each lesson, getSectionList fetches section data
 * and video keys and sorts plan-course data. buildSections and buildDataSections turn that data
 * into rows, and linkSections then wires previous and next indices across all lessons; the result
 * is posted to sectionListLiveData. refreshPlayState and checkPlanFinish read playLessons and the
 * posted sections, so initPlayInfo must run first; test papers come from createClassTest and are
 * reported through playStatusLiveData and classTestLiveData.
 */
package com.dalbevel.ui.hdplayer.catalog

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvaro.http.HttpClient
import com.zenvaro.http.ResultWrapper
import com.zenvaro.http.exception.ApiException
import com.zenvaro.utils.TimeUtils
import com.dalbevel.api.JdApiService as ApiService
import com.dalbevel.base.BaseViewModel
import com.dalbevel.model.video.LearnStep
import com.dalbevel.model.video.PaperTest
import com.dalbevel.model.video.PlayLesson
import com.dalbevel.model.video.Section
import com.dalbevel.model.video.SectionData
import com.dalbevel.model.video.SectionInfo
import com.dalbevel.model.video.SectionKey
import com.dalbevel.utils.DeviceUtils
import com.dalbevel.utils.UserUtils
import com.dalbevel.utils.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HdPlayerCatalogViewModel : BaseViewModel() {
    /**
     * Holds the wrapped result of initPlayInfo; checkPlanFinish later reads its current value to
     * collect resource refs.
     */
    val sectionListLiveData = MutableLiveData<ResultWrapper<ArrayList<Section>>>()
    /**
     * The only value ever posted here is 2, by createClassTest and refreshPlayState.
     */
    val playStatusLiveData = MutableLiveData<Int>()
    /**
     * Assigned by initPlayInfo; resolvePlayState, refreshPlayState and checkPlanFinish index
     * element 0, so they throw if called before it or after it was given an empty list.
     */
    lateinit var playLessons: ArrayList<PlayLesson>
    /**
     * Overwritten by each lesson that has no sectionList of its own, so after loading it holds the
     * value from the last such lesson.
     */
    var lastLearn: String? = null
    val classTestLiveData = MutableLiveData<ResultWrapper<PaperTest>>()
    /**
     * Header rows built by the previous buildDataSections call, kept so repeated headers can be
     * dropped; it is carried across lessons and across initPlayInfo calls.
     */
    private val lastSections = mutableListOf<Section>()
    /**
     * Sum of playTime over the whole catalog, reset and recomputed by linkSections.
     */
    var accumulatedTime = 0
    /**
     * Depth of the header rows above the current SectionData; buildSections resets it for each
     * SectionData, and it is added to plan-course indents.
     */
    private var indentOffset = 0
    /**
     * Added to the current time so that headers created within the same millisecond still get
     * distinct sectionGroup strings.
     */
    private var uniqueSeed = 0 // 自增
    /**
     * Set once getPlayStatus reports finished; after that checkPlanFinish skips the status
     * request, and resolvePlayState returns 0 instead of 2 after the one-hour mark.
     */
    private var planFinished = false

    /**
     * Requests a test paper for the lesson's training on the IO dispatcher, with trainingId 0 when
     * training is absent. On success with a non-empty paperId, the id is stored on the training,
     * the paper is marked incomplete and status 2 is posted. onResult receives the wrapper in
     * every case, failure included, so callers can forward errors.
     */
    private fun createClassTest(
        playLesson: PlayLesson,
        onResult: ((ResultWrapper<PaperTest>) -> Unit)? = null
    ) = viewModelScope.launch(Dispatchers.IO) {
        val dataWrapper = requestStatus {
            HttpClient.getApiService(ApiService::class.java).createPaper(
                UserUtils.instance.requireUser().userID,
                playLesson.training?.trainingId ?: 0
            )
        }
        if (dataWrapper.isSuccess()) {
            val paperTest = dataWrapper.value
            if (!paperTest?.paper?.paperId.isNullOrEmpty()) {
                playLesson.training?.paperId = paperTest?.paper?.paperId
                playLesson.training?.paperComplete = false
                playStatusLiveData.postValue(2)
            }
        }
        onResult?.invoke(dataWrapper)
    }


    /**
     * Returns -1 for anything but a plan course. Without a paper, a live plan course returns 0
     * once studyTime reaches 80% of the end-minus-start span; otherwise, after one hour, it
     * returns 2, or 0 if planFinished. A playback with serviceStatus 5 returns 2, and anything
     * else returns -1. With a paper, an incomplete one past 80% of a live course returns 1,
     * otherwise 2. Example: start 0, end 100 min, now 70 min, no paper, not finished: 70 < 80 but
     * 70 ≥ 60, so 2.
     */
    private fun resolvePlayState(): Int {
        val playLesson = playLessons[0]
        val now = TimeUtils.currentTimeMillis()
        // With no training both times fall back to 0, so the 80% threshold becomes 0 and studyTime
        // is the whole clock value.
        val studyTime = now - (playLesson.training?.startTime ?: 0L)
        if (playLesson.isPlanCourse()) {
            if (playLesson.training?.paperId.isNullOrEmpty()) {
                if (playLesson.isPlanCourse() && !playLesson.isPlayBack()) {
                    if (playLesson.training?.paperId.isNullOrEmpty()) {
                        if (studyTime >= ((playLesson.training?.endTime
                                ?: 0L) - (playLesson.training?.startTime
                                ?: 0L)) * 0.8
                        ) {
                            return 0
                        }
                        // Fallback when the 80% mark is not yet reached: one hour of study, in
                        // milliseconds.
                        if (studyTime >= 60 * 60 * 1000) {
                            if (!planFinished) {
                                return 2
                            } else {
                                return 0
                            }
                        }
                    }
                }
                if (playLesson.isPlayBack() && playLesson.training?.serviceStatus == 5) {
                    return 2
                }
            } else {
                if (playLesson.isPlanCourse() && !playLesson.isPlayBack()) {
                    if (playLesson.training?.paperComplete == false && studyTime >= ((playLesson.training?.endTime
                            ?: 0L) - (playLesson.training?.startTime
                            ?: 0L)) * 0.8
                    ) {
                        return 1
                    }
                }
                return 2
            }
        }
        return -1
    }

    /**
     * Maps the resolved state to side effects and returns it. State 0 starts paper creation and
     * posts 2 at once, without waiting for the paper; states 1 and 2 post 2 only when the current
     * value differs; -1 does nothing.
     */
    fun refreshPlayState(): Int {
        val state = resolvePlayState()
        when (state) {
            0 -> {
                createClassTest(playLessons[0])
                playStatusLiveData.postValue(2)
            }

            1 -> {
                if (playStatusLiveData.value != 2) {
                    playStatusLiveData.postValue(2)
                }
            }

            2 -> {
                if (playStatusLiveData.value != 2) {
                    playStatusLiveData.postValue(2)
                }
            }
        }
        return state
    }

    /**
     * Every outcome goes to classTestLiveData with tag stored in extra, so the observer can tell
     * which request it answers.
     */
    fun checkPlanFinish(tag: Any) {
        // Once the plan is known to be finished, the status request is skipped and a paper is
        // created straight away.
        if (planFinished) {
            createClassTest(playLessons[0]) {
                it.extra = tag
                classTestLiveData.postValue(it)
            }
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            val cellChildRefs = arrayListOf<String>()
            // Each section contributes its video's ref or, when it has none, the refs of all its
            // examples; with no posted sections the ref string is empty.
            sectionListLiveData.value?.value?.forEach { section ->
                val cellChildRef = section.video?.cellChildRef
                if (cellChildRef != null) {
                    cellChildRefs.add(cellChildRef)
                } else {
                    section.examples?.forEach { example ->
                        example.cellChildRef?.let { cellChildRefs.add(it) }
                    }
                }
            }
            // Duplicates are removed before joining, e.g. a, b, a becomes "a,b".
            val refs = cellChildRefs.distinct().joinToString(",")
            val dataWrapper = requestStatus {
                HttpClient.getApiService(ApiService::class.java).getPlayStatus(refs)
            }
            if (dataWrapper.isSuccess()) {
                if (dataWrapper.value?.isFinished == true) {
                    planFinished = true
                    createClassTest(playLessons[0]) {
                        it.extra = tag
                        classTestLiveData.postValue(it)
                    }
                } else {
                    // 年级名含“高”时需学满 100 分钟，其余 75 分钟
                    val isHighGrade = playLessons[0].training?.gradeCh?.contains("高") == true
                    val message = if (isHighGrade) {
                        "学完所有的内容或者学习满100分钟才能参加随堂测"
                    } else {
                        "学完所有的内容或者学习满75分钟才能参加随堂测"
                    }
                    // An unfinished plan is reported as an ApiException with code -100 carrying
                    // the hint text, so observers handle it like a request error.
                    classTestLiveData.postValue(ResultWrapper(ApiException(-100, message), tag))
                }
            } else {
                // A failed request forwards its original error with the same tag.
                classTestLiveData.postValue(ResultWrapper(dataWrapper.error, tag))
            }
        }
    }

    /**
     * Runs two requests per lesson, sections and then video keys, and appends the built sections
     * in lesson order; any empty answer throws ApiException and aborts the whole list. Linking
     * runs once at the end so that indices span all lessons.
     */
    private suspend fun getSectionList(list: ArrayList<PlayLesson>): ArrayList<Section> {
        val sections = arrayListOf<Section>()

        for (playLesson in list) {
            var level: Int? = playLesson.level
            // A level of -1 is passed as null to both requests.
            if (level == -1) {
                level = null
            }

            var salesCourseGuid = ""
            // Only playType 6 sends its salesCourseGuid; other types pass an empty string.
            if (playLesson.playType == 6) {
                salesCourseGuid = playLesson.salesCourseGuid
            }

            val isPlayBack = if (playLesson.isPlayBack()) 1 else 0
            val playType = playLesson.playType
            var result = HttpClient.getApiService(ApiService::class.java).getSectionList(
                playLesson.playId, playType, level, isPlayBack, salesCourseGuid
            )

            //no sectionList
            if (result == null || result.isEmpty() || result[0].sectionList.isNullOrEmpty()) {
                throw ApiException(-100, "该资源无视频")
            }
            // Plan courses are sorted first, so result[0], whose textbookId goes into
            // combineLessonId, is the first by order and level keyword. Example: playType 3,
            // textbook 7, level 2, playId p gives "3-7-2-p".
            if (playLesson.isPlanCourse()) {
                result = sortSectionData(result)
                playLesson.textbookId = result[0].textbookId
                playLesson.combineLessonId =
                    "${playLesson.playType}-${playLesson.textbookId}-${playLesson.level}-${playLesson.playId}"
            }
            //replace levelName
            if (playLesson.sectionList.isNullOrEmpty()) {
                lastLearn = result[0].lastLearn

            } else {
                val replaceList = arrayListOf<SectionInfo>()
                playLesson.sectionList?.forEachIndexed { index, bean ->
                    if (index == 0) {
                        result[0].levelName = bean.sectionName
                    } else {
                        result[0].sectionList?.firstOrNull { it.sectionId == bean.sectionId }?.apply {
                            indent = indent?.plus(1)
                            replaceList.add(this)
                        }
                    }
                }
                result[0].sectionList = replaceList
            }

            //get videoKeys
            val videoKeys = HttpClient.getApiService(ApiService::class.java).getSectionKeyList(
                playLesson.playId,
                playLesson.authType,
                playLesson.authCourseId,
                0,
                DeviceUtils.instance.getDeviceMd5(),
                level,
                salesCourseGuid
            )
            // An empty key list fails the lesson even when sections exist.
            if (videoKeys.isNullOrEmpty()) {
                throw ApiException(0, "视频获取错误")
            }

            // A mutable copy is passed because buildSections removes keys as it matches them.
            sections.addAll(buildSections(playLesson, result, videoKeys.toMutableList()))
        }

        //连接课节
        linkSections(sections)

        return sections
    }

    /**
     * Turns each SectionData into optional header rows plus one Section per SectionInfo, attaches
     * video keys and fills step lists. It then marks the last section of each group and gives each
     * group a start offset within this lesson.
     */
    private fun buildSections(
        playLesson: PlayLesson,
        result: List<SectionData>,
        videoKeys: MutableList<SectionKey>
    ): List<Section> {
        val sections = arrayListOf<Section>()

        result.forEach { sectionData ->
            val playId = if (playLesson.isFreeCourse()) {
                playLesson.playId
            } else {
                sectionData.playId
            }

            indentOffset = 0
            // Header rows are built only for plan courses and authType 111.
            if ((playLesson.isPlanCourse() || playLesson.authType == 111)) {
                sections += buildDataSections(sectionData, playLesson)
            }

            sectionData.sectionList?.forEach { sectionInfo ->
                val videoKey = videoKeys.firstOrNull { videoKey ->
                    videoKey.guid == sectionInfo.sectionId
                }

                if (videoKey != null) {
                    // Removing the matched key means two entries with the same sectionId take two
                    // different keys in list order, and a third gets null if only two exist.
                    videoKeys.remove(videoKey)
                }

                sectionInfo.video?.playKey = videoKey?.key
                // Plan-course indents are shifted by the header depth: one parent catalog plus a
                // level name leave indentOffset at 2, so indent 1 becomes 3. Other courses keep
                // the raw indent.
                val section = Section(
                    playLesson.combineLessonId,
                    playId,
                    playLesson.playName,
                    playLesson.playType,
                    playLesson.salesCourseGuid,
                    playLesson.realCourseGuid,
                    playLesson.textbookId,
                    playLesson.training?.trainingId ?: 0,
                    playLesson.training?.bookOrder ?: -1,
                    playLesson.level,
                    playLesson.authType,
                    playLesson.subjectId,
                    sectionInfo.sectionId,
                    sectionInfo.sectionName?.trim(),
                    if (playLesson.isPlanCourse()) {
                        (sectionInfo.indent ?: 0) + indentOffset
                    } else {
                        sectionInfo.indent
                    },
                    sectionInfo.topicType ?: 0,
                    sectionInfo.playTime,
                    sectionInfo.suggestTime,
                    sectionInfo.examples,
                    sectionInfo.sames,
                    sectionInfo.video,
                    planLevel = playLesson.training?.planLevel ?: "A",
                    gradeName = playLesson.training?.gradeCh,
                    sectionGroup = sectionInfo.sectionGroup,
                    mustLearn = !sectionInfo.hide
                )
                // A section without a group gets its list position as its group, so it stands
                // alone; header rows count toward that position.
                if (section.sectionGroup.isNullOrEmpty()) {
                    section.sectionGroup = sections.size.toString()
                }

                // 计划课中非必学的课节清空 sectionId
                if (section.isPlanCourse() && !section.isPlayBack() && !section.mustLearn) {
                    section.sectionId = ""
                }

                // initSectionType runs before buildLearnSteps, which reads sectionType.
                section.initSectionType()
                buildLearnSteps(section)
                sections.add(section)
            }
        }

        // groupBy keeps groups in order of first appearance and gathers all members of a group
        // even if they are not adjacent. groupFirstSectionIndex is the count of sections in
        // earlier groups, e.g. groups of sizes 2 and 3 start at 0 and 2.
        var groupFirstSectionIndex = 0
        sections.groupBy { it.sectionGroup }.values.forEach { siblings ->
            siblings.last().isGroupLast = true
            val groupFirst = siblings.first()
            siblings.forEach { section ->

                section.groupFirstSectionIndex = groupFirstSectionIndex

                // A section that needs examples but has none, or needs review while its group's
                // first section has no examples, is reported and its topicType lowered by 1 or by
                // 2.
                if (section.needExample()) {
                    if (section.examples.isNullOrEmpty()) {
                        Utils.uploadErrorAsync("topicTypeError1:${section.sectionId}")
                        section.topicType--
                    }
                }

                if (section.needReview()) {
                    if (groupFirst.examples.isNullOrEmpty()) {
                        Utils.uploadErrorAsync("topicTypeError2:${section.sectionId}")
                        section.topicType -= 2
                    }
                }
            }
            groupFirstSectionIndex += siblings.size
        }

        return sections
    }

    // 补充分类
    private fun buildDataSections(
        sectionData1: SectionData?,
        playLesson: PlayLesson
    ): List<Section> {
        // Builds header rows: one per parent catalog with rising indent, one for the data name at
        // the current depth, and an optional level row (itemType 1) that is must-learn only if
        // some section is visible. Headers that match the previous call's headers position by
        // position are dropped until the first difference: previous A, B and now A, C yields only
        // C. indentOffset still advances for dropped rows, and positions past the previous list
        // are always kept.
        var isRest = true
        // True for null data, an empty section list, or sections that are all hidden.
        val isAllHide =
            sectionData1 == null || sectionData1.sectionList.isNullOrEmpty() || sectionData1.sectionList!!.all { it.hide }
        val sections = arrayListOf<Section>()

        sectionData1?.parentCatalogs?.forEach { parentCatalog ->
            sections.add(
                Section(
                    combineLessonId = "",
                    playId = "",
                    lessonName = "",
                    playType = playLesson.playType,
                    salesCourseGuid = "",
                    realCourseGuid = "",
                    level = playLesson.level,
                    authType = playLesson.authType,
                    sectionId = "",
                    sectionName = parentCatalog.name.trim(),
                    indent = indentOffset++,
                    sectionGroup = "${System.currentTimeMillis() + uniqueSeed++}",
                    mustLearn = true
                )
            )
        }

        sections.add(
            Section(
                combineLessonId = "",
                playId = "",
                lessonName = "",
                playType = playLesson.playType,
                salesCourseGuid = "",
                realCourseGuid = "",
                level = playLesson.level,
                authType = playLesson.authType,
                sectionId = "",
                sectionName = sectionData1?.name?.trim(),
                indent = indentOffset,
                sectionGroup = "${System.currentTimeMillis() + uniqueSeed++}",
                mustLearn = true
            )
        )

        if (!sectionData1?.levelName.isNullOrEmpty())
            sections.add(
                Section(
                    combineLessonId = "",
                    playId = "",
                    lessonName = "",
                    playType = playLesson.playType,
                    salesCourseGuid = "",
                    realCourseGuid = "",
                    level = playLesson.level,
                    authType = playLesson.authType,
                    sectionId = "",
                    sectionName = sectionData1?.levelName?.trim() ?: "",
                    indent = indentOffset++,
                    sectionGroup = "${System.currentTimeMillis() + uniqueSeed++}",
                    mustLearn = !isAllHide
                ).apply { itemType = 1 }
            )

        val sectionsSelect = arrayListOf<Section>()
        sections.forEachIndexed { index, section ->
            if (index in lastSections.indices) {
                if (!isRest) {
                    sectionsSelect.add(section)
                } else if (lastSections[index].sectionName != section.sectionName) {
                    sectionsSelect.add(section)
                    isRest = false
                }
            } else {
                sectionsSelect.add(section)
            }

        }
        // The full header list, not the filtered one, is kept for the next comparison.
        lastSections.clear()
        lastSections.addAll(sections)
        return sectionsSelect
    }

    /**
     * Sections of type 0 get no steps. Others get, in order: example, video when a play key was
     * attached, review, and same only together with review and non-empty sames.
     */
    private fun buildLearnSteps(section: Section) {
        if (section.sectionType == 0) {
            return
        }
        val learnSteps = arrayListOf<LearnStep>()

        if (section.needExample()) {
            learnSteps.add(LearnStep.STEP_EXAMPLE)
        }
        if (section.video?.playKey != null) {
            learnSteps.add(LearnStep.STEP_VIDEO)
        }
        if (section.needReview()) {
            learnSteps.add(LearnStep.STEP_REVIEW)

            if (!section.sames.isNullOrEmpty()) {
                learnSteps.add(LearnStep.STEP_SAME)
            }
        }
        section.learnSteps = learnSteps
    }

    /**
     * For each section, finds the nearest preceding and following non-type-0 sections and the
     * nearest ones that are must-learn, stopping each scan once both are found; fields are filled
     * only while still -1. Example: types 0,1,1,1 with index 2 not must-learn gives index 3 pre 2
     * and mustLearnPre 1. It also totals playTime and throws when every section is type 0.
     */
    private fun linkSections(sectionList: ArrayList<Section>): ArrayList<Section> {
        val size = sectionList.size
        var parentChapterId = sectionList.first().level
        var parentSectionIndex = 0
        var isOnlyLevel = true

        accumulatedTime = 0
        sectionList.forEachIndexed { index, section ->
            accumulatedTime += (section.playTime ?: 0)
            if (section.sectionType != 0) {
                isOnlyLevel = false
            }

            if (index != 0)
                for (i in index - 1 downTo 0) {
                    val preSection = sectionList[i]
                    if (preSection.sectionType == 0) {
                        continue
                    }

                    if (section.preSectionIndex == -1) {
                        section.preSectionIndex = i
                    }
                    if (section.mustLearnPreIndex == -1 && preSection.mustLearn) {
                        section.mustLearnPreIndex = i
                    }

                    if (section.preSectionIndex != -1 && section.mustLearnPreIndex != -1) {
                        break
                    }
                }

            if (index != size - 1)
                for (i in index + 1 until size) {
                    val nextSection = sectionList[i]
                    if (nextSection.sectionType == 0) {
                        continue
                    }
                    if (section.nextSectionIndex == -1) {
                        section.nextSectionIndex = i
                    }
                    if (section.mustLearnNextIndex == -1 && nextSection.mustLearn) {
                        section.mustLearnNextIndex = i
                    }
                    if (section.nextSectionIndex != -1 && section.mustLearnNextIndex != -1) {
                        break
                    }
                }

            // For authType 111, a change of level starts a new chapter. Its start index is added
            // to the groupFirstSectionIndex of this and every later section, turning the
            // per-lesson offsets from buildSections into list positions.
            if (section.authType == 111 && parentChapterId != section.level) {
                parentChapterId = section.level
                parentSectionIndex = index
            }
            section.groupFirstSectionIndex += parentSectionIndex
        }


        if (isOnlyLevel) {
            throw ApiException(-100, "该资源无可播放视频")
        }
        return sectionList
    }

    /**
     * Loading runs on the IO dispatcher; the wrapper from requestStatus is posted whether or not
     * it succeeded.
     */
    fun initPlayInfo(lessons: ArrayList<PlayLesson>) = viewModelScope.launch {
        playLessons = lessons
        val dataWrapper = withContext(Dispatchers.IO) {
            requestStatus { getSectionList(lessons) }
        }
        sectionListLiveData.postValue(dataWrapper)
    }

    /**
     * Uses the wrapped comparator first. On a tie, it ranks ascending by the index of the last
     * keyword in the array that levelName contains, or -1 when none matches. Example: names
     * holding keyword 2 and keyword 0 compare as 2 against 0, so the second sorts first.
     */
    class LevelKeywordComparator(
        private val comparator: Comparator<SectionData>,
        private val keyword: Array<String>
    ) : Comparator<SectionData> {
        override fun compare(o1: SectionData?, o2: SectionData?): Int {
            val compareValue = comparator.compare(o1, o2)
            if (compareValue != 0)
                return compareValue

            return (keyword.withIndex()
                .findLast { (_, it) -> o1!!.levelName?.contains(it) == true }?.index ?: -1) compareTo
                    (keyword.withIndex()
                        .findLast { (_, it) -> o2?.levelName?.contains(it) == true }?.index
                        ?: -1)
        }

    }

    /**
     * Ascending by order, with a missing order counting as 0.
     */
    class OrderComparator : Comparator<SectionData> {
        override fun compare(o1: SectionData?, o2: SectionData?): Int {
            val order1 = o1?.order ?: 0
            val order2 = o2?.order ?: 0
            return order1 compareTo order2
        }
    }

    /**
     * sortedWith returns a new list with a stable sort, so data equal under both comparators keeps
     * the server's order.
     */
    private fun sortSectionData(list: List<SectionData>): List<SectionData> {
        return list.sortedWith(
            LevelKeywordComparator(
                OrderComparator(),
                arrayOf("同步基础", "同步提高", "满分冲刺", "新授课")
            )
        )
    }
}
