/*
 * Overlays two web views on a video player: a side tips panel for summary interactions and a full
 * content panel for exercise interactions. The owner calls setInteractions once with a Section,
 * assigns timeStatsUtils, then polls checkShowInteraction with the play time. Each upcoming
 * interaction's page is preloaded up to five seconds early and shown only after the page reports
 * ready and playback is less than a second past its show time. Pages call back through a
 * JavaScript bridge named "Android" to mark readiness, close panels, reload, or ask the listener
 * to resume or jump. The SpendTimer runs only while the exercise panel is open.
 */
package com.dalbevel.ui.player.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.webkit.JavascriptInterface
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.google.gson.Gson
import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.WebPageBinding
import com.zenvaro.utils.LogUtils
import com.zenvaro.utils.ScreenUtils
import com.dalbevel.model.video.Interaction
import com.dalbevel.model.video.Section
import com.dalbevel.ui.player.launcher.SpendTimer
import com.dalbevel.utils.DeviceUtils
import com.dalbevel.utils.UserUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class InteractionLayout(
    context: Context,
    attr: AttributeSet?
) : ConstraintLayout(context, attr) {

    /**
     * Set by setInteractions; buildInteractionUrl reads it, so no URL can be built before that
     * call.
     */
    private lateinit var pointTestUrl: String

    private lateinit var binding: WebPageBinding

    /**
     * Must be assigned by the owner before hideExercise, hideAll or any bridge callback runs,
     * because those call it unconditionally.
     */
    lateinit var timeStatsUtils: SpendTimer

    /**
     * Sorted by ascending showTime, so findInteractionAt's first match is the earliest one due.
     */
    private val interactions = mutableListOf<Interaction>()

    private lateinit var section: Section

    /**
     * Set by the page's documentReady callback and reset to false whenever a new URL is preloaded;
     * showing waits on these.
     */
    private var summaryReady = false
    private var exerciseReady = false
    /**
     * Interaction loaded in each panel; comparing ids keeps repeated polls from reloading the same
     * page.
     */
    private var currentSummary: Interaction? = null
    private var currentExercise: Interaction? = null

    /**
     * Last direction passed to animateTips; onTipsClick toggles it.
     */
    private var tipsHidden = true

    var interactionListener: InteractionListener? = null

    init {
        initView(context)
    }

    // First interaction of the requested kind that starts within the next 5 seconds
    private fun findInteractionAt(playTime: Int, getExercise: Boolean): Interaction? {
        // The window is inclusive at both ends: playTime 60000 matches showTime 60000 through
        // 65000.
        return interactions.firstOrNull {
            (getExercise && it.isExercise && it.showTime in playTime..playTime + 5 * 1000 ||
                    !getExercise && !it.isExercise && it.showTime in playTime..playTime + 5 * 1000)
        }
    }

    /**
     * Pausing here means spent time counts only while an exercise is visible; loading an empty URL
     * drops the page.
     */
    private fun hideExercise() {
        currentExercise = null
        timeStatsUtils.pause()
        binding.contentWebView.visibility = GONE
        binding.contentWebView.loadUrl("")
    }

    private fun hideSummary() {
        currentSummary = null
        binding.tipsWebView.visibility = GONE
        binding.tipsImg.visibility = GONE
        binding.tipsWebView.loadUrl("")
    }

    private fun initView(context: Context) {
        // Attaching to this view makes the inflated layout its child.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_web_page, this, true)
        binding.tipsImg.setOnClickListener { onTipsClick(it) }
        // The flag decides which panel's state the bridge callbacks change: true is used on the
        // tips view.
        binding.tipsWebView.addJavascriptInterface(InteractionJavascriptInterface(true), "Android")
        binding.contentWebView.addJavascriptInterface(InteractionJavascriptInterface(false), "Android")
        binding.tipsWebView.setBackgroundColor(0)
    }

    private fun onTipsClick(v: View) {
        val hidden = !tipsHidden
        animateTips(hidden, binding.tipsWebView)
        animateTips(hidden, binding.tipsImg)
    }

    private fun animateTips(hidden: Boolean, view: View) {
        // Both views slide by the tips web view's width so they move together; before layout that
        // width is 0, so a third of this layout is used instead, e.g. 900 px gives 297 px.
        var width = binding.tipsWebView.width.toFloat()
        if (width == 0f)
            width = this.width * 0.33f
        // With hidden true the view slides from offset width back to its laid-out position and the
        // icon becomes close_tips; with false it slides out by width.
        val animator = ObjectAnimator.ofFloat(view, "translationX",
            if (hidden) width else 0f,
            if (hidden) 0f else width
        )
        animator.duration = 400
        binding.tipsImg.setImageResource(
            if (hidden) R.drawable.close_tips else R.drawable.show_tips
        )
        animator.start()
        tipsHidden = hidden
    }

    /**
     * Packs section and interaction fields as JSON, then Base64 without line breaks so it fits on
     * one query-string line.
     */
    private fun buildEncodedParams(interaction: Interaction): String {
        val isPlayback = if (section.isPlayBack()) 1 else 0
        val params = mapOf(
            "height" to ScreenUtils.getScreenHeight(context),
            "interactionDataId" to interaction.interactionDataId,
            "interactionContentId" to interaction.interactionContentId,
            "interactionType" to interaction.interactionType,
            "sectionId" to section.sectionId,
            "platformType" to 1,
            "cellRand" to section.cellRand,
            "lessonRand" to section.lessonRand,
            "client" to "5",
            "businessType" to section.businessType(),
            "courseType" to section.courseType(),
            "authType" to section.authType,
            "sGuid" to section.salesCourseGuid,
            "cGuid"
                    to if (section.playType == 1 || section.playType == 6) section.realCourseGuid else section.textbookId.toString(),
            "lGuid" to section.playId,
            "cellId" to section.sectionId,
            "cellChildId" to (section.video?.cellChildId ?: ""),
            "cellChildRef" to (section.video?.cellChildRef ?: ""),
            "cellChildRefType" to (section.video?.cellChildType ?: 0),
            "level" to section.level,
            "isBack" to isPlayback,
            "trainingId" to section.trainingId,
            "sectionRef" to (section.video?.sectionRef ?: ""),
            "textbookOrder" to section.textbookOrder
        )
        LogUtils.info(
            "businessType" + section.businessType() + "   courseType" + section.courseType()
        )
        val s = Gson().toJson(params)
        return Base64.encodeToString(s.toByteArray(), Base64.NO_WRAP)
    }

    private fun buildInteractionUrl(interaction: Interaction): String {
        val baseUrl = pointTestUrl
        val data = buildEncodedParams(interaction)
        // The 1001 type on devices matching isSpecialPad gets a different page path.
        val type = if (DeviceUtils.isSpecialPad() && interaction.interactionType == 1001) {
            "ydbox"
        } else {
            "ydnew"
        }

        // With the base ending in "interaction" and type 1001 on an ordinary device this gives
        // "...interaction1001ydnew/?data=...".
        return "$baseUrl${interaction.interactionType}$type/?data=$data"
    }

    fun hideAll() {
        hideSummary()
        hideExercise()
    }

    /**
     * Order each poll: expire the summary, preload newly due pages, then try showing the summary,
     * then the exercise. Returns the interaction that just started showing, or null.
     */
    fun checkShowInteraction(playTime: Int): Interaction? {
        currentSummary?.let {
            // An endTime of 0 or less never expires; endTime 30000 is hidden on the first poll
            // past 30000.
            if (it.endTime in 1 until playTime) {
                if (binding.tipsWebView.visibility == VISIBLE) {
                    LogUtils.debug("Interaction", "要点小测总结提示 结束显示-----")
                    // View changes are posted to the main dispatcher rather than done on the
                    // calling thread.
                    GlobalScope.launch(Dispatchers.Main) {
                        hideSummary()
                    }
                }
            }
        }

        val exercise = findInteractionAt(playTime, true)
        val summary = findInteractionAt(playTime, false)

        if (exercise != null && exercise.id != currentExercise?.id) {
            currentExercise = exercise
            val url = buildInteractionUrl(exercise)
            LogUtils.debug("Interaction", "要点小测 预加载开始  playTime:$playTime $currentExercise")
            // Drops any load listener left by reLoad; readiness stays false until the new page's
            // documentReady.
            binding.contentWebView.setOnLoadListener(null)
            exerciseReady = false
            GlobalScope.launch(Dispatchers.Main) {
                binding.contentWebView.loadUrl(url)
            }
        }
        if (summary != null && summary.id != currentSummary?.id) {
            currentSummary = summary
            val url = buildInteractionUrl(summary)
            LogUtils.debug("Interaction", "要点小测总结提示 预加载开始 playTime:$playTime $currentSummary")
            binding.tipsWebView.setOnLoadListener(null)
            summaryReady = false
            GlobalScope.launch(Dispatchers.Main) {
                binding.tipsWebView.loadUrl(url)
            }
        }
        currentSummary?.let {
            // Showing happens only while playTime is 1 to 999 ms past showTime, e.g. polls 60001
            // to 60999 for showTime 60000; a page not ready within that window is not shown later.
            if (playTime > it.showTime && playTime - it.showTime < 1000
                && summaryReady && binding.tipsWebView.visibility == GONE) {
                LogUtils.debug("Interaction", "要点小测总结提示 展示 showTime:${it.showTime} and playTime:$playTime")
                GlobalScope.launch(Dispatchers.Main) {
                    binding.tipsWebView.visibility = VISIBLE
                    binding.tipsImg.visibility = VISIBLE
                    // Passing true brings both views to their resting, on-screen position.
                    animateTips(true, binding.tipsWebView)
                    animateTips(true, binding.tipsImg)
                    // Starts the page's own timer now that it is visible.
                    binding.tipsWebView.loadUrl("javascript:startTimer()")
                }
                // Returning here skips the exercise check, so an exercise due on the same poll
                // waits for a later poll within its window.
                return currentSummary
            }
        }

        currentExercise?.let {
            if (playTime > it.showTime && playTime - it.showTime < 1000
                && exerciseReady && binding.contentWebView.visibility == GONE) {
                LogUtils.debug("Interaction", "要点小测展示 showTime:${it.showTime} and playTime:$playTime")
                GlobalScope.launch(Dispatchers.Main) {
                    binding.contentWebView.visibility = View.VISIBLE
                    // Reset before resume so the timer counts this exercise from zero.
                    timeStatsUtils.resetSpendTime()
                    timeStatsUtils.resume()
                    binding.contentWebView.loadUrl("javascript:startTimer()")
                }
                return currentExercise
            }
        }
        return null
    }

    /**
     * The web views cannot be reused after this, so call it only when the layout is finished.
     */
    fun destroyWebViews() {
        binding.tipsWebView.destroy()
        binding.contentWebView.destroy()
    }

    /**
     * The timer runs only while the exercise panel is visible, so pause and resume are skipped
     * otherwise.
     */
    fun onPause() {
        if (binding.contentWebView.visibility == VISIBLE) {
            timeStatsUtils.pause()
        }
    }

    fun onResume() {
        if (binding.contentWebView.visibility == VISIBLE) {
            timeStatsUtils.resume()
        }
    }

    /**
     * Must run before checkShowInteraction, since section and pointTestUrl are lateinit. Replaces
     * any previous interactions.
     */
    fun setInteractions(section: Section) {
        this.section = section
        // Falls back to a fixed address when the video has no pointTestUrl.
        pointTestUrl = section.video?.pointTestUrl ?: "https://vip.courseware.example/client/interaction"
        interactions.clear()
        section.video?.pointTest?.let {
            LogUtils.debug("Interaction", it)
            interactions.addAll(it)
        }
        if (interactions.size > 1)
            interactions.sortWith(ShowTimeComparator())
        // Both views get the user's token as a cookie on the base URL's top domain; with no user
        // the string concatenation yields the text null.
        binding.contentWebView.syncCookies(
            binding.contentWebView.getTopDomain(pointTestUrl),
            "u_token=" + UserUtils.instance.user?.token
        )
        binding.tipsWebView.syncCookies(
            binding.tipsWebView.getTopDomain(pointTestUrl),
            "u_token=" + UserUtils.instance.user?.token
        )
    }

    interface InteractionListener {
        fun onJumpTo(time: Int)
        fun onFinished()
    }

    /**
     * One instance per web view; mIsExercise is true on the tips view, so its true branches change
     * summary state. Bridge methods are not called on the main thread, so view work is posted to
     * Main.
     */
    private inner class InteractionJavascriptInterface constructor(val mIsExercise: Boolean) {

        @JavascriptInterface
        fun closeSummary() {
            // Ignore repeated calls within 500 ms
            if (ClickThrottle.isFastClick(
                    "com/dalbevel/ui/player/view/InteractionLayout\$InteractionJavascriptInterfacecloseSummary()V",
                    500L
                )
            ) return
            LogUtils.debug("Interaction", "closeSummary-----$mIsExercise")
            // State is cleared at once so a poll running before the posted hide cannot treat the
            // panel as still current.
            if (mIsExercise) {
                currentSummary = null
            } else {
                currentExercise = null
            }
            GlobalScope.launch(Dispatchers.Main) {
                if (mIsExercise)
                    hideSummary()
                else hideExercise()
                // The content panel always notifies; the tips panel notifies only when no exercise
                // is open, so playback is not resumed under an exercise.
                if (!mIsExercise || binding.contentWebView.visibility != VISIBLE)
                    interactionListener?.onFinished()
            }
        }

        @JavascriptInterface
        fun documentReady() {
            LogUtils.debug("Interaction", "documentReady-----")
            // The tips view's instance marks the summary ready; the content view's marks the
            // exercise.
            if (mIsExercise)
                summaryReady = true
            else
                exerciseReady = true
        }

        @JavascriptInterface
        fun goOnListen() {
            if (ClickThrottle.isFastClick(
                    "com/dalbevel/ui/player/view/InteractionLayout\$InteractionJavascriptInterfacegoOnListen()V",
                    500L
                )
            ) return
            LogUtils.debug("Interaction", "goOnListen-----")
            // Cleared before the posted hide so the next poll can load a new exercise.
            currentExercise = null
            GlobalScope.launch(Dispatchers.Main) {
                timeStatsUtils.pause()
                interactionListener?.onFinished()
                hideExercise()
            }
        }

        @JavascriptInterface
        fun reListen() {
            if (ClickThrottle.isFastClick(
                    "com/dalbevel/ui/player/view/InteractionLayout\$InteractionJavascriptInterfacereListen()V",
                    500L
                )
            ) return
            LogUtils.debug("Interaction", "reListen-----")
            // jumpTime is read before currentExercise is cleared; with no current exercise nothing
            // is posted but the state is still cleared.
            currentExercise?.let {
                val time = it.jumpTime
                GlobalScope.launch(Dispatchers.Main) {
                    timeStatsUtils.pause()
                    interactionListener?.onJumpTo(time)
                    hideExercise()
                }
            }
            currentExercise = null
        }

        @JavascriptInterface
        fun reLoad() {
            if (ClickThrottle.isFastClick(
                    "com/dalbevel/ui/player/view/InteractionLayout\$InteractionJavascriptInterfacereLoad()V",
                    500L
                )
            ) return
            // Rebuilds the URL for the panel's current interaction and reloads it; the listener
            // calls startTimer once the load reports success. The listener stays until the next
            // preload clears it.
            GlobalScope.launch(Dispatchers.Main) {
            if (mIsExercise) {
                currentSummary?.let {
                    val url = buildInteractionUrl(it)
                    LogUtils.debug("Interaction", "要点小测 重新载开始-----$currentExercise $url")
                    binding.tipsWebView.loadUrl(url)
                }
                binding.tipsWebView.setOnLoadListener {
                    if (it) binding.tipsWebView.loadUrl("javascript:startTimer()")
                }
            } else {
                currentExercise?.let {
                    val url = buildInteractionUrl(it)
                    LogUtils.debug("Interaction", "要点小测总结提示 重新载开始-----$currentExercise $url")
                    binding.contentWebView.loadUrl(url)
                }
                binding.contentWebView.setOnLoadListener {
                    if (it) binding.contentWebView.loadUrl("javascript:startTimer()")
                }
            }
            }
        }
    }
}
