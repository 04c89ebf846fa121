/*
 * Hosts the advert page given in the "url" extra inside WebViewHeadActivity, in immersive mode
 * with a fixed title. Back leaves through QuestionnaireNavigator rather than the default
 * behaviour.
 */
package com.dalbevel.ui.splash

import android.content.Context
import android.content.Intent
import com.dalbevel.base.WebViewHeadActivity
import com.dalbevel.utils.QuestionnaireNavigator

class AdvertWebActivity : WebViewHeadActivity() {
    override fun needImmersive(): Boolean {
        return true
    }

    override val webUrl: String get() {
        // A missing extra gives an empty URL.
        return intent.getStringExtra("url") ?: ""
    }

    override fun getPageTitle(): String {
        return "活动页"
    }

    override fun onBackPressed() {
        // super is not called, so back neither walks web history nor finishes this activity by
        // itself.
        QuestionnaireNavigator.instance.openQuestionnaireOrMain(this)
    }

    companion object Launcher {
        fun start(context: Context, url: String) {
            Intent(context, AdvertWebActivity::class.java).apply {
                putExtra("url", url)
            }.let { context.startActivity(it) }
        }
    }
}
