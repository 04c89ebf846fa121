/*
 * Holds the evaluation state for CourseEvaluationActivity and sends requests through JdApiService.
 * The activity writes the two scores and evaluationContent directly. validateEvaluation checks
 * them locally and posts to validationResult. Only after a success there does the activity call
 * submitEvaluation, which sends the comment and posts to submitResult. playLesson must be assigned
 * before submitEvaluation runs.
 */
package com.dalbevel.ui.coursefree.info

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvaro.http.HttpClient
import com.zenvaro.http.ResultWrapper
import com.zenvaro.http.exception.ApiException
import com.dalbevel.api.JdApiService
import com.dalbevel.base.BaseViewModel
import com.dalbevel.model.video.PlayLesson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CourseEvaluationViewModel : BaseViewModel() {

    lateinit var playLesson: PlayLesson

    val evaluationContent = MutableLiveData<String>()

    val validationResult = MutableLiveData<ResultWrapper<Boolean>>()

    val submitResult = MutableLiveData<ResultWrapper<Boolean>>()

    var attractionScore = 0
    var effectScore = 0

    fun addShowTimes() {
        // Runs on the IO dispatcher; the request's outcome is neither stored nor posted.
        viewModelScope.launch(Dispatchers.IO) {
            requestStatus {
                HttpClient.create(JdApiService::class.java).addCourseCommentTimes()
            }
        }
    }

    fun validateEvaluation() {
        val text = evaluationContent.value
        // The checks run in order and the first failure wins. For example, "aaaaa12345" passes the
        // length checks at 10 characters but then hits the rule against one character repeated
        // five times in a row.
        val error = when {
            attractionScore <= 0 -> {
                "请选择该资源的吸引力"
            }
            effectScore <= 0 -> {
                "请选择听完该资源后的效果"
            }
            (text?.length ?: 0) <= 0 -> {
                "请输入评价内容"
            }
            // Non-null is guaranteed by the previous branch. Length counts the String's UTF-16
            // code units.
            text!!.length > 150 -> {
                "评价内容最多150个字"
            }
            text.length < 10 -> {
                "评价内容不能少于10个字"
            }
            Regex("(.)\\1{4}").containsMatchIn(text) -> {
                "评价内容不能有连续重复5个以上字符"
            }
            Regex("^[^0-9a-zA-Z\u4e00-\u9fa5]*$").containsMatchIn(text) -> {
                "评价内容不能全是符号"
            }
            Regex("^[a-zA-Z]*$").containsMatchIn(text) -> {
                "评价内容不能全是字母"
            }
            Regex("^[0-9]*$").containsMatchIn(text) -> {
                "评价内容不能全是数字"
            }
            else -> {
                null
            }
        }
        if (error == null) {
            validationResult.postValue(ResultWrapper(true))
        } else {
            // The message travels inside an ApiException with code 0, and the activity shows it as
            // a toast.
            validationResult.postValue(ResultWrapper(ApiException(0, error)))
        }
    }

    fun submitEvaluation() {
        viewModelScope.launch(Dispatchers.IO) {
            // For playType 1, the level sent is -1 and the id is realCourseGuid. Otherwise the
            // lesson's own level and its textbookId as text are used.
            val level = if (playLesson.playType == 1) -1 else playLesson.level
            val result = requestStatus {
                HttpClient.create(JdApiService::class.java).addCourseComment(
                    evaluationContent.value ?: "",
                    attractionScore,
                    effectScore,
                    if (playLesson.playType == 1) playLesson.realCourseGuid else playLesson.textbookId.toString(),
                    playLesson.playId,
                    2,
                    5,
                    level,
                    playLesson.salesCourseGuid
                )
            }
            // On failure, the error from requestStatus is passed on unchanged.
            if (result.isSuccess) {
                submitResult.postValue(ResultWrapper(true))
            } else {
                submitResult.postValue(ResultWrapper(result.error))
            }
        }
    }
}
