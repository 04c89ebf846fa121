package com.dalbevel.widget.expandrecyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

/**
 * The list that shows an [ExpandableAdapter]: vertical by default, and group rows are not
 * cross-faded when they only turn their arrow.
 */
class ExpandableRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {
    init {
        if (layoutManager == null) layoutManager = LinearLayoutManager(context)
        (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }
}
