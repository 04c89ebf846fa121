package com.dalbevel.model.courseplan

/**
 * The catalogs chosen as a training's content.
 */
data class SelectCatalogBean(
    var trainingId: Int,
    var catalogIds: List<Int>
)
