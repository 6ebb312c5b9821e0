/*
 * Gives callers a typed binding for the card_stats_e8 layout. inflate builds the views and the
 * binding together, and bind wraps a view already inflated from that layout. The class declares no
 * views or variables.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import uk.co.spurs.official.R;

public abstract class CardStatsE8Binding extends ViewDataBinding {
  protected CardStatsE8Binding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static CardStatsE8Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and may be null; with true,
    // the new views are added to it.
    return DataBindingUtil.inflate(inflater, R.layout.card_stats_e8, root, attachToRoot);
  }

  @NonNull
  public static CardStatsE8Binding bind(@NonNull View view) {
    // The cast throws ClassCastException when the view comes from a different data-binding layout.
    return (CardStatsE8Binding) DataBindingUtil.bind(view);
  }
}
