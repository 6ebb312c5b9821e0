/*
 * Firebase messaging service that turns incoming data messages into local notifications and
 * registers refreshed tokens with the backend. An incoming message supplies the title, message,
 * url and reference_id, with fallbacks and an override from a custom JSON payload. A notification
 * is shown only when the stored preferences enable notifications. A new token is sent through
 * DefaultPushInteractor, and on success, if the remote config enables the colocator feature, the
 * device token list is fetched and saved to DeviceTokenStore. Both network calls run on the io
 * scheduler and deliver their results on the Android main thread.
 */
package com.rendarex.sdk.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.rendarex.colocator.DeviceTokenStore;
import com.rendarex.data.client.model.PushResponse;
import com.rendarex.data.client.model.v2.response.DeviceToken;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.push.DefaultPushInteractor;
import com.rendarex.data.shared.RemoteConfig;
import com.rendarex.data.util.Strings;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.external.RendaRex;
import com.rendarex.sdk.util.CustomNotificationBody;
import com.rendarex.sdk.util.NotificationUtil;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class CliveFcmListenerService extends FirebaseMessagingService {

    private DefaultPushInteractor pushInteractor = new DefaultPushInteractor();
    private final Preferences preferences;
    @Inject
    RemoteConfig remoteConfig;

    public CliveFcmListenerService() {
        // Fills remoteConfig, which the callback in onNewToken reads later.
        RendaRex.getComponent().inject(this);
        preferences = new Preferences(this);
    }

    /**
     * Fetches the device token list from the server and stores it against the application context;
     * failures are only logged.
     */
    private void syncDeviceTokens() {
        pushInteractor.getDeviceTokens().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new DisposableSingleObserver<List<DeviceToken>>() {
            @Override
            public void onSuccess(List<DeviceToken> deviceTokens) {
                DeviceTokenStore.INSTANCE.saveDeviceTokens(getApplication(), deviceTokens);
            }

            @Override
            public void onError(Throwable e) {
                timber.log.Timber.e(e);
            }
        });
    }


    private void showPushNotification(String title, String message, String url, String referenceId) {
        // A null or empty title falls back to the app_name string.
        NotificationUtil.showNotification(this, Strings.isNullOrEmpty(title) ? getString(AppResources.String.app_name) : title , message, url, referenceId);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The notification body falls back to "alert" when "message" is missing or empty. A
        // non-empty "custom" JSON payload overrides "url". Malformed JSON is logged and ignored.
        Map<String, String> data = remoteMessage.getData();

        if (data != null) {
            String title = data.get("title");
            String message = data.get("message");
            String url = data.get("url");
            String customPayload = data.get("custom");
            String referenceId = data.get("reference_id");
            if(message == null || message.isEmpty())
                message = data.get("alert");
            if (customPayload != null && !customPayload.isEmpty()) {
                try {
                    CustomNotificationBody body = new Gson().fromJson(customPayload, CustomNotificationBody.class);
                    // A payload that parses to null keeps the original url; otherwise url becomes
                    // whatever the parsed body's getUrl returns.
                    if (body != null) {
                        url = body.getUrl();
                    }
                } catch (JsonParseException e) {
                    timber.log.Timber.e(e);
                }
            }
            // The preference is read for each message, so changing it affects the next push
            // received.
            if (preferences.isNotificationsEnabled()) {
                showPushNotification(title, message, url, referenceId);
            }
        }
    }

    @Override
    public void onNewToken(String refreshedToken) {
        // Every PushResponse emitted triggers a device token sync when the colocator flag is on
        // and is then logged; errors are logged, and completion does nothing.
        pushInteractor.registerForPush(refreshedToken).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.subscribers.DisposableSubscriber<PushResponse>() {
                    @Override
                    public void onNext(PushResponse pushResponse) {
                        // The flag is read when the response arrives, not when registration
                        // starts.
                        if(remoteConfig.isColocatorEnabled()){
                            syncDeviceTokens();
                        }
                        timber.log.Timber.d(pushResponse.toString());
                    }

                    @Override
                    public void onError(Throwable t) {
                        timber.log.Timber.e(t, "On Error");
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }
}
