/*
 * Builds a row per linkable account type from the SSO config, taken from the intent extra or, if
 * absent, from BelravelAccountManager. The list is rebuilt in onResume, so coming back from the
 * sign-in screen shows the new link state, and again after a successful unlink. Linking launches
 * YCLoginActivity with that type's workflow in link mode and shows an error popup if the result
 * reports a link failure. Unlinking goes through BelravelAccountManager, whose callbacks are
 * posted to the main thread before they touch views.
 */
package com.belravel.nba.mobile.accounts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.Popup;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;

import uk.co.spurs.official.R;

/**
 * The accounts that can be linked to the user's account (from the SSO config the settings screen
 * passes), each with its state: a linked one can be unlinked, an unlinked one is linked through
 * its sign-in workflow (YCLoginActivity in link mode).
 */
public class LinkAccountActivity extends YinzMenuActivity {

    public static final String EXTRA_ACCOUNTS_CONFIG = "LinkAccountActivity accounts config";

    /**
     * Runs the account callbacks' UI work on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SSOConfigData config;
    private LinearLayout list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.link_account_activity);
        config = (SSOConfigData) getIntent().getSerializableExtra(EXTRA_ACCOUNTS_CONFIG);
        if (config == null) {
            config = BelravelAccountManager.getSSOConfig();
        }
        // Rows are filled in onResume rather than here, because onResume runs after onCreate and
        // again after every return to this screen.
        list = (LinearLayout) findViewById(R.id.accounts_list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showAccounts();
    }

    private void showAccounts() {
        // Clearing first keeps a rebuild from duplicating rows.
        list.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final SSOConfigData.AuthAccount account : config.accounts) {
            // BELRAVEL and NONE are never offered for linking; every other configured type gets a
            // row.
            if (account.type == AuthenticationType.BELRAVEL || account.type == AuthenticationType.NONE) {
                continue;
            }
            View row = inflater.inflate(R.layout.link_account_row, list, false);
            ((TextView) row.findViewById(R.id.account_name)).setText(account.type.name());
            // The link state is read once per rebuild and captured by the click listener, so a tap
            // acts on the state the button shows.
            final boolean linked = BelravelAccountManager.isAccountLinked(account.type);
            Button button = (Button) row.findViewById(R.id.account_button);
            button.setText(linked ? R.string.unlink_account : R.string.link_account);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (linked) {
                        unlink(account.type);
                    } else {
                        link(account.type);
                    }
                }
            });
            list.addView(row);
        }
    }

    private void link(AuthenticationType type) {
        // The account type's enum name is used as the workflow type name to look up its sign-in
        // workflow.
        SSOConfigData.Workflow workflow = BelravelAccountManager.getWorkflow(SSOConfigData.WorkflowType.fromString(type.name()));
        Intent intent = new Intent(this, YCLoginActivity.class);
        intent.putExtra(YCLoginActivity.EXTRA_WORKFLOW_CONFIG, workflow);
        intent.putExtra(YCLoginActivity.EXTRA_LINK_ACCOUNT, true);
        // Uses the password-login request code, which onActivityResult checks to recognise this
        // screen's answer.
        startActivityForResult(intent, SSOLandingActivity.REQUEST_CODE_PW_LOGIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an explicit link failure in the result data is reported; a cancel or missing data
        // shows nothing, and onResume refreshes the list either way.
        if (requestCode == SSOLandingActivity.REQUEST_CODE_PW_LOGIN && data != null
                && SSOLandingActivity.SSOResultCode.LINK_ACCOUNT_FAILURE.name().equals(data.getStringExtra(SSOLandingActivity.YC_SSO_RESULT_CODE))) {
            Popup.popup(this, "Authentication Error", "There was a problem authenticating this account.  Please try again later.");
        }
    }

    private void unlink(AuthenticationType type) {
        BelravelAccountManager.unlinkAccount(new BelravelAccountManager.AccountRequestListener() {
            @Override
            public void onSuccess(AccountRequestType requestType, Object resource) {
                // Success rebuilds the rows, so the unlinked account's button switches to link.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showAccounts();
                    }
                });
            }

            @Override
            public void onFailure(AccountRequestType requestType, int responseCode, final SSOErrorResponse error) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Failure leaves the list as it was and shows the server's error title and
                        // message.
                        Popup.popup(LinkAccountActivity.this, error.errorTitle, error.errorMessage);
                    }
                });
            }
        }, type);
    }

    @Override
    public String getAnalyticsMajorString() {
        return "SSO_LINK_ACCOUNTS";
    }
}
