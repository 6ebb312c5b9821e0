/*
 * Reads the legal config from the shared singleton rather than from intent extras, so it shows
 * whatever config was loaded before the page opened. The title goes both into the layout and onto
 * the activity, the HTML policy is rendered as styled text, and each configured link becomes an
 * inflated row that opens its address in an outside viewer.
 */
package com.belravel.lfp.onboarding.termsandconditions;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belravel.lfp.onboarding.data.TermsConditionsConfigData;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigSingleton;
import com.belravel.lfp.onboarding.data.Url;

import uk.co.spurs.official.R;

/**
 * The terms and conditions page opened by the TERMS_CONDITIONS deep link: the loaded legal
 * config's title, full text and links. Without a loaded config the page stays empty.
 */
public class TermsAndConditionsActivity extends AppCompatActivity {

    TermsConditionsConfigData termsConditionsConfigData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lfp_terms_and_conditions_activity);

        TextView title = findViewById(R.id.lfp_terms_title);
        TextView text = findViewById(R.id.lfp_terms_text);
        LinearLayout links = findViewById(R.id.lfp_terms_links_container);

        termsConditionsConfigData = TermsConditionsConfigSingleton.INSTANCE.getConfig();
        // The early return leaves the inflated layout with its default texts and no links.
        if (termsConditionsConfigData == null) {
            return;
        }
        title.setText(termsConditionsConfigData.getPageTitle());
        setTitle(termsConditionsConfigData.getPageTitle());
        if (termsConditionsConfigData.getFullPolicy() != null) {
            text.setText(Html.fromHtml(termsConditionsConfigData.getFullPolicy()));
        }
        if (termsConditionsConfigData.getUrls() != null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            for (final Url url : termsConditionsConfigData.getUrls()) {
                // Inflated without attaching and then added explicitly, so each link gets the
                // container's layout params and is added once per config entry.
                TextView link = (TextView) inflater.inflate(R.layout.lfp_terms_link_item, links, false);
                link.setText(url.getText());
                link.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_VIEW lets the system pick the app for the address; each row's
                        // listener captures its own url through the final loop variable.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.getUrl())));
                    }
                });
                links.addView(link);
            }
        }
    }
}
