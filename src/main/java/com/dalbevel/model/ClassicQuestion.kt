/*
 * Immutable record bundling a question's ids, title, content and reply content with expert, image
 * and AskAndReply data.
 */
package com.dalbevel.model

data class ClassicQuestion(
        val id: Int,
        val qid: Int,
        val qTitle: String,
        val qContent: String,
        val rContent: String,
        val listenFrame: Long,
        val expertName: String,
        val ImageUrl: String,
        val newQuestionInfo: AskAndReply
)
