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
        // The result goes to handleLogin whether or not the request succeeded.
        model.handleLogin(it, 4, error = onError)
    }
}
