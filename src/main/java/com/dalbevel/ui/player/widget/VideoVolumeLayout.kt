/*
 * An overlay that shows either its light bar or its volume bar, together with a shared round
 * progress indicator. It inflates its layout into itself when built and starts hidden. Callers
 * show or hide it and pass a fraction to one of the two setters, which also switch which bar is
 * visible.
 */
package com.dalbevel.ui.player.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.ProgressOverlayBinding

class VideoVolumeLayout(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    private lateinit var binding: ProgressOverlayBinding

    init {
        initBinding(context)
    }

    private fun initBinding(context: Context) {
        val inflate = LayoutInflater.from(context)
        binding = DataBindingUtil.inflate(
            inflate,
            R.layout.progress_overlay,
            this,
            true
        )
        // Stays hidden until show is called.
        visibility = View.GONE
    }

    fun hide() {
        visibility = View.GONE
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun setLightProgress(percent: Float) {
        binding.volumeProgress.visibility = View.GONE
        binding.lightProgress.visibility = View.VISIBLE
        binding.lightProgress.progress = percent
        // The round indicator takes an integer, and toInt truncates, so 0.456 gives 45; the bar
        // gets the raw fraction.
        binding.roundProgress.progress = (percent * 100).toInt()
    }

    fun setVolumeProgress(percent: Float) {
        binding.volumeProgress.visibility = View.VISIBLE
        binding.lightProgress.visibility = View.GONE
        binding.volumeProgress.progress = percent
        binding.roundProgress.progress = (percent * 100).toInt()
    }


}
