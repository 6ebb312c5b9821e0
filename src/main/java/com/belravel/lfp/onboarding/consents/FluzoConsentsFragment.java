/*
 * Shows the consent whose id is "FLUZO" from the terms-and-conditions config and records the
 * user's acceptance before onboarding moves on to the push-notification screen. onCreate loads the
 * config, and onCreateView fills the text from getFluzoConsent. When accept was pressed, onClick
 * records the consent through GDPRManager and DSPManager, then getNextPage hands control to the
 * hosting LFPOnboardingFlow activity. Unlike ConsentLandingFragment, this fragment picks its
 * consent by id alone and never checks device opt-ins.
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

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FluzoConsentsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FluzoConsentsFragment extends Fragment implements View.OnClickListener {

	/**
	 * Bundle key shared by newInstance and onCreate; it has the same text as
	 * ConsentLandingFragment's key, and each fragment has its own arguments Bundle.
	 */
	private static final String ARG1 = "terms and conditions config argument for fragment";
	public static final String TAG = FluzoConsentsFragment.class.getSimpleName();

    private LFPOnboardingFlow mOnboardingFlow;
    private TermsConditionsConfigData termsConditionsConfigData;

    private Context mContext;
    private Unbinder unbinder;

    @BindView(R.id.lfp_fluzo_consents_title)
    TextView mFluzoConsentsTitle;
    @BindView(R.id.lfp_fluzo_consents_text)
    TextView mFluzoConsentsText;
    @BindView(R.id.lfp_fluzo_consents_skip_button)
    TextView mFluzoSkipButton;
    @BindView(R.id.lfp_fluzo_consents_accept_button)
    TextView mFLuzoAcceptButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Arguments exist only when the fragment is built by newInstance; createFragment leaves
		// none, so the singleton config is used.
		Bundle args = getArguments();
        if (args != null) {
            termsConditionsConfigData = args.getParcelable(ARG1);
        } else {
            termsConditionsConfigData = TermsConditionsConfigSingleton.INSTANCE.getConfig();
        }
	}

	public FluzoConsentsFragment() {
		// Required empty public constructor
	}

    /**
     * Creates a new instance of this fragment without arguments.
     *
     * @return A new instance of fragment FluzoConsentsFragment.
     */
    public static FluzoConsentsFragment createFragment() {

        return new FluzoConsentsFragment();

    }

    public static FluzoConsentsFragment newInstance(TermsConditionsConfigData termsConditionsConfigData) {

        Bundle args = new Bundle();
        args.putParcelable(ARG1, termsConditionsConfigData);
        FluzoConsentsFragment fragment = new FluzoConsentsFragment();
        fragment.setArguments(args);
        return fragment;
	}


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host activity must implement LFPOnboardingFlow, or this cast throws
		// ClassCastException.
		mOnboardingFlow = (LFPOnboardingFlow) getActivity();
		mContext = context;
        mOnboardingFlow.setState(LFPOnboardingState.FLUZO_CONSENTS_LANDING);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mOnboardingFlow = null;
	}

	@Override
	public void onResume() {
		super.onResume();
        // Sets the state again on each resume, while onAttach runs only once per attachment.
        mOnboardingFlow.setState(LFPOnboardingState.FLUZO_CONSENTS_LANDING);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.lfp_fluzo_consents_fragment, container, false);
        unbinder = ButterKnife.bind(this, v);
        // A null from getFluzoConsent (no config, or no "FLUZO" consent) is passed straight to
        // setText; the title view keeps its laid-out text.
        mFluzoConsentsText.setText(getFluzoConsent());
        mFLuzoAcceptButton.setOnClickListener(this);
        mFluzoSkipButton.setOnClickListener(this);
		return v;
	}

    public String getFluzoConsent() {
        // Returns the text of the first consent with id "FLUZO", so later consents with the same
        // id are ignored; with no config or no match it returns null.
        if (termsConditionsConfigData != null) {
            for (Consents consent : termsConditionsConfigData.getConsents()) {
                if(consent.getId().equals("FLUZO")){
                    return consent.getText();
                }
            }
        }
        return null;
    }

	@Override
	public void onClick(View view) {
        // Skip falls through to getNextPage without recording anything here.
        if(view.getId()==R.id.lfp_fluzo_consents_accept_button){
            acceptConsent();
        }

        getNextPage();
	}

	public void getNextPage(){

		// Does nothing once onDetach has cleared mOnboardingFlow; unlike the other two consent
		// screens, it does not call completeGDPR before moving on.
		if (mOnboardingFlow!=null){
            mOnboardingFlow.onNextOnboardingState(LFPOnboardingState.PUSH_NOTIFICATION_LANDING);
		}

	}

    /**
     * GDPRManager receives profile-field pairs; DSPManager receives consent-id pairs.
     */
    public void acceptConsent(){
        // Each consent with id "FLUZO" adds one pair to each list, both valued "true"; with no
        // match, both lists are empty but are still sent.
        ArrayList<KeyValuePair> pairs = new ArrayList<KeyValuePair>();
        ArrayList<KeyValuePair> dspPairs = new ArrayList<KeyValuePair>();
        if (termsConditionsConfigData != null) {
            for (Consents consent : termsConditionsConfigData.getConsents()) {
                if(consent.getId().equals("FLUZO")){
                    pairs.add(new KeyValuePair(consent.getProfileField(), "true"));
                    dspPairs.add(new KeyValuePair(consent.getId(), "true"));
                }
            }
            GDPRManager.acceptConsents(pairs, termsConditionsConfigData.getVersion(), termsConditionsConfigData.getLastUpdatedDate());
            DSPManager.updateConsents(dspPairs);
        }
    }

    public void skipConsent(){
        ArrayList<KeyValuePair> pairs = new ArrayList<KeyValuePair>();
        // Same matching as acceptConsent, but it records "false" and sends nothing to DSPManager.
        if (termsConditionsConfigData != null) {
            for (Consents consent : termsConditionsConfigData.getConsents()) {
                if(consent.getId().equals("FLUZO")){
                    pairs.add(new KeyValuePair(consent.getProfileField(), "false"));
                }
            }
            GDPRManager.acceptConsents(pairs, termsConditionsConfigData.getVersion(), termsConditionsConfigData.getLastUpdatedDate());
        }
    }

}
