/*
 * Runs suspend blocks so that any Throwable they throw becomes an ApiException via
 * ExceptionHandler.handleException rather than escaping. request() reports through callbacks on
 * the main dispatcher, the two wrapper methods return a ResultWrapper, and requestSafe returns
 * null on failure; all but withDataWrapper run the block on the IO dispatcher.
 */
package com.zenvaro.http

import com.zenvaro.http.exception.ApiException
import com.zenvaro.http.exception.ExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

//再封装success fail 的请求，主要还是 request() 方法与ExceptionHandler.handleException
object HttpRequest {
    val instance: HttpRequest get() = this

    fun <T : Any> request(
        onSuccess: (T) -> Unit, onError: (e: ApiException) -> Unit, block: suspend CoroutineScope.() -> T
    ) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                //在IO线程执行耗时操作
                val data = withContext(Dispatchers.IO) {
                    block()
                }
                onSuccess(data)
            } catch (e: Throwable) {
                // onSuccess runs inside the try, so an exception it throws is also routed to
                // onError.
                onError(ExceptionHandler.handleException(e))
            }
        }
    }

    //根据上面 基础返回类，体现 业务逻辑上的  ResultWrapper
    suspend fun <T> requestDataWrapper(block: suspend () -> T): ResultWrapper<T> {
        return try {
            val result = withContext(Dispatchers.IO) {
                block()
            };
            // A null result still counts as success, since isSuccess only checks that error is
            // null.
            ResultWrapper(result)
        } catch (e: Throwable) {
            ResultWrapper(ExceptionHandler.handleException(e))
        }
    }

    //在IO线程执行 block，出错时返回 null
    suspend fun <T : Any?> requestSafe(block: suspend () -> T): T? = try {
        withContext(Dispatchers.IO) {
            block();
        }
    } catch (t: Throwable) {
        ExceptionHandler.handleException(t);
        // A null here cannot be told apart from a block that itself returned null.
        null;
    }


    /**
     * 不切换线程，直接在当前协程中执行 block
     * 异常转换为 ResultWrapper 返回
     */
    suspend fun <T> withDataWrapper(block: suspend () -> T): ResultWrapper<T> {
        return try {
            val result = block();
            ResultWrapper(result)
        } catch (t: Throwable) {
            ResultWrapper(ExceptionHandler.handleException(t))
        }
    }
}
