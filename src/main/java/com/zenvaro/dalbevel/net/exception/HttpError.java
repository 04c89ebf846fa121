package com.zenvaro.dalbevel.net.exception;

/** A failed request: the HTTP status (0 when no answer came) and what went wrong. */
public class HttpError extends Exception {
    private final int statusCode;

    public HttpError(int statusCode, String message, Throwable cause) {
        super(message, cause);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
