package com.dalbevel.model

/**
 * A question asked on a lesson with its replies; isExcellent is 1 for an excellent question.
 */
data class AskAndReply(
    var id: Int = 0,
    var username: String?,
    var userImg: String?,
    var title: String?,
    var imgUrl: String?,
    var insertTime: String?,
    var praiseCount: Int = 0,
    var replyCount: Int = 0,
    var isExcellent: Int = 0,
    var reply: List<Reply>?
)
