package com.dalbevel.ui.hdplayer

import com.dalbevel.model.video.Section

/**
 * 目录选择回调。
 */
internal class OnSelectCatalogAction(
    private val section: Section?,
    private val activity: HdPlayerActivity,
) : () -> Unit {

    override fun invoke() {
        initCatalogOnSelect(section)
    }

    private fun initCatalogOnSelect(section: Section?) {
        // Type 3 opens the test entry. Any other type, including a null section, goes to
        // setCurrentSection.
        if (section?.sectionType == 3) {
            activity.catalogControl.gotoTrain(true)
        } else {
            activity.catalogControl.setCurrentSection(section)
        }
    }
}
