package com.dalbevel.model

/**
 * A province, city or district; id is the parent of the next level's list.
 */
data class Area(
    var id: Int = 0,
    var districtName: String = ""
)
