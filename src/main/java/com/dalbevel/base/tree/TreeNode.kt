/*
 * Base tree node contract: a node exposes its child nodes, or null for none.
 */
package com.dalbevel.base.tree

interface TreeNode {
    val childNode: List<TreeNode>?
}
