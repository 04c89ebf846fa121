/*
 * Shows a full-screen dialog with the agreement notice, in which the two bracketed agreement
 * titles act as tappable links that open AgreementActivity. The Builder creates the dialog at
 * once; build() inflates the binding, sizes the content, then calls initView(), which needs that
 * binding to already exist. Tapping titleView dismisses, stores true under
 * "updateAppStatementStatus" in DefaultKv and then calls the agree listener, while valueView only
 * dismisses and calls the disagree listener.
 */
package com.dalbevel.ui.splash

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.ExamItemBinding
import com.zenvaro.utils.ScreenUtils
import com.dalbevel.dialog.FullScreenDialog
import com.dalbevel.utils.DefaultKv

open class AppAgreementDialog protected constructor(context: Context?) : FullScreenDialog(context!!, R.style.Theme_Dialog) {

    class Builder(private val context: Activity, private val disagreeListener: View.OnClickListener?, private val agreeListener: View.OnClickListener?) {
        /**
         * Created when the Builder is, so repeated build() calls on one Builder return this same
         * instance.
         */
        private var dialog = AppAgreementDialog(context)
        private lateinit var binding: ExamItemBinding

        private fun initView() {
            val text = StringBuilder().run {
                append(
                    """
                    
                                    感谢您选择示例学习APP!
                                    我们非常重视您的个人信息和隐私保护，为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《用户使用协议》、《隐私协议》内的所有条款，尤其是：
                                    1.我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款，以及您的用户权利等条款；
                                    2.约定我们的限制责任、免责条款。
                                    您点击“同意”的行为即表示您已阅读完毕并同意以上协议的全部内容。
                                    
                    """.trimIndent()
                )
                toString()
            }
            val ssb =
                SpannableStringBuilder(text)
            // The span covers the title with its brackets: it starts where the exact title is
            // found in text and ends that many characters later.
            var index = text.indexOf("《用户使用协议》")
            ssb.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Returns early when ClickThrottle reports this key throttled for 500 ms, so a
                    // rapid double tap opens the page once.
                    if (ClickThrottle.isThrottled("com/dalbevel/ui/splash/AppAgreementDialog\$Builder\$initView\$1onClick(Landroid/view/View;)V", 500L)) return
                    // Passes true here and false from the privacy link, which is how the two links
                    // differ.
                    AgreementActivity.start(context, true)
                }

                // Draws the link in the accent color with no underline or shadow.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ContextCompat.getColor(context, R.color.colorAccent)
                    ds.isUnderlineText = false
                    ds.clearShadowLayer()
                }
            }, index, index + "《用户使用协议》".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            index = text.indexOf("《隐私协议》")
            ssb.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (ClickThrottle.isThrottled("com/dalbevel/ui/splash/AppAgreementDialog\$Builder\$initView\$2onClick(Landroid/view/View;)V", 500L)) return
                    AgreementActivity.start(context, false)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ContextCompat.getColor(context, R.color.colorAccent)
                    ds.isUnderlineText = false
                    ds.clearShadowLayer()
                }
            }, index, index + "《隐私协议》".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Clear highlight so a tapped link shows no colored selection background.
            binding.subtitleView.highlightColor = Color.TRANSPARENT
            binding.subtitleView.text = ssb
            // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpans.
            binding.subtitleView.movementMethod = LinkMovementMethod.getInstance()
            binding.titleView.setOnClickListener {
                dialog.dismiss()
                DefaultKv.instance.putBoolean("updateAppStatementStatus", true)
                agreeListener?.onClick(it)
            }
            binding.valueView.setOnClickListener {
                dialog.dismiss()
                disagreeListener?.onClick(it)
            }
        }

        fun build(): AppAgreementDialog {
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_app_statement_2, null, false)
            // 350 dp, capped at screen width minus 40 dp; at density 3 on a 1080 px screen, 1050
            // px is capped to 1080 − 120 = 960 px.
            val width = ScreenUtils.dp2px(context, 350f)
            val maxWidth = ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 40f)
            dialog.setContentView(
                binding.root, ViewGroup.LayoutParams(
                    Math.min(width, maxWidth),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
            initView()
            // Back and outside taps are ignored, so the dialog closes only through the two
            // buttons.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            return dialog
        }
    }
}
