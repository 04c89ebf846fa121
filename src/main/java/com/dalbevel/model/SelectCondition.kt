/*
 * Holds the lists of filter options, and nested wrapper types that each give one label for display
 * through FilterEntity.
 */
package com.dalbevel.model

import com.dalbevel.ui.coursefree.filter.FilterEntity

data class SelectCondition(
    var authTypes: List<AuthType>?,
    var grades: List<String>?,
    var subjects: List<String>?,
    var years: List<Int>?
) {
    /**
     * The default authType of -1 is paired with the fixed all-types name, so a no-argument
     * instance acts as the catch-all entry.
     */
    data class AuthType(
        var authType: Int = -1,
        var name: String = "全部类型"
    ) : FilterEntity {
        override fun getLabelText(): String {
            return name
        }
    }

    data class Grade(
        var grade: String,
    ) : FilterEntity {
        override fun getLabelText(): String {
            return grade
        }
    }

    data class Subject(
        var subject: String,
    ) : FilterEntity {
        override fun getLabelText(): String {
            return subject
        }
    }

    data class Year(
        var year: Int = -1
    ) : FilterEntity {
        override fun getLabelText(): String {
            // A year of -1 shows the all-years label; otherwise year 10 gives "10-11".
            return if (year == -1) "全部年度" else "$year-${year + 1}"

        }

    }
}
