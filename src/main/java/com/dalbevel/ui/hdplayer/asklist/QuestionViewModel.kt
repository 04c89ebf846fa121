/*
 * Holds the current section id and loads either section asks or the user's own asks on the IO
 * dispatcher, posting each wrapped result to its own LiveData for the fragment to observe.
 */
package com.dalbevel.ui.hdplayer.asklist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvaro.http.HttpClient
import com.zenvaro.http.ResultWrapper
import com.dalbevel.api.JdApiService as ApiService
import com.dalbevel.base.BaseViewModel
import com.dalbevel.model.MyAsk
import com.dalbevel.model.SectionAsk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class QuestionViewModel : BaseViewModel() {

    lateinit var curSectionId: String

    /**
     * Lets callers check the lateinit field before reading it, since reading it unset throws.
     */
    fun hasCurSectionId() = ::curSectionId.isInitialized

    val sectionAskResult = MutableLiveData<ResultWrapper<SectionAsk>>()

    fun loadSectionAsk(sectionId: String) = viewModelScope.launch(Dispatchers.IO) {
        val result = requestStatus {
            HttpClient.getApiService(ApiService::class.java).getSectionAsk(sectionId)
        }
        // postValue is used because this runs off the main thread. Each call starts a new
        // coroutine, which is cancelled when the view model is cleared.
        sectionAskResult.postValue(result)
    }

    val myAskResult = MutableLiveData<ResultWrapper<MyAsk>>()

    fun loadMyAsk() = viewModelScope.launch(Dispatchers.IO) {
        val result = requestStatus {
            HttpClient.getApiService(ApiService::class.java).getMyAsk()
        }
        myAskResult.postValue(result)
    }

}
