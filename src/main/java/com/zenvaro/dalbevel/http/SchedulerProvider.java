/*
 * Three names for one transformer: compose it into an observable so its work runs on RxJava's I/O
 * scheduler and its items and errors reach the observer on the Android main thread.
 */
package com.zenvaro.dalbevel.http;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Runs a call on the I/O threads and hands its result to the main thread. */
public class SchedulerProvider {

    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn moves blocking work, such as ApiClient's execute, off the
                // subscribing thread; observeOn then lets callbacks touch views.
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Each of these calls builds a new transformer; none is shared.
     */
    public static <T> ObservableTransformer<T, T> getScheduler() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> getInstance() {
        return applySchedulers();
    }
}
