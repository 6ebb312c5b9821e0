/*
 * Whenever a broadcast arrives, ignoring the intent's contents, marks a ticket sharing method as
 * selected through the TicketSharingSettings companion flag.
 */
package com.rendarex.sdk.fragment.tickets.sharing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rendarex.sdk.fragment.tickets.TicketSharingSettings;

public final class SharingMethodBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TicketSharingSettings.Companion.setSharingMethodSelected(true);
    }
}
