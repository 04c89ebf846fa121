/*
 * Each request builds a fresh OkHttpClient, so the current timeout and server redirect apply, and
 * returns a RequestHandle at once while OkHttp runs the call on its own threads. The body string
 * becomes the HttpResponse data; an I/O failure or a non-2xx status becomes an HttpError. Both
 * outcomes are posted to the main looper and dropped if the handle was cancelled by then.
 */
package com.zenvaro.dalbevel.net;

import android.os.Handler;
import android.os.Looper;

import com.zenvaro.dalbevel.net.exception.HttpError;
import com.zenvaro.dalbevel.net.http.HttpResponse;
import com.zenvaro.dalbevel.net.http.RequestHandle;
import com.zenvaro.dalbevel.net.http.RequestParams;
import com.zenvaro.dalbevel.net.http.callback.ResponseCallback;
import com.zenvaro.dalbevel.net.http.client.HttpConstants;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The old screens' HTTP client, on OkHttp: a GET sends the parameters as the query, a POST as a
 * form; the body text comes back to the callback on the main thread. Requests to *.example hosts
 * go where the app's own client sends them (com.zenvaro.http.HttpClient.serverRedirect).
 */
public class HttpClient {
    /**
     * The one shared client; a timeout change applies to every request started after it.
     */
    private static HttpClient instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * 15000 gives 15 seconds each for connect, read and write.
     */
    private int timeout = 15000;

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /** Connect, read and write timeout in milliseconds. */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Whatever T is, data carries the body String, since the cast below is unchecked.
     */
    @SuppressWarnings("unchecked")
    public <T> RequestHandle<T> request(HttpConstants.HttpMethod method, String url, RequestParams params,
                                        final ResponseCallback<T> callback) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS);
        Interceptor redirect = com.zenvaro.http.HttpClient.serverRedirect();
        if (redirect != null) {
            builder.addInterceptor(redirect);
        }
        Request.Builder request = new Request.Builder();
        if (method == HttpConstants.HttpMethod.POST) {
            FormBody.Builder form = new FormBody.Builder();
            // Fields go out in the order they were put, because RequestParams keeps them in a
            // LinkedHashMap.
            for (Map.Entry<String, String> param : params.getParams().entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            request.url(url).post(form.build());
        } else {
            // HttpUrl.get throws IllegalArgumentException on a malformed URL, here on the caller's
            // thread before any call is made.
            HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> param : params.getParams().entrySet()) {
                query.addQueryParameter(param.getKey(), param.getValue());
            }
            request.url(query.build());
        }
        Call call = builder.build().newCall(request.build());
        // Created before enqueue so both callbacks below can check it for cancellation.
        final RequestHandle<T> handle = new RequestHandle<>(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Status 0 marks that no HTTP answer came; the user is shown a fixed
                // network-failure text.
                deliverFailure(handle, callback, new HttpError(0, e.getMessage(), e), "网络连接失败，请检查网络");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    // A body that fails mid-read is reported the same way as a failed connection.
                    body = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                // Any status outside 200–299 fails with that status as the code, e.g. 503 gives
                // HttpError 503 with "HTTP 503"; the body read above is not passed on.
                if (!response.isSuccessful()) {
                    deliverFailure(handle, callback, new HttpError(response.code(), "HTTP " + response.code(), null),
                            "服务器出错了(" + response.code() + ")");
                    return;
                }
                final HttpResponse<T> result = new HttpResponse<>((T) body);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // A cancel can land between the response and this runnable; checking here
                        // keeps a cancelled request from reaching the callback.
                        if (!handle.isCancelled()) {
                            callback.onSuccess(result);
                        }
                    }
                });
            }
        });
        return handle;
    }

    private <T> void deliverFailure(final RequestHandle<T> handle, final ResponseCallback<T> callback, final HttpError error,
                                    final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!handle.isCancelled()) {
                    callback.onFailure(error, message);
                }
            }
        });
    }
}
