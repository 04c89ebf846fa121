/*
 * Holds the state behind choosing a course level. findSelectedIndex picks the starting row from
 * levelInfo. selectLevel stores the chosen level in selectedLevel and recomputes levelEnabled. Its
 * result is 1 only for a level that has a textbook but is not enabled. levelEnabled is both
 * written by selectLevel and read back by checkLevelAvailable, so earlier selections affect later
 * ones.
 */
package com.dalbevel.ui.coursefree.info

import androidx.lifecycle.MutableLiveData
import com.dalbevel.base.BaseViewModel
import com.dalbevel.model.CourseLevelInfoData
import com.dalbevel.model.Level
import com.dalbevel.model.Teacher
import com.dalbevel.model.video.Course

class CourseLevelViewModel : BaseViewModel() {

    var course: Course? = null

    val selectedLevel = MutableLiveData<Level>()
    var levelInfo: CourseLevelInfoData? = null
    var teachers: List<Teacher>? = null

    val levelEnabled = MutableLiveData<Boolean>()
    /**
     * Starts as true rather than empty.
     */
    val showDialog = MutableLiveData<Boolean>(true)

    var initial = true

    /**
     * Checks run in order: no textbook gives false, then no special gives true, then any existing
     * levelEnabled value is reused. Otherwise the result is false only when lastCourseLevel's
     * textbookId is 0 and its salesCourseGuid is non-empty; a null lastCourseLevel gives true.
     */
    private fun checkLevelAvailable(level: Level): Boolean =
        if (level.hasTextbook.not()) false
        else if (level.hasSpecial.not()) true
        else if (levelEnabled.value != null) levelEnabled.value == true
        else (levelInfo?.lastCourseLevel?.salesCourseGuid.isNullOrEmpty() &&
                levelInfo?.lastCourseLevel?.textbookId == 0) || (levelInfo?.lastCourseLevel?.textbookId == 0)
                    .not()


    /**
     * Example: with course codes [A, B, C] and a lastCourseLevel code of B, the result is 1. A
     * null levelList or no match gives 0.
     */
    fun findSelectedIndex(): Int {
        var index = -1
        if (levelInfo?.levelList != null) {
            index = levelInfo?.levelList!!.indexOfFirst {
                levelInfo?.lastCourseLevel?.courseCode == it.courseCode
            }
        }
        return if (index >= 0) index else 0
    }

    fun selectLevel(level: Level) =
        selectedLevel.setValue(level).run {
            levelEnabled.setValue(checkLevelAvailable(level))
            when {
                levelEnabled.value == true -> 0
                level.hasTextbook -> 1
                else -> 0
            }
        }

}
