/*
 * Drives the DICE video calls against a local server fed from test resources, in the order the
 * player uses them. The guest token feeds the access check, and that response feeds the
 * playback-url call. Its result is flat-mapped to the stream url, and the token then signs a
 * heartbeat. The server is started before and stopped after each test, and its request log shows
 * how many check-ins were sent.
 */
package com.belravel.nba.mobile.video.dice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belravel.nba.mobile.video.dice.data.AccessCheckResponse;
import com.belravel.nba.mobile.video.dice.data.DiceVideoUrlResponse;
import com.belravel.nba.mobile.video.dice.data.HeartBeatResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import localserver.LocalServer;

/** The DICE path the player fragment takes: guest check-in, access check, playback url, heartbeat. */
@RunWith(RobolectricTestRunner.class)
public class DiceAPIManagerTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // Every request made during the test is answered from this resource folder and recorded,
        // which the check-in count below relies on.
        server = LocalServer.start(new File("src/test/resources/server"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void guestTokenOpensTheVideoUrlAndHeartbeatsReturnTheInterval() {
        // TottenhamApplication ran DiceAPIManager.init with the app's DICE settings.
        String token = DiceAPIManager.getDiceTokenObservable(RuntimeEnvironment.getApplication()).toBlocking().single();
        // The token is checked only by its prefix; the same value must then be held as the
        // manager's current auth token.
        assertTrue(token.startsWith("eyJ"));
        assertEquals(token, DiceAPIManager.getDiceAuthToken());

        AccessCheckResponse access = DiceAPIManager.checkAccesslevel(token, "77", false).toBlocking().single();
        assertEquals("GRANTED", access.accessLevel);
        // The url call is flat-mapped over the playback response, so an error or an empty result
        // from either call fails at single().
        DiceVideoUrlResponse video = DiceAPIManager.getPlayBackUrlCallBack(access, "77", false)
                .flatMap(DiceAPIManager::getHLSVideoUrl).toBlocking().single();
        assertEquals("http://localhost:8089/video/stream/manifest.mpd", video.hlsUrl);
        assertEquals(1, video.getTextSubtitles().size());

        // A valid token is reused: no second check-in.
        DiceAPIManager.getDiceTokenObservable(RuntimeEnvironment.getApplication()).toBlocking().single();
        // The whole request log is searched: exactly one check-in shows the second token request
        // reused the stored token.
        long checkIns = server.requests().stream().filter(r -> r.path.endsWith("/login/guest/checkin")).count();
        assertEquals(1, checkIns);

        // An empty JSON body is enough here; only the interval in the answer is checked.
        HeartBeatResponse beat = DiceAPIManager.postHeartBeat(token, new JSONObject()).toBlocking().single();
        assertEquals(30, beat.heartbeatInterval);
    }
}
