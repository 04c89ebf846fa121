/*
 * Shows the learner's study-plan list in a pull-to-refresh RecyclerView and sends taps on plans,
 * buy cards and header links to their next screens. initView starts the first refresh and the
 * give-up query. initData subscribes to the view model's LiveData results and to app-wide
 * LiveEventBus topics. Each successful non-empty list result rebuilds the adapter headers
 * (optional claim card, intro card, low-session tips, link header, horizontal buy-card strip)
 * before setting the rows. Pending give-up entries live in the view model and are taken from the
 * end of its list, one dialog at a time; two view-model flags let the give-up dialog follow the
 * plan-notice dialog.
 */
package com.dalbevel.ui.courseplan.list

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ashokvarma.bottomnavigation.utils.Utils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.DualLinearBinding
import com.zenvaro.dalbevel.binding.FlagBinding
import com.zenvaro.dalbevel.binding.LessonCardBinding
import com.zenvaro.dalbevel.binding.RefreshListBinding
import com.zenvaro.dalbevel.binding.ScrollContainerBinding
import com.zenvaro.dalbevel.binding.StateTextBinding
import com.zenvaro.dalbevel.binding.TitleImageBinding
import com.zenvaro.dalbevel.binding.TitleOnlyBinding
import com.zenvaro.dalbevel.binding.ClickableTextBinding
import com.zenvaro.utils.ColorUtils
import com.zenvaro.utils.TimeUtils
import com.dalbevel.base.BaseBindingFragment
import com.dalbevel.dialog.LoadingManager
import com.dalbevel.dialog.MessageDialog
import com.dalbevel.model.PayCourseInfo
import com.dalbevel.model.courseplan.CoursePlanBean
import com.dalbevel.model.courseplan.StudentMarkedCoursePlanClass
import com.dalbevel.ui.courseplan.PlanCaseDialog
import com.dalbevel.ui.courseplan.info.CoursePlanInfoActivity
import com.dalbevel.ui.courseplan.info.proxyapply.ProxyApplyActivity
import com.dalbevel.ui.main.CourseFragment
import com.dalbevel.ui.main.MainActivity
import com.dalbevel.ui.main.ShutdownActivity
import com.dalbevel.ui.main.TokenInvalidActivity
import com.dalbevel.utils.CoursePlanReminder
import com.dalbevel.utils.DefaultKv
import com.dalbevel.utils.DeviceUtils
import com.dalbevel.utils.UserUtils
import com.dalbevel.widget.PullRefreshHeader
import common.ui.toast.ToastUtils

class CoursePlanFragment : BaseBindingFragment<RefreshListBinding, CoursePlanViewModel>(),
    View.OnClickListener {

    /**
     * Both dialog references are kept so the "remove_plan_course_page" event can dismiss whichever
     * one is open.
     */
    private var giveUpDialog: MessageDialog? = null
    private var cancelGiveUpDialog: MessageDialog? = null
    /**
     * The adapter gets the row-tap and remind callbacks as function references, so row clicks land
     * in onItemClick and onRemind below.
     */
    private var coursePlanAdapter = CoursePlanAdapter(::onItemClick, ::onRemind)
    /**
     * Assigned by each fillBuyList call, so it always points at the buy strip filled most
     * recently, whether that strip is a list header or sits inside an empty or error view.
     */
    private lateinit var curBuyListHeadBinding: ScrollContainerBinding

    override fun initView() {
        binding.setClickListener(this)
        binding.recyclerView.adapter = coursePlanAdapter
        (binding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Only pull-to-refresh is used; the whole list comes back in one result, so load-more
        // stays off.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setRefreshHeader(PullRefreshHeader(requireContext()))
        binding.refreshLayout.setOnRefreshListener { viewModel.restartRefresh() }
        // The retry button on the state layout repeats the same loading sequence as the first
        // load.
        binding.stateLayout.setRetryListener {
            binding.stateLayout.showLoading()
            viewModel.restartRefresh()
        }
        // The first load shows the loading state, starts the plan-list refresh and, separately,
        // asks for pending give-up entries, whose result arrives through giveUpLiveData.
        binding.stateLayout.showLoading()
        viewModel.restartRefresh()
        viewModel.getGiveUpList()
    }

    override fun getLayoutId(): Int = R.layout.fragment_plan

    override val viewModelClass: Class<CoursePlanViewModel>
        get() = CoursePlanViewModel::class.java

    override fun onClick(v: View) {
        // Returns early when ClickThrottle.isFastClick reports a repeat tap under this key within
        // the 500 ms window; each handler uses its own key.
        if (ClickThrottle.isFastClick(
                "com/dalbevel/ui/courseplan/list/CoursePlanFragmentonClick(Landroid/view/View;)V",
                500L
            )
        ) return
        when (v.id) {
            R.id.tv_look_class -> {
                // Asks the host to switch its bottom navigation tab by posting index 2 on the
                // shared "home_navigation_tab" topic.
                LiveEventBus.get<Any>("home_navigation_tab").post(2)
            }
            // Two different views, the flow tip and the introduction link, open the same
            // introduction screen.
            R.id.flow_tip, R.id.plan_introduce_link -> {
                startActivity(
                    Intent(
                        requireActivity(),
                        PlanCourseIntroduceActivity::class.java
                    )
                )
            }
            R.id.flow_question -> {
                startActivity(
                    Intent(
                        requireActivity(),
                        PlanCourseNeedKnowActivity::class.java
                    )
                )
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy so the view model stops its refresh cycle once this fragment
        // is finished with it.
        viewModel.stopRefresh()
    }

    fun onItemClick(coursePlanBean: CoursePlanBean) {
        if (ClickThrottle.isFastClick(
                "com/dalbevel/ui/courseplan/list/CoursePlanFragmentonItemClick(Lcom/dalbevel/model/courseplan/CoursePlanBean;)V",
                500L
            )
        ) return
        // Active plans open their structure at once; inactive plans must pass the lock check and
        // the level-test check first.
        if (coursePlanBean.isActive) {
            //进入计划结构
            openPlanInfo(coursePlanBean)
        } else {
            // A locked plan is not bought yet: the warning toast tells the user to buy the tool,
            // and scrolling to position 0 brings the header area, where the buy strip sits, into
            // view.
            if (coursePlanBean.lock == true) {
                ToastUtils.showWarning("请先购买学习计划工具，再安排时间")
                binding.recyclerView.smoothScrollToPosition(0)
                return
            }
            //是否进行了计划入级测试
            val planTestResult = DefaultKv.getString(
                "sp_plan_course_level_key" + UserUtils.getInstance()
                    .username + coursePlanBean.uniStr
            ) ?: ""
            // No stored result means the test was never taken, so the level-test screen opens
            // instead of the plan structure.
            if (planTestResult.isEmpty()) {
                PlanCourseLevelActivity.start(requireContext(), coursePlanBean)
            } else {
                //进入计划结构
                openPlanInfo(coursePlanBean)
            }
        }
    }

    fun onRemind(coursePlanBean: CoursePlanBean) {
        if (ClickThrottle.isFastClick(
                "com/dalbevel/ui/courseplan/list/CoursePlanFragmentonRemind(Lcom/dalbevel/model/courseplan/CoursePlanBean;)V",
                500L
            )
        ) return
        // A detached fragment has no activity to host the loading dialog, so the remind request is
        // skipped.
        val activity = activity ?: return
        LoadingManager.show(activity).show()
        // The loading dialog stays up until remindLiveData fires and dismisses it.
        viewModel.sendRemindNotion(coursePlanBean)
    }

    override fun initData() {
        // Loading, content state and the refresh spinner are all reset before the result is
        // checked, so no failure path leaves a spinner running.
        viewModel.coursePlanLiveData.observe(this, Observer {
            LoadingManager.dismiss()
            binding.stateLayout.showContent()
            binding.refreshLayout.finishRefresh()
            if (it.isSuccess) {
                //成功
                val list = it.value ?: return@Observer
                if (list.isEmpty()) {
                    showEmptyView("暂无学习计划工具")
                } else {
                    //填充数据
                    addHeaderFooter()
                    coursePlanAdapter.setNewData(list.toMutableList())
                    // The plan notice is tried only after a non-empty list; the banner-dismiss
                    // event below gives it a second chance.
                    if (viewModel.isPlanNoticePop()) {
                        showNotionApply()
                    }
                }
            } else {
                //错误
                if (it.error?.code == 219008003) {
                    showErrorView(it.error?.msg ?: "")
                } else {
                    showEmptyView(it.error?.msg ?: "")
                }
            }
        })
        viewModel.giveUpLiveData.observe(this, Observer {
            if (it.isSuccess) {
                // When no plan notice is about to pop, the give-up dialog is shown at once.
                // Otherwise it waits for the notice so the two dialogs do not stack.
                val planCheckNotion = UserUtils.getInstance().requireUser().planCheckNotion
                if (planCheckNotion?.isPop != true) {
                    showGiveUpDialog()
                } else {
                    // isGiveUpFlag is set by applyPlanChoice, meaning the notice was already
                    // answered, so the dialog shows now and the flag is cleared.
                    if (viewModel.isGiveUpFlag) {
                        showGiveUpDialog() // 显示放弃弹窗
                        viewModel.isGiveUpFlag = false;
                    }else{
                        // The notice has not been answered yet; applyPlanChoice checks this flag
                        // and shows the give-up dialog afterwards.
                        viewModel.isGiveUpShown = true
                    }
                }
            }
        })
        viewModel.cancelGiveUpLiveData.observe(this, Observer {
            LoadingManager.dismiss()
            // Whatever the outcome, the next pending give-up entry, if any remain, is offered
            // right away.
            showGiveUpDialog() // 显示放弃弹窗
            if (!it.isSuccess) {
                ToastUtils.show(it.error?.msg)
            }
        })
        viewModel.confirmGiveUpLiveData.observe(this, Observer {
            LoadingManager.dismiss()
            // Posting "refresh_course_plan_list" also reaches this fragment's own observer further
            // down, so this list refreshes too.
            LiveEventBus.get<Any>("refresh_course_list").post(true)
            LiveEventBus.get<Any>("refresh_course_plan_list").post(true)
            showGiveUpDialog() // 显示放弃弹窗
            if (!it.isSuccess) {
                ToastUtils.show(it.error?.msg)
            }
        })
        viewModel.payCourseLiveData.observe(this, Observer {
            LoadingManager.dismiss()
            if (it.isSuccess) {
                // Opens the order web page built from the returned product code and coupon id; the
                // last argument is passed as false.
                PayWebViewActivity.start(
                    requireActivity(),
                    "https://wap.store.example/pages/Order/Order?productId=${it.value?.courseTypeAndCourseCode}&cashId=${it.value?.couponId}&planstudy=1",
                    false
                )
            } else {
                ToastUtils.show(it.error?.msg)
            }
        })
        viewModel.payCourseInfoLiveData.observe(this, Observer {
            // Expects fillBuyList to have run earlier so curBuyListHeadBinding is assigned. The
            // strip is scrolled back to the start and cleared before the new cards are added, so
            // cards are not appended twice.
            curBuyListHeadBinding.scrollView.scrollTo(0, 0)
            curBuyListHeadBinding.container.apply {
                removeAllViews()
            }
            fillBuyList(curBuyListHeadBinding, it)
        })
        viewModel.remindLiveData.observe(this, Observer {
            LoadingManager.dismiss()
            // The server message is toasted whatever the outcome of the remind request.
            ToastUtils.show(it.error?.msg)
        })
        LiveEventBus.get<Any>("refresh_course_plan_list").observe(this) {
            viewModel.restartRefresh()
        }
        LiveEventBus.get<Any>("token_invalid").observe(this) {
            // An invalid token stops the refresh cycle so requests are not repeated.
            viewModel.stopRefresh()
        }
        // Leaving the plan page stops refreshing and closes every dialog this screen may have
        // opened, including the reminder dialog.
        LiveEventBus.get<Any>("remove_plan_course_page").observe(this) {
            viewModel.stopRefresh()
            giveUpDialog?.dismiss()
            cancelGiveUpDialog?.dismiss()
            CoursePlanReminder.dismissDialog()
        }
        LiveEventBus.get<Any>("app_banner_dialog_dismiss").observe(this) {
            // showNotionApply returns early while the main page's banner dialog is showing, so it
            // is tried again here once that dialog closes.
            if (viewModel.isPlanNoticePop()) {
                showNotionApply()
            }
        }
    }

    private fun showNotionApplyChoice(coursePlanId: Long) {
        val activity = activity ?: return
        // Without a plan-check notice on the current user there is nothing to choose from, so no
        // dialog opens.
        val notion = UserUtils.getInstance().requireUser().planCheckNotion ?: return
        PlanCheckDialog.Builder(activity, notion) { studyPlanCode, coursePlan ->
            applyPlanChoice(studyPlanCode, coursePlan, coursePlanId)
        }.show().show()
    }

    /**
     * 进入计划结构
     * */
    private fun openPlanInfo(coursePlanBean: CoursePlanBean) {
        // Used both for active plans and for inactive plans whose level test already has a stored
        // result.
        CoursePlanInfoActivity.start(requireContext(), coursePlanBean)
    }

    /**
     * Removes the old headers first, then adds them in a fixed order: optional claim card, intro
     * card, one tip per low-session plan, link header, buy strip. The footer is added only once.
     */
    @SuppressLint("SetTextI18n")
    private fun addHeaderFooter() {
        // Remove existing headers before rebuilding them
        coursePlanAdapter.removeAllHeaderView()

        // The claim card appears only when showJDLInfo exists and its isShowModal is true.
        viewModel.showJDLInfo?.takeIf { it.isShowModal }?.let {
            val msg1Binding = DataBindingUtil.inflate<StateTextBinding>(
                LayoutInflater.from(requireContext()),
                R.layout.state_text,
                binding.recyclerView,
                false
            )

            // The button reads "claim now" when state is true and "view details" otherwise;
            // onJdlButtonClick branches on the same field.
            msg1Binding.stateText.text =
                if (viewModel.showJDLInfo?.state == true) "马上领取" else "查看详情"

            msg1Binding.stateText.setOnClickListener { view ->
                onJdlButtonClick(view)
            }

            coursePlanAdapter.addHeaderView(msg1Binding.root)
        }

        // Inflate introduce card for all users
        val introBinding = DataBindingUtil.inflate<FlagBinding>(
            LayoutInflater.from(requireContext()),
            R.layout.flag,
            binding.recyclerView,
            false
        )
        // The flag binding takes isNeedPayArea from the current user, so the card's layout decides
        // what to show from that value.
        introBinding.flag = UserUtils.getInstance().requireUser().isNeedPayArea
        coursePlanAdapter.addHeaderView(introBinding.root)

        // Adds one tip card per plan in planList. Each tip greets the user by real name, or by
        // username when the real name is null or empty, and says the plan has fewer than 5
        // sessions left.
        viewModel.planList.forEach {
            val tipsBinding = DataBindingUtil.inflate<TitleOnlyBinding>(
                LayoutInflater.from(getContext()),
                R.layout.title_only,
                binding.recyclerView,
                false
            )
            tipsBinding.titleText.text =
                "${
                    if (!UserUtils.getInstance().requireUser().realname.isNullOrEmpty()) UserUtils.getInstance()
                        .requireUser().realname else
                        UserUtils.getInstance().requireUser().username
                }同学，本期${it.courseName}学习规划已小于5次，请安排下期规划"
            coursePlanAdapter.addHeaderView(tipsBinding.root)
        }

        val msg2Binding = DataBindingUtil.inflate<DualLinearBinding>(
            LayoutInflater.from(getContext()),
            R.layout.layout_plan_list_header2,
            binding.recyclerView,
            false
        )
        coursePlanAdapter.addHeaderView(msg2Binding.root)
        // Clicks in this header go to onClick, which handles the introduction and question links.
        msg2Binding.clickListener = this


        // The buy strip is added only when the view model holds at least one purchasable course.
        viewModel.payCourseInfoList.let {
            if (it?.isNotEmpty() == true) {
                val buyListHeadBinding = DataBindingUtil.inflate<ScrollContainerBinding>(
                    LayoutInflater.from(getContext()),
                    R.layout.layout_plan_buy_list_header,
                    binding.recyclerView,
                    false
                )
                // 填充数据
                fillBuyList(buyListHeadBinding, it)
                coursePlanAdapter.addHeaderView(buyListHeadBinding.root)
            }
        }
        // Footers are not removed along with the headers, so this check keeps repeated refreshes
        // from stacking footers.
        if (!coursePlanAdapter.hasFooterLayout()) {
            val footView = LayoutInflater.from(getContext())
                .inflate(R.layout.plan_list_footer, binding.recyclerView, false)//footer
            coursePlanAdapter.addFooterView(footView)
        }

    }

    private fun onJdlButtonClick(view: View) {
        // With state true, the claim dialog opens; its callback clears showJDLInfo and refreshes,
        // so the claim card is gone from the next rebuilt header.
        if (viewModel.showJDLInfo?.state == true) {
            val activity = activity ?: return
            ReceiveJDLDialog.Builder(activity,
                viewModel.showJDLInfo!!) {
                    viewModel.showJDLInfo = null // 重置
                    viewModel.restartRefresh()
                }.show().show()
        } else {
            val activity = activity ?: return
            // Otherwise a receive dialog opens, and confirming it goes to the proxy-apply check in
            // triggerProxyApply.
            ReceiveDialog.Builder(activity) {
                triggerProxyApply()
            }.show().show()
        }
    }


    /**
     * Inflates one lesson card per course and adds them to the strip's horizontal container.
     * Expired courses (status 2) use a fixed style, while other courses take turns through the
     * four style arrays.
     */
    private fun fillBuyList(buyListBinding: ScrollContainerBinding, list: List<PayCourseInfo>) {
        curBuyListHeadBinding = buyListBinding
        val isTablet = DeviceUtils.isDeviceTypeSet()
        // position of the card in the whole list, used for the outer margins
        var itemIndex = 0
        // counts only cards that are not expired, used to pick the tag style
        var index = 0
        list.forEach {
            val item =
                DataBindingUtil.inflate<LessonCardBinding>(
                    LayoutInflater.from(getContext()),
                    R.layout.lesson_card,
                    null,
                    false
                ).apply {


                    // An empty seasons string becomes a single space, so the substring(0, 1) below
                    // still has a character; "Spring,Fall" gives date "S" and, for a non-expired
                    // course, author "F".
                    val seasons = if (it.seasons.isEmpty()) listOf(" ") else it.seasons.split(",")
                    date = seasons[0].substring(0, 1)
                    url = it.name
                    coverUrl =
                        "有效期至：" + TimeUtils.format(
                            it.courseValidity,
                            "yyyy-MM-dd",
                            "yyyy年MM月dd日"
                        )

                    // Card and root heights are set in dp and are larger on tablets: 158 and 142
                    // on tablets, 145 and 129 on other devices.
                    cardView.layoutParams.apply {
                        height = if (isTablet) Utils.dp2px(context, 158f)
                        else Utils.dp2px(context, 145f)
                    }
                    rootLayout.layoutParams.apply {
                        height = if (isTablet) Utils.dp2px(context, 142f)
                        else Utils.dp2px(context, 129f)
                    }
                    // Expired cards get the fixed expired colours and icon, are marked selected,
                    // get no click listener and do not advance the style index.
                    if (it.status == 2) {
                        position = expiredTextColorRes
                        playCount = R.color.web_head_white

                        duration = expiredIconRes
                        isSelected = true
                    } else {
                        seasons.getOrNull(1)?.let {
                            author = it.substring(0, 1)
                        }

                        //根据索引设置不同的样式, 迭代进行设置
                        val idx = index++
                        position = tagTextColorIds[idx % tagTextColorIds.size]
                        playCount = tagBackgroundIds[idx % tagBackgroundIds.size]
                        duration = planIconIds[idx % planIconIds.size]


                        isFavorite = isTablet

                        // The original price is struck through only when it differs from the pay
                        // price.
                        if (it.price != it.payPrice) {
                            subtitle = "原价¥${it.price / 100}"
                            priceText.paint.flags =
                                Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                        }
                        // Prices are divided by 100 before display, so a pay price of 19900 shows
                        // as 199.
                        title = (it.payPrice / 100).toString()
                        root.setOnClickListener { view ->
                            onBuyItemClick(isTablet, it, view)
                        }
                    }
                }
            val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Only the first card gets the 8 dp start margin and only the last gets the 8 dp end
            // margin; a single card gets both.
            if (itemIndex == 0) {
                lp.marginStart = Utils.dp2px(context, 8f)
            }
            if (itemIndex == list.size - 1) {
                lp.marginEnd = Utils.dp2px(context, 8f)
            }
            buyListBinding.container.addView(item.root, lp)

            itemIndex++
        }
    }

    /**
     * 点击购买课程计划工具
     * */
    private fun onBuyItemClick(isTablet: Boolean, it: PayCourseInfo, view: View) {
        // Tablets get a warning toast asking the user to buy on a phone and no order is placed. On
        // other devices the loading dialog stays up until payCourseLiveData fires.
        if (isTablet) {
            ToastUtils.showWarning(binding.root.context.resources.getString(R.string.plan_buy_on_phone))
        } else {
            LoadingManager.show(activity).show("下单中")
            viewModel.handlePayCourse(it.courseTypeAndCourseCode)
        }
    }

    /**
     * Replaces the rows with an empty view. If purchasable courses exist, the layout's view stub
     * is inflated and filled with the buy strip, so the user can still buy with no plans.
     */
    private fun showEmptyView(text: String) {
        val emptyViewBinding = DataBindingUtil.inflate<TitleImageBinding>(
            LayoutInflater.from(requireContext()),
            R.layout.layout_view_state_error,
            binding.recyclerView,
            false
        )

        val list = viewModel.payCourseInfoList
        if (list?.isNotEmpty() == true) {
            // The stub is inflated only once here, on a freshly inflated binding; findBinding then
            // gets the buy-strip binding from the inflated view.
            emptyViewBinding.headLayout.viewStub?.inflate()?.let {
                DataBindingUtil.findBinding<ScrollContainerBinding>(it)?.let { buyListBinding ->
                    // 填充数据
                    fillBuyList(buyListBinding, list)
                }
            }
        }
        emptyViewBinding.iconImage.setImageResource(R.drawable.state_error_empty)
        emptyViewBinding.titleText.text = text
        emptyViewBinding.linkText.visibility = View.GONE
        // The rows are cleared before the empty view is set, so the adapter actually shows the
        // empty view.
        coursePlanAdapter.setNewData(mutableListOf())
        coursePlanAdapter.setEmptyView(emptyViewBinding.root)
    }

    /**
     * Built the same way as showEmptyView, but with the clickable layout; setting the click
     * listener sends its taps into onClick.
     */
    private fun showErrorView(text: String) {
        val emptyViewBinding = DataBindingUtil.inflate<ClickableTextBinding>(
            LayoutInflater.from(requireContext()),
            R.layout.clickable_text,
            binding.recyclerView,
            false
        )

        val list = viewModel.payCourseInfoList
        if (list?.isNotEmpty() == true) {
            emptyViewBinding.stubView.viewStub?.inflate()?.let {
                DataBindingUtil.findBinding<ScrollContainerBinding>(it)?.let { buyListBinding ->
                    // 填充数据
                    fillBuyList(buyListBinding, list)
                }
            }
        }

        emptyViewBinding.subtitleText.text = text
        coursePlanAdapter.setNewData(mutableListOf())
        coursePlanAdapter.setEmptyView(emptyViewBinding.root)
        emptyViewBinding.clickListener = this

    }

    /**
     * Takes the last pending give-up plan and asks the user to confirm or revoke it.
     * */
    private fun showGiveUpDialog() {
        // While the shutdown screen, token-invalid screen or reminder is up, nothing is taken from
        // the pending list, so the entry stays for a later call.
        if (ShutdownActivity.isShutdownShown() || TokenInvalidActivity.isTokenInvalidShown()
            || CoursePlanReminder.isReminderActive
        ) {
            return
        }

        // Also returns when studentMarkedClasses is null, since the safe call then gives null,
        // which is not false.
        if (viewModel.studentMarkedClasses?.isNullOrEmpty() != false) {
            return
        }
        // Takes the last pending entry off the list; the two buttons below then either confirm it
        // or open a second check that can put it back.
        val smcpc = viewModel.studentMarkedClasses?.removeLast() ?: return

        val name = "【${smcpc.name}】"
        val tipStr = "你正在申请放弃 ${name}，放弃后不能再参加该学习计划工具，确定要放弃吗？"
        val spannableString = SpannableStringBuilder(tipStr)
        // Highlights the bracketed name in the prompt; the name is always inside tipStr, so
        // indexOf finds it.
        val index = tipStr.indexOf(name)
        spannableString.setSpan(
            ForegroundColorSpan(
                ColorUtils.getColor(context, R.color.plan_give_up_name)
            ), index, index + name.length, 17
        )
        val activity = activity ?: return
        // The positive button revokes the give-up through a second confirmation. The negative
        // button confirms the give-up, using -1 when the entry has no id.
        giveUpDialog = MessageDialog.MessageDialogBuilder(activity)
            .setTitleRes(R.string.plan_give_up_title)
            .setMessage(spannableString)
            .setPositiveColorRes(R.color.plan_dialog_positive)
            .setButtonTypeface(Typeface.defaultFromStyle(1))
            .setPositiveButton("撤销放弃") { _, _ -> showCancelGiveUpDialog(smcpc) }
            .setNegativeButton("确认放弃") { _, _ ->
                viewModel.confirmGiveUp(smcpc.id ?: -1)
            }
            .create()
        giveUpDialog?.show()
    }

    private fun showCancelGiveUpDialog(smcpc: StudentMarkedCoursePlanClass) {
        val activity = activity ?: return
        // Confirming sends the revoke request. Cancelling puts the entry back on the list and
        // reopens the give-up dialog for it.
        cancelGiveUpDialog = MessageDialog.MessageDialogBuilder(activity)
            .setTitle("再次确认")
            .setMessage("撤销后，你将继续按照定时模式学习该科目")
            .setPositiveColorRes(R.color.plan_dialog_positive)
            .setButtonTypeface(Typeface.defaultFromStyle(1))
            .setPositiveButton("确认") { _, _ ->
                LoadingManager.show(activity).show()
                viewModel.cancelGiveUp(smcpc.id ?: -1)
            }.setNegativeButton("取消") { _, _ ->
                viewModel.studentMarkedClasses?.add(smcpc)
                showGiveUpDialog()
            }.create()
        cancelGiveUpDialog?.show()
    }

    private fun showNotionApply() {

        // The notice is skipped while the shutdown or token-invalid screen is showing, and isPop
        // stays as it was, so the notice can be tried again later.
        if (ShutdownActivity.isShutdownShown() || TokenInvalidActivity.isTokenInvalidShown()) {
            return
        }

        val planCheckNotion = UserUtils.getInstance().requireUser().planCheckNotion

        // The notice pops only when isPop is true; isPop is cleared at the end, so it shows once
        // per user session object.
        if (planCheckNotion?.isPop != true) {
            return
        }

        val activity = activity ?: return

        // Don't stack on top of the banner dialog of the main page
        if ((activity as? MainActivity)?.bannerDialog?.isShowing == true) {
            return
        }

        // When DeviceUtils.isDeviceTypeSet() is true, one dialog picks the plan and passes -1 as
        // the default plan. Otherwise a timed dialog leads into the plan-check dialog, which uses
        // the chosen plan as the default.
        if (DeviceUtils.isDeviceTypeSet()) {
            PlanCaseDialog.Builder(activity) { coursePlan, studyPlanCode ->
                applyPlanChoice(studyPlanCode, coursePlan, -1)
            }.build().show()
        } else {
            TimedConfirmDialog.Builder(activity) { coursePlan ->
                showNotionApplyChoice(coursePlan)
            }.show().show()
        }

        // Cleared after the dialog opens, so later list refreshes or banner dismissals do not open
        // the notice again.
        UserUtils.getInstance().requireUser().planCheckNotion?.isPop = false
    }

    /**
     * Sets isGiveUpFlag so a later give-up result shows its dialog at once, then shows a give-up
     * dialog that was held back while the notice was open.
     */
    private fun applyPlanChoice(studyPlanCode: Int, coursePlan: Long, defaultCoursePlan: Long) {
        val parentFragment: Fragment? = parentFragment
        viewModel.isGiveUpFlag = true
        submitPlanChoice(defaultCoursePlan, coursePlan, studyPlanCode)
        if (viewModel.isGiveUpShown) {
            showGiveUpDialog()
            viewModel.isGiveUpShown = false
        }
        // Study plan code 2 stops here. Other codes switch the parent CourseFragment to its plan
        // tab, post tab 0, and then run the proxy-apply check.
        if (studyPlanCode == 2) return
        (parentFragment as? CourseFragment)?.run {
            switchToPlanTab()
            LiveEventBus.get<Any>("home_navigation_tab").post(0)
        }
        triggerProxyApply()
    }

    /**
     * Only users with no service state and userType 1 go further. For them, a positive applyStatus
     * opens the proxy-apply screen, and a zero or missing one shows a no-applications-left toast.
     */
    private fun triggerProxyApply() {
        val planCheckNotion =
            UserUtils.getInstance().requireUser().planCheckNotion ?: return
        if (planCheckNotion.serviceState) return
        if (planCheckNotion.userType == 0) return
        when (planCheckNotion.userType) {
            1 -> {
                when {
                    // The elvis binds before the comparison, so a null applyCheck counts as 0 and
                    // leads to the toast.
                    viewModel.applyCheck?.applyStatus ?: 0 > 0 -> {
                        getContext()?.let { context ->
                            viewModel.applyCheck?.let {
                                ProxyApplyActivity.start(context, it)
                            }
                        }
                    }
                    else -> {
                        ToastUtils.show("没有可以申请的次数")
                    }
                }
            }
            else -> return
        }
    }

    /**
     * 上传学习计划的选择结果
     * */
    private fun submitPlanChoice(defaultCoursePlan: Long, coursePlan: Long, studyPlanCode: Int) {
        viewModel.savePlanCourseRecommendRecords(defaultCoursePlan, coursePlan, studyPlanCode)
    }

    companion object {
        /**
         * Each style array has four entries; fillBuyList indexes all three with the same counter
         * modulo their size.
         */
        private val planIconIds = arrayOf(
            R.drawable.shape_blue_card,
            R.drawable.shape_yellow_card,
            R.drawable.shape_green_card,
            R.drawable.shape_purple_card
        )
        private val tagTextColorIds = arrayOf(
            R.color.plan_tag_text_blue,
            R.color.plan_tag_text_orange,
            R.color.plan_tag_text_green,
            R.color.plan_tag_text_purple
        )
        private val tagBackgroundIds = arrayOf(
            R.color.plan_tag_bg_blue,
            R.color.plan_tag_bg_orange,
            R.color.plan_tag_bg_green,
            R.color.plan_tag_bg_purple,
        )
        /**
         * Expired cards always use this icon and text colour instead of the rotating styles.
         */
        private val expiredIconRes = R.drawable.shape_light_yellow_card
        private val expiredTextColorRes = R.color.plan_tag_text_expired
    }
}
