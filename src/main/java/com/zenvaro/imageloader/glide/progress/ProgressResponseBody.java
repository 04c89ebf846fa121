/*
 * Wraps an OkHttp response body so that reading it also reports progress. source() wraps the
 * body's source once in a ProgressSource. That source counts the bytes read and posts a
 * ProgressNotifier to the main thread. The notifier calls listener with url, the bytes read and
 * contentLength(). url and listener are package-visible for those two classes.
 */
package com.zenvaro.imageloader.glide.progress;

import android.os.Handler;
import android.os.Looper;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    /**
     * A single static handler on the main looper, so every progress callback runs on the UI thread
     * whichever thread reads the body.
     */
    static final Handler handler = new Handler(Looper.getMainLooper());

    interface ProgressListener {
        void onProgress(String url, long bytesRead, long contentLength);
    }

    String url;
    ProgressListener listener;
    private ResponseBody responseBody;
    private BufferedSource bufferedSource;


    ProgressResponseBody(String url, ProgressListener listener, ResponseBody responseBody) {
        this.url = url;
        this.listener = listener;
        this.responseBody = responseBody;
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public BufferedSource source() {
        // The source is wrapped only once and cached, so repeated calls share one counting source
        // and bytes are never counted twice.
        if (null == bufferedSource) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ProgressSource(this, source);
    }
}
