/*
 * Loading screen for a team's statistics, keyed by a team id taken from the launching intent.
 * loadWithNode parses the loaded node into StatisticsData, and loadRequired stays true until that
 * has happened. populateViews sets the layout, then populate adds an optional heading and one
 * StatsGroupView per section to the stats frame. A clicked row opens its card's clickthrough URL
 * if it has one, otherwise the player screen.
 */
package com.belravel.nba.mobile.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.tablet.StatsGroupStatRow;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.player.fragment.StatsGroupView;
import com.belravel.nba.mobile.gamestats.player.fragment.StatsGroupView.StatRow;
import com.belravel.nba.mobile.statistics.data.StatisticsData;
import com.belravel.nba.mobile.statistics.data.StatisticsSection;
import com.belravel.nba.mobile.statistics.player.PlayerActivity;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import uk.co.spurs.official.R;

public class TeamStatisticsActivity extends LoadingActivity
{
	/**
	 * Intent extra key under which callers pass the team id.
	 */
	public static final String EXTRA_TEAM_ID = "team stats activity extra team id";
	private View rootView;
    private LinearLayout statsFrame;
    StatisticsData data;
    private String teamId = null;
    
    @Override
	protected void  onCreate( Bundle savedInstanceState )
	{
    	Intent intent = getIntent();
    	// Read before super.onCreate, so teamId is already set when the base class's onCreate
    	// runs.
    	teamId = intent.getStringExtra(EXTRA_TEAM_ID);

    	super.onCreate(savedInstanceState);
	}
	
	protected String getLoadingId()
	{
		// A missing team id becomes an empty loading id.
		return teamId == null ? "" : teamId;
	}
    
	protected void loadWithNode( Node n )
	{
		DLog.v("Calling loadwithnode in RosterActivity");
		data = new StatisticsData(n);
	}	
	
	protected boolean loadRequired() 
	{
		return data == null;
	}

	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		setTitle("STATISTICS");
	}	
	
	protected void populateViews()
	{
		setContentView( R.layout.team_statistics_activity );
	    rootView = findViewById(R.id.root);
	    statsFrame = rootView.findViewById(R.id.stats_frame);
	}
	
	protected void populate()
	{
        // Clearing first keeps a repeated populate from stacking duplicate sections.
        statsFrame.removeAllViews();

        for (StatisticsSection secData : (data.sections)) {
            // Sections with a null or empty heading get no header view.
            if (secData.heading != null && !"".equals(secData.heading)) {
                View headerItem = inflate.inflate(R.layout.header_in_page, null);
                TextView tv = headerItem.findViewById(R.id.header_in_page_text);
                tv.setText(secData.heading);
                headerItem.setPadding(0,0,0,(int)getResources().getDimension(R.dimen.activity_content_margin));

                statsFrame.addView(headerItem);
            }

            StatsGroupView statsGroupView = new StatsGroupView(this);
            // Rows report clicks to this activity's onClick.
            statsGroupView.setRowClickListener(this);
            statsGroupView.setData(StatsGroupStatRow.StatType.NUMBER_POS, secData, secData.players, true, true);

            statsFrame.addView(statsGroupView);
        }
	}

	@Override
	/**
	 * Handles the event when a row is clicked.
	 */
	public void onClick( View v )
	{
		DLog.v("Team stats on click");
		if (v instanceof StatsGroupStatRow) {
			// The row's tag holds its StatRow, and a row with a null tag does nothing here.
			StatRow statRow = (StatRow)((StatsGroupStatRow) v).getTag();
			if (statRow != null) {
				// A non-empty clickthrough URL wins; otherwise the row's tag is passed to
				// PlayerActivity as the player key.
				if (statRow.getCardData() != null && !TextUtils.isEmpty(statRow.getCardData().getClickthroughURL())) {
					YCUrlResolver.get().resolveUrl(statRow.getCardData().getClickthroughURL(), this);
				} else {
					startActivity(PlayerActivity.getIntent(this, statRow.tag));
				}
			}
		}

		// Runs for every click, whether or not a row was handled above.
		super.onClick(v);
	}

	@Override
	public String getAnalyticsMinorString() {
		// In the D-League app the analytics minor string is the team id.
		if(Config.isNBADLeagueApp()) return teamId;
		return super.getAnalyticsMinorString();
	}

	protected int getAnalyticsMajorResource()
	{ 
		return R.string.analytics_res_major_roster; 
	}
		
	protected int getCannedLoadingId() 
	{
		return R.raw.team_stats;
	}	

	protected int getLoadingPath() 
	{
		return R.string.LOADING_PATH_ROSTER;
	}	
}
