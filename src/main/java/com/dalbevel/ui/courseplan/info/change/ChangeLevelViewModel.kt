/*
 * Loads the level options for a course plan and submits a level change, posting each server result
 * to a LiveData for the screen to observe. Callers set coursePlan and selectedLevelId first, and
 * changeLevel reads textbookId from the sale info that getLevelList last loaded, so that request
 * should finish before a change is submitted.
 */
package com.dalbevel.ui.courseplan.info.change

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvaro.http.HttpClient
import com.zenvaro.http.ResultWrapper
import com.dalbevel.api.JdApiService as ApiService
import com.dalbevel.base.BaseViewModel
import com.dalbevel.model.courseplan.CoursePlanBean
import com.dalbevel.model.courseplan.CoursePlanChangeResult
import com.dalbevel.model.courseplan.CoursePlanChangeSaleInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ChangeLevelViewModel : BaseViewModel() {
    var coursePlan: CoursePlanBean? = null
    var selectedLevelId: Int? = null
    val saleInfo = MutableLiveData<ResultWrapper<CoursePlanChangeSaleInfo>>()
    val changeResult = MutableLiveData<ResultWrapper<CoursePlanChangeResult>>()

    fun getLevelList(): Job = viewModelScope.launch {
        val result = requestResult {
            // Missing course plan fields are sent as -1 or an empty string instead of skipping the
            // request.
            HttpClient.create(ApiService::class.java).getChangeSaleInfo(
                coursePlan?.seasonId ?: -1,
                coursePlan?.seasonType ?: "",
                coursePlan?.subject ?: "",
                coursePlan?.grade ?: -1,
                coursePlan?.saleMode ?: "",
                coursePlan?.reservationId ?: -1
            )
        }
        saleInfo.postValue(result)
    }

    fun changeLevel(levelKey: String) = viewModelScope.launch {
        val result =
            requestResult {
                // If getLevelList has not posted a result yet, saleInfo.value is null and
                // textbookId is passed as null.
                HttpClient.create(ApiService::class.java).changeStudentServiceSale(
                    coursePlan?.reservationId ?: -1,
                    selectedLevelId ?: -1,
                    coursePlan?.editionCh ?: "",
                    levelKey,
                    saleInfo.value?.value?.textbookId
                )
            }
        changeResult.postValue(result)
    }
}
