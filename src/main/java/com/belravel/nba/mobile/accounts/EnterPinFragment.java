/*
 * Shows the PIN entry step of the forgot-password flow and passes the entered PIN to the hosting
 * activity. newInstance stores the config in the arguments, onCreate reads it back, onCreateView
 * builds the views and wires the request button, and onActivityCreated fills the description once
 * those views exist. A click with a six-character PIN reports it through onStepCompleted as the
 * ENTER_RECOVERY_PIN step. Any other input raises a popup instead.
 */
package com.belravel.nba.mobile.accounts;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.util.Popup;
import com.belravel.nba.mobile.accounts.data.ForgotPasswordData;
import com.belravel.nba.mobile.rewards.LoyaltyConfigData;

import uk.co.spurs.official.R;

public class EnterPinFragment extends Fragment {
	
	public static boolean DEBUG;
	
	/**
	 * The same key serves both the fragment arguments and the saved-state bundle read in onCreate.
	 */
	public static final String ARGUMENT_CONFIG = "LoginFragment config";
	private LoyaltyConfigData config;
	
	public static EnterPinFragment newInstance(LoyaltyConfigData config) {
		EnterPinFragment fragment = new EnterPinFragment();
		Bundle args = new Bundle();
		args.putSerializable(ARGUMENT_CONFIG, config);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * When recreating, it prefers the config in the saved-state bundle; otherwise it dereferences
	 * getArguments(), so the fragment must have been given arguments, as newInstance does.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			config = (LoyaltyConfigData) savedInstanceState.getSerializable(ARGUMENT_CONFIG);
		}
		else {
			config = (LoyaltyConfigData) getArguments().getSerializable(ARGUMENT_CONFIG);
		}
		super.onCreate(savedInstanceState);
	}
	
	private EditText pinEdit;
	private TextView description;
	private View buttonRequest;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		
		
		View view = inflater.inflate(R.layout.yc_enter_pin_fragment, container, false);
		
		this.description = (TextView) view.findViewById(R.id.description);
		this.pinEdit = (EditText) view.findViewById(R.id.input_pin);
		pinEdit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {}
			public void afterTextChanged(Editable s) {}
		});
	    pinEdit.setOnEditorActionListener(null);

		// password reset button
		buttonRequest = view.findViewById(R.id.request_button);
		TextView buttonText = (TextView) buttonRequest.findViewById(R.id.button_text);
		buttonText.setText("REQUEST PASSWORD RESET");
		// The popup is given the host activity stored by onAttach, so clicks rely on the fragment
		// still being attached.
		buttonRequest.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!validate())
					Popup.popup(listener, "Invalid PIN", "Enter a valid 6 digit PIN");
				else
					requestValidateReset();
			}
		});
		setButtonEnabled(buttonRequest, true);
		return view;
	}
	private void setButtonEnabled(View button, boolean enabled) {
		button.setEnabled(enabled);
		TextView buttonText = (TextView) button.findViewById(R.id.button_text);
		buttonText.setEnabled(enabled);
	}

	private YCForgotPasswordActivity listener;
    /**
     * Throws ClassCastException early when the host is not the forgot-password activity, because
     * both the click handler and requestValidateReset call back into it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof YCForgotPasswordActivity))
            throw new ClassCastException(activity.toString() + " must implement forgot password");
        listener = (YCForgotPasswordActivity) activity;
    }

	
	/**
	 * Runs after onCreateView, so description and pinEdit are already set; a null config falls
	 * back to the built-in instructions text.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		description.setText(this.config != null ? this.config.description : "An email has been sent with your recovery PIN.  Enter the PIN here to reset your password.");
		
		pinEdit.requestFocus();
	}
	
	private void requestValidateReset() {
		
		String pin = pinEdit.getText().toString();
				
		ForgotPasswordData forgotRequestData = new ForgotPasswordData();
		forgotRequestData.setUserPinEntry(pin);
		
		listener.onStepCompleted(YCForgotPasswordActivity.RecoveryState.ENTER_RECOVERY_PIN, forgotRequestData);
		
	}

	
	
	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	/**
	 * Only the length is checked: "123456" passes, while "12345" and "1234567" fail; the
	 * characters themselves are not inspected here.
	 */
	public boolean validate() {
		return pinEdit.getText().toString().length() == 6;
	}
	
}
