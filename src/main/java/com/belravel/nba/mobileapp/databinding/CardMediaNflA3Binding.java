/*
 * Gives callers a typed binding for the card_media_nfl_a3 layout. inflate builds the views and the
 * binding in one step, and bind wraps a view already inflated from that layout. No views or
 * variables are declared beyond the base binding.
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

public abstract class CardMediaNflA3Binding extends ViewDataBinding {
  protected CardMediaNflA3Binding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static CardMediaNflA3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters and may be null; when true,
    // the inflated views are added to it.
    return DataBindingUtil.inflate(inflater, R.layout.card_media_nfl_a3, root, attachToRoot);
  }

  @NonNull
  public static CardMediaNflA3Binding bind(@NonNull View view) {
    // The cast throws ClassCastException if the view was inflated from a different data-binding
    // layout.
    return (CardMediaNflA3Binding) DataBindingUtil.bind(view);
  }
}
