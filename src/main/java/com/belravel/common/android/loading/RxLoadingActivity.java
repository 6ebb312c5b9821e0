/*
 * onCreate starts the first load. loadData cancels any earlier subscription, shows the spinner,
 * hides the old error and subscribes to RxFeedLoader with five hooks a subclass overrides. Results
 * arrive on the main thread: success hides the spinner and calls onDataAvailable, and failure goes
 * to onLoadError, whose retry button calls loadData again. One field holds the subscription and
 * onDestroy releases it, so at most one load per screen is live.
 */
package com.belravel.common.android.loading;

import android.os.Bundle;
import android.view.View;

import com.belravel.common.android.R;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * A menu screen that loads its feed with Rx: the url, geo switch, extra parameters and headers
 * come from observables; the feed becomes a T (see getClazz) and goes to onDataAvailable on the
 * main thread. An error answer shows the error state.
 */
public class RxLoadingActivity<T> extends YinzMenuActivity {

    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadData();
    }

    public void loadData() {
        // Cancels a load still in flight, so its late result cannot reach onDataAvailable after
        // the new one.
        if (subscription != null) subscription.unsubscribe();
        showSpinner();
        hideErrorState();
        // Every hook is read again on each loadData, so a subclass can return new values for a
        // retry.
        subscription = RxFeedLoader.load(getLoadingUrlObservable(), getShouldAddGeoParametersObservable(),
                getAdditionalParametersMapObservable(), getAdditionalHeadersObservable(), getClazz())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    hideSpinner();
                    onDataAvailable(data);
                }, this::onLoadError);
    }

    /**
     * A Connection is built only to reuse its error message. Its code comes from a FeedException
     * in the chain, or is -1 when there is none.
     */
    protected void onLoadError(Throwable e) {
        DLog.e("Loading failed", e);
        hideSpinner();
        View error = findViewById(R.id.yinz_loading_error);
        // The spinner is already hidden even when the layout has no error view.
        if (error == null) return;
        Connection failed = new Connection(null);
        failed.code = RxFeedLoader.errorCode(e);
        format.formatTextView(error, R.id.yinz_loading_error_text, Connection.errorPopupMessage(failed));
        error.findViewById(R.id.yinz_loading_error_retry).setOnClickListener(v -> loadData());
        error.setVisibility(View.VISIBLE);
    }

    private void hideErrorState() {
        View error = findViewById(R.id.yinz_loading_error);
        if (error != null) error.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribed before super, so no result reaches a destroyed screen.
        if (subscription != null) subscription.unsubscribe();
        super.onDestroy();
    }

    protected Observable<String> getLoadingUrlObservable() {
        return Observable.just("");
    }

    protected Observable<Boolean> getShouldAddGeoParametersObservable() {
        return Observable.just(false);
    }

    protected Observable<Map<String, String>> getAdditionalParametersMapObservable() {
        return Observable.just((Map<String, String>) new HashMap<String, String>());
    }

    protected Observable<Map<String, String>> getAdditionalHeadersObservable() {
        return Observable.just((Map<String, String>) new HashMap<String, String>());
    }

    /** The data type the feed becomes: Node, or a class with a constructor taking a Node. */
    protected Class<T> getClazz() {
        // null makes the subscriber receive the Node itself, cast to T.
        return null;
    }

    protected void onDataAvailable(T data) {
    }
}
