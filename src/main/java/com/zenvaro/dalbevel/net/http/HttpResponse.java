package com.zenvaro.dalbevel.net.http;

/** A successful answer: its body in data. */
public class HttpResponse<T> {
    public T data;

    public HttpResponse(T data) {
        this.data = data;
    }
}
