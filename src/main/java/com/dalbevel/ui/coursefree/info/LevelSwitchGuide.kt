/*
 * Supplies a toggle view to the guideview library as a Component. getView inflates the toggle
 * layout and binds the shared checked flag to it. Tapping the toggle flips the flag. Tapping the
 * title text passes the current flag to onClick. Both offsets are zero.
 */
package com.dalbevel.ui.coursefree.info

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableBoolean
import com.binioter.guideview.Component
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.ToggleBinding

class LevelSwitchGuide(private val onClick: (Boolean) -> Unit) :
    Component {

    /**
     * Bound to the layout through data binding, starts false, and is never reset by this class.
     */
    val checked = ObservableBoolean()

    private fun onToggleClick(view: View) {
        checked.set(!checked.get())
    }

    private fun onConfirmClick(view: View) {
        // Reports the state but does not dismiss anything itself.
        onClick(checked.get())
    }

    override fun getView(inflater: LayoutInflater): View {
        // No parent and no attachment here; whoever receives the returned view attaches it.
        val binding = DataBindingUtil.inflate<ToggleBinding>(
            inflater, R.layout.toggle, null, false
        )
        (binding.container.layoutParams as LinearLayout.LayoutParams).apply {
            width = LinearLayout.LayoutParams.WRAP_CONTENT
            binding.container.layoutParams = this
        }
        binding.checked = checked
        binding.clickListener = View.OnClickListener { onToggleClick(it) }
        binding.titleText.setOnClickListener { onConfirmClick(it) }
        // Returns an inner view of the binding, not binding.root.
        return binding.switchLevelLl
    }

    override fun getYOffset(): Int {
        return 0
    }

    override fun getXOffset(): Int {
        return 0
    }

    override fun getFitPosition(): Int {
        return 48
    }

    override fun getAnchor(): Int {
        return 4
    }
}
