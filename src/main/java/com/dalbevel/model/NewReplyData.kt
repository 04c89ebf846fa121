/*
 * Groups nullable lists of question ids and QuestionNewReply entries, read-only once built.
 */
package com.dalbevel.model

data class NewReplyData(
    val qids: List<Int>?,
    val questionNewReply: List<QuestionNewReply>?
)
