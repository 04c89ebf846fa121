/*
 * Backs a screen with sign-in, banner, user-info and customized-exam data. Each loader launches a
 * coroutine in viewModelScope, makes one JdApiService request and posts the outcome to a LiveData
 * field that the screen observes. loadData starts the user-info fetch and the customized-exam
 * check together. isFirstCheckOfDay runs synchronously, and lastCheckTime is its only mutable
 * state.
 */
package com.dalbevel.ui.me

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvaro.http.HttpClient
import com.zenvaro.http.ResultWrapper
import com.zenvaro.utils.TimeUtils
import com.dalbevel.api.CommonParamsInterceptor
import com.dalbevel.api.JdApiService
import com.dalbevel.base.BaseViewModel
import com.dalbevel.model.AppBanner
import com.dalbevel.model.SigninBean
import com.dalbevel.model.SigninStateBean
import com.dalbevel.utils.UserUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MeFragmentViewModel : BaseViewModel() {
    /**
     * 上次检查的时间，默认为0。
     */
    private var lastCheckTime = 0L

    /**
     * 判断本次检查是否为当天的首次检查（之前检查过且早于今天零点）。
     */
    fun isFirstCheckOfDay(): Boolean {
        val now = TimeUtils.now()
        val lastCheckTime = this.lastCheckTime
        val startOfDayTime = TimeUtils.startOfDay(now).time
        // True only if an earlier check exists (nonzero) and happened before today's midnight. The
        // very first call returns false because 0 is excluded. For example, a last check yesterday
        // at 23:00 and now at 08:00 gives true.
        val firstCheckOfDay = lastCheckTime in 1 until startOfDayTime
        // The time is stored after the comparison on every call, so a second call at 09:00 the
        // same day returns false.
        this.lastCheckTime = now
        return firstCheckOfDay
    }

    /**
     * 检查是否存在定制试卷。
     */
    fun checkCustomizedExam(): Job = viewModelScope.launch {
        val response = requestStatus {
            // Unlike the other requests, this one uses a client configured with 3 retries, no
            // cache and the common-params interceptor.
            val api = HttpClient.config().apply {
                retryCount = 3
                cacheEnabled = false
                addInterceptor(CommonParamsInterceptor())
            }.create(JdApiService::class.java)
            val userID = UserUtils.getInstance().requireUser().userID
            api.checkCustomizedExam(userID)
        }
        // Defaults to true. Only a successful, non-null, success-flagged response whose data has
        // exists == 0 posts false. Failures and null bodies post true.
        var existCustomized = true
        if (response.isSuccess) {
            val responseWrapper = response.value
            if (responseWrapper != null) {
                if (responseWrapper.success) {
                    val data = responseWrapper.data
                    if ((data != null) && (data.exists == 0)) {
                        existCustomized = false
                    }
                }
            }
        }
        customizedExam.postValue(existCustomized)
    }

    val banner = MutableLiveData<AppBanner>()

    val signInState = MutableLiveData<ResultWrapper<SigninStateBean>>()

    /**
     * 签到请求的结果。
     */
    val signIn = MutableLiveData<ResultWrapper<SigninBean>>()

    /**
     * 自定义考试记录标志。
     */
    val customizedExam = MutableLiveData<Boolean>()

    /**
     * 请求执行签到。
     */
    fun checkSignIn(): Job = viewModelScope.launch {
        val response = requestResult {
            HttpClient.create(JdApiService::class.java)
                .checkIn(1, 1)
        }
        // The wrapper is posted whether or not the request succeeded, so observers must check
        // isSuccess themselves.
        signIn.postValue(response)
    }


    /**
     * 加载广告横幅。
     */
    fun loadBanner(): Job = viewModelScope.launch {
        val launchScreenBanner =
            requestResult { HttpClient.create(JdApiService::class.java).getBanner(2) }
        if (launchScreenBanner.isSuccess) {
            launchScreenBanner.value?.let {
                // Only a positive advertId is posted. Failures and non-positive ids post nothing,
                // so observers keep the previous banner.
                if (it.advertId > 0) {
                    banner.postValue(it)
                }
            }
        }
    }

    /**
     * 获取用户信息成功的标志。
     */
    val userInfoLoaded = MutableLiveData<Boolean>()

    /**
     * 请求用户信息。
     */
    fun fetchUserInfo(): Job = viewModelScope.launch {
        val result =
            requestResult { HttpClient.create(JdApiService::class.java).getUserInfo() }
        if (result.isSuccess) {
            result.value?.let {
                // The stored user's token and passwordEncrypt are copied onto the fetched object
                // before setUser replaces the stored user with it.
                it.token = UserUtils.getInstance().requireUser().token
                it.passwordEncrypt = UserUtils.getInstance().requireUser().passwordEncrypt
                UserUtils.getInstance().setUser(it)
                // Posted only on success with a non-null value. False is never posted.
                userInfoLoaded.postValue(true)
            }
        }
    }

    /**
     * 获取签到状态。
     */
    fun fetchSignInState(): Job = viewModelScope.launch {
        val response = requestResult {
            HttpClient.create(JdApiService::class.java).getSigninState()
        }
        signInState.postValue(response)
    }

    /**
     * 页面打开时的加载：用户信息（回来后刷新头像、姓名与计划数据）和定制试卷入口。
     */
    fun loadData() {
        // Both coroutines run concurrently, so either result may arrive first.
        fetchUserInfo()
        checkCustomizedExam()
    }
}
