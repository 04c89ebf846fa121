/*
 * Maps each classroom subject to its normal and invalid drawables, display name and numeric id.
 * Two lookups turn an id or a name back into a constant. Unknown input to either lookup falls back
 * to the comprehensive constant rather than failing.
 */
package com.dalbevel.model

import com.zenvaro.dalbevel.R

/**
 * Ids run 1 to 14 in declaration order. The properties are var, so changing one alters the shared
 * constant for every user of it.
 */
enum class SubjectType(var drawableRes: Int, var invalidDrawableRes: Int, var subjectName: String, var subjectId: Int) {
    SUBJECT_CHINESE(R.drawable.ic_classroom_subject_chinese, R.drawable.ic_classroom_subject_chinese_invalid, "语文", 1),
    SUBJECT_MATH(R.drawable.ic_classroom_subject_math, R.drawable.ic_classroom_subject_math_invalid, "数学", 2),
    SUBJECT_ENGLISH(R.drawable.ic_classroom_subject_english, R.drawable.ic_classroom_subject_english_invalid, "英语", 3),
    SUBJECT_PHYSICAL(R.drawable.ic_classroom_subject_physical, R.drawable.ic_classroom_subject_physical_invalid, "物理", 4),
    SUBJECT_CHEMISTRY(R.drawable.ic_classroom_subject_chemistry, R.drawable.ic_classroom_subject_chemistry_invalid, "化学", 5),
    SUBJECT_BIOLOGICAL(R.drawable.ic_classroom_subject_biological, R.drawable.ic_classroom_subject_biological_invalid, "生物", 6),
    SUBJECT_HISTORY(R.drawable.ic_classroom_subject_history, R.drawable.ic_classroom_subject_history_invalid, "历史", 7),
    SUBJECT_GEOGRAPHY(R.drawable.ic_classroom_subject_geography, R.drawable.ic_classroom_subject_geography_invalid, "地理", 8),
    SUBJECT_POLITICAL(R.drawable.ic_classroom_subject_political, R.drawable.ic_classroom_subject_political_invalid, "政治", 9),
    SUBJECT_COMPREHENSIVE_LIBERAL_ARTS(R.drawable.ic_classroom_subject_comprehensive_liberal_arts, R.drawable.ic_classroom_subject_comprehensive_liberal_arts_invalid, "文综", 10),
    SUBJECT_COMPREHENSIVE_SCIENCE(R.drawable.ic_classroom_subject_comprehensive_science, R.drawable.ic_classroom_subject_comprehensive_science_invalid, "理综", 11),
    SUBJECT_OTHER(R.drawable.ic_classroom_subject_other, R.drawable.ic_classroom_subject_other_invalid, "其他", 12),
    SUBJECT_SCIENCE(R.drawable.ic_classroom_subject_science, R.drawable.ic_classroom_subject_science_invalid, "科学", 13),
    SUBJECT_COMPREHENSIVE(R.drawable.ic_classroom_subject_comprehensive, R.drawable.ic_classroom_subject_comprehensive_invalid, "综合", 14)
}

/**
 * Uses a hand-written when rather than reading subjectId, so a new constant needs a new branch
 * here. For example, 13 gives SUBJECT_SCIENCE, while 0 or 15 gives SUBJECT_COMPREHENSIVE, the same
 * result as 14.
 */
fun getSubjectTypeById(id: Int): SubjectType {
    return when (id) {
        1 -> SubjectType.SUBJECT_CHINESE
        2 -> SubjectType.SUBJECT_MATH
        3 -> SubjectType.SUBJECT_ENGLISH
        4 -> SubjectType.SUBJECT_PHYSICAL
        5 -> SubjectType.SUBJECT_CHEMISTRY
        6 -> SubjectType.SUBJECT_BIOLOGICAL
        7 -> SubjectType.SUBJECT_HISTORY
        8 -> SubjectType.SUBJECT_GEOGRAPHY
        9 -> SubjectType.SUBJECT_POLITICAL
        10 -> SubjectType.SUBJECT_COMPREHENSIVE_LIBERAL_ARTS
        11 -> SubjectType.SUBJECT_COMPREHENSIVE_SCIENCE
        12 -> SubjectType.SUBJECT_OTHER
        13 -> SubjectType.SUBJECT_SCIENCE
        14 -> SubjectType.SUBJECT_COMPREHENSIVE
        else -> SubjectType.SUBJECT_COMPREHENSIVE
    }
}


/**
 * Exact match on subjectName with no trimming, so any unlisted or padded name yields
 * SUBJECT_COMPREHENSIVE and cannot be told apart from a real comprehensive match. Branch order
 * differs from the enum's but changes nothing, since each name is distinct.
 */
fun getSubjectTypeByName(subjectName: String): SubjectType {
    return when (subjectName) {
        "语文" -> SubjectType.SUBJECT_CHINESE
        "数学" -> SubjectType.SUBJECT_MATH
        "英语" -> SubjectType.SUBJECT_ENGLISH
        "物理" -> SubjectType.SUBJECT_PHYSICAL
        "化学" -> SubjectType.SUBJECT_CHEMISTRY
        "生物" -> SubjectType.SUBJECT_BIOLOGICAL
        "历史" -> SubjectType.SUBJECT_HISTORY
        "地理" -> SubjectType.SUBJECT_GEOGRAPHY
        "政治" -> SubjectType.SUBJECT_POLITICAL
        "文综" -> SubjectType.SUBJECT_COMPREHENSIVE_LIBERAL_ARTS
        "理综" -> SubjectType.SUBJECT_COMPREHENSIVE_SCIENCE
        "科学" -> SubjectType.SUBJECT_SCIENCE
        "综合" -> SubjectType.SUBJECT_COMPREHENSIVE
        "其他" -> SubjectType.SUBJECT_OTHER
        else -> SubjectType.SUBJECT_COMPREHENSIVE
    }
}
