/*
 * Function object that, when invoked, tells the held activity that the fragment's view model is
 * ready.
 */
package com.dalbevel.ui.hdplayer

/**
 * 目录视图模型就绪回调。
 */
internal class InitCatalogViewModelReady(
    private val activity: HdPlayerActivity,
) : () -> Unit {

    override fun invoke() {
        initCatalogControlViewModelReady()
    }

    private fun initCatalogControlViewModelReady() {
        activity.onFragmentViewModelReady()
    }
}
