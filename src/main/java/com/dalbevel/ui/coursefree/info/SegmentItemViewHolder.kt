/*
 * Holds a LessonItemBinding and passes its root view to ExpandableAdapter.ExpandableViewHolder,
 * keeping the binding public for callers.
 */
package com.dalbevel.ui.coursefree.info

import com.zenvaro.dalbevel.binding.LessonItemBinding
import com.dalbevel.widget.expandrecyclerview.ExpandableAdapter

class SegmentItemViewHolder(val binding: LessonItemBinding) :
    ExpandableAdapter.ExpandableViewHolder(binding.root)
