package com.dalbevel.download.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A lesson video queued for download: one row of the LessonDownload table (DownloadItemColumns),
 * whose sections are rows of SectionDownload. downloadState 4 is complete. sectionInfo holds the
 * lesson's section list while it downloads; mobileSize is the size the server gives before
 * download; extraInfo is not stored.
 */
@Parcelize
data class DownloadLesson(
    var combineCourseId: String,
    var combineCourseName: String?,
    var combineLessonId: String,
    var salesCourseGuid: String?,
    var realCourseGuid: String?,
    var textbookId: Int = 0,
    var level: Int = 0,
    var levelName: String?,
    var playId: String?,
    var playType: Int = 0,
    var authType: Int = 0,
    var authCourseId: Int = 0,
    var subjectId: Int = 0,
    var lessonName: String?,
    var sectionInfo: String? = null,
    var totalLength: Int = 0,
    var downloadedLength: Int = 0,
    var downloadState: Int = 0,
    var fileDir: String? = null,
    var errorCode: Int = 0,
    var pauseReason: Int = 0,
    var lessonOrder: Int = 0,
    var createTime: Long = 0,
    var username: String? = null,
    var mobileSize: Int = 0,
    var extraInfo: String? = null
) : Parcelable {
    // The names the download manager, tasks and screens read: each is the stored field above.
    var status: Int
        get() = downloadState
        set(value) { downloadState = value }
    var reason: Int
        get() = pauseReason
        set(value) { pauseReason = value }
    var title: String?
        get() = lessonName
        set(value) { lessonName = value }
    var id: String
        get() = combineLessonId
        set(value) { combineLessonId = value }
    val lessonId: String get() = combineLessonId
    val swdId: String get() = combineLessonId
    val currentSize: Int get() = downloadedLength
    val size: Int get() = downloadedLength
    var state: Int
        get() = downloadState
        set(value) { downloadState = value }
    val name: String? get() = lessonName
    // The textbook the lesson's course follows; the screens show the level as its name.
    val bookId: Int get() = textbookId
    val bookName: String get() = levelName ?: ""
    val product: String get() = combineLessonId
    val courseId: String get() = combineCourseId
    val courseName: String? get() = combineCourseName
    var savePath: String?
        get() = fileDir
        set(value) { fileDir = value }
    var localPath: String?
        get() = fileDir
        set(value) { fileDir = value }
    val path: String? get() = fileDir
    val saveDir: String? get() = fileDir
    var totalSize: Int
        get() = totalLength
        set(value) { totalLength = value }
    var downloadedSize: Int
        get() = downloadedLength
        set(value) { downloadedLength = value }
    val fileSize: Int get() = mobileSize
    val downloadSize: Int get() = downloadedLength
    // Percent downloaded.
    val progress: Int get() = if (totalLength > 0) (downloadedLength * 100L / totalLength).toInt() else 0
    val progressText: String get() = "$progress%"
    // The lesson's video key given to its sections; not stored.
    var lessonKey: String? = null
}
