/*
 * One exam attempt, with identifiers, state, exercise time, score, and finished versus total
 * question counts.
 */
package com.dalbevel.model.courseplan

data class PlanExamHistory(
    val trainingId: Int,
    val number: Int,
    val state: String,
    val exerciseTime: Int,
    val score: Int,
    val paperId: String,
    val allNum: Int,
    val rightAnswerNo: String,
    val finishNum: Int
)
