/*
 * A status overlay that switches among loading, error and plain content states over an inflated
 * layout. Each show or hide method sets all four child views and the container together, so no
 * state leaks from the previous one. Clicks from the layout come back through onClick, and only a
 * click on the subtitle reaches the registered error listener as a retry.
 */
package com.dalbevel.ui.hdplayer.hdcontrol.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.LottieItemBinding

class VideoStateLayout @JvmOverloads
constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private val binding: LottieItemBinding
    private var onHandleErrorListener: OnHandleErrorListener? = null

    init {
        // The layout is attached to this view, so the binding's views become its children.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.lottie_item, this, true)
        // Clicks the layout binds to this listener are handled by onClick below.
        binding.setClickListener(this)
    }

    // Unlike showContent, this hides the overlay itself as well as its children.
    fun hideAll() {
        binding.lottieView.visibility = GONE
        binding.countText.visibility = GONE
        binding.titleText.visibility = GONE
        binding.subtitleText.visibility = GONE
        visibility = GONE
    }

    // Keeps the overlay visible but empty, so it still covers what lies beneath.
    fun showContent() {
        binding.lottieView.visibility = GONE
        binding.countText.visibility = GONE
        binding.titleText.visibility = GONE
        binding.subtitleText.visibility = GONE
        visibility = VISIBLE
    }

    // A null error becomes an empty title. The subtitle acts as the retry button and uses the
    // default label unless a caller passes another.
    fun showError(error: String?, retry: String? = "重试") {
        binding.lottieView.visibility = GONE
        binding.countText.visibility = GONE
        binding.titleText.visibility = VISIBLE
        binding.titleText.text = error ?: ""
        binding.subtitleText.visibility = VISIBLE
        binding.subtitleText.text = retry
        visibility = VISIBLE
    }

    fun showLoading(loading: String?) {
        binding.lottieView.visibility = VISIBLE
        binding.countText.visibility = VISIBLE
        binding.titleText.visibility = GONE
        binding.subtitleText.visibility = GONE
        binding.countText.text = loading ?: ""
        visibility = VISIBLE
    }

    override fun onClick(view: View?) {
        // Only the subtitle, the retry label in the error state, triggers a retry. Nothing happens
        // if no listener is set.
        if (view?.id == R.id.subtitleText) {
            onHandleErrorListener?.onRetry()
        }
    }

    // Only one listener is kept; a later call replaces the earlier one.
    fun setOnHandleErrorListener(listener: OnHandleErrorListener) {
        this.onHandleErrorListener = listener
    }

}
