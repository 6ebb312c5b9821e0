/*
 * Shows the draft picks as a plain text list. The feed url is the base url for the override league
 * followed by DRAFT_PATH. loadWithNode parses the node into HomeDraftData and keeps it. populate
 * turns each pick into one row and shows the empty message when there are none.
 */
package com.belravel.nba.mobile.draft.results;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.draft.results.data.DraftDataCache;
import com.belravel.nba.mobile.draft.results.data.HomeDraftData;
import com.belravel.nba.mobile.draft.results.data.Pick;

import java.util.ArrayList;

import uk.co.spurs.official.R;

/**
 * The draft results: each pick as "round, pick: player (position, college)".
 */
public class DraftResultsActivity extends LoadingActivity {

    private HomeDraftData data;

    @Override
    protected String getLoadingUrl() {
        return BaseConfig.getBaseUrl(getOverrideLeagueString()) + DraftDataCache.DRAFT_PATH;
    }

    @Override
    protected void loadWithNode(Node node) {
        // The parsed picks are kept in the field that populate reads.
        data = new HomeDraftData(node);
    }

    @Override
    protected void populateViews() {
        setContentView(R.layout.list_loading_activity);
    }

    @Override
    protected void populate() {
        ArrayList<String> rows = new ArrayList<>();
        // If no data has been parsed, the list gets no rows and the empty message is shown
        // instead.
        if (data != null) {
            for (Pick pick : data) {
                // Builds a row as round.pick, two spaces, name, then position and college in
                // brackets. For example, round "2" and pick "5" give "2.5  Name (F, College)".
                // Pick turns missing values into "", so no "null" appears.
                rows.add(pick.round + "." + pick.pick_in_round + "  " + pick.title + " (" + pick.position + ", " + pick.college + ")");
            }
        }
        ((ListView) findViewById(R.id.list)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        TextView empty = findViewById(R.id.list_view_unavailable_text);
        // The empty text is visible only when there are no rows.
        empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        empty.setText(R.string.no_data_draft);
    }
}
