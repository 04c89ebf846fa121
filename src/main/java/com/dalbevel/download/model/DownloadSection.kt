package com.dalbevel.download.model

/**
 * A section video of a downloading lesson: one row of the SectionDownload table
 * (DownloadSectionColumns). key is the lesson's video key, not stored.
 */
data class DownloadSection(
    var combineLessonId: String? = null,
    var sectionId: String? = null,
    var url: String? = null,
    var filePath: String? = null,
    var totalLength: Int = 0,
    var downloadedLength: Int = 0,
    var downloadState: Int = 0,
    var username: String? = null,
    var key: String? = null
) {
    // The names SectionDownloadTask and LessonDownloadTask read: the stored fields above.
    val path: String? get() = filePath
    val title: String? get() = sectionId
    var status: Int
        get() = downloadState
        set(value) { downloadState = value }
    var lessonId: String?
        get() = combineLessonId
        set(value) { combineLessonId = value }
}
