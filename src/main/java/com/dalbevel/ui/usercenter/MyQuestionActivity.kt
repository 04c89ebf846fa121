/*
 * Shows the question web pages. The isWrongBookQuestion extra chooses between the question list
 * and the wrong-book ask page. Back closes the screen when the WebView is on either of these start
 * URLs and otherwise defers to the parent. The page can also close the screen with the
 * back_question action.
 */
package com.dalbevel.ui.usercenter

import com.dalbevel.base.WebJsBridge
import com.dalbevel.base.WebViewHeadActivity
import com.dalbevel.model.WebReturnData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MyQuestionActivity:WebViewHeadActivity() {

    private var isWrongBookQuestion = false

    override fun initView() {
        // The extra is read before super.initView runs, so webUrl already reflects it if the base
        // class reads it there.
        intent.run {
            isWrongBookQuestion =getBooleanExtra("isWrongBookQuestion", false)
        }
        super.initView()
    }

    override val jsInterface: JsAndroidInteraction get() {
        return JsAndroidInteraction()
    }

    override fun onBackPressed() {
        // These are exact string comparisons. A start URL with extra parameters does not match and
        // goes to super.onBackPressed.
        if (binding.webView.url == "https://dayi.school.example/mobile/questions/" ||
            binding.webView.url == "https://dayi.school.example/mobile/ask/?sourceType=wrongBook") {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override val webUrl: String get() {
        return when {
            isWrongBookQuestion -> "https://dayi.school.example/mobile/ask/?sourceType=wrongBook"
            else -> "https://dayi.school.example/mobile/questions/"
        }
    }

    inner class JsAndroidInteraction:WebJsBridge(this@MyQuestionActivity){
        override fun onWebReturn(webReturnData: WebReturnData) {
            // Dispatchers.Main runs finishActivity on the main thread. Actions other than
            // back_question are ignored.
            GlobalScope.launch(Dispatchers.Main) { // this: CoroutineScope
                when (webReturnData.action) {
                    "back_question" -> {
                        finishActivity()
                    }
                }
            }
        }
    }
}
