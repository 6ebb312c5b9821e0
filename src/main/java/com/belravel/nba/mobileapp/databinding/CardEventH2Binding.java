/*
 * The typed entry point for the card_event_h2 layout, which has no named child views. inflate and
 * bind both go through DataBindingUtil and return this type.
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

public abstract class CardEventH2Binding extends ViewDataBinding {
  protected CardEventH2Binding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static CardEventH2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.card_event_h2, root, attachToRoot);
  }

  @NonNull
  public static CardEventH2Binding bind(@NonNull View view) {
    // The view must be the root of an inflated card_event_h2 layout, or the cast fails.
    return (CardEventH2Binding) DataBindingUtil.bind(view);
  }
}
