/*
 * Lists every shot of a game. loadWithNode parses the shot feed with an empty team id so that both
 * teams' shots are kept. rows prints each shot as time, shooter and a made or missed text taken
 * from resources. The tab refreshes automatically.
 */
package com.belravel.nba.mobile.gamestats.fragment;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.shottracker.data.ShotTrackerData;

import java.util.ArrayList;
import java.util.List;

import uk.co.spurs.official.R;

/**
 * The shot tracker tab: every shot of the game with its time, shooter and result.
 */
public class ShotTrackerFragment extends GameListFragment<ShotTrackerData> {

    public static final int TYPE = 5;

    public ShotTrackerFragment() {
        super(TYPE);
    }

    public static Fragment newInstance(String gameId) {
        Fragment fragment = new ShotTrackerFragment();
        fragment.setArguments(gameArgs(gameId));
        return fragment;
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_GAMESTATS_SHOTS;
    }

    @Override
    protected void loadWithNode(int loaderType, Node node) {
        // The empty team id turns off ShotTrackerData's team filter.
        setData(new ShotTrackerData(node, ""));
    }

    @Override
    protected List<String> rows(ShotTrackerData shots) {
        List<String> rows = new ArrayList<>();
        for (ShotTrackerData.Shot shot : shots) {
            // getString needs the fragment to be attached; in the load path, populate is reached
            // only after GameLoadingFragment's isAdded check.
            rows.add(shot.time + "  " + shot.player + "  " + getString(shot.made ? R.string.shot_made : R.string.shot_missed));
        }
        return rows;
    }

    @Override
    protected int noDataText() {
        return R.string.no_data_shots;
    }

    @Override
    public boolean shouldAutoupdate() {
        return true;
    }
}
