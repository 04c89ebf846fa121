/*
 * Holds the state of the pre-apply screen as LiveData that the activity observes and the layout
 * binds to. The protector is fetched from the network, the pre-test questions are parsed from a
 * bundled asset file with Gson, and the questionnaire is saved through the same API service. Each
 * result goes out with postValue, so it can be delivered from a background coroutine.
 */
package com.dalbevel.ui.courseplan.info.apply

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenvaro.http.HttpClient
import com.zenvaro.http.ResultWrapper
import com.zenvaro.http.response.NotRemindResponse
import com.dalbevel.api.JdApiService
import com.dalbevel.base.BaseViewModel
import com.dalbevel.model.courseplan.Choice
import com.dalbevel.model.courseplan.CoursePlanBean
import com.dalbevel.model.courseplan.CoursePlanPreTest
import com.dalbevel.model.courseplan.CoursePlanStudentProtector
import com.dalbevel.ui.courseplan.readAssetText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BeforeApplyViewModel : BaseViewModel() {
    var coursePlan: CoursePlanBean? = null
    /**
     * The index of the next question to show; only the activity advances it.
     */
    var questionIndex = 0
    val stepState = MutableLiveData<Int>()
    val questionTitle = MutableLiveData<String>()
    val selectedChoice = MutableLiveData<Choice>()
    val nextEnabled = MutableLiveData<Boolean>()
    val indexText = MutableLiveData<String>()
    val countText = MutableLiveData<String>()
    val lastQuestion = MutableLiveData<Boolean>()
    val protectorResult = MutableLiveData<ResultWrapper<CoursePlanStudentProtector>>()
    val questionList = MutableLiveData<List<CoursePlanPreTest>>()
    val saveResult = MutableLiveData<ResultWrapper<NotRemindResponse>>()

    /**
     * Runs on the IO dispatcher; the wrapper carries either the protector or an error.
     */
    fun getStudentProtector() = viewModelScope.launch(Dispatchers.IO) {
        val dataWrapper = requestStatus {
            val apiService = HttpClient.create(JdApiService::class.java)
            apiService.getStudentProtector()
        }
        protectorResult.postValue(dataWrapper)
    }

    fun getTestQuestionList() = viewModelScope.launch(Dispatchers.IO) {
        // The questions come from a local asset, not from the network.
        val testExercise = readAssetText("plan_course_pre_test.json")
        // The TypeToken keeps the generic list type so Gson can build CoursePlanPreTest items.
        val questionList: List<CoursePlanPreTest> = Gson().fromJson(
            testExercise,
            object : TypeToken<List<CoursePlanPreTest>>() {}.type
        )
        // The qualifier picks the LiveData property rather than the local value with the same
        // name.
        this@BeforeApplyViewModel.questionList.postValue(questionList)
    }

    /**
     * Runs on the scope's default dispatcher; postValue still hands the result to observers.
     */
    fun saveQuestionnaire() = viewModelScope.launch {
        val requestDataWrapper = requestResult {
            val apiService = HttpClient.create(JdApiService::class.java)
            apiService.saveQuestionnaire()
        }
        saveResult.postValue(requestDataWrapper)
    }
}
