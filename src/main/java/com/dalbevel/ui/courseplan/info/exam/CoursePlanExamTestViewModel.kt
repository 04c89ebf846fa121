/*
 * Fetches the current user's paper list for one reservation on the IO dispatcher and publishes the
 * wrapped result through historyResult, which the activity observes.
 */
package com.dalbevel.ui.courseplan.info.exam

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvaro.http.HttpClient
import com.zenvaro.http.ResultWrapper
import com.dalbevel.api.JdApiService as ApiService
import com.dalbevel.base.BaseViewModel
import com.dalbevel.model.courseplan.PlanExamList
import com.dalbevel.utils.UserUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CoursePlanExamTestViewModel : BaseViewModel() {

    val historyResult = MutableLiveData<ResultWrapper<PlanExamList>>()

    fun getExamTestHistory(reservationId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = requestStatus {
                HttpClient.createService(ApiService::class.java)
                    .getPaperList(
                        UserUtils.getLazyInstance().requireUser().userID,
                        reservationId
                    )
            }
            // postValue is needed because this runs off the main thread; observers receive the
            // value on the main thread, and if several posts arrive before delivery, only the
            // latest is delivered.
            historyResult.postValue(result)
        }
    }
}
