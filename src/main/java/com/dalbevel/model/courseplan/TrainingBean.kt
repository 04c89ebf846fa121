package com.dalbevel.model.courseplan

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One training (session) of a plan. serviceStatus: 1 missed (playback), 2 canceled, 3 missed
 * without playback, 4 missed (make-up), 5 playback, 6 start, 7 start (content adjustable),
 * 8 not started, 9 not started (content adjustable). isClassEnd: the training is over.
 */
@Parcelize
data class TrainingBean(
    var trainingId: Int? = null,
    var bookId: Int? = null,
    var bookOrder: Int? = null,
    var studyContent: String? = null,
    var serviceStatus: Int? = null,
    var selectState: Int? = null,
    var levelKey: String? = null,
    var levelName: String? = null,
    var startTime: Long? = null,
    var endTime: Long? = null,
    var isActiveClass: Boolean? = null,
    var startDay: String? = null,
    var weekZh: String? = null,
    var timePeriod: String? = null,
    var cycleDayCh: String? = null,
    var isClassEnd: Boolean = false,
    var periodNum: Int? = null
) : Parcelable {
    /**
     * A training can be entered to learn (6, 7) or to watch its playback (1, 5).
     */
    fun canEnterTraining(): Boolean = canPlayBack() || serviceStatus == 6 || serviceStatus == 7

    /**
     * Only a past training that has a playback (1, 5) plays back.
     */
    fun canPlayBack(): Boolean = serviceStatus == 1 || serviceStatus == 5
}
