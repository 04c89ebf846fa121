/*
 * Robolectric tests of ExpandableAdapter's flat row positions and view types, using a small
 * adapter with fixed group and child counts. Rows for a group's children exist only while the
 * group is expanded. expandGroup and collapseGroup shift the positions of every later group and
 * child. The create callbacks assert the view type they receive, so a group or child row that
 * reaches the wrong create call fails the test.
 */
package com.dalbevel.widget.expandrecyclerview

import android.view.View
import android.view.ViewGroup
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ExpandableAdapterTest {

    /** Groups with 2, 0 and 3 children; group types 11 and children -11, as SegmentAdapter has them. */
    private class Adapter : ExpandableAdapter<ExpandableAdapter.ExpandableViewHolder>() {
        val children = listOf(2, 0, 3)
        override fun getGroupCount() = children.size
        override fun getChildCount(groupPosition: Int) = children[groupPosition]
        override fun getGroupType(groupPosition: Int) = 11
        override fun getChildType(groupPosition: Int, childPosition: Int) = -11
        /**
         * The assertion inside creation checks that group rows reach this call with their own
         * type, 11.
         */
        override fun onCreateGroupViewHolder(viewGroup: ViewGroup, viewType: Int) =
            ExpandableViewHolder(View(viewGroup.context)).also { assertEquals(11, viewType) }
        override fun onCreateChildViewHolder(viewGroup: ViewGroup, viewType: Int) =
            ExpandableViewHolder(View(viewGroup.context)).also { assertEquals(-11, viewType) }
        override fun onBindGroupViewHolder(holder: ExpandableViewHolder, groupPosition: Int, isExpanded: Boolean, payloads: List<Any>) {}
        override fun onBindChildViewHolder(holder: ExpandableViewHolder, groupPosition: Int, childPosition: Int, payloads: List<Any>) {}
    }

    @Test
    fun childrenShowOnlyUnderAnExpandedGroupAndPositionsFollow() {
        val adapter = Adapter()
        // All groups start collapsed, so only the three group rows count.
        assertEquals(3, adapter.itemCount)
        assertEquals(-1, adapter.getChildItemPosition(2, 0))

        adapter.expandGroup(2, false)
        adapter.expandGroup(0, false)
        assertTrue(adapter.isGroupExpanded(0))
        // With groups 0 and 2 expanded there are 3 group rows, plus 2 children of group 0 and 3 of
        // group 2, which gives 8 rows.
        assertEquals(8, adapter.itemCount)
        // Group 0 sits at 0 and its children at 1 and 2, so group 1 is at 3.
        assertEquals(3, adapter.getGroupItemPosition(1))
        // Group 2 follows at 4 with its children at 5, 6 and 7, so child 1 is at 6.
        assertEquals(6, adapter.getChildItemPosition(2, 1))

        adapter.collapseGroup(0, false)
        assertFalse(adapter.isGroupExpanded(0))
        // Without group 0's two children, group 1 moves back to 1 and the count drops to 3 plus 3,
        // that is 6.
        assertEquals(1, adapter.getGroupItemPosition(1))
        assertEquals(6, adapter.itemCount)
    }

    @Test
    fun groupAndChildRowsKeepTheirOwnViewTypes() {
        val adapter = Adapter()
        adapter.expandGroup(0, false)
        val parent = android.widget.FrameLayout(RuntimeEnvironment.getApplication())
        // Row 0 is the group, row 1 its first child: each reaches its own create call with its type.
        adapter.onCreateViewHolder(parent, adapter.getItemViewType(0))
        adapter.onCreateViewHolder(parent, adapter.getItemViewType(1))
        // The group row and the child row take the adapter's types 11 and -11, so they differ.
        assertTrue(adapter.getItemViewType(0) != adapter.getItemViewType(1))
    }
}
