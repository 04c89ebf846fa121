/*
 * Expandable-list view holder that keeps its LessonItemBinding so callers can fill its views.
 */
package com.dalbevel.ui.coursefree.info

import com.zenvaro.dalbevel.binding.LessonItemBinding
import com.dalbevel.widget.expandrecyclerview.ExpandableAdapter

class LevelItemHolder(itemBinding: LessonItemBinding) :
    ExpandableAdapter.ExpandableViewHolder(itemBinding.root) {
    val binding = itemBinding
}
