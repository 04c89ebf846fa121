/*
 * Bundles a nullable list of Catalog entries with a type that defaults to 1, nullable Long
 * baseTime and maxTime, a startId and a lastSelected list of ids.
 */
package com.dalbevel.model.courseplan

data class TrainingCatalog(
    var type: Int = 1,
    var baseTime: Long? = null,
    var maxTime: Long? = null,
    var startId: Int? = null,
    var lastSelected: List<Int>? = null,
    var catalogs: List<Catalog>? = null
)
