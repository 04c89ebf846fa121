package com.dalbevel.widget

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import com.zenvaro.dalbevel.R
import com.github.barteksc.pdfviewer.PDFView
import com.zenvaro.download.model.DownloadInfo
import com.zenvaro.dalbevel.binding.CircleProgressBinding
import com.zenvaro.utils.FileUtils
import com.zenvaro.utils.LogUtils
import com.dalbevel.utils.DeviceUtils
import com.dalbevel.utils.TbsManager
import com.tencent.smtt.sdk.TbsReaderView
import lib.download.core.listener.DownloadListener
import lib.download.core.task.DefaultDownloader
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class OfficeView : ConstraintLayout, View.OnClickListener {
    private lateinit var binding: CircleProgressBinding
    private var url: String? = null
    private var isHttpUrl = false
    private var isPdf = false
    private var tbsReaderView: TbsReaderView? = null
    private var pdfView: PDFView? = null
    private var state: Int = 0
    private var downloadTask: DefaultDownloader? = null
    private var currentFilePath: String? = null

    /**
     * The only constructor takes attributes, so the view is built from a layout; it inflates and
     * wires the click targets before any other method runs.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initBinding(context)
    }

    /**
     * The layout is inflated and attached to this view; the status text acts as a retry button and
     * the header's left image acts as a close button, both routed to onClick.
     */
    private fun initBinding(context: Context) {
        binding =
            DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.circle_progress, this, true)
        binding.statusText.setOnClickListener(this)
        binding.headLayout.leftImage.setOnClickListener(this)
    }

    /**
     * Zero width and height with constraints on all four sides make the viewer fill the area under
     * the title view and stretch to the parent's remaining edges.
     */
    private fun createTitleLayoutParams(): ConstraintLayout.LayoutParams {
        val layoutParams =
            ConstraintLayout.LayoutParams(0, 0)
        layoutParams.topToBottom = R.id.title_tv
        layoutParams.bottomToBottom = 0
        layoutParams.rightToRight = 0
        layoutParams.leftToLeft = 0
        return layoutParams
    }

    /**
     * The reader view is created once and reused by later calls, so repeated opens do not stack
     * views.
     */
    private fun addTbsReaderView() {
        if (tbsReaderView != null) {
            return
        }
        // Insert before the progress view; -1 appends when it is not a child
        var insertIndex = -1
        for ((index, value) in binding.headLayout.children.withIndex()) {
            if (value == binding.progressView) {
                insertIndex = index
                break
            }
        }
        tbsReaderView = TbsReaderView(context) { actionType: Int?, args: Any?, result: Any? -> onTbsCallback(actionType, args, result) }
        binding.headLayout.addView(tbsReaderView, insertIndex, createTitleLayoutParams())
    }

    /**
     * As with the reader view, the PDF view is built once and kept, then reconfigured on each
     * openPdf call.
     */
    private fun addPdfView() {
        if (pdfView != null) {
            return
        }
        // Insert before the progress view; -1 appends when it is not a child
        var insertIndex = -1
        pdfView = PDFView(context, null)
        val value = binding.headLayout.children
            .withIndex()
            .firstOrNull { it.value == binding.progressView }
        if (value != null) {
            insertIndex = value.index
        }
        binding.headLayout.addView(pdfView, insertIndex, createTitleLayoutParams())
    }

    /**
     * The path is stored first so a render error can be retried from onClick; state 8 is
     * BG_RENDER_SUCCESS, which shows the PDF view before loading starts.
     */
    private fun openPdf(file: String) {
        currentFilePath = file
        addPdfView()
        updateState(8)
        pdfView?.fromFile(File(file))
            ?.defaultPage(0)
            ?.onPageChange { page: Int, pageCount: Int ->
                binding.headLayout.setTitleText(
                    String.format("预览 %s / %s", page + 1, pageCount))
            }
            ?.enableAnnotationRendering(true)
            ?.linkHandler(
                if (DeviceUtils.isDeviceTypeSet()) com.github.barteksc.pdfviewer.link.DefaultLinkHandler(
                    pdfView
                ) else com.github.barteksc.pdfviewer.link.DefaultLinkHandler(
                    pdfView
                )
            )
            ?.onLoad(null)
            ?.scrollHandle(com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle(context))
            ?.spacing(10)
            ?.onError { _: Throwable ->
                updateState(7)
            }
            ?.load()
    }

    /**
     * preOpen is asked whether the file type can be shown; when it returns false, or the view is
     * null, no view is shown and the state stays where the caller left it.
     */
    private fun openWithTbsReader(file: String) {
        currentFilePath = file
        addTbsReaderView()
        LogUtils.d(TAG, "Tbs preOpen start")
        val rst = tbsReaderView?.preOpen(FileUtils.getFileType(file), false) ?: false
        LogUtils.d(TAG, "Tbs preOpen end $rst")
        if (rst) {
            updateState(8)
            val bundle = Bundle()
            //保存的路径，作为临时文件夹使用
            val tbsReaderTemp = FileUtils.getCacheDir(context, "/TbsReaderTemp")
            if (!tbsReaderTemp.exists()) {
                tbsReaderTemp.mkdir()
            }
            val TbsReaderTemp = tbsReaderTemp.absolutePath
            bundle.putString("filePath", file)
            bundle.putString("tempPath", TbsReaderTemp)
            // A failure here is printed and moves the state to BG_RENDER_ERR.
            try {
                tbsReaderView?.openFile(bundle)
            } catch (e: Exception) {
                e.printStackTrace()
                updateState(BG_RENDER_ERR)
            }
        }
    }

    private fun onTbsCallback(actionType: Int?, args: Any?, result: Any?) {}

    /**
     * State 1 is OPEN_BY_TBS_DOWNLOAD, which shows the progress view while the reader engine is
     * prepared.
     */
    private fun openByTBS(url: String) {
        updateState(1, "文件浏览器内核下载中")
        TbsManager.initX5WithCallback(context, object : TbsManager.TbsDownloadCallback {
            override fun onDownloadProgress(progress: Int) {
                // The callback work is posted to the main thread, so the view changes inside it
                // run on the UI thread.
                GlobalScope.launch(Dispatchers.Main) {
                    binding.percentText.text = "正在下载内核${progress}%\n如长时间无反应请点返回重试"
                }
            }

            override fun onDownloadDone() {
                GlobalScope.launch(Dispatchers.Main) {
                    binding.percentText.text = "内核安装中\n如长时间无反应请点返回重试"
                }
            }

            override fun onReady() {
                LogUtils.d(TAG, "Tbs onInstallSuccess")
                GlobalScope.launch(Dispatchers.Main) {
                    updateState(OPEN_BY_TBS_SUCCESS)
                    // Remote files are downloaded first, while local paths go straight to
                    // openFile; isHttpUrl and isPdf were set by open before this callback.
                    if (isHttpUrl) {
                        startDownload(url)
                    } else {
                        openFile(url)
                    }
                }
            }
        })
    }

    fun open(url: String) {
        visibility = View.VISIBLE
        this@OfficeView.url = url
        isHttpUrl = url.startsWith("http")
        isPdf = url.endsWith("pdf")
        if (isPdf) {
            if (isHttpUrl) {
                startDownload(url)
            } else {
                openPdf(url)
            }
            return
        }
        openByTBS(url)
    }

    /**
     * This relies on isPdf from the last open call, so it picks the same viewer after a download
     * or a retry.
     */
    private fun openFile(file: String) {
        if (isPdf) {
            openPdf(file)
            return
        }
        openWithTbsReader(file)
    }

    private fun startDownload(fileUrl: String) {
        LogUtils.d(TAG, "start-download file")
        binding.progressView.setProgress(0)
        val targetPath = FileUtils.getCacheDir(context, "/office").absolutePath + File.separator +
                fileUrl.substring(fileUrl.lastIndexOf("/") + 1)
        updateState(OFFICE_FILE_DOWNLOAD, "文件下载中")
        val info = DownloadInfo(targetPath, fileUrl)
        downloadTask = DefaultDownloader(context, info, object : DownloadListener {
            override fun onProgress(fileSize: Int, progress: Int) {
                // This computes a whole percent: 512 of 2048 bytes gives 0.25 × 100 = 25.
                val percent = (progress * 1.0f / fileSize * 100).toInt()
                binding.progressView.setProgress(percent)
            }

            override fun onComplete(fileSize: Int, filePath: String?) {
                LogUtils.d(TAG, "download file success")
                // The state is set before opening, so openPdf or openWithTbsReader can move it on
                // to the render states.
                updateState(OPEN_FILE_SUCCESS)
                openFile(targetPath)
            }

            override fun onError(code: Int, msg: String?) {
                updateState(OPEN_FILE_ERROR, "文件下载失败")
            }
        })
        downloadTask?.start()
    }

    /**
     * Only the reader is stopped and the download cancelled; the child views and the stored path
     * stay in place.
     */
    fun release() {
        tbsReaderView?.onStop()
        downloadTask?.cancel()
    }

    fun isShowing(): Boolean {
        return visibility == View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }

    /**
     * The stored state is read later by onClick to choose the retry action.
     */
    private fun updateState(state: Int, msg: String? = null) {
        this.state = state
        // The progress view shows only in states 4 and 1, the retry text only in error states 2, 5
        // and 7, and the percent text in every state except 0, 6 and 8.
        binding.progressView.visibility =
            if (state == OFFICE_FILE_DOWNLOAD || state == OPEN_BY_TBS_DOWNLOAD) View.VISIBLE else View.GONE
        binding.statusText.visibility =
            if (state == OPEN_BY_TBS_ERROR || state == OPEN_FILE_ERROR || state == BG_RENDER_ERR) View.VISIBLE else View.GONE
        binding.percentText.visibility =
            if (state == PRE_OPEN || state == BG_RENDER_SUCCESS || state == OPEN_FILE_SUCCESS) View.GONE else View.VISIBLE
        // Exactly one viewer can be visible, and only in state 8: the PDF view when isPdf is true,
        // the reader view otherwise.
        tbsReaderView?.visibility = if (isPdf || state != BG_RENDER_SUCCESS) View.GONE else View.VISIBLE
        pdfView?.visibility = if (isPdf && state == BG_RENDER_SUCCESS) View.VISIBLE else View.GONE
        // A null message keeps the previous percent text.
        msg?.run { binding.percentText.text = this }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.left_image -> {
                // Closing resets to PRE_OPEN, which hides the progress, retry and percent views
                // and both viewers before the view itself is hidden.
                updateState(PRE_OPEN)
                downloadTask?.cancel()
                visibility = View.GONE
            }
            R.id.status_text -> {
                // A failed download is retried from the saved url, and a render error reopens the
                // saved local file; in any other state a tap does nothing.
                when (state) {
                    OPEN_FILE_ERROR -> {
                        url?.let {
                            startDownload(it)
                        }
                    }
                    BG_RENDER_ERR -> {
                        currentFilePath?.let {
                            openFile(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * These codes are the values held in state and passed to updateState, which maps each code to
     * the views it shows.
     */
    companion object {
        private const val TAG = "OfficeView"
        const val PRE_OPEN = 0
        const val OPEN_BY_TBS_DOWNLOAD = 1
        const val OPEN_BY_TBS_ERROR = 2
        const val OPEN_BY_TBS_SUCCESS = 3
        const val OFFICE_FILE_DOWNLOAD = 4
        const val OPEN_FILE_ERROR = 5
        const val OPEN_FILE_SUCCESS = 6
        const val BG_RENDER_ERR = 7
        const val BG_RENDER_SUCCESS = 8
    }
}
