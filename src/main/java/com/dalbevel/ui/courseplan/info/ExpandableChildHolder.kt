/*
 * View holder exposing an ImageTextItemBinding for child rows of an ExpandableAdapter.
 */
package com.dalbevel.ui.courseplan.info

import com.zenvaro.dalbevel.binding.ImageTextItemBinding
import com.dalbevel.widget.expandrecyclerview.ExpandableAdapter

class ExpandableChildHolder(val binding: ImageTextItemBinding) :
    ExpandableAdapter.ExpandableViewHolder(binding.root)
