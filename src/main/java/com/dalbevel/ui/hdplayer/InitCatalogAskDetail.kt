/*
 * Function object that takes a question id and asks the held activity to show the ask detail
 * dialog for it.
 */
package com.dalbevel.ui.hdplayer

/**
 * 目录展示提问详情。
 */
internal class InitCatalogAskDetail(
    private val activity: HdPlayerActivity,
) : (String) -> Unit {

    override fun invoke(questionId: String) {
        initCatalogControlAskDetail(questionId)
    }

    private fun initCatalogControlAskDetail(questionId: String) {
        activity.showAskDetailDialog(questionId)
    }
}
