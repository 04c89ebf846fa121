package com.dalbevel.widget.span

import android.content.Context
import android.widget.TextView

/** The characters [start]..[end] of [text] drawn in [color] at [fontSize] sp, with margins in dp. */
data class TextStyleConfig(
    val context: Context,
    val textView: TextView,
    val text: String,
    val start: Int,
    val end: Int,
    val color: Int,
    val fontSize: Float,
    val marginLeft: Float = 0f,
    val marginTop: Float = 0f,
    val marginRight: Float = 0f,
    val marginBottom: Float = 0f
)
