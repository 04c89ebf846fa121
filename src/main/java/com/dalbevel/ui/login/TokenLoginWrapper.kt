package com.dalbevel.ui.login

suspend fun tokenLoginWrapper(model: LoginViewModel, token: String) {
    // Unlike oneKeyLoginWrapper, this passes no onError callback to loginCheck.
    model.loginCheck(token, 3)
}
