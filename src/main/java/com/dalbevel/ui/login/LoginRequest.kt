package com.dalbevel.ui.login

import com.zenvaro.http.HttpClient
import com.dalbevel.api.JdApiService as ApiService
import com.dalbevel.model.User

suspend fun loginRequest(
    encryptedPassword: Boolean,
    userName: String,
    password: String,
    strCouponCode: String,
    mobPK: String,
): User {
    val api = HttpClient.getApiService(ApiService::class.java)
    // "1" is a password login, "2" an SMS-code login (the code comes as password); the same value
    // fills both user_pwd and verify_code_sms.
    val mobileType = if (encryptedPassword) "1" else "2"
    // The first parameter of login keeps its default value
    return api.login(
        account = userName,
        login_type = mobileType,
        user_pwd = password,
        invite_code = strCouponCode,
        verify_code_sms = password,
        verify_code_img = mobPK,
    )
}
