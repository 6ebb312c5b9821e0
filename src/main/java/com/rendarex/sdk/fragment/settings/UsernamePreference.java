/*
 * A settings Preference that inflates the profile_name layout and shows a user's full name, their
 * lowercased email and a link to resend the verification email. onCreateView sets the layout.
 * onBindView then looks up the three text views and calls the listener's onBound, after which
 * bindProfile, showResendLink and hideResendLink can safely touch the views. Clicking the resend
 * link opens a confirmation dialog, and the dialog's listener forwards to
 * ResendListener.onResendEmail. The resendVisible flag records the link state so that a later
 * bindProfile can show the link again on freshly bound views.
 */
package com.rendarex.sdk.fragment.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendarex.common.helper.DialogHelper;
import com.rendarex.data.client.model.v2.response.UserProfile;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.util.WordUtils;

import java.util.Locale;

public class UsernamePreference extends Preference {
    private TextView nameView;
    private TextView emailView;
    private TextView resendView;
    private ResendListener listener;
    /**
     * bindProfile only re-applies this flag when it is true, so the hidden state depends on
     * hideResendLink or the view's existing visibility.
     */
    private boolean resendVisible;

    public UsernamePreference(Context context) {
        super(context);
    }

    public UsernamePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UsernamePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passes the resend title and message, the cancel and ok labels, and the click listener to
     * DialogHelper; the view argument is not used.
     */
    private void showResendDialog(DialogInterface.OnClickListener listener, View v) {
        DialogHelper.showDialog(getContext(), getContext().getString(AppResources.String.resend_verification_email),
                getContext().getString(AppResources.String.resend_verification_message),
                getContext().getString(AppResources.String.cancel),
                getContext().getString(AppResources.String.ok),
                listener);
    }

    /**
     * Ignores the dialog and button, so setListener must have been called first because listener
     * is used without a null check.
     */
    private void onResendConfirmed(DialogInterface dialog, int which) {
        listener.onResendEmail();
    }

    private void bindViews(View v) {
        nameView = (TextView) v.findViewById(AppResources.id.user_name);
        emailView = (TextView) v.findViewById(AppResources.id.user_email);
        resendView = (TextView) v.findViewById(AppResources.id.user_resend_email);
    }

    /**
     * Call this only after onBindView has assigned resendView; setting the flag lets a later
     * bindProfile keep the link shown.
     */
    void showResendLink() {
        resendVisible = true;
        resendView.setVisibility(View.VISIBLE);
    }

    public void bindProfile(UserProfile userProfile) {
        // A null profile or null user info leaves every view unchanged.
        if (userProfile != null && userProfile.getUserInfo() != null) {
            String firstName = userProfile.getUserInfo().getFirstName() != null ? userProfile.getUserInfo().getFirstName() : "";
            String surname = userProfile.getUserInfo().getLastName() != null ? userProfile.getUserInfo().getLastName() : "";
            // A missing part becomes an empty string, so a missing surname leaves a trailing space
            // in the name that is then capitalized.
            String name = firstName + " " + surname;
            nameView.setText(WordUtils.capitalizeFully(name));
            // getEmail must return non-null here; the email is lowercased using the device's
            // default locale.
            emailView.setText(userProfile.getEmail().toLowerCase(Locale.getDefault()));
            DialogInterface.OnClickListener resendListener = (dialog, which) -> onResendConfirmed(dialog, which);
            resendView.setOnClickListener(v -> showResendDialog(resendListener, v));
            // This only shows the link again; a false flag does not hide it here.
            if (resendVisible) {
                resendView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setListener(ResendListener listener) {
        this.listener = listener;
    }

    /**
     * Like showResendLink, this requires resendView to be bound already.
     */
    void hideResendLink() {
        resendVisible = false;
        resendView.setVisibility(View.GONE);
    }

    /**
     * The views are looked up again on every bind, and onBound fires after the lookup so that the
     * listener sees fields pointing at the current views.
     */
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        bindViews(view);
        if (listener != null) {
            listener.onBound();
        }
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // The layout resource must be set before super.onCreateView inflates it.
        setLayoutResource(AppResources.layout.profile_name);
        return super.onCreateView(parent);
    }

    /**
     * onBound runs after each view bind, and onResendEmail runs when the resend dialog invokes its
     * listener.
     */
    public interface ResendListener {
        void onBound();

        void onResendEmail();
    }
}
