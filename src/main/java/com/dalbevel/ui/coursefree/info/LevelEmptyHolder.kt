/*
 * Expandable-list view holder wrapping a ContentViewBinding root, without keeping the binding.
 */
package com.dalbevel.ui.coursefree.info

import com.zenvaro.dalbevel.binding.ContentViewBinding
import com.dalbevel.widget.expandrecyclerview.ExpandableAdapter

class LevelEmptyHolder(itemBinding: ContentViewBinding) :
    ExpandableAdapter.ExpandableViewHolder(itemBinding.root)
