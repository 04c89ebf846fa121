/*
 * Expandable-adapter view holder that keeps an ItemStateBinding and uses the binding's root as its
 * item view.
 */
package com.dalbevel.ui.courseplan.info

import com.zenvaro.dalbevel.binding.ItemStateBinding
import com.dalbevel.widget.expandrecyclerview.ExpandableAdapter

internal class CoursePlanItemHolder(val binding: ItemStateBinding) : ExpandableAdapter.ExpandableViewHolder(binding.root)
