/*
 * Gives every list-style game tab the same screen. onCreateView inflates the layout and wires an
 * empty string adapter. populate, called by the loading base class after each load, refills that
 * adapter from the subclass's rows and switches between the list and the no-data text. Subclasses
 * supply rows and noDataText, and build their arguments with gameArgs so the loader finds the game
 * id.
 */
package com.belravel.nba.mobile.gamestats.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import uk.co.spurs.official.R;

/**
 * A game tab drawn as a plain list of text rows (list_loading_activity), with the "no data" text
 * when the feed has no rows.
 *
 * @param <T> the parsed feed the tab shows
 */
public abstract class GameListFragment<T> extends GameLoadingFragment<T> {

    private ListView list;
    private TextView noContentText;
    private ArrayAdapter<String> adapter;

    public GameListFragment(int loaderType) {
        super(loaderType);
    }

    /**
     * Stores the id under the key that GameLoadingFragment.onCreate reads back.
     */
    protected static Bundle gameArgs(String gameId) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_GAME_ID, gameId);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_loading_activity, container, false);
        list = view.findViewById(R.id.list);
        noContentText = view.findViewById(R.id.list_view_unavailable_text);
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        return view;
    }

    /** The rows to show for the loaded data. */
    protected abstract List<String> rows(T data);

    /** The text shown when there is nothing to list. */
    protected abstract int noDataText();

    @Override
    protected void populate(int loaderType) {
        // populate can run before onCreateView has made the views. In that case drawing is
        // skipped, and the stored data is drawn by the next populate.
        if (list == null) {
            return;
        }
        List<String> rows = rows(getData());
        adapter.clear();
        adapter.addAll(rows);
        adapter.notifyDataSetChanged();
        boolean empty = rows.isEmpty();
        list.setVisibility(empty ? View.GONE : View.VISIBLE);
        noContentText.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            noContentText.setText(noDataText());
        }
    }

    @Override
    public String getAnalyticsMinorString() {
        return mGameId;
    }
}
