/*
 * Hosts a WebView that shows quiz pages (example questions, reflection, self-judgement) around a
 * player's video sections, and hands control back to the player through VideoPlayerCallback.
 * initialize must run first, since it fills the lateinit listener and step timers. loadSection
 * runs before a section plays and loadReviewSection after it ends; each picks currentUrl, then
 * setSectionsAndLoad stores the sections, fades the view in and loads the page. The page calls
 * back through the "android" JavaScript bridge, whose actions drive the step timers, report step
 * status back to the page, choose the next URL and resume playback. currentUrl, currentStep, the
 * stored sections and hasDestroy are shared by both paths and carry state between calls.
 */
package com.dalbevel.ui.player.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.util.AttributeSet
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.webkit.JavascriptInterface

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil

import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.ClickableWebBinding
import com.zenvaro.utils.LogUtils
import com.dalbevel.dialog.MessageDialog
import com.dalbevel.model.WebReturnData
import com.dalbevel.model.video.Example
import com.dalbevel.model.video.Section
import com.dalbevel.ui.main.TokenInvalidActivity
import com.dalbevel.ui.player.launcher.SpendTimer
import com.dalbevel.ui.player.statistics.ListenStatisticsHelper
import com.dalbevel.ui.player.statistics.ListenStepType
import com.dalbevel.ui.player.widget.SimpleAnimatorListener
import com.dalbevel.utils.UserUtils
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView

import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ExampleLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * One background Timer is used only for the page-load timeout; destroy cancels it, so it is
     * not reused after that.
     */
    val timer: Timer by lazy {
        Timer()
    }
    /**
     * The quiz page to load next; null means none is pending. It carries state across calls: a
     * SELF_JUDGE_URL set after the example page makes loadReviewSection load that page at the end
     * of the group.
     */
    private var currentUrl: String? = null
    private lateinit var section: Section
    private lateinit var groupFirstSection: Section
    private var nextSection: Section? = null
    /**
     * Selects the callback dispatchNextStep fires when the page is skipped: true resumes playback
     * through onPlayStart, false ends through onPlayEnd.
     */
    private var isExample = true
    private var fadeAnimator: ObjectAnimator? = null
    private lateinit var doExampleListener: VideoPlayerCallback
    private val binding =
        DataBindingUtil.inflate<ClickableWebBinding>(LayoutInflater.from(context), R.layout.clickable_web, this, true)
    /**
     * Which step timer is running: 1 is the example/same-type timer, 2 is reflection, 3 is
     * self-judgement, and -1 is none. onPause and onResume act only on this one.
     */
    private var currentStep: Int = -1
    private lateinit var exampleTimeUtils: SpendTimer
    private lateinit var reviewTimeUtils: SpendTimer
    private lateinit var selfJudgmentTimeUtils: SpendTimer
    /**
     * Mirrors the host lifecycle; a ready event starts its timer only while this is true, and
     * otherwise onResume starts it later.
     */
    var hasResume = false
    var timerTask: TimerTask? = null
    var hasDestroy = false
    /**
     * Set only by the page's documentReady action; the load timeout checks it to decide whether to
     * show the back icon.
     */
    private var pageLoaded: Boolean = false
    /**
     * Runs before a section's video. On the first call the section field is not yet initialised,
     * so both comparisons are skipped and the timers keep their fresh state.
     */
    fun loadSection(section: Section, groupFirstSection: Section, nextSection: Section?) {
        // A new section group drops any pending reflection or self-judge URL so it is not loaded
        // for the wrong group.
        if (::section.isInitialized && this.section.sectionGroup != section.sectionGroup) {
            currentUrl = null
        }
        if (::section.isInitialized && section.sectionId != this.section.sectionId) {
            exampleTimeUtils.resetSpendTime()
            reviewTimeUtils.resetSpendTime()
            selfJudgmentTimeUtils.resetSpendTime()
        }
        // Any page still showing is faded out before the new decision is made.
        if (visibility == View.VISIBLE) {
            animateVisibility(false)
        }
        // The replay flag is consumed once: the section plays without a quiz and the flag is
        // cleared, so the next load shows the quiz again.
        if (section.isRePlay) {
            section.isRePlay = false
            doExampleListener.onPlayStart()
            return
        }
        // A section marked as needing examples but with none falls back to plain playback rather
        // than loading an empty page.
        if (section.needExample()) {
            if (section.examples.isNullOrEmpty()) {
                LogUtils.e("section 做题type设置错误")
                doExampleListener.onPlayStart()
                return
            }
            isExample = true
            currentUrl = EXAMPLE_URL
            setSectionsAndLoad(section, nextSection, groupFirstSection)
        } else {
            doExampleListener.onPlayStart()
        }
    }

    /**
     * Runs after a section's video ends. With no examples in the group, it ends at once. At the
     * last section of a group with a pending self-judge URL, that page loads. Otherwise a section
     * needing review loads the pending URL, or reflection when none is pending. Any other case
     * ends.
     */
    fun loadReviewSection(section: Section, groupFirstSection: Section, nextSection: Section?) {
        if (groupFirstSection.examples.isNullOrEmpty()) {
            currentUrl = null
            doExampleListener.onPlayEnd()
        } else {
            val groupEnd = section.isGroupLast
            if (groupEnd && currentUrl == SELF_JUDGE_URL) {
                isExample = false
                setSectionsAndLoad(section, nextSection, groupFirstSection)
            } else if (section.needReview()) {
                if (currentUrl == null) currentUrl = REFLECTION_URL
                isExample = false
                setSectionsAndLoad(section, nextSection, groupFirstSection)
            } else {
                doExampleListener.onPlayEnd()
            }
        }
    }

    /**
     * Must be called before any other method, because the callback and the three SpendTimer fields
     * are lateinit.
     */
    fun initialize(
        doExampleListener: VideoPlayerCallback,
        listenTimeHelper: ListenStatisticsHelper
    ) {
        this.doExampleListener = doExampleListener
        exampleTimeUtils = listenTimeHelper.getSameTypeTimer()
        reviewTimeUtils = listenTimeHelper.getReflectTimer()
        selfJudgmentTimeUtils = listenTimeHelper.getSelfJudgeTimer()
        initViews()
    }

    private fun initViews() {
        binding.clickListener = View.OnClickListener { v -> onClick(v) }
        // The page reaches JsAndroidInteraction as the global object "android"; destroy removes
        // the bridge under the same name.
        binding.webView.addJavascriptInterface(JsAndroidInteraction(), "android")
        initWebChromeClient()
        initLoadListener()
        initRetryListener()
    }

    /**
     * Only one timeout is pending at a time: the old task is cancelled first. After 10000 ms,
     * unless the view is destroyed, the back icon is shown on the main thread if documentReady has
     * not arrived, so the user can skip a page that hangs.
     */
    private fun startLoadTimeout() {
        timerTask?.cancel()
        timerTask = null
        val task = object : TimerTask() {
            override fun run() {
                if (hasDestroy) {
                    return
                }
                GlobalScope.launch(Dispatchers.Main) {
                    if (!pageLoaded) setOverlayVisible(true)
                }
            }
        }
        timer.schedule(task, 10000L)
        timerTask = task
    }

    /**
     * Resets pageLoaded and hides the back icon before the timeout starts, so a late documentReady
     * from the previous page cannot count for this one. The u_token cookie is synced before
     * loadUrl so the page request can carry the user's token.
     */
    private fun loadExample() {
        pageLoaded = false
        binding.container.visibility = View.VISIBLE
        setOverlayVisible(false)
        startLoadTimeout()
        val url = binding.webView.getTopDomain("https://quiz.example/")
        val user = UserUtils.instance.user
        val cookies = "u_token=" + user?.token
        binding.webView.syncCookies(url, cookies)
        LogUtils.e("loadUrl$currentUrl")
        binding.webView.loadUrl(currentUrl!!)
    }

    /**
     * Used when the user skips the page: the pending URL is cleared and playback resumes or ends,
     * depending on isExample.
     */
    private fun dispatchNextStep() {
        if (hasDestroy) {
            return
        }
        currentUrl = null
        if (isExample) {
            doExampleListener.onPlayStart()
        } else {
            doExampleListener.onPlayEnd()
        }
    }

    /**
     * Does nothing after destroy. It stores the sections that the bridge's get_section and finish
     * handlers read later, then fades in and loads currentUrl.
     */
    private fun setSectionsAndLoad(
        section: Section,
        nextSection: Section?,
        groupFirstSection: Section
    ) {
        if (hasDestroy) return
        this.section = section
        this.nextSection = nextSection
        this.groupFirstSection = groupFirstSection
        setWebActive(true)
        loadExample()
    }

    /**
     * On success the content is shown and the container and back icon are hidden. On failure the
     * back icon and the default error view appear, so the user can either retry or skip.
     */
    private fun initLoadListener() {
        binding.webView.setOnLoadListener { success ->
            if (success) {
                binding.stateContainer.showContent()
                binding.container.visibility = View.GONE
                setOverlayVisible(false)
            } else {
                setOverlayVisible(true)
                binding.stateContainer.showDefaultError()
            }
        }
    }

    /**
     * When the WebView has no URL yet, loadExample runs again and also restarts the timeout and
     * cookie sync. Otherwise the current URL is reloaded as it is.
     */
    private fun initRetryListener() {
        binding.stateContainer.setRetryListener {
            setOverlayVisible(false)
            if (binding.webView.url.isNullOrEmpty()) {
                loadExample()
            } else {
                binding.webView.loadUrl(binding.webView.url!!)
            }
        }
    }

    /**
     * JavaScript alerts appear as a native dialog. result.confirm() lets the page script go on at
     * once, and returning true tells the WebView the alert was handled.
     */
    private fun initWebChromeClient() {
        binding.webView.setWebChromeClient(object : WebChromeClient() {
            override fun onJsAlert(
                webView: WebView,
                url: String,
                message: String,
                result: JsResult
            ): Boolean {
                showMessageDialog(message)
                result.confirm()
                return true
            }
        })
    }

    /**
     * The back icon is the only skip control; onClick reacts only to its id.
     */
    private fun setOverlayVisible(visible: Boolean) {
        binding.backIcon.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Deactivating also stops loading and replaces the page, so the old quiz page cannot keep
     * sending bridge events.
     */
    private fun setWebActive(active: Boolean) {
        if (hasDestroy) return
        animateVisibility(active)
        if (!active) {
            setOverlayVisible(false)
            binding.webView.stopLoading()
            binding.webView.loadUrl("")
        }
    }

    /**
     * Fade-in runs alpha 0.6 to 1 and fade-out runs 1 to 0 over 400 ms; only a fade-out sets GONE
     * when it ends. cancel() fires the old animator's end listener, which may set GONE, and
     * VISIBLE is set after that, so an interrupted fade-out cannot leave the view hidden.
     */
    private fun animateVisibility(visible: Boolean) {
        fadeAnimator?.takeIf { it.isRunning }?.cancel()
        fadeAnimator = ObjectAnimator.ofFloat(
            this,
            "alpha",
            if (visible) 0.6f else 1f,
            if (visible) 1f else 0f
        )
        setVisibility(VISIBLE)
        fadeAnimator?.setDuration(400)
        fadeAnimator?.removeAllListeners()
        fadeAnimator?.addListener(object : SimpleAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                if (!visible) {
                    setVisibility(GONE)
                }
            }
        })
        fadeAnimator?.start()
    }

    /**
     * Clicks within 500 ms of the last one are dropped. Skipping deactivates the page before
     * dispatching, so the player never resumes under a live quiz.
     */
    fun onClick(v: View?) {
        // Ignore repeated clicks within 500 ms
        if (ClickThrottle.isThrottled("com/dalbevel/ui/player/view/ExampleLayoutonClick(Landroid/view/View;)V", 500L)) {
            return
        }
        if (v?.id == R.id.back_icon) {
            setWebActive(false)
            dispatchNextStep()
        }
    }

    /**
     * Pauses only the timer of the active step; with currentStep at -1 nothing changes.
     */
    fun onPause() {
        hasResume = false
        if (currentStep == 1) {
            exampleTimeUtils.pause()
        }
        if (currentStep == 2) {
            reviewTimeUtils.pause()
        }
        if (currentStep == 3) {
            selfJudgmentTimeUtils.pause()
        }
    }

    fun onResume() {
        hasResume = true
        if (currentStep == 1) {
            exampleTimeUtils.resume()
        }
        if (currentStep == 2) {
            reviewTimeUtils.resume()
        }
        if (currentStep == 3) {
            selfJudgmentTimeUtils.resume()
        }
    }

    /**
     * Lets the host check whether the self-judge page is the current or pending one.
     */
    val isSelfJudgeUrl: Boolean
        get() = currentUrl == SELF_JUDGE_URL

    /**
     * hasDestroy is set after the timer and animator are cancelled, so main-thread work already
     * posted by the timeout or the bridge sees it and returns. The bridge is removed before the
     * WebView is destroyed.
     */
    fun destroy() {
        timerTask?.cancel()
        timerTask = null
        timer.cancel()
        timer.purge()
        fadeAnimator?.cancel()
        hasDestroy = true
        binding.webView.removeJavascriptInterface("android")
        binding.webView.destroy()
    }

    /**
     * Shows an alert message from the page with a single acknowledge button; dismiss-on-click
     * closes it, so the button handler does nothing.
     */
    fun showMessageDialog(message: String) {
        val builder = MessageDialog.MessageDialogBuilder(context)
        builder.setTitleRes(R.string.tipTitle)
        builder.setMessage(message)
        builder.setDismissOnClick(true)
        builder.setPositiveButtonRes(R.string.messageGotIt, this::ignoreDialogClick)
        val dialog = builder.create()
        dialog.show()
    }

    private fun ignoreDialogClick(dialogInterface: DialogInterface, i: Int) {}

    fun goToLogin() {
        context.startActivity(Intent(context, TokenInvalidActivity::class.java))
    }

    /**
     * acceptingEvents stays false until the page asks for get_section, so end, next and replay
     * events are ignored before that. player_next and player_replay clear it, allowing only one
     * handoff per page session.
     */
    inner class JsAndroidInteraction {
        private var acceptingEvents = false

        /**
         * The step status is built through the callback for both ready and end events, but only a
         * ready status is pushed to the page. The result is placed inside a single-quoted
         * JavaScript string.
         */
        private fun sendExampleEvent(
            type: ListenStepType,
            isReady: Boolean,
            example: Example
        ) {
            val result = doExampleListener.buildStepStatus(type, isReady, example)
            if (isReady) {
                binding.webView.loadUrl("javascript:send_listenRand('$result')")
            }
        }

        /**
         * Example events index the group's first section, because example pages belong to the
         * whole group. A null examples list logs and sends nothing.
         */
        private fun reportExample(type: ListenStepType, isReady: Boolean, index: Int) {
            val example: Example? = groupFirstSection.examples?.get(index)
            if (example == null) {
                LogUtils.e("例题Type设置错误")
                return
            }
            sendExampleEvent(type, isReady, example)
        }

        /**
         * Throttled to 500 ms. If goSame is set the page carries on and nothing changes. Otherwise
         * the next URL is chosen: self-judge when needJudge is set, otherwise reflection when
         * needRethink is set, otherwise none. For example, needJudge true on a sectionType 1
         * section stores SELF_JUDGE_URL and resumes the video, and loadReviewSection later loads
         * that page at the group's end. sectionType 2 goes straight to review loading.
         */
        private fun handleExampleFinish(data: WebReturnData.JsData) {
            if (ClickThrottle.isThrottled(
                    "com/dalbevel/ui/player/view/ExampleLayout\$JsAndroidInteractionexampleFinish(Lcom/dalbevel/model/WebReturnData\$JsData;)V",
                    500L
                )
            ) return
            currentUrl = null
            if (!data.goSame) {
                if (data.needJudge) {
                    currentUrl = SELF_JUDGE_URL
                } else if (data.needRethink) {
                    currentUrl = REFLECTION_URL
                }
                setWebActive(false)
                if (section.sectionType == 2) {
                    loadReviewSection(section, groupFirstSection, nextSection)
                } else {
                    doExampleListener.onPlayStart()
                }
            }
        }

        private fun handlePlayNext() {
            if (ClickThrottle.isThrottled(
                    "com/dalbevel/ui/player/view/ExampleLayout\$JsAndroidInteractionplayNext()V",
                    500L
                )
            ) return
            setWebActive(false)
            doExampleListener.onPlayEnd()
        }

        /**
         * Flags the group's first section for replay and passes it to onSectionChanged; when it
         * comes back through loadSection, that flag makes it play directly, without the quiz.
         */
        private fun handleReplay() {
            if (ClickThrottle.isThrottled(
                    "com/dalbevel/ui/player/view/ExampleLayout\$JsAndroidInteractionreplay()V",
                    500L
                )
            ) return
            groupFirstSection.apply { isRePlay = true }
                .also { setWebActive(false) }
                .also { doExampleListener.onSectionChanged(it) }
        }

        /**
         * Same-type events index the current section's sames, not the group's first section.
         */
        private fun reportSame(type: ListenStepType, isReady: Boolean, index: Int) {
            val example: Example? = section.sames?.get(index)

            if (example == null) {
                LogUtils.e("同类题Type设置错误")
                return
            }
            sendExampleEvent(type, isReady, example)
        }

        /**
         * LinkedHashMap keeps insertion order, so the JSON keys reach the page in this order.
         * courseId depends on playType: 1 gives salesCourseGuid, 2 gives textbookId as text,
         * anything else gives "". cGuid uses realCourseGuid for playType 1 or 6, otherwise
         * textbookId. nextName and nextTime come from the stored nextSection field, not from the
         * parameter.
         */
        private fun buildSectionInfo(section: Section): MutableMap<String, Any?> {
            val params: MutableMap<String, Any?> = LinkedHashMap()
            params["sectionId"] = section.sectionId
            params["sectionName"] = section.sectionName ?: ""
            params["indent"] = section.indent ?: 0
            params["topicType"] = section.topicType
            params["playTime"] = section.playTime ?: 0
            params["suggestTime"] = section.suggestTime ?: 0
            params["subjectCode"] = section.subjectId
            params["courseId"] = when (section.playType) {
                1 -> section.salesCourseGuid
                2 -> section.textbookId.toString()
                else -> ""
            }
            params["lessonRand"] = section.lessonRand
            params["cellRand"] = section.cellRand
            params["step"] = 1
            params["businessType"] = section.businessTypeAuthType()
            params["trainingId"] = section.trainingId
            params["textbookOrder"] = section.textbookOrder
            params["client"] = 5
            params["hasVideo"] = section.sectionType == 1
            params["isPlayback"] = section.isPlayBack()
            params["listenRand"] = ""
            params["userName"] = UserUtils.instance.requireUser().username
            params["userId"] = UserUtils.instance.requireUser().userID
            params["courseType"] = section.courseType()
            params["authType"] = section.authType
            params["sGuid"] = section.salesCourseGuid
            params["cGuid"] = if (section.playType == 1 || section.playType == 6) section.realCourseGuid else section.textbookId.toString()
            params["lGuid"] = section.playId
            params["level"] = section.level
            params["examples"] = section.examples ?: emptyList<Example>()
            params["sames"] = section.sames ?: emptyList<Example>()
            params["nextName"] = nextSection?.sectionName ?: ""
            params["nextTime"] = nextSection?.playTime ?: 0
            return params
        }

        /**
         * Bridge methods run on a WebView background thread, so the JSON is parsed and handled on
         * the main thread. Unknown actions are ignored.
         */
        @JavascriptInterface
        fun goApp(action: String) {
            LogUtils.d("OnDoExampleListener : ---   $action   --- hasResume$hasResume")
            GlobalScope.launch(Dispatchers.Main) {
                val webData = Gson().fromJson(action, WebReturnData::class.java)
                when (webData.action) {
                    "get_section" -> {
                        acceptingEvents = true
                        val params: MutableMap<String, Any?> = LinkedHashMap()

                        // Reflection and self-judge pages get the group's first section's info,
                        // with the current section's lessonRand, cellRand, topicType and sames set
                        // on the result of copy(). The fields are not written onto
                        // groupFirstSection itself.
                        if (currentUrl == SELF_JUDGE_URL || currentUrl == REFLECTION_URL) {
                            if (groupFirstSection != section) {
                                val copySection = groupFirstSection.copy()
                                copySection.lessonRand = section.lessonRand
                                copySection.cellRand = section.cellRand
                                copySection.topicType = section.topicType
                                copySection.sames = section.sames
                                params.putAll(buildSectionInfo(copySection))
                            } else {
                                params.putAll(buildSectionInfo(section))
                            }
                        } else {
                            params.putAll(buildSectionInfo(section))
                        }
                        val resultString = Gson().toJson(params)
                        // NO_WRAP keeps line breaks out of the Base64 text, and the Base64
                        // alphabet has no quote characters, so the text sits safely inside the
                        // single-quoted JavaScript call.
                        val resultData = Base64.encodeToString(
                            resultString.toByteArray(charset("UTF-8")),
                            Base64.NO_WRAP
                        )
                        binding.webView.loadUrl("javascript:send_sectionInfo('$resultData')")
                    }

                    "documentReady" -> pageLoaded = true

                    "answerResultsPage_ready" -> {}
                    "send_close" -> setOverlayVisible(true)

                    "example_ready" -> {
                        // Each ready event sets currentStep so that onPause and onResume reach the
                        // right timer. It resets the timer and starts it only if the host is
                        // resumed.
                        currentStep = 1
                        exampleTimeUtils.resetSpendTime()
                        if (hasResume) {
                            exampleTimeUtils.resume()
                        }
                        reportExample(ListenStepType.EXAMPLE, true, webData.data?.qIndex ?: 0)
                    }

                    "example_end" -> {
                        // End events before get_section are dropped. The timer is paused before
                        // the final status is reported, and currentStep returns to -1 so lifecycle
                        // changes leave it alone.
                        if (!acceptingEvents) return@launch
                        exampleTimeUtils.pause()
                        reportExample(ListenStepType.EXAMPLE, false, webData.data?.qIndex ?: 0)
                        webData.data?.let {
                            handleExampleFinish(it)
                        }
                        currentStep = -1
                    }

                    "exampleRethink_ready" -> {
                        currentStep = 2
                        reviewTimeUtils.resetSpendTime()
                        if (hasResume) {
                            reviewTimeUtils.resume()
                        }
                        reportExample(ListenStepType.RETHINK, true, webData.data?.qIndex ?: 0)
                    }

                    "exampleRethink_end" -> {
                        if (!acceptingEvents) return@launch
                        reviewTimeUtils.pause()
                        reportExample(ListenStepType.RETHINK, false, webData.data?.qIndex ?: 0)
                        currentStep = -1
                        currentUrl = null
                    }

                    "exampleJudge_ready" -> {
                        currentStep = 3
                        selfJudgmentTimeUtils.resetSpendTime()
                        if (hasResume) {
                            selfJudgmentTimeUtils.resume()
                        }
                        reportExample(
                            ListenStepType.EXAMPLE_SELF_JUDGMENT,
                            true,
                            webData.data?.qIndex ?: 0
                        )
                    }

                    "exampleJudge_end" -> {
                        if (!acceptingEvents) return@launch
                        selfJudgmentTimeUtils.pause()
                        reportExample(
                            ListenStepType.EXAMPLE_SELF_JUDGMENT,
                            false,
                            webData.data?.qIndex ?: 0
                        )
                        currentStep = -1
                        // After self-judgement the reflection page comes next only if the section
                        // needs review; otherwise nothing is pending.
                        currentUrl = if (section.needReview()) REFLECTION_URL else null
                    }

                    "same_ready" -> {
                        currentStep = 1
                        exampleTimeUtils.resetSpendTime()
                        if (hasResume) {
                            exampleTimeUtils.resume()
                        }
                        reportSame(ListenStepType.SAME, true, webData.data?.qIndex ?: 0)
                    }

                    "same_end" -> {
                        if (!acceptingEvents) return@launch
                        exampleTimeUtils.pause()
                        reportSame(ListenStepType.SAME, false, webData.data?.qIndex ?: 0)
                        currentStep = -1
                    }

                    "sameRethink_ready" -> {
                        currentStep = 2
                        reviewTimeUtils.resetSpendTime()
                        if (hasResume) {
                            reviewTimeUtils.resume()
                        }
                        reportSame(ListenStepType.SAME_RETHINK, true, webData.data?.qIndex ?: 0)
                    }

                    "sameRethink_end" -> {
                        if (!acceptingEvents) return@launch
                        reviewTimeUtils.pause()
                        reportSame(ListenStepType.SAME_RETHINK, false, webData.data?.qIndex ?: 0)
                        currentStep = -1
                    }

                    "sameJudge_ready" -> {
                        currentStep = 3
                        selfJudgmentTimeUtils.resetSpendTime()
                        if (hasResume) {
                            selfJudgmentTimeUtils.resume()
                        }
                        reportSame(
                            ListenStepType.SAME_SELF_JUDGMENT,
                            true,
                            webData.data?.qIndex ?: 0
                        )
                    }

                    "sameJudge_end" -> {
                        if (!acceptingEvents) return@launch
                        selfJudgmentTimeUtils.pause()
                        reportSame(
                            ListenStepType.SAME_SELF_JUDGMENT,
                            false,
                            webData.data?.qIndex ?: 0
                        )
                        currentStep = -1
                        currentUrl = null
                    }

                    "player_next" -> {
                        // Clearing the flag first makes a repeated player_next from the same page
                        // a no-op.
                        if (!acceptingEvents) return@launch
                        acceptingEvents = false
                        handlePlayNext()
                    }

                    "goToLogin" -> goToLogin()
                    "refreshWrongBook" -> LiveEventBus.get<Boolean>("refresh_wrong_book")
                        .post(true)

                    "player_replay" -> {
                        if (!acceptingEvents) return@launch
                        acceptingEvents = false
                        webData.data?.apply {
                            // The replay URL is the provider's URL with the question index
                            // appended.
                            currentUrl = ReflectionUrlProvider.url + qIndex
                        }
                        handleReplay()
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * currentUrl is compared against these constants to tell which page is active or pending.
     */
    companion object {
        /**
         * 例题url
         */
        private const val EXAMPLE_URL: String = "https://quiz.example/v2/example/question"

        /**
         * 反思url
         */
        private const val REFLECTION_URL: String =
            "https://quiz.example/v2/reflection?type=example"

        /**
         * 例题自判url
         */
        private const val SELF_JUDGE_URL: String = "https://quiz.example/v2/selfjudge?type=example"
    }
}
