/*
 * Fetches the course-plan sale check for this check id and the current user's id, sending -1 when
 * no user is loaded.
 */
package com.dalbevel.ui.courseplan.info

import com.zenvaro.http.HttpClient
import com.dalbevel.api.JdApiService
import com.dalbevel.model.courseplan.CoursePlanApplyCheck
import com.dalbevel.utils.UserUtils

internal class ApplyCheckDataWrapper(private val checkId: Int) {
    suspend operator fun invoke(): CoursePlanApplyCheck {
        return HttpClient.create(JdApiService::class.java)
            .coursePlanSaleCheck(UserUtils.lazyInstance.user?.userID ?: -1, checkId)
    }
}
