/*
 * Fetches a temporary token off the main thread and publishes the wrapped result through
 * tmpTokenLiveData, which the handouts screen observes.
 */
package com.dalbevel.ui.usercenter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvaro.http.HttpClient
import com.zenvaro.http.ResultWrapper
import com.dalbevel.api.JdApiService as ApiService
import com.dalbevel.base.BaseViewModel
import com.dalbevel.model.TempToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BoxHandoutsViewModel : BaseViewModel() {
    val tmpTokenLiveData = MutableLiveData<ResultWrapper<TempToken>>()

    fun requestTempToken() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = requestStatus {
                HttpClient.create(ApiService::class.java).getTempToken()
            }
            // postValue is needed because this coroutine runs on the IO dispatcher rather than the
            // main thread.
            tmpTokenLiveData.postValue(result)
        }
    }
}
