/*
 * Hosts the section catalog panel. init wires the back button and a CatalogAdapter whose choices
 * go to selectSection, which ignores rapid repeats, passes the section id to playSection and fades
 * the panel out. showSections fills in the title and total time, picks the row to select, scrolls
 * to it and fades the panel in. All fades share one alphaAnimator, and a faded-out panel ends
 * GONE. init must run first: until then adapter and playSection are null, so no rows appear and no
 * section plays.
 */
package com.dalbevel.ui.player.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.SimpleItemAnimator
import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.RecyclerBinding
import com.zenvaro.utils.TimeUtils
import com.dalbevel.model.video.Section
import com.dalbevel.ui.player.widget.SimpleAnimatorListener

class CatalogLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: RecyclerBinding
    var adapter: CatalogAdapter? = null

    /**
     * The current fade, kept so that a new fade can cancel one that is still running.
     */
    private var alphaAnimator: ObjectAnimator? = null

    var playSection: ((String?) -> Unit)? = null

    init {
        binding =
            DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.catalog_layout, this, true)
    }

    /**
     * Fade-in runs alpha 0.6 to 1, fade-out 1 to 0, each over 400 ms. Cancelling an old fade-out
     * fires its end listener, which sets GONE. That is why VISIBLE is set only after the cancel.
     */
    private fun animateVisibility(visible: Boolean, onEnd: () -> Unit = {}) {
        alphaAnimator?.apply {
            if (isRunning) {
                cancel()
            }
        }
        alphaAnimator = ObjectAnimator.ofFloat(
            this, "alpha", if (visible) 0.6f else 1f, if (visible) 1f else 0f
        )
        visibility = View.VISIBLE
        alphaAnimator?.duration = 400
        alphaAnimator?.addListener(AnimationEndListener(visible, this, onEnd))
        alphaAnimator?.start()
    }

    fun init(onBack: () -> Unit, playSection: (String?) -> Unit) {
        binding.clickListener = View.OnClickListener {
            onBack()
        }
        val adapter = CatalogAdapter {
            selectSection(it)
        }
        this.adapter = adapter
        binding.recyclerView.adapter = adapter
        (binding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        this.playSection = playSection
    }

    fun clearAdapterProgress() {
        adapter?.releaseProgressBar()
    }

    /**
     * Calls within 500 ms of the last accepted one are ignored. Otherwise the id, or null for a
     * null section, goes to playSection and the panel fades out.
     */
    fun selectSection(section: Section?) {
        if (ClickThrottle.isFastClick(
                "com/dalbevel/ui/player/view/CatalogLayoutselectSection(Lcom/dalbevel/model/video/Section;)V",
                500L
            )
        ) {
            return
        }
        playSection?.invoke(section?.sectionId)
        animateVisibility(false)
    }

    fun showSections(sectionList: List<Section>, lessonName: String, selectId: String?,time:Int) {
        binding.titleText.text = "【目录】$lessonName"
        binding.subtitleText.text = if (time!=0) "总时长:   "+TimeUtils.formatDuration(time)else ""
        // An unknown or missing id falls back to the first non-title row, and a list of only
        // titles falls back to row 0.
        var selectIndex = findSelectedIndex(sectionList, selectId)
        if (selectIndex == -1) {
            selectIndex = 0
        }
        // The selection is set before setList, so the first bind already sees it and starts the
        // countdown on that row.
        adapter?.selectedSection?.set(sectionList[selectIndex])
        adapter?.setList(sectionList)
        binding.recyclerView.scrollToPosition(selectIndex)
        animateVisibility(true)
    }

    // Index of the section with the given id, else of the first non-title section
    private fun findSelectedIndex(list: List<Section>, s: String?): Int {
        // With rows [title, A, B] and B's id this returns 2; with an unknown id it returns 1, the
        // first non-title row.
        if (s.isNullOrEmpty()) {
            list.forEachIndexed { index, section ->
                if (section.sectionType != 0) {
                    return index
                }
            }
        } else {
            list.indexOfFirst {
                it.sectionId == s
            }.apply {
                if (this != -1) {
                    return this
                }
            }
            list.forEachIndexed { index, section ->
                if (section.sectionType != 0) {
                    return index
                }
            }
        }
        return -1
    }

    private class AnimationEndListener(
        private val visible: Boolean,
        private val layout: CatalogLayout,
        private val onEnd: () -> Unit
    ) : SimpleAnimatorListener() {
        /**
         * Only a fade-out hides the panel; onEnd runs after both kinds of fade.
         */
        override fun onAnimationEnd(animation: Animator) {
            if (!visible) {
                layout.visibility = View.GONE
            }
            onEnd()
        }
    }
}
