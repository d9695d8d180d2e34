package com.jalbero.base.utils;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

/**
 * RxJava 工具类：后台执行、主线程回调
 */
public class LYRxJavaUtil {

    public interface OnRxAndroidListener {
        /** Runs on an io thread; its result, null included, goes to onFinish. */
        Object doInBackground() throws Exception;

        /** Main thread. */
        void onFinish(Object result);

        /** Main thread: doInBackground or onFinish threw. */
        void onError(Throwable e);
    }

    public interface OnRxLoopListener {
        /** Checked before each tick; false stops the loop and calls onFinish. */
        Boolean takeWhile();

        void onExecute();

        void onFinish();

        void onError(Throwable e);
    }

    public static void run(final OnRxAndroidListener listener) {
        // The result travels in an array, since RxJava does not carry null values.
        Observable.fromCallable(new Callable<Object[]>() {
            @Override
            public Object[] call() throws Exception {
                return new Object[]{listener.doInBackground()};
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object[]>() {
                    @Override
                    public void accept(Object[] result) {
                        listener.onFinish(result[0]);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        listener.onError(e);
                    }
                });
    }

    /**
     * Calls onExecute on the main thread every period milliseconds, the first time after one
     * period, until takeWhile answers false or the returned Disposable is disposed.
     */
    public static Disposable loop(long period, final OnRxLoopListener listener) {
        return Observable.interval(period, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(new Predicate<Long>() {
                    @Override
                    public boolean test(Long tick) {
                        return Boolean.TRUE.equals(listener.takeWhile());
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) {
                        listener.onExecute();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        listener.onError(e);
                    }
                }, new Action() {
                    @Override
                    public void run() {
                        listener.onFinish();
                    }
                });
    }
}
