/*
 * Shows a sign-in result in a dialog whose dialog_sign_in layout is data-bound to a LiveData of
 * SigninBean. The Builder inflates and attaches the layout, makes the activity the lifecycle owner
 * and itself the click handler, then points the binding at resultLiveData. showResult posts the
 * bean and shows the dialog. It must be called on a built dialog, since the binding is lateinit.
 */
package com.dalbevel.ui.sigin

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.SigninBinding
import com.dalbevel.dialog.FullScreenDialog
import com.dalbevel.model.SigninBean

open class SignInResultDialog private constructor(context: Context) :
    FullScreenDialog(context, R.style.Theme_AppCompat_Dialog) {
    private val resultLiveData = MutableLiveData<SigninBean>()
    private lateinit var binding: SigninBinding

    fun showResult(signInBean: SigninBean) {
        // postValue hands the value to the main thread, so the bound views may fill in just after
        // show() displays the dialog.
        resultLiveData.postValue(signInBean)
        super.show()
    }

    class Builder(
        private val context: ComponentActivity
    ) : View.OnClickListener {
        private val dialog = SignInResultDialog(context)

        fun build(): SignInResultDialog {
            val binding =
                DataBindingUtil.inflate<SigninBinding>(LayoutInflater.from(context), R.layout.dialog_sign_in, null, false)
            dialog.binding = binding
            dialog.setContentView(dialog.binding.root)
            // This runs after setContentView, so the window wraps the content on both axes.
            dialog.window?.setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Without a lifecycle owner, the binding would not observe signinData and the views
            // would never update.
            dialog.binding.lifecycleOwner = context
            dialog.binding.clickHandler = this
            dialog.binding.signinData = dialog.resultLiveData
            return dialog
        }

        /**
         * Only close_btn is handled; clicks on any other view with this handler do nothing.
         */
        override fun onClick(v: View) {
            when (v.id) {
                R.id.close_btn -> {
                    dialog.dismiss()
                }
            }
        }
    }
}
