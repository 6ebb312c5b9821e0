/*
 * Base binding type for the card_media_b1 layout; its two static factories either inflate a new
 * view tree from that layout or return the binding of a view already inflated from it.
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

public abstract class CardMediaB1Binding extends ViewDataBinding {
  protected CardMediaB1Binding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static CardMediaB1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With a null root nothing is attached, and attachToRoot has no effect.
    return DataBindingUtil.inflate(inflater, R.layout.card_media_b1, root, attachToRoot);
  }

  @NonNull
  public static CardMediaB1Binding bind(@NonNull View view) {
    // The cast throws ClassCastException if the view carries a binding of a different class.
    return (CardMediaB1Binding) DataBindingUtil.bind(view);
  }
}
