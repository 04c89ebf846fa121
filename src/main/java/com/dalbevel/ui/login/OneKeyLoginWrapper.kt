package com.dalbevel.ui.login

import com.zenvaro.http.exception.ApiException

suspend fun oneKeyLoginWrapper(
    model: LoginViewModel,
    onError: ((ApiException) -> Unit)?,
    token: String
) {
    model.requestStatus {
        oneKeyLoginDataWrapper(token)
    }.let {
        // The result goes to handleLoginResult whether or not the request succeeded.
        model.handleLoginResult(it, 4, onError = onError)
    }
}
