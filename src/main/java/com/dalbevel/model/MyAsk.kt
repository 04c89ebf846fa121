package com.dalbevel.model

/**
 * 我的提问
 */
class MyAsk(
    var questions: List<AskAndReply>?,
    var nextId: Int?
)
