/*
 * Shows one match's play-by-play commentary as a vertical list, using an Rx-based loading fragment
 * as its base. The fragment gives the base three things: the Node type, a loading path from a
 * string resource, and the game id stored in its arguments by newInstance. Each Node that arrives
 * is wrapped in LFPPlaybyPlayData and either handed to the list adapter or replaced by an
 * "unavailable" message. The two tracking methods post screen-view events on named RxBus buses,
 * choosing the screen name from the box score's state.
 */
package com.belravel.lfp.match_center.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.xml.Node;
import com.belravel.lfp.data.LFPPlaybyPlayData;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.firebase.events.FirebaseScreenViewEvent;
import com.belravel.lfp.hockeyApp.HockeyAppTrackingManager;
import com.belravel.lfp.hockeyApp.events.HockeyAppScreenViewEvent;
import com.belravel.lfp.match_center.adapters.LFPCommentaryDataAdapter;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;

import java.util.concurrent.Callable;

import rx.Observable;
import uk.co.spurs.official.R;

public class LFPCommentaryFragment extends RxLoadingFragment<Node> {

    /**
     * Bundle key shared by newInstance, which writes the game id, and getLoadingIdObservable,
     * which reads it back.
     */
    private static final String ARG_ID = "ARG_GAME_ID";

    RecyclerView commentaryRecyclerView;
    TextView commentaryUnavailable;
    LFPCommentaryDataAdapter lfpCommentaryDataAdapter;
    LFPPlaybyPlayData lfpPlaybyPlayData;
    RecyclerView.LayoutManager mLayoutManager;
    /**
     * Holds the real id only after the id observable's callable has run; until then
     * getAnalyticsMinorString returns this initial value.
     */
    String gameLoadingId = "";

    public static Fragment newInstance(String id){

        Bundle arguments = new Bundle();
        // Stored as a Serializable but read back with getString, which works because the stored
        // object is a String.
        arguments.putSerializable(ARG_ID, id);
        Fragment fragment = new LFPCommentaryFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.fragment_lfp_commentary, container, false);

        commentaryRecyclerView = (RecyclerView) layout.findViewById(R.id.commentary_list);
        commentaryUnavailable = (TextView) layout.findViewById(R.id.commentary_unavailable);

        // lfpPlaybyPlayData holds whatever onDataAvailable last stored, so on a first view it has
        // not been set yet; later data reaches the adapter through updateData.
        lfpCommentaryDataAdapter = new LFPCommentaryDataAdapter(lfpPlaybyPlayData,getActivity().getBaseContext());
        mLayoutManager = new LinearLayoutManager(getActivity().getBaseContext());
        commentaryRecyclerView.setLayoutManager(mLayoutManager);

        commentaryRecyclerView.setAdapter(lfpCommentaryDataAdapter);

        return layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDataAvailable(Node node) {
        // A null node returns early and leaves the list and the message exactly as they were.
        if(node !=null) {
            lfpPlaybyPlayData = new LFPPlaybyPlayData(node);
            // With, say, 12 parsed entries the message is hidden and the list refreshed; with 0
            // entries the parsed unavailableText is shown instead.
            if (lfpPlaybyPlayData.size() > 0) {
                if (commentaryUnavailable.getVisibility() == View.VISIBLE) {
                    commentaryUnavailable.setVisibility(View.GONE);
                }
                lfpCommentaryDataAdapter.updateData(lfpPlaybyPlayData);
                // updateData alone does not redraw the list; this call rebinds every visible row.
                lfpCommentaryDataAdapter.notifyDataSetChanged();
            } else {
                commentaryUnavailable.setText(lfpPlaybyPlayData.unavailableText);
                commentaryUnavailable.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected  Class<Node> getClazz(){
        return Node.class;
    }

    @Override
    protected Observable<String> getLoadingPathObservable() {
        // fromCallable defers the resource lookup until the observable is subscribed, so getString
        // runs at load time rather than at construction.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return getString(R.string.LOADING_PATH_LALIGA_COMMENTARY);
            }
        });
    }

    @Override
    protected Observable<String> getLoadingIdObservable() {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // The arguments exist only when the fragment was built through newInstance; the id
                // is read here at subscription time and cached for analytics.
                Bundle args = getArguments();
                gameLoadingId = args.getString(ARG_ID);
                return gameLoadingId;
            }
        });
    }

    @Override
    protected void populateViews() {
        super.populateViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lfp_commentary;
    }

    @Override
    public boolean shouldAutoUpdate() {
        return true;
    }

    @Override
    public String getAnalyticsMinorString() {
        return gameLoadingId;
    }

    @Override
    public void trackScreenViewForHockeyApp(Object dataObject) {
        // dataObject must be a BoxScoreData or null, or this cast throws; null passes the cast and
        // is filtered by the check below.
        BoxScoreData boxScoreData = (BoxScoreData) dataObject;
        if (HockeyAppTrackingManager.isIsInitialized() && boxScoreData != null) {
            // FINAL maps to the post-match timeline screen and CURRENT to the live tracker; any
            // other state posts nothing. The last argument joins the tri-codes, for example "ABC"
            // and "XYZ" give "ABC-XYZ".
            if(boxScoreData.box_state == BoxScoreData.BoxState.FINAL) {
                RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS").post(new HockeyAppScreenViewEvent(
                        "Match-Center_PostMatch_Timeline",
                        boxScoreData.roundName,
                        null,
                        boxScoreData.competitionName, boxScoreData.homeTeam.triCode+"-"+boxScoreData.awayTeam.triCode));
            } else if(boxScoreData.box_state == BoxScoreData.BoxState.CURRENT) {
                RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS").post(new HockeyAppScreenViewEvent(
                        "Match-Center_LiveMatch_Tracker",
                        boxScoreData.roundName,
                        null,
                        boxScoreData.competitionName, boxScoreData.homeTeam.triCode+"-"+boxScoreData.awayTeam.triCode));
            }
        }
    }

    @Override
    public void trackScreenViewForFirebase(Object dataObject) {
        BoxScoreData boxScoreData = (BoxScoreData)dataObject;
        if(FirebaseTrackingManager.isIsInitialized() && boxScoreData != null) {
            if (boxScoreData.box_state == BoxScoreData.BoxState.FINAL) {
                // Uses the same state-to-screen mapping as the HockeyApp method, with an extra
                // "Match-Center" argument on each event.
                RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent(
                        "Match-Center_PostMatch_Timeline",
                        boxScoreData.roundName,
                        null,
                        boxScoreData.competitionName, boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode, "Match-Center"));
            } else if (boxScoreData.box_state == BoxScoreData.BoxState.CURRENT) {
                    RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent(
                            "Match-Center_LiveMatch_Tracker",
                            boxScoreData.roundName,
                            null,
                            boxScoreData.competitionName, boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode, "Match-Center"));
            }
        }
    }

    @Override
    public int getAnalyticsMajorResource() {
        // Returns a string resource id, not the resolved text.
        return R.string.analytics_res_major_commentary;
    }
}
