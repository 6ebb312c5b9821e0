/*
 * Wraps the Dice video service's HTTP API for the app: it gets a bearer token, checks a user's
 * access to a video or live event, resolves the playback callback URL and the final stream URL,
 * and sends playback heartbeats. All state is static and shared: `init` loads hosts, realm, key
 * and app name from string resources and restores the guest tokens from SharedPreferences, so it
 * must run before any request is built. Two token sets are kept, guest and exchange, and
 * `useExchangeToken` picks one each time it is asked, based on whether the account is signed in
 * and linked. Each network method returns an RxJava 1 Observable built with `fromCallable`, so the
 * blocking OkHttp call only runs when something subscribes, on whatever scheduler the caller
 * chooses.
 */
package com.belravel.nba.mobile.video.dice;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.auth0.android.jwt.JWT;
import com.google.gson.Gson;
import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.video.dice.data.AccessCheckResponse;
import com.belravel.nba.mobile.video.dice.data.DiceVideoUrlResponse;
import com.belravel.nba.mobile.video.dice.data.ExchangeToken;
import com.belravel.nba.mobile.video.dice.data.GuestToken;
import com.belravel.nba.mobile.video.dice.data.HeartBeatResponse;
import com.belravel.nba.mobile.video.dice.data.PlayBackUrlResponse;

import java.util.Date;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import uk.co.spurs.official.R;

/**
 * Static-only helper; callers normally chain `getDiceTokenObservable`, then `checkAccesslevel`,
 * then `getPlayBackUrlCallBack`, then `getHLSVideoUrl`, and send `postHeartBeat` during playback.
 */
public class DiceAPIManager {
    /**
     * Keys into a single private SharedPreferences file that holds both the guest and exchange
     * token pairs.
     */
    private static final String PREFERENCES_FILE_NAME = "Dice API Manager pref file name";
    private static final String PREFERENCE_ACCESS_TOKEN = "Dice API Manager pref accesstoken";
    private static final String PREFERENCE_REFRESH_TOKEN = "Dice API Manager pref refresh token";
    private static final String PREFERENCE_EXCHANGE_ACCESS_TOKEN = "Dice API Manager pref exchange accesstoken";
    private static final String PREFERENCE_EXCHANGE_REFRESH_TOKEN = "Dice API Manager pref exchange refresh token";


    /**
     * These stay empty until `init` runs, so a URL built before then would be just a path with no
     * host.
     */
    private static String DICE_HOST = "";
    protected static String DICE_BASE_URL = "";
    private static String DICE_HEARTBEAT_HOST = "";
    private  static String DVE_HOST = "";
    protected static String DICE_REALM = "";
    private static String DICE_API_KEY = "";
    private static String DICE_APP  = "";
    /**
     * In-memory copies of the guest tokens; they are restored by `init` and replaced by `persist`.
     */
    private static String guestAuthToken;
    private static String guestRefreshToken;

    /**
     * Paths appended to DICE_HOST; the vod and event access and stream paths end in a slash
     * because the video id is appended directly.
     */
    private static String guestCheckInPath = "/api/v2/login/guest/checkin";
    private static String refreshGuestTokenPath = "/api/v2/token/refresh";
    private static String tokenExchangeEnactor = "/api/v2/openid/enactor_sso/exchange";
    private static String accessCheckPath = "/api/v2/vod/";
    private static String accessCheckPathLive = "/api/v2/event/";
    private static String playBackUrlPath = "/api/v2/stream/vod/";
    private static String playBackUrlPathLive = "/api/v2/stream/event/";
    /**
     * In-memory copies of the exchange tokens; they are set by `persistExchangeToken` and nulled
     * by `clearExchangeToken`.
     */
    private static String exchangeAuthToken;
    private static String exchangeRefreshToken;


    public static void init(Context act){
        DICE_HOST =act.getResources().getString(R.string.dice_host);
        DVE_HOST =act.getResources().getString(R.string.dve_host);
        DICE_HEARTBEAT_HOST =act.getResources().getString(R.string.dice_heartbeat_url);
        DICE_REALM = act.getResources().getString(R.string.dice_realm);
        DICE_API_KEY= act.getResources().getString(R.string.dice_key);
        DICE_APP = act.getResources().getString(R.string.dice_app);


        DICE_BASE_URL = DICE_HOST+"/api/v2";

        // Restore preferences
        SharedPreferences preferences =  act.getSharedPreferences(PREFERENCES_FILE_NAME, 0);
        guestAuthToken = preferences.getString(PREFERENCE_ACCESS_TOKEN, null);
        guestRefreshToken = preferences.getString(PREFERENCE_REFRESH_TOKEN, null);
    }

    /**
     * Writes the guest token from a check-in or refresh response. The access token is always
     * overwritten, but the refresh token is only replaced when the response carries a non-empty
     * one, so an earlier refresh token survives a response that omits it.
     */
    public static void persist(Context act, GuestToken response){
        SharedPreferences preferences = act.getSharedPreferences(PREFERENCES_FILE_NAME, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREFERENCE_ACCESS_TOKEN, response.authorisationToken);
        guestAuthToken = response.authorisationToken;

        if(!TextUtils.isEmpty(response.refreshToken)) {
          guestRefreshToken = response.refreshToken;
          editor.putString(PREFERENCE_REFRESH_TOKEN, response.refreshToken);
        }


        // `apply` writes to disk in the background; the static fields above are already updated,
        // so readers in this process see the new token at once.
        editor.apply();
    }

    /**
     * Same rule as `persist`, but for the exchange pair: an empty or null refresh token leaves the
     * stored refresh token untouched.
     */
    public static void persistExchangeToken(Context act, String exchangeAuthToken,
                                            String exchangeRefreshToken){
        SharedPreferences preferences = act.getSharedPreferences(PREFERENCES_FILE_NAME, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREFERENCE_EXCHANGE_ACCESS_TOKEN, exchangeAuthToken);
        DiceAPIManager.exchangeAuthToken = exchangeAuthToken;

        if(!TextUtils.isEmpty(exchangeRefreshToken)) {
            DiceAPIManager.exchangeRefreshToken = exchangeRefreshToken;
            editor.putString(PREFERENCE_EXCHANGE_REFRESH_TOKEN, exchangeRefreshToken);
        }

        editor.apply();
    }

    /**
     * Treats a token as usable only if it parses as a JWT with an expiry more than one minute in
     * the future. For example, a token expiring 30 seconds from now gives 30000 < 60000, so it
     * counts as invalid and the caller refreshes early. A missing `exp` claim also counts as
     * invalid.
     */
    private static boolean isTokenValid(String jwt) {
        if (jwt == null)
            return false;

        JWT parsedJwt = new JWT(jwt);

        final Date date = parsedJwt.getExpiresAt();
        return !(date == null || date.getTime() - System.currentTimeMillis() < 60 * 1000);

    }


    /**
     * Chooses the token source at call time, not at subscription, so the account state when this
     * is called decides which observable is returned.
     */
    public static Observable<String> getDiceTokenObservable(Context act) {
        if(useExchangeToken())
            return getExchangeToken(act);
        else
            return getGuestTokenObservable(act);
    }

    /**
     * Three-way choice when subscribed: return the cached guest token if it is still valid;
     * otherwise refresh, but only if an access token exists and the refresh token is itself an
     * unexpired JWT; otherwise do a fresh anonymous check-in. A failed HTTP call yields null
     * instead of an error, while IO or parse exceptions propagate to the subscriber as onError.
     */
    private static Observable<String> getGuestTokenObservable(Context act) {

        return Observable.fromCallable(() -> {
            if(!TextUtils.isEmpty(guestAuthToken) && isTokenValid(guestAuthToken)) {
                return guestAuthToken;
            } else if (!TextUtils.isEmpty(guestAuthToken) && isTokenValid(guestRefreshToken)) {
                OkHttpClient client = OkConnectionFactory.getCachedClient();
                Gson gson = new Gson();
                JSONObject json = new JSONObject();
                // The refresh call sends the refresh token in the JSON body and the old, possibly
                // expired, access token as the bearer.
                json.put("refreshToken", guestRefreshToken);
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());

                String url = DICE_HOST + refreshGuestTokenPath;

                Request request = new Request.Builder()
                        .url(url)
                        .addHeader("Realm", DICE_REALM)
                        .addHeader("x-api-key", DICE_API_KEY)
                        .addHeader("app", DICE_APP)
                        .addHeader("Authorization", "Bearer "+ guestAuthToken)
                        .post(body)
                        .build();

                Response response = client.newCall(request).execute();

                if (response.isSuccessful() && response.body() != null) {
                    GuestToken result = gson.fromJson(response.body().charStream(), GuestToken.class);

                    persist(act, result);

                    return result.authorisationToken;
                } else {
                    return null;
                }



            } else{
                OkHttpClient client = OkConnectionFactory.getCachedClient();
                Gson gson = new Gson();
                // Check-in posts an empty body with no Authorization header; the realm, key and
                // app headers alone identify the client.
                RequestBody body = RequestBody.create(null, new byte[0]);

                String url = DICE_HOST + guestCheckInPath;

                Request request = new Request.Builder()
                        .url(url)
                        .addHeader("Realm", DICE_REALM)
                        .addHeader("x-api-key", DICE_API_KEY)
                        .addHeader("app", DICE_APP)
                        .post(body)
                        .build();

                Response response = client.newCall(request).execute();

                if (response.isSuccessful() && response.body() != null) {
                    GuestToken result = gson.fromJson(response.body().charStream(), GuestToken.class);
                    // Persisting here means later subscriptions hit the fast first branch until
                    // this token is within a minute of expiry.
                    persist(act, result);
                    return result.authorisationToken;
                } else {
                    return null;
                }

            }

        });

    }

    /**
     * Mirrors the guest flow for a linked account. The refresh step reuses the guest refresh
     * endpoint and the same GuestToken response shape. Unlike the guest flow, a failed refresh or
     * exchange falls through to the final `return null` instead of returning inside each branch.
     */
    private static Observable<String> getExchangeToken(Context act){

        return Observable.fromCallable(() -> {
            if(!TextUtils.isEmpty(exchangeAuthToken) && isTokenValid(exchangeAuthToken)) {
                return exchangeAuthToken;
            } else if (!TextUtils.isEmpty(exchangeAuthToken) && isTokenValid(exchangeRefreshToken)) {
                OkHttpClient client = OkConnectionFactory.getCachedClient();
                Gson gson = new Gson();
                JSONObject json = new JSONObject();
                json.put("refreshToken", exchangeRefreshToken);
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());

                String url = DICE_HOST + refreshGuestTokenPath;

                Request request = new Request.Builder()
                        .url(url)
                        .addHeader("Realm", DICE_REALM)
                        .addHeader("x-api-key", DICE_API_KEY)
                        .addHeader("app", DICE_APP)
                        .addHeader("Authorization", "Bearer "+ exchangeAuthToken)
                        .post(body)
                        .build();

                Response response = client.newCall(request).execute();


                if (response.isSuccessful() && response.body() != null) {
                    GuestToken result = gson.fromJson(response.body().charStream(), GuestToken.class);
                    persistExchangeToken(act, result.authorisationToken, result.refreshToken);
                    return result.authorisationToken;
                }

            }

            else {
                OkHttpClient client = OkConnectionFactory.getCachedClient();
                Gson gson = new Gson();

                JSONObject json = new JSONObject();
                try{
                    // The exchange subject is a JSON string built from the account manager's id,
                    // access and refresh tokens, tagged with the provider name. It is then sent as
                    // a single form field instead of as the request body.
                    json.put("idToken", BelravelAccountManager.getEnactorIT());
                    json.put("accessToken",BelravelAccountManager.getEnactorAT());
                    json.put("refreshToken",BelravelAccountManager.getEnactorRT());
                    json.put("providerName","enactor_sso");
                } catch (JSONException e){

                }

                // Token-exchange grant sent as a URL-encoded form; the subject token type is a
                // service-specific value, not one of the standard OAuth token types.
                FormBody body = new FormBody.Builder()
                        .add("grant_type","urn:ietf:params:oauth:grant-type:token-exchange")
                        .add("subject_token", json.toString())
                        .add("subject_token_type", "idAccessRefresh")
                        .build();

                String url = DICE_HOST + tokenExchangeEnactor;

                Request request = new Request.Builder()
                        .url(url)
                        .addHeader("Realm",DICE_REALM)
                        .addHeader("x-api-key",DICE_API_KEY)
                        .addHeader("ContentType","application/x-www-form-urlencoded")
                        .post(body)
                        .build();

                Response response = client.newCall(request).execute();

                if (response.isSuccessful() && response.body() != null) {
                    // The exchange endpoint answers in snake_case fields, so it uses ExchangeToken
                    // instead of GuestToken.
                    ExchangeToken result = gson.fromJson(response.body().charStream(), ExchangeToken.class);

                    persistExchangeToken(act, result.access_token, result.refresh_token);

                    return result.access_token;
                }
            }
            return null;
        });
    }

    /**
     * Sends the given JSON with PUT to the heartbeat host, which is a full URL with no path
     * appended. Success parses the body. A status from 401 to 499 returns a HeartBeatResponse
     * carrying only the code, so the caller can react, for example to 401 or 403. A 400, any 5xx
     * or an empty successful body yields null.
     */
    public static Observable<HeartBeatResponse> postHeartBeat(String authToken, JSONObject heartBeatJson) {

        return Observable.fromCallable(() -> {
            OkHttpClient client = OkConnectionFactory.getCachedClient();

            Gson gson = new Gson();
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), heartBeatJson.toString());

            String url = DICE_HEARTBEAT_HOST;

            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Realm", DICE_REALM)
                    .addHeader("x-api-key", DICE_API_KEY)
                    .addHeader("app", DICE_APP)
                    .addHeader("Authorization", "Bearer " + authToken)
                    .put(body)
                    .build();

            // try-with-resources closes the response once it has been read or its status code
            // checked.
            try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    if(response.body() != null)
                        return gson.fromJson(response.body().charStream(), HeartBeatResponse.class);
                } else {
                    // Report 4xx status codes (above 400) to the caller
                    if(response.code() > 400 && response.code() < 500){
                       return new HeartBeatResponse(response.code());
                    }
                }
            }

            return null;
        });
    }


    /**
     * Exchange tokens are used only when the user is authenticated and has the ENACTOR account
     * linked; every other case falls back to guest tokens.
     */
    public static Boolean useExchangeToken(){
        return BelravelAccountManager.isUserAuthenticated() &&
                BelravelAccountManager.isAccountLinked(AuthenticationType.ENACTOR);
    }

    /**
     * Issues a GET (OkHttp's default when no method is set). For example, videoId "123" with
     * isLiveEvent false requests DICE_HOST + "/api/v2/vod/123", and with true requests
     * "/api/v2/event/123". A non-2xx status yields null.
     */
    public static Observable<AccessCheckResponse> checkAccesslevel(String authToken, String videoId, Boolean isLiveEvent) {

        return Observable.fromCallable(() -> {
            OkHttpClient client = OkConnectionFactory.getCachedClient();

            Gson gson = new Gson();

            String url = DICE_HOST+(isLiveEvent ? accessCheckPathLive : accessCheckPath)+videoId;

            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Realm", DICE_REALM)
                    .addHeader("x-api-key", DICE_API_KEY)
                    .addHeader("app", DICE_APP)
                    .addHeader("Authorization", "Bearer " + authToken)
                    .build();

            Response response = client.newCall(request).execute();

            if (response.isSuccessful() && response.body() != null) {
                return gson.fromJson(response.body().charStream(), AccessCheckResponse.class);
            } else {
                return null;
            }
        });
    }

    /**
     * The access-check result is used only in the debug log; the bearer comes from whichever
     * stored token `useExchangeToken` selects when the callable runs, so the token observable
     * should have completed first so that the static field is populated.
     */
    public static Observable<PlayBackUrlResponse> getPlayBackUrlCallBack(AccessCheckResponse accessCheckResponse, String videoId, Boolean isLiveEvent) {

        return Observable.fromCallable(() -> {
            Log.d("Check_Token","getPlayBackUrl() called with: accessCheckResponse = [" + accessCheckResponse.accessLevel + "], videoId = [" + videoId + "]");

            OkHttpClient client = OkConnectionFactory.getCachedClient();

            Gson gson = new Gson();

            // Same id-to-path rule as `checkAccesslevel`, but under the stream paths, e.g.
            // "/api/v2/stream/event/123" for a live event.
            String url = DICE_HOST+(isLiveEvent ? playBackUrlPathLive : playBackUrlPath)+videoId;

            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Realm", DICE_REALM)
                    .addHeader("x-api-key", DICE_API_KEY)
                    .addHeader("app", DICE_APP)
                    .addHeader("Authorization", "Bearer "+ (useExchangeToken() ? exchangeAuthToken : guestAuthToken))
                    .build();

            Response response = client.newCall(request).execute();

            if (response.isSuccessful() && response.body() != null) {
                return gson.fromJson(response.body().charStream(), PlayBackUrlResponse.class);
            } else {
                return null;
            }
        });
    }

    /**
     * Follows the callback URL returned by the playback call as an absolute URL, with no Dice
     * headers, and parses the stream details from the reply; a non-2xx status yields null.
     */
    public static Observable<DiceVideoUrlResponse> getHLSVideoUrl(PlayBackUrlResponse playBackUrlResponse) {

        return Observable.fromCallable(() -> {
            Log.d("Check_Token","getPlayBackUrl() called with: playback url callback = [" + playBackUrlResponse.playerUrlCallback + "]");

            OkHttpClient client = OkConnectionFactory.getCachedClient();

            Gson gson = new Gson();

            String url = playBackUrlResponse.playerUrlCallback;

            Request request = new Request.Builder()
                    .url(url)
                    .build();

            Response response = client.newCall(request).execute();

            if (response.isSuccessful() && response.body() != null) {
                return gson.fromJson(response.body().charStream(), DiceVideoUrlResponse.class);
            } else {
                return null;
            }
        });
    }

    /**
     * Drops the exchange pair from memory and storage, for example after unlinking, so the next
     * exchange-token request performs a full token exchange. `commit` writes synchronously, so the
     * removal is on disk when this returns.
     */
    public static void clearExchangeToken(Context act){
        exchangeAuthToken = null;
        exchangeRefreshToken = null;

        SharedPreferences preferences = act.getSharedPreferences(PREFERENCES_FILE_NAME, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(PREFERENCE_EXCHANGE_ACCESS_TOKEN);
        editor.remove(PREFERENCE_EXCHANGE_REFRESH_TOKEN);
        editor.commit();

    }

    /**
     * Returns the cached token for the currently selected mode without checking expiry or making a
     * request, so it can be null or stale.
     */
    public static String getDiceAuthToken(){
        if(useExchangeToken()){
            return exchangeAuthToken;
        }
        else{
            return guestAuthToken;
        }

    }
    /**
     * Like `getDiceAuthToken`, reads only the in-memory field for the mode chosen by
     * `useExchangeToken`.
     */
    public static String getDiceRefreshToken(){
        if(useExchangeToken()){
            return exchangeRefreshToken;
        }
        else{
            return guestRefreshToken;
        }

    }
}
