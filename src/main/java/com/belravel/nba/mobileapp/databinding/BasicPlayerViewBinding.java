/*
 * The typed entry point for the basic_player_view layout, which has no named child views. inflate
 * and bind both go through DataBindingUtil and return this type.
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

public abstract class BasicPlayerViewBinding extends ViewDataBinding {
  protected BasicPlayerViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static BasicPlayerViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.basic_player_view, root, attachToRoot);
  }

  @NonNull
  public static BasicPlayerViewBinding bind(@NonNull View view) {
    // The view must be the root of an inflated basic_player_view, or the cast fails.
    return (BasicPlayerViewBinding) DataBindingUtil.bind(view);
  }
}
