/*
 * Shows a playoff bracket as one list per section, with a tab button for each section that
 * switches which list the shared adapter shows. loadWithNode parses the XML into data.
 * populateViews builds the list, the adapter and the empty tab frame. populate then builds the
 * tabs once and, for each section, a header row followed by one row per game, and selects a
 * section. populate needs loadWithNode and populateViews to have run first, because it reads data,
 * listSelectorButtonFrame and rows. Tapping a game row opens a stats screen for that game. Images
 * the adapter requests come back through onImageRetreived.
 */
package com.belravel.nba.mobile.bracket;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.bracket.data.BracketData;
import com.belravel.nba.mobile.bracket.data.BracketGame;
import com.belravel.nba.mobile.bracket.data.BracketSection;
import com.belravel.nba.mobile.bracket.list.BracketListAdapter;
import com.belravel.nba.mobile.bracket.list.BracketRow;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nba.mobile.util.config.Config;

import java.util.ArrayList;
import java.util.HashMap;

import uk.co.spurs.official.R;

public class BracketActivity extends LoadingActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, ImageCache.ImageCacheListener {

    private ListView list;

    private BracketListAdapter listAdapter;

    private ArrayList<View> listFilterButtons;

    private LinearLayout listSelectorButtonFrame;

    private BracketSection selectedSection;

    /**
     * Row lists built in populate, one per section and keyed by the section object. Each list
     * starts with the header row, followed by the section's game rows.
     */
    private HashMap<BracketSection, ArrayList<BracketRow>> rows;

    /**
     * Set by the scroll listener. onClick ignores tab taps while this is true, so a touch that
     * starts a scroll does not also switch sections.
     */
    private boolean listIsScrolling;

    /**
     * Null until loadWithNode runs; selectSection returns early while it is null.
     */
    BracketData data;




    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadWithNode(Node node)
    {
        data = new BracketData(node);
    }


    @Override
    protected void populateTitlebar()
    {
        super.populateTitlebar();
        setTitle("BRACKET");
    }


    @Override
    protected void populateViews()
    {
        this.setContentView(R.layout.bracket_activity);

        ((ImageView)this.findViewById(R.id.bracket_activity_sponsor_logo)).setVisibility(View.GONE);

        listSelectorButtonFrame = (LinearLayout)findViewById(R.id.bracket_selector_button_frame);
        listFilterButtons = new ArrayList<View>();

        listAdapter = new BracketListAdapter(this, new ArrayList<BracketRow>());
        // The adapter passes this activity and mainHandler to each image request, so finished
        // downloads are delivered to onImageRetreived.
        listAdapter.setCacheListener(this, this.mainHandler);

        list = (ListView)findViewById(R.id.bracket_list);
        list.setAdapter(listAdapter);
        list.setOnItemClickListener(this);
        list.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                // Fling and touch scrolling both count as scrolling, and only the idle state
                // clears the flag.
                switch (scrollState)
                {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        listIsScrolling = true;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        listIsScrolling = false;
                        break;
                }
            }
        });
        rows = new HashMap<BracketSection, ArrayList<BracketRow>>();
    }


    @Override
    protected void populate()
    {
        // Tabs are built only on the first populate, so calling populate again does not add a
        // second set of buttons.
        if (listSelectorButtonFrame.getChildCount() == 0)
        {
            inflateTabs(data);
        }

        this.findViewById(R.id.bracket_selector_bar_group).setVisibility(View.VISIBLE);
        this.findViewById(R.id.bracket_spacer).setVisibility(View.VISIBLE);

        for (BracketSection section : data)
        {
            // Only the first section becomes the default, and only when nothing is selected yet,
            // so a repeat populate keeps the section that is already selected.
            if (selectedSection == null) selectedSection = section;

            BracketRow header = new BracketRow(section);

            // Capacity is the game count plus the header; for example, a section with 4 games
            // gives 5 rows.
            ArrayList<BracketRow> list  = new ArrayList<BracketRow>(section.size() + 1); // +1 for header
            list.add(header);

            for (BracketGame game : section)
            {
                list.add(new BracketRow(game));
            }

            // Putting the list under the same section object replaces the rows built by any
            // earlier populate.
            rows.put(section, list);
        }

        selectSection(selectedSection);
    }

    private void selectSection(BracketSection section)
    {
        if (data == null) return;

        selectedSection = section;
        setButtonSelection();

        // The adapter's items are replaced with the list built for this section, and
        // invalidateViews redraws the rows already on screen.
        listAdapter.setItems(rows.get(section));
        list.invalidateViews();
    }

    private void setButtonSelection()
    {
        for (View button : listFilterButtons)
        {
            // Compares by reference with the section stored as the tag in inflateTabs, so only the
            // matching button is shown as selected.
            button.setSelected(selectedSection == button.getTag());
        }
    }

    private void inflateTabs(BracketData data)
    {
        listFilterButtons.clear();
        listSelectorButtonFrame.removeAllViews();

        for (int index=0; index<data.size(); index++)
        {
            BracketSection section = data.get(index);

            View button = inflate.inflate(R.layout.bracket_round_button, null);
            // Width 0 with weight 1 splits the frame equally across all section buttons.
            button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            // The section stored as the tag is read back by onClick and setButtonSelection.
            button.setTag(section);
            format.formatTextView(button, R.id.bracket_round_button_text, section.name);
            button.setOnClickListener(this);
            listSelectorButtonFrame.addView(button);
            listFilterButtons.add(button);
        }
    }


    // Image listener

    public void onImageRetreived(String url, Bitmap bmp, Object target)
    {
        // target is the view the adapter passed to ImageCache.retreiveImage, so the bitmap is
        // drawn into the cell that asked for it.
        if (target instanceof ImageView)
        {
            format.formatImageView((ImageView)target, bmp, true);
        }
    }


    // On click


    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        // Only game views carry a BracketRow tag, which is set in getGameView, so a tap on a
        // header row is ignored here.
        if (view.getTag() instanceof BracketRow)
        {
            BracketRow row = (BracketRow)view.getTag();

            Intent intent;
            // When the feature flag is on, the game opens in the tabbed stats screen on tab 0;
            // otherwise it opens directly in the box score screen.
            if (Config.isNBAFeature())
            {
                intent = new Intent(this, GameStatsTabActivity.class);
                intent.putExtra("Game stats tab activity extra selected type", 0);
                intent.putExtra("Game stats tab activity extra game id", row.game.id);
            }
            else
            {
                intent = new Intent(this, BoxScoreActivity.class);
                intent.putExtra("Gametracker activity extra game id", row.game.id);
            }

            startActivity(intent);
        }
    }

    public void onClick(View view)
    {
        // contains() filters out any view that is not a section button, and the scrolling check
        // drops taps made during a scroll.
        if (listFilterButtons.contains(view) && !listIsScrolling)
        {
            selectSection((BracketSection)view.getTag());
        }
    }


    @Override
    protected int getAnalyticsMajorResource()
    {
        return R.string.analytics_res_major_bracket;
    }


    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_BRACKET;
    }
}
