/*
 * Loads course plan application options from the server and turns them into one ordered list of
 * selectable rows for a step-by-step picker. getApplyInfoData fetches the student protector and
 * the grade list and posts the result to applyInfoLiveData. The other builders read that posted
 * value, so they only produce items after it has arrived. Each builder appends a header row
 * (itemType 0) and then its items, all tagged with a step number: 1 grade, 2 group, 3 edition, 4
 * teaching progress, 5 class period. The grade, groupName and bookName fields hold the current
 * choices that narrow the group and book lookups.
 */
package com.dalbevel.ui.courseplan.info.apply

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvaro.http.HttpClient
import com.zenvaro.http.ResultWrapper
import com.dalbevel.api.JdApiService
import com.dalbevel.base.BaseViewModel
import com.dalbevel.model.courseplan.CoursePlanApplyInfo
import com.dalbevel.model.courseplan.CoursePlanBean
import com.dalbevel.model.courseplan.CoursePlanStudentProtector
import com.dalbevel.model.courseplan.Group
import com.dalbevel.model.courseplan.LevelBean
import com.dalbevel.model.courseplan.TeachingProgress
import com.dalbevel.ui.courseplan.formatTrimmedRange
import com.dalbevel.utils.UserUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CoursePlanApplyViewModel : BaseViewModel() {

    var coursePlan: CoursePlanBean? = null

    var grade: String? = null

    var groupName: String? = null

    var bookName: String? = null

    var studentProtector: CoursePlanStudentProtector? = null

    val emptyLevel = LevelBean()

    /**
     * Shared by all builders and only ever appended to, so calling a builder twice adds its header
     * and items a second time.
     */
    val levelList = ArrayList<LevelBean>()

    val applyInfoLiveData = MutableLiveData<ResultWrapper<List<CoursePlanApplyInfo>>>()

    fun getApplyInfoData() = viewModelScope.launch(Dispatchers.IO) {
        val dataWrapper = requestStatus {
            // Assigned as a side effect before the apply info request; the wrapper returned by
            // requestStatus carries only the apply info list.
            studentProtector = HttpClient.create(JdApiService::class.java).getStudentProtector()
            // When coursePlan or its fields are null, the request falls back to empty strings for
            // subject and sale mode and -1 for season and grade type.
            HttpClient.create(JdApiService::class.java).getCoursePlanApplyInfo(
                UserUtils.instance.requireUser().userID,
                coursePlan?.subject.orEmpty(),
                coursePlan?.seasonId ?: -1,
                coursePlan?.gradeType ?: -1,
                coursePlan?.saleMode.orEmpty()
            )
        }
        // postValue sets the value later on the main thread, so a builder called right after this
        // launch may still read the previous value.
        applyInfoLiveData.postValue(dataWrapper)
    }

    fun getClassPeriodTimeData() = viewModelScope.launch {
        // With no matching group or null cycles, this returns before the header is added, so the
        // period section is left out entirely.
        val cycles = findCurrentGroup()?.singleCycles ?: return@launch
        // section header row
        levelList.add(
            LevelBean(
                5,
                label = "学习时段",
            ).apply {
                itemType = 0
            }
        )
        for (cycle in cycles) {
            val cycleDayCh = cycle.cycleDayCh
            cycle.periods?.forEach {
                // Missing times become empty strings, both in the label and in the stored
                // startTime and endTime.
                val startTime = it.startTime ?: ""
                val endTime = it.endTime ?: ""
                val cycleDay = "$cycleDayCh ${formatTrimmedRange(startTime, endTime, 3)}"
                levelList.add(
                    LevelBean(
                        5,
                        cycleDay,
                    ).apply {
                        this.cycleDay = cycle.cycleDay
                        this.cycleDayCh = cycle.cycleDayCh
                        this.startTime = startTime
                        this.endTime = endTime
                        periodTimeStatus = it.status
                        // Rows with status 2 stay in the list but are disabled.
                        enabled = periodTimeStatus != 2
                    }
                )
            }
        }
    }

    fun getEditionData() = viewModelScope.launch {
        // section header row
        levelList.add(
            LevelBean(
                3,
                label = "教材版本",
            ).apply {
                itemType = 0
            }
        )
        // The header above is added even when no group is found, which leaves a section with no
        // items.
        findCurrentGroup()?.books?.forEach { book ->
            levelList.add(
                LevelBean(
                    3,
                    book.bookName.orEmpty(),
                ).apply {
                    edition = book.bookName.orEmpty()
                    // selected is the inverse of isCanSelect, so a book that cannot be chosen
                    // starts out selected.
                    selected = !book.isCanSelect
                    text = book.text
                }
            )
        }
    }

    fun addTeachingProgressItems(list: List<TeachingProgress>) {
        // section header row
        levelList.add(
            LevelBean(
                4,
                label = "教材进度",
            ).apply {
                itemType = 0
            }
        )
        list.forEach { teachingProgress ->
            levelList.add(
                LevelBean(
                    4,
                    teachingProgress.desc.orEmpty(),
                ).apply {
                    teachingProgressId = teachingProgress.id
                    // As with books, a progress entry that cannot be chosen starts out selected.
                    selected = !teachingProgress.isCanSelect
                    text = teachingProgress.text
                }
            )
        }
    }

    fun getGradeData() = viewModelScope.launch {
        // Null until a response has been posted; the header is still added in that case.
        val gradeList = applyInfoLiveData.value?.value
        // section header row
        levelList.add(
            LevelBean(
                1,
                label = "年级",
            ).apply {
                itemType = 0
            }
        )
        gradeList?.forEach { applyInfo ->
            levelList.add(
                LevelBean(
                    1,
                    applyInfo.gradeCh.orEmpty(),
                    gradeCh = applyInfo.gradeCh.orEmpty(),
                ).apply {
                    // The bean keeps the grade code, while its label and gradeCh carry the display
                    // name.
                    this.grade = applyInfo.grade
                }
            )
        }
    }

    fun getGroupData() = viewModelScope.launch {
        val gradeList = applyInfoLiveData.value?.value
        // section header row
        levelList.add(
            LevelBean(
                2,
                label = "文理科",
            ).apply {
                itemType = 0
            }
        )
        // The grade field is compared with gradeCh, so it must hold the display name rather than
        // the grade code.
        val moduleList = gradeList?.find { it.gradeCh == grade }?.groups
        moduleList?.forEach { group ->
            levelList.add(
                LevelBean(
                    2,
                    group.name.orEmpty(),
                ).apply {
                    subjectName = group.subjectName
                }
            )
        }
    }

    // Group of the selected grade; the first one when no group name is set
    private fun findCurrentGroup(): Group? {
        val gradeList = applyInfoLiveData.value?.value ?: return null
        val applyInfo = gradeList.find { it.gradeCh == grade } ?: return null
        // With no group name set, an empty groups list yields null here.
        val moduleName = groupName ?: return applyInfo.groups.firstOrNull()
        // A set name with no matching group returns null and does not fall back to the first
        // group.
        return applyInfo.groups.find { it.name == moduleName }
    }

    fun findTeachingProgress(): List<TeachingProgress>? {
        // Returns null if the group, the book matched by bookName, or its progress list is
        // missing.
        return findCurrentGroup()
            ?.books
            ?.find { it.bookName == bookName }
            ?.teachingProgress
    }

    // True when the level list holds at least one non-header item of step 2
    fun hasStep2Selected(): Boolean {
        return levelList.any {
            // Counts only rows whose itemType is exactly 1.
            it.step == 2 && it.itemType == 1
        }
    }
}
