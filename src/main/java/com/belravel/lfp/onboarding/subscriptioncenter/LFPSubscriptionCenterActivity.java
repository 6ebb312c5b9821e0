/*
 * Shows the optional consents from the shared terms-and-conditions configuration as a list of
 * switches and, when continue is tapped, sends the user's choices to GDPRManager and DSPManager
 * before closing. populateViews inflates the layout, reads the configuration and calls
 * setConsentsAdapter. That method loads the stored device profile on an IO thread and builds the
 * adapter on the main thread from the profile opt-ins or, on error, from the device consent
 * opt-ins. proceed later reads the current switch states back out of that adapter.
 */
package com.belravel.lfp.onboarding.subscriptioncenter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.lfp.onboarding.data.Consents;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigData;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigSingleton;
import com.belravel.nba.mobile.accounts.DSPManager;
import com.belravel.nba.mobile.accounts.GDPRManager;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.data.ProfileData;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import uk.co.spurs.official.R;

/**
 * An {@link com.belravel.common.android.ui.menu.YinzMenuActivity} that displays the optional subscription
 * center consents
 */
public class LFPSubscriptionCenterActivity extends YinzMenuActivity {

    /**
     * Optional Intent extra; when present its string becomes the screen title.
     */
    public static final String EXTRA_SCREEN_TITLE = "SubscriptionCenter Activity screen title";
    private static final String TAG = LFPSubscriptionCenterActivity.class.getSimpleName();

    private String title = "";

    /**
     * The consents configuration data
     */
    private TermsConditionsConfigData termsConditionsConfigData;

    /**
     * UI components
     */
    private TextView mSubscriptionCenterTitle;
    private RecyclerView mConsentsRecyclerView;
    private TextView mContinueButton;

    /**
     * The adapter for all the consents
     */
    private LFPSubscriptionCenterAdapter mConsentAdapter;

    /**
     * Opt-in pairs keyed by consent profile field, replaced by whichever subscription callback
     * runs and handed to the adapter for the initial switch states.
     */
    private ArrayList<KeyValuePair> userOptins;

    /**
     * Holds selected and optional consents
     */
    private List<Consents> selectedConsents, optionalConsents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Read before super.onCreate so that title is already set before any base-class setup in
        // that call; without the extra, title stays empty and the default title string is used.
        if (intent.hasExtra(EXTRA_SCREEN_TITLE)){
            title = intent.getStringExtra(EXTRA_SCREEN_TITLE);
        }

        super.onCreate(savedInstanceState);


    }

    @Override
    protected void onResume() {
        super.onResume();



    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    @Override
    protected void populateViews() {

        setContentView(R.layout.lfp_subscription_center_activity);

        // May be null when no configuration has loaded; getOptionalConsents, proceed and onNext
        // check for this.
        termsConditionsConfigData = TermsConditionsConfigSingleton.INSTANCE.getConfig();

        mSubscriptionCenterTitle = findViewById(R.id.subscription_center_title);
        mConsentsRecyclerView = findViewById(R.id.subscription_center_consents_list);

        mContinueButton = findViewById(R.id.subscription_center_accept_button);

        // Loading is asynchronous, so mConsentAdapter stays null until a subscription callback
        // builds it.
        setConsentsAdapter();

        mContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before loading finishes skips proceed and sends nothing, but the screen
                // still closes.
                if (mConsentAdapter != null) {
                    proceed();
                }
                finish();
            }
        });

    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();

        // Length is checked before trimming, so a title of only spaces, e.g. "  " with length 2,
        // passes and sets an empty title.
        if (title.length() > 0){
            setTitle(title.trim());
        } else {
            setTitle(getString(R.string.subscription_center_screen));
        }


    }

    /**
     * Returns optional consents
     * @return a list of consents
     */
    public List<Consents> getOptionalConsents() {

        // A new list on each call; a consent whose isRequired is null or false counts as optional,
        // e.g. flags true, null, false keep the last two.
        optionalConsents = new ArrayList<Consents>();

        if (termsConditionsConfigData != null) {
            for (final Consents optConsent : termsConditionsConfigData.getConsents()) {
                if (!Boolean.TRUE.equals(optConsent.getIsRequired())) {
                    optionalConsents.add(optConsent);
                }
            }
        }

        return optionalConsents;
    }


    public void proceed(){

        // Each getLegalConsentsOptIns call clears and refills the same list, so the logged list
        // and the one sent below are the same object with the same contents.
        Log.d("GDPR", "legal_optins" + mConsentAdapter.getLegalConsentsOptIns());

        // Without configuration nothing is sent, since the version and last-updated date come from
        // it.
        if (termsConditionsConfigData != null) {

            GDPRManager.acceptConsents(mConsentAdapter.getLegalConsentsOptIns(),
                    termsConditionsConfigData.getVersion(),
                    termsConditionsConfigData.getLastUpdatedDate());

            // DSP receives consent ids rather than profile fields, covering only non-required
            // consents.
            DSPManager.updateConsents(mConsentAdapter.getLegalConsentIds());
        }

    }

    /**
     * Sets the adapter for recyclerview
     * @return userOptins
     */
    public ArrayList<KeyValuePair> setConsentsAdapter(){

        // Hidden again by whichever callback, onNext or onError, ends the load.
        postShowSpinner();

                userOptins = new ArrayList<>();

                //get profile segments from device storage
                BelravelAccountManager.getDeviceProfileSegmentObservable("DEFAULT")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<ProfileData>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // If the stored profile cannot be read, opt-ins come from
                                // GDPRManager's device consents instead and the same
                                // optional-consent list is shown.
                                postHideSpinner();
                                userOptins = GDPRManager.getDeviceConsentOptins();
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext());
                                mConsentsRecyclerView.setLayoutManager(layoutManager);
                                mConsentsRecyclerView.setNestedScrollingEnabled(false);
                                mConsentAdapter = new LFPSubscriptionCenterAdapter(getOptionalConsents(),
                                        getBaseContext(), userOptins);
                                mConsentsRecyclerView.setAdapter(mConsentAdapter);

                            }

                            @Override
                            public void onNext(ProfileData segment) {

                                List<String> consentProfileFields = new ArrayList<>();
                        /*
                         * collect the profile fields of all consents
                         */

                                if (termsConditionsConfigData != null) {
                                    // Profile fields of every configured consent, required ones
                                    // included, are gathered even though only optional consents
                                    // are displayed.
                                    for (Consents userConsent : termsConditionsConfigData.getConsents()){

                                        consentProfileFields.add(userConsent.getProfileField());

                                    }
                                }

                                // Only opt-ins for the gathered profile fields are taken from the
                                // segment; with no configuration the field list is empty.
                                userOptins = segment.getTermsConditionsLegalOptins(consentProfileFields);

                                postHideSpinner();

                                // set consent adapter
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext());
                                mConsentsRecyclerView.setLayoutManager(layoutManager);
                                mConsentsRecyclerView.setNestedScrollingEnabled(false);
                                mConsentAdapter = new LFPSubscriptionCenterAdapter(getOptionalConsents(),
                                        getBaseContext(), userOptins);
                                mConsentsRecyclerView.setAdapter(mConsentAdapter);

                            }
                        });

        // The callbacks reassign userOptins later on the main thread, so this normally returns the
        // empty list created above rather than the loaded opt-ins.
        return userOptins;

    }


}
