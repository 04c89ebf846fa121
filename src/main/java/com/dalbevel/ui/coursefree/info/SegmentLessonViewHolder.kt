/*
 * Holds an ItemHeaderBinding and passes its root view to ExpandableAdapter.ExpandableViewHolder,
 * keeping the binding public for callers.
 */
package com.dalbevel.ui.coursefree.info

import com.zenvaro.dalbevel.binding.ItemHeaderBinding
import com.dalbevel.widget.expandrecyclerview.ExpandableAdapter

class SegmentLessonViewHolder(val binding: ItemHeaderBinding) :
    ExpandableAdapter.ExpandableViewHolder(binding.root)
