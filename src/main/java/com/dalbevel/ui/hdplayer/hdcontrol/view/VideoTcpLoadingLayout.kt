/*
 * A buffering overlay: setLoading shows or hides it and drives its progress bar and text.
 * setTcpSpeed then updates the buffering text with the current speed.
 */
package com.dalbevel.ui.hdplayer.hdcontrol.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.LoadingProgressBinding
import com.zenvaro.player.ByteFormatter

class VideoTcpLoadingLayout : ConstraintLayout {
    private val binding: LoadingProgressBinding

    @JvmOverloads
    constructor(context: Context, attr: AttributeSet? = null, defStyleRes: Int = 0) : super(context, attr, defStyleRes) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.loading_progress, this, true)
    }

    /**
     * Visibility and both child views change together, so the overlay and its indicators do not
     * disagree.
     */
    fun setLoading(loading: Boolean, showAnim: Boolean) {
        visibility = if (loading) VISIBLE else GONE
        binding.progressBar.setLoading(loading, showAnim)
        binding.loadingText.setLoading(loading, showAnim)
    }

    fun setTcpSpeed(speed: Long) {
        // Speeds of 0 or 1, and negative ones, show the plain buffering text. For example, 0 gives
        // "缓冲中...", while higher speeds are formatted by ByteFormatter.
        binding.loadingText.text = if (speed > 1) {
            "缓冲中 ${ByteFormatter.format(speed, 1000L)}"
        } else "缓冲中..."
    }
}
