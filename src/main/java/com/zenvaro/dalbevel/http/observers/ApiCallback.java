package com.zenvaro.dalbevel.http.observers;

import com.zenvaro.http.exception.ApiException;
import com.zenvaro.http.exception.ExceptionHandler;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An ApiClient call's outcome: the value, or the failure's code and message, told to onFailure,
 * which by default hands it on to onError(code, msg).
 */
public abstract class ApiCallback<T> implements Observer<T> {

    public abstract void onSuccess(T data);

    public void onFailure(int code, String msg) {
        onError(code, msg);
    }

    public void onError(int code, String msg) {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        ApiException failure = ExceptionHandler.handleException(e);
        onFailure(failure.getCode(), failure.getMsg());
    }

    @Override
    public void onComplete() {
    }
}
