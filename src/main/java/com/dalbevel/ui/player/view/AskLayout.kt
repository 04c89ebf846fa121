/*
 * Implements a slide-in panel where a user can read answers for a subject, see their own questions
 * and start asking one. setCallbacks must run first: it wires the data binding, stores the
 * callbacks, builds two tabs with one WebView page each and forwards every change of
 * canAskQuestionInfo to the isQuickAnswer callback. setCurPaper then loads both pages for a
 * subject and, for eligible users, fetches plan data, from which updateAskState derives whether
 * asking is greyed out, its tip and whether it counts as quick. show and hide slide the panel
 * horizontally, and the commit button hands the subject and plan data to the sketch callback.
 */
package com.dalbevel.ui.player.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.JavascriptInterface
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.http.HttpClient
import com.zenvaro.http.HttpRequest
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.AskPlayerBinding
import com.zenvaro.dalbevel.binding.WebViewBinding2
import com.zenvaro.utils.ScreenUtils
import com.zenvaro.utils.TimeUtils
import com.dalbevel.api.JdApiService as ApiService
import com.dalbevel.base.WebViewDelegate
import com.dalbevel.model.UserPlanData
import com.dalbevel.utils.DefaultKv
import com.dalbevel.utils.UserUtils
import com.dalbevel.widget.ImageTextViewPagerTabLayout
import common.ui.toast.ToastUtils
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AskLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with attachToRoot true, so the layout's views become children of this
     * ConstraintLayout.
     */
    private val binding: AskPlayerBinding

    init {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.ask_player,
            this,
            true
        )
    }

    /**
     * isGrey blocks the commit click and makes it toast clickTips instead; isQuick turns on the
     * two-minute spacing check and is passed to isQuickAnswer; clickable is set false only while
     * plan data is being fetched.
     */
    data class AskQuestionInfo(
        val isGrey: Boolean, val clickTips: String, val isQuick: Boolean,
        val clickable: Boolean = true
    )

    /**
     * Index 0 feeds the first tab's WebView and index 1 the second, matching delegate order.
     */
    private var paperUrls: List<String>? = null
    private var webViewDelegates = mutableListOf<WebViewDelegate>()
    private var itemBindings = mutableListOf<WebViewBinding2>()
    private val tabItems = mutableListOf<ImageTextViewPagerTabLayout.Tab>()

    private fun initWebViews() {
        itemBindings.clear()
        webViewDelegates.clear()
        // Exactly two pages, matching the two tab items and the two addresses that setCurPaper
        // indexes by delegate position.
        for (index in 0..1) {
            val binding = DataBindingUtil.inflate<WebViewBinding2>(
                LayoutInflater.from(context), R.layout.web_view2, null, false
            )
            // Transparent WebViews let the panel's own background show through.
            binding.webView.setBackgroundColor(Color.TRANSPARENT)
            binding.webView.background.alpha = 0
            val delegate = WebViewDelegate()
            delegate.attach(context)
            delegate.setExitOnBack(false)
            delegate.setBackEnabled(false)
            delegate.setWebView(binding.webView)
            delegate.setViewStub(binding.errorStub.viewStub)
            delegate.init()
            binding.contentLayout.setEmptyViewResource(R.layout.empty_view)
            // Page scripts reach getSessionid under the name android.
            binding.webView.addJavascriptInterface(JsAndroidInteraction(), "android")
            webViewDelegates.add(delegate)
            itemBindings.add(binding)
        }
    }

    /**
     * Set only together with curPaperId after a successful fetch, so updateRemainingQa, which
     * checks curPaperId first, never reads it unset.
     */
    private lateinit var userPlanData: UserPlanData

    /**
     * Empty until the first successful fetch, so the first setCurPaper with any non-empty subject
     * triggers a fetch.
     */
    private var curPaperId = ""
    private suspend fun getUserPlanSet(subjectId: String) = HttpRequest.instance.requestDataWrapper {
        HttpClient.create(ApiService::class.java).getUserPlanSet(subjectId, null)
    }

    // True when now lies in a time slot that matches this account's center setting
    private fun isInAskTime(): Boolean {
        val timeSet = userPlanData.timeSet
        if (timeSet.isNullOrEmpty()) return false
        return timeSet.any {
            // A slot counts only if now is inside it and, when isCenterPc is 0, its centerId is 0;
            // otherwise its centerId and isQuickAnswerTime must both be non-zero.
            TimeUtils.isBetween(
                Date(TimeUtils.getCurrentTime()),
                TimeUtils.stringToDate(it.startTime, "yyyy-MM-dd HH:mm:ss"),
                TimeUtils.stringToDate(it.endTime, "yyyy-MM-dd HH:mm:ss")
            ) && if (userPlanData.isCenterPc == 0) it.centerId == 0 else (it.centerId != 0 && !(it.isQuickAnswerTime==0))

        }
    }

    /**
     * Outside ask time only the daily quota decides; inside it the subject decides whether the
     * quick state applies.
     */
    private fun updateAskState() {
        if (!isInAskTime()) {
            showDailyLimit()
        } else {
            showSubjectBlocked()
        }
    }

    private fun showSubjectBlocked() {
        // Only these four subjects get the quick state; a null subject becomes an empty string and
        // falls back to the quota check.
        if ("数学,物理,化学,英语".split(",").contains(userPlanData.subject ?: "")) {
            canAskQuestionInfo.value = AskQuestionInfo(
                false, "", true
            )
        } else {
            showDailyLimit()
        }
    }

    private fun showDailyLimit() {
        // userAskQaRec holds the remaining count; 0 or below greys the button, e.g. after
        // updateRemainingQa with 3 answered gives 3 - 3 = 0.
        if (userPlanData.userAskQaRec <= 0) {
            canAskQuestionInfo.value = AskQuestionInfo(
                true,
                "今天本科目提问已满3道，不能再提问了",
                false
            )
        } else {
            canAskQuestionInfo.value = AskQuestionInfo(
                false,
                "", false
            )
        }
    }

    private fun resetWebViews() {
        for (delegate in webViewDelegates) {
            delegate.reload()
        }
    }

    /**
     * Starts grey with an empty tip, so a commit before any state is derived only shows an empty
     * toast.
     */
    var canAskQuestionInfo =
        MutableLiveData<AskQuestionInfo>(
            AskQuestionInfo(
                true,
                "",
                false
            )
        )
    /**
     * Assigned in setCallbacks before initWebViews adds the script interface that calls it.
     */
    private lateinit var askDetailCallback: (id: String) -> Unit

    inner class JsAndroidInteraction {
        @JavascriptInterface
        fun getSessionid(id: String) {
            // A call within 2000 ms of the previous one under the same key is dropped.
            if (ClickThrottle.isThrottled(
                    "com/dalbevel/ui/player/view/AskLayout\$JsAndroidInteractiongetSessionid(Ljava/lang/String;)V",
                    2000L
                )
            ) return
            // JavaScript interface methods run on a background thread, so the callback is posted
            // to the main dispatcher.
            GlobalScope.launch(Dispatchers.Main) {
                askDetailCallback(id)
            }
        }
    }

    private var animator: ObjectAnimator? = null

    private var job: Job? = null

    private fun requestUserPlanData(subjectId: String) {
        // Cancelling the earlier fetch stops a late reply for an older subject from overwriting
        // curPaperId and userPlanData.
        job?.cancel()
        job = GlobalScope.launch(Dispatchers.Main) {
            val wrapperUserPlanSet = getUserPlanSet(subjectId)
            // On failure or a null value nothing changes, leaving the grey, non-clickable state
            // set by setCurPaper.
            if (wrapperUserPlanSet.isSuccess()) {
                val result = wrapperUserPlanSet.getValue()
                if (result != null) {
                    curPaperId = subjectId
                    userPlanData = result
                    updateAskState()
                }
            }
        }
    }

    private fun animateVisibility(visible: Boolean) {
        if (!visible) {
            // Hiding cancels a pending fetch so its result no longer updates the state.
            job?.cancel()
        }
        // A new animation starts only when none is running; a show or hide requested during one is
        // ignored.
        if (animator == null || !animator!!.isRunning) {
            // Slides by the full width; before the first layout the width is 0, so the screen
            // width is used, e.g. 1080 px slides from 1080 to 0 when showing.
            val distance =
                (if (binding.rootLayout.width == 0) ScreenUtils.getScreenWidth(context) else binding.rootLayout.width).toFloat()
            animator =
                ObjectAnimator.ofFloat(
                    binding.rootLayout,
                    "translationX",
                    if (visible) distance else 0f, if (visible) 0f else distance
                )
            animator?.run {
                duration = 400
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        if (visible) {
                            this@AskLayout.visibility = VISIBLE
                        }
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        if (!visible) {
                            this@AskLayout.visibility = GONE
                        }
                        isShown = visible
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
                start()
            }
        }
    }

    private var sketchCallback: ((subjectId: String, userPlanData: UserPlanData) -> Unit)? = null

    /**
     * Updated only when a show or hide animation ends.
     */
    private var isShown = false
    fun show() {
        // Both pages reload before the slide-in starts.
        resetWebViews()
        animateVisibility(true)
    }

    fun setCurPaper(subjectId: String?) {
        if (subjectId == null) return
        paperUrls = listOf(
            "https://answers.example/client/sectionQalist/$subjectId",
            "https://answers.example/client/myQaList/$subjectId"
        )
        // Every call returns the pager to the first tab.
        binding.tabLayout.setCurrentTab(0)
        for ((index, delegate) in webViewDelegates.withIndex()) {
            paperUrls?.let {
                delegate.setOriginUrl(it[index])
                delegate.loadUrl(it[index])
            }
        }

        // With no user signed in, the ask state stays as it was.
        UserUtils.lazyInstance.user?.let {
            // Charged accounts or users with canAskQuestion may ask; everyone else gets a grey
            // button with a paid-users-only tip.
            if (it.ischargeaccount == 1 || it.canAskQuestion) {
                // A new subject shows a grey, non-clickable state until the fetch fills
                // userPlanData; the same subject re-derives state from the held data, since the
                // current time may have entered or left a slot.
                if (subjectId != curPaperId) {
                    canAskQuestionInfo.value = AskQuestionInfo(
                        true, "", isQuick = false, clickable = false
                    )
                    requestUserPlanData(subjectId)
                } else {
                    updateAskState()
                }
            } else {
                canAskQuestionInfo.value = AskQuestionInfo(
                    true, "该功能只对付费用户开放", isQuick = false
                )
            }
        }
    }

    fun hide() {
        animateVisibility(false)
    }

    fun updateRemainingQa(subjectId: String, answeredQaCount: Int) {
        if (subjectId == curPaperId) {
            // Remaining questions come from a fixed quota of 3, e.g. 1 answered leaves 2; other
            // subjects are ignored because userPlanData belongs to curPaperId.
            userPlanData.userAskQaRec = 3 - answeredQaCount
            updateAskState()
        }
    }

    fun releaseWebViews() {
        for (delegate in webViewDelegates) {
            delegate.destroy()
        }
        // Delegates are dropped after destroy; only initWebViews, run from setCallbacks, creates
        // new ones.
        webViewDelegates.clear()
    }

    private fun onClick(v: View) {
        when (v.id) {
            R.id.close -> animateVisibility(false)
            R.id.tv_commit -> {
                if (canAskQuestionInfo.value != null && !canAskQuestionInfo.value!!.isGrey) {
                    val lastAskTime = DefaultKv.instance.getLong(
                        "lastAskTime" + UserUtils.lazyInstance.requireUser().userID, 0L
                    )
                    // Quick asks need two minutes since the time stored under lastAskTime plus the
                    // user ID, with 0 meaning none stored; e.g. 90 s later gives 90000 < 120000
                    // and the toast.
                    if (canAskQuestionInfo.value?.isQuick == true && lastAskTime != 0L && lastAskTime > 0L && (TimeUtils.getCurrentTime() - lastAskTime) < 2 * 60 * 1000L) {
                        ToastUtils.show("请认真听老师讲解，两分钟后再提问")
                        return
                    }
                    // Passes the current subject and its plan data to the sketch callback, then
                    // slides the panel out.
                    sketchCallback?.invoke(curPaperId, userPlanData)
                    animateVisibility(false)
                } else {
                    ToastUtils.show(canAskQuestionInfo.value?.clickTips ?: "")
                }
            }
        }
    }

    /**
     * Must be called before the other public methods: it binds this view, builds the tabs and
     * pages, and stores the callbacks they use.
     */
    fun setCallbacks(
        showSketch: (subjectId: String, userPlanData: UserPlanData) -> Unit,
        showAskDetail: (
            id: String
        ) -> Unit,
        isQuickAnswer: (isQuickAnswer: Boolean) -> Unit
    ) {
        binding.askLayout = this
        binding.clickListener = View.OnClickListener { v -> onClick(v) }
        // The context must be an AppCompatActivity, which also serves as the lifecycle owner for
        // the binding and the observer.
        binding.lifecycleOwner = context as AppCompatActivity
        sketchCallback = showSketch
        askDetailCallback = showAskDetail

        tabItems.add(ImageTextViewPagerTabLayout.Tab("本题回答",R.drawable.bg_h8330_circle_left_0088ff,R.drawable.bg_h24_circle_right_0088ff))
        tabItems.add(ImageTextViewPagerTabLayout.Tab("我的提问",R.drawable.bg_h24_circle_right,R.drawable.bg_h24_circle_left))
        initWebViews()
        binding.viewPager.adapter = BindingPagerAdapter(itemBindings)
        binding.tabLayout.setupWithViewPager(binding.viewPager, tabItems)
        // Each state, including the initial grey one, reports isQuick to the caller while the
        // activity is at least started.
        canAskQuestionInfo.observe(context as LifecycleOwner) {
            isQuickAnswer(it.isQuick)
        }
    }
}
