/*
 * Shows a free course's detail screen from the course and optional level info passed as intent
 * extras. Without level info it puts one LessonFragment in a plain frame. With level info it
 * builds a ViewPager2 of textbook and topic pages plus a tab indicator, and switchLevel rebuilds
 * these each time a level is picked. currentFragment tracks the visible page so the refresh button
 * can reload it. Scrolling the app bar fades the header and reshapes the bottom bar, and a
 * one-time guide overlay over the bottom bar holds back the showDialog-driven app bar expansion
 * while it is pending or visible.
 */
package com.dalbevel.ui.coursefree.info

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.binioter.guideview.Guide
import com.binioter.guideview.GuideBuilder
import com.google.android.material.appbar.AppBarLayout
import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.CourseFreeInfoBinding
import com.zenvaro.utils.ScreenUtils
import com.zenvaro.utils.TimeUtils
import com.dalbevel.MainApplication
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.model.CourseLevelInfoData
import com.dalbevel.model.Level
import com.dalbevel.model.Teacher
import com.dalbevel.model.video.Course
import com.dalbevel.ui.coursefree.list.CourseLevelDialog
import com.dalbevel.ui.download.DownloadGuideDialog
import com.dalbevel.ui.main.ViewPagerIndicatorBinder
import com.dalbevel.utils.DefaultKv
import com.dalbevel.utils.DeviceUtils
import com.dalbevel.utils.UserUtils
import com.dalbevel.widget.OnTabClickListener
import com.dalbevel.widget.TabTitleAdapter
import common.ui.toast.ToastUtils
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel
import kotlin.math.abs
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

open class CourseInfoActivity : BaseBindingActivity<CourseFreeInfoBinding, CourseLevelViewModel>() {
    /**
     * Target of the refresh button. showLessonPage and single-page levels set it directly; with
     * two pages the page-change callback sets it.
     */
    var currentFragment: Refreshable? = null
    var guideView: Guide? = null
    /**
     * True from when the guide overlay is shown until its dismiss callback runs; the showDialog
     * observer checks it.
     */
    private var guideShowing = false
    /**
     * Kept so switchLevel can unregister the previous callback before binding a new one; otherwise
     * old callbacks would keep indexing into a discarded fragment list.
     */
    var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    override fun getLayoutId(): Int = R.layout.activity_free_info

    override fun getViewModelClass(): Class<CourseLevelViewModel> = CourseLevelViewModel::class.java

    fun onClick(view: View) {
        // Drops the click when ClickThrottle reports this key as throttled within 500 ms.
        if (ClickThrottle.isThrottled("com/dalbevel/ui/coursefree/info/CourseInfoActivityonClick(Landroid/view/View;)V", 500L)) {
            return
        }
        when (view.id) {
            R.id.tv_guide -> {
                // The dialog gets the level list, the current selection and a callback that
                // rebuilds the pages through switchLevel; create() may yield null, hence the safe
                // call.
                val dialog = CourseLevelDialog.Builder(this,
                    viewModel.levelInfo?.levelList,
                    { level -> switchLevel(level) },
                    viewModel.selectedLevel.value
                ).create()
                dialog?.show()
            }

            R.id.refresh -> {
                // With no device type set, or with the per-user download-guide flag already true,
                // the page refreshes at once. Otherwise the download guide dialog opens and the
                // refresh runs from its callback; the key carries the username, so each user has a
                // separate flag.
                if (!DeviceUtils.instance.isDeviceTypeSet()) {
                    currentFragment?.refresh()
                } else if (!DefaultKv.instance.getBoolean("sp_download_guide" + UserUtils.lazyInstance.username, false)) {
                    DownloadGuideDialog.Builder2(this) {
                        currentFragment?.refresh()
                    }.create().show()
                } else {
                    currentFragment?.refresh()
                }
            }
        }
    }

    override fun needImmersive(): Boolean = true

    override fun initView() {
        // The activity cannot work without a course, so a missing "curCourse" extra closes it
        // before any binding is touched.
        viewModel.course = intent.getParcelableExtra("curCourse")
        viewModel.levelInfo = intent.getParcelableExtra("courseLevel")
        if (viewModel.course == null) {
            finish()
            return
        }

        binding.tabContainer.alpha = 0.89f
        binding.clickHandler = View.OnClickListener { view -> onClick(view) }
        binding.info = viewModel
        binding.subtitleText.text = viewModel.course?.courseName
        // A null downloadRight counts as false, so the white tab container is hidden.
        binding.tabContainer.visibility =
            if (viewModel.course?.downloadRight == true) View.VISIBLE else View.GONE
        val closeTime = viewModel.course?.closeTime
        if (closeTime != null) {
            val titleTemplate = getString(R.string.expire_date)
            // closeTime is parsed as "yyyy-MM-dd HH:mm:ss", rewritten as a year-month-day string
            // and inserted into the expire_date template.
            binding.titleText.text = String.format(
                titleTemplate,
                TimeUtils.formatDate(closeTime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日")
            )
        }

        // 白色填充背景，角大小为20dp
        val builder = ShapeAppearanceModel.builder()
        builder.setAllCorners(RoundedCornerTreatment())
        builder.setAllCornerSizes(ScreenUtils.dpToPx(this, 20f).toFloat())
        val drawable = MaterialShapeDrawable(builder.build())
        drawable.setTint(Color.WHITE)
        drawable.setPaintStyle(Paint.Style.FILL)
        binding.tabContainer.background =
            drawable

        // No level info means a single lesson list with no pager; otherwise the level-based pager
        // is built.
        if (viewModel.levelInfo == null) {
            showLessonPage()
        } else {
            setupCourseData()
        }

        // 未展示过级别引导时展示引导
        if (shouldShowGuide()) {
            // initial stays false while the guide is pending and is set back to true by the
            // guide's dismiss callback; the divider is shown for the same period.
            viewModel.initial = false
            binding.divider.visibility = View.VISIBLE
            // Posted so the guide runs after initView returns, when the bottom bar it highlights
            // has been laid out.
            binding.bottomBar.post { onShowGuide() }
        }
    }

    /**
     * Opens CourseIntroActivity with the course name, the description (empty when null), the
     * levels and the teachers. Called from showLessonPage, and called again by onScrollAppBar
     * after scrolling has removed the listener.
     */
    private fun addRightClick() {
        binding.headLayout.rightImage.setOnClickListener {
            if (ClickThrottle.isThrottled("com/dalbevel/ui/coursefree/info/CourseInfoActivity\$addRightClick\$1onClick(Landroid/view/View;)V", 500L)) {
                return@setOnClickListener
            }
            CourseIntroActivity.start(this,
                viewModel.course?.courseName,
                viewModel.course?.courseDesc ?: "",
                viewModel.levelInfo?.levelList as ArrayList<Level>?,
                viewModel.teachers as ArrayList<Teacher>?
            )
        }
    }

    /**
     * The bottom bar is hidden here, so shouldShowGuide returns false and no guide appears in this
     * mode.
     */
    private fun showLessonPage() {
        binding.contentFrame.visibility = View.VISIBLE
        binding.rootLayout.visibility = View.GONE
        binding.bottomBar.visibility = View.GONE

        val fragment = LessonFragment.newInstance(null)
        supportFragmentManager.beginTransaction().add(R.id.content_frame, fragment).commit()
        currentFragment = fragment
        addRightClick()
    }

    private fun setupCourseData() {
        binding.contentFrame.visibility = View.GONE
        binding.rootLayout.visibility = View.VISIBLE

        // Turning off state saving keeps ViewPager2 from restoring stale pages, because
        // switchLevel rebuilds the adapter itself. A limit of 2 keeps both possible pages alive.
        binding.viewPager.isSaveEnabled = false
        binding.viewPager.offscreenPageLimit = 2
        val levelList = viewModel.levelInfo?.levelList
        if (levelList != null) {
            // The bottom bar, and with it the level guide, appears only when there is more than
            // one level to switch between.
            binding.bottomBar.visibility = if (levelList.size > 1) View.VISIBLE else View.GONE
            switchLevel(levelList[viewModel.findSelectedIndex()])
        }

        // In this mode the header's click listeners are attached only from onScrollAppBar, not
        // from here.
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
            onScrollAppBar(layout, verticalOffset)
        })
    }

    private fun onShowGuide() {
        // Visibility and shouldShowGuide are checked again because the state may have changed
        // between the post and this run.
        if (binding.bottomBar.visibility == View.GONE) {
            return
        }
        if (!shouldShowGuide()) return

        // Marks the guide as shown so shouldShowGuide returns false from now on, even if the user
        // dismisses without ticking the checkbox.
        GuideState.shown = true
        guideShowing = true
        val builder = GuideBuilder()
        builder.setTargetView(binding.bottomBar)
        builder.setAlpha(200)
        builder.setHighTargetGraphStyle(0)
        builder.setHighTargetCorner(ScreenUtils.dpToPx(MainApplication.getAppContext(), 8f))
            .setHighTargetPadding(ScreenUtils.dpToPx(MainApplication.getAppContext(), 5f))
        builder.setOutsideTouchable(false)
            .setAutoDismiss(false)
            .addComponent(LevelSwitchGuide { isCheckedChecked ->
                guideView?.dismiss()
                guideShowing = false
                viewModel.initial = true
                binding.divider.visibility = View.GONE
                // Only a ticked checkbox stores the persistent flag; otherwise only
                // GuideState.shown keeps the guide from reappearing.
                if (isCheckedChecked) {
                    DefaultKv.instance.putBoolean("sp_free_level_guide", true)
                }
                // A null showDialog value leaves the app bar as it is; only an explicit false
                // collapses it once the guide is gone.
                if (viewModel.showDialog.value == false) {
                    binding.appBar.setExpanded(false, true)
                }
            })
        guideView = builder.createGuide()
        guideView?.show(this)
    }

    /**
     * The guide needs a visible bottom bar, must not have been shown yet or turned off by the
     * stored flag, and the activity must still be alive.
     */
    private fun shouldShowGuide(): Boolean {
        if (binding.bottomBar.visibility != View.VISIBLE) return false
        if (GuideState.shown) return false
        if (DefaultKv.instance.getBoolean("sp_free_level_guide", false)) return false
        return !isDestroyed && !isFinishing
    }

    /**
     * progress is the collapsed fraction, from 0 when expanded to 1 when fully scrolled. Example:
     * with a range of 400 and an offset of -200, progress is 0.5, the name background alpha is
     * 127, the text colour is argb(195,127,130,137), the corner radius is 2dp and the margins are
     * 8dp each.
     */
    private fun onScrollAppBar(layout: AppBarLayout?, i: Int) {
        val totalScrollRange = layout?.totalScrollRange ?: 0

        val offset = abs(i).toFloat()
        val progress = offset / totalScrollRange.toFloat()
        val alpha = 255
        binding.nameText.background.alpha = (alpha * (1 - progress)).toInt()
        binding.nameText.setTextColor(
            Color.argb(
                (alpha - (progress * 120)).toInt(),
                (alpha - (progress * 255)).toInt(),
                (alpha - (progress * 250)).toInt(),
                (alpha - (progress * 236)).toInt()
            )
        )
        (binding.bottomBar.background as GradientDrawable).cornerRadius =
            ScreenUtils.dpToPx(this, 4f) * (1 - progress)
        (binding.bottomBar.layoutParams as ConstraintLayout.LayoutParams).also {
            it.marginStart = (ScreenUtils.dpToPx(this, 16f) * (1 - progress)).toInt()
            it.marginEnd = (ScreenUtils.dpToPx(this, 16f) * (1 - progress)).toInt()
        }.also {
            binding.bottomBar.layoutParams = it
        }
        // totalScrollRange/2 is integer division, so the header fades twice as fast: at range 400
        // and offset 200, progress2 is 1 and the header is fully transparent.
        var progress2 = offset / (totalScrollRange / 2)
        if (progress2 >= 1) progress2 = 1f
        binding.headLayout.alpha = 1f - progress2
        if (progress2 >= 1) {
            // The header's buttons stop taking clicks once it is invisible; they are attached
            // again when it becomes visible.
            binding.headLayout.rightImage.setOnClickListener(null)
            binding.headLayout.rightImage.isClickable = false

            binding.headLayout.leftImage.setOnClickListener(null)
            binding.headLayout.leftImage.isClickable = false
        } else {
            if (!binding.headLayout.rightImage.hasOnClickListeners()) {
                addRightClick()
            }
            if (!binding.headLayout.leftImage.hasOnClickListeners()) {
                binding.headLayout.leftImage.setOnClickListener {
                    if (ClickThrottle.isThrottled("com/dalbevel/ui/coursefree/info/CourseInfoActivity\$onScrollAppBar\$1onClick(Landroid/view/View;)V", 500L)) {
                        return@setOnClickListener
                    }
                    titleBackClick(it)
                }
            }
        }
    }

    override fun initData() {
        super<BaseBindingActivity>.initData()
        // The app bar follows showDialog only when no guide is pending or showing, so it does not
        // move under the overlay.
        viewModel.showDialog.observe(this) {
            if (!shouldShowGuide() && !guideShowing)
                binding.appBar.setExpanded(it, true)
        }
    }

    /**
     * Rebuilds the tabs and pages for one level. The textbook page is added before the topic page,
     * so index 0 is always the textbook page when both exist.
     */
    private fun switchLevel(level: Level) {
        pageChangeCallback?.let {
            binding.viewPager.unregisterOnPageChangeCallback(it)
            pageChangeCallback = null
        }

        binding.statusText.text = "已选:  ${level.name}"
        val fragments = mutableListOf<Fragment>()
        if (level.hasTextbook) fragments.add(SegmentFragment.newInstance(level))
        if (level.hasSpecial) fragments.add(LessonFragment.newInstance(level))

        if (fragments.isEmpty()) {
            // With no pages, the method shows a toast and stops, leaving the previous adapter and
            // callback unregistered.
            ToastUtils.showToast("视频资源信息异常，请联系客服")
            return
        }

        if (fragments.size > 1) {
            binding.tabIndicator.visibility = View.VISIBLE
        } else {
            // With one page there is no tab switching, so that page becomes the refresh target for
            // good.
            currentFragment = fragments[0] as Refreshable
            binding.tabIndicator.visibility = View.GONE
        }

        // 设置 MagicIndicator
        val magicIndicator = binding.tabIndicator
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        // Titles are added in the same order as fragments, so tab index and page index match.
        val tabTitles = ArrayList<String>()
        for (fragment in fragments) {
            if (fragment is SegmentFragment) {
                tabTitles.add("按教材听")
            }
            if (fragment is LessonFragment) {
                tabTitles.add("按专题听")
            }
        }

        val adapter = TabTitleAdapter(tabTitles, onTabClickListener = object : OnTabClickListener {
            override fun onTabClick(index: Int, tabTitle: String) {
                binding.viewPager.setCurrentItem(index)
            }
        })
        adapter.normalTextSize = 14f
        adapter.selectedTextSize = 18f
        adapter.normalColor = commonNavigator.context.resources.getColor(R.color.color_353535)
        adapter.selectedColor = Color.parseColor("#FF0090F0")
        adapter.indicatorColor = Color.parseColor("#FF0090F0")
        commonNavigator.adapter = adapter
        magicIndicator.navigator = commonNavigator
        // The callback acts only when the selected level has both pages; levelEnabled is true only
        // on the textbook page at index 0.
        pageChangeCallback = ViewPagerIndicatorBinder.bind(magicIndicator, binding.viewPager) { position ->
            if (viewModel.selectedLevel.value?.hasTextbook == true && viewModel.selectedLevel.value?.hasSpecial == true) {
                viewModel.levelEnabled.value = position == 0
                currentFragment = fragments[position] as Refreshable
            }
        }

        // selectLevel updates the view model's selection, and its returned index becomes the
        // pager's starting page.
        val index = viewModel.selectLevel(level)
        binding.viewPager.adapter = SegmentPagerAdapter(this, fragments)
        binding.viewPager.setCurrentItem(index)
    }

    companion object {
        /**
         * The extra keys match those read in initView, and a null data value leads to the single
         * lesson page.
         */
        fun start(context: Context, curCourse: Course, data: CourseLevelInfoData?) {
            context.startActivity(
                Intent(context, CourseInfoActivity::class.java).putExtra(
                    "curCourse",
                    curCourse
                ).putExtra("courseLevel", data)
            )
        }
    }
}
