/*
 * Collects a feedback type and message and hands them to an e-mail app. onCreate fills the spinner
 * from the feedback_types array and preselects the type named by the intent extra. It then wires
 * the send button to send. send rejects an empty message, builds a mailto intent to the
 * feedback_email address and closes the screen only once an e-mail app has taken it.
 */
package com.belravel.nba.mobile.feedback;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.belravel.common.android.ui.menu.YinzMenuActivity;

import uk.co.spurs.official.R;

/**
 * Feedback about the app: a type (preselected by the link's "defaultType") and a message, sent as
 * an e-mail to the app's feedback address.
 */
public class FeedbackActivity extends YinzMenuActivity {

    /**
     * The intent extra holding the type name to preselect; it is matched against the
     * feedback_types entries.
     */
    public static final String EXTRA_FEEDBACK_TYPE = "feedback type";

    private Spinner typeSpinner;
    private EditText message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity);
        setTitle(R.string.app_feedback);
        typeSpinner = (Spinner) findViewById(R.id.feedback_type);
        String[] types = getResources().getStringArray(R.array.feedback_types);
        typeSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, types));
        String defaultType = getIntent().getStringExtra(EXTRA_FEEDBACK_TYPE);
        // Compares case-insensitively, and the last matching entry wins. A null or unmatched type
        // leaves the spinner on its first entry.
        for (int i = 0; defaultType != null && i < types.length; i++) {
            if (types[i].equalsIgnoreCase(defaultType)) {
                typeSpinner.setSelection(i);
            }
        }
        message = (EditText) findViewById(R.id.feedback_message);
        findViewById(R.id.feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        String text = message.getText().toString().trim();
        // The message is trimmed first, so a message of only spaces counts as empty and is refused
        // with a toast.
        if (text.isEmpty()) {
            Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // ACTION_SENDTO with a mailto: uri limits the choice to e-mail apps.
        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_email)));
        // The subject is the app_feedback title, a colon and the selected type, for example
        // "<app_feedback>: <type>".
        email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_feedback) + ": " + typeSpinner.getSelectedItem());
        email.putExtra(Intent.EXTRA_TEXT, text);
        try {
            startActivity(email);
            // The screen closes only after an e-mail app has started. With no such app, a toast
            // shows and the typed message stays.
            finish();
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.feedback_no_email_app, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public String getAnalyticsMajorString() {
        return "FEEDBACK";
    }
}
