/*
 * Gives each grid cell offsets so every gap, and with includeEdge the outer border, is space px,
 * while each column gets the same total horizontal offset so cells stay equal in width.
 */
package com.dalbevel.widget.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Equal [space] px between the cells of a grid; with [includeEdge] the outer edges get it too.
 */
class GridSpaceDecoration(private val space: Int, private val includeEdge: Boolean = true) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) return
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        // Columns come from position modulo span count, so each item counts as one span. With
        // space 30 and 3 spans including edges, columns get left/right 30/10, 20/20 and 10/30,
        // which is 40 each and 30 wherever two cells meet.
        val column = position % spanCount
        if (includeEdge) {
            outRect.left = space - column * space / spanCount
            outRect.right = (column + 1) * space / spanCount
            if (position < spanCount) outRect.top = space
            outRect.bottom = space
        } else {
            outRect.left = column * space / spanCount
            outRect.right = space - (column + 1) * space / spanCount
            if (position >= spanCount) outRect.top = space
        }
    }
}
