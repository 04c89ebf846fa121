package com.dalbevel.widget.expandrecyclerview

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter over groups and their children. Groups start collapsed; a tap on a group
 * row expands or collapses it (children are shown under an expanded group only).
 * Row view types keep the group/child types apart: group t is t*2, child t is t*2+1.
 */
abstract class ExpandableAdapter<VH : ExpandableAdapter.ExpandableViewHolder> :
    RecyclerView.Adapter<VH>() {

    open class ExpandableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private val expanded = mutableSetOf<Int>()

    /** Milliseconds of the expand/collapse animation handed to [onGroupExpandChanged]. */
    var expandDuration = 300L

    abstract fun getGroupCount(): Int
    abstract fun getChildCount(groupPosition: Int): Int
    open fun getGroupType(groupPosition: Int): Int = 0
    open fun getChildType(groupPosition: Int, childPosition: Int): Int = 0
    abstract fun onCreateGroupViewHolder(viewGroup: ViewGroup, viewType: Int): VH
    abstract fun onCreateChildViewHolder(viewGroup: ViewGroup, viewType: Int): VH
    abstract fun onBindGroupViewHolder(holder: VH, groupPosition: Int, isExpanded: Boolean, payloads: List<Any>)
    abstract fun onBindChildViewHolder(holder: VH, groupPosition: Int, childPosition: Int, payloads: List<Any>)
    open fun onGroupExpandChanged(holder: VH, groupPosition: Int, duration: Long, isExpanding: Boolean) {}

    fun isGroupExpanded(groupPosition: Int) = groupPosition in expanded

    fun expandGroup(groupPosition: Int, animate: Boolean) = setExpanded(groupPosition, true, animate)

    fun collapseGroup(groupPosition: Int, animate: Boolean) = setExpanded(groupPosition, false, animate)

    private fun setExpanded(groupPosition: Int, expand: Boolean, animate: Boolean) {
        if (groupPosition !in 0 until getGroupCount() || isGroupExpanded(groupPosition) == expand) return
        val groupItem = getGroupItemPosition(groupPosition)
        val count = getChildCount(groupPosition)
        if (expand) {
            expanded.add(groupPosition)
            notifyItemRangeInserted(groupItem + 1, count)
        } else {
            expanded.remove(groupPosition)
            notifyItemRangeRemoved(groupItem + 1, count)
        }
        notifyItemChanged(groupItem, if (animate) EXPAND_PAYLOAD else null)
        attached?.findViewHolderForAdapterPosition(groupItem)?.let {
            @Suppress("UNCHECKED_CAST")
            onGroupExpandChanged(it as VH, groupPosition, if (animate) expandDuration else 0L, expand)
        }
    }

    /** The adapter position of group [groupPosition]'s row. */
    fun getGroupItemPosition(groupPosition: Int): Int {
        var position = 0
        for (g in 0 until groupPosition) {
            position += 1 + if (isGroupExpanded(g)) getChildCount(g) else 0
        }
        return position
    }

    /** The adapter position of a child row, or -1 while its group is collapsed. */
    fun getChildItemPosition(groupPosition: Int, childPosition: Int): Int =
        if (isGroupExpanded(groupPosition)) getGroupItemPosition(groupPosition) + 1 + childPosition else -1

    /** Rebinds group [groupPosition]'s row. */
    fun notifyGroupChanged(groupPosition: Int) = notifyItemChanged(getGroupItemPosition(groupPosition))

    /** Rebinds a child row; nothing while its group is collapsed. */
    fun notifyChildChanged(groupPosition: Int, childPosition: Int) {
        val position = getChildItemPosition(groupPosition, childPosition)
        if (position >= 0) notifyItemChanged(position)
    }

    /** (group, child) of an adapter position; child is -1 on a group row. */
    private fun locate(position: Int): Pair<Int, Int> {
        var remaining = position
        for (g in 0 until getGroupCount()) {
            if (remaining == 0) return g to -1
            remaining--
            val children = if (isGroupExpanded(g)) getChildCount(g) else 0
            if (remaining < children) return g to remaining
            remaining -= children
        }
        throw IndexOutOfBoundsException("position $position")
    }

    override fun getItemCount(): Int {
        var count = 0
        for (g in 0 until getGroupCount()) count += 1 + if (isGroupExpanded(g)) getChildCount(g) else 0
        return count
    }

    override fun getItemViewType(position: Int): Int {
        val (g, c) = locate(position)
        return if (c < 0) getGroupType(g) shl 1 else (getChildType(g, c) shl 1) or 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        if (viewType and 1 == 0) onCreateGroupViewHolder(parent, viewType shr 1)
        else onCreateChildViewHolder(parent, viewType shr 1)

    override fun onBindViewHolder(holder: VH, position: Int) = onBindViewHolder(holder, position, mutableListOf())

    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        val (g, c) = locate(position)
        if (c < 0) {
            holder.itemView.setOnClickListener {
                val position = holder.bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                val group = locate(position).first
                setExpanded(group, !isGroupExpanded(group), true)
            }
            onBindGroupViewHolder(holder, g, isGroupExpanded(g), payloads)
        } else {
            onBindChildViewHolder(holder, g, c, payloads)
        }
    }

    /** Forgets which groups were open when the data is replaced wholesale. */
    fun collapseAll() {
        expanded.clear()
        notifyDataSetChanged()
    }

    private var attached: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        attached = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        attached = null
    }

    companion object {
        private const val EXPAND_PAYLOAD = "expand"
    }
}
