/*
 * Builds a sliding side panel whose tab strip and ViewPager2 show a catalog fragment plus either
 * one interactive tab or two question-list tabs, chosen once in setupMenu. The refresh, section
 * and question methods forward only to fragments that setupMenu created, so they do nothing before
 * it runs. lockPaging pins the pager to the first page and marks the panel as locked. Only while
 * it is locked does setMenuVisible slide the whole view in or out, and inAnim and isMenuShown stop
 * overlapping or repeated animations. An extra menu view can be added to and removed from the root
 * layout on its own.
 */
package com.dalbevel.ui.hdplayer.right_menu

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableBoolean
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.zenvaro.dalbevel.binding.MagicTabBinding
import com.zenvaro.dalbevel.binding.MenuExtraBinding
import com.zenvaro.utils.ScreenUtils
import com.zenvaro.dalbevel.R
import com.dalbevel.model.video.Section
import com.dalbevel.ui.hdplayer.asklist.AskListFragment
import com.dalbevel.ui.hdplayer.asklist.InteractiveFragment
import com.dalbevel.ui.hdplayer.catalog.HdPlayerCatalogFragment
import com.dalbevel.ui.main.ViewPagerIndicatorBinder
import com.dalbevel.ui.player.widget.SimpleAnimatorListener
import com.dalbevel.widget.OnTabClickListener
import com.dalbevel.widget.TabTitleAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class HdRightMenuLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached to this view in init, so it is never null after construction.
     */
    private var layoutBinding: MagicTabBinding
    /**
     * Non-null only while the extra menu view is attached to rootLayout; inflateMenuView and
     * removeMenuView keep the two in step.
     */
    private var menuBinding: MenuExtraBinding? = null

    /**
     * True from the start of a slide until its end callback; setMenuVisible ignores calls while it
     * is set.
     */
    private var inAnim = false

    /**
     * Records the direction of the last started slide; unlockPaging clears it so the next locked
     * session starts from hidden.
     */
    private var isMenuShown = false

    /**
     * Only one mode's fragments are created: interactiveFragment in interactive mode, qaFragment
     * and askFragment otherwise; the rest stay null and their safe calls do nothing.
     */
    private var interactiveFragment: InteractiveFragment? = null
    private var qaFragment: AskListFragment? = null
    private var askFragment: AskListFragment? = null

    /**
     * Assigned by initFragments; reading either before setupMenu throws.
     */
    private lateinit var fragments: List<Fragment>
    private lateinit var tabTitles: List<String>

    /**
     * Page index captured by lockPaging and restored by unlockPaging.
     */
    private var savedItemIndex = 0
    /**
     * Bound to the layout through setExpanded, so toggling it updates the binding; it is also the
     * gate checked by setMenuVisible.
     */
    private var pagingLocked = ObservableBoolean()

    init {
        layoutBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.magic_tab, this, true)
        layoutBinding.setExpanded(pagingLocked)
    }

    /**
     * The interactive fragment gets the whole section, while the question lists get only its id.
     */
    fun updateSection(section: Section) {
        interactiveFragment?.loadSection(section)
        qaFragment?.selectSection(section.sectionId)
        askFragment?.selectSection(section.sectionId)
    }

    fun refreshFragments() {
        interactiveFragment?.refresh()
        qaFragment?.reload()
        askFragment?.reload()
    }

    /**
     * Returns the pager to the saved page without animating and re-enables swiping; if lockPaging
     * never ran, savedItemIndex is still 0.
     */
    fun unlockPaging() {
        layoutBinding.viewPager.setCurrentItem(savedItemIndex, false)
        layoutBinding.viewPager.isUserInputEnabled = true
        isMenuShown = false
        pagingLocked.set(false)
    }

    /**
     * The index must be saved before jumping to page 0. Example: on page 2, savedItemIndex becomes
     * 2 and the pager shows page 0 until unlockPaging.
     */
    fun lockPaging() {
        savedItemIndex = layoutBinding.viewPager.currentItem
        layoutBinding.viewPager.setCurrentItem(0, false)
        layoutBinding.viewPager.isUserInputEnabled = false
        pagingLocked.set(true)
    }

    /**
     * Does nothing when no menu view is attached.
     */
    fun removeMenuView() {
        menuBinding?.also {
            layoutBinding.rootLayout.removeView(it.root)
            menuBinding = null
        }
    }

    fun showQuestion(lessonId: Int, sectionId: Int, questionContent: String, questionUrl: String, questionType: Int) {
        interactiveFragment?.askQuestion(lessonId, sectionId, questionContent, questionUrl, questionType)
    }

    fun setupMenu(
        activity: FragmentActivity?,
        isInteractiveMode: Boolean,
        catalogFragment: HdPlayerCatalogFragment,
        showAskDetailDialog: (String) -> Unit
    ) {
        // Must run first, because the pager adapter and tab adapter below read fragments and
        // tabTitles.
        initFragments(isInteractiveMode, catalogFragment, showAskDetailDialog)
        // init view
        inflateMenuView()
        layoutBinding.viewPager.adapter = MenuPagerAdapter(activity, fragments)
        // Keeps pages within two of the current one alive, so with at most three pages every tab
        // stays created.
        layoutBinding.viewPager.offscreenPageLimit = 2
        val magicIndicator = layoutBinding.magicIndicator
        val commonNavigator = CommonNavigator(context)
        commonNavigator.isAdjustMode = true
        val commonNavigatorAdapter = TabTitleAdapter(tabTitles, onTabClickListener = object : OnTabClickListener {
            override fun onTabClick(index: Int, title: String) {
                layoutBinding.viewPager.setCurrentItem(index)
            }
        })
        commonNavigatorAdapter.normalTextSize = 16f
        commonNavigatorAdapter.selectedTextSize = 18f
        commonNavigatorAdapter.selectedBold = true
        commonNavigatorAdapter.selectedColor = ContextCompat.getColor(commonNavigator.context, R.color.colorAccent)
        commonNavigatorAdapter.normalColor = ContextCompat.getColor(commonNavigator.context, R.color.black_a6)
        commonNavigatorAdapter.indicatorColor = ContextCompat.getColor(commonNavigator.context, R.color.colorAccent)
        commonNavigatorAdapter.lineWidth = 22f
        commonNavigator.adapter = commonNavigatorAdapter
        magicIndicator.navigator = commonNavigator
        ViewPagerIndicatorBinder.bind(magicIndicator, layoutBinding.viewPager)
    }

    private fun initFragments(
        isInteractiveMode: Boolean,
        catalogFragment: HdPlayerCatalogFragment,
        showAskDetailDialog: (String) -> Unit
    ) {
        if (isInteractiveMode) {
            interactiveFragment = InteractiveFragment().also {
                it.updateShowAskDetailDialog(showAskDetailDialog)
            }
            tabTitles = listOf("资源目录", "互动区")
            // The non-null assertion reads back the field assigned just above.
            fragments = listOf(catalogFragment, interactiveFragment!!)
        } else {
            // Both question lists share the same detail callback and differ only in the argument
            // passed to newInstance.
            qaFragment = AskListFragment.newInstance(-1002).also {
                it.setAskDetailCallback(showAskDetailDialog)
            }
            askFragment = AskListFragment.newInstance(-1001).also {
                it.setAskDetailCallback(showAskDetailDialog)
            }
            tabTitles = listOf("资源目录", "本题问答", "我的提问")
            fragments = listOf(catalogFragment, qaFragment!!, askFragment!!)
        }
    }

    fun isInAnim(): Boolean {
        return inAnim
    }

    fun setInAnim(inAnim: Boolean) {
        this.inAnim = inAnim
    }

    /**
     * When paging is not locked, the callback runs at once and no animation starts. Otherwise, a
     * request for the current state or one made during an animation is dropped without calling
     * onAnimationEnd.
     */
    fun setMenuVisible(show: Boolean, onAnimationEnd: () -> Unit = {}) {
        if (!pagingLocked.get()) {
            onAnimationEnd()
            return
        }
        if (isMenuShown == show) return
        if (inAnim) return
        // Slide distance is the panel's width, or half the screen width before layout
        val translationX = if (width <= 0) {
            // For example, on a 1080-pixel-wide screen the panel slides 540 pixels.
            ScreenUtils.getScreenWidth(context).toFloat() / 2
        } else {
            width.toFloat()
        }
        animateTranslation(show, translationX, onAnimationEnd)
    }

    /**
     * Inflates with no parent and then adds the view to rootLayout; it skips everything when a
     * menu view already exists, so repeated calls add it only once.
     */
    fun inflateMenuView() {
        menuBinding ?: run {
            menuBinding = DataBindingUtil.inflate<MenuExtraBinding>(LayoutInflater.from(context), R.layout.menu_extra, null, false).also {
                layoutBinding.rootLayout.addView(it.root)
            }
        }
    }

    /**
     * Showing slides from distance to 0, and hiding slides from 0 to distance. The flags are set
     * before the animator starts, so new calls are rejected during the 300 ms run.
     */
    private fun animateTranslation(show: Boolean, distance: Float, onAnimationEnd: () -> Unit) {
        visibility = View.VISIBLE
        inAnim = true
        isMenuShown = show
        val animator = ObjectAnimator.ofFloat(
            this, "translationX",
            if (show) distance else 0f,
            if (show) 0f else distance,
        )
        animator.duration = 300
        animator.start()
        animator.addListener(object : SimpleAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                // After hiding, the view is gone and its translation is reset to 0, so the next
                // show starts from rest.
                if (!show) {
                    visibility = View.GONE
                    translationX = 0f
                }
                inAnim = false
                onAnimationEnd()
            }
        })
    }
}
