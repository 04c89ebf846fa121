/*
 * Fragment that shows the signed-in user's profile, a banner, the daily sign-in state and a grid
 * of menu entries, and sends each tap to another screen or a web page. initView binds the profile,
 * removes grid cells that don't fit the device, subscribes to the sign-in event and asks the view
 * model to load. initData subscribes to the view model's LiveData and to gift data held by the
 * activity-scoped MainViewModel. Results come back through observers that set binding flags and
 * view visibility. binding.selected is shared state: the sign-in state load, the sign-in result,
 * the event bus and onResume all write it.
 */
package com.dalbevel.ui.me

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.gridlayout.widget.GridLayout
import androidx.lifecycle.ViewModelProvider
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.http.ResultWrapper
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.CourseBinding
import com.zenvaro.utils.LogUtils
import com.zenvaro.utils.TimeUtils
import common.ui.toast.ToastUtils as ToastHelper
import com.dalbevel.base.BaseBindingFragment
import com.dalbevel.base.WebViewActivity
import com.dalbevel.base.WebViewHeadActivity
import com.dalbevel.dialog.MessageDialog
import com.dalbevel.model.AppBanner
import com.dalbevel.model.GiftCourseInfo
import com.dalbevel.model.SigninBean
import com.dalbevel.model.SigninStateBean
import com.dalbevel.ui.download.MyDownloadActivity
import com.dalbevel.ui.login.SupplementUserInfoActivity
import com.dalbevel.ui.main.GiftCourseDialog
import com.dalbevel.ui.main.MainViewModel
import com.dalbevel.ui.setting.SettingActivity
import com.dalbevel.ui.sigin.SignInResultDialog
import com.dalbevel.ui.sigin.SignInStoreActivity
import com.dalbevel.ui.usercenter.AgencyCenterActivity
import com.dalbevel.ui.usercenter.BoxHandoutsActivity
import com.dalbevel.ui.usercenter.LatestListenActivity
import com.dalbevel.ui.usercenter.ListenReportActivity
import com.dalbevel.ui.usercenter.MyHandoutsActivity
import com.dalbevel.ui.usercenter.MyOrderActivity
import com.dalbevel.ui.usercenter.MyQuestionActivity
import com.dalbevel.ui.usercenter.MyReserveActivity
import com.dalbevel.ui.usercenter.WeakCourseActivity
import com.dalbevel.ui.userinfo.PersonalInfoActivity
import com.dalbevel.utils.DeviceUtils
import com.dalbevel.utils.UserUtils
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import lib.image.loader.ImageLoader
import common.ui.toast.ToastUtils

/**
 * Hosts the menu grid bound through CourseBinding; every tap on the layout reaches onClick through
 * binding.clickListener.
 */
class MeFragment : BaseBindingFragment<CourseBinding, MeFragmentViewModel>() {

    /**
     * Activity-scoped view model whose gift data is shared with the host activity; it stays null
     * when initData finds no activity.
     */
    private var mainViewModel: MainViewModel? = null

    /**
     * Number of header taps in a row that were each close to the previous one; read and reset only
     * by onHeaderTapped.
     */
    private var clickCount = 0

    /**
     * Time of the last header tap from TimeUtils.now(), used to judge whether the next tap
     * continues the run.
     */
    private var lastClickTime: Long = 0

    override fun initView() {
        binding.clickListener = View.OnClickListener { onClick(it) }
        bindUserProfile()
        adjustMenuItems()
        // Issues fetchSignInState and starts listening for sign-in events before the page data
        // load below.
        observeSignInSuccess()
        setupTapListener()
        loadPageData()
    }

    private fun loadPageData() {
        viewModel.loadData()
    }

    private fun setupTapListener() {
        binding.titleView.setOnClickListener { onHeaderTapped(it) }
    }

    private fun onHeaderTapped(view: View) {
        val now = TimeUtils.now()
        // A tap within 500 of the previous one extends the run, and a longer gap restarts it at 1;
        // taps at 0, 300 and 700 give counts 1, 2 and 3, but a next tap at 1300 resets the count
        // to 1.
        clickCount = if (now - lastClickTime <= 500L) clickCount + 1 else 1
        lastClickTime = now
        if (clickCount >= 6) {
            // Returning here skips the reset, so the count stays at six or more and the next quick
            // tap tries again.
            val ctx = context ?: return
            AgencyCenterActivity.launcher.start(ctx)
            // Reset so that another launch needs six new quick taps.
            clickCount = 0
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindUserProfile() {
        val user = UserUtils.getLazyInstance().requireUser()
        // Only a value of exactly 1 sets the flag; null or any other value clears it.
        binding.enabled = user.isneedperfect == 1
        val imageRequest = ImageLoader.builder()
        imageRequest.placeholder(R.drawable.user_default_logo)
        imageRequest.load(user.facedata)
        imageRequest.into(binding.logoView)
        // Sex 0 or 1 appends a symbol with a leading space; any other value appends nothing.
        val gender = when (user.sex) {
            0 -> " ♀"
            1 -> " ♂"
            else -> ""
        }
        // A null or empty real name falls back to the user name; real name "abc" with sex 1 shows
        // "abc ♂".
        binding.countView.text = (if (user.realname.isNullOrEmpty()) user.username else user.realname) + gender
        // With no school only the grade name shows; otherwise school and grade are joined by " |
        // ".
        binding.priceView.text = if (user.school.isNullOrEmpty()) user.gradeName else "${user.school} | ${user.gradeName}"
        // The banner is requested again on every profile bind, including each refresh from
        // onRefreshRequested.
        viewModel.loadBanner()
    }

    private fun adjustMenuItems() {
        // The casts require these parents to be a GridLayout or a LinearLayout, or a
        // ClassCastException is thrown. Removed views stay reachable through binding, but later
        // changes to them have no effect on screen.
        if (DeviceUtils.isDeviceTypeSet()) {
            (binding.actionLayout.parent as GridLayout).removeView(binding.actionLayout)
            (binding.contentLayout.parent as GridLayout).removeView(binding.contentLayout)
            (binding.progressLayout.parent as GridLayout).removeView(binding.progressLayout)
            // onGiftCourseLoaded can make this layout visible again when the gift data qualifies.
            binding.rightLayout.visibility = View.GONE
            binding.infoLayout.visibility = View.VISIBLE
        } else {
            (binding.infoLayout.parent as GridLayout).removeView(binding.infoLayout)
        }
        // Runs independently of the check above, so a device can lose cells from both branches.
        if (DeviceUtils.isSpecialPad()) {
            (binding.topBar.parent as GridLayout).removeView(binding.topBar)
            (binding.tagLayout.parent as LinearLayout).removeView(binding.tagLayout)
            (binding.mainLayout.parent as GridLayout).removeView(binding.mainLayout)
            (binding.backLayout.parent as LinearLayout).removeView(binding.backLayout)
        }
    }

    override fun initData() {
        // Without an activity, no observers are registered at all.
        val activity = activity ?: return
        mainViewModel = ViewModelProvider(activity).get(MainViewModel::class.java)
        mainViewModel?.giftLiveData?.observe(this) { onGiftCourseLoaded(it) }
        viewModel.userInfoLoaded.observe(this) { onRefreshRequested(it) }
        viewModel.banner.observe(this) { onBannerLoaded(it) }
        // These three observers are bound to the fragment's lifecycle, like the ones above.
        viewModel.signIn.observe(this) { onSignInResult(it) }
        viewModel.signInState.observe(this) { onSignInStateLoaded(it) }
        viewModel.customizedExam.observe(this) { onCheckInStateChanged(it) }
        this@MeFragment.activity?.let {
            // This is bound to the fragment's lifecycle rather than the activity's.
            LiveEventBus.get("update_user_info", Boolean::class.java).observe(this@MeFragment) { triggerRefresh ->
                onUserInfoUpdated(triggerRefresh)
            }
        }
    }

    private fun observeSignInSuccess() {
        viewModel.fetchSignInState()
        LiveEventBus.get("sign_in_success", Boolean::class.java).observe(this) { signInSuccess ->
            onSignInSuccessEvent(signInSuccess)
        }
    }

    private fun onSignInSuccessEvent(signInSuccess: Boolean) {
        // The event's value goes straight into the sign-in flag, so a false event also shows the
        // unsigned state.
        binding.selected = signInSuccess
    }

    private fun onCheckInStateChanged(checkedIn: Boolean) {
        // Only hides the layout; a true value never shows it again.
        if (!checkedIn) {
            binding.signLayout.visibility = View.GONE
        }
    }

    private fun onSignInStateLoaded(result: ResultWrapper<*>) {
        // A success with a null value goes to the else branch and toasts the error message.
        if (result.isSuccess && result.value != null) {
            val state = result.value as SigninStateBean?
            binding.selected = state?.isCheckIn ?: false
        } else {
            ToastUtils.show(result.error?.message)
        }
    }

    private fun onSignInResult(result: ResultWrapper<*>) {
        // On success with a null bean or a detached fragment nothing happens and the flag keeps
        // its value.
        if (result.isSuccess) {
            if (activity != null) {
                val signinBean = result.value as SigninBean?
                if (signinBean != null && activity != null) {
                    val dialog = SignInResultDialog.Builder(activity!!).build()
                    dialog.showResult(signinBean)
                    binding.selected = true
                }
            }
        } else if (result.error?.code == 211002012) {
            ToastUtils.showRes(R.string.already_signed)
            binding.selected = true
        } else if (result.error?.code == 211002001) {
            ToastUtils.showRes(R.string.no_sign_authority)
            binding.selected = true
        } else {
            ToastUtils.show(result.error?.message)
        }
    }

    private fun onBannerLoaded(banner: AppBanner) {
        // The banner view is shown first; the layout loads the image from binding.name.
        binding.avatarView.visibility = View.VISIBLE
        binding.name = banner.bannerImageUrl
    }

    private fun onRefreshRequested(refresh: Boolean) {
        // The emitted value is ignored; any emission binds the profile again.
        bindUserProfile()
    }

    private fun onGiftCourseLoaded(result: ResultWrapper<*>) {
        if (result.isSuccess) {
            // A null value returns quietly; a value of another type would make this cast throw.
            val courseInfo = result.value as GiftCourseInfo? ?: return
            // Explicit comparisons mean a null in either field leaves the layout unchanged.
            if (courseInfo.hasIntroduce == true && courseInfo.tmpLimit == false) {
                binding.rightLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Public because the binding's click listener calls it for every view in the layout.
     */
    fun onClick(view: View) {
        // ignore repeated clicks within 500 ms
        if (ClickThrottle.isFastClick("com/dalbevel/ui/me/MeFragmentonClick(Landroid/view/View;)V", 500L)) {
            return
        }
        when (view.id) {
            R.id.jd_id -> {
                val user = UserUtils.getLazyInstance().user
                // With no user the flag is false and the tips toast shows.
                val isChargeAccount = user?.ischargeaccount == 1
                // The device check only runs for charge accounts; other users see the toast on any
                // device.
                if (isChargeAccount) {
                    if (DeviceUtils.isSpecialPad()) {
                        showUnsupportedDialog()
                        return
                    }
                    val activity = activity
                    startActivity(Intent(activity, MyReserveActivity::class.java))
                } else {
                    ToastUtils.showRes(R.string.no_reserve_tips)
                }
            }
            R.id.tv_my_reserve -> {
                if (DeviceUtils.isSpecialPad()) {
                    showUnsupportedDialog()
                    return
                }
                startActivity(Intent(requireContext(), MyQuestionActivity::class.java))
            }
            R.id.tv_confirm_text -> showConfirmDialog()
            R.id.tv_app_setting -> {
                val activity = activity
                // Request code 1 is not handled in onActivityResult, so the settings result only
                // reaches super.
                startActivityForResult(Intent(activity, SettingActivity::class.java), 1)
            }
            R.id.tv_my_bank -> {
                if (DeviceUtils.isSpecialPad()) {
                    showUnsupportedDialog()
                    return
                }
                startActivity(Intent(requireContext(), SignInStoreActivity::class.java))
            }
            // Both views start the sign-in; its result comes back through the signIn observer into
            // onSignInResult.
            R.id.check_view, R.id.check_text -> viewModel.checkSignIn()
            R.id.tv_my_shared -> {
                val activity = activity ?: return
                // Reads the gift data the activity already holds; if none is loaded the tap does
                // nothing.
                val courseInfo = mainViewModel?.giftLiveData?.value?.value as GiftCourseInfo? ?: return
                val dialog = GiftCourseDialog.Builder(activity, courseInfo, true) { }.createDialog()
                dialog.show()
            }
            R.id.me_menu_my_song -> startActivity(Intent(requireContext(), LatestListenActivity::class.java))
            R.id.tv_banner -> {
                val banner = viewModel.banner.value as AppBanner? ?: return
                // Type 1 opens a WeChat mini program through the OpenSDK, type 2 opens the
                // banner's URL in a web view, and any other type is only logged.
                when (banner.buttonGotoType) {
                    1 -> {
                        val wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
                        wxapi.registerApp("YOUR_WECHAT_APP_ID")
                        val req = WXLaunchMiniProgram.Req()
                        req.userName = banner.miniProgramId //填小程序原始id
                        req.path = banner.miniProgramPath
                        req.miniprogramType = 0
                        wxapi.sendReq(req)
                    }
                    2 -> {
                        // A banner of type 2 with no URL is ignored.
                        val url = banner.gotoUrl ?: return
                        WebViewHeadActivity.start(requireActivity(), url, "活动详情", true)
                    }
                    else -> LogUtils.print("不支持的广告类型")
                }
            }
            R.id.me_menu_customized_exam -> {
                if (DeviceUtils.isSpecialPad()) {
                    showUnsupportedDialog()
                    return
                }
                startActivity(Intent(requireContext(), WeakCourseActivity::class.java))
            }
            R.id.me_menu_my_order -> MyOrderActivity.start(requireContext(), "https://wap.edu.example/pages/MyOrder/MyOrder?isApp=1", "我的订单", false)
            R.id.me_menu_online_pay -> MyOrderActivity.start(requireContext(), "https://wap.edu.example/pages/PayOnline/PayOnline", "在线支付", false)
            R.id.me_menu_my_exam -> WebViewActivity.start(requireContext(), "https://exam.edu.example/jump?target=/history/customized&from=dalbevel")
            R.id.me_menu_my_download -> startActivity(Intent(requireContext(), MyDownloadActivity::class.java))
            R.id.me_menu_my_record_notice -> WebViewHeadActivity.start(requireContext(), "https://cms.edu.example/article/detail?article_id=1840", "备案公示")
            R.id.tv_edit_info -> {
                if (DeviceUtils.isSpecialPad()) {
                    showUnsupportedDialog()
                    return
                }
                val activity = activity ?: return
                // Request code 100 is the one onActivityResult acts on.
                SupplementUserInfoActivity.startForResult(activity, this@MeFragment, 100)
            }
            R.id.tv_my_handouts -> {
                // Unlike the other gated entries, a special pad is sent to a different screen
                // instead of the unsupported dialog.
                if (DeviceUtils.isSpecialPad()) {
                    startActivity(Intent(requireContext(), BoxHandoutsActivity::class.java))
                } else {
                    startActivity(Intent(requireContext(), MyHandoutsActivity::class.java))
                }
            }
            R.id.me_menu_my_responechain -> {
                startActivity(Intent(requireContext(), ListenReportActivity::class.java))
            }
            R.id.me_menu_coupon -> WebViewHeadActivity.start(requireContext(), "https://wap.edu.example/pages/MyCoupon/MyCoupon?isApp=1", "优惠券")
            R.id.me_menu_qualified_teacher -> WebViewHeadActivity.start(requireContext(), "https://wap.edu.example/pages/TeacherList/TeacherList", "教师资质")
            R.id.layoutHeadImg -> startActivity(Intent(activity, PersonalInfoActivity::class.java))
            else -> Unit
        }
    }

    private fun showConfirmDialog() {
        // Both the title and the positive button come from string resources; tapping the button
        // toasts the same message shown in the body.
        val builder: MessageDialog.MessageDialogBuilder = MessageDialog.MessageDialogBuilder(requireContext())
        builder.setTitleRes(R.string.logout)
        builder.setMessageRes(R.string.contact_online_service)
        builder.setDismissOnClick(true)
        builder.setCancelable(true)
        builder.setCanceledOnTouchOutside(true)
        builder.setPositiveButtonRes(R.string.cancel) { dialogInterface: DialogInterface, i: Int ->
            showConfirmToast(dialogInterface, i)
        }
        builder.create().show()
    }

    private fun showConfirmToast(dialogInterface: DialogInterface, i: Int) {
        ToastHelper.showToast(requireContext(), getString(R.string.contact_online_service))
    }

    /**
     * Button handler for the unsupported-device dialog; it does nothing itself.
     */
    private fun onDialogNoop(dialog: DialogInterface, which: Int) {}

    /**
     * Shown by each menu branch gated on DeviceUtils.isSpecialPad() except handouts.
     */
    private fun showUnsupportedDialog() {
        val builder = MessageDialog.MessageDialogBuilder(requireContext())
        builder.setTitle("设备暂不支持")
        builder.setMessage("请用其他设备查看\n网址：https://www.edu.example")
        builder.setPositiveButton("确定") { dialog, which -> onDialogNoop(dialog, which) }
        builder.create().show()
    }

    override fun getLayoutId() = R.layout.course_tab_group

    override val viewModelClass get() = MeFragmentViewModel::class.java

    override fun onResume() {
        super.onResume()
        // A first check of the day resets the flag so the control shows as unsigned until a
        // sign-in result or event sets it again.
        if (viewModel.isFirstCheckOfDay()) {
            binding.selected = false
        }
        // The shake starts again on every resume, even after onActivityResult hid the view.
        binding.shakeView.startShake()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on the profile screen's request code 100 returning RESULT_OK.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            val user = UserUtils.getLazyInstance().requireUser()
            val profileComplete = user.isneedperfect != null && user.isneedperfect == 1
            // When isneedperfect is not 1, the shake view is hidden and user info is fetched; the
            // reply reaches bindUserProfile through userInfoLoaded.
            if (!profileComplete) {
                binding.shakeView.visibility = View.GONE
                viewModel.fetchUserInfo()
            }
        }
    }

    private fun onUserInfoUpdated(updated: Boolean) {
        // A false value is ignored, so no fetch happens.
        if (updated) {
            viewModel.fetchUserInfo()
        }
    }
}
