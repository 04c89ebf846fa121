/*
 * Fetches whether the user may ask a question and stores the answer on the current user, if there
 * is one.
 */
package com.dalbevel.ui.player

import com.zenvaro.http.HttpClient as ServiceCreator
import com.dalbevel.api.JdApiService as ApiService
import com.dalbevel.utils.UserUtils

suspend fun checkCanAskQuestion(){
    val service = ServiceCreator.create(ApiService::class.java)
    val canAskQuestion = service.checkUserQuiz()
    UserUtils.instance.user?.run {
        this.canAskQuestion= canAskQuestion
    }
}
