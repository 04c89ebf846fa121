package com.dalbevel.model

/**
 * A lesson the user listened to lately. startTime is in seconds; groupName (the day label) and
 * combineLessonId are filled in by the list, not by the server.
 */
data class LatestListenLesson(
    var salesCourseGuid: String,
    var realCourseGuid: String,
    var textbookId: Int = 0,
    var playId: String,
    var combineLessonId: String = "",
    var playType: Int = 0,
    var authType: Int = 0,
    var level: Int = 0,
    var playName: String,
    var description: String? = null,
    var subjectId: Int = 0,
    var authCourseId: Int = 0,
    var levelName: String? = null,
    var startTime: Long = 0,
    var listenProgress: Int = 0,
    var groupName: String? = null
)
