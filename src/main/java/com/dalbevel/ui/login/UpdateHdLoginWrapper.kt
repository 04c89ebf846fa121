/*
 * Re-runs loginCheck with a saved LastLoginInfo's token, login type and encrypted password, and
 * forwards onError.
 */
package com.dalbevel.ui.login

import com.zenvaro.http.exception.ApiException

suspend fun updateHdLoginWrapper(
    model: LoginViewModel,
    info: LoginViewModel.LastLoginInfo,
    onError: ((ApiException) -> Unit)?
) {
    model.loginCheck(info.token, info.loginType, info.passwordEncrypt, onError)
}
