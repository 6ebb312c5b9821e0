/*
 * Loads the club page as an XML Node through RxLoadingFragment and shows it as a squad list.
 * getLoadingUrlObservable supplies the address and getClazz the result type. onDataAvailable wraps
 * the node in SortRosterData and installs a new ClubSquadListAdapter on the recycler view that
 * onCreateView binds. The two tracking methods, called from ClubActivity, post screen-view events
 * on named buses.
 */
package com.belravel.lfp.club;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.xml.Node;
import com.belravel.lfp.data.LFPButtonData;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.firebase.events.FirebaseScreenViewEvent;
import com.belravel.lfp.hockeyApp.HockeyAppTrackingManager;
import com.belravel.lfp.hockeyApp.events.HockeyAppScreenViewEvent;
import com.belravel.nba.mobile.roster.data.SortRosterData;

import java.util.concurrent.Callable;

import rx.Observable;

import uk.co.spurs.official.R;

public class ClubSquadFragment extends RxLoadingFragment<Node> {

    /**
     * Set in onAttach and used to build the adapter and layout manager.
     */
    Context mContext;

    @BindView(R.id.lfp_club_squad_list)
    RecyclerView squadRecyclerView;

    ClubSquadListAdapter clubSquadListAdapter;
    /**
     * Held from onCreateView so that onDestroyView can release the binding.
     */
    private Unbinder unbinder;
    SortRosterData squadData;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lfp_club_squad;
    }

    @Override
    public boolean shouldAutoUpdate() {
        return false;
    }

    public static Fragment newInstance(LFPButtonData data) {
        return new ClubSquadFragment();
    }

    public static Fragment newInstance() {
        return new ClubSquadFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lfp_club_squad, container, false);

        // Binding assigns squadRecyclerView from the inflated view and fails if the list id is
        // missing from the layout.
        this.unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls squadRecyclerView, which onDataAvailable relies on, so data should be
        // delivered only while the view exists.
        this.unbinder.unbind();
    }

    @Override
    protected Observable<String> getLoadingUrlObservable() {
        // fromCallable defers the getString calls until subscription, when the fragment must be
        // attached for its resources to resolve.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                String baseUrl = getString(R.string.base_url);

                // Same club page address as ClubActivity.getLoadingUrl.
                String clubSquadUrl = baseUrl + getString(R.string.LOADING_PATH_CLUB_PAGE);
                return clubSquadUrl;
            }
        });

    }

    @Override protected Class<Node> getClazz() {
        return Node.class;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext= context;
    }

    @Override protected void onDataAvailable(Node data) {
        // Each delivery builds a new adapter and layout manager rather than reusing the previous
        // ones.
        squadData = new SortRosterData(data);
        clubSquadListAdapter = new ClubSquadListAdapter(squadData, mContext);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        this.squadRecyclerView.setLayoutManager(layoutManager);
        this.squadRecyclerView.setAdapter(clubSquadListAdapter);
        clubSquadListAdapter.updateData(squadData);
        clubSquadListAdapter.notifyDataSetChanged();
    }

    @Override
    public void trackScreenViewForHockeyApp(Object trackingKey) {
        // Events are posted only when the tracking manager reports it is initialized; otherwise
        // the view goes unrecorded.
        if (HockeyAppTrackingManager.isIsInitialized()) {
            RxBus bus = RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS");
            bus.post(new HockeyAppScreenViewEvent("Club_Team-Roaster"));
        }
    }

    @Override
    public void trackScreenViewForFirebase(Object trackingKey) {
        if (FirebaseTrackingManager.isIsInitialized()) {
            RxBus bus = RxBus.getNamedInstance("FIREBASE_TRACKING_BUS");
            bus.post(new FirebaseScreenViewEvent("Club_Team-Roaster", "Club"));
        }
    }
}
