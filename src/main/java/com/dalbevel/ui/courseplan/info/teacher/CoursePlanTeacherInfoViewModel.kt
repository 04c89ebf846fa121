/*
 * Loads a course plan's teachers over HTTP and builds the teaching-idea text. getPlanClassTeachers
 * posts the wrapped result to teachersResult, which the activity observes. getTeachingIdea picks
 * its text from the sale mode and, for one mode, from levelDescriptions keyed by levelKey.
 */
package com.dalbevel.ui.courseplan.info.teacher

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvaro.http.HttpClient
import com.zenvaro.http.ResultWrapper
import com.dalbevel.api.JdApiService
import com.dalbevel.base.BaseViewModel
import com.dalbevel.model.courseplan.CoursePlanTeacher
import kotlinx.coroutines.launch

class CoursePlanTeacherInfoViewModel : BaseViewModel() {
    var teachersResult = MutableLiveData<ResultWrapper<CoursePlanTeacher>>()
        private set

    /**
     * requestResult from the base class wraps the call. postValue delivers the result to observers
     * on the main thread.
     */
    fun getPlanClassTeachers(grade: Int, subject: String) = viewModelScope.launch {
        val requestDataWrapper = requestResult {
            HttpClient.create(JdApiService::class.java).getTeachers(grade, subject)
        }
        teachersResult.postValue(requestDataWrapper)
    }

    fun getTeachingIdea(model: String, levelKey: String): String {
        // Unknown modes, or an unknown levelKey in the review mode, return just the prefix.
        return "备课思路：" + when (model) {
            "预习" -> "以掌握基础知识和其直接应用为目标，知识点讲解和练习穿插进行。内容设计由浅入深，先讲方法再应用做题，帮助同学轻松，高效地接受新知识。"
            "复习" -> {
                levelDescriptions[levelKey] ?: ""
            }
            else -> ""
        }
    }

    /**
     * Keys A to E; any other levelKey has no entry.
     */
    private val levelDescriptions = mapOf(
        "A" to "针对成绩优异的同学，以方法技巧的训练为主，拓展学科思维，提高解决难题的能力，攻破压轴题，冲刺满分。",
        "B" to "针对成绩较好的同学，强化对知识方法的应用，通过练习常考重点题型在原有分数基础上巩固拔高，目标考试时除压轴难题外不丢分。",
        "C" to "针对成绩中等的同学，在巩固知识的基础上，加强对方法的应用训练。内容设计由浅入深，帮助同学们逐步掌握新题型，提高综合分析能力。",
        "D" to "以巩固知识和学会应用解题为目的，先听知识讲解再练题，以基础常考题型为主，帮助同学掌握知识和方法的常见应用，目标考试时基础题不丢分。",
        "E" to "以新知识点的讲解和知识方法的直接应用为主，先讲知识再练题，帮助同学轻松，高效的接受新知识并应用其解决一些简单常考题目。",
    )

}
