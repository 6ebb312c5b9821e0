/*
 * Lists a game's plays. loadWithNode turns each Play child of the feed root into a Play, in feed
 * order. rows prints the time and title, adding the subtitle only when there is one. The tab
 * refreshes automatically, and each load replaces the whole list.
 */
package com.belravel.nba.mobile.gamestats.plays;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.fragment.GameListFragment;
import com.belravel.nba.mobile.gamestats.plays.data.Play;

import java.util.ArrayList;
import java.util.List;

import uk.co.spurs.official.R;

/**
 * The play-by-play tab: every play of the game, newest first as the feed lists them, as
 * "time  title  subtitle".
 */
public class TabletPlayByPlayFragment extends GameListFragment<ArrayList<Play>> {

    public static final int TYPE = 4;

    public TabletPlayByPlayFragment() {
        super(TYPE);
    }

    public static Fragment newInstance(String gameId) {
        Fragment fragment = new TabletPlayByPlayFragment();
        fragment.setArguments(gameArgs(gameId));
        return fragment;
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_GAMESTATS_PLAYS;
    }

    @Override
    protected void loadWithNode(int loaderType, Node node) {
        ArrayList<Play> plays = new ArrayList<>();
        // Nothing is reordered here, so the list keeps the feed's order.
        for (Node play : node.getChildrenWithName("Play")) {
            plays.add(new Play(play));
        }
        setData(plays);
    }

    @Override
    protected List<String> rows(ArrayList<Play> plays) {
        List<String> rows = new ArrayList<>();
        for (Play play : plays) {
            // For example, time "10:32", title "Jump shot" and subtitle "" give "10:32  Jump shot"
            // with no trailing spaces. subTitle is never null because Play defaults it to empty.
            rows.add(play.time + "  " + play.title + (play.subTitle.isEmpty() ? "" : "  " + play.subTitle));
        }
        return rows;
    }

    @Override
    protected int noDataText() {
        return R.string.no_data_plays;
    }

    @Override
    public boolean shouldAutoupdate() {
        return true;
    }
}
