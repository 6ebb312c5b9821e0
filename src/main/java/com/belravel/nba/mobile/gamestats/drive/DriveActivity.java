/*
 * Shows a game's drives as one flat list in an activity. loadWithNode parses the fetched node into
 * dataDrive before handing off to the superclass. populateViews installs an empty adapter on the
 * list view, and populate then fills it with each quarter's header row followed by that quarter's
 * drives, or shows a no-content message instead. loadRequired reports a load as needed only while
 * dataDrive is null. Tapping a row opens the plays screen for that row's drive id.
 */
package com.belravel.nba.mobile.gamestats.drive;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.GameStatsActivity;
import com.belravel.nba.mobile.gamestats.drive.data.Drive;
import com.belravel.nba.mobile.gamestats.drive.data.DriveStatsData;
import com.belravel.nba.mobile.gamestats.drive.data.Quarter;
import com.belravel.nba.mobile.gamestats.drive.list.DriveAdapter;
import com.belravel.nba.mobile.gamestats.drive.list.DriveRow;
import com.belravel.nba.mobile.gamestats.drive.play.PlaysActivity;

import java.util.ArrayList;

import uk.co.spurs.official.R;

public class DriveActivity extends GameStatsActivity implements AdapterView.OnItemClickListener
{
	private ListView list;
	private DriveAdapter listAdapter;

	@Override
	protected int getCannedLoadingId()
	{
		// Takes the element at position 1 of the canned_resources entry stored for this gameId.
		return canned_resources.get(gameId).get(1);
	}

	@Override
	protected void loadWithNode(Node node)
	{
		// Parsed before delegating, so dataDrive is already set for anything the superclass does
		// next; populate and loadRequired read it without their own parsing.
		dataDrive = new DriveStatsData(node, gameId);
		super.loadWithNode(node);
	}

	@Override
	protected boolean loadRequired()
	{
		return dataDrive == null;
	}
	
	@Override
	protected void populateViews() 
	{
		setContentView(R.layout.list_loading_activity);
		
		// The adapter starts empty; populate later swaps in the real rows through setItems.
		ArrayList<DriveRow> list = new ArrayList<DriveRow>();
		listAdapter = new DriveAdapter(this, list);
		this.list = (ListView) findViewById(R.id.list);
		this.list.setAdapter(listAdapter);
		this.list.setOnItemClickListener(this); 
	}

	@Override
	public void populate()
	{
		this.enableTitlebarButtons();
		
		// With no quarters, the whole content view is replaced, and non-empty unavailable_text
		// from the data takes precedence over the default string.
		if (dataDrive.quarters.size() == 0){
			   setNoContentView();
				if(TextUtils.isEmpty(dataDrive.unavailable_text)){
	            	((TextView) findViewById(R.id.no_content_text)).setText(R.string.default_no_drives);  
	            }
	            else{
	            	((TextView) findViewById(R.id.no_content_text)).setText(dataDrive.unavailable_text);  
	            }
		}else{
			ArrayList<DriveRow> list = new ArrayList<DriveRow>();
			
			// Builds headers and drives in order, e.g. two quarters with 3 and 2 drives give 7
			// rows: header, 3 drives, header, 2 drives.
			for (Quarter quarter : dataDrive.quarters)
			{
				list.add(new DriveRow(quarter));
				for (Drive drive : quarter.drives)
				{
					list.add(new DriveRow(drive));
				}
			}
			listAdapter.setItems(list);
			// Forces the visible rows to redraw against the new items.
			this.list.invalidateViews();
		}
	}

	@Override
	protected GameStatsActivityType getType()
	{
		return GameStatsActivityType.DRIVE;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Only the drive id is handed to the plays screen; everything else about the drive is left
		// behind.
		DriveRow row = (DriveRow) parent.getItemAtPosition(position);
		Drive drive = row.drive;
		
		Intent intent = new Intent(this, PlaysActivity.class);
		intent.putExtra("plays activity extra drive id", drive.id);
		super.startActivity(intent);
	}

	@Override
	public String getAnalyticsMinorString() {
		return gameId;
	}

	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_gs_drive;
	}

	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_GAMESTATS_DRIVE;
	}
}
