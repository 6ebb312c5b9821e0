/*
 * Runs a background sync once the Google API client connects: onStart builds and connects a client
 * with the location API, onConnected starts the sync, and the ServiceCallback is told when work
 * ends. Device data sync and the redemption of saved order items are merged into one stream on the
 * IO scheduler. Completion or error ends the service, and an error also schedules another sync
 * run.
 */
package com.rendarex.common.service;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.rendarex.common.service.manager.ServiceCallback;
import com.rendarex.common.service.manager.ServiceScheduler;
import com.rendarex.common.service.manager.ServiceLifecycle;
import com.rendarex.data.interactor.device.DeviceInteractor;
import com.rendarex.data.interactor.device.DeviceInteractorImpl;
import com.rendarex.data.interactor.redemption.RedemptionInteractor;

import timber.log.Timber;

public class SyncServicePresenter implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ServiceLifecycle {

    private final RedemptionInteractor redemptionInteractor;
    private final DeviceInteractor deviceInteractor;
    private final Context context;
    private final ServiceCallback serviceCallback;
    private GoogleApiClient googleApiClient;

    public SyncServicePresenter(Context context, ServiceCallback serviceCallback, RedemptionInteractor redemptionInteractor) {
        this.context = context;
        this.serviceCallback = serviceCallback;
        this.redemptionInteractor = redemptionInteractor;
        deviceInteractor = new DeviceInteractorImpl();
    }

    private void finishSync() {
        serviceCallback.onFinished();
    }

    /**
     * Builds a new client on each call, registering this object for both the connection and the
     * failure callbacks.
     */
    private synchronized GoogleApiClient getGoogleApiClient() {
        return new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    private void startSync() {
        io.reactivex.Flowable
                .merge(io.reactivex.Flowable.just(deviceInteractor.sync(), redemptionInteractor.redeemSavedOrderItems()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(o -> {
                    Timber.d("Successfully sync");
                }, e -> {
                    Timber.e(e);

                    // Retry later when the sync fails
                    ServiceScheduler.schedule(context, SyncServicePresenter.class, true);
                    // The error path must finish the service itself, because onComplete is not
                    // called after an error.
                    finishSync();
                }, () -> finishSync());
    }

    @Override
    public void onConnected(Bundle bundle) {
        startSync();
    }

    /**
     * A suspended connection does nothing; finishing is left to the sync stream.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A failed connection ends the service without syncing and without scheduling a retry.
        serviceCallback.onFinished();
    }


    @Override
    public void onStart() {
        // Connecting is asynchronous, so the sync starts only later from onConnected.
        googleApiClient = getGoogleApiClient();
        googleApiClient.connect();
    }
}
