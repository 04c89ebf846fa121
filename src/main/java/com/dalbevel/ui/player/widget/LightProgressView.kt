package com.dalbevel.ui.player.widget

import android.content.Context
import android.util.AttributeSet

/**
 * Brightness bar of the player's gesture overlay: progress is the screen brightness 0..1.
 */
class LightProgressView(context: Context, attrs: AttributeSet?) : LevelBarView(context, attrs)
