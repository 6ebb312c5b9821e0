/*
 * Stand-in for the Urban Airship SDK (com.urbanairship), which the registry does not serve. Only
 * the members that the app calls; there is no Airship service here, so the message center inbox
 * is empty.
 */
package com.urbanairship.activity;

import androidx.appcompat.app.AppCompatActivity;

public class ThemedActivity extends AppCompatActivity {
}
