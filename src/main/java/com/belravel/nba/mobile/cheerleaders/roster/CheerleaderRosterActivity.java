/*
 * Shows a cheerleader roster as a two-column grid, taking the roster from the launching intent
 * when it is there and otherwise parsing it from a loaded XML node. onCreate fills rosterData and
 * galleryData from intent extras, and populateViews builds the grid. loadRequired and loadWithNode
 * supply the data, and populate attaches an adapter built from rosterData. These methods override
 * LoadingActivity hooks, and populate needs rosterData set by one of the two paths and
 * recyclerView set by populateViews.
 */
package com.belravel.nba.mobile.cheerleaders.roster;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.cheerleaders.CheerleaderRecyclerViewAdapter;
import com.belravel.nba.mobile.cheerleaders.PhotoThumbsView;

import java.util.ArrayList;

import uk.co.spurs.official.R;

public class CheerleaderRosterActivity extends LoadingActivity {

    public static final String EXTRA_GALLERY_DATA = "Cheerleader roster activity extra gallery data";
    public static final String EXTRA_ROSTER_DATA = "Cheerleader roster activity extra roster data";

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;

    protected PhotoThumbsView thumbsView;
    protected CheerleaderRosterData galleryData;
    protected CheerleaderRosterData rosterData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Intent intent = getIntent();

        // Each extra is used only if it is present and non-null, and it is cast to an ArrayList
        // that CheerleaderRosterData wraps; an extra of another type would fail the cast.
        if (intent.hasExtra(EXTRA_GALLERY_DATA) && intent.getSerializableExtra(EXTRA_GALLERY_DATA) != null) {
            galleryData = new CheerleaderRosterData((ArrayList) intent.getSerializableExtra(EXTRA_GALLERY_DATA));
        }

        if (intent.hasExtra(EXTRA_ROSTER_DATA) && intent.getSerializableExtra(EXTRA_ROSTER_DATA) != null) {
            rosterData = new CheerleaderRosterData((ArrayList) intent.getSerializableExtra(EXTRA_ROSTER_DATA));
        }

        // The extras are parsed before super.onCreate, so both fields are already set when the
        // base class's creation logic runs.
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void populateTitlebar() {

        super.populateTitlebar();

        setTitle("CHEERLEADERS");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            default:

                super.onClick(v);
                break;
        }
    }

    @Override
    protected void populateViews() {

        setContentView(R.layout.cheerleader_roster_activity);

        // Two columns per row; setHasFixedSize tells RecyclerView that changes to its items won't
        // alter the view's own size.
        layoutManager = new GridLayoutManager(this, 2);
        recyclerView = findViewById(R.id.cheerleader_activity_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

    }

    @Override
    protected boolean loadRequired() {
        // Reports that loading is needed only when no roster came in through the intent.
        return rosterData == null;
    }

    @Override
    protected void loadWithNode(Node node) {
        // Replaces any existing roster with the one parsed from the node.
        rosterData = new CheerleaderRosterData(node);
    }

    @Override
    protected void populate() {

        // A new adapter is built on each populate call, so the grid reflects the current
        // rosterData.
        CheerleaderRecyclerViewAdapter adapter = new CheerleaderRecyclerViewAdapter(this, rosterData);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_cheerleader_roster;
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_CHEERLEADER_ROSTER;
    }

    @Override
    protected boolean usesRefreshButton() {
        return false;
    }
}
