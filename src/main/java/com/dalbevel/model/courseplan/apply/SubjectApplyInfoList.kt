/*
 * Pairs a subject name with the ordered list of apply items for that subject.
 */
package com.dalbevel.model.courseplan.apply

data class SubjectApplyInfoList(val subjectName: String,
                                val applyInfoItems: List<ApplyInfoItem>)
