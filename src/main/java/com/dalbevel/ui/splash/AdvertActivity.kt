/*
 * Shows a full-screen advert image that is loaded from the app's files directory, and puts a
 * five-second countdown on the skip label before handing off to QuestionnaireNavigator. Tapping
 * the label skips at once. Tapping the image opens AdvertWebActivity, but only when the advert's
 * URL starts with "http". The timer coroutine and both click branches share the navigating flag,
 * so whichever acts first is the only exit taken. onDestroy stops the timer.
 */
package com.dalbevel.ui.splash

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.ImageTextActionBinding
import com.zenvaro.utils.ActivityStack
import com.zenvaro.utils.FileUtils
import com.zenvaro.utils.WindowUtils
import com.dalbevel.MainApplication
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.base.BaseViewModel
import com.dalbevel.model.Advert
import com.dalbevel.utils.QuestionnaireNavigator
import lib.image.loader.ImageLoader
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AdvertActivity :
        BaseBindingActivity<ImageTextActionBinding, BaseViewModel>(), View.OnClickListener {
    /**
     * Remaining seconds. Each tick decrements first and then displays, so the label reads 4s after
     * one second and reaches 0s at five seconds, which triggers navigation.
     */
    private var countdown: Int = 5
    private var skipTask: TimerTask? = null
    private var skipTimer: Timer? = null
    /**
     * Set by whichever path leaves first. It stops a late tick and a click from both navigating.
     */
    private var navigating = false

    @SuppressLint("SetTextI18n")
    override fun initView() {
        ImageLoader.create().run {
            // The image path is the files directory joined with "/advert.jpg".
            load(FileUtils.getFilesPath(MainApplication.getContext()) + "/advert.jpg")
            into(binding.iconView)
        }
        binding.setClickListener(this)
        // Counts down once per second and leaves the advert when it reaches zero
        skipTask =
            object : TimerTask() {
                override fun run() {
                    // TimerTask.run executes on the Timer's own thread, so the countdown, view
                    // update and flag check are moved onto the main thread.
                    GlobalScope.launch(Dispatchers.Main) {
                        countdown--
                        binding.valueView.text = "跳过${countdown}s"
                        if (countdown <= 0 && !navigating) {
                            navigating = true
                            QuestionnaireNavigator.instance.openQuestionnaireOrMain(this@AdvertActivity)
                            // Cancelling the task stops further ticks. The Timer thread itself
                            // lives until onDestroy cancels it.
                            skipTask?.cancel()
                        }
                    }
                }
            }.also { skipTimer = Timer().apply { schedule(it, 1000, 1000) } }
        val advert = intent.getParcelableExtra<Advert>("advert")
        // A missing advert or URL makes the safe-call chain null, so the comparison with true
        // fails and the label is hidden. This matches the click condition on the image.
        if (advert?.advertUrl?.startsWith("http") == true) {
            binding.labelView.visibility = View.VISIBLE
        } else {
            binding.labelView.visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_advert
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.value_view -> {
                if (navigating) return
                navigating = true
                skipTask?.cancel()
                QuestionnaireNavigator.instance.openQuestionnaireOrMain(this)
            }

            R.id.icon_view -> {
                // The extra is read again here rather than cached. A non-http or missing URL makes
                // the tap do nothing.
                val advertUrl = intent.getParcelableExtra<Advert>("advert")?.advertUrl
                if (advertUrl != null && advertUrl.startsWith("http")) {
                    if (navigating) return
                    navigating = true
                    skipTask?.cancel()
                    AdvertWebActivity.Launcher.start(this, advertUrl)
                    // This activity is closed because the web page's back press goes to the
                    // navigator instead.
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowUtils.setFullScreen(this)
        WindowUtils.hideNavigation(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        skipTask?.cancel()
        skipTimer?.cancel()
    }

    /**
     * Back is ignored, so only the countdown, the skip label or the image can leave this screen.
     */
    override fun onBackPressed() {}

    companion object Launcher {
        fun start(context: Context, advert: Advert?) {
            Intent(context, AdvertActivity::class.java).apply {
                putExtra("advert", advert)
            }.let { context.startActivity(it) }
            // After the advert screen is started, every activity tracked by ActivityStack is
            // finished.
            ActivityStack.getInstance().finishAll()
        }
    }
}
