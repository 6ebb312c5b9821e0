/*
 * Binds ClubSquadFragment's squadRecyclerView to the lfp_club_squad_list view and clears it on
 * unbind; the constructor throws if that view is missing.
 */
package com.belravel.lfp.club;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.spurs.official.R;

public class ClubSquadFragment_ViewBinding implements Unbinder {
    private ClubSquadFragment target;

    @UiThread
    public ClubSquadFragment_ViewBinding(ClubSquadFragment target, View source) {
        this.target = target;

        target.squadRecyclerView = Utils.findRequiredViewAsType(source, R.id.lfp_club_squad_list, "field 'squadRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClubSquadFragment target = this.target;
        // Clearing target makes a second unbind throw instead of silently repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.squadRecyclerView = null;
    }
}
