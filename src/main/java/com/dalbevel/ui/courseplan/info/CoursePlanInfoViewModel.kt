package com.dalbevel.ui.courseplan.info

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvaro.http.HttpClient
import com.zenvaro.http.ResultWrapper
import com.zenvaro.http.exception.ApiException
import com.zenvaro.http.response.NotRemindResponse
import com.dalbevel.api.JdApiService
import com.dalbevel.base.BaseViewModel
import com.dalbevel.model.courseplan.CoursePlanApplyCheck
import com.dalbevel.model.courseplan.CoursePlanBean
import com.dalbevel.model.courseplan.TrainingBean
import com.dalbevel.model.courseplan.TrainingCatalog
import com.dalbevel.model.courseplan.TrainingInfo
import com.dalbevel.utils.UserUtils
import kotlinx.coroutines.launch
import java.util.Timer
import java.util.TimerTask

/**
 * The plan info screen: its trainings, applying for the plan, giving it up and choosing a
 * training's content. The extra of trainingList, trainingCatalog and selectContentResult is
 * the play-after-select flag set by setCurrentTraining.
 */
class CoursePlanInfoViewModel : BaseViewModel() {
    lateinit var coursePlanBean: CoursePlanBean

    /** The plan the requests of this package read. */
    val reservation: CoursePlanBean get() = coursePlanBean

    /** 0: trainings play at once; 1 and 2: a training's content is chosen from its catalog first. */
    var planType = 0

    var currentTraining: TrainingBean? = null
        private set
    private var currentTrainingId: Int? = null
    private var playAfterSelect = false
    private var trainingInfo: TrainingInfo? = null
    private var saleCheck: CoursePlanApplyCheck? = null
    private var timer: Timer? = null

    val trainingList = MutableLiveData<ResultWrapper<List<TrainingBean>>>()
    val applyError = MutableLiveData<ApiException>()
    val giveUpCheck = MutableLiveData<ResultWrapper<Int>>()
    val giveUpResult = MutableLiveData<ResultWrapper<NotRemindResponse>>()
    val trainingCatalog = MutableLiveData<ResultWrapper<TrainingCatalog>>()
    val selectContentResult = MutableLiveData<ResultWrapper<NotRemindResponse>>()

    fun loadTrainingList() = viewModelScope.launch {
        val result = requestResult { TrainListRequest(this@CoursePlanInfoViewModel)() }
        result.extra = playAfterSelect
        playAfterSelect = false
        currentTraining = result.value?.find { it.trainingId == currentTrainingId }
        trainingList.value = result
        if (result.isSuccess) scheduleRefresh(result.value)
    }

    /** Fetches the plan's trainings; planType comes with them. */
    suspend fun prepareTrainingList() {
        val info = HttpClient.create(JdApiService::class.java)
            .getTrainingList(UserUtils.lazyInstance.user?.userID ?: -1, coursePlanBean.reservationId ?: -1)
        planType = info.planType
        trainingInfo = info
    }

    fun getActiveTrainingList(): List<TrainingBean> = trainingInfo?.trainings ?: emptyList()

    /** A plan that is not active yet shows its trainings as periods only. */
    fun getInactiveTrainingList(): List<TrainingBean> =
        getActiveTrainingList().onEach { it.isActiveClass = false }

    fun currentTraining(): TrainingBean? = currentTraining

    fun setCurrentTraining(trainingId: Int, playAfterSelect: Boolean) {
        currentTrainingId = trainingId
        currentTraining = trainingList.value?.value?.find { it.trainingId == trainingId }
        this.playAfterSelect = playAfterSelect
    }

    /** The first training not started yet (serviceStatus 8 or 9): level and edition change from it. */
    fun firstChangeableTraining(): TrainingBean? =
        trainingList.value?.value?.firstOrNull { it.serviceStatus == 8 || it.serviceStatus == 9 }

    /** The period changes from the first training that has not started. */
    fun firstPeriodChangeableTraining(): TrainingBean? = firstChangeableTraining()

    fun loadTrainingCatalog(training: TrainingBean) = viewModelScope.launch {
        val flag = playAfterSelect
        val result = requestResult { TrainingCatalogRequest(training.trainingId ?: -1, this@CoursePlanInfoViewModel)() }
        result.extra = flag
        trainingCatalog.value = result
    }

    /** The server sends one catalog for a training; none gives an empty one. */
    fun toTrainingCatalog(list: List<TrainingCatalog>): TrainingCatalog = list.firstOrNull() ?: TrainingCatalog()

    /** Saves the chosen content; with editable (chosen before playing) the reloaded list plays it. */
    fun saveStudyContent(list: List<Int>?, editable: Boolean) = viewModelScope.launch {
        val result = requestResult { SelectCatalogRequest(this@CoursePlanInfoViewModel, list.orEmpty())() }
        result.extra = editable
        selectContentResult.value = result
        if (result.isSuccess) {
            playAfterSelect = editable
            loadTrainingList()
        }
    }

    fun applyCheck(): CoursePlanApplyCheck? = saleCheck

    /**
     * Without a questionnaire the user answers it first (-10004); a user who may apply on
     * another's behalf goes to proxy apply (-10006); otherwise to this plan's application (-10005).
     * A failed request passes its own code on.
     */
    fun applyCoursePlan(seasonId: Int) = viewModelScope.launch {
        val questionnaire = requestResult { HasQuestionnaireRequest()() }
        if (!questionnaire.isSuccess) {
            applyError.value = questionnaire.error
            return@launch
        }
        if (questionnaire.value?.hasQuestionnaire != true) {
            applyError.value = ApiException(-10004, null)
            return@launch
        }
        val check = requestResult { ApplyCheckDataWrapper(seasonId)() }
        if (!check.isSuccess) {
            applyError.value = check.error
            return@launch
        }
        saleCheck = check.value
        applyError.value = if ((saleCheck?.applyStatus ?: 0) > 0) ApiException(-10006, null) else ApiException(-10005, null)
    }

    /** The value is the plan's first-class state (1: learning has begun). */
    fun checkGiveUp() = viewModelScope.launch {
        giveUpCheck.value = requestResult { FirstTrainingStartedRequest(this@CoursePlanInfoViewModel)() }
    }

    fun giveUpCoursePlan() = viewModelScope.launch {
        val result = requestResult { GiveUpServiceRequest(this@CoursePlanInfoViewModel)() }
        if (result.isSuccess) coursePlanBean.isGiveUp = true
        giveUpResult.value = result
    }

    /** Reloads the list when the next training that has not started begins. */
    private fun scheduleRefresh(list: List<TrainingBean>?) {
        timer?.cancel()
        timer = null
        val now = System.currentTimeMillis()
        val next = list?.mapNotNull { it.startTime }?.filter { it > now }?.minOrNull() ?: return
        timer = TimerFactory().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    loadTrainingList()
                }
            }, next - now)
        }
    }

    fun release() {
        timer?.cancel()
        timer = null
    }
}
