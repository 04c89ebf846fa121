/*
 * Loads the user's recently listened lessons on the IO dispatcher and posts them through a
 * LiveData as a ResultWrapper, which observers get from getListData. On success, groupByDay gives
 * each lesson a day label and a combined id. Because groupBy keeps keys in order of first
 * appearance, lessons of one day end up next to each other. On failure the failing result is
 * posted unchanged.
 */
package com.dalbevel.ui.usercenter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvaro.http.HttpClient
import com.zenvaro.http.ResultWrapper
import com.zenvaro.utils.TimeUtils
import com.dalbevel.api.JdApiService as ApiService
import com.dalbevel.base.BaseViewModel
import com.dalbevel.model.LatestListenLesson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Date

class LatestListenViewModel : BaseViewModel() {
    private val listData =
        MutableLiveData<ResultWrapper<List<LatestListenLesson>>>()

    fun getListData() = listData

    fun loadLatestListen() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = requestStatus {
                HttpClient.create(ApiService::class.java)
                    .getRecentListenLessons()
            }
            // A success with a null value posts an empty list, so observers leave their loading state.
            if (result.isSuccess) {
                result.value.orEmpty().let {
                    val group = groupByDay(it)
                    // postValue is used rather than setValue because this code runs on an IO
                    // thread, not the main thread.
                    listData.postValue(ResultWrapper(group))
                }
            } else {
                listData.postValue(result)
            }
        }
    }

    // Groups lessons by day, labels each group and builds the combined lesson id.
    private fun groupByDay(list: List<LatestListenLesson>): List<LatestListenLesson> {
        val result = mutableListOf<LatestListenLesson>()
        val group = list.groupBy {
            // startTime is in seconds. Multiplying by 1000L gives a Long, so 1,700,000,000 s
            // becomes 1,700,000,000,000 ms without passing the Int limit.
            TimeUtils.getDayStart(it.startTime * 1000L)
        }
        val today = TimeUtils.getDayStart(TimeUtils.now())
        // Yesterday's day start is taken as exactly 86,400,000 ms before today's. Any other day
        // gets a "MM月dd日" date plus a weekday label.
        val yesterday = today - 24 * 60 * 60 * 1000
        group.forEach { (time, t) ->
            val groupName = if (time == today) {
                "今日"
            } else if (time == yesterday) {
                "昨日"
            } else {
                TimeUtils.formatTime(time, "MM月dd日") +
                        " " +
                        TimeUtils.getWeekDay(Date(time), "星期")
            }
            t.forEach {
                it.groupName = groupName
                // For playType 1 the id is "1-<salesCourseGuid>-<playId>". For playType 2 it is
                // "2-<textbookId>-<level>-<playId>". Any other type gets an empty string.
                it.combineLessonId = when (it.playType) {
                    1 -> "${it.playType}-${it.salesCourseGuid}-${it.playId}"
                    2 -> "${it.playType}-${it.textbookId}-${it.level}-${it.playId}"
                    else -> ""
                }
            }
            result.addAll(t)
        }
        return result
    }
}
