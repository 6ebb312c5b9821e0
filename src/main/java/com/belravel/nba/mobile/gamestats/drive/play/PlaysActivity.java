/*
 * Loads one drive's plays from the server, using the drive id passed in the launching intent, then
 * lists each play as its time and title. These overrides supply the URL, parse the node and build
 * the list, and populate reads its views from the layout set in populateViews.
 */
package com.belravel.nba.mobile.gamestats.drive.play;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.plays.data.Play;

import java.util.ArrayList;

import uk.co.spurs.official.R;

/**
 * The plays of one drive, opened from the drive list with the drive's id.
 */
public class PlaysActivity extends LoadingActivity {

    public static final String EXTRA_DRIVE_ID = "plays activity extra drive id";

    private final ArrayList<Play> plays = new ArrayList<>();

    @Override
    protected String getLoadingUrl() {
        // The URL is the league's base address, then the drive plays path, then the id appended
        // directly with no separator.
        String driveId = getIntent().getStringExtra(EXTRA_DRIVE_ID);
        return BaseConfig.getBaseUrl(getOverrideLeagueString())
                + getString(R.string.LOADING_PATH_GAMESTATS_DRIVE_PLAYS) + driveId;
    }

    @Override
    protected void loadWithNode(Node node) {
        // Cleared first so that a reload replaces the plays instead of adding to them.
        plays.clear();
        for (Node play : node.getChildrenWithName("Play")) {
            plays.add(new Play(play));
        }
    }

    @Override
    protected void populateViews() {
        setContentView(R.layout.list_loading_activity);
    }

    @Override
    protected void populate() {
        ListView list = findViewById(R.id.list);
        TextView noContent = findViewById(R.id.list_view_unavailable_text);
        ArrayList<String> rows = new ArrayList<>();
        for (Play play : plays) {
            rows.add(play.time + "  " + play.title);
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // The empty-state text shows only when the drive has no plays; the adapter is set in
        // either case.
        noContent.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        noContent.setText(R.string.no_data_plays);
    }

    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_gs_drive;
    }
}
