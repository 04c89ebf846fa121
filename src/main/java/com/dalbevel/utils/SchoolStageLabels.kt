/*
 * Maps a school stage code ("01", "02", "03") and a grade value to Chinese display labels. Any
 * other code, including null, gets the "01" label. The grade only matters for "02", where grade 1
 * selects the four-year wording.
 */
package com.dalbevel.utils

object SchoolStageLabels {
    @JvmField val instance = this

    fun getEntranceLabel(schoolStage: String?, grade: Int?): String {
        return when (schoolStage) {
            "01" -> "小学入学"
            "02" -> "初中入学" + if (grade == 1) "(四)" else ""
            "03" -> "高中入学"
            else -> "小学入学"
        }
    }

    fun getSystemLabel(schoolStage: String?, grade: Int?): String {
        return when (schoolStage) {
            "01" -> "小学"
            "02" -> {
                if (grade == 1) "初中四年制" else "初中三年制"
            }

            "03" -> "高中"
            else -> "小学"
        }
    }
}
