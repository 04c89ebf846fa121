/*
 * Runs the app's main screen, where a bottom tab bar drives a ViewPager2 that holds three or five
 * fragments, depending on DeviceUtils.isSpecialPad. A tab tap calls showPage, which moves the
 * pager. The pager's page callback calls selectTab, and each returns early when it is already at
 * the target, so the two never loop. Other screens switch tabs by posting a logical tab number on
 * the home_navigation_tab event. A pending VersionInfo lives in the view model and is saved with
 * the instance state, so its update dialog comes back after a restore.
 */
package com.dalbevel.ui.main

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.ashokvarma.bottomnavigation.BottomNavigationItem
import com.zenvaro.dalbevel.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zenvaro.dalbevel.binding.MainTabBinding
import com.zenvaro.utils.ActivityStack
import com.zenvaro.utils.ImageConfigManager
import com.zenvaro.utils.WindowUtils
import com.dalbevel.GlobalExceptionHandler
import com.dalbevel.MainApplication
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.dialog.MessageDialog
import com.dalbevel.download.DownloadUtils
import com.dalbevel.model.AppBanner
import com.dalbevel.model.VersionInfo
import com.dalbevel.model.courseplan.CoursePlanBean
import com.dalbevel.ui.courseplan.info.CoursePlanInfoActivity
import com.dalbevel.ui.me.MeFragment
import com.dalbevel.ui.splash.UpdateDialog
import com.dalbevel.utils.AppState
import com.dalbevel.utils.DeviceUtils
import com.dalbevel.utils.TbsManager
import com.dalbevel.utils.UserUtils
import com.dalbevel.utils.Utils

import common.ui.toast.ToastUtils

import kotlin.system.exitProcess

class MainActivity : BaseBindingActivity<MainTabBinding, MainViewModel>() {

    /**
     * Pages in the same order as the tab items added in initView; the pager adapter reads this
     * same list, so both must change together.
     */
    private var fragments = ArrayList<Fragment>()

    /**
     * Keeps the tab bar in step when the pager changes page; it is registered in setupViewPager
     * and unregistered in onDestroy.
     */
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            selectTab(position)
        }
    }

    /**
     * Index of the page now shown, starting at 0 to match setFirstSelectedPosition(0).
     */
    private var currentPosition = 0

    var bannerDialog: AppBannerDialog? = null

    /**
     * elapsedRealtime of the last back press that showed the exit hint; 0 means none yet.
     */
    private var lastBackPressTime: Long = 0L

    private fun selectTab(position: Int) {
        // Positions above 4 are dropped, since there are at most five tabs.
        if (position > 4) {
            return
        }
        val currentSelectedPosition = binding.tabBar.currentSelectedPosition
        if (currentSelectedPosition == position) {
            //防止重复点击
            return
        }
        // Selecting a tab fires onTabSelected, which calls showPage and moves the pager.
        binding.tabBar.selectTab(position)
    }

    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // Enabled callbacks, for example from fragments, get the back press first through super;
        // only when none are enabled does the double-press exit apply.
        if (onBackPressedDispatcher.hasEnabledCallbacks()) {
            super.onBackPressed()
        } else {
            exitOnDoubleBack()
        }
    }

    private fun exitOnDoubleBack() {
        val currentTime = SystemClock.elapsedRealtime()
        // For example, a press at 10000 ms stores the time and shows the hint, and a press at
        // 11500 ms finishes because 1500 < 2000. A press at 12500 ms instead resets the time and
        // shows the hint again.
        if (currentTime - lastBackPressTime < 2000) {
            finish()
        } else {
            lastBackPressTime = currentTime
            ToastUtils.show("再按一次退出")
        }
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.home -> {
                // Sends the user to the launcher home screen while leaving this task alive.
                val intent = Intent(Intent.ACTION_MAIN)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.addCategory(Intent.CATEGORY_HOME)
                startActivity(intent)
            }
            R.id.tv_sys_tip_open -> {
                val builder = MessageDialog.MessageDialogBuilder(this)
                builder.setTitleRes(R.string.main_exit_title)
                builder.setNegativeButtonRes(R.string.main_exit_cancel) { _, _ -> }
                builder.setPositiveButtonRes(R.string.main_exit_confirm) { _, _ ->
                    // Kill every process of the app, then this one
                    val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    // runningAppProcesses is iterated without a null check, so it must return a
                    // list here.
                    for (processInfo in activityManager.runningAppProcesses) {
                        if (processInfo.pid != Process.myPid()) {
                            Process.killProcess(processInfo.pid)
                        }
                    }
                    // exitProcess ends the VM if execution goes on after the kill call.
                    Process.killProcess(Process.myPid())
                    exitProcess(0)
                }
                builder.create().show()
            }
        }
    }

    private fun showPage(position: Int) {
        // Skips the pager call when the page is already shown.
        if (position == currentPosition) {
            return
        }
        // Passing false jumps straight to the page with no scroll animation.
        binding.viewPager.setCurrentItem(position, false)
        currentPosition = position
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeListener)
        // Runs after super.onDestroy and after the callback is removed, and leaves the download
        // service to DownloadUtils.
        DownloadUtils.restartOrStopService(this)
    }

    private fun showAppBanner() {
        val banner = AppState.banner
        // A banner shows only when one is pending and its advertId is positive.
        if (banner != null && banner.advertId > 0) {
            bannerDialog = AppBannerDialog.AppBannerDialogBuilder(this, AppState.banner as AppBanner).create()
            bannerDialog?.setOnDismissListener {
                // Posts a dismiss event so observers of app_banner_dialog_dismiss learn the banner
                // has closed.
                LiveEventBus.get<String>("app_banner_dialog_dismiss").post("")
            }
            bannerDialog?.show()
            // Clearing the shared banner makes it show only once.
            AppState.banner = null
        }
    }

    private fun setupViewPager() {
        fragments.clear()
        fragments.add(CourseFragment())
        // On a special pad the list is Course, Live, Me (three pages); otherwise it has five
        // pages.
        if (!DeviceUtils.isSpecialPad()) {
            fragments.add(WrongBookFragment())
            fragments.add(CourseStoreWebFragment())
        }
        fragments.add(LiveFragment())
        fragments.add(MeFragment())
        binding.viewPager.adapter = MainPagerAdapter(this, fragments)
        // Swiping is turned off, so pages change only through the tab bar or selectTab.
        binding.viewPager.isUserInputEnabled = false
        // A limit of 5 keeps every page alive next to the current one.
        binding.viewPager.offscreenPageLimit = 5
        binding.viewPager.registerOnPageChangeCallback(pageChangeListener)
    }

    private fun checkOldAppInstalled() {
        try {
            // getPackageInfo throws when the package is absent; that path runs the version check
            // and returns.
            this.packageManager.getPackageInfo("com.zenvaro.jd100", 0)
        } catch (nameNotFoundException: Exception) {
            viewModel.checkVersion()
            return
        }
        // If the package is installed, the version check is skipped and this dialog offers to
        // launch that package's splash activity instead.
        val builder = MessageDialog.MessageDialogBuilder(this)
        builder.setTitle("已经安装【远航学习】")
        builder.setMessage("亲爱的同学，远航书院后续将不再进行功能升级（仍可继续使用），为了你能获得更好的学习体验，请使用【远航学习】开启学习。")
        builder.setMessageColor(resources.getColor(R.color.color_desc))
        builder.setNegativeButton("暂不使用") { _, _ -> }
        builder.setPositiveButton("打开远航学习") { _, _ ->
            try {
                val intent = Intent(Intent.ACTION_MAIN)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.component = ComponentName("com.zenvaro.jd100", "com.dalbevel.ui.splash.SplashActivity")
                startActivity(intent)
                finish()
            } catch (e: Exception) {
                ToastUtils.showError("请重新安装远航学习后打开")
            }
        }
        builder.create().show()
    }

    override fun getLayoutId() = R.layout.main_tab

    override fun getViewModelClass() = MainViewModel::class.java

    override fun initView() {
        // contentLayout is made visible only on a special pad; all other devices get
        // WindowUtils.setupWindow.
        if (DeviceUtils.isSpecialPad()) {
            binding.contentLayout.visibility = View.VISIBLE
        } else {
            WindowUtils.setupWindow(this)
        }
        // Registers TokenInvalidActivity as GlobalExceptionHandler's target activity.
        GlobalExceptionHandler.setTargetActivity(TokenInvalidActivity::class.java)
        setupViewPager()
        binding.tabBar.apply {
            // Tab items are added in the same order and under the same special-pad condition as
            // the fragments in setupViewPager, so a tab index equals a page index.
            addItem(BottomNavigationItem(R.drawable.ic_tab_courses_s, R.string.home_tab_courses).apply {
                setInactiveIconResource(R.drawable.ic_tab_courses_n)
            }
            )
            if (!DeviceUtils.isSpecialPad()) {
                addItem(BottomNavigationItem(R.drawable.ic_tab_wrong_book_s, R.string.home_tab_wrong_book).apply {
                    setInactiveIconResource(R.drawable.ic_tab_wrong_book_n)
                }
                )
                addItem(BottomNavigationItem(R.drawable.ic_tab_store_s, R.string.home_tab_store).apply {
                    setInactiveIconResource(R.drawable.ic_tab_store_n)
                }
                )
            }
            addItem(BottomNavigationItem(R.drawable.ic_tab_live_s, R.string.home_tab_live).apply {
                setInactiveIconResource(R.drawable.ic_tab_live_n)
            }
            )
            addItem(BottomNavigationItem(R.drawable.ic_tab_me_s, R.string.home_tab_me).apply {
                setInactiveIconResource(R.drawable.ic_tab_me_n)
            }
            )
            setFirstSelectedPosition(0)
            initialise()
            // Only onTabSelected acts; reselecting the current tab does nothing.
            setTabSelectedListener(object : BottomNavigationBar.OnTabSelectedListener {
                override fun onTabSelected(position: Int) {
                    showPage(position)
                }

                override fun onTabUnselected(position: Int) = Unit

                override fun onTabReselected(position: Int) = Unit
            })
        }
        // Banner, download service, image user name, crash-log upload and X5 setup run once per
        // creation, after the tabs are built.
        showAppBanner()
        DownloadUtils.startDownloadService(this)
        ImageConfigManager.getInstance().setUserName(UserUtils.getInstance().username)
        Utils.uploadCrashLogAsync()
        TbsManager.initX5WithCallback(MainApplication.getApplication(), null)
    }

    override fun initData() {
        LiveEventBus.get("home_navigation_tab", Int::class.java).observe(this) { index ->
            val targetIndex = when (index) {
                0 -> fragments.indexOfFirst { it is CourseFragment }
                1 -> fragments.indexOfFirst { it is WrongBookFragment }
                2 -> fragments.indexOfFirst { it is CourseStoreWebFragment }
                3 -> fragments.indexOfFirst { it is LiveFragment }
                4 -> fragments.indexOfFirst { it is MeFragment }
                else -> -1
            }
            if (targetIndex >= 0) {
                selectTab(targetIndex)
            }
        }

        viewModel.versionLiveData.observe(this) { result ->
            result.value?.let {
                UpdateDialog.Builder(this, it, null).build().show()
            }
        }

        // The gift check runs only while DeviceUtils reports no device type set.
        if (!DeviceUtils.isDeviceTypeSet()) {
            viewModel.checkShowGift()
        }
        checkOldAppInstalled()
    }

    override fun needImmersive() = true

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        intent?.getParcelableExtra<VersionInfo>("versionInfo")?.let {
            // The view model stores it so onSaveInstanceState can persist it.
            viewModel.versionInfo = it
            UpdateDialog.Builder(this, it, null).build().show()
        }

        intent?.getParcelableExtra<CoursePlanBean>("coursePlanBean")?.let {
            CoursePlanInfoActivity.start(this, it)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.checkAndClearCache()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under the same "versionInfo" key that onNewIntent reads.
        viewModel.versionInfo?.let {
            outState.putParcelable("versionInfo", it)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Restoring re-shows the update dialog for any saved VersionInfo.
        savedInstanceState.getParcelable<VersionInfo>("versionInfo")?.let {
            viewModel.versionInfo = it
            UpdateDialog.Builder(this, it, null).build().show()
        }
    }

    companion object Launcher {
        /**
         * The context must be an Activity, or the cast below throws ClassCastException.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
            (context as Activity).overridePendingTransition(
                R.anim.alpha_in, R.anim.prepare_alpha_out
            )
            // ActivityStack is cleared after the new activity has been requested.
            ActivityStack.getInstance().clear()
        }
    }

    /**
     * The adapter passes activity with !!, so a null activity throws at construction.
     */
    class MainPagerAdapter(
        activity: FragmentActivity?, private val mFragments: ArrayList<Fragment>
    ) : FragmentStateAdapter(activity!!) {
        override fun getItemCount() = mFragments.size

        /**
         * Returns the prebuilt fragment at that position from the shared list rather than creating
         * a new one.
         */
        override fun createFragment(position: Int): Fragment = mFragments[position]
    }
}
