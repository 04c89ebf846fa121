/*
 * Overlays two WebViews on a video player to run timed interactions from a Section: a narrow
 * summary panel in secondWebView and an exercise page in webView. setInteractions stores the
 * section's interactions sorted by showTime and syncs the user token cookie. The player then calls
 * checkShowInteraction on each play-time tick. That call preloads the next summary or exercise
 * whose showTime lies at most 5000 ahead, and reveals it once its page has called documentReady
 * and play time is under 1000 past showTime. Pages call back through a JavaScript bridge named
 * "Android" to close, reload, continue or jump back, and the layout passes these on through
 * InteractionListener. setInteractions must run before checkShowInteraction, and timeStatsUtils
 * must be assigned before an exercise is shown or hidden.
 */
package com.dalbevel.ui.hdplayer.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Base64
import android.view.LayoutInflater
import android.webkit.JavascriptInterface
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import com.google.gson.Gson
import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.WebViewBinding4
import com.zenvaro.utils.LogUtils
import com.zenvaro.utils.ScreenUtils
import com.dalbevel.model.video.Interaction
import com.dalbevel.model.video.Section
import com.dalbevel.ui.player.launcher.SpendTimer
import com.dalbevel.ui.player.widget.SimpleAnimatorListener
import com.dalbevel.utils.DeviceUtils
import com.dalbevel.utils.UserUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HdInteractionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) :
    ConstraintLayout(context, attrs) {
    private lateinit var binding: WebViewBinding4
    private lateinit var section: Section
    /**
     * Summary loaded into secondWebView; its id is compared in checkShowInteraction so a page
     * already loaded is not loaded again on each tick.
     */
    private var summaryInteraction: Interaction? = null
    /**
     * Exercise loaded into webView, compared by id in the same way as summaryInteraction.
     */
    private var exerciseInteraction: Interaction? = null
    /**
     * Must be assigned by the owner before use, because hideTips, goOnListen, reListen and an
     * exercise being shown all call it, and reading an unassigned lateinit throws.
     */
    lateinit var timeStatsUtils: SpendTimer
    var interactionListener: InteractionListener? = null
    /**
     * Each ready flag is set by the page's documentReady and cleared whenever a new URL is
     * preloaded; checkShowInteraction shows nothing until it is true.
     */
    private var summaryReady = false
    private var exerciseReady = false
    /**
     * Blocks a second slide animation until the running AnimatorSet reports its end.
     */
    private var animating = false
    /**
     * For example, a 1080 px wide screen where 16 dp comes to 48 px gives 1080 * 0.3 + 48 = 372.
     */
    private var tipWidth = 0
    /**
     * Kept in ascending showTime order so that findExerciseAt and findSummaryAt return the
     * earliest match.
     */
    private val interactions = mutableListOf<Interaction>()
    /**
     * True while the summary panel is slid in; flipped by animateTips and set back to true by
     * resetViews.
     */
    private var tipsExpanded = true
    private lateinit var interactionUrl: String

    init {
        initViews(context)
    }

    // summary is true for the summary tips page, false for the exercise page
    private inner class InteractionTipJavascriptInterface(val summary: Boolean) {
        @JavascriptInterface
        fun closeSummary() {
            // When ClickThrottle reports this method's key as throttled within a 500 window, the
            // call returns without any effect.
            if (ClickThrottle.isThrottled(
                    "com/dalbevel/ui/hdplayer/view/HdInteractionLayout\$InteractionTipJavascriptInterfacecloseSummary()V",
                    500L)) return
            LogUtils.log("InteractionLayout","closeSummary-----$summary")
            if (summary) {
                summaryInteraction = null
            } else {
                exerciseInteraction = null
            }
            GlobalScope.launch(Dispatchers.Main) {
                if (summary) {
                    resetViews()
                } else {
                    hideTips()
                }
                // Closing the summary while the exercise page is still showing does not report
                // onFinished, because the exercise still covers the player.
                if (summary && binding.webView.visibility == VISIBLE) {
                    return@launch
                }
                interactionListener?.onFinished()
            }
        }

        @JavascriptInterface
        fun documentReady() {
            LogUtils.print("documentReady-----")
            if (summary) {
                summaryReady = true
            } else {
                exerciseReady = true
            }
        }

        @JavascriptInterface
        fun reLoad() {
            if (ClickThrottle.isThrottled(
                    "com/dalbevel/ui/hdplayer/view/HdInteractionLayout\$InteractionTipJavascriptInterfacereLoad()V",
                    500L)) return
            GlobalScope.launch(Dispatchers.Main) {
            if (summary){
                summaryInteraction?.let {
                    val url = buildInteractionUrl(it)
                    LogUtils.log("InteractionLayout","要点小测总结提示 重新载开始----${summaryInteraction} $url")
                    binding.secondWebView.loadUrl(url)
                }
                binding.secondWebView.setOnLoadListener { result ->
                    if (result) binding.secondWebView.loadUrl("javascript:startTimer()")
                }
            }else{
                exerciseInteraction?.let {
                    val url = buildInteractionUrl(it)
                    LogUtils.log("InteractionLayout","要点小测 重新载开始------${exerciseInteraction} $url")
                    binding.webView.loadUrl(url)
                }
                binding.webView.setOnLoadListener { result ->
                    if (result) binding.webView.loadUrl("javascript:startTimer()")
                }
            }
            }
        }

        @JavascriptInterface
        fun goOnListen() {
            if (ClickThrottle.isThrottled(
                    "com/dalbevel/ui/hdplayer/view/HdInteractionLayout\$InteractionTipJavascriptInterfacegoOnListen()V",
                    500L)) return
            LogUtils.print("goOnListen-----")
            exerciseInteraction = null
            GlobalScope.launch(Dispatchers.Main) {
                timeStatsUtils.pause()
                interactionListener?.onFinished()
                hideTips()
            }

        }

        @JavascriptInterface
        fun reListen() {
            if (ClickThrottle.isThrottled(
                    "com/dalbevel/ui/hdplayer/view/HdInteractionLayout\$InteractionTipJavascriptInterfacereListen()V",
                    500L)) return
            LogUtils.print("reListen-----")
            exerciseInteraction?.let {
                val jumpTime = it.jumpTime
                GlobalScope.launch(Dispatchers.Main) {
                    timeStatsUtils.pause()
                    interactionListener?.onJump(jumpTime)
                    hideTips()
                }
            }
            exerciseInteraction = null
        }
    }

    /**
     * onReset is called from resetViews, onFinished when a page is closed or left, and onJump with
     * the exercise's jumpTime when the user re-listens.
     */
    interface InteractionListener {
        fun onReset()
        fun onFinished()
        fun onJump(jumpTime: Int)
    }

    /**
     * Inflates into this layout, gives the summary panel the fixed width tipWidth, and registers a
     * bridge named "Android" on both WebViews, each with its own summary flag. The transparent
     * backgrounds let the video show through.
     */
    fun initViews(context: Context) {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.web_view_4, this, true
        )
        binding.backButton.setOnClickListener {
            animateTips(!tipsExpanded)
        }
        val layoutParams = binding.secondWebView.layoutParams
        tipWidth = ((ScreenUtils.getScreenWidth(context) * 0.3f + ScreenUtils.dp2px(context, 16f)).toInt())
        layoutParams.width = tipWidth
        binding.secondWebView.layoutParams = layoutParams
        binding.secondWebView.addJavascriptInterface(InteractionTipJavascriptInterface(true),
            "Android")
        binding.webView.addJavascriptInterface(InteractionTipJavascriptInterface(false),
            "Android")
        binding.secondWebView.setBackgroundColor(0)
        binding.webView.setBackgroundColor(0)
    }


    /**
     * Stores the flag in binding.loading, where checkShowInteraction reads it when the summary
     * appears. Later changes are pushed to the summary page as fullScreen(1) or fullScreen(0), but
     * only while that page is visible.
     */
    fun setFullScreenObserver(fullscreen: ObservableBoolean) {
        binding.loading = fullscreen
        fullscreen.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                if (binding.secondWebView.visibility != VISIBLE) return
                binding.secondWebView.loadUrl("javascript:fullScreen(${if (fullscreen.get()) 1 else 0})")
            }
        })
    }

    /**
     * Falls back to a built-in base URL when the video or its pointTestUrl is null. The u_token
     * cookie is set on the top domain of that URL for both WebViews, so their pages receive the
     * user's token.
     */
    fun setInteractions(section: Section) {
        this.section = section
        interactionUrl = section.video?.pointTestUrl ?: "https://vip.lessons.example/client/interaction"
        interactions.clear()
        section.video?.pointTest?.let {
            LogUtils.print(it)
            interactions.addAll(it)
        }
        if (interactions.size > 1) {
            interactions.sortWith(ShowTimeComparator())
        }
        binding.secondWebView.syncCookies(binding.secondWebView.getTopDomain(interactionUrl),
            "u_token=${UserUtils.instance.getUser()?.token}")
        binding.webView.syncCookies(binding.webView.getTopDomain(interactionUrl),
            "u_token=${UserUtils.instance.getUser()?.token}")
    }

    /**
     * Returns the interaction made visible on this call, or null. The steps run in order: end a
     * summary that has passed its endTime, preload the upcoming summary and exercise, then show
     * one that is due. A summary shown on this call returns early, so an exercise due at the same
     * time appears on a later tick.
     */
    fun checkShowInteraction(playTime: Int): Interaction? {
        summaryInteraction?.apply {
            // endTime 0 never matches, so that summary stays up until it is closed. For example,
            // endTime 30000 with playTime 30500 hides the panel.
            if (endTime in 1 until playTime) {
                if (binding.secondWebView.visibility == VISIBLE) {
                    LogUtils.print("要点小测总结提示 结束显示-----")
                    GlobalScope.launch(Dispatchers.Main) {
                        resetViews()
                    }
                }
            }
        }

        // These locals shadow the fields; "this." and the labelled this refer to the stored
        // fields.
        val exerciseInteraction = findExerciseAt(playTime)
        val summaryInteraction = findSummaryAt(playTime)
        // A showTime of 60000 is found for playTime 55000 up to 60000, and it loads only once
        // because later ticks see the same id.
        if (exerciseInteraction != null && exerciseInteraction.id != this.exerciseInteraction?.id) {
            this.exerciseInteraction = exerciseInteraction
            val url = buildInteractionUrl(exerciseInteraction)
            LogUtils.log("InteractionLayout","要点小测 预加载开始  playTime:$playTime ${this.exerciseInteraction}")
            // Drops the startTimer hook that reLoad may have set, so the timer is not started by
            // this preload.
            binding.webView.setOnLoadListener(null)
            exerciseReady = false
            GlobalScope.launch(Dispatchers.Main) {
                binding.webView.loadUrl(url)
            }
        }
        if (summaryInteraction != null && summaryInteraction.id != this.summaryInteraction?.id) {
            this.summaryInteraction = summaryInteraction
            val url = buildInteractionUrl(summaryInteraction)
            LogUtils.print("要点小测总结提示 预加载开始 playTime:$playTime ${this.summaryInteraction}")
            binding.secondWebView.setOnLoadListener(null)
            summaryReady = false
            GlobalScope.launch(Dispatchers.Main) {
                binding.secondWebView.loadUrl(url)
            }
        }
        // Shows the summary only when play time is strictly after showTime and less than 1000 past
        // it; for showTime 60000 that is 60001 to 60999. If the page is not ready within that
        // window, the summary is not shown. The GONE check stops it being shown again on later
        // ticks.
        if (this@HdInteractionLayout.summaryInteraction?.let {
                playTime > it.showTime && playTime - it.showTime < 1000 && summaryReady
            } == true) {
            if (binding.secondWebView.visibility == GONE) {
                LogUtils.print("要点小测总结提示 展示 showTime:${this@HdInteractionLayout.summaryInteraction?.showTime} and playTime:$playTime")
                GlobalScope.launch(Dispatchers.Main) {
                    binding.secondWebView.visibility = VISIBLE
                    binding.backButton.visibility = VISIBLE
                    binding.shareButton.visibility = VISIBLE
                    animateTips(true)
                    // A null binding.loading, meaning setFullScreenObserver was never called, is
                    // treated as not full screen.
                    val fullScreen = binding.loading?.get() == true
                    binding.secondWebView.loadUrl("javascript:fullScreen(${if (fullScreen) 1 else 0})")
                    binding.secondWebView.loadUrl("javascript:startTimer()")
                }
                return this@HdInteractionLayout.summaryInteraction
            }
        }
        if (this.exerciseInteraction?.let {
                playTime > it.showTime && playTime - it.showTime < 1000 && exerciseReady
            } == true) {
            if (binding.webView.visibility == GONE) {
                LogUtils.log("InteractionLayout",
                    "要点小测展示 showTime:${this.exerciseInteraction?.showTime} and playTime:$playTime")
                GlobalScope.launch(Dispatchers.Main) {
                    binding.webView.visibility = VISIBLE
                    binding.divider.visibility = VISIBLE
                    // The exercise's spend time starts from zero each time it appears; hideTips
                    // pauses it again.
                    timeStatsUtils.resetSpendTime()
                    timeStatsUtils.resume()
                    binding.webView.loadUrl("javascript:startTimer()")
                }
                return this@HdInteractionLayout.exerciseInteraction
            }
        }
        return null
    }

    /**
     * Joins the base URL, the interactionType digits, "ydbox" when the type is 1001 on a device
     * where isSpecialPad is true and "ydhd" otherwise, then "/?data=" and the encoded payload.
     */
    private fun buildInteractionUrl(interaction: Interaction): String {
        return "${interactionUrl}${interaction.interactionType}${if (DeviceUtils.isSpecialPad() && interaction.interactionType == 1001) "ydbox" else "ydhd"}/?data=${buildQueryData(interaction)}"
    }

    /**
     * Writes section and interaction fields as a JSON map and Base64-encodes its UTF-8 bytes with
     * NO_WRAP, so the value carries no line breaks inside the URL.
     */
    private fun buildQueryData(interaction: Interaction): String {
        val map = mutableMapOf<String, Any?>()
        map["tipWidth"] = ScreenUtils.getTipWidth(context)
        map["interactionDataId"] = interaction.interactionDataId
        map["interactionContentId"] = interaction.interactionContentId
        map["interactionType"] = interaction.interactionType
        map["sectionId"] = section.sectionId
        map["platformType"] = 1
        map["cellRand"] = section.cellRand
        map["lessonRand"] = section.lessonRand
        map["client"] = "5"
        map["businessType"] = section.businessType()
        map["courseType"] = section.courseType()
        map["authType"] = section.authType
        map["sGuid"] = section.salesCourseGuid
        // For playType 1 or 6 the real course guid is sent; for any other playType the textbookId
        // is sent as text.
        val cGuid = if (section.playType == 1 || section.playType == 6) {
            section.realCourseGuid
        } else {
            "${section.textbookId}"
        }
        map["cGuid"] = cGuid
        map["lGuid"] = section.playId
        map["cellId"] = section.sectionId
        // Missing video fields become "" or 0.
        map["cellChildId"] = section.video?.cellChildId ?: ""
        map["cellChildRef"] = section.video?.cellChildRef ?: ""
        map["cellChildRefType"] = section.video?.cellChildType ?: 0
        map["level"] = section.level
        map["isBack"] = if (section.isPlayBack()) 1 else 0
        map["trainingId"] = section.trainingId
        map["sectionRef"] = section.video?.sectionRef ?: ""
        map["textbookOrder"] = section.textbookOrder
        LogUtils.print("businessType ${section.businessType()}   courseType ${section.courseType()}")
        val json = Gson().toJson(map)
        return Base64.encodeToString(json.toByteArray(Charsets.UTF_8),
            Base64.NO_WRAP)
    }

    /**
     * Clears both the summary panel and the exercise page.
     */
    fun resetInteractions() {
        resetViews()
        hideTips()
    }

    /**
     * Must run on the main thread because it touches views. It restores translation and rotation,
     * so the next summary slides in from the collapsed position, and it loads an empty URL in
     * place of the old page.
     */
    fun resetViews() {
        interactionListener?.onReset()
        summaryInteraction = null
        binding.backButton.visibility = GONE
        binding.shareButton.visibility = GONE
        binding.secondWebView.visibility = GONE
        binding.backButton.translationX = 0f
        binding.shareButton.translationX = 0f
        binding.secondWebView.translationX = 0f
        binding.shareButton.rotation = 0f
        tipsExpanded = true
        binding.secondWebView.loadUrl("")
    }

    /**
     * Call only at teardown, because both WebViews are unusable afterwards.
     */
    fun destroyWebViews() {
        binding.secondWebView.destroy()
        binding.webView.destroy()
    }

    /**
     * The spend timer runs only while the exercise page is visible, so pause and resume are
     * skipped otherwise.
     */
    fun onPause() {
        if (binding.webView.visibility == VISIBLE) {
            timeStatsUtils.pause()
        }
    }

    fun onResume() {
        if (binding.webView.visibility == VISIBLE) {
            timeStatsUtils.resume()
        }
    }

    /**
     * Clears the current exercise, so checkShowInteraction can preload the next one, and loads an
     * empty URL in place of the exercise page.
     */
    private fun hideTips() {
        exerciseInteraction = null
        timeStatsUtils.pause()
        binding.webView.visibility = GONE
        binding.divider.visibility = GONE
        binding.webView.loadUrl("")
    }

    /**
     * Before layout the panel width is 0, so a third of this layout's width is used instead. When
     * expanding, the panel, back button and share button slide from width to 0. For example,
     * collapsing a 372 px panel moves all three from 0 to 372 while the share button turns from
     * -180 to 0 degrees. tipsExpanded changes as soon as the animation starts.
     */
    private fun animateTips(expand: Boolean) {
        if (animating) return
        var width = binding.secondWebView.width.toFloat()
        if (width == 0f) {
            width = this@HdInteractionLayout.width.toFloat() * 0.33f
        }
        animating = true
        val start = if (expand) width else 0f
        val end = if (expand) 0f else width
        val translationX1 =
            ObjectAnimator.ofFloat(binding.secondWebView, "translationX", start, end)
        val translationX2 = ObjectAnimator.ofFloat(binding.backButton, "translationX", start, end)
        val translationX3 = ObjectAnimator.ofFloat(binding.shareButton, "translationX", start, end)
        val rotation = ObjectAnimator.ofFloat(binding.shareButton,
            "rotation",
            if (expand) 0f else -180f,
            if (expand) -180f else 0f)
        AnimatorSet().apply {
            playTogether(translationX1, translationX2, translationX3, rotation)
            duration = 400L
            binding.shareButton.rotation = if (expand) 180f else 0f
            addListener(object : SimpleAnimatorListener() {

                override fun onAnimationEnd(animation: Animator) {
                    animating = false
                }
            })
            start()
            tipsExpanded = expand
        }
    }

    /**
     * Returns the first exercise in showTime order whose showTime lies in playTime to playTime +
     * 5000, both ends included. Once play time passes showTime it is no longer found here, which
     * is why the show check uses the stored field.
     */
    private fun findExerciseAt(playTime: Int): Interaction? {
        for (interaction in interactions) {
            if (interaction.isExercise && interaction.showTime in playTime..playTime + 5 * 1000) {
                return interaction
            }
        }
        return null
    }

    /**
     * The same search as findExerciseAt, limited to interactions that are not exercises.
     */
    private fun findSummaryAt(playTime: Int): Interaction? {
        for (interaction in interactions) {
            if (!interaction.isExercise && interaction.showTime in playTime..playTime + 5 * 1000) {
                return interaction
            }
        }
        return null
    }

    /**
     * Orders interactions by ascending showTime.
     */
    private class ShowTimeComparator: Comparator<Interaction> {
        override fun compare(interaction1: Interaction, interaction2: Interaction): Int {
            val showTime1 = interaction1.showTime
            val showTime2 = interaction2.showTime
            return compareValues(showTime1, showTime2)
        }
    }
}
