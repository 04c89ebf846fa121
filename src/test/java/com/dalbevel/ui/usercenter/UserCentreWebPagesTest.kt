/*
 * Opens two user-centre web screens under Robolectric and inspects what they loaded. setUp logs in
 * through JdApiService and keeps the token. The first test checks MyOrderActivity's loaded URL and
 * the u_token cookie on the address's top domain, then checks that the page's goShopping bridge
 * call closes the screen. The second checks the address MyQuestionActivity loads without any
 * extra. webViewOf finds the WebView by walking the window's view tree, since the tests look it up
 * without an id.
 */
package com.dalbevel.ui.usercenter

import android.app.Application
import android.os.Looper
import android.webkit.CookieManager
import android.webkit.WebView
import com.dalbevel.MainApplication
import com.dalbevel.api.CommonParamsInterceptor
import com.dalbevel.api.JdApiService
import com.dalbevel.utils.UserUtils
import com.tencent.mmkv.MMKV
import com.zenvaro.http.HttpClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.ServerRule

/** A user-centre page opens its address with the user's token, and the page's calls reach the app. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserCentreWebPagesTest {
    @get:Rule
    val server = ServerRule()

    /**
     * Filled in setUp from the login reply; token!! there fails setUp if the server returns no
     * token.
     */
    private lateinit var token: String

    @Before
    fun setUp() {
        MainApplication.application = RuntimeEnvironment.getApplication()
        MMKV.initialize(MainApplication.application)
        HttpClient.setBaseUrl("https://service.example/cgi-bin/phone/")
        HttpClient.addInterceptor(CommonParamsInterceptor())
        val user = runBlocking {
            HttpClient.create(JdApiService::class.java)
                .login(account = "xiaoming", login_type = "1", user_pwd = "Study2026", verify_code_img = "", verify_code_sms = null, invite_code = "")
        }
        UserUtils.getInstance().setUser(user)
        UserUtils.getInstance().setToken(user.token)
        token = user.token!!
    }

    /**
     * Depth-first search that returns the first WebView met, subclasses included, or null when the
     * tree has none.
     */
    private fun webViewOf(v: android.view.View): WebView? {
        if (v is WebView) return v
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) webViewOf(v.getChildAt(i))?.let { return it }
        return null
    }

    @Test
    fun myOrdersOpensWithTheTokenAndThePageCanCloseIt() {
        val url = "https://wap.edu.example/pages/MyOrder/MyOrder?isApp=1"
        // The screen loads whatever address arrives in the url extra.
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), MyOrderActivity::class.java).putExtra("url", url)
        val activity = Robolectric.buildActivity(MyOrderActivity::class.java, intent).setup().get()
        // The idle runs what the screen posts after setup, so the load has happened before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val web = webViewOf(activity.window.decorView)!!
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        // the token goes with the page as the u_token cookie of its top domain
        val cookie = CookieManager.getInstance().getCookie((web as com.dalbevel.widget.CustomWebView).getTopDomain(url)).orEmpty()
        assertTrue(cookie, cookie.contains("u_token=$token"))

        // the page's "go shopping" call, as the WebView delivers it to the bridge
        activity.OrderBridge().goShopping()
        // The idle runs anything the bridge call posted to the main thread before isFinishing is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun myQuestionsOpensUnderItsTitleBar() {
        val activity = Robolectric.buildActivity(MyQuestionActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // No extra is given, so this address comes from the activity itself.
        assertEquals("https://dayi.school.example/mobile/questions/", shadowOf(webViewOf(activity.window.decorView)!!).lastLoadedUrl)
    }
}
