/*
 * Stand-in for the Urban Airship SDK (com.urbanairship), which the registry does not serve. Only
 * the members that the app calls; there is no Airship service here, so the message center inbox
 * is empty.
 */
package com.urbanairship.messagecenter;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class MessageCenterFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inbox lives on the Airship service, which is not here: the empty inbox is shown.
        TextView empty = new TextView(inflater.getContext());
        empty.setText("No messages");
        empty.setGravity(Gravity.CENTER);
        return empty;
    }
}
