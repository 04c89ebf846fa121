/*
 * Grade entry that defaults to -1, an empty label and null groups.
 */
package com.dalbevel.model.courseplan

data class ProxyApplyGrade(
    var grade:Int=-1,
    var gradeCh:String="",
    var groups: List<ProxyApplySubject>? = null
)
