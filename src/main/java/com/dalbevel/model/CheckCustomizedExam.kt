/*
 * Result of checking for a customized exam, with its data.
 */
package com.dalbevel.model

data class CheckCustomizedExam(
    var success: Boolean = false,
    var data: CustomizedExamExists?
)
