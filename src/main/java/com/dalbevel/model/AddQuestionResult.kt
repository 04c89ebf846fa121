/*
 * Holds nullable plantype, qaReccount and questionId values from adding a question.
 */
package com.dalbevel.model

data class AddQuestionResult(var plantype: Int?, var qaReccount: Int?, var questionId: Int?)
