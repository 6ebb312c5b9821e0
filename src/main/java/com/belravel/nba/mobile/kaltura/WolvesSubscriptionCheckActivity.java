/*
 * Fetches a video token from the sign-on server before playback and hands it to KalturaActivity.
 * onCreate copies the caller's extras into fields; getLoadingUrl names the endpoint, and loadSync
 * picks the ticket and calls getNodeFromConnection, which sends a GET with the video id. A 200
 * response with a body is parsed and passed to loadWithNode, which starts KalturaActivity and
 * finishes this screen. Failures show a popup, sign the user out, or go to serverError, depending
 * on the status and whether a body came back.
 */
package com.belravel.nba.mobile.kaltura;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;

import java.util.HashMap;
import java.util.Map;

import uk.co.spurs.official.R;

public class WolvesSubscriptionCheckActivity extends LoadingActivity {

    /**
     * KalturaResolver and KalturaVideoLauncher fill these keys when building the Intent that
     * starts this activity.
     */
    public final static String EXTRA_URL = "Wolves Subscription Check activity extra url";
    public final static String EXTRA_TITLE = "Wolves Subscription Check activity extra title";
    public final static String EXTRA_UI_CONF = "Wolves Subscription ui conf id";
    public final static String EXTRA_BOOLEAN_ANONYMOUS = "Wolves Subscription boolean anonymous account";

    public final static String EXTRA_ANALYTICS_MAJOR = "Wolves Subscription Check activity Analytics Major";
    public final static String EXTRA_ANALYTICS_MINOR = "Wolves Subscription Check activity Analytics Minor";


    /**
     * Empty-string defaults mean absent analytics extras are forwarded as "", not null; videoId
     * and title are read unconditionally and become null when their extras are missing.
     */
    private String videoId = "";
    private String title = "";
    private String analyticsMajor = "";
    private String analyticsMinor = "";
    private boolean anonymousAccount = false;
    /**
     * Holds the ticket chosen by the latest loadSync call, or "" for anonymous users.
     */
    private String token = "";
    private String uiConfId;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        DLog.v("YCAuth", "created subscription check");
        super.onCreate(savedInstanceState);

        Intent i = getIntent();
        // With no Intent, every field keeps its default and uiConfId stays null.
        if (i != null) {
            videoId = i.getStringExtra(EXTRA_URL);
            title = i.getStringExtra(EXTRA_TITLE);
            if(i.hasExtra(EXTRA_BOOLEAN_ANONYMOUS)){
                anonymousAccount = i.getBooleanExtra(EXTRA_BOOLEAN_ANONYMOUS, false);
            }
            if(i.hasExtra(EXTRA_ANALYTICS_MAJOR)) {
                analyticsMajor = i.getStringExtra(EXTRA_ANALYTICS_MAJOR);
            }
            if(i.hasExtra(EXTRA_ANALYTICS_MINOR)) {
                analyticsMinor = i.getStringExtra(EXTRA_ANALYTICS_MINOR);
            }
            // An empty conf id counts as absent, so whenever an Intent is present uiConfId ends up
            // non-empty from either the extra or the resource.
            if(i.hasExtra(EXTRA_UI_CONF) && !TextUtils.isEmpty(i.getStringExtra(EXTRA_UI_CONF))){
                uiConfId = i.getStringExtra(EXTRA_UI_CONF);
            }else {
                uiConfId = getString(R.string.kaltura_ui_conf_id);
            }
        }
    }

    @Override
    protected String getLoadingUrl() {

        // The endpoint path is appended to the sign-on server base URL taken from resources.
        return getString(R.string.signon_server_url) + "/subscription/videotoken";
    }

    @Override
    protected void loadWithNode(Node resources_node) {
        Intent i = new Intent(this, KalturaActivity.class);
        i.putExtra("KalturaEventID", videoId);
        i.putExtra("KalturaTITLE", title);
        i.putExtra("KalturaConfId", uiConfId);
        i.putExtra("KalturaActivity extra analytics major res", analyticsMajor);
        i.putExtra("KalturaActivity extra analytics minor res", analyticsMinor);
        // The token is the text of the response's VideoToken child; the other keys match
        // KalturaVideoLauncher's direct-launch path.
        i.putExtra("KalturaKSID", resources_node.getTextForChild("VideoToken"));
        startActivity(i);
        DLog.v("YCAuth", "subscription check calling finish");
        // Finishing removes this loading screen from the back stack, so Back from playback does
        // not return to it.
        finish();
    }

    @Override
    protected void populateViews() {
        setContentView(R.layout.kaltura_activity);
    }

    @Override
    protected void populateTitlebar() {
        titlebar.setVisibility(View.GONE);
    }

    @Override
    protected void loadSync(String url, LoadingActivity.LoadFunctionWrapper loadCallback, boolean retry, boolean clear, boolean isCache, boolean hideViews) {
        showLoadingSpinner();

        // The two branches differ only in the ticket passed; both make the same request.
        if(!anonymousAccount) {
            //user is logged in so get the cached access ticket
            token = BelravelAccountManager.getCachedAccessTicket();
            getNodeFromConnection(token, url, loadCallback, retry, clear, isCache, hideViews);
        } else {
            // empty token for anonymous users
            token = "";
            getNodeFromConnection(token, url, loadCallback, retry, clear, isCache, hideViews);
        }
    }

    private void getNodeFromConnection(String token, String url, LoadFunctionWrapper loadCallback, boolean retry, boolean clear, boolean isCache, boolean hideViews) {
        // video_id is the only query parameter, taken from the EXTRA_URL value.
        Map<String, String> params = new HashMap<>();
        params.put("video_id", videoId);

        Map<String, String> headers = new HashMap<>();
        // A null or empty token leaves out the X-BelraVel-Ticket header entirely.
        if(token != null && !token.isEmpty()) {
            //user is logged in
            headers.put("X-BelraVel-Ticket", token);
        }
        headers.put("Accept", "application/xml");
        DLog.v("KALTURA", "USING ACCESS TICKET: " + (token != null && !token.isEmpty() ? "present" : "none"));

        Connection conn = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, headers, params, true, true, false);
        // Success needs both status 200 and a body; a 200 with no data takes the error path below.
        if (conn.code == 200 && conn.data != null) {
            Node root = NodeFactory.nodeFromBytes(conn.data);
            loadCallback.loadCallback(root);
        } else {
            DLog.v("Loading", "Error connecting to (" + url + ") [" + conn.code + "]");

            // errorResponse stays null when the server sent no body, and that decides which 403
            // handling runs.
            SSOErrorResponse errorResponse = null;
            if (conn.data != null) {
                Node errorNode = NodeFactory.nodeFromBytes(conn.data);
                DLog.v("Error code: " + conn.code + ", response: " + errorNode.toNetworkString());
                errorResponse = new SSOErrorResponse(errorNode,conn.code);
            }
            // A 403 with a body shows the server's title and message; a 403 without one signs the
            // user out, opens the landing page with the last argument true, and pops this
            // activity.
            if (conn.code == 403) {
                // there's some different behaviour required on a 403
                if (errorResponse != null) {
                    //the sign-on server sent an error body, so show its title and message
                    Popup.actionPopup(WolvesSubscriptionCheckActivity.this, errorResponse.errorTitle, errorResponse.errorMessage, new Runnable() {
                        @Override
                        public void run() {
                            // Tapping OK closes this screen without starting playback.
                            finish();
                        }}, "OK");
                } else {
                    // GENERIC BLOCK ON 403 NOT AUTHORISED - when error is not being served from Signon
                    // log the current user out
                    BelravelAccountManager.logoutSync(this);

                    // send the user to the login page with the appropriate message
                    Intent intent = BelravelAccountManager.initLandingPage(getApplicationContext(), getApplicationContext().getResources().getString(R.string.default_exclusive_media_sso_feature), null, true);
                    getApplicationContext().startActivity(intent);
                    NavigationManager.popActivity(true);
                }
            } else if (ConnectionFactory.ENHANCED_DIAGNOSTICS) {
                // Every status other than 403 ends in serverError with the retry and clear flags,
                // whether ENHANCED_DIAGNOSTICS is on or off.
                serverError(conn, retry, clear);

            } else {
                serverError(conn, retry, clear);
            }
            // This runs after every failure, 403 included, but only for cached loads;
            // runOnUiThread makes hideSpinner execute on the UI thread.
            if (isCache) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideSpinner();
                    }
                });
            }
        }
    }
}
