/*
 * First player guide step for the guide-view library. It inflates the catalog hint layout without
 * a parent, so the guide view can attach it, and places it using the anchor and fit constants
 * below with zero offsets.
 */
package com.dalbevel.ui.player.view

import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import com.binioter.guideview.Component
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.ViewGuideCatalogBinding

class PlayerGuideStepOne : Component {

    override fun getView(inflater: LayoutInflater): View {

        return DataBindingUtil.inflate<ViewGuideCatalogBinding>(
            inflater,
            R.layout.view_guide_catalog,
            null,
            false
        ).root

    }

    // Anchored on top of the target
    override fun getAnchor() = 2

    // Centered relative to the target
    override fun getFitPosition() = 48

    override fun getXOffset() = 0

    override fun getYOffset() = 0

}
