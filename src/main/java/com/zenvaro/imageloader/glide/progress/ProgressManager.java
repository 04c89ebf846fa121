package com.zenvaro.imageloader.glide.progress;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 以请求的 Url 为键存储进度监听。
 * <p>
 * 拦截器拿到最终的 Request 及其 Url，
 * 使用 Url 作为键在 Map 中得到监听列表。
 * 进度达到 100 时将其从 Map 中删除
 */
public class ProgressManager {

    /**
     * Created lazily by getClient and then reused for every download Glide sends through it.
     */
    private static OkHttpClient client;
    /**
     * A synchronized map, since the main-thread progress listener reads and removes entries.
     */
    private static Map<String, List<ProgressCallback>> listeners =
            Collections.synchronizedMap(new HashMap<String, List<ProgressCallback>>());

    /**
     * 获取OkHttpClient
     */
    public static OkHttpClient getClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // The body is wrapped after proceed so bytes are counted as Glide reads
                        // the stream. Callbacks must be registered under the same string the
                        // request converts to here.
                        Response response = chain.proceed(request);
                        Response.Builder responseBuilder = response.newBuilder();
                        responseBuilder.body(new ProgressResponseBody(request.url().toString(), progressListener, response.body()));
                        return responseBuilder.build();
                    }
                });
            // *.example images go where the app's own client sends its requests (read per request,
            // as the client lives on), under the progress listeners' keys
            builder.addInterceptor(chain -> {
                Interceptor redirect = com.zenvaro.http.HttpClient.serverRedirect();
                return redirect != null ? redirect.intercept(chain) : chain.proceed(chain.request());
            });
            client = builder.build();
        }
        return client;
    }

    /**
     * Retrieve registered progress change listeners
     *
     * @param url request url
     * @return registered listeners
     */
    public static List<ProgressCallback> getListeners(String url) {
        // Returns null for an empty url, an empty map or an unregistered url. Callers check only
        // for null.
        if (TextUtils.isEmpty(url) || listeners == null || listeners.size() == 0) {
            return null;
        }
        return listeners.get(url);
    }

    /**
     * Register a callback on progress changes of the request for this url; the interceptor looks it
     * up under the request's url string
     */
    public static void addListener(String url, ProgressCallback callback) {
        List<ProgressCallback> callbacks = listeners.get(url);
        if (callbacks == null) {
            callbacks = new ArrayList<>();
            listeners.put(url, callbacks);
        }
        callbacks.add(callback);
    }

    /**
     * Remove registered callback on progress changes of request for corresponding model/url
     * This is also invoked internally after progress reaches 100%
     */
    public static void removeListeners(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        listeners.remove(url);
    }

    private static final ProgressResponseBody.ProgressListener progressListener = new ProgressResponseBody.ProgressListener() {
        @Override
        public void onProgress(String url, long bytesRead, long contentLength) {
            List<ProgressCallback> callbacks = ProgressManager.getListeners(url);
            if (callbacks == null || contentLength <= 0) {
                return;
            }
            // For example, 512 of 2048 bytes gives 0.25 * 100 = 25. The int cast truncates, so
            // 99.9 reports 99, and finish comes only at 100 or more.
            int percentage = (int) ((bytesRead * 1.0f / contentLength) * 100.0f);
            boolean is_finish = percentage >= 100;
            for (ProgressCallback listener : callbacks) {
                listener.onProgress(is_finish ? 1 : 0, percentage);
            }
            // Listeners are dropped right after the finishing call, so each registration gets at
            // most one is_finish of 1.
            if (is_finish) {
                ProgressManager.removeListeners(url);
            }
        }
    };
}
