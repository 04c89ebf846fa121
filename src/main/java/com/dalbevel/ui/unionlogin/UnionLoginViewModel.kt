/*
 * Backs a login screen that offers password login and SMS-code login. login() sends the request on
 * the IO dispatcher. handleLoginResult then either maps a failure into errorData, or stores the
 * user in UserUtils and runs jointLogin. Each result reaches the UI through loginResult, where
 * extra marks which call produced it. isLoginEnabled turns the input LiveData into loginEnabled,
 * and sendMessage posts the SMS request's result to sendMessageResult.
 */
package com.dalbevel.ui.unionlogin

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvaro.http.HttpClient
import com.zenvaro.http.ResultWrapper
import com.zenvaro.http.exception.ApiException
import com.zenvaro.http.response.NotRemindResponse
import com.zenvaro.utils.AESCrypt
import com.zenvaro.utils.ValidateUtils as PhoneUtils
import com.dalbevel.MainApplication
import com.dalbevel.api.JdApiService as ApiService
import com.dalbevel.base.BaseViewModel
import com.dalbevel.model.User
import com.dalbevel.utils.UserUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UnionLoginViewModel : BaseViewModel() {
    var account: String? = null

    var token: String? = null

    var autoLogin = false

    var rememberLogin = false

    var userName: String? = null

    val protocolChecked = MutableLiveData<Boolean>()
    val accountData = MutableLiveData<String>()
    val phoneData = MutableLiveData<String>()
    val passwordData = MutableLiveData<String>()
    val codeData = MutableLiveData<String>()
    val loginEnabled = MutableLiveData<Boolean>()
    val sendMessageResult = MutableLiveData<ResultWrapper<NotRemindResponse>>()
    val errorData = MutableLiveData<ApiException>()
    val loginResult = MutableLiveData<ResultWrapper<User>>()

    var sendingMessage = false

    /**
     * A null token field is sent as an empty string. extra is false here and true in
     * authWithUserNamePwd, which lets loginResult observers tell the joint-login result from the
     * direct login result.
     */
    private suspend fun authOtherProductWithToken() {
        val result = requestStatus {
            HttpClient.getApiService(ApiService::class.java).jointLogin(
                token ?: "",
                "1005"
            )
        }
        result.extra = false
        loginResult.postValue(result)
    }


    fun authWithToken() = viewModelScope.launch(Dispatchers.IO) {
        authOtherProductWithToken()
    }

    fun authWithUserNamePwd(account: String, password: String) = viewModelScope.launch(Dispatchers.IO) {
        val result = requestStatus {
            HttpClient.getApiService(ApiService::class.java).login(
                token ?: "",
                account,
                "1",
                password,
                "",
                password,
                ""
            )
        }
        result.extra = true
        loginResult.postValue(result)
    }

    /**
     * With protocolChecked true, this needs non-blank account and password. Otherwise it needs a
     * phone that PhoneUtils accepts and a non-empty code: a valid phone with code "" gives length
     * 0, so the result is false.
     */
    fun isLoginEnabled(): Boolean {
        if (protocolChecked.value == true) {
            // LiveData.value is set directly, so this method must run on the main thread.
            loginEnabled.value =
                !accountData.value.isNullOrBlank() && !passwordData.value.isNullOrBlank()
        } else {
            loginEnabled.value =
                !(!PhoneUtils.isPhoneNumber(phoneData.value) || codeData.value == null || (codeData.value?.length
                    ?: 0) <= 0)
        }
        // Both branches assign a Boolean just before this, so the cast cannot meet null.
        return loginEnabled.value as Boolean
    }

    private suspend fun handleLoginResult(result: ResultWrapper<User>, pwd: String?) {
        if (!result.isSuccess()) {
            // Two server codes collapse into -10008 and one into -10006. Any other failure is
            // forwarded unchanged, which relies on a failed result always carrying an error.
            if (result.error?.code == 100009001 || result.error?.code == 100009002) {
                errorData.postValue(ApiException(-10008))
            } else if (result.error?.code == 101000023) {
                errorData.postValue(ApiException(-10006))
            } else {
                errorData.postValue(result.error!!)
            }
            return
        }
        val user = result.value
        // pwd is the encrypted password for password login and null for code login, and it is
        // attached only to a successful user.
        user?.let { it.passwordEncrypt = pwd }
        UserUtils.getInstance().setUsername(user?.username)
        UserUtils.getInstance().setToken(user?.token)
        UserUtils.getInstance().setUser(user)
        // Runs in the same coroutine after UserUtils has been updated, so its loginResult is
        // posted only after the user is saved.
        authOtherProductWithToken()
    }

    fun login(
        isPasswordLogin: Boolean,
        account: String,
        password: String,
        dID: String?,
        info: String?
    ) = viewModelScope.launch {
        // Everything below runs off the main thread, which is why results are delivered with
        // postValue.
        withContext(Dispatchers.IO) {
            val result = requestStatus {
                // the first parameter keeps its default value
                HttpClient.getApiService(ApiService::class.java).login(
                    account = account,
                    login_type = if (isPasswordLogin) "1" else "2",
                    user_pwd = password,
                    verify_code_img = dID.orEmpty(),
                    verify_code_sms = password,
                    invite_code = info.orEmpty()
                )
            }
            val pwd = if (isPasswordLogin) {
                AESCrypt.cryptString(MainApplication.getApplication(), password, 0)
            } else null
            handleLoginResult(result, pwd)
        }
    }


    fun sendMessage(account: String, key: String?) = viewModelScope.launch {
        // Stays true while the request is in flight and is cleared only after the result is
        // posted.
        sendingMessage = true
        val result = requestResult {
            HttpClient.getApiService(ApiService::class.java).getSmsCode(
                account,
                1,
                1,
                key
            )
        }
        sendMessageResult.postValue(result)
        sendingMessage = false
    }

}
