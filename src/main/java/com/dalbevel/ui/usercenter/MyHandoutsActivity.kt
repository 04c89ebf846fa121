/*
 * Hosts the handouts web page and lets JS callbacks from the page control the back button.
 * "goHandouts" marks that a sub-page is open, so back reloads via loadUrlOrOrigin(null) and clears
 * the mark. "goToUserCenter" makes back close the screen. "activateSuccess" broadcasts a
 * course-list refresh. With neither flag set, back uses the parent behaviour.
 */
package com.dalbevel.ui.usercenter

import com.jeremyliao.liveeventbus.LiveEventBus
import com.dalbevel.base.WebJsBridge
import com.dalbevel.base.WebViewHeadActivity
import com.dalbevel.model.WebReturnData

class MyHandoutsActivity:WebViewHeadActivity() {

    private var inHandoutsPage = false
    private var shouldFinish = false

    override val webUrl: String get() = "https://wap.school.example/pages/Handouts/Handouts"

    override val jsInterface: HandoutsBridge get() = HandoutsBridge()

    override fun onBackPressed() {
        // inHandoutsPage is checked first. If both flags are set, the first back press leaves the
        // sub-page and a later one finishes.
        when{
            inHandoutsPage ->{
                webViewDelegate.loadUrlOrOrigin(null)
                inHandoutsPage = false
            }
            shouldFinish ->{
                finish()
            }
            else ->{
                super.onBackPressed()
            }
        }
    }

    fun setShouldFinish(shouldFinish: Boolean) {
        this.shouldFinish = shouldFinish
    }

    fun setInHandoutsPage(handoutsPage: Boolean) {
        inHandoutsPage = handoutsPage
    }

    inner class HandoutsBridge:WebJsBridge(this@MyHandoutsActivity){
        override fun onWebReturn(webReturnData: WebReturnData) {
            // Flag changes and the broadcast are run on the UI thread, the same thread on which
            // onBackPressed reads the flags.
            this@MyHandoutsActivity.runOnUiThread {
               when(webReturnData.action){
                   "goToUserCenter" -> setShouldFinish(true)

                   "goHandouts" -> setInHandoutsPage(true)

                   "activateSuccess"->{
                       LiveEventBus.get<Any>("refresh_course_list")
                           .post(true)
                   }
               }
            }
        }
    }
}
