/*
 * Asks the server whether questions are allowed and stores the answer on the cached user.
 */
package com.dalbevel.ui.hdplayer

import com.zenvaro.http.HttpClient
import com.dalbevel.api.JdApiService
import com.dalbevel.utils.UserUtils

suspend fun fetchCanAskQuestion() {
    val api: JdApiService = HttpClient.create(JdApiService::class.java)
    val canAskQuestion = api.checkUserQuiz()
    val user = UserUtils.lazyInstance.getUser()
    // With no cached user the fetched answer is dropped.
    user?.canAskQuestion = canAskQuestion
}
