/*
 * Static front for the DSP account calls. initializeDSPAccount stores a context and reads the
 * sign-on base URL. Each other method hands a request to BelravelAccountManager with a listener
 * that only logs the outcome. State lives in static fields: the base URL stays empty until
 * initialization, and registerGuest's result lands in dspGuestID only when its success callback
 * runs. Callers get nothing back, and failures are only logged.
 */
package com.belravel.nba.mobile.accounts;

import android.content.Context;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.DSPUserAccountData;

import java.util.ArrayList;

public class DSPManager
{
    //Base URL for DSP
    public static String DSP_AUTH_BASE_URL = "";

    /**
     * Kept in a static field, so whatever context is passed stays referenced for the life of the
     * process.
     */
    private static Context context;

    /**
     * Null until a registerGuest call succeeds; each later success overwrites it.
     */
    public static String dspGuestID;

    public static void initializeDSPAccount(Context nContext)
    {
        context = nContext;
        // The string id is found by resource name at runtime and then resolved to text through the
        // stored context.
        DSP_AUTH_BASE_URL = context.getString(ResourceCache.retrieveStringResourceId(context, "dsp_signon_server_url"));
    }

    public static void registerGuest()
    {
        BelravelAccountManager.registerDSPGuest(AuthenticationType.ANONYMOUS, new BelravelAccountManager.AccountRequestListener()
        {
            @Override
            public void onSuccess(AccountRequestType apiCall, Object output)
            {
                // The output is cast to DSPUserAccountData, so the manager must deliver that type
                // for this call.
                DSPUserAccountData data = (DSPUserAccountData) output;
                dspGuestID = data.guestID;
                DLog.v("DSP", " on Success: Register Guest call: "+dspGuestID);
            }

            @Override
            public void onFailure(AccountRequestType apiName, int statusCode, SSOErrorResponse errorResponse)
            {
                // A failure leaves dspGuestID unchanged and only logs the error code and message.
                DLog.v("DSP", "on Failure: Register Guest call: ErrorCode : "+errorResponse.errorCode+ " Message: "+errorResponse.errorMessage);
            }
        });
    }

    /**
     * The terms dialog passes two pairs here, Version and AcceptanceDate; the manager takes the
     * listener first and the pairs second.
     */
    public static void acceptPolicy(ArrayList<KeyValuePair> userConsents)
    {
        BelravelAccountManager.acceptDSPPolicy(new BelravelAccountManager.AccountRequestListener() {
            @Override
            public void onSuccess(AccountRequestType apiName, Object output) {
                DLog.v("DSP", " on Success: Accept user policy call");
            }

            @Override
            public void onFailure(AccountRequestType apiName, int statusCode, SSOErrorResponse errorResponse) {
                DLog.v("DSP", "on Failure: Accept user policy call: ErrorCode : "+errorResponse.errorCode+ " Message: "+errorResponse.errorMessage);
            }
        }, userConsents);
    }

    /**
     * As with acceptPolicy, the outcome is logged and never returned, so a caller cannot tell
     * whether the update reached the server.
     */
    public static void updateConsents(ArrayList<KeyValuePair> userConsents)
    {
        BelravelAccountManager.updateDSPConsents(new BelravelAccountManager.AccountRequestListener() {
            @Override
            public void onSuccess(AccountRequestType apiName, Object output) {
                DLog.v("DSP", " on Success: Update user consents");
            }

            @Override
            public void onFailure(AccountRequestType apiName, int statusCode, SSOErrorResponse errorResponse) {
                DLog.v("DSP", "on Failure: Update user consents: ErrorCode : "+errorResponse.errorCode+ " Message: "+errorResponse.errorMessage);
            }
        }, userConsents);
    }

    /**
     * User actions are passed through as given key-value pairs; success and failure are only
     * logged.
     */
    public static void registerUserActions(ArrayList<KeyValuePair> userActions)
    {
        BelravelAccountManager.registerDSPUserActions(new BelravelAccountManager.AccountRequestListener() {
            @Override
            public void onSuccess(AccountRequestType apiName, Object output) {
                DLog.v("DSP", " on Success: Register User Actions");
            }

            @Override
            public void onFailure(AccountRequestType apiName, int statusCode, SSOErrorResponse errorResponse) {
                DLog.v("DSP", "on Failure: Register User Actions: ErrorCode : "+errorResponse.errorCode+ " Message: "+errorResponse.errorMessage);
            }
        }, userActions);
    }

}
