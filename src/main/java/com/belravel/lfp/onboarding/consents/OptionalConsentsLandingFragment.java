/*
 * Lists as checkboxes each consent in the terms-and-conditions config whose device opt-in is still
 * empty or "false", and lets the user accept the ticked ones or skip. onCreate loads the config
 * and the device opt-ins. onCreateView builds a TermsAndConditionsAdapter from
 * getOptionalConsents, and the adapter calls onCheckBoxClick so that setButtonState enables
 * Continue only while at least one box is ticked. Continue sends the adapter's pairs to
 * GDPRManager and DSPManager. Both buttons then complete GDPR on the host LFPOnboardingFlow and
 * move to the push-notification screen.
 */
package com.belravel.lfp.onboarding.consents;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belravel.common.android.util.KeyValuePair;
import com.belravel.lfp.onboarding.LFPOnboardingState;
import com.belravel.lfp.onboarding.data.Consents;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigData;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigSingleton;
import com.belravel.lfp.onboarding.listener.LFPOnboardingFlow;
import com.belravel.lfp.onboarding.termsandconditions.TermsAndConditionsAdapter;
import com.belravel.nba.mobile.accounts.DSPManager;
import com.belravel.nba.mobile.accounts.GDPRManager;

import java.util.ArrayList;
import java.util.List;

import uk.co.spurs.official.R;

public class OptionalConsentsLandingFragment extends Fragment implements TermsAndConditionsAdapter.onButtonStateChangedListener, View.OnClickListener{
	static public final String TAG = OptionalConsentsLandingFragment.class.getSimpleName();
	private static final String ARG1 = "terms and conditions config argument for OptionalConsentsLandingFragment";

	private LFPOnboardingFlow mOnboardingFlow;
	private TermsConditionsConfigData termsConditionsConfigData;
	private TermsAndConditionsAdapter mConsentAdapter;

	/**
	 * Rebuilt from scratch by each getOptionalConsents call.
	 */
	private List<Consents> optionalConsents;
	/**
	 * Refreshed from the adapter by each consentsSelected call.
	 */
	private List<Consents> selectedConsents;
	/**
	 * Static, so all instances share it; each onCreate overwrites it with the current device
	 * opt-ins.
	 */
	static private ArrayList<KeyValuePair> legalConsentOptins;

	private Context mContext;

	private Unbinder unbinder;

    @BindView(R.id.lfp_optional_consents_title)
    TextView mConsentsLandingTitle;
	@BindView(R.id.lfp_skip_button)
	TextView mSkipButton;
	@BindView(R.id.lfp_continue_button)
    TextView mContinueButton;
    @BindView(R.id.lfp_optional_consents_list)
    RecyclerView mConsentsList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments exist only when the fragment is built by newInstance; otherwise the singleton
		// config is used.
		Bundle args = getArguments();
		if (args != null) {
			termsConditionsConfigData = args.getParcelable(ARG1);
		} else {
			termsConditionsConfigData = TermsConditionsConfigSingleton.INSTANCE.getConfig();
		}
		legalConsentOptins = GDPRManager.getDeviceConsentOptins();
	}

	public OptionalConsentsLandingFragment() {
		// Required empty public constructor
	}

	/**
	 * Creates a new instance of this fragment without arguments.
	 *
	 * @return A new instance of fragment OptionalConsentsLandingFragment.
	 */
	public static OptionalConsentsLandingFragment createFragment() {
		return new OptionalConsentsLandingFragment();
	}

	public static OptionalConsentsLandingFragment newInstance(TermsConditionsConfigData termsConditionsConfigData) {
		Bundle args = new Bundle();
		args.putParcelable(ARG1, termsConditionsConfigData);
		OptionalConsentsLandingFragment fragment = new OptionalConsentsLandingFragment();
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
		mOnboardingFlow.setState(LFPOnboardingState.ALL_CONSENTS_LANDING);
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
		mOnboardingFlow.setState(LFPOnboardingState.ALL_CONSENTS_LANDING);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.lfp_optional_consents_fragment, container, false);
		unbinder = ButterKnife.bind(this, v);
		// With a null config, no adapter is created, and setButtonState below leaves Continue
		// disabled.
		if (termsConditionsConfigData != null) {
			LinearLayoutManager llm = new LinearLayoutManager(getActivity().getBaseContext());
			mConsentsList.setLayoutManager(llm);
			mConsentAdapter = new TermsAndConditionsAdapter(getOptionalConsents(), getActivity().getBaseContext(), this);
			mConsentsList.setAdapter(mConsentAdapter);
			mConsentAdapter.notifyDataSetChanged();
		}
		mContinueButton.setOnClickListener(this);
		mSkipButton.setOnClickListener(this);
		// Sets the starting Continue state, which stays disabled until a box is ticked.
		setButtonState();
		return v;
	}


	@Override
	public void onCheckBoxClick(boolean isChecked) {
		setButtonState();
	}

	public void setButtonState() {
		if (consentsSelected()) {
			// Drawable alpha runs from 0 to 255: fully opaque when enabled and 25 (about 10%) when
			// disabled, so the dimmed look matches setEnabled.
			mContinueButton.getBackground().setAlpha(255);
			mContinueButton.setEnabled(true);
		} else {
			mContinueButton.getBackground().setAlpha(25);
			mContinueButton.setEnabled(false);
		}
	}

	public boolean consentsSelected() {
		// Before onCreateView builds the adapter, or when there is no config, nothing counts as
		// selected.
		if (mConsentAdapter == null) {
			return false;
		}
		selectedConsents = mConsentAdapter.getSelectedConsents();
		return selectedConsents.size() > 0;
	}

	// Collects the consents whose device opt-in is still empty or "false"
	public List<Consents> getOptionalConsents() {
		// A consent is added once for each opt-in pair valued "" or "false" whose key equals its
		// profile field, in config order; with no config or no opt-ins the list is empty.
		optionalConsents = new ArrayList<Consents>();
        if (termsConditionsConfigData != null) {
            for (Consents consent : termsConditionsConfigData.getConsents()) {
            	if(legalConsentOptins!=null) {
					for (KeyValuePair pair : legalConsentOptins) {
						if (pair.getValue().equals("") || pair.getValue().equals("false")) {
							if (pair.getKey().equals(consent.getProfileField())) {
								optionalConsents.add(consent);
							}
						}
					}
				}
            }
        }
		return optionalConsents;
	}


	@Override
	public void onClick(View view) {
		// Continue is enabled only while a consent is ticked, so acceptAndProceed runs with a
		// non-empty selection; Skip goes straight to getNextPage.
		if (view.getId() == R.id.lfp_continue_button) {
			acceptAndProceed();
		}
		getNextPage();
	}

	public void getNextPage(){

		// Does nothing once onDetach has cleared mOnboardingFlow.
		if (mOnboardingFlow!=null){
			mOnboardingFlow.completeGDPR();
			mOnboardingFlow.onNextOnboardingState(LFPOnboardingState.PUSH_NOTIFICATION_LANDING);
		}

	}

	public void acceptAndProceed() {
		// mConsentAdapter exists whenever the config is non-null, because onCreateView creates it
		// under the same check.
		if (termsConditionsConfigData != null) {
			GDPRManager.acceptConsents(mConsentAdapter.getLegalConsentOptins(), termsConditionsConfigData.getVersion(), termsConditionsConfigData.getLastUpdatedDate());
			DSPManager.updateConsents(mConsentAdapter.getLegalConsentIdOptins());
		}
	}
}
