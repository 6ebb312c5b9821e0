/*
 * Exposes the terms_conditions_activity layout as a typed binding. inflate and bind delegate to
 * DataBindingUtil, which returns the concrete subclass under this abstract type.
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

public abstract class TermsConditionsActivityBinding extends ViewDataBinding {
  protected TermsConditionsActivityBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static TermsConditionsActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree goes into root. With false, root only supplies
    // layout parameters and may be null.
    return DataBindingUtil.inflate(inflater, R.layout.terms_conditions_activity, root, attachToRoot);
  }

  @NonNull
  public static TermsConditionsActivityBinding bind(@NonNull View view) {
    // The cast is valid only for this layout's root view.
    return (TermsConditionsActivityBinding) DataBindingUtil.bind(view);
  }
}
