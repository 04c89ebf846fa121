/*
 * Runs the splash screen's startup sequence on top of the login view model. launchInit first
 * checks a stored statement flag and network availability. Then, within one eight-second IO-bound
 * timeout, it compares the device clock with a server time, looks for an app update, and tries
 * automatic login with the saved user's token. Outcomes go out either as a VersionInfo on
 * versionInfoLiveData or as an ApiException code posted to the inherited loginError, and each
 * early branch posts once and stops.
 */
package com.dalbevel.ui.splash

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvaro.http.HttpClient
import com.zenvaro.http.exception.ApiException
import com.zenvaro.utils.DeviceUtils as AppUtils
import com.zenvaro.utils.LogUtils
import com.zenvaro.utils.NetworkUtils
import com.zenvaro.utils.TimeUtils
import com.dalbevel.MainApplication
import com.dalbevel.api.JdApiService as ApiService
import com.dalbevel.model.VersionInfo
import com.dalbevel.ui.login.LoginViewModel
import com.dalbevel.utils.ChannelUtils
import com.dalbevel.utils.DefaultKv
import com.dalbevel.utils.DeviceUtils
import com.dalbevel.utils.UserUtils
import com.dalbevel.utils.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import java.util.Date
import kotlin.math.absoluteValue

class SplashViewModel : LoginViewModel() {

    /**
     * Set only when checkVersion returns a non-null result; posting it ends the first stage
     * without trying login.
     */
    val versionInfoLiveData = MutableLiveData<VersionInfo>()
    /**
     * Read once when the view model is built; when true, the sequence ends with -10004, both
     * before login and on timeout.
     */
    private val networkTimeoutFlag = ChannelUtils.isChannelListedButUnsaved()

    /**
     * Fetches the server time (falling back to the Taobao time service) and
     * reports whether the local clock differs from it by more than a week.
     */
    private suspend fun checkBeijingTime(): Boolean {
        // The primary server time is tried first; a failed result or a null time falls through the
        // elvis to the second request.
        val serverTime = requestResult {
            HttpClient.create(ApiService::class.java).getServerTime()
        }.let {
            if (it.isSuccess) it.value?.time else null
        } ?: requestResult {
            // The fallback request uses its own client settings: retryCount 4, timeout 4 and
            // caching off.
            HttpClient.config().apply {
                showLog =true
                retryCount = 4
                timeout = 4
                cacheEnabled = false
            }.create(ApiService::class.java).getTaobaoTime()
        }.let {
            if (it.isSuccess) it.value?.data?.t else null
        }
        // When both sources fail, serverTime is null, setServerTime is skipped and false is
        // returned, so startup goes on.
        serverTime?.let {
            TimeUtils.setServerTime(it)
            val date = Date()
            // The threshold is 7*24*3600*1000 = 604,800,000 ms; a local clock 8 days off gives
            // 691,200,000 and returns true.
            if ((it - date.time).absoluteValue > 7 * 24 * 3600 * 1000L) {
                LogUtils.debug("splash", "time is not right")
                return true
            }
        }
        return false
    }

    private suspend fun checkVersion(): VersionInfo? {
        // On devices matching isLenovoTB8504F no request is made, and this counts as no update.
        return if (!DeviceUtils.isLenovoTB8504F()) {
            requestResult {
                HttpClient.create(ApiService::class.java).getLatestVersion(
                    UserUtils.instance.user?.userID,
                    Utils.getPackageName(),
                    AppUtils.getVersionCode(MainApplication.application),
                    AppUtils.getOsType()
                )
            }.let {
                // A failed request maps to null, which launchInit treats the same as no update.
                if (it.isSuccess) {
                    it.value
                } else {
                    null
                }
            }
        } else {
            null
        }

    }

    /**
     * Passing false skips the statement flag, clock and version checks but still requires a
     * network.
     */
    fun launchInit(isFirstStage: Boolean = true) = viewModelScope.launch {
        // The flag defaults to false when absent, so first-stage launches post -10007 until it is
        // stored as true.
        if (isFirstStage && !DefaultKv.getBoolean("updateAppStatementStatus", false)) {
            loginError.postValue(ApiException(-10007))
            return@launch
        }
        if (!NetworkUtils.isNetworkAvailable(MainApplication.application)) {
            // The key joins a fixed prefix with the current username, so offline permission is
            // kept per user.
            val canOfflineLearn =
                DefaultKv.getBoolean("sp_can_offline_learn" + UserUtils.instance.username, false)
            if (UserUtils.instance.user != null && canOfflineLearn) {
                loginError.postValue(ApiException(-100012))
            } else {
                loginError.postValue(ApiException(-100011))
            }
            return@launch
        }

        withContext(Dispatchers.IO) {
            try {
                // All network steps share one 8000 ms budget; going over it throws
                // TimeoutCancellationException, which is caught below.
                withTimeout(8000L) {
                    if (isFirstStage) {
                        /**
                         * 检查时间
                         */
                        if (checkBeijingTime()) {
                            loginError.postValue(ApiException(-10009))
                            // This only leaves the timeout block, but nothing follows it inside
                            // withContext, so the coroutine ends here.
                            return@withTimeout
                        }

                        /**
                         * 检测版本
                         */
                        val versionInfo = checkVersion()
                        if (versionInfo != null) {
                            versionInfoLiveData.postValue(versionInfo)
                            return@withTimeout
                        }
                    }

                    if (networkTimeoutFlag) {
                        loginError.postValue(ApiException(-10004))
                        return@withTimeout
                    }


                    val user = UserUtils.instance.user ?: run {
                        loginError.postValue(ApiException(-100013))
                        return@withTimeout
                    }
                    val token = user.token
                    // A true logout flag or a missing token rules out auto login and posts -10002,
                    // the same code as a non-flagged timeout.
                    if (user.logout == true || token == null) {
                        loginError.postValue(ApiException(-10002))
                        return@withTimeout
                    }

                    LogUtils.debug("splash", "auto login")
                    // Auto login is handed to the inherited loginCheck with the saved token and
                    // encrypted password.
                    loginCheck(token, 3, user.passwordEncrypt)
                }
            } catch (e: TimeoutCancellationException) {
                LogUtils.debug("splash", "splash net total timeout")
                // On timeout, the flag chooses between -10004 and -10002, matching the codes used
                // by the earlier checks.
                if (networkTimeoutFlag) {
                    loginError.postValue(ApiException(-10004))
                } else {
                    loginError.postValue(ApiException(-10002))
                }
            }

        }
    }
}
