/*
 * Runs the login screen's state and its login flows: LiveData fields hold the form input, and
 * coroutines on IO call the server for password, SMS, token, one-key and QR-code login. Outcomes
 * reach the UI as ApiException codes, sent both to an optional callback and to loginError or
 * errorLiveData. The QR path fetches a secret, then a Timer polls checkQrLogin every three seconds
 * and hands a returned token to handleLogin, which leads to loginCheck. loginCheck stores the
 * token, reports device data, loads the user and then fetches server time, heartbeat, offline
 * flag, questionnaire, banner and startup advert in turn. It also records lastLoginInfo, which
 * updateHdLogin later replays with loginMode set to 1.
 */
package com.dalbevel.ui.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvaro.http.HttpClient
import com.zenvaro.http.ResultWrapper
import com.zenvaro.http.download.DownloadCallback
import com.zenvaro.http.download.FileDownloader
import com.zenvaro.http.exception.ApiException
import com.zenvaro.http.response.NotRemindResponse
import com.zenvaro.utils.DeviceUtils.getDeviceId
import com.zenvaro.utils.DeviceUtils.getVersionName
import com.zenvaro.utils.FileUtils
import com.zenvaro.utils.LogUtils
import com.zenvaro.utils.TimeUtils
import com.zenvaro.utils.ValidateUtils as VerifyUtils
import com.dalbevel.MainApplication
import com.dalbevel.api.JdApiService as ApiService
import com.dalbevel.base.BaseViewModel
import com.dalbevel.model.Advert
import com.dalbevel.model.LoginQrInfo
import com.dalbevel.model.User
import com.dalbevel.utils.AppState
import com.dalbevel.utils.DefaultKv
import com.dalbevel.utils.DeviceUtils
import com.dalbevel.utils.TbsManager
import com.dalbevel.utils.UserUtils
import com.dalbevel.utils.WebUrlLimitsUtil
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Timer
import java.util.TimerTask

open class LoginViewModel : BaseViewModel() {
    val passwordMode = MutableLiveData<Boolean>()
    val loginEnabled = MutableLiveData<Boolean>()
    val phone = MutableLiveData<String>()
    val account = MutableLiveData<String>()
    val password = MutableLiveData<String>()
    val smsCode = MutableLiveData<String>()
    val qrLoginResult = MutableLiveData<ResultWrapper<LoginQrInfo>>()
    val errorLiveData = MutableLiveData<ApiException>()
    /**
     * Set by getLoginQr; a polling tick that finds it null or empty treats the code as expired and
     * stops.
     */
    var qrcodeSecret: String? = null
    private var qrPollTask: TimerTask? = null
    /**
     * Counts polling ticks since the last startQrPolling call; it is reset there so a refreshed
     * code gets a full run.
     */
    private var qrPollCount = 0
    val sendMessageResult = MutableLiveData<ResultWrapper<NotRemindResponse>>()
    var isSending = false
    var advert: Advert? = null
    /**
     * Sent to the server as mandatoryUpLearnHd in loginCheck; it starts at 0 and only
     * updateHdLogin changes it, to 1.
     */
    private var loginMode = 0
    /**
     * Filled inside loginCheck before the server check, so updateHdLogin can repeat that check
     * with the same token, type and encrypted password; while it is null, updateHdLogin does
     * nothing.
     */
    private var lastLoginInfo: LastLoginInfo? = null
    val loginError = MutableLiveData<ApiException>()

    var isAgreed = false

    /**
     * The result is posted whether or not it succeeded, but polling starts only when both url and
     * qrcodeSecret are non-empty.
     */
    fun getLoginQr(refresh: Boolean = false) {
        viewModelScope.launch(IO) {
            //  获取二维码
            val result = requestStatus({ requestLoginQr(refresh) })
            if (result.isSuccess
                && !result.value?.url.isNullOrEmpty()
                && !result.value?.qrcodeSecret.isNullOrEmpty()
            ) {
                // The secret must be stored before polling starts, because every tick and
                // checkQrLogin read it.
                qrcodeSecret = result.value?.qrcodeSecret
                //  开始轮询
                startQrPolling()
            }
            qrLoginResult.postValue(result)
        }
    }

    /**
     * Cancelling the previous task first keeps a refreshed QR code from leaving two timers polling
     * at once.
     */
    private fun startQrPolling() {
        qrPollCount = 0
        qrPollTask?.cancel()
        val timer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                // Tick 1 sees a count of 0 and increments it to 1; tick 201 sees 200 and still
                // checks; tick 202 sees 201 and expires the code, about 606 seconds after polling
                // began.
                if (qrPollCount > 200 || qrcodeSecret.isNullOrEmpty()) {
                    errorLiveData.postValue(ApiException(-1, "二维码失效"))
                    qrPollTask?.cancel()
                    return
                }
                qrPollCount++
                checkQrLogin()
            }

            // Cancelling the task also cancels its Timer, so each qrPollTask?.cancel() call stops
            // the timer thread and not only this task.
            override fun cancel(): Boolean {
                return super.cancel().also { timer.cancel() }
            }
        }
        // The first check comes 3 seconds after scheduling, then one every 3 seconds.
        timer.schedule(task, 3000L, 3000L)
        qrPollTask = task
    }

    fun updateHdLogin(error: ((ApiException) -> Unit)? = null) =
        viewModelScope.launch {
            // Nothing happens unless an earlier loginCheck has recorded lastLoginInfo.
            lastLoginInfo?.let { lastLoginInfo ->
                loginMode = 1
                withContext(IO) {
                    updateHdLoginWrapper(this@LoginViewModel, lastLoginInfo, error)
                }
            }
        }

    suspend fun handleLogin(
        result: ResultWrapper<User>,
        loginType: Int,
        passwordEncrypt: String? = null,
        error: ((ApiException) -> Unit)? = null
    ) {
        // Failed logins map server codes to local ones: 100009001 and 100009002 become -10008,
        // 101000023 becomes -10006, and any other error passes through unchanged.
        if (!result.isSuccess) {
            when (result.error?.code) {
                100009001, 100009002 -> {
                    error?.invoke(ApiException(-10008))
                    loginError.postValue(ApiException(-10008))
                }

                101000023 -> {
                    error?.invoke(ApiException(-10006))
                    loginError.postValue(ApiException(-10006))
                }

                else -> {
                    error?.invoke(result.error!!)
                    loginError.postValue(result.error!!)
                }
            }
            return
        }
        UserUtils.instance.setUsername(result.value?.username)
        // A successful result must carry a token; the non-null assertion throws otherwise.
        loginCheck(result.value?.token!!, loginType, passwordEncrypt, error)
    }

    suspend fun loginCheck(
        token: String,
        loginType: Int,
        passwordEncrypt: String? = null,
        error: ((ApiException) -> Unit)? = null
    ) {
        // The block runs the whole post-login sequence in order, and the user it returns becomes
        // result.value.
        val result = requestStatus({
            val urlLimit = WebUrlLimitsUtil.instance.getUrlLimits()
            // With no cached URL whitelist, the list is fetched and awaited here; otherwise
            // loginCheckWrapper runs in its own coroutine and this block does not wait for it.
            if (urlLimit.isNullOrEmpty()) {
                WebUrlLimitsUtil.instance.setUrlLimits(
                    HttpClient.getApiService(ApiService::class.java)
                        .getDomainWhiteList(1)
                )
            } else {
                viewModelScope.launch(IO) {
                    loginCheckWrapper(this@LoginViewModel)
                }
            }

            UserUtils.instance.setToken(token)
            //  保存硬件信息
            val deviceUtils = DeviceUtils
            // The stored value is compared with the current device hash only for logging here;
            // both are sent to the server below.
            val old = deviceUtils.getHdInfo()
            val now = deviceUtils.getDeviceMd5()
            if (!old.isNullOrEmpty() && old != now) {
                LogUtils.i("用户硬件信息发生变化")
            }
            //  登录状态
            this.lastLoginInfo = LastLoginInfo(
                token,
                loginType,
                passwordEncrypt
            )

            //  登录check
            val serverApi = HttpClient.getApiService(ApiService::class.java)
            val loginCheck = serverApi.loginCheck(
                now,
                getVersionName(MainApplication.getInstance()),
                getDeviceId(MainApplication.getInstance()).orEmpty(),
                oldHid = old.orEmpty(),
                mandatoryUpLearnHd = loginMode,
                isHD = if (deviceUtils.isTablet(MainApplication.getInstance())) 1 else 0,
                issubcenter = DefaultKv.getInt("is_subcenter", 1),
                sn = deviceUtils.getSerialNumber(MainApplication.getInstance())
            )
            deviceUtils.setDeviceType(loginCheck.deviceType)
            if (old != now) {
                LogUtils.i("保存用户硬件信息")
            }
            // The hash is saved only after the server check returns, so the next login sends this
            // value as oldHid.
            deviceUtils.setHdInfo(now)
            //  获取用户信息
            val user = HttpClient.getApiService(ApiService::class.java).getUserInfo()
            user.token = token
            user.showPlanCourse = false
            if (!passwordEncrypt.isNullOrEmpty()) {
                user.passwordEncrypt = passwordEncrypt
            }

            //  保存用户信息
            UserUtils.instance.setUser(user)
            //  获取服务器时间
            if (!TimeUtils.isServerTimeSet()) {
                fetchServerTime()
            }
            //  上报心跳
            uploadHeartBeat(loginType)
            //  获取是否可离线听课
            canOfflineListen()
            //  获取正式用户的调查问卷信息
            var questionnaireExist = false
            // Only accounts with ischargeaccount 1 load a questionnaire; it counts as present only
            // when the load succeeded, isQnExist is true and isPopAdvert is not true, and in that
            // case the banner fetch is skipped.
            if (user.ischargeaccount == 1) {
                val qn = fetchQuestionnaire()
                questionnaireExist = qn && AppState.questionnaire?.isQnExist == true
                        && AppState.questionnaire?.isPopAdvert != true
            }
            //  获取banner信息
            if (!questionnaireExist) {
                fetchAppBanner(user.username)
            }
            //  获取启动页弹窗信息
            advert = fetchAdvert()

            return@requestStatus user
        })

        if(!result.isSuccess) {
            val e = result.error!!
            // Code 101002003 becomes -100010 with the server message kept; any other error is
            // reported unchanged.
            val apiError = if (e.code == 101002003) ApiException(-100010, e.message) else e
            error?.invoke(apiError)
            loginError.postValue(apiError)
            return
        }

        TbsManager.clearWebData(MainApplication.getInstance())
        val user = result.value
        // Order matters: a user with isregisterflag other than 1 and isneedperfect 1 gets -10005
        // even when an advert was loaded; otherwise an advert gives -10003 and anything else gives
        // -10001.
        when {
            user?.isregisterflag != 1 && user?.isneedperfect == 1 -> {
                //  需要完善用户信息
                LogUtils.i("需要完善用户信息")
                error?.invoke(ApiException(-10005))
                loginError.postValue(ApiException(-10005))
            }

            advert != null -> {
                error?.invoke(ApiException(-10003))
                loginError.postValue(ApiException(-10003))
            }

            else -> {
                error?.invoke(ApiException(-10001))
                loginError.postValue(ApiException(-10001))
            }
        }
    }

    /**
     * A success without a token leaves polling running; a failure with a message stops it and
     * reports the error; a failure with no message keeps polling.
     */
    private fun checkQrLogin() {
        if (qrcodeSecret.isNullOrEmpty()) {
            return
        }
        viewModelScope.launch(IO) {
            val result = requestStatus({
                checkQrLoginData(this@LoginViewModel)
            })
            if (result.isSuccess) {
                if (!result.value?.token.isNullOrEmpty()) {
                    qrPollTask?.cancel()
                    // Login type 5 is passed for QR logins.
                    handleLogin(result, 5)
                }
            } else if (!result.error?.message.isNullOrEmpty()) {
                qrPollTask?.cancel()
                result.error?.let {
                    errorLiveData.postValue(it)
                }
            }
        }
    }

    /**
     * When the primary time request fails, a second source is tried; a missing or zero timestamp
     * from it is ignored, and the server time stays unset.
     */
    private suspend fun fetchServerTime() {
        val timeResult = requestStatus({ com.dalbevel.ui.login.fetchServerTime() })
        if (timeResult.isSuccess) {
            timeResult.value?.let {
                TimeUtils.setServerTime(it.time)
            }
        } else {
            val taobaoResult = requestStatus({ fetchTaobaoTime() })
            if (taobaoResult.isSuccess) {
                val serverTimestamp = taobaoResult.value?.data?.t ?: 0L
                if (0L != serverTimestamp) {
                    TimeUtils.setServerTime(serverTimestamp)
                }
            }
        }
    }

    fun tokenLogin(token: String) = viewModelScope.launch {
        withContext(IO) {
            tokenLoginWrapper(this@LoginViewModel, token)
        }
    }

    /**
     * Launched in GlobalScope, so the heartbeat is not cancelled when the view model is cleared.
     */
    private fun uploadHeartBeat(loginType: Int) = GlobalScope.launch {
        com.dalbevel.ui.login.uploadHeartBeat(loginType, this@LoginViewModel)
    }

    /**
     * If the device type is already set, the offline-learning flag is written as true under a key
     * ending with the username, and no request is made.
     */
    private fun canOfflineListen() {
        val deviceType = DeviceUtils.isDeviceTypeSet()
        if (deviceType) {
            DefaultKv.putBoolean(
                "sp_can_offline_learn" + UserUtils.instance.username,
                true
            )
            return
        }
        GlobalScope.launch {
            requestStatus({ canOfflineListenBlock() })
        }
    }

    private suspend fun fetchQuestionnaire(): Boolean {
        val result = requestStatus({ loadQuestionnaire() })
        return result.isSuccess
    }

    private suspend fun fetchAdvert(): Advert? {
        // No advert is fetched when the device type is set.
        if (DeviceUtils.isDeviceTypeSet()) return null
        val user = UserUtils.instance.user
        val content = if (user?.ischargeaccount == 1) "正式" else "非正式"
        val result = requestStatus({ fetchAdvertData(content) })
        val advert = result.value?.data
        if (!result.isSuccess || result.value?.success != true || advert == null || !advert.isvalid || advert.advertImage == null) {
            return null
        }
        // Compares the image URL with the last one downloaded, so the same image is not fetched
        // twice.
        if (advert.advertImage == DefaultKv.getString("advertImage", "")) {
            LogUtils.d("splash", "advert image already download")
        } else {
            val serverApi = HttpClient.getService(ApiService::class.java)
            val savePic =
                FileDownloader.save(
                    serverApi.downloadFile(advert.advertImage!!),
                    FileUtils.getDownloadDir(MainApplication.getInstance()), "advert.jpg",
                    AdvertImageListener()
                )
            if (!savePic) {
                return null
            }
            // The URL is stored only after the file was saved, so a failed download is retried on
            // the next login.
            DefaultKv.putString("advertImage", advert.advertImage)
        }
        return advert
    }

    private suspend fun fetchAppBanner(userName: String?) : Boolean {
        // The banner is skipped when the date stored under appBannerDay plus the username equals
        // today's yyyy-MM-dd string; AppState.banner is cleared in that case.
        if (TimeUtils.format("yyyy-MM-dd") == DefaultKv
                .getString("appBannerDay$userName", "")) {
            AppState.banner = null
            return false
        }
        val result = requestStatus({ loadAppBanner() })
        return result.isSuccess
    }

    /**
     * loginAndHandle takes the password before the account, and null extend or smsCode values
     * become empty strings.
     */
    fun login(
        isPasswordLogin: Boolean,
        account: String,
        password: String,
        smsCode: String?,
        extend: String?
    ) = viewModelScope.launch {
        withContext(IO) {
            loginAndHandle(isPasswordLogin, password, account, extend.orEmpty(), smsCode.orEmpty())
        }
    }

    fun oneKeyLogin(accessToken: String, doOnError: ((ApiException) -> Unit)?) =
        viewModelScope.launch {
            withContext(IO) {
                oneKeyLoginWrapper(this@LoginViewModel, doOnError, accessToken)
            }
        }

    fun sendMessage(account: String, msgScene: String?) = viewModelScope.launch {
        // isSending stays true while the request is in flight, so callers can check it to avoid
        // sending twice.
        isSending = true
        val result = requestResult({ sendMessageDataWrapper(account, msgScene.orEmpty()) })
        sendMessageResult.postValue(result)
        isSending = false
    }

    override fun onCleared() {
        qrPollTask?.cancel()
    }

    data class LastLoginInfo(
        val token: String,
        val loginType: Int,
        val passwordEncrypt: String?
    )

    /**
     * Password mode needs a non-blank account and password; SMS mode needs a valid phone number
     * and a non-empty code. It assigns LiveData.value, so it must be called on the main thread.
     */
    fun updateLoginEnabled(): Boolean {
        loginEnabled.value = if (passwordMode.value == true) {
            !account.value.isNullOrBlank() && !password.value.isNullOrBlank()
        } else {
            VerifyUtils.isPhoneNumber(phone.value) && !smsCode.value.isNullOrEmpty()
        }
        return loginEnabled.value == true
    }

    /**
     * Passed to FileDownloader when saving the advert image; it only logs download progress.
     */
    class AdvertImageListener : DownloadCallback {
        override fun onDownloading(progress: Int) {
            LogUtils.d("progress: $progress")
        }
    }
}
