/*
 * Loads grade and subject data for a proxy course application, turns one grade's subject groups
 * into a nested option tree, and submits the user's choices. getApplyInfo has to finish first,
 * because selectGrade reads the loaded gradeList value to find the matching grade. selectGrade
 * converts that grade's groups on a background coroutine and posts them to subjectInfoList. submit
 * sends an ApplySubmitList and posts the wrapped response to submitResult. Every result reaches
 * observers through postValue, so updates arrive on the main thread asynchronously.
 */
package com.dalbevel.ui.courseplan.info.proxyapply

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvaro.http.HttpClient
import com.zenvaro.http.ResultWrapper
import com.zenvaro.http.response.NotRemindResponse
import com.zenvaro.utils.TimeUtils
import com.dalbevel.api.JdApiService
import com.dalbevel.base.BaseViewModel
import com.dalbevel.model.courseplan.CoursePlanApplyCheck
import com.dalbevel.model.courseplan.Cycle
import com.dalbevel.model.courseplan.Period
import com.dalbevel.model.courseplan.ProxyApplyGrade
import com.dalbevel.model.courseplan.ProxyApplySubject
import com.dalbevel.model.courseplan.apply.ApplyFirstDateInfo
import com.dalbevel.model.courseplan.apply.ApplyFirstDateListInfo
import com.dalbevel.model.courseplan.apply.ApplyGradeInfo
import com.dalbevel.model.courseplan.apply.ApplyInfoItem
import com.dalbevel.model.courseplan.apply.ApplyLevelInfo
import com.dalbevel.model.courseplan.apply.ApplyModeInfo
import com.dalbevel.model.courseplan.apply.ApplySubmitList
import com.dalbevel.model.courseplan.apply.ApplyTimeCycleInfo
import com.dalbevel.model.courseplan.apply.SubjectApplyInfoList
import com.dalbevel.ui.courseplan.formatTrimmedRange
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 报读信息 VM：加载年级/科目列表，选择年级后按年级返回的 groups 展示科目与班型、上课时间、第一节课时间。
 * 接口使用 [JdApiService.getProxyApplyGrades]，数据类型为 [ProxyApplyGrade] / [ProxyApplySubject]。
 */
class ProxyApplyViewModel : BaseViewModel() {

    /**
     * Must be assigned before it is first read, because reading an unassigned lateinit property
     * throws.
     */
    lateinit var applyCheck: CoursePlanApplyCheck

    val selectedIndex = MutableLiveData(0)

    val gradeList = MutableLiveData<ResultWrapper<List<ProxyApplyGrade>>>()

    val subjectInfoList = MutableLiveData<List<SubjectApplyInfoList>>()

    val submitResult = MutableLiveData<ResultWrapper<NotRemindResponse>>()

    val selectedGradeName = MutableLiveData<String?>(null)

    val timeCycleList = ArrayList<ApplyTimeCycleInfo>()

    fun getApplyInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            // The wrapped outcome from requestStatus is posted whatever the request returned, so
            // observers read success or failure from the wrapper.
            gradeList.postValue(
                requestStatus {
                    HttpClient.getService(JdApiService::class.java).getProxyApplyGrades()
                }
            )
        }
    }

    fun selectGrade(gradeInfo: ApplyGradeInfo) {
        viewModelScope.launch(Dispatchers.Default) {
            // Nothing is posted if the grade list has not loaded yet, no grade matches the id, or
            // the grade has no groups; subjectInfoList then keeps its previous subjects.
            gradeList.value?.value?.firstOrNull { it.grade == gradeInfo.id }?.groups?.let { subjects ->
                subjectInfoList.postValue(convertSubjects(subjects))
            }
        }
    }

    fun submit(infos: ApplySubmitList) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = requestStatus {
                HttpClient.getService(JdApiService::class.java).commitApplyInfo(infos)
            }
            // The result is posted even when it wraps a failure, so observers decide how to react.
            submitResult.postValue(result)
        }
    }

    /** 将接口 ProxyApplySubject 列表转为 SubjectApplyInfoList（科目 -> 班型 -> 上课时间 -> 第一节课时间） */
    private fun convertSubjects(subjects: List<ProxyApplySubject>): List<SubjectApplyInfoList> {
        // Each subject yields one entry in the original order, with its own levels listed first
        // and then one mode node per sale mode.
        return subjects.map { subject ->
            val nextInfoList = ArrayList<ApplyInfoItem>()
            subject.levels?.let { nextInfoList.addAll(it) }
            subject.saleModes?.forEach { saleModelString ->
                val modeItem = ApplyModeInfo(saleModelString).apply {
                    val modeNextList = ArrayList<ApplyInfoItem>()
                    // A mode's children are its fixed level tiers followed by every period of
                    // every cycle.
                    modeNextList.addAll(getLevelsBySaleMode(saleModelString))
                    // A cycle with null periods adds nothing; two cycles with 2 and 3 periods add
                    // 5 time entries to each mode.
                    subject.cycles?.let<List<Cycle>, List<ApplyTimeCycleInfo>> { cycles ->
                        cycles.flatMap { cycle ->
                            cycle.periods?.map<Period, ApplyTimeCycleInfo> { period:Period ->
                                val startTime = period.startTime.orEmpty()
                                val endTime = period.endTime.orEmpty()
                                // The display range is built from the orEmpty values, while the
                                // period string and parsed times below use the raw fields.
                                val timeDesc = formatTrimmedRange(startTime, endTime, 3)
                                val firstClassList = ArrayList<ApplyFirstDateInfo>()
                                period.trainingTimes?.forEach {
                                    // Each training time is used as both arguments of the date
                                    // item.
                                    firstClassList.add(ApplyFirstDateInfo(it, it))
                                }
                                // The name joins the cycle's day label with the trimmed range, and
                                // a period is selectable only when its status equals 0.
                                ApplyTimeCycleInfo(
                                    name = "${cycle.cycleDayCh} $timeDesc",
                                    cycleDayCode = cycle.cycleDay,
                                    period = "${period.startTime}-${period.endTime}",
                                    startTime = TimeUtils.parseTime(period.startTime, "HH:mm:ss"),
                                    endTime = TimeUtils.parseTime(period.endTime, "HH:mm:ss"),
                                    enabled = period.status == 0
                                ).apply {
                                    // All first-class dates go into a single child node, so each
                                    // time entry has exactly one child.
                                    this.nextInfoList = listOf(ApplyFirstDateListInfo(firstClassList))
                                }
                            }.orEmpty()
                        }
                    }?.let { modeNextList.addAll(it) }
                    this.nextInfoList = modeNextList
                }
                // Mode nodes are appended after the subject's own levels, so they follow those
                // levels in the list.
                nextInfoList.add(modeItem)
            }
            // A missing subject name becomes an empty string.
            SubjectApplyInfoList(
                subjectName = subject.subjectName.orEmpty(),
                applyInfoItems = nextInfoList
            )
        }
    }

    /** 根据班型显示名称返回对应档次的 ApplyLevelInfo 列表 */
    fun getLevelsBySaleMode(saleModelString: String): MutableList<ApplyLevelInfo> {
        // Any mode name containing "复习" gets the five tiers A to E, and every other name gets only
        // tiers A and B; tier D is built without a score text.
        val isExam = saleModelString.contains("复习")
        return if (isExam) {
            mutableListOf(
                ApplyLevelInfo("A", "尖刀层次", "深入剖析学科难点，冲刺满分：以高考题为切入点，难题为主，含少量思维拓展题，能让你举一反三。", "95分以上"),
                ApplyLevelInfo("B", "精英层次", "在保障基础题不丢分的情况下突破难题：以期中期末常考题为切入点，中档题型为主，含少量基础题和压轴难题。", "85分以上"),
                ApplyLevelInfo("C", "培优层次", "经典题型融会贯通：以基础题型和中档题型为主，含少量知识点方法讲解，夯实基础，掌握重难点。", "60分以上"),
                ApplyLevelInfo("D", "启航层次", "掌握基本方法及解题技能：含知识点讲解、基础题型以及常考中档题，夯实基础、争取及格。"),
                ApplyLevelInfo("E", "勤学层次", "预习或完全没学：知识点讲解、基础题型以及少量常考中档题，帮你拿到基础分数。", "50分以上")
            )
        } else {
            mutableListOf(
                ApplyLevelInfo("A", "卓越层次", "新知识讲解、基础题型以及中档核心常考题，开学后能有更多的时间攻克难题，助你拿到满分。", "70分以上"),
                ApplyLevelInfo("B", "夯实层次", "新知识点解、基础题型以及少量中档核心常考题，开学后能跟上学校进度，获得基础分数。", "70分以下")
            )
        }
    }

}
