package com.dalbevel.ui.login

suspend fun tokenLoginWrapper(model: LoginViewModel, token: String) {
    // Unlike oneKeyLoginWrapper, this passes no onError callback to loginWithToken.
    model.loginWithToken(token, 3)
}
