/*
 * Shows the onboarding screen for the profiling consent, using the text of the consent whose id is
 * "PERSONALIZATION". That text comes from a terms-and-conditions config, read from the fragment
 * arguments or, when there are none, from the shared singleton. The host activity acts as the
 * onboarding flow: the fragment sets the flow's state on attach and on resume. On any button click
 * it asks the flow to move on to the push notification step; the accept button first records the
 * consent through GDPRManager and DSPManager.
 */
package com.belravel.lfp.onboarding.consents;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belravel.common.android.util.KeyValuePair;
import com.belravel.lfp.onboarding.LFPOnboardingState;
import com.belravel.lfp.onboarding.data.Consents;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigData;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigSingleton;
import com.belravel.lfp.onboarding.listener.LFPOnboardingFlow;
import com.belravel.nba.mobile.accounts.DSPManager;
import com.belravel.nba.mobile.accounts.GDPRManager;

import java.util.ArrayList;

import uk.co.spurs.official.R;

public class ProfilingConsentsFragment extends Fragment implements View.OnClickListener
{
    public static final String TAG = ProfilingConsentsFragment.class.getSimpleName();

    /**
     * Bundle key under which newInstance stores the config and onCreate reads it back.
     */
    private static final String ARG1 = "terms and conditions config argument for fragment";

    public static final String EXTRA_IS_ONBOARDING = "TeamsSelectorList Activity if onboarding";

    private LFPOnboardingFlow mOnboardingFlow;

    private Context mContext;

    /**
     * Config this screen reads; null when the arguments hold nothing under the key, or when the
     * singleton has no config set.
     */
    private TermsConditionsConfigData termsConditionsConfigData;

    @BindView(R.id.lfp_profiling_consents_title)
    TextView mProfilingConsentsTitle;
    @BindView(R.id.lfp_profiling_consents_text)
    TextView mProfilingConsentsText;
    @BindView(R.id.lfp_profiling_consents_skip_button)
    TextView mProfilingSkipButton;
    @BindView(R.id.lfp_profiling_consents_accept_button)
    TextView mProfilingAcceptButton;

    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // newInstance sets arguments but createFragment sets none, so a fragment from
        // createFragment uses the singleton's current config.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            termsConditionsConfigData = bundle.getParcelable(ARG1);
        }else{
            termsConditionsConfigData = TermsConditionsConfigSingleton.INSTANCE.getConfig();
        }

    }

    public static ProfilingConsentsFragment createFragment()
    {
        return new ProfilingConsentsFragment();
    }

    public static ProfilingConsentsFragment newInstance( TermsConditionsConfigData termsConditionsConfigData)
    {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG1, termsConditionsConfigData);
        ProfilingConsentsFragment profilingConsentsFragment = new ProfilingConsentsFragment();
        profilingConsentsFragment.setArguments(bundle);
        return profilingConsentsFragment;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The host activity must implement LFPOnboardingFlow, or this cast throws
        // ClassCastException.
        mOnboardingFlow = (LFPOnboardingFlow) getActivity();
        mContext = context;
        mOnboardingFlow.setState(LFPOnboardingState.PROFILING_CONSENTS_LANDING);
        mContext = context;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        mOnboardingFlow = null;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Repeated here so the flow's state returns to this screen each time the fragment comes
        // back to the foreground, not only on first attach.
        mOnboardingFlow.setState(LFPOnboardingState.PROFILING_CONSENTS_LANDING);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.lfp_profiling_consents_fragment, container,
                false);
        unbinder = ButterKnife.bind(this, view);

        // A null result, from no config or no matching consent, leaves the TextView empty, since
        // TextView shows null text as an empty string.
        mProfilingConsentsText.setText(getProfilingConsent());

        mProfilingAcceptButton.setOnClickListener(this);
        mProfilingSkipButton.setOnClickListener(this);

        return view;
    }

    /**
     * Returns the text of the first consent whose id is "PERSONALIZATION", or null when the config
     * is null or no id matches. The consent list must be non-null, and each consent checked before
     * a match must have a non-null id.
     */
    public String getProfilingConsent(){
        if (termsConditionsConfigData != null) {
            for (Consents consents : termsConditionsConfigData.getConsents()) {
                if (consents.getId().equals("PERSONALIZATION")) {
                    return consents.getText();
                }
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Only the accept button records consent; the skip button, or any other view, goes
        // straight to the next page without recording anything.
        switch (v.getId()){
            case  R.id.lfp_profiling_consents_accept_button:{
                acceptConsent();
                break;
            }
        }
        getNextPage();
    }

    public void getNextPage(){
        // Null after onDetach, so a click that arrives once the fragment is detached does nothing.
        if(mOnboardingFlow != null )
            mOnboardingFlow.onNextOnboardingState(LFPOnboardingState.PUSH_NOTIFICATION_LANDING);
    }

    /**
     * Records every "PERSONALIZATION" consent's profile field as "true" with the config version
     * and last-updated date, then sends its consent id to DSPManager; nothing is recorded when the
     * config is null.
     */
    public void acceptConsent(){
        ArrayList<KeyValuePair> profilingConsentAccepted = new ArrayList<>();
        ArrayList<KeyValuePair> profilingConsentIds = new ArrayList<>();
        if(termsConditionsConfigData != null) {
            for (Consents consents : termsConditionsConfigData.getConsents()) {
                if (consents.getId().equals("PERSONALIZATION")) {
                    // For one match, the two lists each hold one pair: the profile field paired
                    // with "true" for GDPRManager, and the id "PERSONALIZATION" paired with "true"
                    // for DSPManager.
                    profilingConsentAccepted.add(new KeyValuePair(consents.getProfileField(), "true"));
                    profilingConsentIds.add(new KeyValuePair(consents.getId(), "true"));
                }
            }

            // Called even when no consent matched, in which case both managers receive empty
            // lists.
            GDPRManager.acceptConsents(profilingConsentAccepted, termsConditionsConfigData.getVersion(), termsConditionsConfigData.getLastUpdatedDate());
            DSPManager.updateConsents(profilingConsentIds);


        }
    }

    // code for skipping
    public void skipConsent(){
        ArrayList<KeyValuePair> profilingConsentSkipped = new ArrayList<>();
        if(termsConditionsConfigData != null) {
            for (Consents consents : termsConditionsConfigData.getConsents()) {
                if (consents.getId().equals("PERSONALIZATION")) {
                    profilingConsentSkipped.add(new KeyValuePair(consents.getProfileField(), "true"));
                }
            }

            GDPRManager.acceptConsents(profilingConsentSkipped, termsConditionsConfigData.getVersion(), termsConditionsConfigData.getLastUpdatedDate());
        }
    }


}
