/*
 * Shows the sign-in form for one login workflow step and passes what the user typed to the hosting
 * YCLoginActivity. Create it through newInstance or withArguments, because onCreateView reads the
 * step config from the argument Bundle under ARGUMENT_STEP_CONFIG. Without that config, the
 * layout's own description text stays as it is. Subclasses can supply another layout through
 * getLayoutId and reuse withArguments to get back their own type. Both click handlers do nothing
 * when the host activity is not a YCLoginActivity, and clearForm leaves alone any field whose view
 * has not been created yet.
 */
package com.belravel.nba.mobile.accounts;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belravel.common.android.util.Popup;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;

import uk.co.spurs.official.R;

/**
 * The sign-in form of a login step: e-mail and password, the sign-in button (which hands them to
 * YCLoginActivity.requestLogin) and the forgot-password link.
 */
public class YCLoginFragment extends Fragment {

    /**
     * Key for the step config in the arguments Bundle: withArguments writes it and onCreateView
     * reads it back.
     */
    public static final String ARGUMENT_STEP_CONFIG = "LoginFragment step config";

    /**
     * Read again on every onCreateView. It is null when the fragment has no arguments or the
     * Bundle lacks the key.
     */
    protected SSOConfigData.WorkflowStepConfig stepConfig;
    protected EditText emailEdit;
    protected EditText passwordEdit;

    public static YCLoginFragment newInstance(SSOConfigData.WorkflowStepConfig stepConfig) {
        return withArguments(new YCLoginFragment(), stepConfig);
    }

    /**
     * The generic type lets a subclass factory get its own class back. For example,
     * withArguments(new SubFragment(), cfg) returns a SubFragment with no cast. It replaces any
     * earlier arguments with a fresh Bundle that holds only the step config.
     */
    protected static <T extends YCLoginFragment> T withArguments(T fragment, SSOConfigData.WorkflowStepConfig stepConfig) {
        Bundle args = new Bundle();
        args.putSerializable(ARGUMENT_STEP_CONFIG, stepConfig);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A layout returned by an override must still contain the description, input_email,
     * input_password, login_button and forgot_password ids. onCreateView looks up every one of
     * them and calls setText or setOnClickListener on the results.
     */
    protected int getLayoutId() {
        return R.layout.yc_login_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        stepConfig = getArguments() != null ? (SSOConfigData.WorkflowStepConfig) getArguments().getSerializable(ARGUMENT_STEP_CONFIG) : null;
        View view = inflater.inflate(getLayoutId(), container, false);
        TextView description = (TextView) view.findViewById(R.id.description);
        // The layout's text is replaced only when the config gives a non-empty description.
        if (stepConfig != null && !TextUtils.isEmpty(stepConfig.description)) {
            description.setText(stepConfig.description);
        }
        emailEdit = (EditText) view.findViewById(R.id.input_email);
        passwordEdit = (EditText) view.findViewById(R.id.input_password);
        view.findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = emailEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString();
                // An e-mail made only of spaces counts as empty after trimming. It shows the
                // missing-fields popup and sends no request.
                if (email.isEmpty() || password.isEmpty()) {
                    Popup.popup(getActivity(), getString(R.string.register_missing_title), getString(R.string.register_missing_message));
                } else if (getActivity() instanceof YCLoginActivity) {
                    ((YCLoginActivity) getActivity()).requestLogin(email, password);
                }
            }
        });
        view.findViewById(R.id.forgot_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof YCLoginActivity) {
                    ((YCLoginActivity) getActivity()).startForgotPassword();
                }
            }
        });
        return view;
    }

    public void clearForm(boolean clearEmail, boolean clearPassword) {
        if (clearEmail && emailEdit != null) {
            emailEdit.setText("");
        }
        if (clearPassword && passwordEdit != null) {
            passwordEdit.setText("");
        }
    }
}
