/*
 * Shows a full-screen dialog where the user draws over a captured video frame, types a question
 * and submits both. Builder.show3 inflates the layout, binds its observables and click handling to
 * the SketchView, and gives the dialog the SpendTimer that it pauses on dismiss and resumes on
 * resume. On submit, the sketch bitmap is compressed with Luban, or saved directly if that fails,
 * then uploaded. A request map built from the Section and UserPlanData is posted, and the result
 * is reported through onSketchAskSuccess. The dialog hides the soft keyboard on outside taps,
 * while the Builder scrolls the MotionLayout to keep the input above the keyboard.
 */
package com.dalbevel.ui.hdplayer.hdcontrol.view

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.forjrking.lubankt.Luban
import com.zenvaro.http.HttpClient
import com.zenvaro.http.HttpRequest
import com.zenvaro.http.exception.ApiException
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.PlayerControlBinding
import com.zenvaro.utils.DrawableUtils
import com.zenvaro.utils.FileUtils
import com.zenvaro.utils.KeyboardUtils
import com.zenvaro.utils.ScreenUtils
import com.zenvaro.utils.TimeUtils
import com.dalbevel.MainApplication
import com.dalbevel.api.JdApiService
import com.dalbevel.dialog.FullScreenDialog
import com.dalbevel.dialog.LoadingManager
import com.dalbevel.dialog.MessageDialog
import com.dalbevel.model.UserPlanData
import com.dalbevel.model.getSubjectTypeById
import com.dalbevel.model.video.Section
import com.dalbevel.ui.hdplayer.view.BackgroundTransformation
import com.dalbevel.ui.player.launcher.SpendTimer
import com.dalbevel.ui.setting.InputWarmTipDialog
import com.dalbevel.ui.usercenter.MyReserveActivity
import com.dalbevel.utils.DefaultKv
import com.dalbevel.utils.DeviceUtils
import com.dalbevel.utils.OssFileService
import com.dalbevel.utils.UserUtils
import com.dalbevel.widget.SketchView
import common.ui.toast.ToastUtils

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * The constructor is protected, so instances come from Builder, which creates the dialog, fills it
 * in show3 and returns it without showing it.
 */
open class HdAskSketchDialog protected constructor(context: Context) :
    FullScreenDialog(context, R.style.FullScreenDialog) {
    /**
     * Set only at the end of Builder.show3, so calling dismiss, onPause or onResume before show3
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var timeStatsUtils: SpendTimer

    /**
     * Compares the touch with the group's bounds in window coordinates. The comparisons are
     * strict, so a touch exactly on an edge counts as outside. Example: a group at (100, 200)
     * sized 300 by 100 contains x in (100, 400) and y in (200, 300), so a touch at (50, 250)
     * returns true. A null group returns false, which stops dispatchTouchEvent from hiding the
     * keyboard when nothing has focus.
     */
    open fun isTouchOutsideGroup(v: ViewGroup?, ev: MotionEvent): Boolean {
        if (v == null) {
            return false
        }
        val location = intArrayOf(0, 0)
        v.getLocationInWindow(location)
        val x = location[0]
        val y = location[1]
        val h = y + v.height
        val w = x + v.width
        return !(ev.x > x.toFloat() && ev.x < w.toFloat() && ev.y > y.toFloat() && ev.y < h.toFloat())
    }

    /**
     * The inverse bounds test, but a null view also returns false here, so a missing back button
     * never blocks hiding the keyboard.
     */
    private fun isTouchInsideView(v: View?, ev: MotionEvent): Boolean {
        if (v == null) {
            return false
        }
        val location = intArrayOf(0, 0)
        v.getLocationInWindow(location)
        val x = location[0]
        val y = location[1]
        val h = y + v.height
        val w = x + v.width
        return ev.x > x.toFloat() && ev.x < w.toFloat() && ev.y > y.toFloat() && ev.y < h.toFloat()
    }

    private fun isKeyboardVisible(): Boolean {
        val screenHeight = ScreenUtils.getScreenHeight(context)
        val r = Rect()
        window?.decorView?.getWindowVisibleDisplayFrame(r)
        // Treats a gap of more than 100 px between the screen height and the visible frame's
        // bottom as an open keyboard. For example, a 2000 px screen with a visible bottom of 1200
        // gives 800, which counts as visible.
        return screenHeight - r.bottom > 100
    }

    override fun dismiss() {
        super.dismiss()
        // Pauses the timer after the window closes, so time spent after dismissal is not counted
        // in qaTime.
        onPause()
    }

    /**
     * On a touch down only: if the keyboard is up, the touch lands outside the focused view's
     * parent and it misses the back button, the keyboard is hidden. Otherwise the event goes
     * through normally.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            val viewGroup = v?.let { it.parent as ViewGroup }
            val targetView = findViewById<View>(R.id.back_button)
            if (isKeyboardVisible() && isTouchOutsideGroup(viewGroup, ev) && !isTouchInsideView(
                    targetView,
                    ev
                )
            ) {
                // Returning true consumes the down event, so the tap that closes the keyboard does
                // not also draw on the sketch or press a button.
                KeyboardUtils.hideKeyboard(v as EditText)
                return true
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onPause() {
        timeStatsUtils.pause()
    }

    override fun onResume() {
        timeStatsUtils.resume()
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    /**
     * The callback receives, in order: the remaining ask count, the title, the image URL, the
     * question id and the section id (see submitQuestion).
     */
    class Builder(
        private val context: AppCompatActivity,
        private val section: Section,
        private val playTime: Int,
        private var bitmap: Bitmap,
        private val timeStatsUtils: SpendTimer,
        private val userPlanData: UserPlanData,
        private val onSketchAskSuccess: (Int, String, String, Int, String) -> Unit
    ) : View.OnClickListener {
        /**
         * Created eagerly, so every handler in the Builder refers to this one dialog instance.
         */
        private var dialog = HdAskSketchDialog(context)
        /**
         * 1 means paint mode and 2 means eraser mode; the value is set together with
         * SketchView.setEditMode(0 or 1).
         */
        private var currentProgress = ObservableInt(1)
        /**
         * Holds the selected paint button index (1 to 4), not a pixel size; the stroke width stays
         * at the 2 dp set in show3.
         */
        private var paintSize = ObservableInt(2)
        private var eraserSize = ObservableInt(2)
        private var paintColor = ObservableInt(0xff0090f0.toInt())
        private var showControls = ObservableBoolean(false)
        /**
         * Shape selector 1 to 4, set by the shape buttons and replayed by updateSketchMode.
         */
        private var sketchMode = ObservableInt(1)

        private lateinit var binding: PlayerControlBinding

        /**
         * Maps sketchMode to the SketchView shape codes as the shape buttons do: 1 to 0, 2 to 3, 3
         * to 1, 4 to 2. Any other value leaves the current shape unchanged.
         */
        private fun updateSketchMode() {
            when (sketchMode.get()) {
                1 -> binding.sketchView.setDrawShape(0)
                2 -> binding.sketchView.setDrawShape(3)
                3 -> binding.sketchView.setDrawShape(1)
                4 -> binding.sketchView.setDrawShape(2)
                else -> {}
            }
        }


        /**
         * Must run before the dialog is shown or dismissed, because it initialises binding and the
         * dialog's timer.
         */
        fun show3(): HdAskSketchDialog {
            binding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.player_control,
                null,
                false
            )
            // -1 is MATCH_PARENT for both dimensions, so the layout fills the full-screen window.
            dialog.setContentView(binding.root, ViewGroup.LayoutParams(-1, -1))
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            binding.sketchView.setSrcBitmap(bitmap)
            // Loads a copy of the source bitmap into backButton through BackgroundTransformation.
            // The copy keeps Glide's handling separate from the instance given to the SketchView.
            Glide.with(context)
                .asBitmap()
                .load(Bitmap.createBitmap(bitmap))
                .apply(
                    RequestOptions.diskCacheStrategyOf(
                        DiskCacheStrategy.ALL
                    )
                )
                .apply(RequestOptions.bitmapTransform(BackgroundTransformation(context)))
                .into(binding.backButton)

            // After 500 ms, plays the MotionLayout transition to its end state; completion then
            // triggers transitionListener.onTransitionCompleted.
            Handler(Looper.getMainLooper()).postDelayed({
                scrollToBottom()
            }, 500)

            // Runs on every layout pass of the container, and onKeyboardLayout uses it to detect
            // the keyboard opening and closing.
            binding.videoContainer.viewTreeObserver.addOnGlobalLayoutListener {
                onKeyboardLayout()
            }
            binding.motionLayout.setTransitionListener(transitionListener)


            binding.sketchView.setPaintSize(ScreenUtils.dp2px(context, 2F))
            // Default paint style matches paintButton2: index 2 and the same color.
            setPaintStyle(2, 0xff0090f0.toInt())
            // Default eraser index 2, which is 48 dp.
            setEraserStyle(2)

            // Binds the observables under the layout's variable names: paintColor as maxProgress,
            // eraserSize as volumeLevel, sketchMode as speedIndex and paintSize as bufferProgress.
            binding.setShowControls(showControls)
            binding.setCurrentProgress(currentProgress)
            binding.setMaxProgress(paintColor)
            binding.setVolumeLevel(eraserSize)
            binding.setSpeedIndex(sketchMode)
            binding.setBufferProgress(paintSize)
            binding.setClickListener(this)
            binding.menuButton.setOnClickListener(this)

            // Restarts the timer so qaTime in the request measures time since this dialog was
            // built.
            timeStatsUtils.resetSpendTime()

            binding.sketchView.setSketchListener(object : SketchView.SketchListener {
                override fun onDrawStart() {
                    // Hides the tool panel as soon as drawing starts, so it does not cover the
                    // stroke.
                    showControls.set(false)
                }

                override fun onDrawEnd() {
                }

                override fun onDrawMove() {}
            })

            // The hint shows the remaining ask count from userPlanData.userAskQaRec and picks its
            // wording from isQuickAsk and whether the section is a plan course.
            binding.searchInput.hint = if (isQuickAsk()) {
                " 当前为快速答疑,问题很快解答(10-30分钟内回答)"
            } else {
                if (section.isPlanCourse()) "你本科目还可以问老师" + this.userPlanData.userAskQaRec + "个问题，老师将在第一时间回答你"
                else "你本科目还可以问老师" + this.userPlanData.userAskQaRec + "个问题，老师将在24小时内回答你"
            }
            dialog.timeStatsUtils = timeStatsUtils
            return dialog
        }


        /**
         * Ignores both arguments and dismisses the sketch dialog, not the confirmation prompt that
         * invoked it.
         */
        private fun dismissOnCancel(dialog: DialogInterface, which: Int) {
            this.dialog.dismiss()
        }

        private fun setPaintStyle(size: Int, color: Int) {
            paintSize.set(size)
            paintColor.set(color)
            // Only the color reaches the SketchView; size is kept just for the bound UI state.
            binding.sketchView.setPaintColor(color)
        }

        private fun setEraserStyle(size: Int) {
            eraserSize.set(size)
            // Maps the index to dp, and any other value falls back to 48. For example, index 3 at
            // density 2 gives an 88 dp eraser, or 176 px.
            val eraserPx = when (size) {
                1 -> 24
                2 -> 48
                3 -> 88
                else -> 48
            }
            binding.sketchView.setEraserSize(ScreenUtils.dp2px(context, eraserPx.toFloat()))
        }

        override fun onClick(v: View) {
            when (v.id) {
                // Each paint choice has two button ids sharing one index and color, so both copies
                // of the palette stay in sync.
                R.id.paintButton1, R.id.paintButton11, R.id.paintButton2, R.id.paintButton22,
                R.id.paintButton3, R.id.paintButton33, R.id.paintButton4, R.id.paintButton44 -> {
                    setPaintStyle(
                        when (v.id) {
                            R.id.paintButton1, R.id.paintButton11 -> 1
                            R.id.paintButton2, R.id.paintButton22 -> 2
                            R.id.paintButton3, R.id.paintButton33 -> 3
                            R.id.paintButton4, R.id.paintButton44 -> 4
                            else -> 4
                        },
                        when (v.id) {
                            R.id.paintButton1, R.id.paintButton11 -> Color.RED
                            R.id.paintButton2, R.id.paintButton22 -> 0xff0090f0.toInt()
                            R.id.paintButton3, R.id.paintButton33 -> Color.BLACK
                            R.id.paintButton4, R.id.paintButton44 -> Color.WHITE
                            else -> 0xff0090f0.toInt()
                        }
                    )
                }
                // The else branch yields 4, which setEraserStyle turns into the 48 dp default.
                R.id.eraserSizeButton1, R.id.eraserSizeButton2, R.id.eraserSizeButton3 -> {
                    setEraserStyle(
                        when (v.id) {
                            R.id.eraserSizeButton1 -> 1
                            R.id.eraserSizeButton2 -> 2
                            R.id.eraserSizeButton3 -> 3
                            else -> 4
                        }
                    )
                }
                // Switches to eraser mode and shows the tool panel.
                R.id.eraserButton, R.id.eraserModeButton -> {
                    showControls.set(true)
                    currentProgress.set(2)
                    binding.sketchView.setEditMode(1)
                }
                // Switches back to paint mode and shows the tool panel. updateSketchMode reapplies
                // the stored shape, because eraser mode does not keep it.
                R.id.speedButton, R.id.selectButton -> {
                    showControls.set(true).apply {
                        currentProgress.set(1)
                        binding.sketchView.setEditMode(0)
                        updateSketchMode()
                    }
                }

                // Each shape button stores its sketchMode, sets the matching SketchView shape and
                // swaps the closeButton icon to reflect the choice.
                R.id.lineButton -> {
                    sketchMode.set(2)
                    binding.sketchView.setDrawShape(3)
                    binding.closeButton.setImageResource(R.drawable.answer_rec)
                }
                R.id.noLineButton -> {
                    sketchMode.set(1)
                    binding.sketchView.setDrawShape(0)
                    binding.closeButton.setImageResource(R.drawable.ask_paint)
                }
                R.id.oneQuadrantButton -> {
                    sketchMode.set(4)
                    binding.sketchView.setDrawShape(2)
                    binding.closeButton.setImageResource(R.drawable.one_quadrant)
                }
                R.id.threeQuadrantsButton -> {
                    sketchMode.set(3)
                    binding.sketchView.setDrawShape(1)
                    binding.closeButton.setImageResource(R.drawable.multi_quadrant)
                }

                R.id.positiveButton -> {
                    // Empty or whitespace-only input is rejected with a warning toast before any
                    // upload starts.
                    val text = binding.searchInput.text.toString().trim()
                    if (text.isEmpty()) {
                        ToastUtils.showWarning("提问内容不能为空")
                    } else if (isQuickAsk() || userPlanData.userAskQaRec > 0) {
                        // Submits the SketchView's current bitmap, which includes the drawing, not
                        // the untouched source frame.
                        val bitmap = binding.sketchView.bitmap
                        submitQuestion(bitmap)
                    } else {
                        showNotQuickAskTip()
                    }
                }

                R.id.redoButton -> binding.sketchView.redo()

                R.id.undoButton -> binding.sketchView.undo()
                R.id.mailButton, R.id.back_button -> {
                    val searchInput = binding.searchInput.text.toString()
                    questionText = searchInput.trim()
                    // Closes without asking only when there is no saved sketch path and no text;
                    // otherwise the user must confirm discarding the question.
                    if (binding.sketchView.savePath.isEmpty() && questionText.isNullOrBlank()) {
                        dialog.dismiss()
                        return
                    }

                    MessageDialog.MessageDialogBuilder(context).apply {
                        setMessage("你还有未编辑完的问题，确定放弃编辑吗？")
                        // Only the positive button dismisses the sketch dialog. The negative
                        // button just closes the prompt.
                        setPositiveButtonRes(R.string.f_ensure) { dialog: DialogInterface, which: Int ->
                            dismissOnCancel(dialog, which)
                        }
                        setNegativeButtonRes(R.string.f_cancel) { _: DialogInterface?, _: Int -> }
                    }.create().show()
                }
            }
        }

        /**
         * Plan courses that are not playback never count as quick ask. For every other section,
         * userPlanData decides.
         */
        private fun isQuickAsk(): Boolean {
            if (section.isPlanCourse() && !section.isPlayBack()) {
                return false
            }
            return userPlanData.isQuickAsk()
        }

        private fun showNotQuickAskTip() {
            MessageDialog.MessageDialogBuilder(context).apply {
                setTitleRes(R.string.f_button_ask)
                setMessage("当前时间为非快速答疑的预约时间，你本科目今天的提问名额已经用完，该题目无法提问")
                // The positive button dismisses the sketch dialog as well; the negative button has
                // no listener and only closes the prompt.
                setDismissOnClick(true)
                setPositiveButton("确定") { dialog: DialogInterface, which: Int ->
                    dismissDialog(
                        dialog,
                        which
                    )
                }
                setNegativeButton("取消", null)
            }.create().show()
        }

        private fun dismissDialog(dialog: DialogInterface, which: Int) {
            this.dialog.dismiss()
        }

        /**
         * Both buttons close the sketch dialog, and "go reserve" also opens MyReserveActivity.
         */
        private fun showAskSuccessDialog() {
            MessageDialog.MessageDialogBuilder(context).apply {
                setTitle("提问成功")
                setMessage("你可以到【我的】-【我的预约】模块提前预约快速答疑，预约快速答疑，数理化英可享受10-30分钟快速答疑，提问不限题目数量")
                setDismissOnClick(true)
                setPositiveButton("去预约", ::goToReserve)
                setNegativeButton("暂不预约", ::cancelReserve)
            }.create().show()
            // Stores a per-user flag. submitQuestion checks it, so this prompt appears at most
            // once for each user ID.
            DefaultKv.instance.putBoolean(
                "has_view_reservation" + UserUtils.getInstance().requireUser().userID,
                true
            )
        }

        private fun goToReserve(dialog: DialogInterface, which: Int) {
            val intent = Intent(context, MyReserveActivity::class.java)
            context.startActivity(intent)
            this.dialog.dismiss()
        }

        private fun cancelReserve(dialog: DialogInterface, which: Int) {
            this.dialog.dismiss()
        }


        /**
         * Written only by the close and back handler; submitQuestion reads the input text
         * directly.
         */
        private var questionText: String? = null

        /**
         * Cancels the submit job when the activity is destroyed, so the coroutine does not touch a
         * destroyed UI. The observer removes itself then, and only then.
         */
        private fun cancelOnDestroy(job: Job) {
            context.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        job.cancel()
                        source.lifecycle.removeObserver(this)
                    }
                }
            })
        }

        /**
         * Runs on the main dispatcher; the upload and the request run inside
         * HttpRequest.requestDataWrapper, and its result is handled in the run block.
         */
        private fun submitQuestion(bitmap: Bitmap) = GlobalScope.launch(Dispatchers.Main) {
            LoadingManager.show(context).show("上传中")
            val editText = binding.searchInput.text.toString()
            // The title is cut to its first 19 characters once the text reaches 20 or more. For
            // example, a 25-character question gives a 19-character title, while a 12-character
            // one is used whole. The full text still goes in content.
            val target = if (binding.searchInput.length() >= 20) {
                editText.substring(0, 19)
            } else {
                editText
            }
            var imageUrl: String? = null

            HttpRequest.instance.requestDataWrapper {
                var file: File? = null
                try {
                    // Compresses to JPEG at quality 65 in the cache directory; any exception
                    // leaves file null and falls through to the direct save below.
                    file = Luban.with().load(bitmap).apply {
                        setOutPutDir(FileUtils.getCacheDir(context))
                        concurrent(true)
                        useDownSample(false)
                        format(Bitmap.CompressFormat.JPEG)
                        ignoreBy(100)
                        quality(65)
                    }.get()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Fallback: writes the bitmap at quality 80 to a cache file named after the
                // current time. If that also fails, an ApiException with code 1007 aborts the
                // request block.
                if (file == null) {
                    val key = FileUtils.getCacheDir(MainApplication.getInstance())
                        .toString() + "/" + TimeUtils.now() + ".jpg"
                    if (DrawableUtils.saveBitmap(bitmap, 80F.toInt(), key)) {
                        file = File(key)
                    } else {
                        throw ApiException(1007, "图片保存失败")
                    }
                }
                val ossFileService = OssFileService()
                val uri = Uri.fromFile(File(file.absolutePath))
                // Uploads under the "qa" category. A failed upload throws, so imageUrl is always
                // set when buildRequestMap runs.
                ossFileService.upload(
                    uri,
                    "qa",
                    MainApplication.getInstance()
                ).let {
                    if (it.isSuccess()) {
                        imageUrl = it.value
                    } else {
                        throw ApiException(1007, "图片上传失败")
                    }
                }
                val map = buildRequestMap(target, imageUrl!!, file.length())
                HttpClient.create(JdApiService::class.java).addAsk(map)
            }.run {
                // The loading indicator is dismissed before either branch, so it closes on success
                // and on failure.
                LoadingManager.dismiss()
                if (isSuccess()) {
                    // Remaining asks are 3 minus the returned count, with a missing count treated
                    // as 0. For example, a qaReccount of 1 reports 2.
                    val askNum = 3 - (value?.qaReccount ?: 0)
                    onSketchAskSuccess(
                        askNum,
                        target,
                        imageUrl ?: "",
                        value?.questionId ?: 0,
                        section.sectionId ?: ""
                    )
                    val userId = UserUtils.getInstance().requireUser().userID
                    DefaultKv.instance.putLong(
                        "lastAskTime$userId",
                        TimeUtils.now()
                    )
                    // The reservation prompt appears only when the user has not seen it before,
                    // the subject supports quick ask, the course is free and the device is not a
                    // special pad. Otherwise the dialog closes with a success toast.
                    if (!DefaultKv.instance.getBoolean("has_view_reservation$userId", false)
                        && userPlanData.isQuickSubject()
                        && section.isFreeCourse()
                        && !DeviceUtils.isSpecialPad()
                    ) {
                        showAskSuccessDialog()
                    } else {
                        dialog.dismiss()
                        ToastUtils.showSuccess("提交成功")
                    }
                } else {
                    // On failure, a user with no remaining asks sees the quota tip; anyone else
                    // sees the server's error message, if there is one.
                    if (userPlanData.userAskQaRec <= 0) {
                        showNotQuickAskTip()
                    } else {
                        error?.errorMessage?.let {
                            ToastUtils.showError(
                                it
                            )
                        }
                    }
                }
            }
        }.also { cancelOnDestroy(it) }

        private fun scrollToBottom() {
            binding.motionLayout.transitionToEnd()
        }

        /**
         * Remembers that the keyboard was open, so the restore in onKeyboardLayout runs once per
         * close and not on every layout pass.
         */
        private var keyboardShown = false

        private fun onKeyboardLayout() {
            val rect = Rect()
            binding.videoContainer.getWindowVisibleDisplayFrame(rect)
            // Keyboard height is the root view's height minus the bottom of the visible frame, in
            // pixels.
            val keyboardHeight = binding.videoContainer!!.rootView.height - rect.bottom
            // The same 100 px threshold as isKeyboardVisible applies here. The content scrolls by
            // the keyboard height plus 24 dp, so an 800 px keyboard at density 2 scrolls 848 px.
            // When the keyboard closes, full screen is restored and the scroll resets to 0 (only
            // then: setFullScreen lays the window out again, which calls this again).
            if (keyboardHeight > 100) {
                keyboardShown = true
                binding.motionLayout.scrollTo(0, keyboardHeight + ScreenUtils.dp2px(context, 24F))
            } else if (keyboardShown) {
                keyboardShown = false
                dialog.setFullScreen()
                binding.motionLayout.scrollTo(0, 0)
            }
        }


        /**
         * The returned map is the body of the addAsk call; its keys and value codes are sent as
         * they are.
         */
        private fun buildRequestMap(
            target: String,
            imageUrl: String,
            fileLength: Long
        ): MutableMap<String, Any> {
            val isQuickAsk = isQuickAsk()
            return mutableMapOf<String, Any>().apply {
                // Plan courses send grade, subject name and training id; other courses send only
                // the sales course id.
                if (section.isPlanCourse()) {
                    this["gradeName"] = section.gradeName ?: ""
                    this["subjectName"] = getSubjectTypeById(section.subjectId).subjectName
                    this["trainingId"] = section.trainingId
                } else {
                    this["courseId"] = section.salesCourseGuid
                }

                this["title"] = target
                // content carries the full input text, while title carries the possibly truncated
                // target.
                this["content"] = binding.searchInput.text.toString()
                this["sectionId"] = section.video?.cellChildRef ?: ""
                // listenTime and listenFrame both carry the playback position passed to the
                // Builder.
                this["listenTime"] = playTime
                this["listenFrame"] = playTime
                // Seconds from the SpendTimer reset in show3.
                this["qaTime"] = timeStatsUtils.getSpendSeconds()
                // planType, sourceType and deviceType are each picked from two fixed codes, by
                // quick ask or by plan course.
                this["planType"] = if (isQuickAsk) 2 else 0
                this["sourceType"] = if (isQuickAsk) 2 else 4
                this["deviceType"] = if (section.isPlanCourse()) 7 else 5
                this["imageUrl"] = imageUrl
                this["imageSize"] = fileLength
                this["businessType"] = section.businessTypeAuthType()
                this["originType"] = section.video?.cellChildRefType ?: 0
                this["lessonRand"] = section.lessonRand
                this["cellRand"] = section.cellRand
                this["sectionRef"] = section.video?.sectionRef ?: ""
            }
        }

        /**
         * Only completion is handled; the other callbacks are left empty.
         */
        private val transitionListener = object : MotionLayout.TransitionListener {
            override fun onTransitionChange(
                motionLayout: MotionLayout?,
                startId: Int,
                endId: Int,
                progress: Float
            ) {
            }

            override fun onTransitionCompleted(motionLayout: MotionLayout?, id: Int) {
                // Once the slide-in transition has finished, the sketch can no longer be resized.
                binding.sketchView.setCanResize(false)
                // On special pads, shows the input tips dialog unless the alert_input_warm_tips
                // flag is already set; this code only reads that flag.
                if (DeviceUtils.isSpecialPad() &&
                    !DefaultKv.instance.getBoolean("alert_input_warm_tips", false)){
                    InputWarmTipDialog.Builder(context)
                        .build()
                        ?.show()
                }
            }

            override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {
            }

            override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {
            }
        }
    }
}
