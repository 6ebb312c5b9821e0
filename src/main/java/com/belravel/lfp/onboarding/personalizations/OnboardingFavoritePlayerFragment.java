/*
 * Shows the team roster as a selectable player list and saves the chosen favorites. The base
 * loading fragment fetches roster data from a URL built from string resources and passes it to
 * onDataAvailable. That method seeds the preselection from favorites stored in shared preferences
 * or, when none are stored, from the account profile, which it fetches while the spinner is shown.
 * On continue, the selected player ids are written to the profile and back into preferences, and
 * the host flow is told onboarding is complete. A short position:name summary is also set as an
 * analytics user property and kept in its own preferences file. The host activity must implement
 * both the flow and spinner interfaces, because it is cast to each.
 */
package com.belravel.lfp.onboarding.personalizations;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.firebase.events.FirebaseScreenViewEvent;
import com.belravel.lfp.hockeyApp.HockeyAppTrackingManager;
import com.belravel.lfp.hockeyApp.events.HockeyAppScreenViewEvent;
import com.belravel.lfp.onboarding.LFPOnboardingState;
import com.belravel.lfp.onboarding.listener.LFPOnboardingFlow;
import com.belravel.lfp.onboarding.listener.OnboardingSpinnerActions;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.data.ProfileData;
import com.belravel.nba.mobile.roster.data.SortRosterData;
import com.belravel.nba.mobile.statistics.data.StatisticsPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import uk.co.spurs.official.R;

/*
 A fragment inside of OnboardingFavoritePlayerActivity that populates the RecyclerView with the roster's players.
 Custom Classes used from the onboarding Directory include:
    -OnboardingFavoritePlayerListAdapter
        -Custom RecyclerAdapter class that adapts View Holders to Data at a specified position within a list.
*/


public class OnboardingFavoritePlayerFragment extends RxLoadingFragment<SortRosterData> {

    /**
     * Key the host activity uses to find an existing instance in its fragment manager.
     */
    public static final String TAG = OnboardingFavoritePlayerFragment.class.getSimpleName();
    /**
     * This id comes from the ButterKnife library's R class rather than the app's; the view binding
     * looks it up the same way.
     */
    @BindView(butterknife.R.id.title)
    TextView title;
    @BindView(R.id.players_list)
    RecyclerView playersList;
    @BindView(R.id.continue_button)
    TextView continueButton;

    /**
     * Roster from the loader, kept in a field because the profile callbacks build the adapter
     * later from it.
     */
    private SortRosterData teamData;

    private Unbinder unbinder;
    /**
     * Ids of players to preselect, taken either from preferences or from the profile.
     */
    private List<String> favPlayerList;
    /**
     * Stays null until the roster arrives and the preselection is resolved; continue ignores
     * clicks while it is null.
     */
    private OnboardingFavoritePlayerListAdapter playerListDataAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Set in onAttach; the preference helpers and the toast need it, so they work only after the
     * fragment is attached.
     */
    private Context mContext;
    /**
     * Host cast to the flow interface; cleared in onDetach, which is why continue checks it for
     * null.
     */
    private LFPOnboardingFlow mOnboardingFlow;
    /**
     * Profile fetch in flight, kept so onDestroyView can cancel it before the views are unbound.
     */
    private Subscription ssoSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Returns a fresh instance with no arguments set.
     */
    public static OnboardingFavoritePlayerFragment createFragment() {
        OnboardingFavoritePlayerFragment result = new OnboardingFavoritePlayerFragment();
        return result;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views must be bound before continueButton is used below, or the field is still null.
        View result = inflater.inflate(R.layout.lfp_fragment_fav_player_list, container, false);
        unbinder = ButterKnife.bind(this, result);
        // Tints the shared button background with the team secondary color; SRC_ATOP keeps the
        // drawable's shape and replaces its colors.
        Drawable buttonDrawable = ContextCompat.getDrawable(continueButton.getContext(), R.drawable.onboarding_button_background);
        buttonDrawable.setColorFilter(getResources().getColor(R.color.team_secondary), PorterDuff.Mode.SRC_ATOP);
        continueButton.setBackground(buttonDrawable);
        // A screen view is reported each time the view is created, and only to trackers that are
        // already initialized.
        trackScreenViewForHockeyApp();
        trackScreenViewForFirebase();
        return result;
    }


    /**
     * Builds an instance the same way as createFragment, with no arguments.
     */
    public static OnboardingFavoritePlayerFragment newInstance() {
        return new OnboardingFavoritePlayerFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement LFPOnboardingFlow.
        mOnboardingFlow = (LFPOnboardingFlow) getActivity();
        mContext = context;
        // Reported both here and in onResume, so the host is told this screen is active again when
        // the user returns to it.
        mOnboardingFlow.setState(LFPOnboardingState.FAV_PLAYER_LANDING);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a later continue does not call into a host the fragment has left.
        mOnboardingFlow = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        mOnboardingFlow.setState(LFPOnboardingState.FAV_PLAYER_LANDING);
    }


    @Override
    protected void onDataAvailable(SortRosterData t) {
        // Stored before branching, because the profile path builds the adapter later from this
        // field.
        teamData = t;

        //If no favorite players from prefs (meaning, user just logged in), get from sso
        if(getFavoritePlayersFromPrefs().size() == 0){
        // The request is only subscribed here and its results arrive on the main thread later, so
        // the spinner shown next is up before onNext or onError hides it.
        setupFavPlayerfromSSO();
        ((OnboardingSpinnerActions)getActivity()).postShowSpinner();
        }
        //If favorite players from the prefs (users who selected fav player and signed out), don't get from sso.
        else{

            //getting prefs
            favPlayerList = getFavoritePlayersFromPrefs();

            //populating views with favorite players from prefs
            playerListDataAdapter = new OnboardingFavoritePlayerListAdapter(teamData, getContext(), favPlayerList);
            layoutManager = new LinearLayoutManager(getContext());
            playersList.setLayoutManager(layoutManager);
            playersList.setAdapter(playerListDataAdapter);
            playerListDataAdapter.updateData(teamData);
            playerListDataAdapter.notifyDataSetChanged();

        }
    }

    @Override
    protected Class<SortRosterData> getClazz() {
        // Tells the base loader which type to produce from the roster response.
        return SortRosterData.class;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.lfp_fragment_fav_player_list;
    }


    @Override
    protected Observable<String> getLoadingUrlObservable() {
        // fromCallable defers building the URL until the loader subscribes, so getString runs only
        // then.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return getString(R.string.base_url) + getString(R.string.LOADING_PATH_SORT_ROSTER);
            }
        });
    }

    @Override
    public boolean shouldAutoUpdate() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The subscription exists only when the profile path ran. It is cancelled before unbinding
        // so its callbacks cannot reach views that were just released.
        if (ssoSubscription != null) {
            ssoSubscription.unsubscribe();
            ssoSubscription = null;
        }
        unbinder.unbind();
    }

    @OnClick(R.id.continue_button)
    public void continueButton(View view) {
        // Before the roster and the preselection are ready there is no adapter, and the click does
        // nothing.
        if (playerListDataAdapter != null) {
            List<StatisticsPlayer> players = playerListDataAdapter.getSelectedPlayers();
            // The upload is asynchronous, so the flow is completed below without waiting for the
            // profile update.
            validateAndUpload(players);

            if (mOnboardingFlow != null) {
                mOnboardingFlow.completeOnboarding();
            }
            try {
            // The summary is rebuilt from the adapter's current selection rather than from the
            // list just uploaded.
            String favoritePlayers = "";
                boolean firstPlayer = true;
                // Players after the first are only appended while the result stays within 35 characters
                for (StatisticsPlayer player : playerListDataAdapter.getSelectedPlayers()) {
                    if (!firstPlayer) {
                        String formattedThreePlayers = favoritePlayers + "," ;
                        String playerToSet = formattedThreePlayers + player.position + ":" + player.name;
                        // Example: after "GK:Smith,DF:Jones" (17 characters), a third pick
                        // "MF:Fitzgerald-Brown" would make 37 and is skipped, yet a later "FW:Lee"
                        // still fits at 24. The first player is never length-checked.
                        if(playerToSet.length() <= 35){
                            favoritePlayers = playerToSet;
                        }
                    } else {
                        favoritePlayers = favoritePlayers + player.position + ":" + player.name;
                        firstPlayer = false;
                    }
                }


                // Nothing is recorded unless Firebase is initialized. An empty summary is not set
                // as a user property but is still saved to preferences.
                if (FirebaseTrackingManager.isIsInitialized()) {
                    Log.i("Fav player","Favorite players selected " + favoritePlayers);
                    if( favoritePlayers.length() > 0 ) {
                        FirebaseTrackingManager.setUserProperty("userFavouritePlayers", favoritePlayers);
                    }
                    // This is a separate preferences file from the "favorite_players" id list read
                    // and written elsewhere in this class.
                    SharedPreferences.Editor prefs = mContext.getSharedPreferences("user_favorite_players_firebase", Context.MODE_PRIVATE).edit();
                    DLog.v("LFPOnboardingFavoritePlayer", "Storing prefs for favorite player for firebase: " + favoritePlayers);
                    prefs.putString("user_favorite_players_firebase", favoritePlayers);
                    prefs.apply();
                }
            } catch (Exception e) {
                DLog.v("LFPOnboardingFavoritePlayer", "Error setting user property for firebase");
            }

        }
    }


    /*
    Description: checking if the user selected a favorite player and uploading it through  the sso
    Input: a list of the selected favorite players
    */
    private void validateAndUpload(List<StatisticsPlayer> players) {

        //if no player was selected prompt to message
        if (players == null) {
            // Only a null list shows this prompt. An empty selection goes on to upload, and
            // listToCsv turns it into the text "null".
            Toast.makeText(mContext, getResources().getString(R.string.fav_player_selection_text), Toast.LENGTH_SHORT).show();
        }
        //otherwise upload the player to the sso
        else {

            // Favorites are stored as player ids, not names.
            final List<String> str = new ArrayList<>();

            for (StatisticsPlayer statisticsPlayer : players) {

                str.add(statisticsPlayer.id);
            }

            // The DEFAULT profile segment is read, modified and written back, and the write is
            // issued only from the read's success callback. If the read fails, neither the profile
            // nor the preferences change.
            BelravelAccountManager.getDeviceProfileSegmentObservable("DEFAULT")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ProfileData>() {
                        @Override
                        public void call(ProfileData profileData) {
                            profileData.setFavoritePLayers(listToCsv(str, ','), "DEFAULT");
                            // Preferences are written before the remote update is sent, so the
                            // next roster load preselects from them even if that update fails.
                            setFavoritePLayersInPrefs(listToCsv(str, ','));
                            profileData.printToLog();
                            BelravelAccountManager.updateDeviceProfileSegmentObservable("DEFAULT", profileData, true)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<ProfileData>() {
                                        @Override
                                        public void call(ProfileData profileData) {
                                            profileData.printToLog();
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable e) {
                                            // A failed update is only logged; the user sees no
                                            // message.
                                            Log.e("ERROR", e.toString());
                                        }
                                    });
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            // A failed read is only logged; nothing is uploaded or stored.
                            Log.e("ERROR", e.toString());
                        }
                    });
        }

    }

    /*
    Description: converting the favorite player list to a comma seperated string
    */
    String listToCsv(List<String> ary, char separator) {

        StringBuilder sb = new StringBuilder();

        // Examples: ["12","7","30"] gives "12,7,30"; ["5"] skips the loop (0 < 0) and gives "5";
        // an empty list skips the loop because size()-1 is -1.
        int i = 0;

        // Append all except the last element
        while (i < ary.size() - 1) {

            // Append the element
            sb.append(ary.get(i));

            // Append the separator for the next element
            sb.append(separator);
            i++;
        }

        // Append the last element if existed. This avoid ending with ","
        if (ary.size() > 0) {
            sb.append(ary.get(ary.size() - 1));
        }

        // So an empty list yields the literal text "null", not an empty string, and a null list
        // throws NullPointerException at the first size call.
        if(ary.isEmpty()) {
            sb.append("null");
        }

        return sb.toString();
    }


    /*
   Description: get the favorite players from the prefs
    */
    public List<String> getFavoritePlayersFromPrefs() {

        String favoritePlayers = null;
        // Uses mContext, so calling this before onAttach throws NullPointerException.
        SharedPreferences favplayersPrefs = mContext.getSharedPreferences("favorite_players", Context.MODE_PRIVATE);
        favoritePlayers = favplayersPrefs.getString("favorite_players", null);
        List<String> players;

        if (favoritePlayers != null) {
            // Splits on commas with any surrounding spaces, so "12 , 7,30" becomes [12, 7, 30]. A
            // stored "null" from an empty upload comes back as a one-item list, so onDataAvailable
            // does not treat it as empty.
            players = new ArrayList<String>(Arrays.asList(favoritePlayers.split("\\s*,\\s*")));
            DLog.v("LFPFavoritePlayer", "Reading prefs for favorite player: " + favoritePlayers);
        } else {
            // A missing key gives an empty, mutable list, which onDataAvailable takes as the
            // signal to ask the profile instead.
            players = new ArrayList<>();
        }

        return players;
    }

      /*
        Description: setting the favorite players
         */
    public void setFavoritePLayersInPrefs(String players) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        SharedPreferences.Editor favplayersPrefs = mContext.getSharedPreferences("favorite_players", Context.MODE_PRIVATE).edit();
        DLog.v("LFPOnboardingFavoritePlayer", "Storing prefs for favorite player: " + players);
        favplayersPrefs.putString("favorite_players", players);
        favplayersPrefs.apply();
    }



     /*
     Description: set up the favorite players from the sso (called when there's no prefs selectected)
     */

    public void setupFavPlayerfromSSO() {


        // Both callbacks hide the spinner and install a fresh adapter and layout manager. onNext
        // preselects from the profile's favorites, and onError passes no favorites.
        ssoSubscription = BelravelAccountManager.getDeviceProfileSegmentObservable("DEFAULT")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProfileData>() {
                    // Nothing to do here, because onNext has already built the list.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ((OnboardingSpinnerActions)getActivity()).postHideSpinner();
                        //pass null list here
                        playerListDataAdapter = new OnboardingFavoritePlayerListAdapter(teamData, getContext(), null);
                        layoutManager = new LinearLayoutManager(getContext());
                        playersList.setLayoutManager(layoutManager);
                        playersList.setAdapter(playerListDataAdapter);
                        playerListDataAdapter.updateData(teamData);
                        playerListDataAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onNext(ProfileData profileData) {
                        ((OnboardingSpinnerActions)getActivity()).postHideSpinner();
                        profileData.printToLog();
                        // Favorites read from the profile are not copied into preferences; only
                        // continue stores them.
                        favPlayerList = profileData.getFavoritePlayers();
                        playerListDataAdapter = new OnboardingFavoritePlayerListAdapter(teamData, getContext(), favPlayerList);
                        layoutManager = new LinearLayoutManager(getContext());
                        playersList.setLayoutManager(layoutManager);
                        playersList.setAdapter(playerListDataAdapter);
                        playerListDataAdapter.updateData(teamData);
                        playerListDataAdapter.notifyDataSetChanged();
                    }

                });
    }

    /**
     * Posts to a named RxBus instance and sends nothing while the tracker is not initialized.
     */
    public void trackScreenViewForHockeyApp() {
        if( HockeyAppTrackingManager.isIsInitialized() ) {
            RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS").post( new HockeyAppScreenViewEvent("Onboarding_Favorite-Players") );
        }

    }

    public void trackScreenViewForFirebase() {
        // The Firebase event also carries "Onboarding" alongside the screen name.
        if( FirebaseTrackingManager.isIsInitialized() ) {
            RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post( new FirebaseScreenViewEvent("Onboarding_Favorite-Players", "Onboarding"));
        }
    }
}
