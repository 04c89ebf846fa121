/*
 * Holds a LoadingBinding2 and passes its root view to ExpandableAdapter.ExpandableViewHolder,
 * keeping the binding public for callers.
 */
package com.dalbevel.ui.coursefree.info

import com.zenvaro.dalbevel.binding.LoadingBinding2
import com.dalbevel.widget.expandrecyclerview.ExpandableAdapter

class SegmentHeaderViewHolder(val binding: LoadingBinding2) :
    ExpandableAdapter.ExpandableViewHolder(binding.root)
