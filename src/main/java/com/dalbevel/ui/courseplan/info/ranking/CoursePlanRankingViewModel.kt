/*
 * Fetches a course plan ranking and prepares it for display. loadRanking forwards to
 * coursePlanRanking with a fixed type of 2, and the request runs in viewModelScope.
 * processRankingList then marks the user's row, formats learning times and moves the first entry
 * into ranking. Only after that is the wrapped result posted to rankingLiveData, so observers find
 * ranking already set when the list arrives.
 */
package com.dalbevel.ui.courseplan.info.ranking

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvaro.http.HttpClient
import com.zenvaro.http.ResultWrapper
import com.dalbevel.api.JdApiService as ApiService
import com.dalbevel.base.BaseViewModel
import com.dalbevel.model.courseplan.CoursePlanBean
import com.dalbevel.model.courseplan.CoursePlanRanking
import com.dalbevel.model.courseplan.CoursePlanRankingList
import com.dalbevel.utils.UserUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CoursePlanRankingViewModel : BaseViewModel() {
    val rankingLiveData = MutableLiveData<ResultWrapper<CoursePlanRankingList>>()

    var coursePlanBean: CoursePlanBean? = null

    /**
     * Written only by processRankingList, so the activity can read it but not replace it.
     */
    var ranking: CoursePlanRanking? = null
        private set

    fun loadRanking(
        seasonId: Int,
        grade: Int,
        subject: String, saleMode: String, levelKey: String, ) {
        // levelKey is sent as the studyLevel parameter.
        coursePlanRanking(seasonId, grade, subject, saleMode, levelKey, 2)
    }

    fun coursePlanRanking(
        seasonId: Int,
        grade: Int,
        subject: String,
        saleMode: String,
        studyLevel: String,
        _type: Int
    ) {
        viewModelScope.launch(Dispatchers.Main) {
            rankingLiveData.postValue(requestStatus {
                HttpClient.create(ApiService::class.java).getRankingList(
                    seasonId,
                    grade,
                    subject,
                    saleMode,
                    studyLevel,
                    _type
                ).apply {
                    // This runs inside apply on the response, before requestStatus returns, so the
                    // list is changed in place before any observer sees it.
                    processRankingList(this)
                }
            })
        }
    }

    private fun processRankingList(rankings: CoursePlanRankingList) {
        // Cleared first so that an entry from a previous response never remains.
        ranking = null
        rankings.list?.forEach {
            if (it.userId == UserUtils.lazyInstance.requireUser().userID) {
                it.isSelf = true
            }
            val duration = it.learningTime
            // Any duration under 60 seconds shows "--".
            if (duration <= 0 || duration < 60) {
                it.learningTimeStr = "--"
            } else {
                var result = "学习"
                // Example: 3900 seconds gives 1 hour and (3900 - 3600) / 60 = 5 minutes, which is
                // "学习1小时5分钟". 3600 gives "学习1小时", because zero minutes are left out.
                val hours = duration / 3600
                val minutes = (duration - hours * 3600) / 60
                if (hours > 0) {
                    result += "${hours}小时"
                }
                if (minutes > 0) {
                    result += "${minutes}分钟"
                }
                it.learningTimeStr = result
            }
        }
        // The first entry is the current user's own ranking
        ranking = rankings.list?.removeAt(0)
    }
}
