/*
 * Asks the game stats cache for game g1 and checks the box score parsed from the local fixture.
 * The assertions cover the state, the team fields, the resource buttons, the scoring periods, the
 * stat sections and the path of the first request. The listener is called back from outside the
 * test's flow, so a latch and an atomic reference carry the result back to the test. setUp starts
 * the server and initialises the config before any request.
 */
package com.belravel.nba.mobile.gamestats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameStatsCacheTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(new File("src/test/resources/server"));
        BaseConfig.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A game card asks the cache for its game: the box score feed is loaded once and parsed. */
    @Test
    public void loadsAndParsesTheGamesBoxScore() throws Exception {
        final CountDownLatch loaded = new CountDownLatch(1);
        final AtomicReference<GameStatsCardData> result = new AtomicReference<>();
        new GameStatsCache().registerForGameStatsCallback("g1", new GameStatsCache.GameStatsListener() {
            @Override
            public void onGameStatsLoaded(String gameId, GameStatsCardData data) {
                result.set(data);
                loaded.countDown();
            }
        });
        // If the callback never fires within ten seconds, await returns false and the test fails
        // here instead of on a null result.
        assertTrue(loaded.await(10, TimeUnit.SECONDS));

        BoxScoreData box = result.get().boxScore;
        assertNotNull(box);
        assertEquals(BoxScoreData.BoxState.FINAL, box.box_state);
        assertEquals("TOT", box.homeTeam.triCode);
        assertEquals("1", box.awayTeam.score);
        assertEquals(2, box.resources.get("GT_BOX").buttons.size());
        assertEquals("GT_COMMENTARY", box.resources.get("GT_BOX").buttons.get(1).Type);
        assertEquals(2, box.scoringPeriods.get(0).size());
        assertTrue(box.scoringPeriods.get(0).get(0).isHome);
        assertEquals("Shots", box.statsSections.get(0).stats.get(0).name);
        // The first recorded request must be the g1 box score, so no other request reached the
        // server before it.
        assertEquals("/belravel/gamestats/boxscore/g1", server.requests().get(0).path);
    }
}
