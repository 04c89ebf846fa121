package com.zenvaro.dalbevel.net.http;

import okhttp3.Call;

/** A request under way; after cancel its callback is not called. */
public class RequestHandle<T> {
    private final Call call;
    private volatile boolean cancelled;

    public RequestHandle(Call call) {
        this.call = call;
    }

    public void cancel() {
        cancelled = true;
        call.cancel();
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
