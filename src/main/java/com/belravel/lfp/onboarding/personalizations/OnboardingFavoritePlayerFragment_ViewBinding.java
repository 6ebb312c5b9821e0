/*
 * Connects the fragment's annotated fields to views in its inflated layout and routes
 * continue-button clicks to its handler. unbind undoes all of this. The constructor looks up each
 * view by id and fails if one is missing. It also keeps the button so unbind can remove its click
 * listener. unbind may run only once, and a second call throws.
 */
package com.belravel.lfp.onboarding.personalizations;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OnboardingFavoritePlayerFragment_ViewBinding implements Unbinder {
  private OnboardingFavoritePlayerFragment target;

  private View continueButtonView;

  public OnboardingFavoritePlayerFragment_ViewBinding(final OnboardingFavoritePlayerFragment target,
      View source) {
    this.target = target;

    // The title id comes from the ButterKnife library's R class, matching the fragment's
    // annotation; the other two ids come from the app's R class.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.playersList = Utils.findRequiredViewAsType(source, uk.co.spurs.official.R.id.players_list, "field 'playersList'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, uk.co.spurs.official.R.id.continue_button, "field 'continueButton' and method 'continueButton'");
    target.continueButton = Utils.castView(view, uk.co.spurs.official.R.id.continue_button, "field 'continueButton'", TextView.class);
    continueButtonView = view;
    // The debouncing listener ignores rapid repeat clicks, so one tap does not run continue twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.continueButton(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    OnboardingFavoritePlayerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind hits the check above and throws.
    this.target = null;

    target.title = null;
    target.playersList = null;
    target.continueButton = null;

    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
  }
}
