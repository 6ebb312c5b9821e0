/*
 * Hosts the Airship Message Center screen: it sets the title and layout, runs Airship autopilot
 * take-off for the application, then places a new MessageCenterFragment in the layout's container.
 */
package com.belravel.nba.mobile.airship;

import android.os.Bundle;

import com.urbanairship.Autopilot;
import com.urbanairship.activity.ThemedActivity;
import com.urbanairship.messagecenter.MessageCenterFragment;

import uk.co.spurs.official.R;

public class AirshipMessageCenterActivity extends ThemedActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle("Message Center");
        setContentView(R.layout.activity_airship_message_center);

        // Take off!
        Autopilot.automaticTakeOff(this.getApplication());
        // Show the Message Center
        MessageCenterFragment fragment = new MessageCenterFragment();
        // replace() needs airship_mc_container to exist, so setContentView above must run first;
        // any fragment already in that container is swapped out.
        getSupportFragmentManager().beginTransaction().replace(R.id.airship_mc_container, fragment, "message_center").commit();

    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }
}
