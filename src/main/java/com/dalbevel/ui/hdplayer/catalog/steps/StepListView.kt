/*
 * Stacks a divider and one StepItemView per learning step in a vertical list ordered by stepInt,
 * and keeps each row's state and full-screen look in sync. setSteps rebuilds the rows, and
 * currentStep marks rows by comparing stepInt: earlier steps are done, the matching step is in
 * progress and later ones are pending. A full-screen flag observed through an ObservableBoolean is
 * pushed to every row and to the divider.
 */
package com.dalbevel.ui.hdplayer.catalog.steps

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import com.zenvaro.utils.ScreenUtils
import com.zenvaro.dalbevel.R
import com.dalbevel.model.video.LearnStep

/**
 * 展示视频的各个阶段 步骤   STEP_VIDEO 等
 */
class StepListView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Existing rows are restyled only when the value really changes; rows created later get the
     * same rule through setSteps.
     */
    var currentStep: LearnStep = LearnStep.STEP_VIDEO
        set(value) {
            if (field == value) {
                return
            }
            field = value
            children.forEach {
                if (it is StepItemView) {
                    setItemStep(it)
                }
            }
        }
    private var fullScreen = false
    private lateinit var divideView: View
    private var steps: List<LearnStep>? = null

    init {
        orientation = VERTICAL
        val padding = ScreenUtils.dp2px(context, 8f)
        // Padding is 8dp on the left, right and bottom, with none on top.
        setPadding(padding, 0, padding, padding)
    }

    //region 设置分隔线----------------------------------------
    private fun addDivider() {
        // The divider is built once and reused; removeAllViews in setSteps detaches it, so it can
        // be added again. Its color follows fullScreen at creation, and applyFullScreen recolors
        // it later.
        if (!::divideView.isInitialized) {
            val divide = View(context)
            divide.setBackgroundColor(ContextCompat.getColor(context, if (fullScreen) R.color.stepLineFs else R.color.colorPrimary))
            divide.alpha = 0.15f
            this.divideView = divide
        }
        addView(
            divideView,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                ScreenUtils.dp2px(context, 1f)
            ).apply {
                topMargin = ScreenUtils.dp2px(context, 8f)
                bottomMargin = topMargin
            })
    }
    //endregion --------------------------------------------------

    fun setFullScreenObserver(fullScreen: ObservableBoolean) {
        // Only later changes reach the rows; the value held at registration is not applied here.
        fullScreen.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                applyFullScreen(fullScreen.get())
            }

        })
    }

    fun setSteps(steps: List<LearnStep>?) {
        // Null or empty input leaves the current rows in place.
        if (steps == null || steps.isEmpty()) {
            return
        }
        if (this@StepListView.steps == steps) {
            return
        }

        // The divider always becomes the first child, above every step row.
        removeAllViews()
        addDivider()
        //排序步骤
        steps.sortedWith(StepComparator()).forEachIndexed { index, step ->
            addView(
                StepItemView(context).also {
                    // fullScreen is set first, and its setter already styles the row as pending;
                    // setItemStep below replaces that with the real state.
                    it.fullScreen = fullScreen
                    it.step = step
                    // The type comes from the position in the sorted list: three steps give -1, 0
                    // and 1, and a single step gives -2 so both of its lines are hidden.
                    val type = when (index) {
                        0 -> if (steps.size == 1) -2 else -1
                        steps.size - 1 -> 1
                        else -> 0
                    }
                    it.itemType = type
                    setItemStep(it)
                },
                LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    ScreenUtils.dp2px(context, 30f)
                )
            )
        }
    }

    private fun applyFullScreen(fullScreen: Boolean) {
        // Returns early when the value is unchanged, so repeated notifications with the same value
        // do no work.
        if (this.fullScreen == fullScreen) {
            return
        }
        this.fullScreen = fullScreen
        children.forEach {
            if (it is StepItemView) {
                it.fullScreen = fullScreen
            }
        }
        if (::divideView.isInitialized) this.divideView.setBackgroundColor(
            ContextCompat.getColor(
                context,
                if (fullScreen) R.color.stepLineFs else R.color.colorPrimary
            )
        )
    }

    private fun setItemStep(item: StepItemView) {
        // Exactly one of the three comparisons holds. For example, with a currentStep stepInt of
        // 2, a row with stepInt 1 becomes done (11), a row with 2 is in progress (1) and a row
        // with 3 is pending (-11).
        if (item.step.stepInt == currentStep.stepInt) {
            item.applyState(1) //当前学习
        }
        if (item.step.stepInt > currentStep.stepInt) {  //未进行
            item.applyState(-11)
        }
        if (item.step.stepInt < currentStep.stepInt) { //已完成
            item.applyState(11)
        }

    }

    /**
     * Sorts by ascending stepInt; sortedWith is stable, so steps with equal stepInt keep their
     * input order.
     */
    private class StepComparator : Comparator<LearnStep> {
        override fun compare(o1: LearnStep, o2: LearnStep): Int {
            return o1.stepInt.compareTo(o2.stepInt)
        }
    }
}
