/*
 * Backs a settings screen where each action launches a coroutine in viewModelScope, wraps an
 * ApiService call in requestStatus or requestResult, and posts the wrapped result to a private
 * MutableLiveData that the screen observes through a getter. Feedback context stored with
 * setFeedBackParam is read later by submitFeedBack, so it must be set before submitting for the
 * section, course and lesson fields to be filled. isAutoAddWrongBook and setAutoWrongBook post to
 * the same LiveData, so observers see reads and writes through one stream. setPersonalizedSetting
 * posts nothing.
 */
package com.dalbevel.ui.setting

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvaro.http.HttpClient
import com.zenvaro.http.ResultWrapper
import com.zenvaro.http.exception.ApiException
import com.zenvaro.utils.DeviceUtils as ZenvaroDeviceUtils
import com.zenvaro.utils.ScreenUtils
import com.dalbevel.MainApplication
import com.dalbevel.api.JdApiService as ApiService
import com.dalbevel.base.BaseViewModel
import com.dalbevel.model.FeedBackParamBean
import com.dalbevel.model.IsAutoWrongBook
import com.dalbevel.model.PersonalizedSetting
import com.dalbevel.model.StEventMap
import com.dalbevel.model.VersionInfo
import com.dalbevel.utils.DeviceUtils
import com.dalbevel.utils.UserUtils
import com.dalbevel.utils.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class SettingViewModel : BaseViewModel() {
    /**
     * Null until setFeedBackParam is called. While null, submitFeedBack sends empty strings for
     * the section, course, lesson and playing-time fields.
     */
    private var feedBackParam: FeedBackParamBean? = null

    fun getFeedBackParam(): FeedBackParamBean? {
        return feedBackParam
    }

    fun setFeedBackParam(param: FeedBackParamBean?) {
        this.feedBackParam = param
    }

    private val logoutLiveData = MutableLiveData<Boolean>()
    private val feedbackLiveData = MutableLiveData<ResultWrapper<String>>()
    private val versionInfoLiveData = MutableLiveData<ResultWrapper<VersionInfo>>()
    private val autoWrongBookLiveData = MutableLiveData<ResultWrapper<IsAutoWrongBook>>()
    private val personalizedSettingLiveData = MutableLiveData<ResultWrapper<PersonalizedSetting>>()


    fun getLogoutLiveData(): MutableLiveData<Boolean> = logoutLiveData


    fun getAutoWrongBookLiveData(): MutableLiveData<ResultWrapper<IsAutoWrongBook>> = autoWrongBookLiveData


    fun getPersonalizedSettingLiveData(): MutableLiveData<ResultWrapper<PersonalizedSetting>> =
        personalizedSettingLiveData

    /**
     * Runs on Dispatchers.IO, which is why the result goes out with postValue rather than
     * setValue.
     */
    fun getPersonalizedSetting() {
        viewModelScope.launch(Dispatchers.IO) {
            val dataWrapper = requestStatus {
                val service = HttpClient.getApiService(ApiService::class.java)
                service.getPersonalizedSetting(1)
            }
            personalizedSettingLiveData.postValue(dataWrapper)

        }
    }

    fun getFeedbackLiveData(): MutableLiveData<ResultWrapper<String>> = feedbackLiveData

    fun getVersionInfoLiveData(): MutableLiveData<ResultWrapper<VersionInfo>> = versionInfoLiveData

    fun isAutoAddWrongBook() {
        viewModelScope.launch(Dispatchers.IO) {
            val dataWrapper = requestStatus {
                val service = HttpClient.getApiService(ApiService::class.java)
                service.getAutoWrongBookSetting()
            }
            autoWrongBookLiveData.postValue(dataWrapper)

        }
    }

    /**
     * On success the posted value is built from isAutoAdd rather than from the server reply, so
     * observers see the requested state. On failure only the error is posted. Example: isAutoAdd =
     * false sends 2, and a success then posts IsAutoWrongBook(false).
     */
    fun setAutoWrongBook(isAutoAdd: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            val dataWrapper = requestStatus {
                val service = HttpClient.getApiService(ApiService::class.java)
                // 1 turns auto-adding on, 2 turns it off
                var value = 1
                if (!isAutoAdd) {
                    value = 2
                }
                service.updateUserSetting(value)
            }
            if (dataWrapper.isSuccess) {
                autoWrongBookLiveData.postValue(ResultWrapper(IsAutoWrongBook(isAutoAdd)))

            } else {
                autoWrongBookLiveData.postValue(ResultWrapper(e = dataWrapper.error))

            }

        }
    }

    /**
     * The requestStatus result is discarded and no LiveData is updated, so the screen gets no
     * confirmation of this change.
     */
    fun setPersonalizedSetting(isEnabled: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            requestStatus {
                val service = HttpClient.getApiService(ApiService::class.java)
                service.updateVisitStatus(1, isEnabled)
            }
        }
    }

    /**
     * isManual travels in extraMsg so observers can tell a manual check from an automatic one. On
     * the matching device no request is made and an ApiException with code 0 is posted straight
     * away.
     */
    fun checkUpdate(isManual: Boolean) {
        // Devices of this kind are always reported as up to date
        if (DeviceUtils.instance.isLenovoTB8504F()) {
            versionInfoLiveData.postValue(
                ResultWrapper(
                    e = ApiException(0, "您已是最新版本"),
                    extraMsg = isManual
                )
            )
        } else {
            // Launched without an explicit dispatcher, unlike the other requests. postValue keeps
            // the update valid whichever thread the request finishes on.
            viewModelScope.launch {
                val dataWrapper = requestResult {
                    val service = HttpClient.getApiService(ApiService::class.java)
                    service.getLatestVersion(
                        UserUtils.lazyInstance.user?.userID, Utils.getPackageName(),
                        ZenvaroDeviceUtils.getAppCode(MainApplication.getApplication()),
                        ZenvaroDeviceUtils.getSdkInt()
                    )
                }
                // Set after the request so the flag reaches observers on both success and error
                // results.
                dataWrapper.extraMsg = isManual
                versionInfoLiveData.postValue(dataWrapper)
            }
        }
    }

    /**
     * The server logout and the stat report share one requestStatus block on IO. The report call
     * runs only after service.logout returns.
     */
    fun logout() = viewModelScope.launch {
        withContext(Dispatchers.IO) {
            requestStatus {
                val service: ApiService = HttpClient.getApiService(ApiService::class.java)
                service.logout(uid = UserUtils.lazyInstance.requireUser().userID)
                val map = StEventMap().loginOut()
                // The report uses a separately configured client with three retries and toasts
                // turned off, instead of the plain client used for logout.
                val reportService = HttpClient.requestConfig().apply {
                    setRetryCount(3)
                    setShowToast(false)
                }.create(ApiService::class.java)
                reportService.reportStat(map.map)
            }
        }
        // Posted once the IO block finishes, without checking what requestStatus returned, so
        // observers get true even when the logout request fails.
        logoutLiveData.postValue(true)
    }

    fun submitFeedBack(type: Int, text: String) {
        // Width and height are joined with "@", for example 1080@1920.
        val display =
            "${ScreenUtils.getScreenWidth(MainApplication.getApplication())}@${
                ScreenUtils.getScreenHeight(
                    MainApplication.getApplication()
                )
            }"
        // Sent to the server as a JSON string. The PRODUCT key holds Build.MODEL.
        val jsonDevice = JSONObject().apply {
            put("BRAND", android.os.Build.BRAND)
            put("DISPLAY", display)
            put("PRODUCT", android.os.Build.MODEL)
            put("SYSVER", "Android:" + android.os.Build.VERSION.RELEASE)
        }
        viewModelScope.launch {
            val dataWrapper = requestResult {
                val service: ApiService = HttpClient.getApiService(ApiService::class.java)
                service.submitFeedBack(
                    type,
                    text,
                    jsonDevice.toString(),
                    useridentify = if (UserUtils.lazyInstance.requireUser().ischargeaccount == 1) {
                        1
                    } else {
                        2
                    },
                    sectionguid = feedBackParam?.sectionGuid.orEmpty(),
                    courseguid = feedBackParam?.courseGuid.orEmpty(),
                    lessonguid = feedBackParam?.lessonGuid.orEmpty(),
                    sectionplayingtime = feedBackParam?.sectionPlayingTime.orEmpty()
                )
            }
            // Posts whatever requestResult returned, whether that is the server response or an
            // error.
            feedbackLiveData.postValue(dataWrapper)
        }
    }
}
