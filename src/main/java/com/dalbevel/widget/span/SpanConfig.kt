package com.dalbevel.widget.span

import android.content.Context
import android.graphics.Color
import android.widget.TextView

/** A filled tag over [start]..[end] of [text]; sizes in sp/dp. [textView] may be null when only the span is built. */
data class SpanConfig(
    val context: Context,
    val textView: TextView?,
    val text: String,
    val start: Int,
    val end: Int,
    val textColor: Int = Color.WHITE,
    val backgroundColor: Int,
    val textSize: Float,
    val startPadding: Float = 0f,
    val topPadding: Float = 0f,
    val radius: Float = 0f,
    val bottomPadding: Float = 0f
)
