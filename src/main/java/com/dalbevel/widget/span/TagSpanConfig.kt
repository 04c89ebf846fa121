package com.dalbevel.widget.span

import android.content.Context
import android.widget.TextView

/** An outlined tag over [start]..[end] of [text]; sizes in dp. */
data class TagSpanConfig(
    val context: Context,
    val textView: TextView,
    val text: String,
    val start: Int,
    val end: Int,
    val outLineColor: Int,
    val outLineWidth: Float,
    val radius: Float,
    val margin: Float,
    val padding: Float
)
