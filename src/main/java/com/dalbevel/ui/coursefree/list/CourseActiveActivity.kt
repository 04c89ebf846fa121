/*
 * A web page screen that listens to its page through a JS bridge. When the page reports the action
 * "activateSuccess", it posts true on the "refresh_course_list" event bus and closes. Every other
 * action is only logged. start launches it with url, title and white extras.
 */
package com.dalbevel.ui.coursefree.list

import android.content.Context
import android.content.Intent
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zenvaro.utils.LogUtils
import com.dalbevel.base.WebJsBridge
import com.dalbevel.base.WebViewHeadActivity
import com.dalbevel.model.WebReturnData

class CourseActiveActivity : WebViewHeadActivity() {

    /**
     * Builds a new handler on every read of the property.
     */
    override val jsInterface: ActiveWebHandler get() {
        return ActiveWebHandler()
    }

    inner class ActiveWebHandler : WebJsBridge(this@CourseActiveActivity) {
        override fun onWebReturn(webReturnData: WebReturnData) {
            LogUtils.log("handleAction$webReturnData")
            if (webReturnData.action == "activateSuccess") {
                // The post happens before finishActivity, so listeners get the refresh even as
                // this screen closes.
                LiveEventBus.get<Boolean>("refresh_course_list").post(true)
                finishActivity()
            }
        }
    }

    companion object {

        fun start(context: Context, url: String, title: String, white: Boolean) {
            context.startActivity(Intent(context, CourseActiveActivity::class.java).apply {
                putExtra("url", url)
                putExtra("title", title)
                putExtra("white", white)
            })
        }
    }
}
