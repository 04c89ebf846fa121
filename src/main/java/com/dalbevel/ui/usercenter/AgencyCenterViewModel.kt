/*
 * Runs the agent-device requests: checking, adding, extending and removing a device, each launched
 * on the IO dispatcher and wrapped by requestStatus. Callers set deviceSerial, agencyId and
 * optionally requestToken first, and each request clears the token once its result arrives. Check
 * and add results both go to deviceInfoLiveData, and extend and remove later send the device id
 * stored there, so one of the first two should have posted before either of those runs.
 */
package com.dalbevel.ui.usercenter

import android.os.Build
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.zenvaro.http.HttpClient
import com.zenvaro.http.ResultWrapper
import com.zenvaro.http.support.InterceptorFactory
import com.zenvaro.http.response.NotRemindResponse
import com.dalbevel.api.JdApiService as ApiService
import com.dalbevel.base.BaseViewModel
import com.dalbevel.model.AgentDevice
import com.dalbevel.model.AgentDeviceInfo
import com.dalbevel.utils.DeviceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AgencyCenterViewModel : BaseViewModel() {
    var requestToken: String? = null
    var deviceSerial: String = ""
    var agencyId: String = ""

    val deviceInfoLiveData = MutableLiveData<ResultWrapper<AgentDeviceInfo>>()
    val removeResultLiveData = MutableLiveData<ResultWrapper<NotRemindResponse>>()
    val extendResultLiveData = MutableLiveData<ResultWrapper<NotRemindResponse>>()

    /**
     * Each request calls this, so a new service is built every time rather than reused.
     */
    fun createApiService(): ApiService {
        return HttpClient.newRetrofit().run {
            baseUrl = "https://api.lessons.example/"
            interceptor = InterceptorFactory.createInterceptor(true)
            isDebug = false
            create(ApiService::class.java)
        }
    }

    fun checkDeviceInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            requestStatus {
                createApiService().checkAgentDevice(
                    deviceSerial, agencyId, DeviceUtils.getDeviceMd5(), requestToken
                )
            }.let {
                // Clearing the token means a token set before a call is sent with that call only;
                // the next request goes out with null unless the caller sets the token again.
                requestToken = null
                deviceInfoLiveData.postValue(it)
            }
        }
    }

    fun addEquipment(remark: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val model = Build.MODEL
            val type = DeviceUtils.getDeviceType()
            // Gson serializes the model and type into one JSON string, which is sent alongside the
            // remark.
            val device = AgentDevice(model, type)
            requestStatus {
                createApiService().addAgentDevice(
                    deviceSerial,
                    agencyId,
                    DeviceUtils.getDeviceMd5(),
                    remark, Gson().toJson(device),
                    requestToken
                )
            }.let {
                requestToken = null
                // marks the result as coming from an add request
                it.extraMsg = true
                deviceInfoLiveData.postValue(it)
            }
        }
    }

    fun extendDateEquipment() {
        viewModelScope.launch(Dispatchers.IO) {
            // The id comes from the result last posted to deviceInfoLiveData and falls back to 0
            // when nothing has been posted or that result holds no device.
            requestStatus {
                createApiService().extendAgentDevice(
                    deviceInfoLiveData.value?.value?.id ?: 0,
                    deviceSerial,
                    agencyId,
                    requestToken
                )
            }.let {
                requestToken = null
                extendResultLiveData.postValue(it)
            }
        }
    }

    fun removeEquipment() {
        viewModelScope.launch(Dispatchers.IO) {
            requestStatus {
                createApiService().deleteAgentDevice(
                    deviceInfoLiveData.value?.value?.id ?: 0,
                    deviceSerial,
                    agencyId,
                    requestToken
                )
            }.let {
                requestToken = null
                removeResultLiveData.postValue(it)
            }
        }
    }
}
