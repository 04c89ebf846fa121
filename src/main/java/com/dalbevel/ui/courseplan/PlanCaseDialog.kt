/*
 * Builds a centered, non-cancelable dialog that pages through plan cases fetched from the API. The
 * Builder inflates the pager layout, shows loading, starts the request, then sets the button label
 * from the user's plan notion and records a start time. On the main thread, the fetched cases
 * become item bindings that PlanPagerAdapter attaches as pages. Either button dismisses the dialog
 * and reports the elapsed time with a type code.
 */
package com.dalbevel.ui.courseplan

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.PagerAdapter
import com.zenvaro.http.HttpClient
import com.zenvaro.http.HttpRequest
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.ItemPlanCaseBinding
import com.zenvaro.dalbevel.binding.PagerBinding
import com.zenvaro.utils.ScreenUtils
import com.zenvaro.utils.TimeUtils
import com.dalbevel.api.JdApiService
import com.dalbevel.dialog.FullScreenDialog
import com.dalbevel.model.courseplan.PlanCase
import com.dalbevel.utils.UserUtils
import lib.image.loader.ImageLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlanCaseDialog protected constructor(context: Context) :
    FullScreenDialog(context, R.style.Dialog) {
    class Builder(
        private val context: Context,
        private val onClickListener: (stayTime: Long, type: Int) -> Unit
    ) : View.OnClickListener {
        /**
         * Created along with the builder, so build returns this same dialog instance.
         */
        private val dialog: PlanCaseDialog = PlanCaseDialog(context)
        /**
         * The adapter holds this same list, so it is cleared and refilled before a new adapter is
         * set.
         */
        private val pageBindings: MutableList<ItemPlanCaseBinding> = ArrayList()
        lateinit var binding: PagerBinding
        /**
         * Set in setupView; onClick subtracts it from the current time to report how long the
         * dialog was open.
         */
        private var startTime: Long = 0

        fun build(): PlanCaseDialog {
            binding = DataBindingUtil.inflate(
                LayoutInflater.from(context), R.layout.activity_plan_case, null, false
            )
            // Uses the smaller of 500dp and three quarters of the screen; on a 1080px screen at
            // density 3, 500dp is 1500px, so the width is 810px.
            val width = Math.min(
                ScreenUtils.dp2px(context, 500f),
                ScreenUtils.screenWidth(context) * 3 / 4
            )
            dialog.setContentView(binding.root, ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT))
            dialog.window?.let {
                it.attributes?.let { params ->
                    params.gravity = Gravity.CENTER
                }
            }
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            binding.contentLayout.showLoading()
            loadCases()
            setupView()
            return dialog
        }

        fun setupView() {
            binding.clickListener = this
            val planCase = UserUtils.lazyInstance.requireUser().planCheckNotion
            // An active service gets the start-learning label; otherwise userType 1 asks a service
            // teacher to sign up, and type 0, null or any other value gets self sign-up.
            binding.titleText.text = when {
                planCase?.serviceState == true -> "我已了解，开始学习"
                planCase?.userType == 0 -> "我有兴趣使用，马上报名"
                planCase?.userType == 1 -> "我有兴趣使用，请服务老师帮我报名"
                else -> "我有兴趣使用，马上报名"
            }
            startTime = TimeUtils.currentTime()
            binding.contentLayout.setRetryListener { onRetry(this)}
        }

        fun showCases(list: List<PlanCase>) {
            pageBindings.clear()
            list.forEach {planCase ->
                val binding = DataBindingUtil.inflate<ItemPlanCaseBinding>(
                    LayoutInflater.from(context), R.layout.item_plan_case, null, false
                )
                val request = ImageLoader.newRequest()
                request.placeholder(R.drawable.ic_loading)
                request.error(R.drawable.ic_loading)
                request.load(planCase.face)
                request.into(binding.iconImage)
                binding.planCase = planCase
                pageBindings.add(binding)
            }
            // Retains up to three pages on each side of the current one, so a few cases stay
            // instantiated.
            binding.viewPager.offscreenPageLimit = 3
            binding.viewPager.pageMargin = 2
            binding.viewPager.setPageTransformer(true, DepthPageTransformer())
            binding.viewPager.adapter = PlanPagerAdapter(pageBindings)
        }


        private fun onRetry(builder: Builder) {
            builder.binding.contentLayout.showLoading()
            loadCases()
        }

        private fun loadCases() {
            // GlobalScope does not tie the request's lifetime to the dialog; the UI update
            // switches back to Main.
            GlobalScope.launch(Dispatchers.IO) {
                val result = HttpRequest.instance.withDataWrapper {
                    HttpClient.create(JdApiService::class.java).getProgressCases()
                }
                withContext(Dispatchers.Main) {
                    if (result.isSuccess) {
                        // A success with a null list returns early and leaves the loading state
                        // showing.
                        val planCases = result.value ?: return@withContext
                        showCases(planCases)
                        binding.contentLayout.showContent()
                    } else {
                        // The error view's retry listener was registered in setupView and repeats
                        // this same request.
                        binding.contentLayout.showError(result.error)
                    }
                }
            }
        }

        override fun onClick(v: View?) {
            // A null view does nothing; enter-plan reports type 1 and active-learning type 2, each
            // after dismissing.
            when (v?.id ?: return) {
                R.id.enter_plan_button -> {
                    dialog.dismiss()
                    onClickListener(TimeUtils.currentTime() - startTime, 1)
                }
                R.id.active_learning_button -> {
                    dialog.dismiss()
                    onClickListener(TimeUtils.currentTime() - startTime, 2)
                }
            }
        }
    }

    class PlanPagerAdapter(private val viewBindings: List<ItemPlanCaseBinding>) : PagerAdapter() {
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // instantiateItem returns the page's root view as its key object, so identity
            // comparison matches pages.
            return view === `object`
        }

        override fun getCount(): Int {
            return viewBindings.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(viewBindings[position].root)
            return viewBindings[position].root
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Removes the view by position; it is the same root view passed in as the object.
            container.removeView(viewBindings[position].root)
        }
    }
}
