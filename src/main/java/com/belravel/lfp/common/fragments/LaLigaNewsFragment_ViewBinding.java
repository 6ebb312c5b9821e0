/*
 * Binds the fragment's two RecyclerView fields from the inflated view by id. The lookup fails at
 * bind time if either view is missing or has the wrong type. unbind clears both fields and
 * releases the fragment.
 */
package com.belravel.lfp.common.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.spurs.official.R;

public class LaLigaNewsFragment_ViewBinding implements Unbinder {
  private LaLigaNewsFragment target;

  public LaLigaNewsFragment_ViewBinding(LaLigaNewsFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.home_media_fragment_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mCardsRecyclerView = Utils.findRequiredViewAsType(source, R.id.home_media_cards_footer_list, "field 'mCardsRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LaLigaNewsFragment target = this.target;
    // A second unbind call throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mCardsRecyclerView = null;
  }
}
