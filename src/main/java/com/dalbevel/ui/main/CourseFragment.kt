/*
 * Builds the course tab page: a ViewPager2 with a free-course page and, when the user's
 * showPlanCourse flag is set, a plan page, tied to a tab indicator whose clicks are the only way
 * to change pages. initTabs builds the page adapter and the titles together. The adapter's
 * getItemCount rebuilds both whenever the flag and the title count disagree. initData listens on
 * the activity-scoped MainViewModel for gift-course data that reveals a floating icon, and on
 * LiveEventBus for a plan badge count and a one-time switch to the plan tab. The top-right menu
 * leads to recent listening or to a camera scan guarded by a permission dialog, and the scan
 * result opens the result screen.
 */
package com.dalbevel.ui.main

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.IndicatorPagerBinding
import com.zenvaro.utils.DeviceUtils as AppUtils
import com.zenvaro.utils.LogUtils
import com.zenvaro.utils.ScreenUtils
import com.dalbevel.base.BaseBindingFragment
import com.dalbevel.dialog.MessageDialog
import com.dalbevel.ui.coursefree.list.CourseFreeFragment
import com.dalbevel.ui.coursefree.scan.CourseScanResultActivity
import com.dalbevel.ui.coursefree.scan.ScanActivity
import com.dalbevel.ui.courseplan.list.CoursePlanFragment
import com.dalbevel.ui.usercenter.LatestListenActivity
import com.dalbevel.utils.DeviceUtils
import com.dalbevel.utils.UserUtils
import com.dalbevel.widget.OnTabClickListener
import com.dalbevel.widget.TabTitleAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils

class CourseFragment : BaseBindingFragment<IndicatorPagerBinding, CourseViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.indicator_pager
    }

    override val viewModelClass: Class<CourseViewModel> get() {
        return CourseViewModel::class.java
    }

    /**
     * Created on first use by showRightMenu and reused after that; dismissed in onDestroy.
     */
    private var popupWindow: RightMenuPopupWindow? = null

    /**
     * Holds the current tab titles; getItemCount compares its count with the page count to detect
     * a stale tab set.
     */
    private var titleNavigator: TabTitleAdapter? = null

    override fun initView() {
        if (DeviceUtils.isSpecialPad()) {
            binding.statusBar.visibility = View.GONE
        }
        binding.clickListener = View.OnClickListener { onClick(it) }
        // A limit of 2 covers both possible pages, so switching tabs keeps the other page alive
        // instead of recreating it.
        binding.pager.offscreenPageLimit = 2
        // Swiping is disabled, so the page changes only through tab clicks or switchToPlanTab.
        binding.pager.isUserInputEnabled = false
        initTabs()
    }

    override fun initData() {
        // Scoped to the activity, so this fragment shares MainViewModel with it; with no activity
        // attached it returns before any observer is registered.
        viewModel2 = ViewModelProvider(activity ?: return)[MainViewModel::class.java]
        viewModel2?.giftLiveData?.observe(this) {
            if (it.isSuccess) {
                // 礼包课首页小弹窗 展示
                val info = it.value
                // tmpLimit must be exactly false: a null tmpLimit or a missing hasIntroduce leaves
                // the icon hidden.
                if (info?.hasIntroduce == true && info.tmpLimit == false) {
                    viewModel2?.uploadHeartBeat("jdkt_pop_show")
                    binding.backIcon.visibility = View.VISIBLE
                }
            }
        }
        LiveEventBus.get("today_remaining_plan_course", Int::class.java).observe(this) {
            updateBadgeCount(it)
        }
        LiveEventBus.get("change_2_plan_course_page", String::class.java).observe(this) {
            // Only the first event after initTabs switches pages; initTabs resets the flag, so
            // after a rebuild the next event switches again.
            if (!hasSwitchedToPlan) {
                switchToPlanTab()
                hasSwitchedToPlan = true
            }
        }
    }

    private var viewModel2: MainViewModel? = null

    //记录是否已切换到学习计划工具
    private var hasSwitchedToPlan = false

    private fun updateBadgeCount(badgeCount: Int) {
        // Posted to the badge view so the update runs on its UI queue; a zero or negative count
        // hides the badge, and a null badgeView does nothing.
        titleNavigator?.badgeView?.post {
            if (badgeCount > 0) {
                titleNavigator?.badgeView?.visibility = View.VISIBLE
                titleNavigator?.badgeView?.text = badgeCount.toString()
            } else {
                titleNavigator?.badgeView?.visibility = View.GONE
            }
        }
    }

    private fun initTabs() {
        // A rebuilt tab set starts without the plan switch having happened.
        hasSwitchedToPlan = false
        val showPlanCourse = UserUtils.instance.requireUser().showPlanCourse
        if (showPlanCourse) {
            binding.titleText.visibility = View.GONE
        } else {
            binding.titleText.visibility = View.VISIBLE
        }
        val fragmentAdapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                // The page count must match tabTitles below. Position 0 is free courses and
                // position 1 is the plan. Me's refresh of the user may turn the plan tool on (or
                // off) after the titles were built: then the tabs are built again to match.
                val count = if (UserUtils.instance.requireUser().showPlanCourse) 2 else 1
                // Example: titles were built with one tab, then showPlanCourse turns true, so
                // count is 2 and the title count is 1. The posted check calls initTabs only if
                // this adapter is still attached and the counts still differ, so an adapter
                // already replaced by an earlier rebuild does not trigger another.
                if (count != titleNavigator?.count) binding.pager.post {
                    if (binding.pager.adapter === this && titleNavigator?.count != itemCount) initTabs()
                }
                return count
            }

            override fun createFragment(position: Int): Fragment {
                // Any position other than 0 is the plan page, matching the order in which titles
                // are added below.
                return if (position == 0) CourseFreeFragment() else CoursePlanFragment()
            }
        }
        binding.pager.adapter = fragmentAdapter
        val commonNavigator = CommonNavigator(requireContext())
        val tabTitles = arrayListOf("随时学")
        if (UserUtils.instance.requireUser().showPlanCourse) {
            // This title string is also passed to TabTitleAdapter below as a separate argument.
            tabTitles.add("学习计划工具")
        }
        titleNavigator =
            TabTitleAdapter(tabTitles, "学习计划工具", object : OnTabClickListener {
                override fun onTabClick(position: Int, tabTitle: String) {
                    binding.pager.currentItem = position
                }

            })
        titleNavigator?.apply {
            normalTextSize = 22f
            selectedTextSize = 22f
            normalColor = commonNavigator.context.resources.getColor(R.color.color_666666)
            selectedColor = Color.parseColor("#ff0090f0")
            yOffset = 4f
            leftMargin = 16f
            rightMargin = 16f
            bottomMargin = 7f
            indicatorColor = Color.parseColor("#ff0090f0")

        }
        commonNavigator.adapter = titleNavigator
        binding.indicator.navigator = commonNavigator
        ViewPagerIndicatorBinder.bind(
            binding.indicator,
            binding.pager
        )
        //点击上方悬浮图标弹出礼包课弹窗，弹窗关闭回调里隐藏图标
        binding.backIcon.setOnClickListener {
            viewModel2?.uploadHeartBeat("jdkt_pop_click")
            val context = activity ?: return@setOnClickListener
            // Uses the last gift result held by giftLiveData; if none has arrived, the click only
            // sends the heartbeat.
            viewModel2?.giftLiveData?.value?.value
                ?.let {
                    GiftCourseDialog.Builder(context, it) {
                        binding.backIcon.visibility = View.GONE
                    }.createDialog().show()
                }
        }
    }

    /**
     * 切换到学习计划工具页面
     */
    fun switchToPlanTab() {
        LogUtils.info("跳转学习计划工具  ")
        // Already on the plan page: nothing to do, and the indicator is left as it is.
        if (binding.pager.currentItem == 1) {
            return
        }
        //同步指示器选中项
        binding.indicator.onPageSelected(1)
        binding.pager.currentItem = 1
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.shareIcon -> {
                showRightMenu()
            }
        }
    }

    private fun showRightMenu() {
        if (popupWindow == null) {
            // The dismiss listener undoes the dimming applied by setWindowAlpha(0.75f) below,
            // whichever way the menu closes.
            popupWindow = RightMenuPopupWindow(requireActivity()).apply {
                setOnDismissListener {
                    setWindowAlpha(1f)
                }
                listener = (object : RightMenuActionListener {
                    override fun onSecondaryAction() {
                        requireActivity().startActivity(
                            Intent(
                                requireActivity(),
                                LatestListenActivity::class.java
                            )
                        )
                    }

                    override fun onPrimaryAction() {
                        //特殊设备跳过权限检查
                        if (DeviceUtils.isSpecialPad()) {
                            // On these devices no camera check is made, and the result screen
                            // opens with an empty code.
                            CourseScanResultActivity.start(requireContext(), "")
                        } else {
                            checkCameraPermission()
                        }
                    }
                })
            }
        }
        // The negative y offset of 10 dp lifts the menu up so it overlaps the icon's bottom edge.
        popupWindow?.showAsDropDown(
            binding.shareIcon,
            0,
            -ScreenUtils.dpToPx(context, 10f)
        )
        setWindowAlpha(0.75f)
    }

    private fun setWindowAlpha(alpha: Float) {
        // Alpha is set on the activity's window, so the whole screen, not just this fragment, is
        // dimmed or restored.
        val lp = requireActivity().window.attributes
        lp.alpha = alpha
        requireActivity().window.attributes = lp
    }

    override fun onDestroy() {
        super.onDestroy()
        popupWindow?.dismiss()
        // Restores full alpha in case the fragment is destroyed while the menu still has the
        // window dimmed.
        setWindowAlpha(1f)
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    fun startScan() {
        // Request code 10 is the one onActivityResult checks to read the scanned code.
        startActivityForResult(Intent(requireContext(), ScanActivity::class.java), 10)
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    fun proceedPermissionRequest(request: PermissionRequest) {
        // Continues straight to the system prompt, since checkCameraPermission has already shown
        // its own explanation dialog.
        request.proceed()
    }

    fun checkCameraPermission() {
        // With the permission already granted, the scan opens directly; otherwise an explanation
        // dialog asks first and its OK button starts the permission request.
        if (PermissionUtils.hasSelfPermissions(context, Manifest.permission.CAMERA)) {
            startScan()
        } else {
            val builder = MessageDialog.MessageDialogBuilder(activity)
            builder.setTitleRes(R.string.camera)
            builder.setMessageRes(R.string.need_camera_permission)
            builder.setCancelable(true)
            builder.setCanceledOnTouchOutside(true)
            builder.setPositiveButtonRes(R.string.ok) { _, _ ->
                requestCameraPermission()
            }
            builder.create().show()
        }
    }

    fun showPlanDialog() {
        val builder = MessageDialog.MessageDialogBuilder(activity)
        builder.setTitleRes(R.string.camera_permission_title)
        builder.setMessageRes(R.string.camera_permission_tip)
        builder.setNegativeButtonRes(R.string.cancel, null)
        builder.setPositiveColorRes(R.color.colorAccent)
        // Opens the app's system settings page, where camera access can be granted by hand.
        builder.setPositiveButtonRes(R.string.to_setting) { _, _ ->
            AppUtils.openAppSettings(this@CourseFragment)
        }
        builder.create().show()
    }

    fun showConfirmDialog() {
        val builder = MessageDialog.MessageDialogBuilder(activity)
        builder.setTitleRes(R.string.camera_permission_title)
        builder.setMessageRes(R.string.camera_permission_tip)
        builder.setPositiveButtonRes(R.string.confirm) { _, _ -> }
        builder.create().show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled scan or one with another request code is ignored; a missing "code" extra
        // becomes an empty string.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10) {
                CourseScanResultActivity.start(
                    requireContext(),
                    data?.getStringExtra("code") ?: ""
                )
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the grant results to the two-argument overload, which hands the camera result to
        // the PermissionsDispatcher-annotated methods above.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onResume() {
        super.onResume()
    }
}
