/*
 * Keeps the app-wide legal consent state in static fields and fetches it from the network.
 * initializeDevice must run first, since it stores the Context that getTermsConditionsConfig later
 * reads resources from. fetchLegalPolicyandConsents downloads the legal config and obtains a
 * device token in parallel and waits for both. It then loads the DEFAULT profile segment and
 * passes it to setLegalPolicyandConsents, which stores the opt-ins, posts
 * TermsandConsentsAvailableEvent and sets the launch flag. acceptConsents writes the user's
 * choices back into that same DEFAULT segment.
 */
package com.belravel.nba.mobile.accounts;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.bus.events.AdvertisingIdAvailableEvent;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.RxBus;
import com.belravel.lfp.onboarding.LFPOnboardingActivity;
import com.belravel.lfp.onboarding.data.Consents;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigData;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigSingleton;
import com.belravel.lfp.onboarding.listener.TermsandConsentsAvailableEvent;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.DeviceToken;
import com.belravel.nba.mobile.accounts.data.ProfileData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class GDPRManager {
    /**
     * Holds the opt-in values read from the DEFAULT profile segment for the fields the legal
     * config lists; it stays null until setLegalPolicyandConsents or the setter assigns it.
     */
    private static ArrayList<KeyValuePair> deviceLegalConsentOptins;
    public static String YC_AUTH_BASE_URL = "";
    /**
     * Holds the pending bus registration for the advertising id event, so the handler can remove
     * itself after its first event.
     */
    private static Subscription advertisingIdSubscription;
    private static Context context;

    public static String ycDeviceToken;//device token obtained from sso.

    /**
     * Flag used to determine if the terms and conditions screen should be launched.
     */
    public static boolean shouldLaunchTermsandConditions;


    /**
     * used to initialize device
     *
     * @param context
     */
    public static void initializeDevice(Context context) {
        // The Context is kept in a static field until the next call and is used later to build the
        // legal config URL.
        GDPRManager.context = context;
        // The sign-on server URL is looked up by resource name through ResourceCache.
        YC_AUTH_BASE_URL = GDPRManager.context.getString(ResourceCache.retrieveStringResourceId(context, "signon_server_url"));
    }

    public static boolean shouldLaunchTermsandConditions() {
        return shouldLaunchTermsandConditions;
    }

    public static void setShouldLaunchTermsandConditions(boolean value) {
        shouldLaunchTermsandConditions = value;
    }

    public static ArrayList<KeyValuePair> getDeviceConsentOptins() {
        return deviceLegalConsentOptins;
    }

    public static void setDeviceConsentOptins(ArrayList<KeyValuePair> deviceConsentOptins) {
        deviceLegalConsentOptins = deviceConsentOptins;
    }


    /**
     * Fetches and stores the device token from SSO, waiting for the advertising id if needed.
     *
     * @return emits null on success, or the error response on failure
     */
    public static Observable<SSOErrorResponse> getDeviceTokenObservable() {
        // Nothing runs until subscription. Failures do not go through onError here: success emits
        // null and failure emits the SSOErrorResponse through onNext, each followed by
        // onCompleted. As a result, a zip downstream goes ahead in both cases.
        return Observable.create(new Observable.OnSubscribe<SSOErrorResponse>() {
            @Override
            public void call(final Subscriber<? super SSOErrorResponse> subscriber) {
                // The advertising id is checked once, at subscription. If it is already set, the
                // token request starts straight away; otherwise the request waits for
                // AdvertisingIdAvailableEvent on the bus.
                if (AnalyticsManager.advertisingId != null) {
                    DLog.v("GDPR", "Advertising id : on GetDeviceToken call : null ");
                    BelravelAccountManager.getDeviceToken(AuthenticationType.ANONYMOUS,
                            new BelravelAccountManager.AccountRequestListener() {
                                @Override
                                public void onSuccess(AccountRequestType requestType, Object responseObject) {
                                    ycDeviceToken = ((DeviceToken) responseObject).deviceToken;
                                    DLog.v("GDPR", " on Success: on GetDeviceToken call");

                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                }

                                @Override
                                public void onFailure(AccountRequestType requestType, int reasonCode, SSOErrorResponse responseObject) {
                                    DLog.v("GDPR", "on Failure: on GetDeviceToken call : ErrorCode : " + responseObject.errorCode + " Message: " + responseObject.errorMessage);

                                    subscriber.onNext(responseObject);
                                    subscriber.onCompleted();
                                }
                            });
                } else {
                    DLog.v("GDPR", "Advertising id : on GetDeviceToken call : not null " + AnalyticsManager.advertisingId);
                    // The registration is stored in the static field so the handler below can
                    // cancel it.
                    advertisingIdSubscription = RxBus.getInstance().register(AdvertisingIdAvailableEvent.class, new Action1<AdvertisingIdAvailableEvent>() {
                        @Override
                        public void call(AdvertisingIdAvailableEvent advertisingIdAvailableEvent) {
                            DLog.v("GDPR", "Advertising id : on GetDeviceToken call : not null " + AnalyticsManager.advertisingId);
                            BelravelAccountManager.getDeviceToken(AuthenticationType.ANONYMOUS,
                                    new BelravelAccountManager.AccountRequestListener() {
                                        @Override
                                        public void onSuccess(AccountRequestType requestType, Object responseObject) {
                                            ycDeviceToken = ((DeviceToken) responseObject).deviceToken;
                                            DLog.v("GDPR", " on Success: on GetDeviceToken call");
                                            subscriber.onNext(null);
                                            subscriber.onCompleted();
                                        }

                                        @Override
                                        public void onFailure(AccountRequestType requestType, int reasonCode, SSOErrorResponse responseObject) {
                                            DLog.v("GDPR", "on Failure: on GetDeviceToken call : ErrorCode : " + responseObject.errorCode + " Message: " + responseObject.errorMessage);

                                            subscriber.onNext(responseObject);
                                            subscriber.onCompleted();
                                        }
                                    });
                            //unregister the listener
                            if (advertisingIdSubscription != null && !advertisingIdSubscription.isUnsubscribed()) {
                                advertisingIdSubscription.unsubscribe();
                                advertisingIdSubscription = null;
                            }

                        }
                    });
                }
            }

        });
    }

    /**
     * @param legalOptIns
     * @param legalVersion
     * @param legalTimestamp
     */
    public static void acceptConsents(ArrayList<KeyValuePair> legalOptIns,
                                      final String legalVersion, final String legalTimestamp) {
        // Reads the DEFAULT segment on an io thread and overwrites its legal version, timestamp
        // and opt-ins. It then saves the segment back through a nested update. Both callbacks run
        // on the main thread, and errors at either step are only logged, so the caller learns
        // nothing of success or failure.
        BelravelAccountManager.getDeviceProfileSegmentObservable("DEFAULT")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ProfileData>() {
                    @Override
                    public void call(ProfileData profileData) {

                        profileData.setTermsConditionsLegalVersion(legalVersion, "DEFAULT");
                        profileData.setTermsConditionsLegalTimestamp(legalTimestamp, "DEFAULT");
                        profileData.setTermsConditionsLegalOptins(legalOptIns, "DEFAULT");

                        DLog.v("GDPR", "Success getting default profile");
                        profileData.printToLog();
                        BelravelAccountManager.updateDeviceProfileSegmentObservable("DEFAULT", profileData, true)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<ProfileData>() {
                                    @Override
                                    public void call(ProfileData profileData) {
                                        DLog.v("GDPR", "Success updating default profile");
                                        profileData.printToLog();

                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        Log.e("ERROR", throwable.toString());
                                    }
                                });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("ERROR", throwable.toString());
                    }
                });
    }

    public static Observable<TermsConditionsConfigData> getTermsConditionsConfig() {
        DLog.v("GDPR","getTerms");

        // Used to supply OkHttpClient as a Callable
        return Observable.fromCallable(new Callable<OkHttpClient>() {
            @Override
            public OkHttpClient call() throws Exception {
                OkHttpClient client = new OkHttpClient();
                final OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.connectTimeout(60, TimeUnit.SECONDS);
                builder.readTimeout(60, TimeUnit.SECONDS);
                builder.writeTimeout(60, TimeUnit.SECONDS);

                client = builder.build();
                return client;
            }
        }).map(new Func1<OkHttpClient, Response>() {
            @Override
            public Response call(OkHttpClient okHttpClient) {
                // Build GET request for the legal config with OkHttp
                String url = ConnectionFactory.addQueryParameters(context.getResources().getString(uk.co.spurs.official.R.string.config_base_url)+ context.getResources().getString(uk.co.spurs.official.R.string.LOADING_PATH_CONFIG_LEGAL), ConnectionFactory.DEFAULT_PARAMETERS);
                Map<String, String> map = new HashMap<>();
                map.put("Accept", "application/json");
                map.put("Content-Type", "application/json");
                // Locale.toString uses an underscore, so en_GB becomes en-GB, the hyphenated tag
                // form used in Accept-Language.
                map.put("Accept-Language", Locale.getDefault().toString().replace("_", "-"));
                Request request = new Request.Builder()
                        .url(url)
                        .headers(Headers.of(map))
                        .get()
                        .build();
                DLog.v("GDPR","T&C Request: "+request.toString());

                try {
                    // execute() blocks the current thread, which is why callers subscribe on a
                    // background scheduler; an IOException is printed and this step yields null.
                    return okHttpClient.newCall(request).execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }).map(new Func1<Response, TermsConditionsConfigData>() {
            @Override
            public TermsConditionsConfigData call(Response response) {

                try {
                    // isSuccessful is true only for HTTP 2xx codes. On success, the body is read
                    // in full and mapped onto TermsConditionsConfigData by Gson.
                    if(response.isSuccessful()) {
                        DLog.v("GDPR", "getTerms successful response");
                        Gson gson = new Gson();
                        String responseJSON = response.body().string();
                        DLog.v("Response successful" + responseJSON);
                        return gson.fromJson(responseJSON, TermsConditionsConfigData.class);
                    }
                    else {
                        // On a non-2xx reply, listeners still receive
                        // TermsandConsentsAvailableEvent, the onboarding network failure flag is
                        // raised, and null travels on down the chain.
                        DLog.v("Response not successful" + response.toString());
                        RxBus.getInstance().post(new TermsandConsentsAvailableEvent());
                        LFPOnboardingActivity.onNetworkFailure = true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return null;
            }
        }).map(new Func1<TermsConditionsConfigData, TermsConditionsConfigData>() {
            @Override
            public TermsConditionsConfigData call(TermsConditionsConfigData termsConditionsConfigData) {
                DLog.v("GDPR","getTerms successful response, got terms");
                // Whatever this step receives, null included, is handed to the singleton, and the
                // observable emits the singleton's current value.
                TermsConditionsConfigSingleton.INSTANCE.setConfig(termsConditionsConfigData);
                return TermsConditionsConfigSingleton.INSTANCE.getConfig();
            }
        });
    }

    public static void fetchLegalPolicyandConsents() {
        DLog.v("GDPR","getConsents");
        // zip pairs the first item of each source, so the profile fetch starts only after both the
        // config download and the token request have emitted. The combiner ignores both values and
        // only marks that point. Because the token observable reports failures through onNext, a
        // failed token request does not stop the chain.
        Observable.zip(
                GDPRManager.getTermsConditionsConfig().subscribeOn(Schedulers.newThread()),
                GDPRManager.getDeviceTokenObservable().subscribeOn(Schedulers.newThread()),
                new Func2<TermsConditionsConfigData, SSOErrorResponse, Object>() {
                    @Override
                    public Object call(TermsConditionsConfigData termsConditionsConfigData, SSOErrorResponse ssoErrorResponse) {
                        return null;
                    }
                })
                .flatMap(new Func1<Object, Observable<ProfileData>>() {
                    @Override
                    public Observable<ProfileData> call(Object o) {
                        DLog.v("GDPR","fetch profile now");
                        // This is the same DEFAULT segment that acceptConsents writes to.
                        return BelravelAccountManager.getDeviceProfileSegmentObservable("DEFAULT");
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProfileData>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable throwable) {
                        DLog.v("GDPR","Error in getConsents");
                        LFPOnboardingActivity.onNetworkFailure = true;
                    }

                    @Override
                    public void onNext(ProfileData profileData) {
                        DLog.v("GDPR","Success in getConsents");
                        setLegalPolicyandConsents(profileData);
                    }
                });
    }

    /**
     * Does nothing unless a legal config has been stored in the singleton. Opt-ins are read from
     * the profile only for the fields named by the config's consents, so a profile value with no
     * matching consent is not exposed through getDeviceConsentOptins.
     */
    public static void setLegalPolicyandConsents(ProfileData profileData) {
        DLog.v("GDPR","Success getting default profile");
        profileData.printToLog();
        if(TermsConditionsConfigSingleton.INSTANCE.getConfig() != null)
        {
            DLog.v("GDPR","Profile version: "+ profileData.getTermsConditionsLegalVersion());
            DLog.v("GDPR","Config version: "+ TermsConditionsConfigSingleton.INSTANCE.getConfig().getVersion());
            //prepare a list of the consent profile fields from the config
            List<String> profileFields = new ArrayList<>();
            // Collects the profile field name of each consent in the config, in the config's
            // order.
            for(Consents consentData : TermsConditionsConfigSingleton.INSTANCE.getConfig().getConsents())
            {
                profileFields.add(consentData.getProfileField());
            }
            //retrieve the values of those fields from the profile as key value pairs
            setDeviceConsentOptins(profileData.getTermsConditionsLegalOptins(profileFields));

            DLog.v("GDPR","Posted an event" +deviceLegalConsentOptins);
            // Post an event indicating that the terms and consents are available
            RxBus.getInstance().post(new TermsandConsentsAvailableEvent());

            //Note: Check the profileData version to determine if it doesn't match with the fresh download, launch onboarding.
            String profileVersion = profileData.getTermsConditionsLegalVersion();
            String configVersion = TermsConditionsConfigSingleton.INSTANCE.getConfig().getVersion();

            // Based on this, launch or not launch onboarding
            if(profileVersion!=null && !profileVersion.isEmpty() && !profileVersion.equals(configVersion)) {
                DLog.v("GDPR","Legal version doesnt match");
                GDPRManager.setShouldLaunchTermsandConditions(true);
            } else {
                DLog.v("GDPR","Legal version match or empty");
                GDPRManager.setShouldLaunchTermsandConditions(false);
            }
        }
    }


}
