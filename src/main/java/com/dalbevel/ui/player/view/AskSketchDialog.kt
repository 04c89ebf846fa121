/*
 * Shows a full-screen dialog where the user draws on a bitmap, types a question and submits both
 * as a question to a teacher. AskSketchDialog only pauses and resumes a shared SpendTimer with its
 * own lifecycle. Its nested Builder inflates the layout, binds ObservableInt state to it and
 * handles every click. Submission runs in a coroutine that compresses and uploads the drawing,
 * posts the question through JdApiService, then reports back through onSketchAskSuccess or shows
 * quota and error feedback. Whether a question counts as fast answer is decided from the plan's
 * time slots, its subject and the section type.
 */
package com.dalbevel.ui.player.view

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableInt
import com.forjrking.lubankt.Luban
import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.http.HttpClient
import com.zenvaro.http.HttpRequest
import com.zenvaro.http.exception.ApiException
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.SketchBinding
import com.zenvaro.utils.DrawableUtils
import com.zenvaro.utils.FileUtils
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
import com.dalbevel.ui.player.launcher.SpendTimer
import com.dalbevel.ui.setting.InputWarmTipDialog as InputTipsDialog
import com.dalbevel.ui.usercenter.MyReserveActivity
import com.dalbevel.utils.DefaultKv
import com.dalbevel.utils.DeviceUtils
import com.dalbevel.utils.OssFileService
import com.dalbevel.utils.UserUtils
import com.dalbevel.widget.SketchView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import common.ui.toast.ToastUtils
import java.io.File
import java.util.Date

open class AskSketchDialog protected constructor(context: Context) : FullScreenDialog(context, R.style.FullDialogStyle) {

    /**
     * Assigned only by Builder.build; Builder also reads the same timer to report qaTime, so both
     * sides measure one span.
     */
    private lateinit var timeStatsUtils: SpendTimer

    /**
     * dismiss also calls onPause so the timer is paused even if the base class does not route
     * dismissal through it.
     */
    override fun dismiss() {
        super.dismiss()
        onPause()
    }

    /**
     * Pausing after the base class keeps the timer from counting time while the dialog is not in
     * front.
     */
    override fun onPause() {
        super.onPause()
        timeStatsUtils.pause()
    }

    /**
     * Resumes counting from where onPause stopped, so qaTime sums only the visible periods.
     */
    override fun onResume() {
        super.onResume()
        timeStatsUtils.resume()
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    /**
     * Each Builder owns one dialog, and its click handlers, data-bound state and submission all
     * act on that dialog.
     */
    class Builder(
        private val mContext: AppCompatActivity,
        private val sectionEntity: Section?,
        path: String?,
        private val zyListenTime: Int?,
        private var bitmap: Bitmap?,
        private val timeStatsUtils: SpendTimer,
        private val planEntity: UserPlanData?,
        private val onSketchAskSuccess: (remainQaRec: Int, title: String, image: String, questionId: Int) -> Unit
    ) : View.OnClickListener {
        private lateinit var binding: SketchBinding
        private var imagePath: String? = null
        /**
         * Created as soon as the Builder is, which is possible because the nested class may call
         * the protected constructor; it is unusable until build has run.
         */
        private val dialog = AskSketchDialog(mContext)


        /**
         * Bound to the layout as filterMode; it is 1 after the sort or all buttons and 2 after the
         * filter button.
         */
        private val sizeLevel = ObservableInt(1)
        /**
         * Bound as levelValue; holds the level passed to setColor, from 1 to 6 across the colour
         * buttons.
         */
        private val colorIndex = ObservableInt(6)
        /**
         * Bound as selectedIndex; holds the colour int currently given to the paint.
         */
        private val selectedColor = ObservableInt(-16740112)
        /**
         * Bound as sortMode; 1 after sort, 2 after all, and 0 after filter or whenever a stroke
         * starts.
         */
        private val mode = ObservableInt(1)

        // 当前选中的画笔工具（1-4）
        private val score = ObservableInt(1)

        /**
         * Must be called before show, since it inflates binding, which setColor and onClick read,
         * and hands the timer to the dialog.
         */
        fun build(): AskSketchDialog {
            val inflater = LayoutInflater.from(mContext)
            binding = DataBindingUtil.inflate(inflater, R.layout.dialog_sketch, null, false)
            dialog.setContentView(binding.root, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            binding.sketchView.srcBitmap = bitmap
            // Paint and eraser widths are given in dp and turned into pixels, so strokes look the
            // same size across screen densities.
            binding.sketchView.paintSize = ScreenUtils.dip2px(mContext, 2f)
            binding.sketchView.eraserSize = ScreenUtils.dip2px(mContext, 20f)
            // Called only after inflation because setColor writes to views in binding; it sets the
            // starting colour to match the blue button.
            setColor(6, -16740112)
            binding.filterMode = sizeLevel
            binding.selectedIndex = selectedColor
            binding.sortMode = mode
            binding.scoreValue = score
            binding.levelValue = colorIndex
            binding.clickHandler = this
            // The undo icon gets its listener directly, while the other buttons reach onClick
            // through the bound clickHandler.
            binding.undoIcon.setOnClickListener(this)
            // Starts the qaTime count at zero when the dialog is built.
            timeStatsUtils.resetSpendTime()
            binding.sketchView.setSketchListener(object : SketchView.SketchListener {
                override fun onDrawStart() {
                    // A new stroke sets mode to 0, the value the filter button uses, so the bound
                    // views leave the sort or all state.
                    mode.set(0)
                }

                override fun onDrawMove() {
                }

                override fun onDrawEnd() {
                }
            })
            // Fast answer shows a fixed reply-time note; otherwise the remaining count comes from
            // userAskQaRec, defaulting to 0, with a different reply promise for plan courses.
            binding.qualityText.text = if (isFastAnswer()) {
                " 当前为快速答疑,问题很快解答\n(10-30分钟内回答)"
            } else {
                if (sectionEntity != null && sectionEntity.isPlanCourse()) "你本科目还可以问老师${planEntity?.userAskQaRec
                    ?: 0}个问题\n老师将在第一时间回答你" else "你本科目还可以问老师${planEntity?.userAskQaRec
                    ?: 0}个问题\n老师将在24小时内回答你"
            }
            // AskSketchDialog reads timeStatsUtils in dismiss, show and hide. The dialog must come
            // from build, or these calls throw on the uninitialized lateinit.
            dialog.timeStatsUtils = timeStatsUtils
            return dialog
        }

        /**
         * Keeps the bound state, back icon tint, paint colour and title colour in step for one
         * colour choice.
         */
        private fun setColor(level: Int, color: Int) {
            colorIndex.set(level)
            selectedColor.set(color)
            binding.backIcon.imageTintList = ColorStateList.valueOf(color)
            binding.sketchView.setPaintColor(color)
            binding.titleText.setTextColor(color)
        }

        override fun onClick(v: View) {
            // Returns early when ClickThrottle reports this handler's key throttled within a 500
            // ms window.
            if (ClickThrottle.isThrottled("com/dalbevel/ui/player/view/AskSketchDialog\$BuilderonClick(Landroid/view/View;)V", 500L)) return
            when (v.id) {
                R.id.btn_sort -> {
                    sizeLevel.set(1)
                    mode.set(1)
                    // Width mode 0 is paired with syncSketchWidth so the current tool is applied
                    // again; the filter button sets mode 1 and skips that step.
                    binding.sketchView.setWidthFilterMode(0)
                    syncSketchWidth()
                }
                R.id.btn_filter -> {
                    sizeLevel.set(2)
                    mode.set(0)
                    binding.sketchView.setWidthFilterMode(1)
                }
                R.id.btn_mode_all -> {
                    sizeLevel.set(1)
                    mode.set(2)
                    binding.sketchView.setWidthFilterMode(0)
                    syncSketchWidth()
                }
                R.id.btn_red -> {
                    setColor(3, -65536)
                }
                R.id.btn_white -> {
                    setColor(1, -1)
                }
                R.id.btn_yellow -> {
                    setColor(4, -256)
                }
                R.id.btn_blue -> setColor(6, -16740112)
                R.id.btn_cyan -> setColor(5, -16711681)
                R.id.btn_black -> setColor(2, -0x1000000)
                // score.set returns Unit, so apply only groups the tool change with the icon
                // change. Scores 1 to 4 map to tools 0, 3, 1, 2, the same mapping syncSketchWidth
                // uses.
                R.id.btn_main -> score.set(1).apply { binding.sketchView.setTool(0); binding.closeIcon.setImageResource(R.mipmap.main_bg) }
                R.id.btn_extra -> score.set(2).apply { binding.sketchView.setTool(3); binding.closeIcon.setImageResource(R.mipmap.extra_bg) }
                R.id.btn_laser -> score.set(3).apply { binding.sketchView.setTool(1); binding.closeIcon.setImageResource(R.mipmap.laser_bg) }
                R.id.btn_eraser -> score.set(4).apply { binding.sketchView.setTool(2); binding.closeIcon.setImageResource(R.mipmap.eraser_bg) }
                R.id.btn_clear -> binding.sketchView.clear()
                R.id.undo_icon -> {
                    // Closes at once when nothing is drawn and no text has been confirmed.
                    // Otherwise it asks first: the wait button does nothing and the exit button
                    // dismisses.
                    if (binding.sketchView.getSavePath().isEmpty() && imagePath.isNullOrBlank()) dialog.dismiss() else {
                        val messageDialogBuilder = MessageDialog.MessageDialogBuilder(mContext)
                        messageDialogBuilder.setMessage("你还有未编辑完的问题，确定放弃编辑吗？")
                        messageDialogBuilder.setPositiveButtonRes(R.string.wait) { _, _ -> }
                        messageDialogBuilder.setNegativeButtonRes(R.string.exit) { _, _ ->
                            dialog.dismiss()
                        }
                        messageDialogBuilder.create().show()
                    }
                }
                R.id.inputText -> {
                    // The input dialog opens with the last confirmed text, and a confirm stores
                    // the new text in imagePath and contentTv.
                    InputWarmTipDialog.InputWarmTipDialogBuilder(mContext, imagePath, object : InputWarmTipDialog.OnInputConfirmListener {
                        override fun onConfirm(content: String) {
                            imagePath = content
                            binding.contentTv.setText(content)
                        }
                    }).create().show()
                    // This code only reads the alert_input_warm_tips flag, so on special pads the
                    // tips dialog appears with each input tap until something else sets the flag.
                    if (DeviceUtils.isSpecialPad()
                        && !DefaultKv.getBoolean("alert_input_warm_tips", false)
                    ) {
                        InputTipsDialog.Builder(mContext).build()?.show()

                    }
                }
                R.id.btn_send -> {
                    // The checks run in order, so a 501-character text gets the length tip before
                    // any quota check; exactly 500 characters passes.
                    if (binding.contentTv.length() > 500) {
                        ToastUtils.showTip("最多提交500字")
                    } else if (binding.contentTv.text.isNullOrEmpty()) {
                        ToastUtils.showTip("提问内容不能为空")
                    } else if (isFastAnswer() || (planEntity?.userAskQaRec ?: 0) > 0) {
                        val bitmapSave = binding.sketchView.bitmap
                        submitQuestion(bitmapSave)
                    } else {
                        buildQuotaDialog()
                    }
                }
            }
        }


        /**
         * Applies the tool that matches score again after a width-mode change; any other score
         * value leaves the tool unchanged.
         */
        private fun syncSketchWidth() {
            when (score.get()) {
                1 -> binding.sketchView.setTool(0)
                2 -> binding.sketchView.setTool(3)
                3 -> binding.sketchView.setTool(1)
                4 -> binding.sketchView.setTool(2)
            }
        }

        /**
         * A plan course that is not a playback is never fast answer. Every other section needs
         * both a matching time slot and a supported subject.
         */
        private fun isFastAnswer(): Boolean {
            if (sectionEntity?.isPlanCourse() == true && sectionEntity.isPlayBack() == false) {
                return false
            }
            return hasAvailableTimeSlot() && isSubjectSupported()
        }

        private fun isSubjectSupported(): Boolean {
            // A missing plan yields an empty subject, which is not in the list, so the result is
            // false.
            val subject = planEntity?.subject ?: ""
            return "数学,物理,化学,英语".split(",").contains(subject)
        }

        private fun hasAvailableTimeSlot(): Boolean {
            val timeSet = planEntity?.timeSet
            if (timeSet.isNullOrEmpty()) return false
            val plan = planEntity ?: return false
            // True if any slot contains the current time and passes the centre rule. If isCenterPc
            // is 0, only a slot with centerId 0 qualifies. Otherwise the slot needs a nonzero
            // centerId and a nonzero isQuickAnswerTime, so centerId 5 with isQuickAnswerTime 0
            // fails.
            return timeSet.any { time ->
                var flag = TimeUtils.isBetween(
                    Date(TimeUtils.currentTimeMillis()),
                    TimeUtils.parseDate(time.startTime, "yyyy-MM-dd HH:mm:ss"),
                    TimeUtils.parseDate(time.endTime, "yyyy-MM-dd HH:mm:ss")
                )
                if (flag) {
                    flag = if (plan.isCenterPc == 0) {
                        time.centerId == 0
                    } else {
                        time.centerId != 0 && time.isQuickAnswerTime != 0
                    }
                }
                flag
            }
        }

        /**
         * Confirming also closes the sketch dialog, while cancel only closes the message because
         * dismissOnClick is set.
         */
        private fun buildQuotaDialog() {
            val builder = MessageDialog.MessageDialogBuilder(mContext)
            builder.setTitleRes(R.string.tip)
            builder.setMessage("当前时间为非快速答疑的预约时间，你本科目今天的提问名额已经用完，该题目无法提问")
            builder.setDismissOnClick(true)
            builder.setPositiveButton("确定") { _, _ ->
                dialog.dismiss()
            }
            builder.setNegativeButton("取消", null)
            builder.create().show()
        }

        /**
         * Both buttons close the sketch dialog, and the first one also opens MyReserveActivity
         * before doing so.
         */
        private fun buildReservationDialog() {
            val builder = MessageDialog.MessageDialogBuilder(mContext)
            builder.setTitle("提问成功")
            builder.setMessage("你可以到【我的】-【我的预约】模块提前预约快速答疑，预约快速答疑，数理化英可享受10-30分钟快速答疑，提问不限题目数量")
            builder.setDismissOnClick(true)
            builder.setPositiveButton("去预约") { _, _ ->
                val intent = Intent(mContext, MyReserveActivity::class.java)
                mContext.startActivity(intent)
                dialog.dismiss()
            }
            builder.setNegativeButton("暂不预约") { _, _ ->
                dialog.dismiss()
            }
            builder.create().show()
            // Records per user that the offer was shown, and the check after a successful submit
            // reads this flag so the offer appears only once.
            DefaultKv.putBoolean("has_view_reservation" + UserUtils.instance.requireUser().userID, true)
        }


        /**
         * Runs on the main dispatcher, so the loading view and the result handling touch the UI
         * directly. The upload and the request run inside requestDataWrapper.
         */
        private fun submitQuestion(bitmap: Bitmap) = GlobalScope.launch(Dispatchers.Main) {
            LoadingManager.show(mContext).show("上传中")
            val title =
                if (binding.contentTv.length() >= 20) binding.contentTv.text.subSequence(0, 19).toString() else binding.contentTv.text.toString()
            var image: String? = null
            val dataWrapper = HttpRequest.requestDataWrapper {
                // Luban writes a JPEG at quality 65 into the cache directory. Any exception gives
                // null so the plain save below runs instead.
                var localFile: File? = try {
                    val builder = Luban.with().load(bitmap)
                    builder.setOutPutDir(FileUtils.getCacheDirPath(mContext))
                    builder.concurrent(true)
                    builder.useDownSample(false)
                    builder.format(Bitmap.CompressFormat.JPEG)
                    builder.ignoreBy(100L)
                    builder.quality(65)
                    builder.get()
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }

                if (localFile == null) {
                    // The fallback file is named by the current millisecond and saved at quality
                    // 80. A failed save throws, which ends the block before any upload or request.
                    val path = FileUtils.getCacheDirPath(MainApplication.getInstance()) + "/" + TimeUtils.currentTimeMillis() + ".jpg"
                    val isSave = DrawableUtils.saveBitmap(
                        bitmap,
                        80,
                        path
                    )
                    if (!isSave)
                        throw ApiException(1007, "图片保存失败")
                    else
                        localFile = File(path)
                }

                val uploadService = OssFileService()
                // The size is read before uploading because the finally block deletes the file.
                val imageSize = localFile!!.length()
                val result = try {
                    uploadService.upload(
                        Uri.fromFile(File(localFile!!.absolutePath)),
                        "qa",
                        MainApplication.getInstance()
                    )
                } finally {
                    // The temporary file is deleted whether the upload returns or throws.
                    localFile?.delete()
                }
                if (result.isSuccess) {
                    image = result.value
                } else
                    throw ApiException(1007, "图片上传失败")
                val map = mutableMapOf<String, Any>()
                // Evaluated once here so that planType and sourceType agree: fast answer sends 2
                // and 2, otherwise 0 and 4.
                val value = isFastAnswer()
                // Plan courses identify the question by grade, subject and training, and other
                // sections send a course id instead.
                if (sectionEntity?.isPlanCourse() == true) {
                    map["gradeName"] = sectionEntity.gradeName ?: ""
                    map["subjectName"] = getSubjectTypeById(sectionEntity.subjectId).subjectName
                    map["trainingId"] = sectionEntity.trainingId
                } else {
                    map["courseId"] = sectionEntity?.salesCourseGuid ?: ""
                }
                map["title"] = title
                map["content"] = binding.contentTv.text.toString()
                map["sectionId"] = sectionEntity?.video?.cellChildRef ?: ""
                // Both listenTime and listenFrame carry the same zyListenTime value, or 0 when it
                // is null.
                map["listenTime"] = zyListenTime ?: 0
                map["listenFrame"] = zyListenTime ?: 0
                // Seconds from the shared timer. It is reset in build and paused or resumed
                // as the dialog hides and shows.
                map["qaTime"] = timeStatsUtils.getSpendSeconds()
                map["planType"] = if (value) 2 else 0
                map["sourceType"] = if (value) 2 else 4
                map["deviceType"] = if (sectionEntity?.isPlanCourse() == true) 7 else 5
                // image is always set on this path, because a failed upload throws before this
                // point.
                map["imageUrl"] = image!!
                map["imageSize"] = imageSize
                map["businessType"] = sectionEntity?.businessTypeAuthType() ?: 1001
                map["originType"] = sectionEntity?.video?.cellChildRefType ?: 0
                map["lessonRand"] = sectionEntity?.lessonRand ?: 0L
                map["cellRand"] = sectionEntity?.cellRand ?: 0L
                map["sectionRef"] = sectionEntity?.video?.sectionRef ?: ""
                HttpClient.create(JdApiService::class.java).addAsk(map)
            }
            // The loading view closes before either outcome is handled, so every branch below
            // starts without it.
            LoadingManager.dismiss()
            if (dataWrapper.isSuccess) {
                val addQuestionResult = dataWrapper.value
                // Reports the remaining question count, the cut title, the uploaded image URL and
                // the new question id, with 0 or empty defaults when the response lacks them.
                onSketchAskSuccess(
                    addQuestionResult?.qaReccount ?: 0, title, image ?: "",
                    addQuestionResult?.questionId ?: 0
                )
                DefaultKv.putLong("lastAskTime" + UserUtils.instance.requireUser().userID, TimeUtils.currentTimeMillis())
                // The reservation offer needs all of: not yet shown to this user, a supported
                // subject, a free course and a device that is not a special pad. Every other
                // success closes with a toast.
                if (!DefaultKv.getBoolean("has_view_reservation" + UserUtils.instance.requireUser().userID, false)
                    && isSubjectSupported()
                ) {
                    if (sectionEntity?.isFreeCourse() == true && !DeviceUtils.isSpecialPad())
                        buildReservationDialog()
                    else {
                        dialog.dismiss()
                        ToastUtils.showSuccess("提交成功")
                    }
                } else {
                    dialog.dismiss()
                    ToastUtils.showSuccess("提交成功")
                }
            } else if (!isFastAnswer() && (planEntity?.userAskQaRec ?: 0) <= 0) {
                buildQuotaDialog()
            } else {
                dataWrapper.error?.errorMsg?.let { ToastUtils.showError(it) }
            }
        }

    }
}
