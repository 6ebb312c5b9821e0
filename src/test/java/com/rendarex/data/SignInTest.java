/*
 * Signs in with a password grant and refreshes tokens against the local server, reading stored
 * tokens back through Preferences on the rule's context. Each refresh test first saves a token
 * holding refresh-1. The authenticator or OAuthManager then sends that token and either stores the
 * answered tokens or, on refusal, clears the stored token and throws OnRefreshTokenException.
 */
package com.rendarex.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.rendarex.data.client.model.v2.response.OAuthToken;
import com.rendarex.data.di.RendaRexData;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interceptor.OAuth2TokenAuthenticator;
import com.rendarex.data.util.OAuthManager;
import com.rendarex.data.util.OnRefreshTokenException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/** Sign-in with OAuth2 and the token refresh that answers a 401. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignInTest {
    @Rule
    public DataTestRule data = new DataTestRule("src/test/resources/server");

    /**
     * A hand-built 401 answer to a profile request, so the authenticator can be called directly;
     * this request never reaches the server.
     */
    private static Response unauthorized() {
        return new Response.Builder()
                .request(new Request.Builder().url("http://localhost:8089/rendarex/v3/users/profile").build())
                .protocol(Protocol.HTTP_1_1).code(401).message("Unauthorized").build();
    }

    @Test
    public void passwordSignInStoresTheToken() {
        assertNotNull(RendaRexData.getComponent().userInteractor());
        OAuthToken token = new OAuthManager().requestToken("fan", "secret").blockingGet();
        assertEquals("fresh-token", token.getAccessToken());
        assertEquals("fresh-token", new Preferences(data.context).getOAuthToken().getAccessToken());
        // The first recorded request is the token request, sent as JSON with the password grant
        // type and the user name.
        String body = data.server.requests().get(0).body;
        assertTrue(body, body.contains("\"grant_type\":\"password\"") && body.contains("\"username\":\"fan\""));
        // The device registered with the install's own id.
        assertTrue(data.server.requests().stream().anyMatch(r -> r.path.equals("/rendarex/v3/device/register")
                && r.body.contains("\"deviceId\":\"dev1\"")));
    }

    @Test
    public void a401IsRetriedWithARefreshedToken() throws Exception {
        Preferences preferences = new Preferences(data.context);
        preferences.saveOAuthToken(new OAuthToken("old", 3600, "bearer", "", "refresh-1", null));

        // authenticate is called with no route. It posts the saved refresh token and returns the
        // request again, carrying the new access token as a Bearer header.
        Request retry = new OAuth2TokenAuthenticator(data.context).authenticate(null, unauthorized());

        assertEquals("Bearer fresh-token", retry.header("Authorization"));
        // The refresh token from the answer, refresh-2, replaces the saved one.
        assertEquals("refresh-2", preferences.getOAuthToken().getRefreshToken());
        assertTrue(data.server.requests().get(0).body.contains("\"refresh_token\":\"refresh-1\""));
    }

    @Test
    public void aRefusedRefreshSignsTheUserOut() throws Exception {
        data.server.stop();
        // A second server, rooted at the refused folder, refuses the refresh. It replaces the
        // rule's field so that after stops it.
        data.server = localserver.LocalServer.start(new java.io.File("src/test/resources/server/rendarex/refused"));
        Preferences preferences = new Preferences(data.context);
        preferences.saveOAuthToken(new OAuthToken("old", 3600, "bearer", "", "refresh-1", null));
        try {
            new OAuthManager().getRefreshedToken().blockingGet();
            fail("refresh accepted");
        } catch (OnRefreshTokenException expected) {
            assertNull(preferences.getOAuthToken());
        }
    }
}
