package common.ui.toast

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * Short toasts from any thread (posted to the main thread), on the application set by init.
 * An empty or null text shows nothing. The success/error/warning forms are the same toast.
 */
@SuppressLint("StaticFieldLeak")
object ToastUtils {
    private var app: Context? = null
    private val main = Handler(Looper.getMainLooper())

    @JvmStatic
    fun init(app: Application) {
        this.app = app
    }

    @JvmStatic
    fun show(text: CharSequence?) {
        val context = app ?: return
        if (text.isNullOrEmpty()) return
        if (Looper.myLooper() == Looper.getMainLooper()) Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        else main.post { Toast.makeText(context, text, Toast.LENGTH_SHORT).show() }
    }

    @JvmStatic
    fun show(@StringRes resId: Int) {
        app?.let { show(it.getString(resId)) }
    }

    @JvmStatic fun showToast(context: Context, text: CharSequence?) = show(text)
    // The old-version screens' forms (a context, a text or string id, a length): the same toast.
    @JvmStatic fun show(context: Context?, text: CharSequence?) = show(text)
    @JvmStatic fun show(context: Context?, text: CharSequence?, length: Int) = show(text)
    @JvmStatic fun show(context: Context?, @StringRes resId: Int) = show(resId)
    @JvmStatic fun showToast(text: CharSequence?) = show(text)
    @JvmStatic fun showShort(text: CharSequence?) = show(text)
    @JvmStatic fun showMessage(text: CharSequence?) = show(text)
    @JvmStatic fun showTip(text: CharSequence?) = show(text)
    @JvmStatic fun showError(text: CharSequence?) = show(text)
    @JvmStatic fun showErrorToast(text: CharSequence?) = show(text)
    @JvmStatic fun showSuccess(text: CharSequence?) = show(text)
    @JvmStatic fun showSuccessToast(text: CharSequence?) = show(text)
    @JvmStatic fun showWarning(text: CharSequence?) = show(text)
    @JvmStatic fun showWarnToast(text: CharSequence?) = show(text)
    @JvmStatic fun showRes(@StringRes resId: Int) = show(resId)
    @JvmStatic fun showToastRes(@StringRes resId: Int) = show(resId)
    @JvmStatic fun showSuccessRes(@StringRes resId: Int) = show(resId)
    @JvmStatic fun showErrorRes(@StringRes resId: Int) = show(resId)
}
