package com.dalbevel.model.courseplan

/**
 * A top catalog with all its descendants flattened into one list.
 */
data class FlatChildrenCatalog(
    var children: List<Catalog>?,
    var catalog: Catalog
)
