/*
 * Holds the state of a course plan's apply-confirm screen. Callers set coursePlan and level first,
 * then call getCoursePlanApplyConfirmData. That call fetches the guardian and the trainings that
 * can be applied for, and posts the wrapped result to trainingsLiveData. Once a training is stored
 * in selectedTraining, coursePlanConfirmApply builds the apply request from these same fields and
 * posts its result to applyResultLiveData. getSeasonLabel formats the season text from coursePlan.
 */
package com.dalbevel.ui.courseplan.info.apply

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvaro.http.HttpClient
import com.zenvaro.http.ResultWrapper
import com.zenvaro.http.response.NotRemindResponse
import com.zenvaro.utils.TimeUtils
import com.dalbevel.api.JdApiService as ApiService
import com.dalbevel.base.BaseViewModel
import com.dalbevel.model.courseplan.CanApplyTrainingBean
import com.dalbevel.model.courseplan.CanApplyTrainings
import com.dalbevel.model.courseplan.CoursePlanBean
import com.dalbevel.model.courseplan.CoursePlanStudentProtector
import com.dalbevel.model.courseplan.LevelBean
import com.dalbevel.utils.UserUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ApplyConfirmViewModel : BaseViewModel() {
    private val trainingsLiveData = MutableLiveData<ResultWrapper<CanApplyTrainings?>>()
    private val applyResultLiveData = MutableLiveData<ResultWrapper<NotRemindResponse?>>()

    var coursePlan: CoursePlanBean? = null
    var level: LevelBean = LevelBean()
    var checked = false
    var trainings: CanApplyTrainings? = null
    var selectedTraining: CanApplyTrainingBean? = null

    //报名关联的监护人
    var protector: CoursePlanStudentProtector? = null

    /**
     * Missing plan or level values are sent as -1 or empty strings rather than skipping the
     * request. protector is assigned before the trainings call starts.
     */
    fun getCoursePlanApplyConfirmData() = viewModelScope.launch(Dispatchers.IO) {
        val canApplyTrainingsDataWrapper = requestStatus<CanApplyTrainings?> {
            val service = HttpClient.create(ApiService::class.java)
            protector = service.getStudentProtector()
            HttpClient.create(ApiService::class.java).getCanApplyTrainings(
                coursePlan?.seasonId ?: -1,
                level.grade ?: -1,
                coursePlan?.subject ?: "",
                coursePlan?.saleMode ?: "",
                level.cycleDay ?: -1,
                level.startTime ?: "",
                level.endTime ?: ""
            )
        }
        if (canApplyTrainingsDataWrapper.isSuccess) {
            trainings = canApplyTrainingsDataWrapper.value.apply {
                this?.trainings?.forEach {
                    // Keeps only the text before the first space of each startTime, so "x y"
                    // becomes "x"; a value with no space is kept whole.
                    it.startTime = it.startTime?.split(" ")?.get(0)
                }
            }
        }
        trainingsLiveData.postValue(canApplyTrainingsDataWrapper)
    }

    /**
     * Runs on the scope's default dispatcher, unlike the fetch. With no selected training, -1 is
     * sent for both the sale id and the training id.
     */
    fun coursePlanConfirmApply() = viewModelScope.launch {
        val requestDataWrapper = requestResult<NotRemindResponse?> {
            val service = HttpClient.create(ApiService::class.java)
            service.createService(
                UserUtils.getInstance().requireUser().userID,
                level.edition ?: "",
                coursePlan?.levelKey ?: "",
                selectedTraining?.saleId ?: -1,
                selectedTraining?.id ?: -1,
                level.teachingProgressId
            )
        }
        applyResultLiveData.postValue(requestDataWrapper)
    }

    fun getTrainingsLiveData(): MutableLiveData<ResultWrapper<CanApplyTrainings?>> {
        return trainingsLiveData
    }

    fun getApplyResultLiveData(): MutableLiveData<ResultWrapper<NotRemindResponse?>> =
        applyResultLiveData

    fun getSeasonLabel(): String {
        return coursePlan?.let {
            // The first character of seasonType decides the case. A 寒 or 暑 season gets its start
            // and end days as "M.d-M.d" with a trailing space, so month 1 day 20 prints as 1.20.
            // Other seasons get that first character in brackets. A null seasonType gives a null
            // v, which the outer elvis turns into "".
            val v = if (it.seasonType?.substring(0, 1) in arrayOf("寒", "暑")) {
                "${
                    TimeUtils.formatDate(it.startDayHasYear, "yyyy-MM-dd", "M.d")
                }-${TimeUtils.formatDate(it.endDayHasYear, "yyyy-MM-dd", "M.d")} "
            } else {
                it.seasonType?.let { seasonType ->
                    val label = seasonType.substring(0, 1)
                    "【$label】"
                }
            }
            v
        } ?: ""
    }
}
