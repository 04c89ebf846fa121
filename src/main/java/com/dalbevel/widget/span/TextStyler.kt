/*
 * Wraps a range of a string in a TagSpan and either returns the result or sets it on a TextView.
 * dp and sp sizes are first converted to pixels with the context's display metrics.
 */
package com.dalbevel.widget.span

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.util.TypedValue

/** Builds the tag-styled texts of course and plan rows. */
object TextStyler {

    private fun dp(context: Context, v: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.resources.displayMetrics)

    private fun sp(context: Context, v: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, context.resources.displayMetrics)

    /** Sets the text of the config's view, its range drawn as a coloured prefix; an empty range leaves the text plain. */
    fun applyStyle(config: TextStyleConfig) {
        val c = config.context
        val spannable = SpannableString(config.text)
        // The range must satisfy 0 <= start < end <= length. Anything else, such as start 3 with
        // end 3, leaves the text without a span instead of throwing.
        if (config.start in 0 until config.end && config.end <= config.text.length) {
            // A background colour of 0 has zero alpha, so the box is invisible. The span only
            // recolours and resizes the text, the margins widen it, and the vertical paddings make
            // the line taller.
            spannable.setSpan(
                TagSpan(
                    0, config.color, 0f, sp(c, config.fontSize),
                    paddingTop = dp(c, config.marginTop), paddingBottom = dp(c, config.marginBottom),
                    marginLeft = dp(c, config.marginLeft), marginRight = dp(c, config.marginRight)
                ),
                config.start, config.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        config.textView.text = spannable
    }

    /** The config's text with its range as a filled tag. */
    fun buildSpan(config: SpanConfig): SpannableString {
        val c = config.context
        val spannable = SpannableString(config.text)
        if (config.start in 0 until config.end && config.end <= config.text.length) {
            spannable.setSpan(
                TagSpan(
                    config.backgroundColor, config.textColor, dp(c, config.radius), sp(c, config.textSize),
                    paddingH = dp(c, config.startPadding), paddingTop = dp(c, config.topPadding),
                    paddingBottom = dp(c, config.bottomPadding)
                ),
                config.start, config.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }

    fun setSpanText(config: SpanConfig) {
        // With a null view the safe-call assignment skips its right-hand side, so no span is
        // built.
        config.textView?.text = buildSpan(config)
    }
}
