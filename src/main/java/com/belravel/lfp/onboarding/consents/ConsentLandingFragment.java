/*
 * Shows one consent from the terms-and-conditions config whose device opt-in is still empty or
 * "false", and lets the user accept it or skip it before onboarding moves on to the
 * push-notification screen. onCreate loads the config and the device opt-ins. onCreateView then
 * picks the consent through getConsent and fills the texts. onClick records an acceptance through
 * GDPRManager and DSPManager, and getNextPage hands control back to the hosting LFPOnboardingFlow
 * activity. The picked consent is kept in selectedConsent, which acceptConsent and skipConsent
 * read, so getConsent must run before either of them.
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
 * Use the {@link ConsentLandingFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ConsentLandingFragment extends Fragment implements View.OnClickListener {

	/**
	 * Bundle key under which newInstance stores the config and onCreate reads it back.
	 */
	private static final String ARG1 = "terms and conditions config argument for fragment";
	public static final String TAG = ConsentLandingFragment.class.getSimpleName();

    private LFPOnboardingFlow mOnboardingFlow;
    private TermsConditionsConfigData termsConditionsConfigData;
    /**
     * Set by getConsent and read by onClick, acceptConsent and skipConsent; it stays null while no
     * consent has matched.
     */
    private Consents selectedConsent;

    private Context mContext;
	private Unbinder unbinder;

    @BindView(R.id.lfp_consents_landing_title)
    TextView mConsentsLandingTitle;
    @BindView(R.id.lfp_consents_landing_text)
    TextView mConsentsLandingText;
    @BindView(R.id.lfp_consents_landing_skip_button)
    TextView mConsentsLandingSkipButton;
    @BindView(R.id.lfp_consents_landing_accept_button)
    TextView mConsentsLandingAcceptButton;

	/**
	 * Static, so all instances share one list; each onCreate replaces it with the current device
	 * opt-ins, and getConsent matches against it.
	 */
	static private ArrayList<KeyValuePair> legalConsentOptins;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments exist only when the fragment is built by newInstance; createFragment leaves
		// none, so the TermsConditionsConfigSingleton config is used instead.
		Bundle args = getArguments();
        if (args != null) {
            termsConditionsConfigData = args.getParcelable(ARG1);
        } else {
            termsConditionsConfigData = TermsConditionsConfigSingleton.INSTANCE.getConfig();
        }
        legalConsentOptins = GDPRManager.getDeviceConsentOptins();
	}

	public ConsentLandingFragment() {
		// Required empty public constructor
	}

    /**
     * Creates a new instance of this fragment without arguments.
     *
     * @return A new instance of fragment ConsentLandingFragment.
     */
    public static ConsentLandingFragment createFragment() {

        return new ConsentLandingFragment();

    }

    public static ConsentLandingFragment newInstance(TermsConditionsConfigData termsConditionsConfigData) {

        Bundle args = new Bundle();
        args.putParcelable(ARG1, termsConditionsConfigData);
        ConsentLandingFragment fragment = new ConsentLandingFragment();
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
		mOnboardingFlow.setState(LFPOnboardingState.CONSENTS_LANDING);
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
		mOnboardingFlow.setState(LFPOnboardingState.CONSENTS_LANDING);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.lfp_consents_landing_fragment, container, false);
        // Fills the four @BindView fields through ConsentLandingFragment_ViewBinding; they are
        // null until this call.
        unbinder = ButterKnife.bind(this, v);
        // getConsent may return null when no consent matches; the texts are then left as laid out.
        selectedConsent = getConsent();
        if (selectedConsent != null) {
            mConsentsLandingTitle.setText(selectedConsent.getConsentTitle());
            mConsentsLandingText.setText(selectedConsent.getText());
        }
		mConsentsLandingAcceptButton.setOnClickListener(this);
		mConsentsLandingSkipButton.setOnClickListener(this);
		return v;
	}

    // Picks the consent whose device opt-in is still empty or "false"
    public Consents getConsent() {
        // Checks every config consent against every opt-in pair; a consent is chosen when a pair
        // valued "" or "false" has a key equal to its profile field. When several match, the last
        // in config order wins, e.g. consents A then B both unanswered gives B. When none match,
        // the earlier value of selectedConsent is returned unchanged.
        if (termsConditionsConfigData != null) {
            for (Consents consent : termsConditionsConfigData.getConsents()) {
            	if(legalConsentOptins!=null) {
					for (KeyValuePair pair : legalConsentOptins) {
						if (pair.getValue().equals("") || pair.getValue().equals("false")) {
							if (pair.getKey().equals(consent.getProfileField())) {
								selectedConsent = consent;
							}
						}
					}
				}
            }
        }
        return selectedConsent;
    }



	@Override
	public void onClick(View view) {
		// acceptConsent reads selectedConsent's profile field, so pressing accept with no selected
		// consent only moves on; skip records nothing here before getNextPage.
		if(view.getId()==R.id.lfp_consents_landing_accept_button && selectedConsent != null){
			acceptConsent();
		}

		getNextPage();
	}

	public void getNextPage(){

		// mOnboardingFlow is null after onDetach, so a late click neither completes GDPR nor
		// navigates.
		if (mOnboardingFlow!=null){
			// Marks the GDPR step done on the host before asking it for the push-notification
			// state.
			mOnboardingFlow.completeGDPR();
            mOnboardingFlow.onNextOnboardingState(LFPOnboardingState.PUSH_NOTIFICATION_LANDING);
		}

	}

    public void acceptConsent(){
        // pairs is keyed by profile field for GDPRManager, consentOptins by consent id for
        // DSPManager; both values are "true".
        ArrayList<KeyValuePair> pairs = new ArrayList<KeyValuePair>();
        ArrayList<KeyValuePair> consentOptins = new ArrayList<KeyValuePair>();
        if (termsConditionsConfigData != null) {
            for (Consents consent : termsConditionsConfigData.getConsents()) {
                // Every config consent that shares the selected profile field is accepted, not
                // only the selected object.
                if(consent.getProfileField().equals(selectedConsent.getProfileField())){
                    pairs.add(new KeyValuePair(consent.getProfileField(), "true"));
                    consentOptins.add(new KeyValuePair(consent.getId(), "true"));
                }
            }
            // The config's version and last-updated date are sent along with the pairs.
            GDPRManager.acceptConsents(pairs, termsConditionsConfigData.getVersion(), termsConditionsConfigData.getLastUpdatedDate());
            DSPManager.updateConsents(consentOptins);
        }
    }

    public void skipConsent(){
        // Same matching as acceptConsent but records "false" and sends nothing to DSPManager;
        // selectedConsent must be non-null before this runs.
        ArrayList<KeyValuePair> pairs = new ArrayList<KeyValuePair>();
        if (termsConditionsConfigData != null) {
            for (Consents consent : termsConditionsConfigData.getConsents()) {
                if(consent.getProfileField().equals(selectedConsent.getProfileField())){
                    pairs.add(new KeyValuePair(consent.getProfileField(), "false"));
                }
            }
            GDPRManager.acceptConsents(pairs, termsConditionsConfigData.getVersion(), termsConditionsConfigData.getLastUpdatedDate());
        }
    }

}
