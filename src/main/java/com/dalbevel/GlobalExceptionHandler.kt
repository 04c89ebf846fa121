/*
 * Routes errors through the ExceptionHandler hooks: handleException logs each throwable and
 * uploads it in the background only when asked, and redirectOnError opens the Activity class last
 * stored in the companion. That target is shared static state, so setTargetActivity must run
 * before an error for a redirect to happen, and passing null turns redirects off. toApiException
 * returns null for every input.
 */
package com.dalbevel

import android.content.Intent
import com.zenvaro.http.exception.ApiException
import com.zenvaro.http.exception.ExceptionHandler
import com.zenvaro.dalbevel.R
import com.zenvaro.utils.ActivityStack
import com.zenvaro.utils.LogUtils
import com.dalbevel.utils.Utils

class GlobalExceptionHandler : ExceptionHandler {
    companion object {
        private var targetActivity: Class<*>? = null

        /**
         * 设置异常重定向的Activity
         */
        fun setTargetActivity(target: Class<*>?) {
            targetActivity = target
        }
    }

    override fun redirectOnError(throwable: Throwable) {
        targetActivity?.let {
            val intent = Intent()
            intent.setClass(MainApplication.getApplication(), it)
            // With an activity on the stack, the target starts from it with the push-up animation;
            // only an empty stack falls back to the application context, which needs
            // FLAG_ACTIVITY_NEW_TASK.
            ActivityStack.getInstance().currentActivity()?.let { last ->
                last.startActivity(intent)
                last.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out)
            } ?: let {
                // No activity on the stack, start from the application context
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                MainApplication.getApplication().startActivity(intent)
            }
        }
    }

    override fun handleException(throwable: Throwable, upload: Boolean) {
        LogUtils.printThrowable("handleException", throwable)
        if (upload) {
            Utils.uploadThrowableAsync(throwable)
        }
    }

    override fun toApiException(throwable: Throwable?): ApiException? {
        return null
    }
}
