/*
 * Ties a feed load to the fragment's view. onCreate reads the league argument, onViewCreated
 * attaches a LoadingViews overlay to the new view and calls loadData, and onDestroyView drops the
 * subscription. loadData cancels any earlier load, shows the spinner and subscribes to
 * RxFeedLoader; results come back on the main thread. While the fragment is resumed and
 * shouldAutoUpdate allows it, an AutoupdateManager calls loadData periodically.
 */
package com.belravel.common.android.loading;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.common.android.loading.autoupdate.AutoupdateManager;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * A fragment that loads its feed with Rx once its view exists: by default the url is the base
 * url + loading path + loading id; the feed becomes a T (see getClazz) and goes to
 * onDataAvailable on the main thread. While loading a spinner covers the fragment; an error
 * answer shows the error state with a retry button. shouldAutoUpdate reloads it periodically.
 */
public class RxLoadingFragment<T> extends YinzSupportFragment {

    /** Argument naming the league whose feed the fragment reads, when it is not the app's own. */
    public static final String ARG_LEAGUE = "RxLoadingFragment league param";

    /**
     * Replaced on each loadData and released in onDestroyView.
     */
    private Subscription subscription;
    /** The league of the feed (ARG_LEAGUE), sent as the league parameter; null for the app's own. */
    protected String leagueParam;
    /**
     * Null until onViewCreated, so spinner calls made earlier do nothing.
     */
    private LoadingViews loadingViews;
    /**
     * Ticks call loadData directly, so each tick cancels a load that is still running instead of
     * being skipped.
     */
    private final AutoupdateManager autoupdateManager = new AutoupdateManager(this::loadData);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once at creation; a missing argument leaves null, so no league parameter is sent.
        if (getArguments() != null) leagueParam = getArguments().getString(ARG_LEAGUE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh overlay is attached for each view, since the fragment's view can be created more
        // than once.
        loadingViews = LoadingViews.attach(view);
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldAutoUpdate()) autoupdateManager.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        autoupdateManager.stop();
    }

    @Override
    public void onDestroyView() {
        // Unsubscribed before the view goes, so no result reaches the old view; loadingViews keeps
        // the old overlay until the next onViewCreated.
        if (subscription != null) subscription.unsubscribe();
        super.onDestroyView();
    }

    public boolean shouldAutoUpdate() {
        return false;
    }

    public void showSpinner() {
        if (loadingViews != null) loadingViews.showSpinner();
    }

    public void hideSpinner() {
        if (loadingViews != null) loadingViews.hide();
    }

    public void loadData() {
        if (subscription != null) subscription.unsubscribe();
        showSpinner();
        subscription = RxFeedLoader.load(getLoadingUrlObservable(), getShouldAddGeoParametersObservable(),
                getAdditionalParametersMapObservable(), getAdditionalHeadersObservable(), getClazz())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    hideSpinner();
                    // The spinner is hidden even when the fragment is detached, but
                    // onDataAvailable runs only while the fragment is added.
                    if (isAdded()) onDataAvailable(data);
                }, this::onLoadError);
    }

    protected void onLoadError(Throwable e) {
        DLog.e("Loading failed", e);
        // Without an overlay, or once the fragment is detached, the error is only logged.
        if (loadingViews == null || !isAdded()) return;
        Connection failed = new Connection(null);
        failed.code = RxFeedLoader.errorCode(e);
        // The retry button starts a fresh load, which swaps the error for the spinner.
        loadingViews.showError(Connection.errorPopupMessage(failed), v -> loadData());
    }

    protected Observable<String> getLoadingUrlObservable() {
        // Pairs the path with the id; with the default single-value sources this gives one url,
        // e.g. base url + "scores/" + "7". A null id counts as empty. The league goes as a query
        // parameter, not into the base url.
        return Observable.zip(getLoadingPathObservable(), getLoadingIdObservable(),
                (path, id) -> BaseConfig.getBaseUrl() + path + (id == null ? "" : id));
    }

    protected Observable<String> getLoadingPathObservable() {
        return Observable.just("");
    }

    protected Observable<String> getLoadingIdObservable() {
        return Observable.just("");
    }

    protected Observable<Boolean> getShouldAddGeoParametersObservable() {
        return Observable.just(false);
    }

    protected Observable<Map<String, String>> getAdditionalParametersMapObservable() {
        HashMap<String, String> params = new HashMap<>();
        // An override replaces this whole map, so it drops the league parameter unless it starts
        // from super's map.
        if (leagueParam != null) params.put("league", leagueParam);
        return Observable.just((Map<String, String>) params);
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
