/*
 * Replaces its characters with a rounded box around them, centred on the line's text centre.
 * getSize measures the text with a copy of the line paint, returns margins plus padding plus text
 * width, and widens the line's font metrics so the box fits. draw recomputes the same box from the
 * same paints, fills or strokes it, and draws the text centred inside.
 */
package com.dalbevel.widget.span

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan
import androidx.core.content.ContextCompat
import kotlin.math.ceil
import kotlin.math.floor

/**
 * Draws its characters as a rounded tag: filled with [backgroundColor], or outlined with
 * [strokeWidth] when that is above 0. Sizes are pixels; a [textSize] of 0 keeps the text's own size.
 */
class TagSpan(
    private val backgroundColor: Int,
    private val textColor: Int,
    private val radius: Float,
    private val textSize: Float = 0f,
    private val paddingH: Float = 0f,
    private val paddingTop: Float = 0f,
    private val paddingBottom: Float = 0f,
    private val marginLeft: Float = 0f,
    private val marginRight: Float = 0f,
    private val strokeWidth: Float = 0f
) : ReplacementSpan() {

    /** A filled tag in the colours [backgroundColorRes] and [textColorRes] with corner [radius] px. */
    constructor(context: Context, backgroundColorRes: Int, textColorRes: Int, radius: Int) : this(
        ContextCompat.getColor(context, backgroundColorRes),
        ContextCompat.getColor(context, textColorRes),
        radius.toFloat(),
        paddingH = radius.toFloat()
    )

    /**
     * The copy keeps the size and colour changes away from the paint used by the rest of the line.
     */
    private fun textPaint(paint: Paint): Paint = Paint(paint).also {
        if (textSize > 0) it.textSize = textSize
        it.color = textColor
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val tp = textPaint(paint)
        val width = tp.measureText(text, start, end)
        if (fm != null) {
            // Starts from the line paint's metrics and only grows them. Example: line ascent -28
            // and descent 7 give centre -10.5, and tag text 28 tall with padding 4 gives top
            // floor(-28.5) = -29 and bottom ceil(7.5) = 8, so ascent becomes -29 and descent 8.
            paint.getFontMetricsInt(fm)
            val metrics = tp.fontMetrics
            val centre = (paint.fontMetrics.ascent + paint.fontMetrics.descent) / 2
            val textHeight = metrics.descent - metrics.ascent
            val tagTop = floor(centre - textHeight / 2 - paddingTop).toInt()
            val tagBottom = ceil(centre + textHeight / 2 + paddingBottom).toInt()
            if (tagTop < fm.ascent) fm.ascent = tagTop
            if (tagTop < fm.top) fm.top = tagTop
            if (tagBottom > fm.descent) fm.descent = tagBottom
            if (tagBottom > fm.bottom) fm.bottom = tagBottom
        }
        // Truncated to whole pixels, while draw works with the unrounded widths.
        return (marginLeft + paddingH * 2 + width + marginRight).toInt()
    }

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val tp = textPaint(paint)
        val width = tp.measureText(text, start, end)
        val metrics = tp.fontMetrics
        // The tag is centred on the line's text centre.
        val centre = y + (paint.fontMetrics.ascent + paint.fontMetrics.descent) / 2
        val textHeight = metrics.descent - metrics.ascent
        val rect = RectF(
            x + marginLeft, centre - textHeight / 2 - paddingTop,
            x + marginLeft + width + paddingH * 2, centre + textHeight / 2 + paddingBottom
        )
        val bg = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = backgroundColor
            // A stroke is centred on the box edge, so half its width falls outside the box.
            if (strokeWidth > 0) {
                style = Paint.Style.STROKE
                this.strokeWidth = strokeWidth
            }
        }
        canvas.drawRoundRect(rect, radius, radius, bg)
        // Subtracting the midpoint of ascent and descent puts the tag text's visual centre on the
        // box's centre line.
        canvas.drawText(text ?: "", start, end, rect.left + paddingH, centre - (metrics.ascent + metrics.descent) / 2, tp)
    }
}
