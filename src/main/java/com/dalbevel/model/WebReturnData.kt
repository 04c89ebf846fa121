package com.dalbevel.model

/**
 * What a web page hands the app through goApp(json): the action, its data, and for "examVideo" the
 * exam to play (parsed apart from the rest by WebJsBridge.parseWebData).
 */
data class WebReturnData(
    var action: String?,
    var data: JsData? = null,
    var examVideo: ExamVideo? = null
) {
    data class JsData(
        var qIndex: Int? = null,
        var goSame: Boolean = false,
        var needJudge: Boolean = false,
        var needRethink: Boolean = false,
        var backUrl: String? = null
    )

    data class ExamVideo(
        var examId: String? = null,
        var paperId: String? = null,
        var paperName: String? = null,
        var subject: String? = null
    )
}
