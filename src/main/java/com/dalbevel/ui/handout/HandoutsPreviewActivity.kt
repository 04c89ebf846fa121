/*
 * Shows a downloaded handout PDF with page navigation and lets the user send handouts through
 * HandoutsViewModel. Callers launch it with Launcher.start, whose extras initView reads first, and
 * a missing path closes the screen. The PDF view reports page changes to the title and load
 * failures to the head layout's error state. The share button opens ShareHandoutsDialog, whose
 * callback calls pushWeChatService, and the outcome returns through pushResult as a toast.
 */
package com.dalbevel.ui.handout

import android.content.Context
import android.content.Intent
import android.view.View
import com.zenvaro.http.ResultWrapper
import com.zenvaro.http.exception.ApiException
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.PdfActivityBinding
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.model.Handout
import com.dalbevel.utils.DeviceUtils
import common.ui.toast.ToastUtils
import java.io.File

class HandoutsPreviewActivity :
    BaseBindingActivity<PdfActivityBinding, HandoutsViewModel>(),
    View.OnClickListener {

    private var handoutsName: String? = null
    private var handouts: ArrayList<Handout>? = null

    companion object Launcher {
        /**
         * The extra keys written here must match the ones initView reads; the handout list travels
         * as a parcelable array list and may be null.
         */
        fun start(
            context: Context,
            pdfPath: String,
            handoutsName: String?,
            list: ArrayList<Handout>?
        ) {
            val intent = Intent(context, HandoutsPreviewActivity::class.java)
            intent.putExtra("pdfPath", pdfPath)
            intent.putExtra("handoutsName", handoutsName)
            intent.putParcelableArrayListExtra("handoutList", list)
            context.startActivity(intent)
        }
    }

    override fun initView() {
        val pdfPath = intent.getStringExtra("pdfPath")
        handoutsName = intent.getStringExtra("handoutsName")
        handouts = intent.getParcelableArrayListExtra("handoutList")
        // Without a path there is nothing to render, so the activity finishes and returns before
        // any listener is bound.
        if (pdfPath.isNullOrEmpty()) {
            finish()
            return
        }
        binding.clickListener = this
        binding.headLayout.rightImage.setOnClickListener(this)
        // These controls are made visible only when DeviceUtils.isSpecialPad() is true; otherwise
        // they keep their layout visibility.
        if (DeviceUtils.isSpecialPad()) {
            binding.padOnlyView.visibility = View.VISIBLE
            binding.topFab.visibility = View.VISIBLE
        }
        // The builder opens at page 0, draws annotations and puts 10 units of spacing between
        // pages, and nothing renders until load() ends the chain.
        binding.pdfView.fromFile(File(pdfPath))
            ?.defaultPage(0)
            ?.onPageChange { page, pageCount -> updatePageTitle(page, pageCount) }
            ?.enableAnnotationRendering(true)
            ?.linkHandler(
                if (DeviceUtils.isDeviceTypeSet())
                    com.github.barteksc.pdfviewer.link.DefaultLinkHandler(binding.pdfView) else com.github.barteksc.pdfviewer.link.DefaultLinkHandler(
                    binding.pdfView
                )
            )
            ?.onLoad(null)
            ?.scrollHandle(com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle(this))
            ?.spacing(10)
            ?.onError(::showLoadError)
            ?.load()
    }

    override fun initData() {
        viewModel.pushResult.observe(this) { showShareResult(it) }
    }

    private fun showShareResult(result: ResultWrapper<*>) {
        if (result.isSuccess()) {
            ToastUtils.showSuccessToast("发送成功")
        } else {
            val error = result.getError()
            ToastUtils.showErrorToast(error?.errorMsg)
        }
    }

    override fun getViewModelClass(): Class<HandoutsViewModel> {
        return HandoutsViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.pdf_activity
    }

    override fun needImmersive(): Boolean {
        return true
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.state_head_rightImage -> {
                val list = ArrayList<String>()
                list.add(handoutsName ?: "")
                // The dialog receives the current handout name, or an empty string when none was
                // passed, along with the full handout list.
                ShareHandoutsDialog.Builder(this, list, handouts) { url, task ->
                    viewModel.pushWeChatService(url, task)
                }.build().show()
            }
            R.id.pdfUp -> {
                val curPage = binding.pdfView.currentPage
                // At the first page, index 0, there is no previous page, so the click does
                // nothing.
                if (curPage <= 0) {
                    return
                }
                binding.pdfView.jumpTo(curPage - 1, true)
            }
            R.id.pdfDown -> {
                val curPage = binding.pdfView.currentPage
                // Paging down stops once the current page reaches the last page, pageCount - 1.
                if (curPage >= binding.pdfView.pageCount - 1) {
                    return
                }
                binding.pdfView.jumpTo(curPage + 1, true)
            }
        }
    }

    /**
     * Pages arrive zero-based, so page 2 of 7 is shown as 3 / 7 after the handout name.
     */
    private fun updatePageTitle(page: Int, pageCount: Int) {
        binding.headLayout
            .setTitleText(String.format("%s预览 %s / %s", handoutsName ?: "", page + 1, pageCount))
    }

    private fun showLoadError(e: Throwable) {
        // The failure reuses the head layout's error state, and the refresh text is then hidden so
        // that state offers no refresh control.
        binding.headLayout.showError(ApiException(1007, "文件损坏，请重新下载"))
        val tvRight = binding.headLayout.refreshTv
        tvRight?.visibility = View.GONE
    }


}
