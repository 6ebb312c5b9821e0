/*
 * Shows an assists tracker that switches between a live or finished game view and a pre-game
 * season list, based on the state held in WallData. onCreate builds the season list adapter first,
 * and populateViews looks up the views and hides the game header and totals. loadWithNode parses
 * the data, and populate fills the text fields, picks which section is visible and redraws the
 * wall. The wall is a grid of assist icons, one per assist, laid out in rows sized to fit the
 * display width.
 */
package com.belravel.nba.mobile.custom.was;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.statistics.player.data.PlayerRecentGameStats;

import java.util.ArrayList;

import uk.co.spurs.official.R;

public class WallActivity extends LoadingActivity implements View.OnClickListener 
{	
private WallData data;
private ArrayListAdapter<SeasonRow> seasonAdapter;
private View game_header;
private View season_header;
private TextView away_assists;
private TextView home_assists;
private TextView total_assists;
private View totals_row;
private TextView game_assists;
private TextView game_minutes;
private TextView game_opponent;
private TextView game_info;
private LinearLayout assistFrame;
private ListView seasonList;

public void onCreate(Bundle savedInstanceState)
{
	// init builds seasonAdapter before super.onCreate, so the adapter is already non-null whenever
	// populateViews attaches it to seasonList.
	init();
	super.onCreate(savedInstanceState);
}



@Override
protected void populateTitlebar()
{
	super.populateTitlebar();
	
	titlebar.setCenterTitle("Great Wall of Assists");
}

@Override
public boolean shouldAutoupdate()
{
	// Auto-update applies only once data is loaded and the game state is CURRENT; FINAL and
	// PREVIEW turn it off.
	if (data == null)
		return false;
	return (data.state == WallData.GameState.CURRENT) ? true : false;
}

protected void loadWithNode(Node node)
{
	data = new WallData(node);
}

@Override
public void populateViews()
{
	setContentView(R.layout.wall_activity);
	
	game_header = findViewById(R.id.wall_header_game);
	// The game header and the totals start hidden so nothing shows before populate has data;
	// totals_row uses INVISIBLE rather than GONE, so it keeps its space in the layout.
	game_header.setVisibility(View.GONE);
	season_header = findViewById(R.id.wall_season_header);
	
	totals_row = findViewById(R.id.wall_activity_totals_row);
	totals_row.setVisibility(View.INVISIBLE);
	
	away_assists = (TextView)findViewById(R.id.wall_activity_away_total);
	home_assists = (TextView)findViewById(R.id.wall_activity_home_total);
	total_assists = (TextView)findViewById(R.id.wall_activity_total);
	
	game_minutes = (TextView)findViewById(R.id.wall_header_minutes);
	game_assists = (TextView)findViewById(R.id.wall_header_assists);
	game_info = (TextView)findViewById(R.id.wall_header_state);
	game_opponent = (TextView)findViewById(R.id.wall_header_opponent);
	
	assistFrame = (LinearLayout)findViewById(R.id.wall_assist_frame);
	seasonList = (ListView)findViewById(R.id.wall_season_list);
	
	seasonList.setAdapter(seasonAdapter);
}

@Override
protected void populate()
{
	away_assists.setText(data.away);
	home_assists.setText(data.home);
	total_assists.setText(data.total);
	totals_row.setVisibility(View.VISIBLE);
	
	game_minutes.setText(data.game_minutes);
	game_assists.setText(data.game_assists);
	game_opponent.setText(data.game_opponent);
	game_info.setText(data.game_info);
	
	
	// CURRENT and FINAL show the game header and the assist wall, while PREVIEW shows the season
	// header and list instead; any other state leaves visibility as it was.
	switch(data.state)
	{
		case CURRENT:
		case FINAL:
			game_header.setVisibility(View.VISIBLE);
			season_header.setVisibility(View.GONE);
			seasonList.setVisibility(View.GONE);
			
			assistFrame.setVisibility(View.VISIBLE);
			break;
		case PREVIEW:
			game_header.setVisibility(View.GONE);
			season_header.setVisibility(View.VISIBLE);
			seasonList.setVisibility(View.VISIBLE);
			
			assistFrame.setVisibility(View.GONE);
			break;
	}
	
	// Old icons are cleared first; otherwise each refresh would append a second wall below the
	// first.
	assistFrame.removeAllViews();
	populateWall(data.game_assists_int);
	
	// Season rows are rebuilt from the recent games on every populate and handed to the adapter,
	// then the list is redrawn.
	ArrayList<SeasonRow> seasonRows = new ArrayList<SeasonRow>();
	for (PlayerRecentGameStats games : data.gameStats.games)
	{
		seasonRows.add(new SeasonRow(games));
	}
	
	seasonAdapter.setItems(seasonRows);
	seasonList.invalidateViews();
	
}

private final static int TOTAL_PADDING = 5;
private void populateWall(int assists)
{
	LinearLayout workingRow = null;
	// One drawable instance is shared by every icon, and its intrinsic width decides how many
	// icons fit in a row; for example, a 1080-pixel display and a 100-pixel icon give 10 per row.
	Drawable d = this.getResources().getDrawable(R.drawable.wall_assist);
	int w = d.getIntrinsicWidth();
	int assistRowCount = BaseConfig.DISPLAY_WIDTH / w;
	
	// A new row starts whenever i is a multiple of the row count; with 10 per row and 23 assists,
	// rows start at i = 0, 10 and 20, and zero assists draws nothing.
	for (int i = 0; i < assists; i++)
	{
		int row_pos = i % assistRowCount;
		if (row_pos == 0)
		{
			workingRow = new LinearLayout(this);
			workingRow.setOrientation(LinearLayout.HORIZONTAL);
			workingRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
			
			
		ImageView assistImage = new ImageView(this);
		assistImage.setImageDrawable(d);
		
		
		if (workingRow != null)
			workingRow.addView(assistImage);
			
		// pad the last row with invisible images so it lines up with the full rows
		if (i == (assists - 1))
		{
			// At i = 22, row_pos is 2, so 10 - 2 - 1 = 7 hidden icons follow the 3 visible ones in
			// the last row.
			for (int ii = 0; ii < (assistRowCount - row_pos - 1); ii++)
			{
				ImageView assistFillImage = new ImageView(this);
				assistFillImage.setImageDrawable(d);
				assistFillImage.setVisibility(View.INVISIBLE);
				if (workingRow != null)
					workingRow.addView(assistFillImage);
			}
		}
		
		// A row joins the frame when it is full or when the last assist has been placed, so a
		// partial final row is added exactly once.
		if ( (row_pos == (assistRowCount - 1)) || (i == (assists - 1)) )
			assistFrame.addView(workingRow);
	}
}

private void init()
{
	// The anonymous adapter inflates a cell only when no recycled view is passed in, then fills in
	// the date and the opponent, prefixed with "vs. " for home games or "@ " for away games.
	seasonAdapter = new ArrayListAdapter<SeasonRow>(this) 
		{

			@Override
			protected View getView(View view, SeasonRow item, int position) 
			{
				if (view == null)
				{
					view = inflate.inflate(R.layout.wall_season_list_cell, null);
				}
				
				format.formatTextView(view, R.id.wall_season_list_cell_date, item.game.date);
				format.formatTextView(view, R.id.wall_season_list_cell_name, (item.game.is_home ? "vs. " + item.game.opponent : "@ " + item.game.opponent));
				
				return view;
			}

			// Every row uses the same cell layout, hence a single view type.
			@Override
			public int getItemViewType(SeasonRow item) {
				return 0;
			}

			@Override
			public int getViewTypeCount() {
				return 1;
			}
		
			// Rows report as disabled, so the list does not treat them as selectable or clickable.
			public boolean isEnabled(int position) { return false; }
	};
}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_tickets_feature;
	}

	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_WALL;
	}

	@Override
	protected boolean usesRefreshButton() {
		return true;
	}

/**
 * Wraps one recent game's stats as a row for the season list.
 */
public static class SeasonRow
{
	public PlayerRecentGameStats game;
	
	public SeasonRow(PlayerRecentGameStats game)
	{
		this.game = game;
	}
}
}
