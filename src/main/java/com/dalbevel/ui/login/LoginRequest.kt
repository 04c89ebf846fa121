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
    // "1" marks an already encrypted password, "2" a plain one; the same password fills both
    // password and pwd.
    val mobileType = if (encryptedPassword) "1" else "2"
    // The first parameter of login keeps its default value
    return api.login(
        userName = userName,
        mobileType = mobileType,
        password = password,
        strCouponCode = strCouponCode,
        pwd = password,
        mobPK = mobPK,
    )
}
