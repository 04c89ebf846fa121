/*
 * Turns a course plan's levels into a list of their values, sorted ascending by each level's key.
 */
package com.dalbevel.ui.courseplan.list

import com.dalbevel.model.courseplan.CoursePlanBean
import com.dalbevel.model.courseplan.StudyLevel
import com.dalbevel.ui.courseplan.BaseCoursePlanViewModel

class CoursePlanLevelViewModel : BaseCoursePlanViewModel() {
    fun sortedLevels(plan: CoursePlanBean?): List<StudyLevel> {
        val levels = arrayListOf<StudyLevel>()
        // A null plan or a null levels collection leaves the list empty, and the method returns it
        // as is.
        plan?.levels?.forEach {
            levels.add(it.value)
        }
        if (levels.size > 1) {
            levels.sortWith(LevelKeyComparator())
        }
        return levels
    }

    class LevelKeyComparator : Comparator<StudyLevel> {
        override fun compare(o1: StudyLevel, o2: StudyLevel): Int = compareValues(o1.key, o2.key)
    }
}
