/*
 * Hosts the linked tickets screen. onCreate logs an analytics event, inflates the layout, and then
 * puts a new LinkedTicketsFragment into the container.
 */
package com.rendarex.sdk.activity.tickets;

import android.os.Bundle;

import com.rendarex.common.base.BaseActivity2;
import com.rendarex.common.firebase.FirebaseInfo;
import com.rendarex.data.helper.Preferences;
import com.rendarex.sdk.R;
import com.rendarex.sdk.fragment.tickets.LinkedTicketsFragment;

public final class LinkedTicketsActivity extends BaseActivity2 {
    private final Preferences preferences = new Preferences(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firebaseAnalytics.logEvent(FirebaseInfo.FirebaseAnalyticsFrag.LINKED_TICKETS_ACTIVITY.getType(), null);
        setContentView(R.layout.activity_linked_tickets);
        showLinkedTickets();
    }

    private final void showLinkedTickets() {
        // replace runs on every onCreate, including after recreation, so a restored fragment is
        // swapped for a fresh instance.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, LinkedTicketsFragment.Companion.newInstance())
                .commit();
    }

}
