/*
 * Provides a typed binding for the lfp_profiling_consents_fragment layout. The static inflate and
 * bind methods hand the work to DataBindingUtil and return the matching subclass.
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

public abstract class LfpProfilingConsentsFragmentBinding extends ViewDataBinding {
  protected LfpProfilingConsentsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LfpProfilingConsentsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated tree joins root. When it is false, root, which may
    // be null, only supplies layout parameters.
    return DataBindingUtil.inflate(inflater, R.layout.lfp_profiling_consents_fragment, root, attachToRoot);
  }

  @NonNull
  public static LfpProfilingConsentsFragmentBinding bind(@NonNull View view) {
    // The cast assumes view is the root of this layout.
    return (LfpProfilingConsentsFragmentBinding) DataBindingUtil.bind(view);
  }
}
