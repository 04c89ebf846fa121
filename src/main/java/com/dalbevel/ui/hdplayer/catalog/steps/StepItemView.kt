/*
 * Draws one row of a vertical step timeline: a small dot with an optional halo, 1dp connector
 * lines above and below it, the step's title beside it and a status label at the right edge. The
 * constructor builds every child in code, adding the dot and line views first because the title
 * and status views are constrained to the dot's id. Afterwards callers drive the row through three
 * properties and one method. step sets the title, itemType hides the connector lines at the ends
 * of the list, and applyState together with fullScreen picks the colors and status text for
 * pending, in-progress and done.
 */
package com.dalbevel.ui.hdplayer.catalog.steps

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import com.zenvaro.utils.ScreenUtils
import com.zenvaro.dalbevel.R
import com.dalbevel.model.video.LearnStep

@SuppressLint("ViewConstructor")
/**
 * 反应一个步骤的ui  STEP_VIDEO  STEP_SAME等等
 */
class StepItemView(context: Context) : ConstraintLayout(context) {

    private lateinit var centerPointView: View
    /**
     * Kept so the dot's fill can be recolored in place without replacing the view's background.
     */
    private lateinit var centerPointDrawable: GradientDrawable
    private lateinit var centerPointBgView: View
    /**
     * The halo's drawable, recolored only by showInProgress.
     */
    private lateinit var centerPointBgDrawable: GradientDrawable
    private lateinit var preLineView: View
    private lateinit var nextLineView: View
    private lateinit var stepStateView: AppCompatTextView
    private lateinit var stepTitleView: AppCompatTextView
    /**
     * The setter restyles right away by replaying applyState with the stored stepState; it touches
     * the child views, so it works only after init has built them.
     */
    var fullScreen: Boolean = false
        set(value) {
            field = value
            applyState(stepState)
        }
    /**
     * -2 hides both lines (the only row), -1 hides the upper line (first row), 1 hides the lower
     * line (last row), and any other value shows both.
     */
    var itemType: Int = 0
        /**
         * 这个表示当前节点的位置，是起始还是终点，还是中间，控制上下线的隐藏
         */
        set(value) {
            field = value
            preLineView.visibility = if (value == -2 || value == -1) View.GONE else View.VISIBLE
            nextLineView.visibility = if (value == -2 || value == 1) View.GONE else View.VISIBLE
        }
    /**
     * These are defaults; initView overwrites all seven from color resources, and the show methods
     * read them each time they run.
     */
    private var primaryColor = "#FF0090F0".toColorInt()
    private var lineColor = "#FFBCD8FF".toColorInt()
    private var centerPointBgColor = "#FF98D6FF".toColorInt()
    private var lineColorFullScreen = "#8CFFFFFF".toColorInt()
    private var titleDimColor = "#87000513".toColorInt()
    private var stateDimColor = "#4d000513".toColorInt()
    private var highlightColor = "#FF5EB0F4".toColorInt()
    /**
     * The initializer does not run this setter; initStepViews reads the starting value for the
     * first title instead.
     */
    var step: LearnStep = LearnStep.STEP_VIDEO
        set(value) {
            field = value
            stepTitleView.text = getStepTitle(value)
        }


    /**
     * -11 means pending, 1 in progress, 11 done; a new row starts pending.
     */
    private var stepState = -11

    init {
        initView(context)
    }

    //region 控制状态 自己是否已完成  正在进行  还没进行 --------------------------------
    /**
     * 是否表示当前正在对这个步骤进行
     */
    private fun showInProgress() {
        stepStateView.text = "进行中"


        centerPointBgView.visibility = View.VISIBLE
        // In full screen the halo gets a translucent fill instead of centerPointBgColor.
        centerPointBgDrawable.setColor(if (fullScreen) "#595EB0F4".toColorInt() else centerPointBgColor)
        centerPointDrawable.setColor(if (fullScreen) highlightColor else primaryColor)
        stepTitleView.setTextColor(primaryColor)
        stepStateView.setTextColor(if (fullScreen) primaryColor else stateDimColor)
        updateLineColors()
    }

    /**
     * 是否表示本节点已完成
     */
    private fun showDone() {
        stepStateView.text = "已完成"

        // Only the in-progress row shows the halo, so a row that moves on to done or back to
        // pending hides it again.
        centerPointBgView.visibility = View.GONE
        centerPointDrawable.setColor(if (fullScreen) highlightColor else primaryColor)
        stepTitleView.setTextColor(primaryColor)
        stepStateView.setTextColor(if (fullScreen) primaryColor else stateDimColor)
        updateLineColors()
    }

    /**
     * 是否表示本节点未进行
     */
    private fun showPending() {
        stepStateView.text = "—"


        centerPointBgView.visibility = View.GONE
        // Pending rows take the faint line color for the dot and text, so they recede next to the
        // primary-colored rows.
        centerPointDrawable.setColor(if (fullScreen) lineColorFullScreen else lineColor)
        stepTitleView.setTextColor(if (fullScreen) lineColorFullScreen else titleDimColor)
        stepStateView.setTextColor(if (fullScreen) lineColorFullScreen else stateDimColor)
        updateLineColors()
    }

    /**
     * 各自的状态样式
     */
    fun applyState(state: Int) {
        // The state is stored before styling so a later fullScreen change can replay it; values
        // other than -11, 1 and 11 are stored but change nothing.
        stepState = state
        when (state) {
            -11 -> showPending()        // 还没进行 --未完成
            1 -> showInProgress()       // 进行中   --当前正在进行
            11 -> showDone()            // 已完成  --已完成

        }
    }
    //endregion ----------------------------------------------------------------------------

    /**
     * 更新上下线的样式
     */
    private fun updateLineColors() {
        // Line color depends only on fullScreen, never on the state; both lines also carry alpha
        // 0.19 from setLine, so the color always shows faded.
        if (fullScreen) {
            preLineView.setBackgroundColor(lineColorFullScreen)
            nextLineView.setBackgroundColor(lineColorFullScreen)
        } else {
            preLineView.setBackgroundColor(lineColor)
            nextLineView.setBackgroundColor(lineColor)
        }
    }

    private fun getStepTitle(step: LearnStep): String {
        // This when has no else branch, so every LearnStep value needs a title here or the file
        // will not compile.
        return when (step) {
            LearnStep.STEP_EXAMPLE -> "例题"
            LearnStep.STEP_VIDEO -> "视频"
            LearnStep.STEP_SELF_JUDGE -> "自判"
            LearnStep.STEP_REVIEW -> "反思"
            LearnStep.STEP_SAME -> "同类题"
        }
    }

    private fun setLine(context: Context) {
        //大圆圈 中心点的背景
        centerPointBgView = View(context)
        // A 9dp halo; a corner radius equal to the full size rounds the drawable into a circle.
        val centerSize = ScreenUtils.dp2px(context, 9f)
        centerPointBgDrawable = GradientDrawable().apply {
            setColor(centerPointBgColor)
            cornerRadius = centerSize.toFloat()
        }
        centerPointBgView.background = centerPointBgDrawable
        centerPointBgView.id = R.id.point_bg_item
        // The halo is added before the dot so it draws underneath it, and it is constrained on all
        // four sides to the dot so it stays centered on it.
        addView(centerPointBgView, LayoutParams(centerSize, centerSize).apply {
            topToTop = R.id.point_item
            leftToLeft = R.id.point_item
            bottomToBottom = R.id.point_item
            rightToRight = R.id.point_item
        })

        //小圆圈
        centerPointView = View(context)
        val centerViewSize = ScreenUtils.dp2px(context, 5f)
        centerPointDrawable = GradientDrawable().apply {
            setColor(primaryColor)
            cornerRadius = centerViewSize.toFloat()
        }
        centerPointView.background = centerPointDrawable
        centerPointView.id = R.id.point_item
        // The dot is centered vertically in the row and inset from the left by its own 5dp size.
        addView(centerPointView, LayoutParams(centerViewSize, centerViewSize).apply {
            topToTop = LayoutParams.PARENT_ID
            leftToLeft = LayoutParams.PARENT_ID
            bottomToBottom = LayoutParams.PARENT_ID
            leftMargin = centerViewSize
        })

        //上方线
        preLineView = View(context)
        preLineView.alpha = 0.19f
        preLineView.setBackgroundColor(primaryColor)
        // itemType is still 0 at this point, so the line starts visible; the itemType setter
        // decides its final visibility.
        preLineView.visibility = if (itemType == -1) View.GONE else View.VISIBLE
        addView(
            preLineView,
            LayoutParams(ScreenUtils.dp2px(context, 1f), 0).apply {
                topToTop = LayoutParams.PARENT_ID
                bottomToTop = R.id.point_item
                leftToLeft = R.id.point_item
                rightToRight = R.id.point_item
            })

        //下方线
        nextLineView = View(context)
        nextLineView.alpha = 0.19f
        nextLineView.setBackgroundColor(primaryColor)
        nextLineView.visibility = if (itemType == 1) View.GONE else View.VISIBLE
        addView(
            nextLineView,
            LayoutParams(ScreenUtils.dp2px(context, 1f), 0).apply {
                // This mirrors the upper line, running from just below the dot to the row's bottom
                // edge.
                bottomToBottom = LayoutParams.PARENT_ID
                topToBottom = R.id.point_item
                leftToLeft = R.id.point_item
                rightToRight = R.id.point_item
            })

    }

    fun initView(context: Context) {
        setLine(context)
        initStepViews(context)
        // Runs the setter now that both lines exist, leaving them visible.
        this.itemType = 0
        // Styles the row for its starting state, pending.
        applyState(stepState)



        primaryColor = ContextCompat.getColor(context, R.color.colorPrimary)
        lineColor = ContextCompat.getColor(context, R.color.stepLine)
        centerPointBgColor = ContextCompat.getColor(context, R.color.stepPointBg)
        lineColorFullScreen = ContextCompat.getColor(context, R.color.stepLineFs)
        titleDimColor = ContextCompat.getColor(context, R.color.stepTitleDim)
        stateDimColor = ContextCompat.getColor(context, R.color.stepStateDim)
        highlightColor = ContextCompat.getColor(context, R.color.stepHl)

    }



    private fun initStepViews(context: Context) {
        stepStateView = AppCompatTextView(context)
        stepStateView.text = "—"
        stepStateView.textSize = 10f
        stepStateView.gravity = Gravity.CENTER_VERTICAL
        stepStateView.setTextColor(stateDimColor)
        stepStateView.id = R.id.tv_step_state

        // Pinned to the right edge at full row height and sized to its text; its id anchors the
        // title's right side.
        addView(stepStateView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply {
            rightToRight = LayoutParams.PARENT_ID
        })


        stepTitleView = AppCompatTextView(context)
        stepTitleView.text = getStepTitle(step)
        stepTitleView.textSize = 12f
        stepTitleView.gravity = Gravity.CENTER_VERTICAL
        stepTitleView.setTextColor(primaryColor)
        // A width of 0 fills the space between the dot and the status label, starting 10dp after
        // the dot.
        addView(stepTitleView, LayoutParams(0, LayoutParams.MATCH_PARENT).apply {
            leftToRight = R.id.point_item
            rightToLeft = R.id.tv_step_state
            leftMargin = ScreenUtils.dp2px(context, 10f)
        })
    }

}
