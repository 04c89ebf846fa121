/*
 * Holds one progress entry: id and desc may be null, but text is never null and starts empty, and
 * isCanSelect starts true.
 */
package com.dalbevel.model.courseplan

data class TeachingProgress(
    var id: Int? = null,
    var desc: String? = null,
    var isCanSelect: Boolean = true,
    var text: String = ""
)
