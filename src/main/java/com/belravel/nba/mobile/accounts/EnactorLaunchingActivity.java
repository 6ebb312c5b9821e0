/*
 * Runs an authorization-code login against the Enactor workflow and then opens an optional feature
 * link. onCreate builds an authorization URL from the workflow's login step with a fresh random
 * state, and starts EnactorInternalBrowserActivity for a result. onActivityResult checks the
 * returned state, wraps the code in EnactorCredentials and calls
 * BelravelAccountManager.authenticateUser with this activity as listener. onSuccess fetches the
 * basic profile when no email is known, then records the login and resolves the feature URL;
 * onFailure shows a popup. state and redirectUri survive recreation because the result may reach a
 * new instance. In embedded mode the result is 333 on success and 334 on every failure or cancel
 * path.
 */
package com.belravel.nba.mobile.accounts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.EnactorCredentials;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.analytics.MParticleManager;
import com.belravel.nba.mobile.analytics.events.AnalyticsEventSSOLogin;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Objects;

/*
 * ENACTOR
 */
public class EnactorLaunchingActivity extends YinzMenuActivity implements BelravelAccountManager.AccountRequestListener {
    /**
     * Optional; after login only a YC link in this URL is resolved.
     */
    public static final String EXTRA_FEATURE_LAUNCH_URL = "ENACTOR SSO Feature url";
    /**
     * When true, the bottom nav and title bar are hidden and the results 333 or 334 are set for
     * the caller.
     */
    public static final String EXTRA_EMBEDDED_MODE = "sso feature embedded";

    String authUrl;
    String clientId;
    String scope;
    String tenantId;
    String responseType;
    String redirectUri;

    /**
     * Random value sent with the authorization request; a result carrying a different state is
     * rejected.
     */
    String state;
    private boolean isEmbeddedMode;
    private YCUrl ycUrl;
    private SSOConfigData.Workflow workflow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().hasExtra(EXTRA_FEATURE_LAUNCH_URL)) {
            ycUrl = new YCUrl(getIntent().getStringExtra(EXTRA_FEATURE_LAUNCH_URL));
        }
        isEmbeddedMode = getIntent().getBooleanExtra(EXTRA_EMBEDDED_MODE, false);
        // getEnactorAuthUrl reads the extraData of this workflow's login step without a null
        // check, so that step must exist.
        workflow = BelravelAccountManager.getWorkflow(SSOConfigData.WorkflowType.ENACTOR_LOGIN);
        // Login starts straight from onCreate. A fresh instance builds a new state; a recreated
        // one restores the state of the login already in progress.
        if (savedInstanceState != null && savedInstanceState.getString("enactor_state") != null) {
            // Restoring instead of restarting keeps the state the browser will echo back; a new
            // state here would make the pending result fail the check.
            state = savedInstanceState.getString("enactor_state");
            redirectUri = savedInstanceState.getString("enactor_redirect_uri");
        } else {
            startEnactorLogin(this.workflow);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("enactor_state", state);
        // redirectUri is saved with state because the code exchange sends the redirect URI that
        // was used in the request.
        outState.putString("enactor_redirect_uri", redirectUri);
    }
    
        /**
         * True when not embedded, the opposite of shouldHideTitlebar.
         */
        @Override
    protected boolean hideorshowBottomNav() {
        return !isEmbeddedMode;
    }

    @Override
    protected boolean shouldHideTitlebar() {
        //when it is embedded we do not show titlebar
        return isEmbeddedMode;
    }

    @Override
    public void onSuccess(AccountRequestType apiName, Object output) {
        // setResult only records the result; the activity stays open until launchFeature finishes
        // it.
        if (isEmbeddedMode) {
            setResult(333);
        }
        // The profile request takes this activity as listener, so its success comes back here, and
        // the feature launches once getUserEmail returns a value.
        if (TextUtils.isEmpty(BelravelAccountManager.getUserEmail())) {
            // no email known yet, fetch the basic profile first
            BelravelAccountManager.getBasicUserProfile(this);
        }else{
            MParticleManager.onLogin();
            launchFeature();
        }
    }

    @Override
    public void onFailure(AccountRequestType apiName, int statusCode, SSOErrorResponse errorResponse) {
        // The popup's OK runs the Runnable, which sets 334 in embedded mode and finishes; until
        // then the activity stays on screen.
        postHideSpinner();
        Popup.actionPopup(this, mainHandler, errorResponse.errorTitle, errorResponse.errorMessage, new Runnable() {
            @Override
            public void run() {

                if (isEmbeddedMode) {
                    EnactorLaunchingActivity.this.setResult(334);
                }
                EnactorLaunchingActivity.this.finish();
            }
        }, "OK");

    }

    /**
     * Used to handle user cancelling or error responses from login, for example network down error. `onNewIntent` will
     * be executed for a redirect uri match
     *
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The spinner shows for every result; it is hidden on the empty-code path, or later by
        // onFailure or launchFeature, while the other paths finish with it showing.
        postShowSpinner();

        // Login request code 10 or 65477
        if (requestCode == 10 || requestCode == 65477) {
            // The browser activity returns RESULT_OK with its redirect intent, so the code and
            // state come from that intent's data URI.
            if (resultCode == Activity.RESULT_OK && data != null) {
                String code = Objects.requireNonNull(data.getData()).getQueryParameter("code");
                String returnedState = data.getData().getQueryParameter("state");
                // A null saved state or any mismatch ends the flow without exchanging the code.
                if (state == null || !state.equals(returnedState)) {
                    if (isEmbeddedMode) {
                        setResult(334);
                    }
                    finish();
                    return;
                }
                // With a matching state but an empty code, no exchange starts and the activity
                // finishes.
                if (!TextUtils.isEmpty(code)) {
                    // The redirectUri sent with the code is the one getEnactorAuthUrl set or
                    // onCreate restored, matching the authorization request.
                    EnactorCredentials enactorCredentials = new EnactorCredentials(code, redirectUri);
                    authenticateEnactorAccount(AuthenticationType.ENACTOR, enactorCredentials);
                } else {
                    postHideSpinner();
                    if (isEmbeddedMode) {
                        setResult(334);
                    }
                    finish();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                if (isEmbeddedMode) {
                    setResult(334);
                }
                finish();
            } else {
                // Any other result code shows the error and error_description from the returned
                // URI; in embedded mode 334 is set right away, and the activity finishes only when
                // OK is tapped.
                Popup.actionPopup(this, Objects.requireNonNull(data.getData()).getQueryParameter("error"),
                        Objects.requireNonNull(data.getData()).getQueryParameter("error_description"),
                        new Runnable() {
                            @Override
                            public void run() {
                                EnactorLaunchingActivity.this.finish();
                            }
                        }, "OK");
                if (isEmbeddedMode) {
                    setResult(334);
                }
            }
        }
    }


    private void authenticateEnactorAccount(AuthenticationType authenticationType, EnactorCredentials enactorCredentials) {
        // Send an analytics event indicating the account type used
        RxBus.getInstance().post(new AnalyticsEventSSOLogin(AuthenticationType.ENACTOR));
        postShowSpinner();
        // This activity is the listener, so the outcome arrives in onSuccess or onFailure.
        BelravelAccountManager.authenticateUser(authenticationType, this, enactorCredentials);
    }


    private void startEnactorLogin(SSOConfigData.Workflow workflow) {
        Intent intent = new Intent(this, EnactorInternalBrowserActivity.class);
        intent.putExtra(EnactorInternalBrowserActivity.EXTRA_AUTH_URL, getEnactorAuthUrl(workflow));
        // Request code 10 is one of the two codes onActivityResult handles.
        startActivityForResult(intent, 10);
    }


    /**
     * Loads feature url if one was provided, then finishes this activity.
     */
    private void launchFeature() {
        postHideSpinner();
        // Only a YC link is resolved; any other or missing URL still ends with finish, returning
        // to the caller.
        if (ycUrl != null && ycUrl.isYCLink()) {
            YCUrlResolver.get().resolveUrl(ycUrl, this);
        }
        finish();
    }

    private String getEnactorAuthUrl(SSOConfigData.Workflow workflow) {
        // Each value below comes from the login step's extraData when that key is present and
        // otherwise from a bundled string resource; a present key holding a non-string value fails
        // the cast.
        HashMap<String, Object> data = workflow.getStepConfig("login").extraData;

        if (data.containsKey("url")) {
            authUrl = (String) data.get("url");
        } else {
            authUrl = getString(uk.co.spurs.official.R.string.enactor_auth_url);
        }

        if (data.containsKey("clientId")) {
            
            clientId = (String) data.get("clientId");
        } else {
            clientId = getString(uk.co.spurs.official.R.string.enactor_client_id);
        }
        if (data.containsKey("scope")) {
            scope = (String) data.get("scope");
        } else {
            scope = getString(uk.co.spurs.official.R.string.enactor_scope);
        }
        if (data.containsKey("tenantId")) {
            tenantId = (String) data.get("tenantId");
        } else {
            tenantId = getString(uk.co.spurs.official.R.string.enactor_tenant_id);
        }
        if (data.containsKey("responseType")) {
            responseType = (String) data.get("responseType");
        } else {
            responseType = getString(uk.co.spurs.official.R.string.enactor_response_type);
        }
        if (data.containsKey("redirectUri")) {
            redirectUri = (String) data.get("redirectUri");
        } else {
            redirectUri = getString(uk.co.spurs.official.R.string.enactor_redirect_uri);
        }
        // A new state is made for each URL and kept in the field, where onActivityResult compares
        // it with the returned one.
        state = newState();

        // These become query parameters on authUrl; tenantId keeps its camel-case name while the
        // rest use snake case.
        HashMap<String, String> args = new HashMap<>();
        args.put("redirect_uri", redirectUri);
        args.put("client_id", clientId);
        args.put("response_type", responseType);
        args.put("scope", scope);
        args.put("state", state);
        args.put("tenantId", tenantId);

        return ConnectionFactory.addQueryParameters(authUrl, args);
    }

    private static String newState() {
        // 16 random bytes from SecureRandom give 32 lowercase hex characters.
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff turns the signed byte into 0 to 255, so a byte of -1 prints as ff
            // and every byte takes exactly two characters; 10 prints as 0a.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
