/*
 * Holds the form state for resetting a password through a phone-number or username account with an
 * SMS code, and runs the two network calls that screen needs. The input LiveData fields feed
 * updateSubmitEnabled, which writes submitEnabled. sendMessage and changePwd each launch in
 * viewModelScope, wrap their request with requestResult, and post the wrapped result to their own
 * LiveData for observers. sending is true only while an SMS request is in flight.
 */
package com.dalbevel.ui.userinfo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvaro.http.HttpClient
import com.zenvaro.http.ResultWrapper
import com.zenvaro.http.response.NotRemindResponse
import com.zenvaro.utils.ValidateUtils
import com.dalbevel.api.JdApiService
import com.dalbevel.base.BaseViewModel
import com.dalbevel.utils.Utils
import kotlinx.coroutines.launch

class PwdChangeViewModel: BaseViewModel() {
    val submitEnabled = MutableLiveData<Boolean>()
    val sendEnabled = MutableLiveData<Boolean>()
    val accountInput = MutableLiveData<String>()
    val verifyCode = MutableLiveData<String>()
    val password = MutableLiveData<String>()
    var sending = false
    val changePwdResult = MutableLiveData<ResultWrapper<NotRemindResponse>>()
    fun changePwd(account: String, verify_code_sms: String, password: String, phone: String?, isEmail: Boolean) =
        viewModelScope.launch {
            val result = requestResult {
                HttpClient.create(JdApiService::class.java).retrievePassword(
                    account,
                    password,
                    verify_code_sms,
                    phone,
                    if (isEmail) null else 1
                )
            }
            // postValue delivers the result to observers on the main thread whichever thread this
            // resumes on.
            changePwdResult.postValue(result)
        }


    fun updateSubmitEnabled(): Boolean {
        // Spaces are removed before validation, so "138 0000 0000" is checked as "13800000000"; a
        // null input becomes an empty string and fails both checks.
        val account = accountInput.value?.replace(" ", "") ?: ""
        val accountValid = account.run{
            ValidateUtils.isPhoneNumber(this) || Utils.isValidUsername(this)
        }
        val yzm = verifyCode.value?.isNotBlank() == true
        val pwd = password.value?.isNotBlank() == true
        // A null code has a null length, which is not in the range, so it gives false; a
        // 6-character code fails and 8 to 20 characters pass.
        val yzmLen = verifyCode.value?.length in (8..20)
        submitEnabled.value = accountValid && yzm && pwd && yzmLen
        // Returns the value assigned just above; setting value is synchronous, so it is never null
        // here.
        return submitEnabled.value!!
    }

    val sendMessageResult = MutableLiveData<ResultWrapper<NotRemindResponse>>()

    fun sendMessage(account: String, captcha: String?) =
        viewModelScope.launch {
            // Set before the request and cleared after the result is posted, so callers can check
            // it to avoid repeat sends.
            sending = true
            val result =
                requestResult { HttpClient.create(JdApiService::class.java).getSmsCode(account, 1, 2, captcha) }
            sendMessageResult.postValue(result)
            sending = false
        }

}
