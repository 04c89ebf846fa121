/*
 * Shows a tree as a flat RecyclerView list. Every list handed to the adapter is flattened
 * depth-first into data, so each node is followed by its visible descendants. Children of plain
 * TreeNode rows are always shown, while children of an ExpandableNode appear only when it is
 * expanded. findParentPosition rebuilds the parent link from the flat list by scanning upward, so
 * it relies on this flattened order.
 */
package com.dalbevel.base.tree

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseBinderAdapter
import java.util.ArrayList

class TreeNodeAdapter(list: List<TreeNode>? = null) : BaseBinderAdapter(null) {

    init {
        // A null or empty list leaves data empty; otherwise nodes are flattened keeping each
        // node's own expanded state.
        list?.takeIf { it.isNotEmpty() }?.let { data.addAll(flattenChildNodes(it, null)) }
    }

    /**
     * Both branches pass flattened data. The first goes through setNewInstance, which flattens by itself, so
     * newData is flattened only once.
     */
    override fun setDiffNewData(newData: MutableList<Any>?, callback: Runnable?) {
        if (hasEmptyView()) {
            setNewInstance(newData)
        } else {
            val flattenNodes = flattenChildNodes(newData ?: mutableListOf(), null)
            super.setDiffNewData(flattenNodes, callback)
        }
    }

    override fun setList(newData: Collection<Any>?) {
        val flattenNodes = flattenChildNodes(newData ?: listOf(), null)
        super.setList(flattenNodes)
    }

    override fun setNewInstance(newData: MutableList<Any>?) {
        val flattenNodes = flattenChildNodes(newData ?: mutableListOf(), null)
        super.setNewInstance(flattenNodes)
    }

    override fun isFixedViewType(position: Int): Boolean {
        return super.isFixedViewType(position)
    }

    /**
     * 展平数据，树列表展开的最关键方法
     * @param expand 数据是否收缩，true为全部展开，false为全部收缩，不传为原状态，逐层传递
     */
    private fun flattenChildNodes(
        list: Collection<Any>,
        expand: Boolean? = null
    ): MutableList<Any> {
        val newList = ArrayList<Any>()
        // Example with expand null: A is expanded with children B and C, and B is collapsed with
        // child D, which gives [A, B, C]; with B expanded the result is [A, B, D, C].
        for (node in list) {
            newList.add(node)
            //当且仅当树节点实现ExpandableNode接口才会有展开功能
            if (node is ExpandableNode) {
                if (expand == true || node.isExpanded) {
                    node.childNode?.takeIf { it.isNotEmpty() }?.apply {
                        newList.addAll(flattenChildNodes(this, expand))
                    }
                }
                if (expand != null) node.isExpanded = expand
            } else if (node is TreeNode) {
                node.childNode?.takeIf { it.isNotEmpty() }?.apply {
                    newList.addAll(flattenChildNodes(this, expand))
                }
            }
        }
        return newList
    }


    /**
     * Returns the nearest earlier row whose childNode list contains the row at position, compared
     * with equals, or NO_POSITION for row 0 or when no row matches. With data [A, B, D] and D a
     * child of B, position 2 checks index 1 and returns 1. Every row above position must be a
     * TreeNode or the cast throws.
     */
    fun findParentPosition(position: Int): Int {
        if (position == 0) {
            return RecyclerView.NO_POSITION
        }
        val node = data[position]
        var index = position - 1
        // 以当前节点的position-1的位置开始，向上找到第一个子节点列表包含本节点的元素的位置即为父节点的position
        while (index >= 0) {
            val parent = data[index] as TreeNode
            if (parent.childNode?.contains(node) == true) {
                return index
            }
            index--
        }
        return RecyclerView.NO_POSITION
    }
}
