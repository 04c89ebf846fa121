package com.dalbevel.widget.span

import android.text.SpannableString
import android.text.Spanned
import android.util.TypedValue

/** Outlined tags in the text colour of their view. */
object TagSpanHelper {

    fun setTagText(config: TagSpanConfig) {
        val metrics = config.context.resources.displayMetrics
        fun dp(v: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, metrics)
        val spannable = SpannableString(config.text)
        if (config.start in 0 until config.end && config.end <= config.text.length) {
            spannable.setSpan(
                TagSpan(
                    config.outLineColor, config.outLineColor, dp(config.radius),
                    config.textView.textSize * 0.8f,
                    paddingH = dp(config.padding), marginRight = dp(config.margin) + dp(config.padding),
                    // outLineWidth is given in tenths of a dp (callers pass 10f for a 1dp line)
                    strokeWidth = config.outLineWidth / 10f * dp(1f)
                ),
                config.start, config.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        config.textView.text = spannable
    }
}
