/*
 * Subject entry with a nullable name and optional cycles, levels and sale modes, each null by
 * default.
 */
package com.dalbevel.model.courseplan

import com.dalbevel.model.courseplan.apply.ApplyLevelInfo

data class ProxyApplySubject(
    val subjectName: String?,
    val cycles: List<Cycle>? = null,
    val levels: List<ApplyLevelInfo>? = null,
    val saleModes: List<String>? = null
)
