package com.dalbevel.ui.coursefree.info

import com.zenvaro.dalbevel.binding.LessonGroupBinding
import com.dalbevel.widget.expandrecyclerview.ExpandableAdapter

/**
 * Keeps the typed binding so group headers are filled directly.
 */
private class LevelGroupHolder(itemBinding: LessonGroupBinding) :
    ExpandableAdapter.ExpandableViewHolder(itemBinding.root) {
    val binding = itemBinding
}
