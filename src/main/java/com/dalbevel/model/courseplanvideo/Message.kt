package com.dalbevel.model.courseplanvideo

/**
 * An interaction message shown while playing (question, reply, reminder); messageType 3 shows the
 * type icon. createdAt is in milliseconds.
 */
data class Message(
    var id: Int? = null,
    var questionId: Int? = null,
    var title: String? = null,
    var text: String? = null,
    var studentDesc: String? = null,
    var teacherDesc: String? = null,
    var messageType: Int = 0,
    var pictureUrl: String? = null,
    var createdAt: Long? = null
)
