/*
 * Builds the terms screen from a TermsConditionsConfigData taken from the fragment arguments, or
 * from the shared config singleton when there are none. onCreateView fills the views, picks the
 * required consent and ties both its selected flag and the continue button's state to the check
 * box. Continue then sends the policy acceptance and every required consent through DSPManager and
 * GDPRManager before asking the onboarding flow host to advance. The host activity, bound in
 * onAttach, has its state set to the terms landing on attach and again on every resume.
 */
package com.belravel.lfp.onboarding.termsandconditions;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
 * The first onboarding screen while the required consent is not given: the club's terms with a
 * check box for the required consent. Continue stays disabled until it is ticked; it then accepts
 * the policy and the required consent and moves on to the optional consents.
 */
public class LFPClubTermsAndConditionsFragment extends Fragment implements View.OnClickListener {

    /**
     * Bundle key for the parcelled config; only newInstance writes it, so a fragment built through
     * the empty constructor falls back to the singleton.
     */
    private static final String ARG1 = "terms and conditions config argument for LFPClubTermsAndConditionsFragment";
    public static final String TAG = LFPClubTermsAndConditionsFragment.class.getSimpleName();

    private LFPOnboardingFlow mOnboardingFlow;
    private TermsConditionsConfigData termsConditionsConfigData;
    private Consents requiredConsent;
    private Context mContext;

    TextView mTitle;
    TextView mPolicyText;
    TextView mConsentText;
    CheckBox mSelectBox;
    TextView mContinueButton;

    public LFPClubTermsAndConditionsFragment() {
        // Required empty public constructor
    }

    /**
     * Passing the config through arguments lets the framework restore it when it recreates the
     * fragment.
     */
    public static LFPClubTermsAndConditionsFragment newInstance(TermsConditionsConfigData termsConditionsConfigData) {
        Bundle args = new Bundle();
        args.putParcelable(ARG1, termsConditionsConfigData);
        LFPClubTermsAndConditionsFragment fragment = new LFPClubTermsAndConditionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // If newInstance was given null, the parcel holds null and no singleton fallback
            // happens; onCreateView then leaves the texts as in the layout.
            termsConditionsConfigData = args.getParcelable(ARG1);
        } else {
            termsConditionsConfigData = TermsConditionsConfigSingleton.INSTANCE.getConfig();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement LFPOnboardingFlow, or this cast throws.
        mOnboardingFlow = (LFPOnboardingFlow) getActivity();
        mContext = context;
        mOnboardingFlow.setState(LFPOnboardingState.TERMS_CONDITIONS_LANDING);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment drops its reference to the activity once detached; onClick
        // checks for null before advancing.
        mOnboardingFlow = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeated on every resume, not only on attach, so the flow's state matches this screen
        // whenever it comes back to the front.
        mOnboardingFlow.setState(LFPOnboardingState.TERMS_CONDITIONS_LANDING);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.lfp_club_terms_conditions_fragment, container, false);
        mTitle = v.findViewById(R.id.lfp_club_terms_title);
        mPolicyText = v.findViewById(R.id.lfp_club_terms_text);
        mConsentText = v.findViewById(R.id.lfp_club_terms_consent_text);
        mSelectBox = v.findViewById(R.id.lfp_club_terms_checkbox);
        mContinueButton = v.findViewById(R.id.lfp_club_terms_continue_button);

        // With no config the screen still inflates, but no consent is tied to the check box and
        // the texts stay as in the layout.
        if (termsConditionsConfigData != null) {
            mTitle.setText(termsConditionsConfigData.getPageTitle());
            if (termsConditionsConfigData.getFullPolicy() != null) {
                // The policy is stored as HTML and rendered as styled text.
                mPolicyText.setText(Html.fromHtml(termsConditionsConfigData.getFullPolicy()));
            }
            // As in the terms dialog, the last required consent is the one tied to the check box.
            if (termsConditionsConfigData.getConsents() != null) {
                for (Consents consent : termsConditionsConfigData.getConsents()) {
                    if (Boolean.TRUE.equals(consent.getIsRequired())) {
                        requiredConsent = consent;
                    }
                }
            }
            // Falls back to the config's generic accept text when no consent is marked required;
            // e.g. consents [optional A, required B, required C] show C's text.
            mConsentText.setText(requiredConsent != null ? requiredConsent.getText() : termsConditionsConfigData.getAcceptText());
        }

        mSelectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With no required consent the box only gates the button.
                if (requiredConsent != null) {
                    requiredConsent.setSelected(isChecked);
                }
                setButtonState(isChecked);
            }
        });
        mContinueButton.setOnClickListener(this);
        // Initial sync so the button matches the box before any change; later changes arrive
        // through the listener above.
        setButtonState(mSelectBox.isChecked());
        return v;
    }

    /**
     * Dims and disables, or restores and enables, the continue button together, so its look always
     * matches whether it accepts taps.
     */
    private void setButtonState(boolean enabled) {
        // 255 is fully opaque for the enabled state; 25 dims the disabled button.
        mContinueButton.getBackground().setAlpha(enabled ? 255 : 25);
        mContinueButton.setEnabled(enabled);
    }

    @Override
    public void onClick(View view) {
        // Only the continue button uses this listener, but the id check keeps any other view from
        // triggering acceptance.
        if (view.getId() == R.id.lfp_club_terms_continue_button) {
            // Policy first, then consents, then navigation; both sends happen even if the flow
            // host is gone, and only the advance is skipped.
            acceptPolicy();
            acceptConsent();
            if (mOnboardingFlow != null) {
                mOnboardingFlow.onNextOnboardingState(LFPOnboardingState.ALL_CONSENTS_LANDING);
            }
        }
    }

    /**
     * Sends the policy version with the config's last-updated date as its acceptance date.
     */
    public void acceptPolicy() {
        // Nothing is sent without a config.
        if (termsConditionsConfigData != null) {
            ArrayList<KeyValuePair> policy = new ArrayList<>();
            policy.add(new KeyValuePair<>("Version", termsConditionsConfigData.getVersion()));
            policy.add(new KeyValuePair<>("AcceptanceDate", termsConditionsConfigData.getLastUpdatedDate()));
            DSPManager.acceptPolicy(policy);
        }
    }

    /**
     * Sends every required consent keyed by its profile field, "true" or "false" from its
     * selected flag.
     */
    public void acceptConsent() {
        if (termsConditionsConfigData != null && termsConditionsConfigData.getConsents() != null) {
            ArrayList<KeyValuePair> pairs = new ArrayList<>();
            // Unlike the check box, which drives only the last required consent, this sends every
            // required consent, so earlier required ones go out with whatever selected flag they
            // already hold; with none required an empty list is sent.
            for (Consents consent : termsConditionsConfigData.getConsents()) {
                if (Boolean.TRUE.equals(consent.getIsRequired())) {
                    pairs.add(new KeyValuePair(consent.getProfileField(), consent.isSelected() ? "true" : "false"));
                }
            }
            // The consent batch carries the same version and last-updated date as the policy
            // acceptance.
            GDPRManager.acceptConsents(pairs, termsConditionsConfigData.getVersion(), termsConditionsConfigData.getLastUpdatedDate());
        }
    }
}
