/*
 * Reserves a headerHeight band above each row that the adapter marks as a group header with a
 * non-empty name, then draws that name into the band, beneath the rows. getItemOffsets and onDraw
 * apply the same header-and-name test, so text lands only where space was made. An adapter that is
 * not a GroupListener gets neither.
 */
package com.dalbevel.widget.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws a group title above every row that starts a group (the adapter is the [GroupListener]).
 */
class SpacingItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val metrics = context.resources.displayMetrics
    private val headerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36f, metrics).toInt()
    private val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, metrics)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#5C617C")
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, metrics)
    }

    private fun listener(parent: RecyclerView) = parent.adapter as? GroupListener

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val groups = listener(parent) ?: return
        if (position >= 0 && groups.isGroupHeader(position) && groups.getGroupName(position).isNotEmpty()) {
            outRect.top = headerHeight
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val groups = listener(parent) ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position < 0 || !groups.isGroupHeader(position)) continue
            val name = groups.getGroupName(position)
            if (name.isEmpty()) continue
            // The baseline sits half the spare height above the row: a 36 px band and 14 px text
            // put it 11 px above child.top, which centres the text's size in the band.
            val baseline = child.top - (headerHeight - paint.textSize) / 2
            c.drawText(name, padding, baseline, paint)
        }
    }
}
