/*
 * Loads a queue of lessons into one flat, linked list of playable sections and runs the per-minute
 * timer that drives plan-course rooms. initPlayInfo runs checkVersion, getVideoHost, getUserPerm
 * and getSectionList in order inside one request block. getSectionList builds rows through
 * buildSectionsForLesson and buildSectionList, then links them in calcSectionLinks, and the result
 * is posted to sectionsLive. startNewListen loads training data and then starts the room timer,
 * whose ticks poll replies and messages and update training status through LiveData. playLessons
 * and section are lateinit and must be set before most calls; release cancels the timer and leaves
 * the room.
 */
package com.dalbevel.ui.player

import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zenvaro.http.HttpClient
import com.zenvaro.http.ResultWrapper
import com.zenvaro.http.exception.ApiException
import com.zenvaro.utils.LogUtils
import com.zenvaro.utils.TimeUtils
import com.dalbevel.api.JdApiService
import com.dalbevel.base.BaseViewModel
import com.dalbevel.model.VersionInfo
import com.dalbevel.model.courseplan.AnswerTeacherInfo
import com.dalbevel.model.courseplanvideo.Message
import com.dalbevel.model.courseplanvideo.RoomTime
import com.dalbevel.model.video.PaperTest
import com.dalbevel.model.video.PlayLesson
import com.dalbevel.model.video.Section
import com.dalbevel.model.video.SectionData
import com.dalbevel.model.video.SectionInfo
import com.dalbevel.model.video.SectionKey
import com.dalbevel.model.video.Training
import com.dalbevel.model.getSubjectTypeByName
import com.dalbevel.utils.DeviceUtils
import com.dalbevel.utils.UserUtils
import com.dalbevel.utils.Utils
import com.dalbevel.utils.VideoHostUtils
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.dalbevel.api.JdApiService as ApiService

/**
 * Work runs on Dispatchers.Default or on the Timer thread, so results are published with
 * postValue. Observers read the private LiveData fields through the getXxxLive getters.
 */
class PlayerViewModel : BaseViewModel() {

    /**
     * Stays null until getUserPerm stores a result, and getUserPerm only queries the server while
     * it is null.
     */
    var screenPerm: Boolean? = null

    /**
     * Filled from the first SectionData only when the lesson carries no sectionList of its own.
     */
    var lastLearn: String? = null

    /**
     * Recomputed from zero by calcSectionLinks as the sum of every row's playTime, with a null
     * playTime counted as 0.
     */
    var totalPlayTime = 0

    /**
     * The current section, read by the timer task, the comment check and the 5-second completion
     * task; hasSection() reports whether it has been set.
     */
    lateinit var section: Section

    /**
     * Gates the reply polling and the interactive-message fetch inside the room timer.
     */
    var playing = false

    /**
     * Element 0 decides every plan-course, playback and training check in this class.
     */
    lateinit var playLessons: ArrayList<PlayLesson>

    /**
     * Read by nextLesson together with lessonIndex.
     */
    var lessonQueue: ArrayList<PlayLesson>? = null

    /**
     * The repeating minute task; while it is non-null, startRoomTimer does not schedule a second
     * one.
     */
    private var roomTimer: TimerTask? = null

    /**
     * One-shot completion task, replaced each time planCompleteSection5s runs.
     */
    private var planTimer: TimerTask? = null

    /**
     * Total room time returned by the server when entering a live plan course.
     */
    var roomTotalTime: Long = 0

    /**
     * Starts at -1 so the first run increments it to 0, and tick 0 then passes the even-tick,
     * every-10-ticks and tick-0 tests alike.
     */
    private var timerTicks = -1

    /**
     * Shared by the room and plan tasks; after release calls cancel(), a java.util.Timer rejects
     * any further schedule with IllegalStateException.
     */
    private val timer: Timer by lazy { Timer() }

    /**
     * Receives the tick count, one value per minute since the timer started.
     */
    private val timeLive = MutableLiveData<Int>()

    private val errorLive = MutableLiveData<ApiException>()

    private val versionLive = MutableLiveData<VersionInfo>()

    private val sectionsLive = MutableLiveData<ResultWrapper<ArrayList<Section>>>()

    private val sectionLive = MutableLiveData<ResultWrapper<Section>>()

    private val teacherInfoLive = MutableLiveData<List<AnswerTeacherInfo>>()

    private val messageLive = MutableLiveData<List<Message>>()

    /**
     * 1 is posted during the first minute after the training ends, and 2 from 20 minutes after the
     * end.
     */
    private val planFinishLive = MutableLiveData<Int>()

    private val testLive = MutableLiveData<ResultWrapper<PaperTest>>()

    private val titleLive = MutableLiveData<String>()

    /**
     * -1 makes the first nextLesson call return queue[0].
     */
    private var lessonIndex = -1

    /**
     * Taken when the view model is created; elapsedRealtime is monotonic, so changing the wall
     * clock does not shorten or extend the 3-hour limit.
     */
    private var enterTime = SystemClock.elapsedRealtime()

    /**
     * Holds the playId last checked and whether that check succeeded; a matching playId skips
     * checkCourseComment.
     */
    var commentState: Pair<String, Boolean> = Pair("", false)

    /**
     * Once true, checkPlanFinish creates the test without asking the server for play status, and
     * computePlanStatus can return 0 after 60 minutes.
     */
    var planFinished = false

    /**
     * null means no load has started, false means loading or failed, and true means the last load
     * succeeded.
     */
    private var playInfoLoaded: Boolean? = null

    /**
     * Full header rows from the previous buildSectionList call, compared position by position
     * against the next call's headers.
     */
    private val sectionList: MutableList<Section> = ArrayList()

    /**
     * Indent given to header rows; buildSectionsForLesson resets it to 0 for each SectionData.
     */
    private var sectionCounter = 0

    /**
     * Added to the current millis for each header row, so the string differs between rows even
     * when they are built in the same millisecond.
     */
    private var idCounter = 0

    private var tipEnabled = false

    private val trainingStatusLive = MutableLiveData<Int>()

    /**
     * Holds the qid of the newest free-course reply and is exposed through getAskHintData.
     */
    private val newReplyQid = MutableLiveData<String>()

    /** Free-course replies (businessType 1001) are shown only outside plan courses. */
    private fun canShowNewReply() = hasPlayLessons() && !playLessons[0].isPlanCourse()

    /**
     * Makes header rows for one SectionData (one per parent catalog, one for its name, one for a
     * non-empty levelName) but returns only the rows that differ from the previous call's headers.
     * Worked case: previous headers [A, B, L1] and new headers [A, B, L2] return only [L2].
     * Indents work like this: with two catalogs they get 0 and 1, the name row and the level row
     * both get 2, and the counter ends at 3.
     */
    private fun buildSectionList(sectionData: SectionData?, playLesson: PlayLesson): List<Section> {
        // True when the data is null or every section is hidden; all() on an empty list is also
        // true. The level row receives the negated value.
        val sameLevel = sectionData?.sectionList?.all { it.hide } ?: true
        val ret = ArrayList<Section>()

        val catalogNameSections = sectionData?.parentCatalogs?.map {
            Section(
                "",
                "",
                "",
                playLesson.playType,
                "",
                "",
                0,
                0,
                0,
                playLesson.level,
                playLesson.authType,
                0,
                "",
                it.name.trim(),
                sectionCounter++,
                0,
                null,
                null,
                null,
                null,
                null,
                0,
                0,
                0,
                0,
                0,
                0,
                null,
                null,
                "${System.currentTimeMillis() + idCounter++}",
                0,
                false,
                null,
                0,
                false,
                true,
                null
            )
        } ?: listOf()
        ret.addAll(catalogNameSections)

        // sectionCounter is not incremented here, so the name row shares its indent with the level
        // row that may follow.
        ret.add(
            Section(
                "",
                "",
                "",
                playLesson.playType,
                "",
                "",
                0,
                0,
                0,
                playLesson.level,
                playLesson.authType,
                0,
                "",
                sectionData?.name?.trim(),
                sectionCounter,
                0,
                null,
                null,
                null,
                null,
                null,
                0,
                0,
                0,
                0,
                0,
                0,
                null,
                null,
                "${System.currentTimeMillis() + idCounter++}",
                0,
                false,
                null,
                0,
                false,
                true,
                null
            )
        )

        //在levelName非空时再新增一小节
        sectionData?.levelName?.takeIf { it.isNotEmpty() }?.let {
            // Post-increments the counter, so with a level row the content sections start one
            // indent deeper than the name row; without it they start at the name row's indent.
            ret.add(
                Section(
                    "",
                    "",
                    "",
                    playLesson.playType,
                    "",
                    "",
                    0,
                    0,
                    0,
                    playLesson.level,
                    playLesson.authType,
                    0,
                    "",
                    "${sectionData?.levelName?.trim()}",
                    sectionCounter++,
                    0,
                    null,
                    null,
                    null,
                    null,
                    null,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    null,
                    null,
                    "${System.currentTimeMillis() + idCounter++}",
                    0,
                    false,
                    null,
                    0,
                    false,
                    !sameLevel,
                    null
                ).apply { itemType = 1 }
            )
        }

        //筛出新增的项目
        val realRet = ArrayList<Section>()
        // Once one position differs, every later row is returned as well, even if some names match
        // again further on.
        var prefixMatched = true
        ret.forEachIndexed { index, section ->
            if (index <= -1 || index >= sectionList.size) realRet.add(section)
            else {
                // Rows beyond the old header count are new by definition and are added without
                // comparison.
                if (!prefixMatched) realRet.add(section)
                else if (sectionList[index].sectionName != section.sectionName) {
                    prefixMatched = false
                    realRet.add(section)
                }
            }
        }

        // The full header set is stored, not just the returned part, so the next call compares
        // against the complete previous headers.
        sectionList.clear()
        sectionList.addAll(ret)
        return realRet
    }

    /**
     * Sends one interactive message for section.trainingId, so section must be set. When id is 1 a
     * fixed prompt text is sent, otherwise a text naming expertName. The server's answer replaces
     * the message LiveData with a one-item list.
     */
    private suspend fun requestAddMessage(
        id: Int,
        questionContent: String,
        questionUrl: String,
        level: Int,
        expertName: String,
        answerContent: String
    ) {
        val service = HttpClient.getService(JdApiService::class.java)
        val message = service.addInteractiveMessage(
            section.trainingId,
            id,
            if (id == 1) "答疑老师会第一时间解决你的问题，你先继续学习吧" else "答疑老师${expertName}推荐你一条经典答疑",
            questionContent,
            answerContent,
            questionUrl,
            level
        )
        messageLive.postValue(listOf(message))
    }

    /**
     * Charge accounts return at once. For anyone else the server's answer is stored on the current
     * user, and isAskEnabled reads it from there.
     */
    suspend fun checkCanAskQuestion() {
        if (UserUtils.lazyInstance.getUser()?.ischargeaccount == 1) return
        requestStatus {
            val account = UserUtils.lazyInstance.requireUser()
            account.canAskQuestion = HttpClient.getService(JdApiService::class.java).checkUserQuiz()
        }
    }

    /**
     * Acts only for live plan courses, not playbacks. With endTime 10:00:00, a tick at 10:00:30
     * posts 1, a tick at 10:20:00 or later posts 2, and ticks in between post nothing. A missing
     * endTime counts as 0, which makes every tick post 2.
     */
    private fun checkTrainingTimeStatus() {
        if (!section.isPlanCourse() || section.isPlayBack()) return
        val time = TimeUtils.now()
        val endTime = playLessons[0].training?.endTime ?: 0
        if (endTime <= time && time < endTime + 60 * 1000) {
            planFinishLive.postValue(1)
        } else if (time >= endTime + 20 * 60 * 1000) {
            planFinishLive.postValue(2)
        }
    }

    /**
     * Status 0 creates the test paper and posts 2. Status 2 posts 2 only when the current value is
     * not already 2, so observers are not woken each minute. Statuses 1 and -1 change nothing.
     */
    private fun updateTrainingState() {
        val status = computePlanStatus()
        when (status) {
            0 -> {
                val lesson = playLessons[0]
                createClassTest(lesson)
                trainingStatusLive.postValue(2)
            }

            2 -> {
                val cur = trainingStatusLive.value
                if (cur == null || cur != 2) {
                    trainingStatusLive.postValue(2)
                }
            }
        }
    }

    /**
     * Skipped on one device model reported by DeviceUtils, and a failed version fetch returns
     * quietly. A forced update posts the version after a one-second delay and then throws
     * ApiException 1008. Inside initPlayInfo that throw stops the block, so the video hosts,
     * permission and section list are not loaded.
     */
    private suspend fun checkVersion() {
        if (DeviceUtils.instance.isLenovoTB8504F()) return
        val versionResult = requestStatus {
            com.dalbevel.ui.hdplayer.fetchVersionInfo()
        }
        if (!versionResult.isSuccess) return
        if (versionResult.value?.forceUpdate == true) {
            val versionInfo = versionResult.value ?: return
            delay(1000)
            versionLive.postValue(versionInfo)
            throw ApiException(1008, "请升级新版本")
        }
    }

    /**
     * Runs on Dispatchers.Default. A non-empty paperId triggers the refresh event, is stored on
     * the training with paperComplete reset to false, and posts status 2. The callback is always
     * invoked, on success or failure, on the background thread.
     */
    private fun createClassTest(
        lesson: PlayLesson,
        callback: ((ResultWrapper<PaperTest>) -> Unit)? = null
    ): Job = viewModelScope.launch(Dispatchers.Default) {
        val result = requestStatus {
            HttpClient.getService(JdApiService::class.java)
                .createPaper(UserUtils.lazyInstance.requireUser().userID, lesson.training?.trainingId ?: 0)
        }
        if (result.isSuccess && !result.value?.paper?.paperId.isNullOrEmpty()) {
            LiveEventBus.get<Boolean>("refresh_course_plan_info").post(true)
            lesson.training?.paperId = result.value?.paper?.paperId
            lesson.training?.paperComplete = false
            trainingStatusLive.postValue(2)
        }
        callback?.invoke(result)
    }

    /**
     * The server action is "enter" or "leave", chosen by the flag, for this training's id.
     */
    private suspend fun enterLeaveTraining(training: Training, enter: Boolean): RoomTime {
        val service = HttpClient.getService(JdApiService::class.java)
        val model = service.updateRoomTime(if (enter) "enter" else "leave", training.trainingId)
        return model.roomTime
    }

    /**
     * Runs once right away and then every 60 seconds. With ticks 0, 1, 2 and so on, replies are
     * polled on even ticks while playing, live plan messages are fetched every 10th tick, and
     * playback messages only on tick 0. Training state and time status are checked on every tick.
     */
    fun startRoomTimer() {
        if (roomTimer != null) return
        val task = object : TimerTask() {
            override fun run() {
                timerTicks++
                timeLive.postValue(timerTicks)
                // 3 hours is 10,800,000 ms, measured from when the view model was created, not
                // from the first tick. The task cancels itself and returns before any other check.
                if (SystemClock.elapsedRealtime() - enterTime > 3 * 60 * 60 * 1000) {
                    errorLive.postValue(ApiException(0, "进入视频教室超过3小时"))
                    roomTimer?.cancel()
                    roomTimer = null
                    return
                }

                if (playing && timerTicks % 2 == 0) {
                    tipEnabled = true
                    getUserNewReply()
                }

                // && binds tighter than ||, so this reads as a live plan on every 10th tick, or a
                // playback on tick 0.
                if (playing &&
                    (section.isPlanCourse() && !section.isPlayBack() && timerTicks % 10 == 0 ||
                            section.isPlayBack() && timerTicks == 0)
                ) {
                    getInteractiveArea()
                }

                // Both calls index playLessons[0] and read section, so both must be set before the
                // timer starts.
                updateTrainingState()
                checkTrainingTimeStatus()
            }
        }
        timer.schedule(task, 0, 60 * 1000L)
        roomTimer = task
    }

    /**
     * Requires a non-empty list, because first() throws on an empty one. For each row it finds the
     * nearest earlier and later content rows (sectionType != 0) and the nearest must-learn ones.
     * Each index is only filled while still -1. If every row is a header, it throws.
     */
    private fun calcSectionLinks(list: ArrayList<Section>): ArrayList<Section> {
        val size = list.size
        var max = list.first().level
        var coreIndex = 0
        var allEmpty = true
        totalPlayTime = 0
        list.forEachIndexed { index, section ->
            totalPlayTime += section.playTime ?: 0
            if (section.sectionType != 0) allEmpty = false
            if (index != 0) {
                // The scan stops only when both earlier indexes are found. For [H, A(must), B, C],
                // row C gets preSectionIndex 2 and mustLearnPreIndex 1.
                for (preIndex in (index - 1) downTo 0) {
                    val preSection = list[preIndex]
                    //不是分显示项
                    if (preSection.sectionType != 0) {
                        if (section.preSectionIndex == -1) {
                            //上一非显示类型小节
                            section.preSectionIndex = preIndex
                        }
                        if (section.mustLearnPreIndex == -1 && preSection.mustLearn) {
                            //必学前一小节
                            section.mustLearnPreIndex = preIndex
                        }
                        if (section.preSectionIndex != -1 && section.mustLearnPreIndex != -1)
                            break
                    }
                }
            }

            if (index != size - 1) {
                for (nextIndex in (index + 1) until size) {
                    val nextSection = list[nextIndex]
                    //不是分显示项
                    if (nextSection.sectionType != 0) {
                        if (section.nextSectionIndex == -1) {
                            //下一个非显示类型小节
                            section.nextSectionIndex = nextIndex
                        }
                        if (section.mustLearnNextIndex == -1 && nextSection.mustLearn) {
                            //下一必学小节
                            section.mustLearnNextIndex = nextIndex
                        }
                        if (section.nextSectionIndex != -1 && section.mustLearnNextIndex != -1)
                            break
                    }
                }
            }

            // An authType-111 row whose level differs from the current one starts a new block at
            // its index, and that index is added to groupFirstSectionIndex for this row and the
            // rows after it. For example, a block starting at 40 turns a stored 3 into 43.
            if (section.authType == 111 && max != section.level) {
                max = section.level
                coreIndex = index
            }

            section.groupFirstSectionIndex += coreIndex
        }

        if (allEmpty) throw ApiException(0, "该资源无可播放视频")
        return list
    }

    /**
     * For each SectionData it may add header rows (plan courses or authType 111), then one Section
     * per SectionInfo, each given the play key whose guid equals its sectionId. Rows are then
     * grouped by sectionGroup. Each group gets its last flag and a first index equal to the total
     * size of the groups before it. topicType is lowered, with an error report, when the examples
     * it expects are missing.
     */
    private fun buildSectionsForLesson(
        lesson: PlayLesson,
        sectionDataList: List<SectionData>,
        playKeys: MutableList<SectionKey>
    ): List<Section> {
        val ret = ArrayList<Section>()
        sectionDataList.forEach { sectionData ->
            val playId = if (lesson.isFreeCourse()) lesson.playId else sectionData.playId
            val isPlanCourse = lesson.isPlanCourse()
            // Resetting the counter per SectionData restarts header indents at 0 for each block.
            sectionCounter = 0
            if (isPlanCourse || lesson.authType == 111)
                ret.addAll(buildSectionList(sectionData, lesson))

            val sections = sectionData.sectionList
            sections?.forEachIndexed { _, sectionInfo ->
                val playKey = playKeys.find { it.guid == sectionInfo.sectionId }
                // Removing the matched key means a second SectionInfo with the same id gets the
                // next matching key, or null.
                if (playKey != null) playKeys.remove(playKey)
                sectionInfo.video?.playKey = playKey?.key
                // A plan course indent is the header depth plus the server indent (3 + 1 = 4);
                // other courses keep the raw indent, which may be null.
                val section = Section(
                    lesson.combineLessonId,
                    playId,
                    lesson.playName,
                    lesson.playType,
                    lesson.salesCourseGuid,
                    lesson.realCourseGuid,
                    lesson.textbookId,
                    lesson.training?.trainingId ?: 0,
                    lesson.training?.bookOrder ?: -1,
                    lesson.level,
                    lesson.authType,
                    lesson.subjectId,
                    sectionInfo.sectionId,
                    sectionInfo.sectionName?.trim(),
                    if (isPlanCourse) sectionCounter + (sectionInfo.indent ?: 0) else sectionInfo.indent,
                    sectionInfo.topicType ?: 0,
                    sectionInfo.playTime,
                    sectionInfo.suggestTime,
                    sectionInfo.examples,
                    sectionInfo.sames,
                    sectionInfo.video,
                    planLevel = lesson.training?.planLevel ?: "A",
                    gradeName = lesson.training?.gradeCh,
                    sectionGroup = sectionInfo.sectionGroup,
                    mustLearn = !sectionInfo.hide
                )

                // A row without a group gets the current size of ret as its group string, which
                // counts the header rows added so far.
                if (section.sectionGroup.isNullOrEmpty())
                    section.sectionGroup = "${ret.size}"

                // In a live plan course, rows that are not must-learn have their sectionId
                // cleared.
                if (section.isPlanCourse() && !section.isPlayBack() && !section.mustLearn)
                    section.sectionId = ""

                section.initSectionType()
                ret.add(section)
            }
        }

        // groupBy keeps groups in the order of first appearance and keeps rows in list order
        // within each group.
        val groupMap = ret.groupBy {
            it.sectionGroup
        }

        var index = 0
        groupMap.forEach { (_, sections) ->
            sections.last().isGroupLast = true
            val first = sections.first()
            sections.forEach {
                it.groupFirstSectionIndex = index
                if (it.needExample() && it.examples.isNullOrEmpty()) {
                    Utils.uploadErrorAsync("topicTypeError1:${it.sectionId}")
                    it.topicType = it.topicType - 1
                }

                // The review check looks at the examples of the group's first row, not of the row
                // itself.
                if (it.needReview() && first.examples.isNullOrEmpty()) {
                    Utils.uploadErrorAsync("topicTypeError2:${it.sectionId}")
                    it.topicType = it.topicType - 2
                }
            }
            index += sections.size
        }
        return ret
    }

    /**
     * Does nothing for authType 0, 7 or 111, for plan courses, or when authCourseId is 0 or
     * courseCode is empty. Otherwise it saves the choice in the background, and on success posts
     * the authCourseId to the refresh_recent_lesson event.
     */
    private fun updateLastChoiceCourse(playLesson: PlayLesson) {
        if (playLesson.authType == 0 || playLesson.authType == 7 ||
            playLesson.authType == 111 || playLesson.isPlanCourse() ||
            playLesson.authCourseId == 0 || playLesson.courseCode.isEmpty()
        ) {
            return
        }

        viewModelScope.launch(Dispatchers.Default) {
            val res = requestStatus {
                val userInfo = UserUtils.lazyInstance.requireUser()
                HttpClient.getService(JdApiService::class.java).saveLastChoiceCourse(
                    playLesson.salesCourseGuid, playLesson.textbookId, playLesson.level,
                    playLesson.authCourseId, playLesson.playId, playLesson.courseCode
                )
            }
            if (res.isSuccess) LiveEventBus.get<Int>("refresh_recent_lesson")
                .post(playLesson.authCourseId)
        }

    }

    /**
     * Replaces the message LiveData with the full server list for the current section's
     * trainingId.
     */
    private fun getInteractiveArea() = viewModelScope.launch(Dispatchers.Default) {
        requestStatus {
            val user = UserUtils.lazyInstance.requireUser()
            val messages = HttpClient.getService(JdApiService::class.java)
                .getInteractiveMessages(section.trainingId)
            messageLive.postValue(messages)
        }

    }

    /**
     * Returns at once when the lesson has no training. Room data is loaded first because it fills
     * gradeCh and subjectName, which getTeacherInfo sends. Only a live plan course registers entry
     * and stores the total room time.
     */
    suspend fun getPlanCourseInfo(lesson: PlayLesson) {
        val training = lesson.training ?: return
        getTrainingRoomData(lesson)

        if (lesson.isPlanCourse() && !lesson.isPlayBack()) {
            val roomTime = enterLeaveTraining(training, true)
            roomTotalTime = roomTime.totalTime
        }

        getTeacherInfo(training)
    }

    /**
     * A missing training id is sent as 0. A missing subject name is mapped from an empty string by
     * getSubjectTypeByName.
     */
    private suspend fun getTrainingRoomData(lesson: PlayLesson) {
        val service = HttpClient.getService(JdApiService::class.java)
        val userID = UserUtils.lazyInstance.requireUser().userID
        val trainingId = lesson.training?.trainingId ?: 0
        val roomData = service.getRoomData(userID, trainingId)
        lesson.salesCourseGuid = roomData.training?.saleId?.toString() ?: ""
        lesson.subjectId = getSubjectTypeByName(roomData.training?.subjectName ?: "").subjectId
        val training = lesson.training
        if (training != null) {
            training.gradeCh = roomData.training?.gradeCh
            training.subjectName = roomData.training?.subjectName
            training.paperComplete = roomData.paperComplete
            training.paperId = roomData.paperId
            training.paperUrl = roomData.baseURL
        }
    }

    /**
     * Fetches, filters and builds rows for each lesson in turn, then links all rows in one pass so
     * the indexes point into the combined list. Any thrown ApiException, such as no sections or no
     * play keys, aborts the whole load.
     */
    private suspend fun getSectionList(list: ArrayList<PlayLesson>): ArrayList<Section> {
        val ret = ArrayList<Section>()
        list.forEach { item ->
            val level = if (item.level == -1) null else item.level
            var saleId = ""
            // Only playType 6 sends the sales course guid; other types send an empty string.
            if (item.playType == 6) saleId = item.salesCourseGuid

            val sectionDataList = HttpClient.getService(JdApiService::class.java)
                .getSectionList(
                    item.playId,
                    item.playType,
                    level,
                    if (item.isPlayBack()) 1 else 0,
                    saleId
                )

            // Only the first SectionData is checked for an empty section list.
            if (sectionDataList.isNullOrEmpty() || sectionDataList[0].sectionList.isNullOrEmpty())
                throw ApiException(0, "该资源无视频")

            //按级别关键字排序
            val sectionDatas =
                if (item.isPlanCourse()) sortSectionDataByKeyword(sectionDataList) else sectionDataList

            // Plan courses take textbookId from the first SorteSectionData after sorting, and
            // combineLessonId joins four values, so playType 2, textbook 15, level 3 and playId 9
            // give "2-15-3-9".
            if (item.isPlanCourse()) {
                item.textbookId = sectionDatas[0].textbookId
                item.combineLessonId =
                    "${item.playType}-${item.textbookId}-${item.level}-${item.playId}"
            }

            //首项名称作为levelName,其余小节缩进加一
            if (item.sectionList.isNullOrEmpty()) {
                lastLearn = sectionDatas[0].lastLearn
            } else {
                // The lesson's own list filters the first SectionData. Its first entry names the
                // level row. Later entries are kept, in the lesson's order, only if found in the
                // data, and each gets indent + 1 (a null indent stays null). With a lesson list
                // [Title, s2, s5] and data [s1..s5], the result is levelName Title and rows [s2,
                // s5].
                val newSectionList = ArrayList<SectionInfo>()
                item.sectionList?.forEachIndexed { i, sectionInfo ->
                    if (i == 0) {
                        sectionDatas[0].levelName = sectionInfo.sectionName
                    } else {
                        (sectionDatas[0]
                            .sectionList?.find {
                                it.sectionId == sectionInfo.sectionId
                            })?.let {
                            it.indent = it.indent?.plus(1)
                            newSectionList.add(it)
                        }
                    }
                }
                sectionDatas[0].sectionList = newSectionList
            }

            val playKeys = HttpClient.getService(JdApiService::class.java)
                .getSectionKeyList(
                    item.playId,
                    item.authType,
                    item.authCourseId,
                    0,
                    DeviceUtils.instance.getDeviceMd5(),
                    level,
                    saleId
                )

            // The keys are copied into a mutable list so buildSectionsForLesson can remove each
            // one it matches.
            if (playKeys.isNullOrEmpty()) throw ApiException(0, "视频获取错误")
            ret.addAll(buildSectionsForLesson(item, sectionDatas, playKeys.toMutableList()))
        }
        calcSectionLinks(ret)
        return ret
    }

    /**
     * Only a live plan course sends the leave request. GlobalScope is not tied to the view model,
     * so the request can still run after viewModelScope is cancelled.
     */
    private fun leaveRoom() {
        if (hasPlayLessons() && playLessons[0].isPlanCourse() && !playLessons[0].isPlayBack()) {
            GlobalScope.launch {
                requestValue {
                    playLessons[0].training?.let { enterLeaveTraining(it, false) }
                }
            }
        }
    }

    /**
     * A missing subject or grade is sent as an empty string.
     */
    private suspend fun getTeacherInfo(training: Training) {
        val service = HttpClient.getService(JdApiService::class.java)
        val teachers = service.getAnswerTeacherInfo(
            training.subjectName ?: "",
            training.gradeCh ?: ""
        )
        teacherInfoLive.postValue(teachers)
    }

    /**
     * For a plan course the reply type is built by joining text, so authType 7 gives "127", which
     * becomes 127. The first reply, if any, is posted as a message of type 1. Other courses go
     * through showUserNewReply.
     */
    private fun getUserNewReply() = viewModelScope.launch(Dispatchers.Default) {
        if (playLessons[0].isPlanCourse()) requestStatus {
            val user = UserUtils.lazyInstance.requireUser()
            val reply = HttpClient.getService(JdApiService::class.java).getPlanNewReplies(("12" + playLessons[0].authType).toInt())
            if (reply.isNotEmpty()) {
                messageLive.postValue(
                    listOf(
                        Message().apply {
                            text = reply[0].text
                            messageType = 1
                        }
                    )
                )
            }
        } else requestStatus { showUserNewReply(this@PlayerViewModel) }
    }

    /**
     * Special pads are set to false without a request. Otherwise the server is asked only while
     * the value is null, and perm_screen above 0 means allowed. If the request throws before the
     * assignment, the value stays null and the next call asks again.
     */
    suspend fun getUserPerm() {
        if (DeviceUtils.instance.isSpecialPad()) {
            screenPerm = false
            return
        }
        if (screenPerm == null) requestStatus {
            val perm = HttpClient.getService(JdApiService::class.java).getUserPerm()
            screenPerm = (perm.perm_screen ?: 0) > 0
        }
    }

    /**
     * The hosts are requested only while VideoHostUtils has none. On failure the wrapper's error,
     * or a default ApiException, is rethrown so the caller's block fails.
     */
    private suspend fun getVideoHost() {
        if (VideoHostUtils.getLazyInstance().getHosts() == null) {
            val videoHost = requestStatus {
                HttpClient.getService(JdApiService::class.java).getVideoHosts()
            }
            if (videoHost.isSuccess) VideoHostUtils.getLazyInstance()
                .setHosts(videoHost.value?.toMutableList())
            else throw videoHost.error ?: ApiException(0, "视频地址错误")
        }

    }

    /**
     * Sorts by textbookId, then by the first keyword found in levelName. A levelName with no
     * keyword gets -1 and sorts before those with one. sortedWith is stable, so ties keep the
     * server's order.
     */
    private fun sortSectionDataByKeyword(list: List<SectionData>): List<SectionData> {
        val keywords = arrayOf("同步基础", "同步提高", "满分冲刺", "新授课")
        return list.sortedWith(
            compareBy<SectionData> { it.textbookId }
                .thenBy { data -> keywords.indexOfFirst { data.levelName?.contains(it) == true } }
        )
    }

    fun addMessage(
        id: Int,
        questionContent: String,
        questionUrl: String,
        level: Int,
        expertName: String = "",
        answerContent: String = ""
    ) {
        viewModelScope.launch(Dispatchers.Default) {
            requestStatus {
                requestAddMessage(id, questionContent, questionUrl, level, expertName, answerContent)
            }
        }
    }

    fun hasPlayLessons() = this::playLessons.isInitialized

    fun hasSection() = this::section.isInitialized

    /**
     * Skips authType 0 and 7, plan courses, exams, and a playId already checked. The course check
     * runs only when the times request succeeds with a value below 5; a missing value counts as 5.
     * The state stores the playId even when the check fails, so that playId is not checked again.
     */
    fun checkCourseComment() {
        if (section.authType == 0 || section.authType == 7 ||
            section.isPlanCourse() || section.isExam() ||
            commentState.first == section.playId
        ) {
            return
        }
        viewModelScope.launch(Dispatchers.Default) {
            val evaluationTimesResult = requestStatus {
                val user = UserUtils.lazyInstance.requireUser()
                HttpClient.getService(JdApiService::class.java).getCourseCommentTimes()
            }
            LogUtils.log("Evaluation  showEvaluationTimes  ${evaluationTimesResult.value?.times}")
            // playType 1 sends level -1 instead of the section's level.
            val level = if (section.playType == 1) -1 else section.level
            if (evaluationTimesResult.isSuccess &&
                (evaluationTimesResult.value?.times ?: 5) < 5
            ) {
                val result = requestStatus {
                    val user = UserUtils.lazyInstance.requireUser()
                    HttpClient.getService(JdApiService::class.java).checkCourseComment(
                        section.salesCourseGuid, section.playId, level
                    )
                }
                commentState = Pair(section.playId, result.isSuccess)
            }
        }
    }

    /**
     * The tag is stored in the posted wrapper, so an observer can tell which request it answers.
     * When planFinished is already true, only the test is created. Otherwise the server's play
     * status decides between creating the test, posting error -100 with one of two texts chosen by
     * the grade name, or posting the request error.
     */
    fun checkPlanFinish(tag: Any) {
        if (planFinished) {
            val lesson = playLessons[0]
            createClassTest(lesson) {
                testLive.postValue(if (it.isSuccess) ResultWrapper(it.value).apply { extra = tag } else ResultWrapper(it.error, tag))
            }
            return
        }
        viewModelScope.launch(Dispatchers.Default) {
            val source = mutableListOf<String>()
            // A row contributes its video's cellChildRef when present, and only otherwise the refs
            // of its examples.
            sectionsLive.value?.value?.forEach { section ->
                when {
                    section.video?.cellChildRef != null -> {
                        source.add(section.video!!.cellChildRef!!)
                    }
                    !section.examples.isNullOrEmpty() -> {
                        section.examples!!.forEach {
                            if (it.cellChildRef != null) source.add(it.cellChildRef!!)
                        }
                    }
                }
            }
            // Duplicates are removed before joining, so refs [a, b, a] become "a,b".
            val cellChildRefs = source.distinct().joinToString(",")

            val resultWrapper = requestStatus {
                HttpClient.getService(JdApiService::class.java).getPlayStatus(cellChildRefs)
            }

            if (resultWrapper.isSuccess) {
                if (resultWrapper.value?.isFinished == true) {
                    planFinished = true
                    val lesson = playLessons[0]
                    createClassTest(lesson) {
                        testLive.postValue(if (it.isSuccess) ResultWrapper(it.value).apply { extra = tag } else ResultWrapper(it.error, tag))
                    }
                } else {
                    testLive.postValue(
                        ResultWrapper(
                            ApiException(
                                -100,
                                if (playLessons[0].training?.gradeCh?.contains("高") == true)
                                    "学完所有的内容或者学习满100分钟才能参加随堂测"
                                else
                                    "学完所有的内容或者学习满75分钟才能参加随堂测"
                            ),
                            tag
                        )
                    )
                }
            } else {
                testLive.postValue(
                    ResultWrapper(
                        resultWrapper.error,
                        tag
                    )
                )
            }
        }
    }

    /**
     * Returns the first content row, skipping headers with sectionType 0.
     */
    fun getFirstContentSection() = sectionsLive.value?.value?.find { it.sectionType != 0 }

    fun getTeacherInfoLive() = teacherInfoLive

    fun getTitleLive() = titleLive

    fun getPlanFinishLive() = planFinishLive

    fun getTestLive() = testLive

    /**
     * Returns null when no list is loaded; an index outside the list throws.
     */
    fun getGroupFirstSection(): Section? {
        val index = section.groupFirstSectionIndex
        return sectionsLive.value?.value?.get(index)
    }

    fun getMessageLive() = messageLive

    fun getErrorLive() = errorLive

    fun getSectionLive() = sectionLive

    /**
     * Live plan courses, and playbacks when min is false, move to the next must-learn row; all
     * other cases move to the next content row. A next row of sectionType 3 gives null, as does a
     * missing section or index -1.
     */
    fun findNextSection(min: Boolean): Section? {
        if (!hasSection()) return null
        val nextIndex = if (section.isPlanCourse() && !section.isPlayBack())
            section.mustLearnNextIndex
        else if (section.isPlayBack() && !min)
            section.mustLearnNextIndex
        else
            section.nextSectionIndex

        if (nextIndex != -1) {
            val nextSection = sectionsLive.value?.value?.get(nextIndex)
            if (nextSection?.sectionType != 3) return nextSection
        }
        return null
    }

    fun getTimeLive() = timeLive

    /**
     * Posts one message of type 2 holding the question's qContent.
     */
    fun getSectionClassicQuestion(id: Int, sectionId: String) {
        viewModelScope.launch(Dispatchers.Default) {
            requestStatus {
                val result = HttpClient.getService(JdApiService::class.java).getClassicQuestion(id, sectionId)
                val messages = listOf(result).map {
                    Message().apply {
                        text = it.qContent
                        messageType = 2
                    }
                }
                messageLive.postValue(messages)
            }
        }
    }

    fun getSectionsLive() = sectionsLive

    fun getTrainingStatusLive() = trainingStatusLive

    fun getVersionLive() = versionLive

    /**
     * True only for a live plan course, from 10 minutes before the start to 20 minutes after the
     * end, inclusive. A 19:00 to 20:00 training gives 18:50 to 20:20.
     */
    fun isInTrainingWindow(): Boolean {
        val lesson = playLessons[0]
        if (lesson.isPlanCourse() && !lesson.isPlayBack()) {
            val st = (lesson.training?.startTime ?: 0) - 10 * 60 * 1000
            val et = (lesson.training?.endTime ?: 0) + 20 * 60 * 1000
            val nt = TimeUtils.now()
            return st <= nt && nt <= et
        }
        return false
    }

    /**
     * The flag is set to false before loading and to the result's success afterwards. The four
     * steps run in order in one block, so a throw in any step skips the rest. The wrapper is
     * posted to sectionsLive whether it succeeded or failed.
     */
    fun initPlayInfo() = viewModelScope.launch {
        markPlayInfoLoaded(false)
        updateLastChoiceCourse(playLessons[0])
        val result = withContext(Dispatchers.Default) {
            requestStatus {
                checkVersion()
                getVideoHost()
                getUserPerm()
                getSectionList(playLessons)
            }
        }

        markPlayInfoLoaded(result.isSuccess)
        sectionsLive.postValue(result)
    }

    /**
     * Pre-increments lessonIndex, so past the end each call still advances the index and returns
     * null.
     */
    fun nextLesson(): PlayLesson? {
        val queue = lessonQueue ?: return null
        return if (++lessonIndex < queue.size) queue[lessonIndex] else null
    }

    /**
     * Cancels both tasks and the shared Timer, purges it, and sends the leave request for a live
     * plan course.
     */
    fun release() {
        roomTimer?.cancel()
        planTimer?.cancel()
        timer.cancel()
        timer.purge()
        leaveRoom()
    }

    /**
     * Returns -1 for non-plan lessons. With a paper, it returns 1 for a live course whose paper is
     * incomplete once 80% of the duration has passed since the start, otherwise 2. Without a paper
     * in a live course, it returns 0 after 80%, or after 60 minutes returns 0 or 2 depending on
     * planFinished. A playback with serviceStatus 5 returns 2.
     */
    fun computePlanStatus(): Int {
        val lesson = playLessons[0]
        val time = TimeUtils.now()
        val startTime = lesson.training?.startTime ?: 0
        val startPlayTime = time - startTime
        if (!lesson.isPlanCourse()) return -1
        if (!lesson.training?.paperId.isNullOrEmpty()) {
            val endTime = lesson.training?.endTime ?: 0
            val startTime = lesson.training?.startTime ?: 0
            val playTime = (endTime - startTime) * 0.8
            return if (
                lesson.isPlanCourse() &&
                !lesson.isPlayBack() &&
                lesson.training?.paperComplete == false &&
                startPlayTime >= playTime
            ) 1 else 2
        }
        if (lesson.isPlanCourse() &&
            !lesson.isPlayBack() &&
            lesson.training?.paperId.isNullOrEmpty()
        ) {
            val endTime = lesson.training?.endTime ?: 0
            val startTime = lesson.training?.startTime ?: 0
            val playTime = (endTime - startTime) * 0.8
            // For a 60-minute class, 80% is 48 minutes, so the 60-minute branch matters only when
            // the duration is over 75 minutes; a 90-minute class reaches it at 60 minutes, before
            // 72.
            if (startPlayTime >= playTime) return 0
            if (startPlayTime >= 60 * 60 * 1000)
                return if (planFinished) 0 else 2
        }
        if (lesson.isPlayBack() && lesson.training?.serviceStatus == 5) {
            return 2
        }
        return -1
    }

    /**
     * Live plan courses only. A pending task is cancelled first, so quick section changes report
     * only the latest one. The task reads section when it fires, 5 seconds later, not when it is
     * scheduled.
     */
    fun planCompleteSection5s() {
        if (playLessons[0].isPlanCourse() && !playLessons[0].isPlayBack()) {
            planTimer?.cancel()
            val task = object : TimerTask() {
                override fun run() {
                    viewModelScope.launch {
                        requestStatus {
                            HttpClient.getService(JdApiService::class.java)
                                .completeSection(section.sectionId.toInt(), section.trainingId)
                        }
                    }
                }
            }
            timer.schedule(task, 5000)
            planTimer = task
        }
    }

    fun markPlayInfoLoaded(value: Boolean) {
        playInfoLoaded = value
    }

    /** True once a section list has loaded, so a later load resets the control first. */
    fun isReload() = playInfoLoaded

    /** Set by StartNewListenAction on the first successful start of a listen. */
    var timerRunning = false

    /** True from the study record's start until the lesson ends. */
    var lessonStarted = false

    fun startStudy() {
        lessonStarted = true
    }

    /** Starts a listen on the server for the current section; the result comes in sectionLive. */
    fun initStudyRecord() = viewModelScope.launch(Dispatchers.Default) {
        section.lessonRand = TimeUtils.now()
        StartNewListenAction(this@PlayerViewModel)()
    }

    /** A charge account, or a user the server lets ask, may ask and read questions. */
    fun isAskEnabled() =
        UserUtils.lazyInstance.getUser()?.let { it.ischargeaccount == 1 || it.canAskQuestion } == true

    /**
     * Exposes the LiveData that showUserNewReply fills with the newest reply's qid.
     */
    fun getAskHintData() = newReplyQid

    /**
     * Null when nothing is loaded or the list is empty.
     */
    fun getLastSection() = sectionsLive.value?.value?.lastOrNull()

    /**
     * Called when a section starts; it runs the comment check and schedules the 5-second
     * completion report.
     */
    fun onSectionStart() {
        checkCourseComment()
        planCompleteSection5s()
    }

    /**
     * Plan info and the ask check share one request block, so a failure in plan info skips the ask
     * check. The room timer starts after the block returns, whether it succeeded or not.
     */
    fun startNewListen() = viewModelScope.launch {
        val time = TimeUtils.now()
        section.lessonRand = time
        withContext(Dispatchers.Default) {
            requestStatus {
                getPlanCourseInfo(playLessons[0])
                checkCanAskQuestion()
            }
        }
        startRoomTimer()
    }

    private suspend fun getUserNewReplyJob(): Job {
        HttpClient.create(ApiService::class.java)
            .getNewReply(("12" + section.authType).toInt())
        return getUserNewReply()
    }

    private suspend fun initPlayInfoDataWrapper(model: PlayerViewModel) = model.requestStatus {
        model.getTrainingRoomData(model.playLessons[0])

        model.updateLastChoiceCourse(model.playLessons[0])

        model.getUserPerm()

        model.checkVersion()

        model.playLessons[0].also {
            model.createClassTest(it)
        }
        model.getSectionList(model.playLessons)
    }

    private suspend fun leaveRoomTime(model: PlayerViewModel): RoomTime {
        return model.enterLeaveTraining(model.playLessons[0].training!!, false)
    }

    /**
     * Fetches type 1001 replies and stops when there are none, or when there are no lessons or the
     * first lesson is a plan course. Otherwise it posts the first reply's qid and then asks the
     * server to delete that reply.
     */
    private suspend fun showUserNewReply(model: PlayerViewModel) {
        val data = HttpClient.create(ApiService::class.java).getNewReply(1001)
        if (data.questionNewReply.isNullOrEmpty()) {
            return
        }
        if (!model.canShowNewReply()) {
            return
        }
        val qid = data.questionNewReply[0].qid
        model.newReplyQid.postValue(qid)
        HttpClient.create(ApiService::class.java).deleteNewReply(qid)
    }

    private suspend fun sectionClassicQuestion(
        model: PlayerViewModel,
        authType: Int,
        courseRecordID: String
    ) {
        val question = HttpClient.create(ApiService::class.java)
            .getClassicQuestion(authType, courseRecordID)
        model.requestAddMessage(
            3,
            question.qContent,
            question.ImageUrl,
            question.qid,
            question.expertName,
            question.rContent
        )
    }

    private suspend fun getVideoHostList() =
        HttpClient.create(ApiService::class.java).getVideoHosts()
}
