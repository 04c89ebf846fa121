/*
 * Shows a lesson's web exam page in a panel that slides up over the screen, and records how long
 * the panel stays open. show() checks the lesson, builds the page URL and slides the panel in,
 * then loads the page once the slide ends. The page talks back through the JS bridge and alert
 * handler, which set the ready and passed flags, or close the panel. close() slides the panel out,
 * adds the open time to a running total, tells the server the exam was left and informs the
 * listener. release() must come last, because it destroys the web view.
 */
package com.dalbevel.ui.player.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.JavascriptInterface
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.google.gson.Gson
import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.http.HttpClient
import com.zenvaro.http.HttpRequest
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.ClickableWebBinding
import com.zenvaro.utils.LogUtils
import com.zenvaro.utils.ScreenUtils
import com.dalbevel.api.JdApiService
import com.dalbevel.dialog.MessageDialog
import com.dalbevel.model.WebReturnData
import com.dalbevel.model.video.PlayLesson
import com.dalbevel.ui.player.widget.SimpleAnimatorListener
import com.dalbevel.utils.UserUtils
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import java.util.Timer
import java.util.TimerTask
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PaperLayout constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private var doPaperListener: DoPaperListener? = null
    /**
     * Set only by the page's testSuccess message, and handed to the listener each time the
     * slide-out ends.
     */
    private var testPassed: Boolean = false
    private var pageUrl: String? = null
    private var animator: ObjectAnimator? = null
    /**
     * The scheduled task and the Timer that runs it, both replaced on every loadPaper call so only
     * the latest load can show the back icon.
     */
    private var loadTimer: TimerTask? = null
    private var loadTimerThread: Timer? = null
    /**
     * Holds the elapsedRealtime at which the current opening began, and 0 while the panel is
     * closed; elapsedTotal sums the spans of openings that have ended.
     */
    private var startTime = 0L
    private var elapsedTotal = 0L
    /**
     * Reset to false by each loadPaper call, set by the page's documentReady message and read when
     * the 10 second timer fires.
     */
    private var documentReady: Boolean = false

    private lateinit var binding: ClickableWebBinding
    private var playLesson: PlayLesson? = null
    private var paperOpen: Boolean = false

    /**
     * Reads and writes the same field as loadTimer; assigning a task here does not schedule it.
     */
    var timerTask: TimerTask?
        get() = loadTimer
        set(value) {
            loadTimer = value
        }

    val isPaperOpen: Boolean get() = paperOpen

    init {
        initView(context)
    }

    fun setDoPaperListener(doPaperListener: DoPaperListener) {
        this.doPaperListener = doPaperListener
    }

    fun onClick(v: View?) {
        v ?: return
        when (v.id) {
            R.id.back_icon ->
                close()
        }
    }

    /**
     * If the panel is open, the page is asked to run closeExam and the server is told the exam was
     * left before the web view is destroyed.
     */
    fun release() {
        loadTimer?.cancel()
        loadTimerThread?.cancel()
        animator?.cancel()
        binding.webView.removeJavascriptInterface("android")
        if (paperOpen) {
            binding.webView.loadUrl("javascript:closeExam()")
            leavePaper()
        }
        binding.webView.destroy()
    }

    fun show(lesson: PlayLesson) {
        if (ClickThrottle.isRepeated(
                "com/dalbevel/ui/player/view/PaperLayoutshow(Lcom/dalbevel/model/video/PlayLesson;)V",
                500L
            )
        ) return
        // A lesson without both a paperId and a paperUrl is ignored, and no state changes.
        if (lesson.training?.paperId.isNullOrEmpty()) return
        if (lesson.training?.paperUrl.isNullOrEmpty()) return
        this.playLesson = lesson
        val level = lesson.training?.planLevel ?: ""
        // authType is written twice, once on its own and once directly after the digits 12, so an
        // authType of 3 gives businessType=123.
        pageUrl =
            "${lesson.training?.paperUrl}/?paperId=${lesson.training?.paperId}&isApp=5&authType=${lesson.authType}&businessType=12${lesson.authType}&sGuid=${lesson.salesCourseGuid}&isPlayBack=${if (lesson.isPlayBack()) 1 else 0}&level=$level"
        if (lesson.isPlayBack())
            pageUrl += "&isPlayBack=1"
        binding.stateContainer.showLoading()
        // Loading waits until the slide-in finishes, so the page starts loading only once the
        // panel is fully in place.
        animateSlide(true) {
            pageUrl?.let { loadPaper(it) }
        }
        // A repeat show while the panel is already open keeps the earlier start, so no open time
        // is lost or counted twice.
        if (startTime == 0L) startTime = SystemClock.elapsedRealtime()
        paperOpen = true
    }

    private fun close() {
        setOverlayVisible(false)
        hide()
        leavePaper()
        binding.webView.stopLoading()
    }

    private fun leavePaper() {
        if (playLesson == null) return
        // Runs on GlobalScope inside HttpRequest.requestSafe and is not tied to the view; a
        // missing paperId is sent as an empty string.
        GlobalScope.launch {
            HttpRequest.requestSafe {
                val jdApiService = HttpClient.create(JdApiService::class.java)
                jdApiService.submitPaperByUrl(
                    playLesson?.training?.paperUrl + "/api/leavePaper",
                    playLesson?.training?.paperId ?: "",
                    UserUtils.getLazyInstance().username
                )
            }
        }
    }

    private fun hide() {
        if (ClickThrottle.isRepeated("com/dalbevel/ui/player/view/PaperLayouthide()V", 500L)) return
        animateSlide(false) {
            // An opening that began at 5000 ms and ends at 65000 ms adds 60000 to elapsedTotal.
            if (startTime > 0) {
                elapsedTotal += SystemClock.elapsedRealtime() - startTime
            }
            startTime = 0
            doPaperListener?.onPaperState(testPassed)
            setOverlayVisible(false)
            paperOpen = false
        }
    }

    private fun initView(context: Context) {
        binding =
            DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_paper_test1, this, true)
        binding.setClickListener { onClick(it) }
        // The page reaches goApp through the name android, which release() removes again.
        binding.webView.addJavascriptInterface(JsAndroidInteraction(), "android")
        setJsAlertClient()
        setLoadListener()
        setRetryListener()
        configureWebSettings()
    }

    // Shows the back icon if the page has not reported ready within 10 seconds.
    private fun startLoadTimer() {
        loadTimer?.cancel()
        val timerTask = object : TimerTask() {
            override fun run() {
                // TimerTask runs on the Timer's own thread, so the view change is posted to the
                // main dispatcher.
                GlobalScope.launch(Dispatchers.Main) {
                    setOverlayVisible(!documentReady)
                }
            }
        }
        loadTimerThread?.cancel()
        val timer = Timer()
        // The task fires once, 10000 ms after loadPaper, and shows the back icon only if the page
        // still has not sent documentReady.
        timer.schedule(timerTask, 10000)
        loadTimer = timerTask
        loadTimerThread = timer
    }

    private fun loadPaper(url: String) {
        documentReady = false
        binding.stateContainer.showLoading()
        setOverlayVisible(false)
        startLoadTimer()
        with(binding.webView) {
            val domain = getTopDomain(url)
            val user = UserUtils.getLazyInstance().user
            // The user token is set as a u_token cookie for the URL's top domain before the
            // request, so the page can read it.
            syncCookies(domain, "u_token=${user?.token}")
            LogUtils.log(url)
            loadUrl(url)
        }
    }

    inner class JsAndroidInteraction {
        @JavascriptInterface
        fun goApp(action: String) {
            GlobalScope.launch(Dispatchers.Main) {
                val webReturnData = Gson().fromJson(action, WebReturnData::class.java)
                LogUtils.log("OnClassTest : ---   ${webReturnData.action}  ")
                when (webReturnData.action) {
                    "testSuccess" -> {
                        testPassed = true
                    }
                    "showClose" -> close()
                    "documentReady" -> documentReady = true
                }
            }
        }
    }

    private fun setLoadListener() {
        binding.webView.setOnLoadListener {
            // A successful load shows the content and hides the back icon, while a failed load
            // shows the error state with the back icon so the user can leave.
            if (it) {
                binding.stateContainer.showContent()
                setOverlayVisible(false)
            } else {
                setOverlayVisible(true)
                binding.stateContainer.showDefaultError()
            }
        }
    }

    private fun setRetryListener() {
        // Reloads the web view's current URL, or, when it has none, runs the whole loadPaper flow
        // again with the saved pageUrl.
        binding.stateContainer.setRetryListener {
            setOverlayVisible(false)
            val url = binding.webView.url
            if (url.isNullOrEmpty()) {
                binding.stateContainer.showDefaultError()
                pageUrl?.let { loadPaper(it) }
            } else
                binding.webView.loadUrl(url)
        }
    }

    private fun setJsAlertClient() {
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onJsAlert(
                view: WebView,
                url: String,
                message: String,
                result: JsResult
            ): Boolean {
                // The page's alert is shown as a MessageDialog and confirmed at once, so the page
                // script does not wait for the dialog to be closed.
                showAlert(message)
                result.confirm()
                return true
            }
        }
    }

    private fun setOverlayVisible(visible: Boolean) {
        binding.backIcon.setVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    private fun animateSlide(show: Boolean, end: (() -> Unit)) {
        // A running slide is cancelled first; Android still calls onAnimationEnd on cancel, so its
        // end callback still runs.
        animator?.let {
            if (it.isRunning) {
                it.cancel()
            }
        }
        // The root view can report a height of 0 before layout, so the screen height is used as a
        // fallback distance.
        var height = binding.root.rootView.height
        if (height == 0)
            height = ScreenUtils.getScreenHeight(context)
        animator =
            ObjectAnimator.ofFloat(
                this,
                "translationY",
                if (show) height.toFloat() else 0f,
                if (show) 0f else height.toFloat()
            )
        visibility = View.VISIBLE
        animator?.duration = 400
        animator?.addListener(object : SimpleAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                // Only the slide-out sets the panel to GONE, and this happens before the caller's
                // end callback runs.
                if (!show) {
                    visibility = View.GONE
                }
                end()
            }
        })
        animator?.start()
    }

    private fun configureWebSettings() {
        binding.webView.settings?.apply {
            useWideViewPort = true
            loadWithOverviewMode = true
        }
    }

    fun showAlert(message: String) {
        val messageDialogBuilder = MessageDialog.MessageDialogBuilder(context).apply {
            setTitleRes(R.string.exercise_incomplete_tip)
            setMessage(message)
            setDismissOnClick(true)
            setPositiveButtonRes(R.string.OK) { _, _ -> }
        }
        messageDialogBuilder.create().show()
    }

    interface DoPaperListener {
        fun onPaperState(isOpen: Boolean)
    }

    /**
     * Returns whole seconds, rounded, and counts the current opening if the panel is open, so
     * 60000 ms already counted plus 1500 ms open now gives 61.5, which rounds to 62.
     */
    fun getTotalTime(): Int {
        val endTime = SystemClock.elapsedRealtime()
        return if (startTime > 0) {
            ((elapsedTotal + endTime - startTime) / 1000.toDouble()).roundToInt()
        } else {
            (elapsedTotal / 1000.toDouble()).roundToInt()
        }
    }
}
