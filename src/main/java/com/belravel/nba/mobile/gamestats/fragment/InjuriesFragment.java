/*
 * Lists the injured players of both teams in a game. loadWithNode gathers every Player under every
 * Team into one list, sorts it with InjuryPlayer's own ordering and stores it. rows formats each
 * player as name, position, injury and week status.
 */
package com.belravel.nba.mobile.gamestats.fragment;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.injury.InjuryPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.spurs.official.R;

/**
 * The injury report of both teams of a game, one player a row in the players' own order.
 */
public class InjuriesFragment extends GameListFragment<ArrayList<InjuryPlayer>> {

    public static final int TYPE = 11;

    public InjuriesFragment() {
        super(TYPE);
    }

    public static Fragment newInstance(String gameId) {
        InjuriesFragment fragment = new InjuriesFragment();
        fragment.setArguments(gameArgs(gameId));
        return fragment;
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_GAMESTATS_INJURIES;
    }

    @Override
    protected void loadWithNode(int loaderType, Node node) {
        ArrayList<InjuryPlayer> players = new ArrayList<>();
        // Players from both teams go into a single list, so the sort below can interleave them.
        for (Node team : node.getChildrenWithName("Team")) {
            for (Node player : team.getChildrenWithName("Player")) {
                players.add(new InjuryPlayer(player));
            }
        }
        // The sort uses InjuryPlayer's natural order, which mixes the two teams. An empty feed
        // gives an empty list, and the base class then shows the no-data text.
        Collections.sort(players);
        setData(players);
    }

    @Override
    protected List<String> rows(ArrayList<InjuryPlayer> players) {
        List<String> rows = new ArrayList<>();
        for (InjuryPlayer player : players) {
            rows.add(player.name + " (" + player.position + ")  " + player.injury + "  " + player.week_status);
        }
        return rows;
    }

    @Override
    protected int noDataText() {
        return R.string.no_data_injuries;
    }
}
