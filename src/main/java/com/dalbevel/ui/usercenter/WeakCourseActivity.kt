/*
 * Hosts the weak-subject application web page inside a titled WebView screen and reacts to actions
 * sent back through its JavaScript bridge. A success action closes the page and posts bus events
 * that select tab 0 and refresh the course lists. Another action makes the next back press finish
 * the screen outright.
 */
package com.dalbevel.ui.usercenter

import com.jeremyliao.liveeventbus.LiveEventBus
import com.dalbevel.base.WebJsBridge
import com.dalbevel.base.WebViewHeadActivity
import com.dalbevel.model.WebReturnData

class WeakCourseActivity : WebViewHeadActivity() {

    private var shouldFinish = false

    /**
     * Each read of this property creates a new bridge.
     */
    override val jsInterface: WeakCourseJsBridge
        get() = WeakCourseJsBridge()

    override fun getPageTitle(): String {
        return "弱科申请"
    }

    override val webUrl: String
        get() = "https://m.lessons.example/weak/userInfo?isApp=1"

    fun setShouldFinish(shouldFinish: Boolean) {
        this.shouldFinish = shouldFinish
    }

    override fun onBackPressed() {
        // Once the flag is set, back skips the superclass handling and closes the screen.
        if (shouldFinish) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    inner class WeakCourseJsBridge : WebJsBridge(this@WeakCourseActivity) {
        override fun onWebReturn(webReturnData: WebReturnData) {
            // Bridge callbacks can arrive off the main thread, so the action is handled on the UI
            // thread.
            runOnUiThread { handleWebAction(webReturnData, this@WeakCourseActivity, this) }
        }
    }

    companion object {
        private fun handleWebAction(webReturnData: WebReturnData, activity: WeakCourseActivity, bridge: WeakCourseJsBridge) {
            when (webReturnData.action) {
                "weakCourseSuccess" -> {
                    bridge.finishActivity()
                    LiveEventBus.get<Any>("home_navigation_tab").post(0)
                    LiveEventBus.get<Any>("refresh_course_list").post(true)
                    LiveEventBus.get<Any>("refresh_course_plan_list").post(true)
                }
                "goToUserCenter" -> activity.setShouldFinish(true)
            }
        }
    }
}
