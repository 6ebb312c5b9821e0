/*
 * Fragment form of the drive list, loading DriveStatsData through GameLoadingFragment with loader
 * type 3. The game id travels as the "ARG_GAME_ID" argument, and onCreate copies it into gameId.
 * onCreateView binds views with ButterKnife and installs an empty adapter. populate then either
 * builds quarter-header and drive rows from getData() or shows a no-data message, and
 * onDestroyView releases the bindings. A tap opens the plays screen with the drive's id.
 */
package com.belravel.nba.mobile.gamestats.drive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.drive.data.Drive;
import com.belravel.nba.mobile.gamestats.drive.data.DriveStatsData;
import com.belravel.nba.mobile.gamestats.drive.data.Quarter;
import com.belravel.nba.mobile.gamestats.drive.list.DriveAdapter;
import com.belravel.nba.mobile.gamestats.drive.list.DriveRow;
import com.belravel.nba.mobile.gamestats.drive.play.PlaysActivity;
import com.belravel.nba.mobile.gamestats.fragment.GameLoadingFragment;

import java.util.ArrayList;

import uk.co.spurs.official.R;

public class DriveFragment extends GameLoadingFragment<DriveStatsData> implements AdapterView.OnItemClickListener
{

    /**
     * Loader type handed to the GameLoadingFragment constructor.
     */
    private static final int LOADER_TYPE_DRIVE_STATS = 3;

    private String gameId;
    @BindView(R.id.list)
    ListView list;
    @BindView(R.id.list_view_unavailable_text)
    TextView mNoContentText;

    private DriveAdapter listAdapter;

    private Unbinder unbinder;

    /**
     * The game id goes into the arguments Bundle, which Android keeps when it recreates the
     * fragment, rather than into a field.
     */
    public static Fragment newInstance(String gameId)
    {
        Bundle args = new Bundle();
        args.putSerializable("ARG_GAME_ID", gameId);

        DriveFragment fragment = new DriveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public DriveFragment()
    {
        super(LOADER_TYPE_DRIVE_STATS);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // getArguments is null unless the fragment came from newInstance, so getString would throw
        // here for a bare constructor call.
        Bundle args = getArguments();
        gameId = args.getString("ARG_GAME_ID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.list_loading_activity, container, false);
        // Binding must come before the list is configured below, and the returned unbinder is kept
        // for onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        ArrayList<DriveRow> list = new ArrayList<>();
        listAdapter = new DriveAdapter(getContext(), list);
        this.list.setAdapter(listAdapter);
        this.list.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        DriveRow row = (DriveRow) parent.getItemAtPosition(position);
        Drive drive = row.drive;
        Context context = getContext();
        // getContext is null once the fragment is detached, and the tap is then ignored.
        if (context != null) {
            Intent intent = new Intent(context, PlaysActivity.class);
            intent.putExtra("plays activity extra drive id", drive.id);
            super.startActivity(intent);
        }
    }

    @Override
    protected void populate(int loaderType)
    {
        // Unlike the activity, this always shows the fixed no_data_drive text and toggles
        // visibility within one layout instead of swapping views.
        if (getData().quarters.isEmpty()) {
            mNoContentText.setVisibility(View.VISIBLE);
            mNoContentText.setText(R.string.no_data_drive);
            list.setVisibility(View.GONE);
        } else {
            list.setVisibility(View.VISIBLE);
            mNoContentText.setVisibility(View.GONE);
            // This local shadows the ListView field, which is why the field is reached through
            // this.list below.
            ArrayList<DriveRow> list = new ArrayList<>();

            for (Quarter quarter : getData().quarters)
            {
                list.add(new DriveRow(quarter));
                for (Drive drive : quarter.drives)
                {
                    list.add(new DriveRow(drive));
                }
            }
            listAdapter.setItems(list);
            this.list.invalidateViews();
        }

    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clears the bound view fields so they are not held past the view's lifetime; populate
        // must not run after this, as list and mNoContentText are then null.
        unbinder.unbind();
    }

    @Override
    protected void loadWithNode(int loaderType, Node node)
    {
        // Uses the inherited mGameId, not the gameId field read in onCreate.
        DriveStatsData data = new DriveStatsData(node, mGameId);
        setData(data);
    }

    @Override
    public String getAnalyticsMinorString()
    {
        // Re-reads the argument when gameId is still empty, for example if this is asked before
        // onCreate has run.
        if (TextUtils.isEmpty(gameId)) {
            Bundle args = getArguments();
            if (args != null) {
                gameId = args.getString("ARG_GAME_ID");
            }
        }
        return gameId;
    }

    @Override
    public int getAnalyticsMajorResource()
    {
        return R.string.analytics_res_major_gs_drive;
    }

    @Override
    protected int getLoadingPath()
    {
        return R.string.LOADING_PATH_GAMESTATS_DRIVE;
    }

    @Override
    public boolean shouldAutoupdate()
    {
        return true;
    }

}
