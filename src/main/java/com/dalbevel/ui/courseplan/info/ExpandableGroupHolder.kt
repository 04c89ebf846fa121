/*
 * View holder exposing an ItemStateBinding for group rows of an ExpandableAdapter.
 */
package com.dalbevel.ui.courseplan.info

import com.zenvaro.dalbevel.binding.ItemStateBinding
import com.dalbevel.widget.expandrecyclerview.ExpandableAdapter

class ExpandableGroupHolder(val binding: ItemStateBinding) : ExpandableAdapter.ExpandableViewHolder(binding.root)
