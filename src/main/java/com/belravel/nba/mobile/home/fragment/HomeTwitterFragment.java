/*
 * Loads SocialData and shows the tweets of its default collection in a ListView. onDataAvailable
 * builds a Twitter timeline from it: a collection timeline by id or a search timeline by query.
 * The list adapter it wraps shares one action callback. onCreate stores a TwitterAuthClient on the
 * hosting NBAHomeActivity, and that callback uses the client to prompt a login when a tweet action
 * fails authentication. Separately, setUserVisibleHint posts screen-view events to the HockeyApp
 * and Firebase tracking buses whenever the fragment becomes visible.
 */
package com.belravel.nba.mobile.home.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthException;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.CollectionTimeline;
import com.twitter.sdk.android.tweetui.SearchTimeline;
import com.twitter.sdk.android.tweetui.Timeline;
import com.twitter.sdk.android.tweetui.TweetTimelineListAdapter;
import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.firebase.events.FirebaseScreenViewEvent;
import com.belravel.lfp.hockeyApp.HockeyAppTrackingManager;
import com.belravel.lfp.hockeyApp.events.HockeyAppScreenViewEvent;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.social.data.SocialData;

import java.util.concurrent.Callable;

import rx.Observable;
import uk.co.spurs.official.R;

/**
 * This fragment displays the tweets of the default collection of the loaded {@link SocialData},
 * either as a twitter collection or as a search timeline.
 */


public class HomeTwitterFragment extends RxLoadingFragment<SocialData>{

    /**
     * Argument keys; the string under HOCKEY_APP_MAJOR serves as the screen name for both
     * trackers.
     */
    private static final String HOCKEY_APP_MAJOR = "hockeyAppMajor";
    private static final String IS_GAME_DAY = "isGameDay";
    private static final String IS_IN_VENUE = "isInVenue";

    SocialData socialData;
    ListView list;

    /**
     * Arguments are attached only when major is non-null, so without a major no screen-view events
     * are posted and the two flags are lost as well.
     */
    public static HomeTwitterFragment newInstance(String major, boolean isGameDay, boolean isInVenue){
        HomeTwitterFragment fragment = new HomeTwitterFragment();
        if(major != null){
            Bundle args = new Bundle();
            args.putString(HOCKEY_APP_MAJOR, major);
            args.putBoolean(IS_GAME_DAY, isGameDay);
            args.putBoolean(IS_IN_VENUE, isInVenue);
            fragment.setArguments(args);
        }
        return fragment;
    }

    public HomeTwitterFragment(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DLog.v("HOMETWIT", "onCreate");

        // The client is kept on the activity so actionCallback can reach it later; with any other
        // host activity no client is created and auth failures are left unhandled.
        if(getActivity() instanceof NBAHomeActivity){
            TwitterAuthClient authClient = new TwitterAuthClient();
            ((NBAHomeActivity)getActivity()).authClient = authClient;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        DLog.v("HOMETWIT", "onCreateView");

        View v = inflater.inflate(R.layout.fragment_home_twitter ,container,false);

        list = (ListView) v.findViewById(R.id.nba_homescreen_twitter_list);

        // setNestedScrollingEnabled exists on View only from Lollipop (API 21), hence the version
        // check.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP)
            list.setNestedScrollingEnabled(true);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        DLog.v("HOMETWIT", "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        DLog.v("HOMETWIT", "onPause");
    }

    @Override
    protected Observable<String> getLoadingUrlObservable() {
        // fromCallable defers reading the string resource until the observable is subscribed.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return getString(R.string.config_base_url);
            }
        });
    }

    @Override
    protected Observable<String> getLoadingPathObservable() {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return getString(R.string.LOADING_PATH_SOCIAL);
            }
        });
    }

    @Override
    protected void onDataAvailable(SocialData data) {
        DLog.v("HOMETWIT", "onDataVailable");
        socialData = data;
        // The default collection's type picks the timeline. The switch has no default branch, so
        // any other type leaves the list unchanged.
        if(socialData != null && socialData.getDefaultCollection() != null){
            switch (socialData.getDefaultCollection().type){
                case COLLECTION: {
                    // A collection timeline is built only when twitterCollections is non-empty,
                    // but its id is read from the default collection.
                    if(socialData.twitterCollections == null || socialData.twitterCollections.size() <= 0) break;
                    final Timeline<Tweet> userTimeline = new CollectionTimeline.Builder()
                            .id(socialData.getDefaultCollection().id)
                            .build();
                    // getContext is null once the fragment is detached, so no adapter is built and
                    // the list keeps its previous contents.
                    if(getContext() == null) break;
                    final TweetTimelineListAdapter adapter = new TweetTimelineListAdapter.Builder(getContext())
                            .setTimeline(userTimeline)
                            .setViewStyle(R.style.tw__TweetLightWithActionsStyle)
                            .setOnActionCallback(actionCallback)
                            .build();
                    // The ListView is a view, so its adapter is set on the UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            list.setAdapter(adapter);
                        }
                    });
                    break;
                }
                case SEARCH: {
                    // A search timeline is built from the query alone and does not check
                    // twitterCollections.
                    final Timeline<Tweet> userTimeline = new SearchTimeline.Builder()
                            .query(socialData.getDefaultCollection().query)
                            .build();
                    if(getContext() == null) break;
                    final TweetTimelineListAdapter adapter = new TweetTimelineListAdapter.Builder(getContext())
                            .setTimeline(userTimeline)
                            .setViewStyle(R.style.tw__TweetLightWithActionsStyle)
                            .setOnActionCallback(actionCallback)
                            .build();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            list.setAdapter(adapter);
                        }
                    });
                    break;
                }
            }
        }
    }

    @Override
    protected Class<SocialData> getClazz() {
        return SocialData.class;
    }

    /**
     * Shared by both timeline adapters; successful actions need no handling here.
     */
    final Callback<Tweet> actionCallback = new Callback<Tweet>() {
        @Override
        public void success(Result<Tweet> result) {

        }

        @Override
        public void failure(TwitterException exception) {
            // Only authentication failures start a login, using the client stored in onCreate;
            // both login callbacks are empty, so neither outcome changes this fragment's state.
            if (exception instanceof TwitterAuthException) {
                if(getActivity() instanceof NBAHomeActivity){
                    TwitterAuthClient authClient = ((NBAHomeActivity)getActivity()).authClient;
                    authClient.authorize(getActivity(), new Callback<TwitterSession>() {
                        @Override
                        public void success(Result<TwitterSession> result) {

                        }

                        @Override
                        public void failure(TwitterException exception) {

                        }
                    });
                }
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Events fire only on becoming visible with a major argument, and each tracker posts only
        // if it is initialized.
        if(visible && getArguments() != null && getArguments().getString(HOCKEY_APP_MAJOR) != null){
            if(HockeyAppTrackingManager.isIsInitialized()) RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS").post(new HockeyAppScreenViewEvent(getArguments().getString(HOCKEY_APP_MAJOR)));

            if(FirebaseTrackingManager.isIsInitialized()) {
                // The Firebase label comes from the two flags: game day in the venue gives
                // "Gameday-Stadium", game day elsewhere gives "Gameday", and any other case gives
                // "PreGameday".
                if(getArguments().getBoolean(IS_GAME_DAY)){
                    if(getArguments().getBoolean(IS_IN_VENUE)){
                        RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent(getArguments().getString(HOCKEY_APP_MAJOR), "Home", null, "Gameday-Stadium", null));
                    } else {
                        RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent(getArguments().getString(HOCKEY_APP_MAJOR), "Home", null, "Gameday", null));
                    }

                } else {
                    RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent(getArguments().getString(HOCKEY_APP_MAJOR), "Home", null, "PreGameday", null));
                }
            }

        }
    }
}
