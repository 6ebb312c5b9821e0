/*
 * The typed entry point for the onboarding layout's data binding. It exposes the progress bar and
 * the dots indicator as final fields. inflate and bind both go through DataBindingUtil, and the
 * implementing class does the view lookups.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.belravel.nba.mobile.ui.DotsIndicatorView;

import uk.co.spurs.official.R;

public abstract class ActivityOnboardingBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar onboardingProgressBar;

  @NonNull
  public final DotsIndicatorView onboardingProgressDot;

  /**
   * The two views arrive already found and cast by the subclass, and they are fixed for the life
   * of the binding.
   */
  protected ActivityOnboardingBinding(Object _bindingComponent, View _root, int _localFieldCount, ProgressBar onboardingProgressBar, DotsIndicatorView onboardingProgressDot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.onboardingProgressBar = onboardingProgressBar;
    this.onboardingProgressDot = onboardingProgressDot;
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates activity_onboarding and returns its binding. root may be null when attachToRoot is
    // false.
    return DataBindingUtil.inflate(inflater, R.layout.activity_onboarding, root, attachToRoot);
  }

  @NonNull
  public static ActivityOnboardingBinding bind(@NonNull View view) {
    // The view must be the root of an inflated activity_onboarding layout, or the cast to this
    // type fails.
    return (ActivityOnboardingBinding) DataBindingUtil.bind(view);
  }
}
