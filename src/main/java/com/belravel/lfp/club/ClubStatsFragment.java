/*
 * Loads club team statistics and lays them out in three views: a competition logo, a horizontal
 * stats strip and a stacked stats list. getLoadingUrlObservable supplies the address, getClazz
 * names Node as the expected result type, and onDataAvailable wraps the received Node in TeamData
 * and fills the views. ButterKnife binds those views in onCreateView and clears them in
 * onDestroyView, so the data must arrive while the view exists. The remaining methods post
 * screen-view events to named RxBus instances for two tracking services, each only after its
 * manager reports it is initialized.
 */
package com.belravel.lfp.club;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.xml.Node;
import com.belravel.lfp.common.views.LaLigaBoxScoreStats;
import com.belravel.lfp.data.LFPButtonData;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.firebase.events.FirebaseScreenViewEvent;
import com.belravel.lfp.hockeyApp.HockeyAppTrackingManager;
import com.belravel.lfp.hockeyApp.events.HockeyAppScreenViewEvent;
import com.belravel.nba.mobile.statistics.team.data.TeamData;

import java.util.concurrent.Callable;

import rx.Observable;
import uk.co.spurs.official.R;

public class ClubStatsFragment extends RxLoadingFragment<Node> {
    /**
     * Captured in onAttach and passed to the stats view builders in onDataAvailable.
     */
    Context mContext;



    private Unbinder unbinder;
    @BindView(R.id.lfp_club_team_stats_root_linearlayout)
    LinearLayout rootTeamStatsContainerLayout;

    @BindView(R.id.lfp_club_team_stats_container)
    LinearLayout rootTeamStatsHorizontalContainerLayout;

    @BindView(R.id.lfp_club_competition_logo)
    ImageView clubCompetitionLogo;

    /**
     * When true the logo is hidden; callers must set it before data arrives for it to take effect.
     */
    public boolean calledFromFixtures;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_lfp_club_stats, container, false);
        // The returned Unbinder is kept so onDestroyView can set the bound fields back to null.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null until onCreateView binds again.
        unbinder.unbind();
    }

    @Override
    protected void onDataAvailable(Node node) {
        final TeamData teamData = new TeamData(node);
        // Fixture screens hide the logo; elsewhere it is loaded only for a non-empty URL, and an
        // empty URL leaves the view as the layout defines it.
        if (calledFromFixtures){
            clubCompetitionLogo.setVisibility(View.GONE);
        } else if (teamData.competition.logoUrl.length()>0) {
            Picasso.get()
                    .load(teamData.competition.logoUrl)
                    .into(clubCompetitionLogo);
        }

        // Each container is emptied before its new view is added, so repeated data replaces the
        // old stats instead of stacking, while data with no stats leaves the old content in place.
        // The strip checks only the first group in stats.
        if (teamData.stats.get(0).size()>0) {
            rootTeamStatsHorizontalContainerLayout.removeAllViews();
            rootTeamStatsHorizontalContainerLayout.addView(LaLigaBoxScoreStats.getHorizontalStatsFromData(mContext, teamData, rootTeamStatsHorizontalContainerLayout));
        }
        if (teamData.statsSections.size()>0) {
            rootTeamStatsContainerLayout.removeAllViews();
            rootTeamStatsContainerLayout.addView(LaLigaBoxScoreStats.getStatsFromData(mContext, teamData, rootTeamStatsContainerLayout));
        }
    }

    @Override
    protected Class<Node> getClazz() {
        return Node.class;
    }

    public static Fragment newInstance(LFPButtonData buttonData) {
        ClubStatsFragment fragment = new ClubStatsFragment();
        return fragment;
    }

    public static Fragment newInstance() {
        ClubStatsFragment fragment = new ClubStatsFragment();
        return fragment;
    }

    @Override
    protected Observable<String> getLoadingUrlObservable() {
        // Built inside fromCallable, so the two resource strings are read and joined only when the
        // observable is subscribed, which needs the fragment attached.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return getString(R.string.base_url) + getString(R.string.LOADING_PATH_TEAM_STATS);
            }
        });
    }

    /**
     * Unlike trackScreenViewForHockeyApp, this passes the caller's page name into the event under
     * a fixtures screen name.
     */
    public void trackScreenViewForHockeyAppFromFixturesPage(String pageName) {
        if(HockeyAppTrackingManager.isIsInitialized()) {
            RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS").post(new HockeyAppScreenViewEvent("Fixtures_Stats",null,null,pageName,null));
        }
    }

    public void trackScreenViewForFirebaseFromFixturesPage(String pageName) {
        if(FirebaseTrackingManager.isIsInitialized()) {
            RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent("Fixtures_Stats",pageName,"Fixtures"));
        }
    }

    @Override
    public void trackScreenViewForHockeyApp(Object o) {
        if(HockeyAppTrackingManager.isIsInitialized()) {
            RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS").post(new HockeyAppScreenViewEvent("Club_Stats"));
        }
    }

    @Override
    public void trackScreenViewForFirebase(Object o) {
        if(FirebaseTrackingManager.isIsInitialized()) {
            RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent("Club_Stats","Club"));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lfp_club_stats;
    }
}
