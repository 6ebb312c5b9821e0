/*
 * Shows one list of games for a round and competition. newInstance stores the game, round and
 * competition ids as arguments, and onCreate reads them back. The round and competition ids become
 * query parameters, sent with a loading path taken from string resources through the observable
 * hooks of RxLoadingFragment. The Node those hooks deliver to onDataAvailable is read day by day
 * into a single game list. That list goes to an adapter that was attached to the RecyclerView in
 * onCreateView.
 */
package com.belravel.lfp.match_center.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.scores.FAScoresAroundGroundAdapter;
import com.belravel.nba.mobile.scores.data.Day;
import com.belravel.nba.mobile.scores.data.Game;
import com.belravel.nba.mobile.scores.data.ScoresData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;

import uk.co.spurs.official.R;

public class ScoresFragment extends RxLoadingFragment<Node> {

    /**
     * Each key holds a String: newInstance stores the values with putSerializable, and onCreate
     * reads them back with getString.
     */
    private static final String ARG_ID = "ARG_GAME_ID";
    private static final String ARG_ROUND = "ARG_ROUND_ID";
    private static final String ARG_COMP = "ARG_COMP_ID";

    private static final String QUERY_PARAM_ROUND = "round";
    private static final String QUERY_PARAM_COMP_ID = "compId";

    private Context mContext;
    private ScoresData data;

    private ArrayList<Game> gamesList;

    /**
     * The adapter is created with the fragment, so onCreateView and onDataAvailable always work on
     * the same instance, even when the view is built again.
     */
    private FAScoresAroundGroundAdapter scoresAroundGroundAdapter = new FAScoresAroundGroundAdapter();

    /**
     * These start empty, so a fragment with no arguments sends no round or compId parameter and
     * reports an empty analytics minor string.
     */
    String gameLoadingId = "";
    String round = "";
    String compId = "";

    public static Fragment newInstance(String gameId, String roundId, String compId) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_ID, gameId);
        args.putSerializable(ARG_ROUND, roundId);
        args.putSerializable(ARG_COMP, compId);

        ScoresFragment fragment = new ScoresFragment();
        fragment.setArguments(args);
        return fragment;
    }




    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the LinearLayoutManager built in onCreateView, which runs after onAttach; it is
        // cleared again in onDestroy.
        mContext = context;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext = null;
    }

    @Override
    public String getAnalyticsMinorString() {
        return gameLoadingId;
    }

    @Override
    public int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_scores;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fa_scores_activity;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated here directly and the list is wired to the shared adapter;
        // gamesList starts empty until the first data arrives.
        View view = inflater.inflate(R.layout.fa_scores_activity, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.scores_around_ground_list);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(scoresAroundGroundAdapter);
        gamesList = new ArrayList<>();
        return view;
    }



    @Override
    public boolean shouldAutoUpdate(){
        // Returning true opts this screen into the base class's automatic updates, and each
        // delivery rebuilds the game list from scratch.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // A missing key gives "", which leaves the matching query parameter out.
            gameLoadingId = getArguments().getString(ARG_ID,"");
            round = getArguments().getString(ARG_ROUND,"");
            compId = getArguments().getString(ARG_COMP,"");
        }

    }

    @Override
    protected void onDataAvailable(Node node) {
        // A null node changes nothing, so the games shown before and the spinner stay as they
        // were.
        if (node != null) {
            data = new ScoresData(node);

            // A fresh list on every delivery keeps games from earlier loads from being repeated;
            // for example, days holding 3 and 2 games give one list of 5, in day order.
            gamesList = new ArrayList<>();

            for (Day day : data) {
                gamesList.addAll(day);
            }
            scoresAroundGroundAdapter.setGameListData(gamesList);
            hideSpinner();
        }
    }

    @Override
    protected Class<Node> getClazz() {
        return Node.class;
    }

    @Override
    protected Observable<String> getLoadingPathObservable() {
        // fromCallable defers getString until subscription, so the resource is only resolved when
        // the loader asks for the path.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return getString(R.string.LOADING_PATH_SCORES);
            }
        });
    }

    @Override
    protected Observable<Map<String, String>> getAdditionalParametersMapObservable() {
        return Observable.fromCallable(new Callable<Map<String, String>>() {
            @Override
            public Map<String, String> call() throws Exception {
                // Empty values are left out: with round "5" and compId empty, the map holds only
                // round=5, and with both empty it is empty.
                Map<String, String> params = new HashMap<>(0);
                if (!TextUtils.isEmpty(round)) {
                    params.put(QUERY_PARAM_ROUND, round);
                }
                if (!TextUtils.isEmpty(compId)) {
                    params.put(QUERY_PARAM_COMP_ID, compId);
                }
                return params;
            }
        });
    }

    @Override
    protected void populateViews() {
        super.populateViews();
    }

    @Override
    public void trackScreenViewForFirebase(Object o) {

    }

    @Override
    public void trackScreenViewForHockeyApp(Object o) {

    }
}
