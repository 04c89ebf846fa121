/*
 * Builds a centered, non-cancelable tip dialog from the dialog_offline_tip layout, with the
 * Builder acting as the binding's click handler. build must run before any click, because onClick
 * reads the binding it inflates. Confirming with the checkbox ticked stores true under
 * "offline_listen_hint_new_tag" in DefaultKv.
 */
package com.dalbevel.ui.offline

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.AgreementCheckBinding
import com.zenvaro.utils.ScreenUtils
import com.dalbevel.dialog.FullScreenDialog
import com.dalbevel.utils.DefaultKv

class OfflineTipDialog protected constructor(context: Context?) :
  FullScreenDialog(context!!, R.style.Dialog) {

  class Builder(private val context: Context) : View.OnClickListener {
    lateinit var binding: AgreementCheckBinding
    private val dialog: OfflineTipDialog

    init {
      // One dialog per Builder; each build call reconfigures and returns that same instance.
      dialog = OfflineTipDialog(context)
    }

    fun build(): OfflineTipDialog {
      val inflater = LayoutInflater.from(context)
      binding = DataBindingUtil.inflate(inflater, R.layout.dialog_offline_tip, null, false)
      //dialog宽度
      val maxWidth = ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 40f)
      // Width is the smaller of 327dp and the screen minus 40dp, e.g. a 360dp screen gives 320dp.
      val width = Math.min(ScreenUtils.dp2px(context, 327f), maxWidth)
      dialog.setContentView(binding.root, ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT))
      val params = dialog.window?.attributes
      params?.gravity = Gravity.CENTER
      dialog.setCancelable(false)
      dialog.setCanceledOnTouchOutside(false)
      binding.clickHandler = this@Builder
      return dialog
    }

    override fun onClick(v: View?) {
      // Clicks within 500 ms of the last handled one are ignored.
      if (ClickThrottle.isThrottled(
          "com/dalbevel/ui/offline/OfflineTipDialog\$BuilderonClick(Landroid/view/View;)V",
          500L
        )
      ) return
      // Any click closes the dialog; only tv_sure also reads the checkbox.
      dialog.dismiss()
      when (v?.id) {
        R.id.tv_sure -> {
          val checked = binding.agreeCheckBox.isChecked
          // An unticked box leaves any stored flag as it was.
          if (checked) {
            DefaultKv.putBoolean("offline_listen_hint_new_tag", true)
          }
          dialog.dismiss()
        }
      }
    }
  }
}
