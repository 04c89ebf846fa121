/*
 * Function object that passes the five values of a successful sketch question, in unchanged order,
 * through a private helper to the activity's onSketchAskSuccess.
 */
package com.dalbevel.ui.hdplayer

/**
 * 手绘提问成功回调。
 */
internal class SketchAskSuccessAction(
    private val activity: HdPlayerActivity,
) : (Int, String, String, Int, String) -> Unit {

    override fun invoke(
        id: Int,
        ownerName: String,
        content: String,
        questionId: Int,
        journalId: String,
    ) {
        initCatalogQuestionAnswerSuccess(id, ownerName, content, questionId, journalId)
    }

    private fun initCatalogQuestionAnswerSuccess(
        id: Int,
        ownerName: String,
        content: String,
        questionId: Int,
        journalId: String,
    ) {
        activity.onSketchAskSuccess(id, ownerName, content, questionId, journalId)
    }
}
