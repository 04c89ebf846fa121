/*
 * Shows the header's back button and title in landscape and removes both from layout otherwise.
 * The two views are looked up by id on each call. Layout space is freed in portrait because GONE
 * is used rather than INVISIBLE.
 */
package com.dalbevel.ui.hdplayer.hdcontrol.view

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.zenvaro.dalbevel.R
import com.zenvaro.widget.StateImageView

object HdControlHeadVisibility {
    @JvmStatic
    fun setHeadVisible(
        hdPlayerControlHead: HdPlayerControlHead,
        isLandscape: Boolean
    ) {
        // The non-null assertion makes a header whose layout lacks either id throw at once rather
        // than skip the toggle.
        val goBackView = hdPlayerControlHead.findViewById<StateImageView>(R.id.hd_control_back_iv)!!
        goBackView.visibility = if (isLandscape) View.VISIBLE else View.GONE
        val titleView: AppCompatTextView = hdPlayerControlHead.findViewById(R.id.hd_control_title_iv)!!
        titleView.visibility = if (isLandscape) View.VISIBLE else View.GONE
    }
}
