package com.dalbevel.ui.player.widget

import android.content.Context
import android.util.AttributeSet

/**
 * Volume bar of the player's gesture overlay: progress is the volume as a fraction 0..1.
 */
class VolumeProgressView(context: Context, attrs: AttributeSet?) : LevelBarView(context, attrs)
