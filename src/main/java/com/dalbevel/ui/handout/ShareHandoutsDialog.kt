/*
 * Builds a full-screen dialog that shares download links for one or two handouts, or hands a
 * chosen link back through a callback. build() inflates the layout, sizes and places the window,
 * then setupViews() fills in course names and placeholder links and starts loadData(). Links are
 * fetched in a chain: fetchShareCode gets a code, createLink turns it into a short link, and
 * success for the first handout starts the fetch for the second. Each button click builds the
 * share text from the bound views, passes it to ShareHelper or the callback, and then closes the
 * dialog.
 */
package com.dalbevel.ui.handout

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.zenvaro.http.HttpClient
import com.zenvaro.http.HttpRequest
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.PlayerControlBinding2
import com.zenvaro.utils.ScreenUtils
import com.dalbevel.api.JdApiService
import com.dalbevel.dialog.FullScreenDialog
import com.dalbevel.model.Handout
import com.dalbevel.utils.DeviceUtils
import com.dalbevel.utils.ShareHelper
import com.dalbevel.utils.UserUtils
import common.ui.toast.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open class ShareHandoutsDialog protected constructor(context: Context) :
    FullScreenDialog(context, R.style.dialog) {

    /**
     * Set by Builder.build to the same binding the builder writes to, so both refer to one view
     * tree.
     */
    private var binding: PlayerControlBinding2? = null

    class Builder(
        private val context: Activity,
        private val courseNameList: List<String>,
        private val handoutList: ArrayList<Handout>?,
        private val callback: ((link: String, name: String) -> Unit)?
    ) {
        /**
         * Decided from the first handout only: a null list, an empty list or a blank textbookId
         * selects sales-course GUIDs for every handout and code type 1, otherwise code type 11.
         */
        private val useSalesCourse = handoutList?.getOrNull(0)?.textbookId.isNullOrEmpty()
        private val codeType = if (useSalesCourse) 1 else 11
        private val baseUrl = "https://vipservice.lesson-share.example/client/codedownload/?a=$codeType&oc=1"
        /**
         * Created once per Builder, so every build() call configures this same dialog instance.
         */
        private val dialog: ShareHandoutsDialog = ShareHandoutsDialog(context)

        val shareText =
            "我正在使用【优课在线】的电子讲义，如需打印请在电脑端输入下载地址、下载文档、连接打印机打印（30分钟内有效） 。下载地址："

        /**
         * Assigned only in build(); loadData, createLink and onButtonClick all read it, so they
         * must run after build().
         */
        private lateinit var binding: PlayerControlBinding2
        var linkText = ""

        private var shareHelper: ShareHelper? = null

        /**
         * Also serves as the retry action, so a retry restarts the chain from the first handout;
         * with no handouts the placeholder content is shown at once.
         */
        private fun loadData() = GlobalScope.launch(Dispatchers.Main) {
            binding.refreshPanel.showLoading()
            if (handoutList != null && handoutList.isNotEmpty()) {
                fetchShareCode(0)
            } else {
                binding.refreshPanel.showContent()
            }
        }

        /**
         * Each handout gets its own share code; a failure shows the error panel and ends the
         * chain, so later handouts are not requested.
         */
        private fun fetchShareCode(index: Int) {
            HttpRequest.instance.request({ shareCode ->
                createLink(index, shareCode.code ?: "")
            }, {
                binding.refreshPanel.showError(it)
            }, {
                HttpClient.create(JdApiService::class.java).getShareCode()
            })
        }

        /**
         * Example: for sales courses the URL is baseUrl plus c=salesCourseGuid and
         * r=realCourseGuid, with code appended. The returned short URL replaces a placeholder:
         * index 0 fills titleText and index 1 fills speedText. No index above 1 is ever requested.
         */
        private fun createLink(index: Int, code: String) {
            val handout = handoutList!![index]
            val url = if (useSalesCourse) {
                "$baseUrl&c=${handout.salesCourseGuid}&r=${handout.realCourseGuid}"
            } else {
                "$baseUrl&c=${handout.textbookId}"
            }
            val params = mutableMapOf<String, Any>()
            params["createUser"] = UserUtils.instance.getUser()?.userID.toString()
            params["createType"] = 1
            params["url"] = "$url&code=$code"
            HttpRequest.instance.request({ shareLink ->
                // The second handout's link is requested only after the first one is shown
                if (index == 0) {
                    binding.titleText.text = shareLink.url
                    if (handoutList!!.size == 1) {
                        binding.refreshPanel.showContent()
                    } else if (handoutList.size > 1) {
                        fetchShareCode(1)
                    }
                } else {
                    binding.speedText.text = shareLink.url
                    binding.refreshPanel.showContent()
                }
            }, {
                binding.refreshPanel.showError(it)
            }, {
                HttpClient.create(JdApiService::class.java).createShortLink(params)
            })
        }

        /**
         * Layout of linkText: shareText, a line break, then the first name and link. When the
         * second-row texts are not both empty, another line break follows with the second name and
         * link.
         */
        private fun onButtonClick(v: View) {
            val line = System.lineSeparator()
            val ext = binding.qualityText.text.toString() +
                    binding.speedText.text.toString()
            val s = if (ext.isNotEmpty()) line + ext else ext
            linkText = shareText + line +
                    binding.timeText.text + binding.titleText.text + s
            when (v.id) {
                R.id.iv_wechat_share_link, R.id.tv_wechat_share_link -> {
                    shareHelper?.shareTextToWeChat(linkText, linkText, shareText)
                }
                R.id.iv_qq_share_link, R.id.tv_qq_share_link -> {
                    shareHelper?.shareViaQqApp(linkText)
                }
                R.id.iv_more_share_link, R.id.tv_more_share_link -> {
                    shareHelper?.shareTextViaSystem(linkText)
                }
                // The print buttons pass the link and course name to the callback instead of
                // sharing. If the link is empty, a toast appears and the early return skips
                // dismiss, so the dialog stays open.
                R.id.tv_print_time -> {
                    val link = binding.titleText.text.toString()
                    if (link.isEmpty()) {
                        ToastUtils.show("获取连接失败")
                        return
                    }
                    callback?.invoke(link, binding.timeText.text.toString())
                }
                R.id.tv_print_quality -> {
                    val link = binding.speedText.text.toString()
                    if (link.isEmpty()) {
                        ToastUtils.show("获取连接失败")
                        return
                    }
                    callback?.invoke(link, binding.qualityText.text.toString())
                }
            }
            // Reached by every id, including ids not listed, except after the early returns above.
            dialog.dismiss()
        }

        private fun setupViews() {
            binding.clickListener = View.OnClickListener { v -> onButtonClick(v) }
            // courseNameList needs at least one entry. With exactly two, the second row is filled
            // and shown; with more than two, controlGroup visibility is left unchanged.
            binding.timeText.text = courseNameList[0]
            binding.titleText.text = "https://www.study-portal.example"
            when (courseNameList.size) {
                1 -> {
                    binding.controlGroup.visibility = View.GONE
                }
                2 -> {
                    binding.qualityText.text = courseNameList[1]
                    binding.speedText.text = "https://www.study-portal.example"
                    binding.controlGroup.visibility = View.VISIBLE
                }
            }
            binding.refreshPanel.setRetryListener {
                loadData()
            }
            loadData()
            shareHelper = ShareHelper(context)
        }

        fun build(): ShareHandoutsDialog {
            binding = DataBindingUtil.inflate(
                LayoutInflater.from(context), R.layout.dialog_share_handouts,
                null, false
            )
            // isSpecialPad centers the window; every other device anchors it to the bottom. In
            // both cases the width equals the screen width.
            val inflater = DeviceUtils.instance
            binding.flagA = inflater.isDeviceTypeSet()
            val params = ViewGroup.LayoutParams(
                ScreenUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT
            )
            dialog.setContentView(binding.root, params)
            if (inflater.isSpecialPad()) {
                dialog.window?.attributes?.gravity = Gravity.CENTER
            } else {
                dialog.window?.attributes?.gravity = Gravity.BOTTOM
            }
            binding.flagB = inflater.isSpecialPad()
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            setupViews()
            dialog.binding = binding
            return dialog
        }
    }
}
