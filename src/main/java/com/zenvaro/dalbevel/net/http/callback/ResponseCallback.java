package com.zenvaro.dalbevel.net.http.callback;

import com.zenvaro.dalbevel.net.exception.HttpError;
import com.zenvaro.dalbevel.net.http.HttpResponse;

/** The outcome of one request, on the main thread. */
public abstract class ResponseCallback<T> {
    public abstract void onSuccess(HttpResponse<T> response);

    public abstract void onFailure(HttpError error, String message);
}
