package com.dalbevel.model.courseplan

/**
 * A node of a training's content tree. position is (group row, child index or -1); the learn
 * positions link the nodes that have playTime in learning order.
 */
data class Catalog(
    var id: Int? = null,
    var name: String? = null,
    var playTime: Long = 0,
    var children: List<Catalog>? = null,
    var treeLevel: Int = 0,
    var position: Pair<Int, Int>? = null,
    var preLearnPosition: Pair<Int, Int>? = null,
    var nextLearnPosition: Pair<Int, Int>? = null,
    var isSelected: Boolean = false,
    var showSelect: Boolean = false,
    var baseCatalog: Boolean = false
)
