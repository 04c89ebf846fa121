/*
 * Drives a course plan change screen that covers edition and textbook progress, study time slots,
 * make-up lessons and study content. Each launch or fetch method runs one request in
 * viewModelScope and posts the result to a LiveData. The build methods then read those LiveData
 * values and add header and option LevelBean rows to changeItems or periodItems. Submit methods
 * compare selectedItem with coursePlan and, when nothing differs, post changeSuccess instead of
 * sending a request. Failed change requests are posted to changeResult as a wrapper that carries
 * the error.
 */
package com.dalbevel.ui.courseplan.info.change

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.zenvaro.http.HttpClient
import com.zenvaro.http.ResultWrapper
import com.zenvaro.http.exception.ApiException
import com.zenvaro.http.response.NotRemindResponse
import com.zenvaro.utils.LogUtils
import com.dalbevel.api.JdApiService
import com.dalbevel.model.courseplan.CanMakeUpPeriodBean
import com.dalbevel.model.courseplan.ChangeStudyContentBean
import com.dalbevel.model.courseplan.CoursePlanBean
import com.dalbevel.model.courseplan.CoursePlanChangePeriodInfo
import com.dalbevel.model.courseplan.CoursePlanChangeResult
import com.dalbevel.model.courseplan.CoursePlanChangeSaleInfo
import com.dalbevel.model.courseplan.Cycle
import com.dalbevel.model.courseplan.LevelBean
import com.dalbevel.model.courseplan.StudyLevel
import com.dalbevel.model.courseplan.TrainingBean
import com.dalbevel.ui.courseplan.BaseCoursePlanViewModel
import com.dalbevel.ui.courseplan.formatTrimmedRange
import kotlinx.coroutines.launch
import org.json.JSONObject

class CoursePlanChangeViewModel : BaseCoursePlanViewModel() {
    /**
     * The plan being changed. Its reservationId, edition and period strings feed every request and
     * every unchanged-selection check, and any missing value is sent as -1 or an empty string.
     */
    var coursePlan = CoursePlanBean()
    var courseId: Int? = null
    var levelId: Int? = null
    var lessonId: Int? = null
    /**
     * Edition and progress rows. buildEditionItems and buildTextbookItems only append to this list
     * and never clear it, so each call adds another full set of rows.
     */
    val changeItems = mutableListOf<LevelBean>()
    val studyLevels = MutableLiveData<List<StudyLevel>>()
    val changeResult = MutableLiveData<ResultWrapper<CoursePlanChangeResult>>()
    val periodInfo = MutableLiveData<ResultWrapper<CoursePlanChangePeriodInfo>>()
    /**
     * Change-type and time slot rows, appended by buildChangeTypeItems and buildPeriodChangeItems.
     */
    val periodItems = mutableListOf<LevelBean>()
    /**
     * Posted true only when a submit finds that the selection equals the current plan, in which
     * case no request is sent.
     */
    val changeSuccess = MutableLiveData<Boolean>()
    val makeUpPeriod = MutableLiveData<ResultWrapper<CanMakeUpPeriodBean>>()
    val makeUpResult = MutableLiveData<ResultWrapper<NotRemindResponse>>()

    // Flags the change screens set when a change was answered, a refresh is due, a dialog shows
    // or a request is under way.
    var changeDone = false
    var needRefresh = false
    var showDialog = false
    var loading = false










    /**
     * Looks up the book whose bookName equals selectedEdition. Returns false when there are no
     * books, no book matches or its progress is null; the -1 fallback makes a null list count as
     * empty.
     */
    fun hasTeachingProgress(): Boolean {
        val data = saleInfo.value?.value
        val books = data?.book
        if (books.isNullOrEmpty()) return false
        val progress = data!!.book!!.find {
            it.bookName == selectedEdition
        }?.teachingProgress
        return (progress?.size ?: -1) > 0
    }

    /**
     * Null until buildEditionItems runs.
     */
    var remainingChangeCount: Int? = null

    /**
     * Enables the edition and progress rows. buildTextbookItems reads it, so buildEditionItems
     * must run first or the progress rows come out disabled.
     */
    var hasRemainingChanges = false

    var selectedPeriodId: Int? = null
    /**
     * Chooses which book's teachingProgress buildTextbookItems lists.
     */
    var selectedEdition: String? = null













    /**
     * The chosen option. The submit methods read its edition, teachingProgressId, changeType,
     * cycleDay, times, content and trainingId, and this class never writes them itself.
     */
    val selectedItem = LevelBean()


    /**
     * Set only by a successful launchChangeServiceSale, after the current edition and progress
     * have been flagged.
     */
    val saleInfo = MutableLiveData<ResultWrapper<CoursePlanChangeSaleInfo>>()


    /**
     * Source for launchChangeStudyContent; when unset, an empty list is sent.
     */
    val trainingList = MutableLiveData<List<TrainingBean>>()


    val studyContentResult = MutableLiveData<ResultWrapper<NotRemindResponse>>()



    /**
     * Returns a new list that holds a header plus one row per period of each cycle, or null when
     * there is no make-up data. For example, two cycles with two periods each give five rows.
     */
    fun buildMakeUpItems(): List<LevelBean>? {
        val data = makeUpPeriod.value?.value ?: return null
        // This local list shadows the changeItems field, so the field stays untouched.
        val changeItems = mutableListOf<LevelBean>()
        val item = LevelBean(5, null, "学习时段").also { it.itemType = 0 }
        changeItems.add(item)
        data.period?.forEach {
            it.periods?.forEach { period ->
                val startTime = period.startTime ?: ""
                val endTime = period.endTime ?: ""
                val content = "${it.cycleDayCh} ${formatTrimmedRange(startTime, endTime, 3)}"
                changeItems.add(LevelBean(5, content).also { bean ->
                    bean.cycleDay = it.cycleDay
                    bean.startTime = startTime
                    bean.endTime = endTime
                    // submitMakeUpLesson sends the trainingId of the chosen row.
                    bean.trainingId = period.trainingId
                    bean.periodTimeStatus = period.status
                    // Periods with status 2 are shown but cannot be picked.
                    bean.enabled = bean.periodTimeStatus != 2
                })
            }
        }
        return changeItems
    }

    /**
     * Builds the same rows as buildMakeUpItems but appends them to periodItems and leaves out the
     * trainingId.
     */
    private fun addCyclePeriods(cycle: List<Cycle>?) {
        cycle?.forEach {
            it.periods?.forEach { period ->
                val startTime = period.startTime ?: ""
                val endTime = period.endTime ?: ""
                val content = "${it.cycleDayCh} ${formatTrimmedRange(startTime, endTime, 3)}"
                periodItems.add(LevelBean(5, content).also { bean ->
                    bean.cycleDay = it.cycleDay
                    bean.startTime = startTime
                    bean.endTime = endTime
                    bean.periodTimeStatus = period.status
                    bean.enabled = bean.periodTimeStatus != 2
                })
            }
        }
    }

    /**
     * Always adds the header. changeType 1 lists nextPeriods, 2 lists allPeriods, and any other
     * value, including null, leaves only the header, so the change type must be chosen before this
     * call.
     */
    fun buildPeriodChangeItems() {
        val info = periodInfo.value?.value
        val item = LevelBean(5, null, "更换时段").also { it.itemType = 0 }
        periodItems.add(item)
        val type = selectedItem.changeType
        when (type) {
            1 -> {
                addCyclePeriods(info?.nextPeriods)
            }

            2 -> {
                addCyclePeriods(info?.allPeriods)
            }
        }
    }

    /**
     * The "next" option (changeType 1) is always added. The "all remaining" option (changeType 2)
     * is added only when trainingCount is above 1, so a count of 1 or null offers one option.
     */
    fun buildChangeTypeItems() {
        val changeTypeItem = LevelBean(1, null, "调整类型").also { it.itemType = 0 }
        periodItems.add(changeTypeItem)
        val nextChangeItem = LevelBean(1, "最近一次待开始的规划时间").also {
            it.changeType = 1
            it.changeContent = it.content
        }
        periodItems.add(nextChangeItem)
        val info = periodInfo.value?.value
        val count = info?.trainingCount ?: 0
        if (count > 1) {
            val allChangeItem = LevelBean(1, "剩余所有规划的时间").also {
                it.changeType = 2
                it.changeContent = it.content
            }
            periodItems.add(allChangeItem)
        }
    }

    /**
     * Returns the sale info's textbookId after adding progress rows, or null when there are no
     * books or the selected edition has no progress.
     */
    fun buildTextbookItems(): Int? {
        val data = saleInfo.value?.value
        val books = data?.book
        if (books.isNullOrEmpty()) return null
        if (!hasTeachingProgress()) return null
        val progressItems = data!!.book!!.find {
            it.bookName == selectedEdition
        }?.teachingProgress
        val progressBean = LevelBean(4, null, "教材进度").also { it.itemType = 0 }
        changeItems.add(progressBean)
        // hasTeachingProgress has just confirmed a non-empty list for the same selectedEdition
        // lookup, so the assertion holds.
        progressItems!!.forEach {
            changeItems.add(LevelBean(4, it.desc ?: "").also { bean ->
                bean.teachingProgressId = it.id
                bean.enabled = hasRemainingChanges
                bean.selected = !it.isCanSelect
                bean.text = it.text
            })
        }
        return saleInfo.value?.value?.textbookId
    }

    fun buildEditionItems() {
        val data = saleInfo.value?.value
        val books = data?.book
        if (books.isNullOrEmpty()) return
        val count = data?.count ?: 0
        // The edition may be changed at most twice
        remainingChangeCount = if (count > 2) 0 else 2 - count
        hasRemainingChanges = (remainingChangeCount ?: 0) > 0
        val tips = "(你还可以更换${remainingChangeCount}次版本)"
        changeItems.add(LevelBean(3, null, "更换版本 $tips").also { it.itemType = 0 })
        data!!.book!!.forEach {
            changeItems.add(LevelBean(3, it.bookName ?: "").also { bean ->
                bean.edition = it.bookName ?: ""
                bean.enabled = hasRemainingChanges
                bean.selected = !it.isCanSelect
                bean.text = it.text
            })
        }
    }

    /**
     * Posts the result whether it succeeds or fails; a missing id is sent as -1.
     */
    fun fetchMakeUpLesson() = viewModelScope.launch {
        val result = requestResult {
            val service = HttpClient.create<JdApiService>()
            service.getMakeUpClassPeriod(courseId ?: -1, lessonId ?: -1, levelId ?: -1)
        }
        makeUpPeriod.postValue(result)
    }

    /**
     * Sends the trainingId of the selected make-up row, or -1 when none is set.
     */
    fun submitMakeUpLesson() = viewModelScope.launch {
        val result = requestResult {
            val service = HttpClient.create<JdApiService>()
            service.changeStudentTraining(courseId ?: -1, selectedItem.trainingId ?: -1)
        }
        makeUpResult.postValue(result)
    }

    /**
     * On success it posts studyLevels (only if present) and then saleInfo. On failure the error
     * goes to changeResult, and saleInfo keeps its old value.
     */
    fun launchChangeServiceSale() = viewModelScope.launch {
        val result = requestResult {
            val service = HttpClient.create<JdApiService>()
            service.getChangeSaleInfo(
                coursePlan.seasonId ?: -1,
                coursePlan.seasonType ?: "",
                coursePlan.subject ?: "",
                coursePlan.grade ?: -1,
                coursePlan.saleMode ?: "",
                coursePlan.reservationId ?: -1
            )
        }
        if (result.isSuccess) {
            result.value?.studyLevel?.let {
                studyLevels.postValue(it)
            }
            // Mark the current edition and its current progress as selected
            result.value?.book?.forEach {
                if (it.bookName == coursePlan.edition) {
                    it.isCanSelect = true
                    it.teachingProgress?.forEach { item ->
                        if (item.id == result.value?.textbookId) {
                            item.isCanSelect = true
                        }
                    }
                }
            }
            saleInfo.postValue(result)
        } else {
            postChangeError(result.error)
        }
    }

    /**
     * A success goes to periodInfo and a failure to changeResult, so the two arrive on different
     * LiveData.
     */
    fun launchChangeServicePeriod() = viewModelScope.launch {
        val result = requestResult {
            val service = HttpClient.create<JdApiService>()
            service.getChangePeriodInfo(coursePlan.reservationId ?: -1)
        }
        if (result.isSuccess) {
            periodInfo.postValue(result)
        } else {
            postChangeError(result.error)
        }
    }

    /**
     * orEmpty makes a null edition equal an empty one. For example, a plan edition of null and a
     * selected edition of "" with the same progress id count as unchanged.
     */
    fun launchChangeStudentServiceSale() = viewModelScope.launch {
        // Nothing to submit when the selection equals the current plan
        if (coursePlan.edition.orEmpty() == selectedItem.edition.orEmpty() &&
            saleInfo.value?.value?.textbookId == selectedItem.teachingProgressId
        ) {
            changeSuccess.postValue(true)
            return@launch
        }
        val result = requestResult {
            val service = HttpClient.create<JdApiService>()
            service.changeStudentServiceSale(
                coursePlan.reservationId ?: -1,
                courseId ?: -1,
                selectedItem.edition ?: "",
                coursePlan.levelKey ?: "",
                selectedItem.teachingProgressId
            )
        }
        if (result.isSuccess) {
            changeResult.postValue(result)
        } else {
            postChangeError(result.error)
        }
    }

    /**
     * changeType 1 compares the chosen content with the next-training text and 2 with the
     * all-training text. Any other type skips the comparison and always sends the request.
     */
    fun launchChangeStudentServicePeriod() = viewModelScope.launch {
        val type = selectedItem.changeType
        when (type) {
            1 -> {
                if (coursePlan.nextTrainingCycleDayAndPeriodTime == selectedItem.content) {
                    changeSuccess.postValue(true)
                    return@launch
                }
            }

            2 -> {
                if (coursePlan.allTrainingCycleDayAndPeriodTime == selectedItem.content) {
                    changeSuccess.postValue(true)
                    return@launch
                }
            }

            else -> {}
        }
        val result = requestResult {
            val service = HttpClient.create<JdApiService>()
            service.changeStudentServicePeriod(
                selectedItem.cycleDay ?: -1,
                selectedItem.endTime ?: "",
                coursePlan.reservationId ?: -1,
                selectedItem.startTime ?: "",
                selectedItem.changeType ?: -1,
                courseId ?: -1
            )
        }
        if (result.isSuccess) {
            changeResult.postValue(result)
        } else {
            postChangeError(result.error)
        }
    }

    /**
     * Each TrainingBean is rebuilt with only trainingId, bookId, bookOrder and studyContent, so
     * the request carries just those fields. The result is posted whether it succeeds or fails.
     */
    fun launchChangeStudyContent() = viewModelScope.launch {
        val data = trainingList.value ?: emptyList()
        val requestData = mutableListOf<TrainingBean>()
        data.forEach {
            requestData.add(TrainingBean().also { bean ->
                bean.trainingId = it.trainingId
                bean.bookId = it.bookId
                bean.bookOrder = it.bookOrder
                bean.studyContent = it.studyContent
            })
        }
        val result = requestResult {
            val service = HttpClient.create<JdApiService>()
            service.changeStudentStudyInfo(ChangeStudyContentBean(levelId, courseId, requestData))
        }
        studyContentResult.postValue(result)
    }

    // Parses the "data" field of the error body into a change result carrying the error
    private fun postChangeError(e: ApiException?) {
        // A null exception or a body that is not a JSON object is logged and leaves json null.
        val json = try {
            JSONObject(e?.errorBody.orEmpty())
        } catch (exception: Exception) {
            LogUtils.e(exception.message)
            null
        }
        val data = json?.optString("data")
        // A null or empty "data" string gives a null result, so the wrapper then carries only the
        // error.
        val result = Gson().fromJson(data, CoursePlanChangeResult::class.java)
        val wrapper = ResultWrapper(result).also {
            it.error = e
        }
        // Failures from the sale, period and change submits all arrive here, so changeResult
        // observers must check error before they read the value.
        changeResult.postValue(wrapper)
    }
}
