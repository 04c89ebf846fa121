/*
 * Fetches the domain whitelist via requestStatus; only a successful result replaces the URL
 * limits.
 */
package com.dalbevel.ui.login

import com.dalbevel.utils.WebUrlLimitsUtil

suspend fun loginCheckWrapper(model: LoginViewModel) {
    model.requestStatus(::loginCheckDataWrapper).let {
        if (it.isSuccess) {
            WebUrlLimitsUtil.instance.setUrlLimits(it.value)
        }
    }
}
