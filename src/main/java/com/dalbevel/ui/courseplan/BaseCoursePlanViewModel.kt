/*
 * Loads the student protector record from the API and publishes the wrapped result through a
 * LiveData shared with subclasses and their observers.
 */
package com.dalbevel.ui.courseplan

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvaro.http.HttpClient
import com.zenvaro.http.ResultWrapper
import com.dalbevel.api.JdApiService
import com.dalbevel.base.BaseViewModel
import com.dalbevel.model.courseplan.CoursePlanStudentProtector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class BaseCoursePlanViewModel : BaseViewModel() {

    val studentProtectorLiveData = MutableLiveData<ResultWrapper<CoursePlanStudentProtector>>()

    /**
     * Runs on the IO dispatcher, so the result goes out through postValue, since setValue must be
     * called on the main thread.
     */
    fun fetchStudentProtector() = viewModelScope.launch(Dispatchers.IO) {

        studentProtectorLiveData.postValue(loadStudentProtectorData())
    }


    suspend fun loadStudentProtectorData(): ResultWrapper<CoursePlanStudentProtector> {
        return requestStatus {
            HttpClient.create(JdApiService::class.java).getStudentProtector()
        }
    }


}
