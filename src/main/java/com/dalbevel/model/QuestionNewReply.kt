/*
 * Immutable reply record for a question; only qid is non-null.
 */
package com.dalbevel.model

data class QuestionNewReply(
    val businessType: String?,
    val id: String?,
    val insertTime: String?,
    val qid: String,
    val replyCount: String?,
    val trainingId: String?,
    val userId: String?
)
