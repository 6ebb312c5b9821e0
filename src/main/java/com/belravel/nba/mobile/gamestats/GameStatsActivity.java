/*
 * Base of the one-game stats screens. onCreate reads the game id from EXTRA_GAME_ID, and
 * getLoadingId hands that id to the loading base class. Subclasses say which kind they show
 * through getType and keep their parsed data in the per-kind field. Helpers let a subclass swap in
 * the no-content layout or re-enable the whole title bar.
 */
package com.belravel.nba.mobile.gamestats;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.nba.mobile.gamestats.drive.data.DriveStatsData;

import java.util.ArrayList;
import java.util.HashMap;

import uk.co.spurs.official.R;

/**
 * Base of the single game stats screens (one kind of stats of one game, as DriveActivity): the
 * game id comes with the intent, the feed is the loading path followed by the game id, and the
 * loaded data is kept here per kind.
 */
public abstract class GameStatsActivity extends LoadingActivity {

    public static final String EXTRA_GAME_ID = "Game stats activity extra game id";

    public enum GameStatsActivityType { DRIVE }

    /** Bundled feeds (raw resources) per game id, one per kind of stats; the app bundles none. */
    protected static final HashMap<String, ArrayList<Integer>> canned_resources = new HashMap<>();

    protected String gameId;
    protected DriveStatsData dataDrive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // gameId is set before super.onCreate, so getLoadingId already returns it if the base
        // class asks during its own onCreate. It is null when the intent lacks the extra.
        gameId = getIntent().getStringExtra(EXTRA_GAME_ID);
        super.onCreate(savedInstanceState);
    }

    protected abstract GameStatsActivityType getType();

    @Override
    protected String getLoadingId() {
        return gameId;
    }

    /** Lets the title bar's buttons take taps. */
    protected void enableTitlebarButtons() {
        // Starts at the inherited titlebar view and enables it together with every view inside it.
        enable(titlebar);
    }

    /**
     * Recursive because enabling a group does not enable its children. Disabled buttons inside an
     * enabled bar would stay untappable.
     */
    private static void enable(View view) {
        view.setEnabled(true);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) enable(group.getChildAt(i));
        }
    }

    /** Shows the no-content view (its text is no_content_text) in place of the screen's layout. */
    protected void setNoContentView() {
        // Replaces the whole content view, so views found earlier from the previous layout no
        // longer show.
        setContentView(R.layout.game_stats_no_content);
    }
}
