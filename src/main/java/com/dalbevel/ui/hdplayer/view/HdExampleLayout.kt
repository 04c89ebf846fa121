/*
 * Shows a web page over the player for questions, self-judgment and reflection between video
 * sections, and turns the page's messages into playback decisions. The player calls bind once,
 * then onSectionChanged or onGroupFirstSectionChanged when a section ends. Those methods choose
 * the url and exampleMode, show a hint, and load the page with a 10 second timeout. The page
 * replies through goApp with JSON actions, which drive the three spend timers, pick the next url
 * and tell the PlayerView to resume, finish or show a section. All of this shares url,
 * exampleMode, currentStep and the section fields, and destroy must come last.
 */
package com.dalbevel.ui.hdplayer.view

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
import com.zenvaro.dalbevel.binding.WebBinding3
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

/**
 * 同类题布局
 * */
class HdExampleLayout  @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int= 0): ConstraintLayout(context, attrs, defStyleAttr){

    /**
     * Receives every playback decision this layout makes (onPlayStarted, onPlayFinished,
     * showSection, showMessage, buildReflectionUrl). It is lateinit and set only in bind, so any
     * path that reaches it needs bind to have run first.
     */
    private lateinit var doExampleListener : PlayerView

    /**
     * Taken from ListenStatisticsHelper in bind. currentStep chooses which one onPause and
     * onResume act on: 1 is this timer, 2 is reviewTimeUtils and 3 is selfJudgmentTimeUtils.
     */
    private lateinit var exampleTimeUtils : SpendTimer
    private lateinit var reviewTimeUtils : SpendTimer
    private lateinit var selfJudgmentTimeUtils : SpendTimer

    private lateinit var section : Section //当前播放的section 点击同类题返回/全套答完：section播放完成时传递此参数

    private var nextSection : Section? =null // 同类题返回后，下一个播放的section

    private lateinit var groupFirstSection : Section// 同组的 第一个section

    /**
     * The page to load next, and also a state marker. onGroupFirstSectionChanged and get_section
     * compare it with the self-judge and reflection addresses to choose the page and its data.
     * Null means no follow-up page is pending.
     */
    private var url : String? =null


    /**
     * attachToRoot is true, so the inflated web content becomes a child of this layout as soon as
     * it is constructed.
     */
    private val binding: WebBinding3 = DataBindingUtil.inflate(
        LayoutInflater.from(context),
        R.layout.web_binding_3,
        this,
        true
    )

    private var animator : ObjectAnimator?=null


    /**
     * Set by onResume and cleared by onPause. The *_ready actions start their timer only while it
     * is true, so a page that becomes ready in the background records no time.
     */
    var hasResume = false
    /**
     * Set only by destroy. The timeout task, finishExample and applyExampleVisible check it so
     * they skip the destroyed WebView and listener.
     */
    var hasDestroy = false
    /**
     * 模式： true 为做题模式
     * false 为自判，反思模式
     * */
    private var exampleMode = true
    /**
     * -1 means no step timer is running. The *_ready actions set it to 1, 2 or 3, and the *_end
     * actions or the close button set it back.
     */
    private var currentStep = -1

    /**
     * Must be called before anything else. It fills the lateinit listener and timers, then wires
     * the WebView bridge, clients and listeners.
     */
    fun bind(hdExampleListener : PlayerView, listenTimeHelper: ListenStatisticsHelper){
        this.doExampleListener = hdExampleListener
        exampleTimeUtils = listenTimeHelper.getSameTypeTimer()
        reviewTimeUtils = listenTimeHelper.getReflectTimer()
        selfJudgmentTimeUtils = listenTimeHelper.getSelfJudgeTimer()
        initWebView()
    }



    /**
     * The pending load-timeout task. The task compares itself to this field by identity, so a task
     * that a newer load replaced, or one cleared here, does nothing when it fires.
     */
    var timerTask: TimerTask? = null
    /**
     * True once a timeout has abandoned the page. documentReady then ignores a late ready signal
     * from that page, and the next loadTimeOut resets it.
     */
    private var loadTimedOut = false

    /**
     * One background Timer is created on first use and shared by every load. destroy cancels it,
     * and a cancelled java.util.Timer throws on schedule, so no load may start after destroy.
     */
    val timer by lazy {
        Timer()
    }

    /**
     * False from the start of each loadExample until the page reports documentReady. The timeout
     * task fires only while it stays false.
     */
    private var pageLoaded = false

    private fun initWebView() {
        binding.setClickListener { view -> onClick(view) }
        // Page script reaches JsAndroidInteraction as the global "android", so it calls
        // android.goApp(json).
        binding.webView.addJavascriptInterface(JsAndroidInteraction(), "android")
        // Colour 0 is fully transparent, so nothing opaque covers the player beneath the page.
        binding.webView.setBackgroundColor(0)
        // Lets the page start audio or video without the user first tapping inside the WebView.
        binding.webView.settings.mediaPlaybackRequiresUserGesture = false
        initChromeClient()
        setOnLoadListener()
        setOnRetryListener()
    }

    /**
     * 加载超时
     * */
    private fun loadTimeOut() {
        // Resets the flag for the new load and cancels any earlier timeout, so only one timeout is
        // ever pending.
        loadTimedOut = false
        timerTask?.cancel()
        timerTask = null
        val task = object : TimerTask() {
            override fun run() {
                // This runs on the Timer thread and hands over to Main. If the page signalled
                // documentReady, the layout was destroyed or a newer load replaced this task,
                // nothing happens. Otherwise the page is dropped and playback moves on the same
                // way finishExample does for the current mode.
                val self = this
                GlobalScope.launch(Dispatchers.Main) {
                    if(!hasDestroy && !pageLoaded && timerTask === self) {
                        loadTimedOut = true
                        binding.webView.stopLoading()
                        binding.webView.loadUrl("")
                        url = null
                        if(exampleMode) {
                            doExampleListener.onPlayStarted()
                        } else {
                            doExampleListener.onPlayFinished()
                        }
                    }
                }
            }
        }
        // The timeout runs 10000 ms, that is 10 seconds, after the load starts.
        timer.schedule(task, 10000)
        timerTask = task
    }

    private fun loadExample() {
        // pageLoaded is cleared and the timeout armed before loadUrl, so a documentReady from this
        // load always finds a task to cancel.
        pageLoaded = false
        loadTimeOut()
        with(binding.webView) {
            val domain = getTopDomain("https://quiz.host.example/")
            val info = UserUtils.instance.getUser()
            // Puts the user's token in a cookie for the page's domain so the page request carries
            // the login.
            syncCookies(domain, "u_token=${info?.token}")
            LogUtils.info("exampleTag $url")
            // A null url loads an empty string.
            loadUrl(this@HdExampleLayout.url.orEmpty())
        }
    }

    private fun finishExample(){
        // After destroy the WebView and listener must not be touched.
        if(hasDestroy){
            return
        }
        // In answering mode, closing the page drops the question URL and resumes playback of the
        // section. In self-judge or reflection mode, it clears the saved URL and ends the section.
        if(exampleMode){
            // Only the question page address is cleared. A self-judge or reflection url set
            // earlier survives, so onGroupFirstSectionChanged can still open it afterwards.
            if(url == "https://quiz.host.example/hd/example/question"){
                url = null
            }
            doExampleListener.onPlayStarted()
        }else{
            url = null
            doExampleListener.onPlayFinished()
        }
    }

    /**
     * Stores the sections that the JS callbacks and toListenMap read later, then starts the load.
     */
    private fun prepareExample(section: Section, nextSection : Section?, groupFirstSection: Section) {
        this.section = section
        this.nextSection = nextSection
        this.groupFirstSection = groupFirstSection
        loadExample()
    }

    /**
     * webview 加载监听
     * */
    private fun setOnLoadListener() {
        // A successful load shows the content and hides imageView. A failed one shows imageView
        // and the default error view, whose retry runs setOnRetryListener.
        binding.webView.setOnLoadListener { success ->
            if (success) {
                binding.contentLayout.showContent()  // 设置内容布局展示
                updateLoadingVisibility(false)
            } else {
                updateLoadingVisibility(true)
                binding.contentLayout.showDefaultError()
            }
        }
    }

    /**
     * 重试监听
     * */
    private fun setOnRetryListener() {
        // Reloads the WebView's current address when it has one. Otherwise it runs loadExample,
        // which also sets the cookie again and re-arms the timeout.
        binding.contentLayout.setRetryListener {
            updateLoadingVisibility(false)
            val url = binding.webView.url
            if (url.isNullOrEmpty()) {
                loadExample()
            } else {
                binding.webView.loadUrl(url)
            }
        }
    }

    private fun initChromeClient() {
        binding.webView.setWebChromeClient(object : WebChromeClient() {
            // A page alert appears as a native MessageDialog and is confirmed at once. Returning
            // true stops the WebView showing its own alert, and the page script does not wait for
            // the user to close the dialog.
            override fun onJsAlert(
                view: WebView,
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

    private fun updateLoadingVisibility(show: Boolean) {
        val visibility = if (show) {
            VISIBLE
        } else {
            GONE
        }
        binding.imageView.visibility = visibility
    }


    /**
     * Showing only fades in. Hiding also hides imageView and blanks the WebView, so the old page
     * stops running while it fades out.
     */
    private fun applyExampleVisible(show: Boolean) {
        if(hasDestroy){
            return
        }
        animateVisibility(show)
        if(!show) {
            //不再展示 断掉链接
            updateLoadingVisibility(false)
            binding.webView.stopLoading()
            binding.webView.loadUrl("")
        }
    }

    private fun animateVisibility(show: Boolean) {
        LogUtils.info("HdExampleLayout show: $show")
        // A running fade is cancelled first. Cancel also runs the old end listener, so cancelling
        // a hide sets GONE, and the VISIBLE below puts the view back.
        animator?.let {
            if(it.isRunning){
                it.cancel()
            }
        }
        // Showing fades alpha from 0.6 to 1 and hiding fades from 1 to 0. The view is made VISIBLE
        // in both cases so the fade-out can be seen, and AnimatorEndListener sets GONE when a hide
        // ends.
        animator = ObjectAnimator.ofFloat(this,"alpha", if (show) 0.6f else 1f, if (show) 1f else 0f)
        visibility = VISIBLE
        animator?.run {
            duration = 400
            removeAllListeners()
            addListener(AnimatorEndListener(show, this@HdExampleLayout))
            start()
        }
    }


    /**
     * section区间播放完成后回调
     * */
    fun onSectionChanged(section: Section,groupFirstSection : Section,nextSection : Section?) {
        // A section from another sectionGroup drops any pending self-judge or reflection url from
        // the old group.
        if (this::section.isInitialized) {
            if (this.section.sectionGroup != section.sectionGroup) {
                url = null
            }
        }
        //section和上一个不一样则重置计时
        if(this::section.isInitialized) {
            // The three timers restart from zero only when the section id changes. Repeated calls
            // for the same section keep their totals.
            if (section.sectionId != this.section.sectionId) {
                exampleTimeUtils.resetSpendTime()
                reviewTimeUtils.resetSpendTime()
                selfJudgmentTimeUtils.resetSpendTime()
            }
        }
        // The old timeout is cancelled and the page blanked before the next step is chosen, so a
        // stale page cannot time out or report ready into the new section.
        timerTask?.cancel()
        timerTask = null
        binding.webView.run {
            stopLoading()
            loadUrl("")
        }
        if(visibility == VISIBLE){ // 隐藏独立的H5(独立窗口)
            animateVisibility(false)
        }

        // The flag is set by replay() and used up here once, so a replayed section resumes
        // straight away without opening its questions again.
        if(section.isRePlay){//同类 再看一遍
            section.isRePlay = false
            //更新后 就通知kt 直接播放
            doExampleListener.onPlayStarted()
            return
        }

        if(section.needExample()){//准备做题
            // A section that needs questions but has none only logs and keeps playing. Otherwise
            // it enters answering mode on the question page.
            if(section.examples.isNullOrEmpty()){
                LogUtils.error("section 做题type设置错误")
                doExampleListener.onPlayStarted()
            }else{
                exampleMode = true
                url = "https://quiz.host.example/hd/example/question"
                prepareExample(section,nextSection,groupFirstSection)
                doExampleListener.showMessage("即将做题")
            }
        }else{   // 直接继续播放
            doExampleListener.onPlayStarted()
        }
    }

    /**
     * 同组 第一个section播放完成后回调
     * */
    fun onGroupFirstSectionChanged(section: Section,groupFirstSection : Section,nextSection : Section?){
        // Checked in this order: no examples in the group's first section ends the section; the
        // group's last section with a pending self-judge url opens self-judge; needReview opens
        // reflection; anything else ends the section. Example: url is self-judge, the section is
        // not last and needReview is true, so the third branch keeps the non-null self-judge url
        // and opens that page.
        if(groupFirstSection.examples.isNullOrEmpty()){
            url = null
            doExampleListener.onPlayFinished()
            return
        }

        if(section.isGroupLast&&url == "https://quiz.host.example/hd/selfjudge?type=example"){
            exampleMode = false
            prepareExample(section,nextSection,groupFirstSection)
            doExampleListener.showMessage("即将自判")
        }else{
            if(section.needReview()){
                if(url==null){
                    url = "https://quiz.host.example/hd/reflection?type=example"
                }
                exampleMode = false
                prepareExample(section,nextSection,groupFirstSection)
                doExampleListener.showMessage("即将反思")
            }else{
                doExampleListener.onPlayFinished()
            }
        }
    }

    /**
     * The Timer is cancelled before hasDestroy is set and the WebView destroyed, so no new timeout
     * task can be scheduled afterwards.
     */
    fun destroy(){
        timerTask?.cancel()
        timerTask = null
        timer.cancel()
        timer.purge()
        animator?.cancel()
        hasDestroy = true
        binding.webView.removeJavascriptInterface("android")
        binding.webView.destroy()
    }





    fun onClick(view: View?) {
        // Taps within 500 ms of the last one are ignored.
        if(ClickThrottle.isFastClick("com/dalbevel/ui/hdplayer/view/HdExampleLayoutonClick(Landroid/view/View;)V", 500L)){
            return
        }
        when(view?.id){
            R.id.iv_close_example->{
                // Closing during answering (step 1) pauses that timer. Steps 2 and 3 leave their
                // timers running here.
                if(currentStep == 1){
                    exampleTimeUtils.pause()
                    currentStep = -1
                }
                applyExampleVisible(false)
                finishExample()
            }
        }
    }



    /**
     * Only goApp is exposed to script. WebView calls it on a background thread, so it moves to
     * Main before touching views or shared state. answering turns true on get_section and back to
     * false on player_next or player_replay. End, next and replay actions are ignored until the
     * page has asked for section data, and once more after a next or replay.
     */
    inner class JsAndroidInteraction {
        private var answering = false
        /**
         * 文档 加载完毕
         * */
        private fun documentReady() {
            if(ClickThrottle.isFastClick("com/dalbevel/ui/hdplayer/view/HdExampleLayout\$JsAndroidInteractiondocumentReady()V", 500L)){
                return
            }
            // A ready signal that arrives after the timeout already moved playback on is ignored,
            // so the abandoned page is not shown.
            if(loadTimedOut){
                return
            }
            pageLoaded = true
            timerTask?.cancel()
            timerTask = null
            // The layout fades in only when the page reports ready, so a slow or failed load never
            // shows a blank overlay.
            if (visibility == GONE) {
                applyExampleVisible(true)
            }
        }
        /**
         * 播放下一个
         */
        private fun playNext() {
            if(ClickThrottle.isFastClick("com/dalbevel/ui/hdplayer/view/HdExampleLayout\$JsAndroidInteractionplayNext()V", 500L)){
                return
            }
            // The page is hidden and blanked before the section is reported finished.
            applyExampleVisible(false)
            doExampleListener.onPlayFinished()
        }
        /**
         * 再看一遍
         */
        private fun replay() {
            if(ClickThrottle.isFastClick("com/dalbevel/ui/hdplayer/view/HdExampleLayout\$JsAndroidInteractionreplay()V", 500L)){
                return
            }
            // Replays the group's first section. Its isRePlay flag makes onSectionChanged resume
            // playback at once when it ends again.
            val section = groupFirstSection
            section.isRePlay = true
            applyExampleVisible(false)
            doExampleListener.showSection(section)
        }
        /**
         * 接收 打开例题状态
         */
        private fun onExampleAnswer(type: ListenStepType, openOrClose: Boolean, position: Int) {
            // position indexes the group's first section's examples. A null list gives null, which
            // is only logged.
            val example = groupFirstSection.examples?.get(position)
            if(example == null){
                LogUtils.error("例题Type设置错误")
                return
            }
            sendExampleScript(type, openOrClose, example)
        }

        private fun exampleFinish(jsData: WebReturnData.JsData) {
            if(ClickThrottle.isFastClick("com/dalbevel/ui/hdplayer/view/HdExampleLayout\$JsAndroidInteractionexampleFinish(Lcom/dalbevel/model/WebReturnData\$JsData;)V", 500L)){
                return
            }
            // When goSame is true nothing further happens: url stays cleared and the page stays
            // open.
            url = null
            // needJudge takes precedence over needRethink. For sectionType 2 the follow-up is
            // chosen at once through onGroupFirstSectionChanged, and any other type resumes
            // playback.
            if (!jsData.goSame) {
                if (jsData.needJudge) {
                    url = "https://quiz.host.example/hd/selfjudge?type=example"
                } else if (jsData.needRethink) {
                    url = "https://quiz.host.example/hd/reflection?type=example"
                }
                applyExampleVisible(false)
                if(section.sectionType ==2){
                    onGroupFirstSectionChanged(section,groupFirstSection,nextSection)
                }else{
                    doExampleListener.onPlayStarted()
                }
            }
        }


        /**
         * 接收 打开同类题状态
         */
        private fun onSameAnswer(type: ListenStepType, openOrClose: Boolean, position: Int) {
            // Same-type questions come from the current section's sames, while examples come from
            // the group's first section.
            val same = section.sames?.get(position)
            if(same == null){
                LogUtils.error("同类题Type设置错误")
                return
            }
            sendExampleScript(type, openOrClose, same)
        }

        /**
         * 把section的关键信息转换成传给web页面的map
         * */
        private fun toListenMap(section: Section): Map<String, Any?> {
            // Worked values: playType 1 sends salesCourseGuid as courseId, 2 sends textbookId as
            // text, and others send "". cGuid is realCourseGuid only for playType 1 or 6. hasVideo
            // is true only for sectionType 1. nextName and nextTime come from the stored
            // nextSection, not from the argument.
            val map = LinkedHashMap<String, Any?>()
            map["sectionId"] = section.sectionId
            map["sectionName"] = section.sectionName ?: ""
            map["indent"] = section.indent ?: 0
            map["topicType"] = section.topicType
            map["playTime"] = section.playTime ?: 0
            map["suggestTime"] = section.suggestTime ?: 0
            map["subjectCode"] = section.subjectId
            map["courseId"] = when (section.playType) {
                1 -> section.salesCourseGuid
                2 -> section.textbookId.toString()
                else -> ""
            }
            map["lessonRand"] = section.lessonRand
            map["cellRand"] = section.cellRand
            map["step"] = 1
            map["businessType"] = section.businessTypeAuthType()
            map["trainingId"] = section.trainingId
            map["textbookOrder"] = section.textbookOrder
            map["client"] = 5
            map["hasVideo"] = section.sectionType == 1
            map["isPlayback"] = section.isPlayBack()
            map["listenRand"] = ""
            map["userName"] = UserUtils.instance.requireUser().username
            map["userId"] = UserUtils.instance.requireUser().userID
            map["courseType"] = section.courseType()
            map["authType"] = section.authType
            map["sGuid"] = section.salesCourseGuid
            map["cGuid"] = if (section.playType != 1 && section.playType != 6) {
                section.textbookId.toString()
            } else {
                section.realCourseGuid
            }
            map["lGuid"] = section.playId
            map["level"] = section.level
            map["examples"] = section.examples ?: emptyList<Example>()
            map["sames"] = section.sames ?: emptyList<Example>()
            map["nextName"] = nextSection?.sectionName ?: ""
            map["nextTime"] = nextSection?.playTime ?: 0
            return map
        }

        @JavascriptInterface
        fun goApp(action: String) {
            LogUtils.info("OnDoExampleListener : ---   $action   --- hasResume$hasResume")
            GlobalScope.launch(Dispatchers.Main) {
                // action is a JSON string parsed into WebReturnData and dispatched on its action.
                // Where data or qIndex is missing, question index 0 is used.
                val webData = Gson().fromJson(action, WebReturnData::class.java)
                when(webData.action){
                    "exampleJudge_end"->{
                        if(!answering){
                            return@launch
                        }
                        // Each *_end action needs answering, pauses its step timer, reports the
                        // close with the question and resets currentStep.
                        selfJudgmentTimeUtils.pause()
                        onExampleAnswer(ListenStepType.EXAMPLE_SELF_JUDGMENT, false, webData.data?.qIndex?:0)
                        currentStep = -1
                        // A reflection url is left pending when the section needs review, for
                        // onGroupFirstSectionChanged to open.
                        url = if(section.needReview()){
                            "https://quiz.host.example/hd/reflection?type=example"
                        }else{
                            null
                        }
                    }
                    "sameJudge_end"->{
                        if(!answering){
                            return@launch
                        }
                        selfJudgmentTimeUtils.pause()
                        onSameAnswer(ListenStepType.SAME_SELF_JUDGMENT, false, webData.data?.qIndex?:0)
                        currentStep = -1
                        url = null
                    }
                    "example_end"->{
                        if(!answering){
                            return@launch
                        }
                        exampleTimeUtils.pause()
                        onExampleAnswer(ListenStepType.EXAMPLE, false, webData.data?.qIndex?:0)
                        webData.data?.let {
                            exampleFinish(it)
                        }
                        currentStep = -1
                    }
                    "refreshWrongBook"->{
                        LiveEventBus.get<Boolean>("refresh_wrong_book").post(true)
                    }
                    "player_replay"->{
                        if(!answering){
                            return@launch
                        }
                        answering = false
                        webData.data?.let {
                            // The url built from ReflectionUrls and the question index stays set,
                            // because the needReview branch only fills url when it is null.
                            url = ReflectionUrls.getReflectionUrl() + it.qIndex
                        }
                        replay()
                    }
                    "same_ready"->{
                        // Each *_ready action sets currentStep, restarts its timer from zero,
                        // resumes it only in the foreground and sends the opening to the page.
                        currentStep = 1
                        exampleTimeUtils.resetSpendTime()
                        if (hasResume) {
                            exampleTimeUtils.resume()
                        }
                        onSameAnswer(ListenStepType.SAME, true, webData.data?.qIndex?:0)
                    }
                    "exampleRethink_ready"->{
                        currentStep = 2
                        reviewTimeUtils.resetSpendTime()
                        if (hasResume) {
                            reviewTimeUtils.resume()
                        }
                        onExampleAnswer(ListenStepType.RETHINK, true, webData.data?.qIndex?:0)
                    }
                    "goToLogin"-> goToLogin()
                    "player_next"->{
                        if(!answering){
                            return@launch
                        }
                        answering = false
                        playNext()
                    }
                    "answerResultsPage_ready"->{}
                    "send_close"-> updateLoadingVisibility(true)
                    "example_ready"->{
                        currentStep = 1
                        exampleTimeUtils.resetSpendTime()
                        if (hasResume) {
                            exampleTimeUtils.resume()
                        }
                        onExampleAnswer(ListenStepType.EXAMPLE, true, webData.data?.qIndex?:0)
                    }
                    "documentReady"->{
                        LogUtils.info("documentReady")
                        documentReady()
                    }
                    "sameRethink_ready"->{
                        currentStep = 2
                        reviewTimeUtils.resetSpendTime()
                        if (hasResume) {
                            reviewTimeUtils.resume()
                        }
                        onSameAnswer(ListenStepType.SAME_RETHINK, true, webData.data?.qIndex?:0)
                    }
                    "sameRethink_end"->{
                        if(!answering){
                            return@launch
                        }
                        reviewTimeUtils.pause()
                        onSameAnswer(ListenStepType.SAME_RETHINK, false, webData.data?.qIndex?:0)
                        currentStep = -1
                    }
                    "same_end"->{
                        if(!answering){
                            return@launch
                        }
                        exampleTimeUtils.pause()
                        onSameAnswer(ListenStepType.SAME, false, webData.data?.qIndex?:0)
                        currentStep = -1
                    }
                    "sameJudge_ready"->{
                        currentStep = 3
                        selfJudgmentTimeUtils.resetSpendTime()
                        if (hasResume) {
                            selfJudgmentTimeUtils.resume()
                        }
                        onSameAnswer(ListenStepType.SAME_SELF_JUDGMENT, true, webData.data?.qIndex?:0)
                    }
                    "get_section"->{
                        // 获取sectionInfo 传递给web页面
                        answering = true
                        val info = LinkedHashMap<String, Any?>()
                        // On a self-judge or reflection page, when the current section is not the
                        // group's first, the data comes from a copy of the group's first section.
                        // The current section's lessonRand, cellRand, topicType and sames are laid
                        // over it, so the page gets the group's examples with the current
                        // position.
                        if ((url == "https://quiz.host.example/hd/selfjudge?type=example" || url == "https://quiz.host.example/hd/reflection?type=example") && groupFirstSection != section) {
                            val section = groupFirstSection.copy()
                            section.run {
                                lessonRand = this@HdExampleLayout.section.lessonRand
                                cellRand = this@HdExampleLayout.section.cellRand
                                topicType = this@HdExampleLayout.section.topicType
                                sames = this@HdExampleLayout.section.sames
                            }
                            info.putAll(toListenMap(section))
                        } else {
                            info.putAll(toListenMap(section))
                        }
                        val gson = Gson().toJson(info)
                        // Base64 with NO_WRAP has no line breaks or quotes, so the JSON fits
                        // inside the single-quoted JavaScript argument.
                        val encodedString: String = Base64.encodeToString(gson.toByteArray(), Base64.NO_WRAP)
                        binding.webView.loadUrl("javascript:send_sectionInfo('$encodedString')")
                    }
                    "exampleRethink_end"->{
                        if(!answering){
                            return@launch
                        }
                        reviewTimeUtils.pause()
                        onExampleAnswer(ListenStepType.RETHINK, false, webData.data?.qIndex?:0)
                        currentStep = -1
                        url = null
                    }
                    "exampleJudge_ready"->{
                        currentStep = 3
                        selfJudgmentTimeUtils.resetSpendTime()
                        if (hasResume) {
                            selfJudgmentTimeUtils.resume()
                        }
                        onExampleAnswer(ListenStepType.EXAMPLE_SELF_JUDGMENT, true, webData.data?.qIndex?:0)
                    }
                    else ->{}
                }
            }
        }
    }

    /**
     *  给web页面传递题目的 关键信息
     * */
    private fun sendExampleScript(type: ListenStepType, openOrClose: Boolean, example: Example) {
        //打开 例题
        val data = if(openOrClose){
            // Both branches report to buildReflectionUrl with the open flag. Only an opening
            // passes the result back to the page through send_listenRand.
            doExampleListener.buildReflectionUrl(type,true, example)
        }else{
            doExampleListener.buildReflectionUrl(type,false, example)
        }
        if(openOrClose){
            binding.webView.loadUrl("javascript:send_listenRand('$data')")
        }
    }

    /**
     * Runs when the fade ends or is cancelled, and sets GONE only after a hide.
     */
    private class AnimatorEndListener(private val show: Boolean, private val layout: HdExampleLayout) :
        SimpleAnimatorListener() {
        override fun onAnimationEnd(animation: Animator) {
            if (!show) {
                layout.visibility = GONE
            }
        }
    }
    /**
     * Pauses only the timer of the current step. Clearing hasResume also stops *_ready actions
     * from starting timers until onResume.
     */
    fun onPause(){
        hasResume = false
        when(currentStep){
            1->{ exampleTimeUtils.pause()}
            2->{ reviewTimeUtils.pause()}
            3->{ selfJudgmentTimeUtils.pause()}
        }

    }

    /**
     * Resumes the current step's timer, and lets later *_ready actions start theirs.
     */
    fun onResume(){
        hasResume = true
        when(currentStep){
            1->{ exampleTimeUtils.resume()}
            2->{ reviewTimeUtils.resume()}
            3->{ selfJudgmentTimeUtils.resume()}
        }

    }

    /**
     * True while a self-judge page is pending or loaded.
     */
    fun isSelfJudgeUrl() : Boolean{
        return url == "https://quiz.host.example/hd/selfjudge?type=example"
    }

    fun showMessageDialog(message : String){
        val builder = MessageDialog.MessageDialogBuilder(context)
        builder.setTitleRes(R.string.player_tip)
        builder.setMessage(message)
        builder.setDismissOnClick(true) // 点击关闭按钮后隐藏对话框
        builder.setPositiveButtonRes(R.string.i_know){
            dialog,index->
            onDialogConfirm(dialog,index)
        }
        val dialog = builder.create()
        dialog.show()
    }

    private fun onDialogConfirm(dialog: DialogInterface, which : Int){


    }

    fun goToLogin(){
        // Starts TokenInvalidActivity from this view's context.
        context.startActivity(Intent(context, TokenInvalidActivity::class.java))
    }



}
