/*
 * Loads a scores XML tree and shows one row per game in a RecyclerView, optionally mixed with
 * inline ads pushed by a parent fragment or activity. Data arrives through RxLoadingFragment's
 * onDataAvailable, and ads arrive through setAdData after onAttach registers the fragment with an
 * InlineAdsProvider. The two can arrive in either order, so both paths share scoresData, inlineAds
 * and populatedAds, and whichever comes second runs populateInlineAds. The adapter is built in
 * onCreateView and must exist before either path touches it.
 */
package com.belravel.nba.mobile.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.scores.ScoresGame;
import com.belravel.nba.mobile.home.recycler.ScoresRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import rx.Observable;
import uk.co.spurs.official.R;

/**
 * This fragment displays score tickers relating to a particular major resource, with optional inline ads.
 */

public class HomeScoreFragment extends RxLoadingFragment<Node> implements InlineAdConsumer {

    /**
     * Bundle keys written by newInstance and read back in onCreate; arguments survive the
     * framework re-creating the fragment, while fields do not.
     */
    private static final String MAJOR = "score fragment major resource";
    private static final String INLINE_DISABLED = "score fragment inline ads disabled";

    /**
     * Rows given to the adapter: only games after onDataAvailable, then games with AdItem entries
     * mixed in once populateInlineAds merges them. It stays null until the first data arrives,
     * which lets setAdData tell that it must wait.
     */
    private ScoresRecyclerViewAdapter.Item[] scoresData;
    ScoresRecyclerViewAdapter adapter;
    RecyclerView list;

    /**
     * Set true only after ads have been merged into scoresData. Each data load resets it so new
     * games get ads, and setAdData checks it so the same list never gets ads inserted twice.
     */
    private boolean populatedAds;
    private String major;
    private boolean inlineAdsDisabled;
    /**
     * Latest ad configuration pushed through setAdData; while null, onDataAvailable shows the
     * games alone.
     */
    private AdsData.InlineAds inlineAds = null;

    public static HomeScoreFragment newInstance(String major, boolean inlineAdsDisabled){
        HomeScoreFragment fragment = new HomeScoreFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MAJOR, major);
        bundle.putBoolean(INLINE_DISABLED, inlineAdsDisabled);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The framework needs an empty public constructor to re-create the fragment; settings come
     * only from the arguments set by newInstance.
     */
    public HomeScoreFragment(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        major = getArguments().getString(MAJOR);
        inlineAdsDisabled = getArguments().getBoolean(INLINE_DISABLED);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter exists only once onCreateView has run, hence the null check.
        if(adapter != null) adapter.removeSubscriptions();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.home_recycler_fragment,container,false);

        list = (RecyclerView) v.findViewById(R.id.home_screen_recycler);
        adapter = new ScoresRecyclerViewAdapter(getContext(), getActivity(), major, leagueParam);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);

        return v;
    }

    @Override
    protected Observable<String> getLoadingPathObservable() {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return getString(R.string.LOADING_PATH_SCORES);
            }
        });
    }

    @Override
    protected void onDataAvailable(Node data) {
        // Two passes over the Day nodes: the first counts Game children to size the array exactly,
        // and the second fills it in document order. For example, days with 3 and 2 games fill
        // indices 0 to 4.
        ArrayList<Node> dayNodes = data.getChildrenWithName("Day");
        int numGames = 0;
        for (Node dayNode : dayNodes) {
            numGames += dayNode.countChildrenWithName("Game");
        }
        scoresData = new ScoresGame[numGames];
        // New games carry no ads yet, so the merge must be allowed to run again for them.
        populatedAds = false;
        int i = 0;
        for(Node dayNode : dayNodes){
            for(Node gameNode : dayNode.getChildrenWithName("Game")){
                scoresData[i] = new ScoresGame(gameNode);
                i++;
            }
        }
        if(scoresData.length > 1){
            ScoresRecyclerViewAdapter.Item[] scores = new ScoresGame[scoresData.length - 0];
            System.arraycopy(scoresData, 0, scores, 0, scores.length);
            scoresData = scores;
        }

        // If ads came before the data, merge them now; otherwise show the games alone and let a
        // later setAdData add ads.
        if(inlineAds != null){
            populateInlineAds();
        } else {
            // setGames runs on the calling thread, and only the change notification is posted to
            // the UI thread; that step is skipped when the fragment has no activity.
            adapter.setGames(scoresData);
            if (getActivity() != null)
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // check if we have a parent that implements our inline ads provider interface
        if(getParentFragment() != null && getParentFragment() instanceof InlineAdsProvider){
            ((InlineAdsProvider)getParentFragment()).registerInlineAdsConsumer(this);
        }

        /* check if our container activity implements our inline ads provider interface.
         * This will allow this fragment to also get it's inline ads if it is added directly
         * in the activity layout instead of into some other fragment */
        if(getActivity() != null && getActivity() instanceof InlineAdsProvider){
            ((InlineAdsProvider)getActivity()).registerInlineAdsConsumer(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Mirrors onAttach so that no provider keeps pushing ads to a detached fragment.
        if(getParentFragment() != null && getParentFragment() instanceof InlineAdsProvider){
            ((InlineAdsProvider)getParentFragment()).unregisterInlineAdsConsumer(this);
        }

        if(getActivity() != null && getActivity() instanceof InlineAdsProvider){
            ((InlineAdsProvider)getActivity()).unregisterInlineAdsConsumer(this);
        }
    }

    @Override
    protected Class<Node> getClazz() {
        return Node.class;
    }

    @Override
    public void setAdData(AdsData.InlineAds data) {
        inlineAds = data;
        // Ads that arrive before any data are only stored, and onDataAvailable merges them later.
        // After a merge, further ad updates are ignored until the next data load resets
        // populatedAds.
        if(scoresData == null || populatedAds) return;
        populateInlineAds();
    }

    private void populateInlineAds(){

        // When inline ads are disabled or the ads array is empty, the games are shown unchanged
        // and populatedAds stays false, so a later setAdData runs this method again.
        if(!inlineAdsDisabled && inlineAds.ads.length > 0) {
            DLog.v("INLINE", "In populateScoresInlineAds");
            ArrayList<ScoresRecyclerViewAdapter.Item> dataWithAds = new ArrayList<>();
            int adIndex = 0;
            // Example: 8 games, starting_index 2, frequency 3, and 2 ads. The ads go before games
            // 2 (ad 0), 3 (ad 1) and 6 (ad 0 again), which gives 11 rows.
            for (int i = 0; i < scoresData.length; i++) {
                if (i == inlineAds.starting_index) {
                    // Ads are reused in turn once every ad has been placed, by wrapping the index.
                    // An empty ads array skips the merge entirely.
                    dataWithAds.add(new ScoresRecyclerViewAdapter.AdItem(inlineAds.ads[(adIndex % inlineAds.ads.length)]));
                    adIndex = adIndex + 1;
                } else if (i > inlineAds.starting_index && inlineAds.frequency != 0) {
                    if (i % inlineAds.frequency == 0) {
                        dataWithAds.add(new ScoresRecyclerViewAdapter.AdItem(inlineAds.ads[(adIndex % inlineAds.ads.length)]));
                        adIndex = adIndex + 1;
                    }
                }
                // Each game is added after any ad placed at its index, so an ad sits just above
                // the game at that position.
                dataWithAds.add(scoresData[i]);
            }
            // scoresData now includes the ads; merging it again would add ads between ads, which
            // populatedAds prevents.
            scoresData = dataWithAds.toArray(new ScoresRecyclerViewAdapter.Item[dataWithAds.size()]);
            adapter.setGames(scoresData);
            populatedAds = true;
        } else {
            adapter.setGames(scoresData);
        }
        if(getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });

    }
}
