/*
 * Object meant to be exposed to page JavaScript: the page calls goApp with a JSON string, and its
 * action field picks what to do. Actions can close the activity, open the login screen, switch how
 * the back key behaves, launch the exam video player or post a user-info update event. Unknown
 * actions go to onWebReturn for subclasses. closeOnBack and backUrl hold the back-key state the
 * page sets, for other code to read. Of the methods shown, only goBack and goApp are annotated for
 * JavaScript access.
 */
package com.dalbevel.base

import android.app.Activity
import android.content.Intent
import android.webkit.JavascriptInterface
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zenvaro.utils.LogUtils
import com.dalbevel.model.WebReturnData
import com.dalbevel.model.getSubjectTypeByName
import com.dalbevel.model.video.PlayLesson
import com.dalbevel.ui.main.TokenInvalidActivity
import com.dalbevel.ui.player.launcher.PlayLauncher
import org.json.JSONException
import org.json.JSONObject

open class WebJsBridge(val activity: Activity) {

    var closeOnBack = false

    var backUrl: String? = null

    open fun finishActivity() {
        // A destroyed activity is not finished again.
        if (!activity.isDestroyed)
            activity.finish()
    }

    /**
     * The page asks to go back: the same as the back key, on the UI thread.
     */
    @JavascriptInterface
    open fun goBack() {
        // JavaScript interface calls arrive on a background thread, so the back press is posted to
        // the UI thread.
        activity.runOnUiThread { activity.onBackPressed() }
    }

    fun goToLogin() {
        activity.runOnUiThread { startLoginActivity(this) }
    }

    @JavascriptInterface
    open fun goApp(json: String?) {
        LogUtils.log("goApp$json")
        val webReturnData = parseWebData(json)
        // Null or malformed JSON yields null here, and the call is then ignored.
        if (webReturnData != null) {
            when (webReturnData.action) {
                "finish" -> finishActivity()
                "goToLogin" -> goToLogin()
                "pressBackToClose" -> {
                    closeOnBack = true
                }
                "pressBackToBack" -> {
                    closeOnBack = false
                    // backUrl becomes null when the data object or its backUrl is absent.
                    backUrl = webReturnData.data?.backUrl
                }
                "examVideo" -> {
                    // If any of the four fields is missing, the action is dropped silently through
                    // these early returns.
                    val examId = webReturnData.examVideo?.examId ?: return
                    val paperId = webReturnData.examVideo?.paperId ?: return
                    val paperName = webReturnData.examVideo?.paperName ?: return
                    val subject = webReturnData.examVideo?.subject ?: return
                    launchExamVideo(examId, paperId, paperName, subject)
                }
                "updateUserInfo" -> {
                    // Observers of the "update_user_info" channel receive true.
                    LiveEventBus.get<Boolean>("update_user_info").post(true)
                }
                else -> {
                    onWebReturn(webReturnData)
                }
            }
        }
    }

    // action为examVideo时，data字段单独解析
    fun parseWebData(json: String?): WebReturnData? {
        json ?: return null
        val jsonObject = try {
            // Invalid JSON is caught here and turned into a null result.
            JSONObject(json)
        } catch (e: JSONException) {
            e.printStackTrace()
            return null
        }
        val clazz = WebReturnData::class.java
        // For examVideo, the data value is read as text and parsed on its own into ExamVideo.
        // Every other action is parsed from the whole string in one Gson call.
        return if (jsonObject.get("action") == "examVideo") {
            WebReturnData("examVideo").apply {
                examVideo = Gson().fromJson(
                    jsonObject.getString("data"),
                    WebReturnData.ExamVideo::class.java
                )
            }
        } else {
            Gson().fromJson(json, clazz)
        }
    }

    open fun onWebReturn(webReturnData: WebReturnData) {}

    private fun launchExamVideo(
        examId: String,
        paperId: String,
        paperName: String,
        subject: String
    ) {
        // examId fills both of the first two arguments, and the subject name is mapped to its
        // subjectId through getSubjectTypeByName.
        val playLesson = PlayLesson(
            examId,
            examId,
            0,
            paperId,
            "",
            6,
            12,
            -1,
            paperName,
            null,
            getSubjectTypeByName(subject).subjectId,
            0
        )
        PlayLauncher.openLesson(activity, playLesson)
    }

    companion object {
        private fun startLoginActivity(bridge: WebJsBridge) {
            // Login is not started from an activity that is already destroyed.
            if (!bridge.activity.isDestroyed) {
                bridge.activity.apply {
                    startActivity(Intent(this,TokenInvalidActivity::class.java))
                }
            }
        }

    }

}
