package com.dalbevel.widget.tickview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/** A round check mark: a filled (or only stroked) circle with a tick inside once checked. */
class TickView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    class TickConfig(private val view: View) {
        var strokeColor = Color.parseColor("#FF4CAF50")
        var fill = true
        fun normalStroke(color: Int) = apply { strokeColor = color; view.invalidate() }
        fun normalFill(fill: Boolean) = apply { this.fill = fill; view.invalidate() }
    }

    val config = TickConfig(this)
    private var checked = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 6f; strokeCap = Paint.Cap.ROUND }

    fun setChecked(checked: Boolean) {
        this.checked = checked
        invalidate()
    }

    fun isChecked() = checked

    override fun onDraw(canvas: Canvas) {
        val r = minOf(width, height) / 2f - paint.strokeWidth
        if (r <= 0) return
        val cx = width / 2f
        val cy = height / 2f
        paint.color = config.strokeColor
        paint.style = if (config.fill) Paint.Style.FILL_AND_STROKE else Paint.Style.STROKE
        canvas.drawCircle(cx, cy, r, paint)
        if (!checked) return
        paint.style = Paint.Style.STROKE
        paint.color = if (config.fill) Color.WHITE else config.strokeColor
        val path = Path().apply {
            moveTo(cx - r / 2, cy)
            lineTo(cx - r / 8, cy + r / 3)
            lineTo(cx + r / 2, cy - r / 3)
        }
        canvas.drawPath(path, paint)
    }
}
