package com.dalbevel.widget.cardview

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import androidx.cardview.widget.CardView as AndroidCardView

/** A card whose shadow can take a color (from Android 9; earlier shadows stay the system's). */
open class CardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AndroidCardView(context, attrs, defStyleAttr) {
    fun setShadowColor(color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            outlineAmbientShadowColor = color
            outlineSpotShadowColor = color
        }
    }
}
