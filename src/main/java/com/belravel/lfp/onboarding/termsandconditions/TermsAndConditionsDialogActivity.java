/*
 * Shows a consent dialog built from the terms-and-conditions config held by
 * TermsConditionsConfigSingleton, and records the user's acceptance before closing. onCreate reads
 * the config once into termsConditionsConfigData. createDialog then inflates the layout and shows
 * the required consent's text. It wires the checkbox to both that consent's selected flag and the
 * accept button's enabled state. Tapping accept sends the policy version and date through
 * DSPManager.acceptPolicy, then the required consents through GDPRManager.acceptConsents, then
 * dismisses the dialog and finishes the activity.
 */
package com.belravel.lfp.onboarding.termsandconditions;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belravel.common.android.util.KeyValuePair;
import com.belravel.lfp.onboarding.data.Consents;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigData;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigSingleton;
import com.belravel.nba.mobile.accounts.DSPManager;
import com.belravel.nba.mobile.accounts.GDPRManager;

import java.util.ArrayList;

import uk.co.spurs.official.R;

public class TermsAndConditionsDialogActivity extends Activity {

    TermsConditionsConfigData termsConditionsConfigData;
    Consents requiredConsent;

    View customLayout;
    TextView title,consentText, acceptButton;
    CheckBox selectBox;
    String text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The config is read before createDialog because the dialog fills its text and listeners
        // from it; with a null config the text stays empty and the checkbox gets no listener, so
        // the accept button stays disabled.
        termsConditionsConfigData= TermsConditionsConfigSingleton.INSTANCE.getConfig();
        createDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void createDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        customLayout = getLayoutInflater().inflate(R.layout.toc_custom_dialog, null);

        title=  customLayout.findViewById(R.id.toc_dialog_title);
        consentText= customLayout.findViewById(R.id.dialog_consent_text);
        selectBox = customLayout.findViewById(R.id.dialog_select_item);
        acceptButton = customLayout.findViewById(R.id.toc_dialog_accept_button);
        // Background alpha runs from 0 to 255; 25 dims the button while it is disabled, and the
        // checkbox listener switches between 25 and 255 together with the enabled state.
        acceptButton.getBackground().setAlpha(25);
        acceptButton.setEnabled(false);

        builder.setView(customLayout);
        // Assign the title to Dialog
        if (title.getParent() != null)
            ((ViewGroup)title.getParent()).removeView(title);
        // The title view was inflated inside customLayout, and a view can have only one parent, so
        // it is detached from that layout above before being handed to the builder as the custom
        // title.
        builder.setCustomTitle(title);

        // With cancel turned off, back presses and outside taps do not dismiss the dialog, so the
        // accept button is the only way out.
        builder.setCancelable(false);

        final AlertDialog dialog = builder.create();
        dialog.show();
        // The framework's title divider is looked up by resource name at runtime and made
        // transparent; the null check covers dialogs that have no such view.
        View divider = dialog.findViewById(dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
        if (divider != null)
            divider.setBackgroundColor(getResources().getColor(R.color.transparent));

        if (null != termsConditionsConfigData) {

            // If several consents are required, the last one in the list wins: its text is shown,
            // and it becomes requiredConsent, the single consent the checkbox toggles.
            for (Consents consents : termsConditionsConfigData.getConsents()) {
                if (Boolean.TRUE.equals(consents.getIsRequired())) {
                    text = consents.getText();
                    requiredConsent=consents;
                }
            }
            consentText.setText(text);

            // Register Consent if checked
            selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // The selection is stored on the consent object itself, and acceptConsent
                        // reads it back when it walks the same config list.
                        requiredConsent.setSelected(true);
                        acceptButton.getBackground().setAlpha(255);
                        acceptButton.setEnabled(true);
                    } else {
                        requiredConsent.setSelected(false);
                        acceptButton.getBackground().setAlpha(25);
                        acceptButton.setEnabled(false);
                    }
                }
            });
        }

        acceptButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                //Accepting user policy
                acceptPolicy();

                //Registering user consent
                acceptConsent();

                // The dialog is dismissed before finish so it is not left attached to a finishing
                // activity.
                dialog.dismiss();
                finish();
            }
        });
    }

    public void acceptConsent(){

        // Only required consents are reported, each as its profile field with "true" or "false",
        // so an unticked consent is still sent, as false, rather than skipped.
        ArrayList<KeyValuePair> dspUserConsents = new ArrayList<>();
        ArrayList<KeyValuePair> consents = new ArrayList<>();

        if (null!=termsConditionsConfigData) {

            for (Consents consent : termsConditionsConfigData.getConsents()) {
                if (Boolean.TRUE.equals(consent.getIsRequired())) {
                    if (consent.isSelected()) {
                        dspUserConsents.add(new KeyValuePair(consent.getProfileField(), "true"));
                        consents.add(new KeyValuePair(consent.getId(), "true"));
                    } else {
                        dspUserConsents.add(new KeyValuePair(consent.getProfileField(), "false"));
                        consents.add(new KeyValuePair(consent.getId(), "false"));

                    }
                }
            }

            // The config's version and last-updated date go with the pairs, which ties the
            // acceptance to that config.
            GDPRManager.acceptConsents(dspUserConsents, termsConditionsConfigData.getVersion(), termsConditionsConfigData.getLastUpdatedDate());
        }
    }

    public void acceptPolicy()  {

        if (null!=termsConditionsConfigData) {

            // The acceptance date sent is the config's last-updated date, not the current time.
            KeyValuePair version = new KeyValuePair<>("Version", termsConditionsConfigData.getVersion());
            KeyValuePair acceptedDate = new KeyValuePair<>("AcceptanceDate", termsConditionsConfigData.getLastUpdatedDate());

            ArrayList<KeyValuePair> policy = new ArrayList<>();
            policy.add(version);
            policy.add(acceptedDate);

            //Accept user policy acceptance
            DSPManager.acceptPolicy(policy);
        }
    }

}
