package com.allaza.ivendpos.RxUtils;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * RxJava helpers.
 */
public class RxUtils {

    /**
     * An Observable that runs the callable when subscribed (on the scheduler chosen by the caller),
     * emits its result (nothing for a null result, e.g. a Callable&lt;Void&gt;) and completes, or
     * emits the exception it throws.
     */
    public static <T> Observable<T> makeObservable(final Callable<T> callable) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) {
                try {
                    T result = callable.call();
                    if (result != null)
                        emitter.onNext(result);
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.tryOnError(e);
                }
            }
        });
    }
}
