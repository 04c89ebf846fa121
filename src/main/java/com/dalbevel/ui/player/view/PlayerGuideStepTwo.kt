/*
 * Second player guide step, built the same way as the first, but it inflates the image-and-text
 * layout and anchors it on the other side of the target, with zero x and y offsets.
 */
package com.dalbevel.ui.player.view

import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import com.binioter.guideview.Component
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.ImageTextBinding

class PlayerGuideStepTwo : Component {

    override fun getView(inflater: LayoutInflater): View {
        return DataBindingUtil.inflate<ImageTextBinding>(
            inflater,
            R.layout.view_img_text,
            null,
            false
        ).root
    }

    // Anchored below the target
    override fun getAnchor() = 4

    // Centered relative to the target
    override fun getFitPosition() = 48

    override fun getXOffset() = 0

    override fun getYOffset() = 0

}
