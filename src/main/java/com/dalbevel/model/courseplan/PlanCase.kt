/*
 * Immutable record of one course-plan case, holding learner, subject and study details.
 */
package com.dalbevel.model.courseplan

data class PlanCase(
    val id: Int,
    val username: String,
    val userId: Int,
    val title: String,
    val grade: String,
    val subjectName: String,
    val provinceName: String = "",
    val listenTime: String,
    val face: String,
    val progressDesc: String,
    val studyNotes: String,
    val Areacode: String,
    val Areacode1: String,
    val Areacode2: String
) {
    /**
     * Joins provinceName, a fixed label and username; with the default empty provinceName, the
     * result starts with the label.
     */
    fun getLocationAndName(): String {
        return "${provinceName}学员$username"
    }
}
