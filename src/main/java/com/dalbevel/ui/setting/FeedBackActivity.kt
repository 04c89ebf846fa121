/*
 * Collects a feedback category and text and submits them through the view model. A text watcher
 * keeps canSubmit true while the trimmed input is non-empty, and the popup list sets
 * selectedCategory. The submit click checks both, shows a loading dialog and calls submitFeedBack.
 * The feedback result observer closes that dialog and then either finishes the screen or shows the
 * error. start2 passes a parameter bean under the same extra key that initView reads.
 */
package com.dalbevel.ui.setting

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.MutableLiveData
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.FormInputBinding
import com.zenvaro.utils.ColorUtils
import com.zenvaro.utils.KeyboardUtils
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.dialog.LoadingManager
import com.dalbevel.dialog.PopupList
import com.dalbevel.model.FeedBackParamBean
import com.dalbevel.utils.DefaultKv
import com.dalbevel.utils.DeviceUtils
import common.ui.toast.ToastUtils
import org.json.JSONException

class FeedBackActivity : BaseBindingActivity<FormInputBinding, SettingViewModel>() {
    /**
     * Starts false, so a submit before any text is typed is refused.
     */
    val canSubmit = MutableLiveData(false)
    override fun getViewModelClass(): Class<SettingViewModel> = SettingViewModel::class.java
    override fun getLayoutId(): Int = R.layout.activity_feed_back
    /**
     * 0 means no category is chosen. A choice from the popup stores its position plus one, so the
     * three options map to 1, 2 and 3.
     */
    private var selectedCategory = 0
    override fun initView() {
        // Reads the bean that start2 stored under this key. SettingActivity starts this screen
        // without the extra, so in that case null is passed on.
        viewModel.setFeedBackParam(intent.getParcelableExtra("feedBackParamBean"))
        binding.stateHead.getRightTv()
            .setTextColor(ColorUtils.getColor(this, R.color.color_376D9D))
        binding.inputEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Whitespace-only text counts as empty, so typing only spaces keeps canSubmit
                // false.
                canSubmit.postValue(!s?.toString()?.trim().isNullOrEmpty())
            }
        })
        // The tip dialog appears only on a special pad, and only while the alert_input_warm_tips
        // flag is still false.
        if (DeviceUtils.instance.isSpecialPad()
            && !DefaultKv.instance.getBoolean("alert_input_warm_tips", false)
        ) {
            InputWarmTipDialog.Builder(this, ::onCloseInputWarmTipsDialog).build()?.show()
        }

    }

    private fun onCloseInputWarmTipsDialog() {
        binding.inputEdit.requestFocus()
        // Focus is requested first so that the delayed keyboard opens for the input field.
        KeyboardUtils.showSoftInputDelayed(binding.inputEdit, 500)
    }

    @Throws(JSONException::class)
    fun onClick(v: View) {
        when (v.id) {
            R.id.select_tv -> {
                showOptionsPop(v)
            }

            R.id.next_text -> {
                if (canSubmit.value == false) {
                    ToastUtils.showTip("请输入反馈意见")
                    return
                }
                if (selectedCategory == 0) {
                    ToastUtils.showError("请选择问题分类!")
                    return
                }
                // Dismissed by the feedback result observer in initData.
                LoadingManager.show(this).show()
                viewModel.submitFeedBack(
                    selectedCategory, binding.inputEdit.text?.trim()?.toString() ?: ""
                )
            }

        }
    }

    override fun initData() {
        viewModel.getFeedbackLiveData().observe(this) {
            LoadingManager.dismiss()
            if (it.isSuccess) {
                ToastUtils.showSuccess(getString(R.string.feedback_success))
                finish()
            } else {
                ToastUtils.showError(it.error?.errorMsg)
            }
        }
    }

    /**
     * 显示选择弹窗的方法
     */
    private fun showOptionsPop(view: View) {
        val list = listOf(
            "视频资源建议与纠错反馈",
            "软件功能建议与Bug反馈",
            "其他问题反馈"
        )
        PopupList.Companion.builder(this).apply {
            anchorView(view)
            listData(list)
            width(MATCH_PARENT)
            layoutRes(R.layout.select_item_filter)
            itemClickListener { position, item ->
                binding.actionText.text = item
                // Example: tapping the second item, at position 1, stores category 2.
                selectedCategory = position + 1
            }
            dismissListener {
                rotateView(binding.iconView, 180f)
            }
            show()
        }
        // Turns the arrow to 0 degrees while the list is open; the dismiss listener turns it back
        // to 180.
        rotateView(binding.iconView, 0f)
    }

    /**
     * 箭头旋转动画
     */
    private fun rotateView(view: View, targetRotation: Float) {
        view.animate()
            .setDuration(300)
            .setInterpolator(DecelerateInterpolator())
            .rotation(targetRotation)
            .start()
    }

    companion object {
        fun start2(context: Context, paramBean: FeedBackParamBean?) {
            val intent = Intent(context, FeedBackActivity::class.java)
            intent.putExtra("feedBackParamBean", paramBean)
            context.startActivity(intent)
        }
    }
}
