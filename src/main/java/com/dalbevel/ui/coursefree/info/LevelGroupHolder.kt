/*
 * Expandable-list view holder that keeps its LessonItemBinding2 so callers can fill its views.
 */
package com.dalbevel.ui.coursefree.info

import com.zenvaro.dalbevel.binding.LessonItemBinding2
import com.dalbevel.widget.expandrecyclerview.ExpandableAdapter

class LevelGroupHolder(itemBinding: LessonItemBinding2) :
    ExpandableAdapter.ExpandableViewHolder(itemBinding.root) {
    val binding = itemBinding
}
