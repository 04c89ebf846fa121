package com.dalbevel.model.courseplan

/**
 * state true: the subjects' permission can be received now.
 */
data class ShowJDLInfo(
    var state: Boolean? = null,
    var isShowModal: Boolean = false,
    var subjectNames: List<String> = emptyList()
)
