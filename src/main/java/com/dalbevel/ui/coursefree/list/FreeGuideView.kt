/*
 * Provides the highlight card for a guide overlay built with the guideview library's Component
 * interface. getView inflates the item_state2 layout, sizes its root to the screen width minus a
 * 17-unit margin on each side, and binds the shared checkedState. Tapping the card flips the flag,
 * and tapping its state text passes the current flag to the onClick callback. The anchor and fit
 * values are fixed, and both offsets are zero.
 */
package com.dalbevel.ui.coursefree.list

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableBoolean
import com.binioter.guideview.Component
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.ItemStateBinding2
import com.zenvaro.utils.ScreenUtils

/**
 * Every call to getView() inflates a new view, but
 * they all share checkedState, so the checked flag carries over when the view is built again.
 */
class FreeGuideView(private val onClick: (Boolean) -> Unit) :
    Component {

    /**
     * The setter is private, so callers can read and observe the flag but cannot swap in a new
     * instance that existing bindings would not see.
     */
    var checkedState = ObservableBoolean()
        private set

    override fun getView(inflater: LayoutInflater): View {
        val binding: ItemStateBinding2 = DataBindingUtil.inflate(
            inflater,
            R.layout.item_state2,
            null,
            false
        )
        // The cast needs the root layout to sit in a LinearLayout parent within item_state2; any
        // other parent type throws here.
        val params = binding.rootLayout.layoutParams as LinearLayout.LayoutParams
        // For example, if the screen width is 1080 and dp2px(17f) returns 51, the width is 1080 -
        // 102 = 978.
        params.width =
            ScreenUtils.getScreenWidth(inflater.context) - ScreenUtils.dp2px(
                inflater.context,
                17f
            ).times(2)
        binding.rootLayout.layoutParams = params
        binding.enabled = checkedState
        // A tap on the card changes only the shared flag; the bound views follow it through the
        // ObservableBoolean.
        binding.clickListener = View.OnClickListener {
            checkedState.set(!checkedState.get())
        }
        // This reports the flag as it stands and does not toggle it.
        binding.stateTextView.setOnClickListener {
            onClick.invoke(checkedState.get())
        }
        // The inner linearLayout is returned rather than the binding root.
        return binding.linearLayout
    }

    override fun getAnchor(): Int {
        return 4
    }

    override fun getFitPosition(): Int {
        return 32
    }

    override fun getXOffset(): Int {
        return 0
    }

    override fun getYOffset(): Int {
        return 0
    }
}
