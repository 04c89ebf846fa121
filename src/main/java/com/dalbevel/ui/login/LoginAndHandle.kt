/*
 * Runs loginRequest inside requestStatus, then hands the result to handleLogin with how the
 * password is to be kept.
 */
package com.dalbevel.ui.login

import com.zenvaro.utils.AESCrypt
import com.dalbevel.MainApplication

suspend fun LoginViewModel.loginAndHandle(
    savedPwdFlag: Boolean,
    password: String,
    userName: String,
    strCouponCode: String,
    mobPK: String,
) {
    val dataWrapper = requestStatus {
        // savedPwdFlag is passed as loginRequest's encryptedPassword, so true sends login_type "1"
        // and false sends "2".
        loginRequest(savedPwdFlag, userName, password, strCouponCode, mobPK)
    }
    val saveValue = if (savedPwdFlag) {
        AESCrypt.cryptString(MainApplication.getApplication(), password, 0)
    } else {
        null
    }
    // savePswType is 2 when an encrypted password is saved and 1 when saveValue is null.
    val savePswType = if (savedPwdFlag) 2 else 1
    handleLogin(dataWrapper, savePswType, saveValue)
}
