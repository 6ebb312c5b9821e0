/*
 * Shows the registration form for a workflow and registers an account through
 * BelravelAccountManager.registerUser. onCreate reads the workflow and the optional third-party
 * credentials from the intent, fills the texts from the workflow's "register" step and prefills
 * the e-mail. The button runs register, which checks the fields and sends them with the account
 * type. It then posts the listener's answer to the main thread, where success ends the screen and
 * failure shows a popup.
 */
package com.belravel.nba.mobile.accounts.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.Popup;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.SSOLandingActivity;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.AccountCredentials;
import com.belravel.nba.mobile.accounts.data.RegistrationData;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;

import uk.co.spurs.official.R;

/**
 * Creates an account for a registration workflow: the form's fields (e-mail, password, first and
 * last name) are registered, together with the third-party credentials that the landing screen
 * passes when a third-party sign-in found no account. Success returns RESULT_OK to the landing
 * screen; an error answer is shown and the form stays.
 */
public class YCRegisterAccountActivity extends YinzMenuActivity {

    public static final String EXTRA_WORKFLOW_CONFIG = "belravel registration workflow";
    public static final String EXTRA_THIRD_PARTY_CREDENTIALS = "belravel registration workflow third party credentials";

    /**
     * Listener callbacks post through this handler, so views, setResult and finish are used on the
     * main thread whatever thread the answer arrives on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SSOConfigData.Workflow workflow;
    private AccountCredentials thirdPartyCredentials;

    private EditText email;
    private EditText password;
    private EditText firstName;
    private EditText lastName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yc_register_activity);
        workflow = (SSOConfigData.Workflow) getIntent().getSerializableExtra(EXTRA_WORKFLOW_CONFIG);
        thirdPartyCredentials = (AccountCredentials) getIntent().getSerializableExtra(EXTRA_THIRD_PARTY_CREDENTIALS);

        // Without a workflow, the title and description keep their layout text. With one, a
        // missing "register" step gives empty texts rather than null.
        SSOConfigData.WorkflowStepConfig step = workflow != null ? workflow.getStepConfig("register") : null;
        TextView title = (TextView) findViewById(R.id.title);
        TextView description = (TextView) findViewById(R.id.description);
        if (step != null) {
            title.setText(step.title);
            description.setText(step.description);
        }
        email = (EditText) findViewById(R.id.input_email);
        password = (EditText) findViewById(R.id.input_password);
        firstName = (EditText) findViewById(R.id.input_first_name);
        lastName = (EditText) findViewById(R.id.input_last_name);
        // The third-party account id prefills the e-mail field, and the user can still edit it.
        if (thirdPartyCredentials != null && thirdPartyCredentials.accountId != null) {
            email.setText(thirdPartyCredentials.accountId);
        }
        findViewById(R.id.register_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    private void register() {
        // The registration uses the third-party account's type when credentials came in, and
        // BELRAVEL otherwise.
        AuthenticationType type = thirdPartyCredentials != null ? thirdPartyCredentials.accountType : AuthenticationType.BELRAVEL;
        RegistrationData data = new RegistrationData(type);
        // The e-mail and names are trimmed, but the password is kept as typed, so spaces in it
        // count.
        data.setEmail(email.getText().toString().trim());
        data.setPassword(password.getText().toString());
        data.setFirst(firstName.getText().toString().trim());
        data.setLast(lastName.getText().toString().trim());
        // The check runs after trimming, so an e-mail of only spaces counts as empty, shows the
        // popup and sends nothing.
        if (data.getEmail().isEmpty() || data.getPassword().isEmpty()) {
            Popup.popup(this, getString(R.string.register_missing_title), getString(R.string.register_missing_message));
            return;
        }
        BelravelAccountManager.registerUser(type, new BelravelAccountManager.AccountRequestListener() {
            @Override
            public void onSuccess(AccountRequestType requestType, Object resource) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The launch intent is sent back as the result, so its extras, such as the
                        // workflow config, also return to the caller.
                        Intent result = getIntent();
                        // Only a third-party registration adds the
                        // THIRD_PARTY_YC_REGISTRATION_SUCCESS result code and hands the
                        // credentials back; a plain registration returns RESULT_OK with just the
                        // launch extras.
                        if (thirdPartyCredentials != null) {
                            result.putExtra("YC SSO auth result code", SSOLandingActivity.SSOResultCode.THIRD_PARTY_YC_REGISTRATION_SUCCESS.name());
                            result.putExtra("YC SSO third party service auth credentials", thirdPartyCredentials);
                        }
                        setResult(RESULT_OK, result);
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(AccountRequestType requestType, int responseCode, final SSOErrorResponse error) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The screen stays open with the typed values, so the user can correct
                        // them and press register again.
                        Popup.popup(YCRegisterAccountActivity.this, error.errorTitle, error.errorMessage);
                    }
                });
            }
        }, data);
    }

    /**
     * This is the name under which the screen is reported to analytics.
     */
    @Override
    public String getAnalyticsMajorString() {
        return "SSO_REGISTER";
    }
}
