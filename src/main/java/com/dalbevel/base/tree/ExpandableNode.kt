/*
 * Tree node whose children TreeNodeAdapter shows only while isExpanded is true.
 */
package com.dalbevel.base.tree

interface ExpandableNode : TreeNode {
    var isExpanded: Boolean
}
