/*
 * Holds a scan result whose levels act as tree nodes, each Level exposing its sectionList entries
 * as its child nodes.
 */
package com.dalbevel.model

import com.dalbevel.base.tree.TreeNode
import com.dalbevel.model.video.SectionInfo

data class ScanResultData(
    var segmentId: String?,
    var authCourseId: Int = 0,
    var segmentName: String?,
    var subjectId: Int = 0,
    var levelList: List<Level>?
) {
    class Level : TreeNode {
        var isChecked: Boolean = false
        var level: Int = 0
        var name: String? = null
        var salesCourseGuid: String? = null
        var sectionList: List<SectionInfo>? = null
        var textbookId: Int = 0
        // The children are always built from sectionList; the stored value is not read.
        override var childNode: List<TreeNode> = mutableListOf()
            get() {
                return getNodeList(sectionList)
            }
        /**
         * Copies the sections into a new list, so every read of childNode returns a fresh list,
         * and a null sectionList yields an empty one rather than null.
         */
        private fun getNodeList(list: List<SectionInfo>?): List<TreeNode> {
            val nodes = mutableListOf<TreeNode>()
            list?.let {
                nodes.addAll(it)
            }
            return nodes
        }
    }
}
