/*
 * Runs a password reset as a small state machine over RecoveryState, where state records the step
 * on screen and data gathers the e-mail, pin and new password across steps. The e-mail and
 * new-password steps share one input form whose button copies the text into data. The pin step
 * hides that form and hands over to EnterPinFragment, which reports back through onStepCompleted.
 * Each step calls the matching BelravelAccountManager request, success shows the next step, and
 * reaching DONE closes the activity.
 */
package com.belravel.nba.mobile.accounts;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.Popup;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.ForgotPasswordData;
import com.belravel.nba.mobile.rewards.LoyaltyConfigData;

import uk.co.spurs.official.R;

/**
 * Password recovery in three steps: the e-mail (the server sends a recovery pin), the pin
 * (EnterPinFragment) and the new password. Each step's answer moves to the next one; an error
 * answer is shown and the step stays.
 */
public class YCForgotPasswordActivity extends YinzMenuActivity {

    /**
     * Declaration order is the flow order: onStepCompleted advances by ordinal, so inserting a
     * value changes which step follows which.
     */
    public enum RecoveryState {
        ENTER_EMAIL,
        ENTER_RECOVERY_PIN,
        ENTER_NEW_PASSWORD,
        DONE
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One object for the whole flow, so later requests still carry the e-mail entered at the first
     * step.
     */
    private final ForgotPasswordData data = new ForgotPasswordData();
    private RecoveryState state = RecoveryState.ENTER_EMAIL;

    private EditText input;
    private TextView description;
    private View stepForm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yc_forgot_password_activity);
        setTitle(R.string.forgot_password_title);
        stepForm = findViewById(R.id.step_form);
        description = (TextView) findViewById(R.id.description);
        input = (EditText) findViewById(R.id.input);
        findViewById(R.id.request_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input is ignored without a message.
                String value = input.getText().toString().trim();
                if (value.isEmpty()) {
                    return;
                }
                // Every state but ENTER_EMAIL stores the text as the new password.
                if (state == RecoveryState.ENTER_EMAIL) {
                    data.setEmail(value);
                } else {
                    data.setNewPassword(value);
                }
                onStepCompleted(state, data);
            }
        });
        // state already starts as ENTER_EMAIL; this call fills the form's views for that step.
        showState(RecoveryState.ENTER_EMAIL);
    }

    public RecoveryState getState() {
        return state;
    }

    private void showState(RecoveryState newState) {
        state = newState;
        switch (newState) {
            case ENTER_EMAIL:
                description.setText(R.string.forgot_password_email_description);
                // Input is cleared at each form step so the e-mail does not carry over into the
                // password field.
                input.setText("");
                stepForm.setVisibility(View.VISIBLE);
                break;
            case ENTER_RECOVERY_PIN:
                stepForm.setVisibility(View.GONE);
                // commitAllowingStateLoss lets this run from a posted callback even after the
                // activity's state has been saved.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.step_container, EnterPinFragment.newInstance(
                                new LoyaltyConfigData(getString(R.string.forgot_password_title), getString(R.string.forgot_password_pin_description))))
                        .commitAllowingStateLoss();
                break;
            case ENTER_NEW_PASSWORD:
                // Removes the pin fragment added in ENTER_RECOVERY_PIN before the form is shown
                // again.
                getSupportFragmentManager().beginTransaction()
                        .remove(getSupportFragmentManager().findFragmentById(R.id.step_container))
                        .commitAllowingStateLoss();
                description.setText(R.string.forgot_password_new_password_description);
                input.setText("");
                stepForm.setVisibility(View.VISIBLE);
                break;
            case DONE:
                finish();
                break;
        }
    }

    /** Called by each step with its values; sends them and moves on when the server agrees. */
    public void onStepCompleted(final RecoveryState step, ForgotPasswordData stepData) {
        // The pin fragment passes its own data object; only its pin is copied into the shared one,
        // so the e-mail from the first step is kept.
        if (stepData != data && stepData.getUserPinEntry() != null) {
            data.setUserPinEntry(stepData.getUserPinEntry());
        }
        BelravelAccountManager.AccountRequestListener listener = new BelravelAccountManager.AccountRequestListener() {
            @Override
            public void onSuccess(AccountRequestType requestType, Object resource) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Advances one enum position; e.g. ENTER_NEW_PASSWORD (2) moves to DONE
                        // (3), which finishes the activity.
                        showState(RecoveryState.values()[step.ordinal() + 1]);
                    }
                });
            }

            @Override
            public void onFailure(AccountRequestType requestType, int responseCode, final SSOErrorResponse error) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the state stays, so the user can retry the same step.
                        Popup.popup(YCForgotPasswordActivity.this, error.errorTitle, error.errorMessage);
                    }
                });
            }
        };
        switch (step) {
            case ENTER_EMAIL:
                BelravelAccountManager.beginPasswordReset(listener, data);
                break;
            case ENTER_RECOVERY_PIN:
                BelravelAccountManager.validatePasswordReset(listener, data);
                break;
            case ENTER_NEW_PASSWORD:
                BelravelAccountManager.finishPasswordReset(listener, data);
                break;
            // DONE sends no request, so no callback follows.
            default:
                break;
        }
    }

    @Override
    public String getAnalyticsMajorString() {
        return "SSO_FORGOT_PASSWORD";
    }
}
