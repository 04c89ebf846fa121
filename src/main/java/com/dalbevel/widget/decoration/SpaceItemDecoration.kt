package com.dalbevel.widget.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * [space] px between rows, [left]/[right] px at the sides; rows before [skipFirst] get no top space.
 */
class SpaceItemDecoration(
    private val space: Int,
    private val left: Int,
    private val right: Int,
    private val skipFirst: Int = 0
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = left
        outRect.right = right
        outRect.top = if (position >= skipFirst) space else 0
    }
}
