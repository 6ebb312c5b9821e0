/*
 * Shows a game's box score as text rows. The base class downloads the feed, loadWithNode parses it
 * into BoxScoreData, and rows turns that into one score line plus one line for each statistic of
 * every section. The fragment must be created through newInstance so that the game id reaches the
 * loader. The tab asks to be refreshed automatically.
 */
package com.belravel.nba.mobile.gamestats.fragment;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStat;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStatList;

import java.util.ArrayList;
import java.util.List;

import uk.co.spurs.official.R;

/**
 * The game's box score: the score line, then each compared statistic as "home  name  away".
 */
public class BoxScoreTabFragment extends GameListFragment<BoxScoreData> {

    /**
     * The loader type passed to the base class, which hands it back to loadWithNode and populate.
     */
    public static final int TYPE = 3;

    public BoxScoreTabFragment() {
        super(TYPE);
    }

    public static Fragment newInstance(String gameId) {
        BoxScoreTabFragment fragment = new BoxScoreTabFragment();
        fragment.setArguments(gameArgs(gameId));
        return fragment;
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_GAMESTATS_BOXSCORE;
    }

    @Override
    protected void loadWithNode(int loaderType, Node node) {
        setData(new BoxScoreData(node));
    }

    @Override
    protected List<String> rows(BoxScoreData data) {
        List<String> rows = new ArrayList<>();
        // In the PREVIEW state no rows are built at all, so the base class shows the no-data text
        // instead of a score line.
        if (data.box_state == BoxScoreData.BoxState.PREVIEW) {
            return rows;
        }
        rows.add(data.homeTeam.name + " " + data.homeTeam.score + " - " + data.awayTeam.score + " " + data.awayTeam.name);
        for (BoxScoreStatList section : data.statsSections) {
            for (BoxScoreStat stat : section.stats) {
                // Columns are separated by two spaces, e.g. home 45, name "Rebounds", away 38
                // gives "45  Rebounds  38".
                rows.add(stat.home + "  " + stat.name + "  " + stat.away);
            }
        }
        return rows;
    }

    @Override
    protected int noDataText() {
        return R.string.no_data_boxscore;
    }

    @Override
    public boolean shouldAutoupdate() {
        return true;
    }

    @Override
    public int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_gs_container;
    }
}
