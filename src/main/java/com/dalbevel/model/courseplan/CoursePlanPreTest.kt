package com.dalbevel.model.courseplan

/**
 * A pre-test question read from the asset plan_course_pre_test.json.
 */
data class CoursePlanPreTest(
    var title: String? = null,
    var choices: MutableList<Choice>? = null
)
