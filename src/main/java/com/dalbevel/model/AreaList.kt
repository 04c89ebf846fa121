/*
 * The area list of one level; list may be null.
 */
package com.dalbevel.model

data class AreaList(
    var list: List<Area>?
)
