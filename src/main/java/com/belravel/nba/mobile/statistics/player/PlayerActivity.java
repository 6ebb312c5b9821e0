/*
 * Loads a player's feed through LoadingActivity and fills the page from it. getLoadingUrl builds
 * the url from the base url, PLAYER_PATH and the id extra set by getIntent(Context, String).
 * loadWithNode parses the reply into data, and populateViews sets the layout. populate reads both
 * the data and the layout's views, so it needs both to have run.
 */
package com.belravel.nba.mobile.statistics.player;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.statistics.StatsTable;
import com.belravel.nba.mobile.statistics.player.data.LFPPlayerCardStat;
import com.belravel.nba.mobile.statistics.player.data.PlayerData;
import com.belravel.nba.mobile.statistics.player.data.PlayerRecentGameStats;
import com.belravel.nba.mobile.statistics.player.data.RecentGameStats;
import com.squareup.picasso.Picasso;

import uk.co.spurs.official.R;

/**
 * A player's page, opened from the leaders, roster and team statistics screens: his name, number
 * and position, head shot, card stats and a table for each of his recent games tables, from the
 * player feed (PLAYER_PATH + id).
 */
public class PlayerActivity extends LoadingActivity {

    /** The player feed, relative to the base url; the player id is appended. */
    public static final String PLAYER_PATH = "players/";
    /**
     * Extra key for the player id: getIntent sets it and getLoadingUrl reads it.
     */
    public static final String EXTRA_PLAYER_ID = "player activity extra player id";

    private PlayerData data;

    public static Intent getIntent(Context context, String playerId) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra(EXTRA_PLAYER_ID, playerId);
        return intent;
    }

    @Override
    protected String getLoadingUrl() {
        // With no id extra, string concatenation appends the text "null" to the url.
        return BaseConfig.getBaseUrl(getOverrideLeagueString()) + PLAYER_PATH + getIntent().getStringExtra(EXTRA_PLAYER_ID);
    }

    @Override
    protected void loadWithNode(Node node) {
        data = new PlayerData(node);
    }

    @Override
    protected void populateViews() {
        setContentView(R.layout.player_activity);
    }

    @Override
    protected void populate() {
        // Returns before touching any views when no feed was parsed.
        if (data == null) return;
        ((TextView) findViewById(R.id.player_name)).setText(data.name);
        ((TextView) findViewById(R.id.player_number)).setText(data.number);
        ((TextView) findViewById(R.id.player_position)).setText(data.position);
        // A head shot passed in by the caller (TabletPlayerActivity.IMAGE_URL) shows until the
        // feed names one.
        String imageUrl = TextUtils.isEmpty(data.imageUrl) ? getIntent().getStringExtra(TabletPlayerActivity.IMAGE_URL) : data.imageUrl;
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.get().load(imageUrl).into((ImageView) findViewById(R.id.player_image));
        }
        LinearLayout stats = findViewById(R.id.player_stats_container);
        // Cleared so that running populate again does not stack duplicate rows.
        stats.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (LFPPlayerCardStat stat : data.cardStats) {
            TextView row = (TextView) inflater.inflate(R.layout.stats_header_cell, stats, false);
            // Each card stat is one line of text; for example, the name Goals with the value 12
            // gives "Goals: 12".
            row.setText(stat.name + ": " + stat.value);
            stats.addView(row);
        }
        for (RecentGameStats table : data.recentGameStats) {
            // Empty tables are skipped, because the table below needs get(0) as its header.
            if (table.size() == 0) continue;
            ViewGroup tableView = (ViewGroup) inflater.inflate(R.layout.team_standings, stats, false);
            stats.addView(tableView);
            // The table's first group serves as the header, and table.games supplies the rows.
            new StatsTable<PlayerRecentGameStats>(this, tableView).populateData(table.get(0), table.games);
        }
        // Shows the unavailable text only when the parsed name is empty.
        findViewById(R.id.list_view_unavailable_text).setVisibility(data.name.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
