/*
 * Reports crashes and errors in the background, and also holds a few small helpers. Queued crash
 * trace files, caught throwables and custom key/value reports each become one text blob. Every one
 * of them ends in the private uploadErrorLog, which posts the text under the key "data". The
 * throwable and key/value paths build their text through ImageConfigManager and send nothing in
 * debug builds. The helpers check usernames and passwords with regexes and cache a package name
 * that depends on the CPU ABI.
 */
package com.dalbevel.utils

import android.text.TextUtils
import com.zenvaro.http.HttpClient
import com.zenvaro.http.HttpRequest
import com.zenvaro.utils.DeviceUtils
import com.zenvaro.utils.FileUtils
import com.zenvaro.utils.ImageConfigManager
import com.zenvaro.utils.LogUtils
import com.zenvaro.utils.RandomUtils
import com.zenvaro.utils.TimeUtils
import com.dalbevel.api.CommonParamsInterceptor
import com.dalbevel.api.JdApiService
import com.umeng.umcrash.UMCrash
import java.io.File
import java.util.concurrent.CancellationException
import java.util.regex.Pattern
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

object Utils {
    /**
     * Each trace file is deleted only after its upload returns normally. If an upload throws, the
     * loop stops and the remaining files stay on disk for the next call.
     */
    fun uploadCrashLogAsync() = GlobalScope.launch {
        val dir = File(ImageConfigManager.getInstance().getCrashDir())
        if (!dir.exists()) {
            return@launch
        }
        // listFiles returns null when the path is not a readable directory, which the check below
        // treats like an empty folder.
        val files = dir.listFiles { _, name ->
            name.endsWith(".trace")
        }
        if (files == null || files.isEmpty()) {
            return@launch
        }
        for (file in files) {
            val text = FileUtils.readFileText(file.absolutePath)
            uploadErrorLog(text)
            FileUtils.deleteFile(file)
        }
    }

    /**
     * Unlike the key/value overload, this one has no debug check and returns a Deferred rather
     * than a Job.
     */
    fun uploadErrorAsync(text: String) = GlobalScope.async {
        uploadErrorLog(text)
    }

    /**
     * Debug builds and coroutine cancellation exceptions produce no upload.
     */
    fun uploadThrowableAsync(throwable: Throwable) = GlobalScope.launch {
        if (LogUtils.isDebug() || throwable is CancellationException)
            return@launch
        val text = ImageConfigManager.getInstance().buildThrowableLog(
            throwable, mapOf(
                "crashType" to "ExceptionEngine"
            )
        )
        uploadErrorLog(text)
    }

    /**
     * mapOf keeps the last value for a repeated key, so passing key "crashType" replaces
     * "ExceptionCustom" with the caller's value.
     */
    fun uploadErrorAsync(key: String, value: String) = GlobalScope.async {
        if (LogUtils.isDebug())
            return@async

        val text = ImageConfigManager.getInstance().buildCustomLog(
            mapOf(
                "crashType" to "ExceptionCustom", key to value
            )
        )
        uploadErrorLog(text)
    }

    /**
     * 生成错误日志
     */
    fun generateCustomLog(t: Throwable, type: String) {
        UMCrash.generateCustomLog(t, type)
    }

    private var packageName: String? = null
    fun getPackageName(): String {
        // Built once and cached. The suffix is "64" only when the CPU ABI is exactly arm64-v8a,
        // e.g. "com.example.dalbevel.phone64"; every other ABI gets "32".
        if (packageName == null) {
            // 包名后缀 32 或 64，根据设备自适应。
            val sb = StringBuilder("com.example.dalbevel.phone").append(if ("arm64-v8a" == DeviceUtils.getCpuAbi()) "64" else "32")
            packageName = sb.toString()
            return sb.toString()
        }
        return packageName as String
    }

    /**
     * The name must start with a letter, followed by 4 to 19 letters or digits, so 5 to 20
     * characters in total. For example "a1234" passes and "1abcd" fails. An empty string returns
     * false without running the regex.
     */
    fun isValidUsername(str: String): Boolean {
        return if (!TextUtils.isEmpty(str)) {
            val pattern =
                Pattern.compile("^[a-zA-Z][a-zA-Z0-9]{4,19}$")
            pattern.matcher(str).matches()
            pattern.matcher(str).matches()
        } else {
            false
        }
    }

    /**
     * The accepted characters are printable ASCII from 0x21 to 0x7e, so spaces are excluded and
     * the length must be 8 to 20. Null or empty input returns false.
     */
    fun isValidPassword(password: String?): Boolean {
        return if (!TextUtils.isEmpty(password)) {
            val pattern =
                Pattern.compile("^[A-Za-z0-9\\x21-\\x7e]{8,20}\$")
            pattern.matcher(password).matches()
        } else {
            false
        }
    }

    private suspend fun uploadErrorLog(text: String) {
        LogUtils.d("upload errorLog: ", text)
        // The request id is the current time followed by 8 random characters.
        val posId = "" + TimeUtils.getCurrentTime() + RandomUtils.randomString(8)
        HttpRequest.instance.withDataWrapper {
            // A new client is built for each upload, with the data wrapper switched off and the
            // common-params interceptor attached.
            HttpClient.newBuilder().apply {
                isDataWrapper = false
                addInterceptor(CommonParamsInterceptor())
            }.create(JdApiService::class.java).pushLog(
                posId, mapOf(
                    "data" to text
                )
            )
        }
    }
}
