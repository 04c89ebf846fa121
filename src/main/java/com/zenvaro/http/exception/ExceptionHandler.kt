package com.zenvaro.http.exception

import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import org.json.JSONException
import retrofit2.HttpException
import java.io.IOException
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * The app's hook into error handling (set with setHandler), and handleException, which turns
 * any failure into an ApiException:
 * - ApiException (server error bodies, app flow codes) stays as it is;
 * - no connection -> NETWORK (1001), timeout -> TIMEOUT (1004);
 * - HTTP error status -> the server's code and msg when its body is an envelope with a code,
 *   else HTTP (1003); 401 also calls the hook's redirectOnError;
 * - unreadable data -> PARSE (1002); anything else -> UNKNOWN (1000), handed to the hook for upload.
 */
interface ExceptionHandler {
    fun redirectOnError(throwable: Throwable)

    fun handleException(throwable: Throwable, upload: Boolean)

    /** A mapping of the app's own, tried first; null leaves it to handleException. */
    fun toApiException(throwable: Throwable?): ApiException?

    companion object {
        const val UNKNOWN = 1000
        const val NETWORK = 1001
        const val PARSE = 1002
        const val HTTP = 1003
        const val TIMEOUT = 1004

        private var handler: ExceptionHandler? = null

        @JvmStatic
        fun setHandler(handler: ExceptionHandler?) {
            this.handler = handler
        }

        /** null (no failure recorded) counts as UNKNOWN. */
        @JvmStatic
        fun handleException(throwable: Throwable?): ApiException {
            if (throwable == null) return ApiException(UNKNOWN, "哎呀，页面出错了～")
            handler?.toApiException(throwable)?.let { return it }
            val e = when (throwable) {
                is ApiException -> throwable
                is SocketTimeoutException -> ApiException(TIMEOUT, "网络连接超时，请稍后重试", null, throwable)
                is UnknownHostException, is ConnectException -> ApiException(NETWORK, "网络连接失败，请检查网络", null, throwable)
                is HttpException -> fromHttp(throwable)
                is JsonParseException, is JSONException, is KotlinNullPointerException ->
                    ApiException(PARSE, "数据解析错误", null, throwable)
                is IOException -> ApiException(NETWORK, "网络连接失败，请检查网络", null, throwable)
                else -> ApiException(UNKNOWN, "哎呀，页面出错了～", null, throwable)
            }
            if (throwable is HttpException && throwable.code() == HttpURLConnection.HTTP_UNAUTHORIZED) handler?.redirectOnError(throwable)
            handler?.handleException(throwable, e.code == UNKNOWN)
            return e
        }

        private fun fromHttp(e: HttpException): ApiException {
            val body = try { e.response()?.errorBody()?.string() } catch (io: IOException) { null }
            val json = try { JsonParser.parseString(body ?: "") } catch (p: JsonParseException) { null }
            if (json != null && json.isJsonObject && json.asJsonObject.has("code")) {
                val o = json.asJsonObject
                return ApiException(o.get("code").asInt, o.get("msg")?.takeIf { !it.isJsonNull }?.asString, body, e)
            }
            return ApiException(HTTP, "服务器异常(${e.code()})", body, e)
        }
    }
}
