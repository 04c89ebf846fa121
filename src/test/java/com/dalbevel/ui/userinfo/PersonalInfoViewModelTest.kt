/*
 * Robolectric tests that sign in against the test server held by ServerRule, call
 * PersonalInfoViewModel.updatePersonInfo and then read the user back from the server to see the
 * change. setUp logs in through the same HttpClient service. It puts the returned user and token
 * into UserUtils before any view model is built. Each test polls the view model's uploadResult
 * with awaitUpload, which runs queued main-looper work between short sleeps. The test then checks
 * the stored name, the uploaded avatar bytes or the face address.
 */
package com.dalbevel.ui.userinfo

import android.app.Application
import android.os.Looper
import com.dalbevel.MainApplication
import com.dalbevel.api.CommonParamsInterceptor
import com.dalbevel.api.JdApiService
import com.dalbevel.utils.UserUtils
import com.tencent.mmkv.MMKV
import com.zenvaro.http.HttpClient
import com.zenvaro.http.ResultWrapper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.ServerRule

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PersonalInfoViewModelTest {
    /**
     * JUnit wraps every test in this rule; the get: target puts the annotation on the getter,
     * where JUnit looks for it on a Kotlin property.
     */
    @get:Rule
    val server = ServerRule()

    /**
     * The getter calls HttpClient.create at each use, so the service is made only after setUp has
     * set the base URL and the interceptor.
     */
    private val api get() = HttpClient.create(JdApiService::class.java)

    @Before
    fun setUp() {
        // as MainApplication and the login screen leave it
        MainApplication.application = RuntimeEnvironment.getApplication()
        // MMKV has to be initialised with a context before any of its stores is opened.
        MMKV.initialize(MainApplication.application)
        HttpClient.setBaseUrl("https://service.example/cgi-bin/phone/")
        HttpClient.addInterceptor(CommonParamsInterceptor())
        // login is a suspend call, so runBlocking waits for the user; the account name in it is
        // the one the avatar object key is built from below.
        val user = runBlocking { api.login(account = "xiaoming", login_type = "1", user_pwd = "Study2026", verify_code_img = "", verify_code_sms = null, invite_code = "") }
        UserUtils.getInstance().setUser(user)
        UserUtils.getInstance().setToken(user.token)
    }

    @Test
    fun aNewNameIsStoredByTheServerAndReadBack() {
        val viewModel = PersonalInfoViewModel()
        // The type tag "name" comes back unchanged as the result's extraMsg.
        viewModel.updatePersonInfo(mutableMapOf("realname" to "王小明"), "name")
        val result = awaitUpload(viewModel, 100)
        // The assertion message is the server's error text, so a failed upload shows its reason.
        assertTrue(result.error?.msg.toString(), result.isSuccess)
        assertEquals("name", result.extraMsg)
        assertEquals("王小明", runBlocking { api.getUserInfo() }.realname)
    }

    @Test
    fun aNewAvatarIsPutToTheObjectStoreAndItsAddressStoredAsTheFace() {
        val file = java.io.File(MainApplication.application.cacheDir, "face.jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4, 5)) }
        val viewModel = PersonalInfoViewModel()
        viewModel.avatarPath = file.path
        viewModel.updatePersonInfo(mutableMapOf(), "avatar")
        // 200 tries give the avatar upload up to about ten seconds of sleeps, twice the allowance
        // of the name update.
        val result = awaitUpload(viewModel, 200)
        assertTrue(result.error?.msg.toString(), result.isSuccess)
        // The object key is built from the signed-in account name, and its bytes must be the five
        // written to the cache file.
        assertEquals(listOf<Byte>(1, 2, 3, 4, 5), server.state().`object`("header/xiaoming_face.jpg")?.toList())
        assertEquals("https://icon.cdn.example/header/xiaoming_face.jpg", runBlocking { api.getUserInfo() }.facedata)
    }

    @Test
    fun aNameChangedAfterANewAvatarIsStoredToo() {
        val file = java.io.File(MainApplication.application.cacheDir, "face.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val viewModel = PersonalInfoViewModel()
        viewModel.avatarPath = file.path
        for ((map, type) in listOf(mutableMapOf<String, Any>() to "avatar", mutableMapOf<String, Any>("realname" to "王小明") to "name")) {
            // Clearing the result first makes awaitUpload wait for this call's answer instead of
            // returning the previous call's answer at once.
            viewModel.uploadResult.value = null
            viewModel.updatePersonInfo(map, type)
            val result = awaitUpload(viewModel, 200)
            assertTrue(result.error?.msg.toString(), result.isSuccess)
        }
        assertEquals("王小明", runBlocking { api.getUserInfo() }.realname)
    }

    /**
     * Each try runs the main looper so posted LiveData values arrive. return@repeat ends only the
     * current try, so once a value is there the remaining tries idle without sleeping. If no value
     * arrives after all tries, the !! throws; 100 tries come to about five seconds of sleeps.
     */
    private fun awaitUpload(viewModel: PersonalInfoViewModel, tries: Int): ResultWrapper<*> {
        repeat(tries) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.uploadResult.value != null) return@repeat
            Thread.sleep(50)
        }
        return viewModel.uploadResult.value!!
    }
}
