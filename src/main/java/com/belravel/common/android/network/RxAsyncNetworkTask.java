/*
 * Any HTTP status, errors included, arrives in onResponse, since execute throws only when I/O
 * fails; other throwables are wrapped in an IOException for onFailure. The Response is not closed
 * here, so the callback owns it and must close it.
 */
package com.belravel.common.android.network;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs one OkHttp request on an io thread and hands the answer, or the failure, to the callback
 * on the main thread.
 */
public class RxAsyncNetworkTask {

    public interface Callback {
        void onResponse(Response response);

        void onFailure(IOException e);
    }

    private final Request request;

    public RxAsyncNetworkTask(Request request) {
        this.request = request;
    }

    public void execute(final Callback callback) {
        // The returned Subscription is not kept, so a request that has started cannot be cancelled
        // through this class.
        Observable.fromCallable(() -> OkConnectionFactory.getCachedClient().newCall(request).execute())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onResponse, throwable -> callback.onFailure(
                        throwable instanceof IOException ? (IOException) throwable : new IOException(throwable)));
    }
}
