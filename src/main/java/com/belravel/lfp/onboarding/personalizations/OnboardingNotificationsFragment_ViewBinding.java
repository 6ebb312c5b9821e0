/*
 * ButterKnife binding for OnboardingNotificationsFragment. The constructor finds each required
 * view in the inflated layout, assigns it to the fragment's field, and routes debounced clicks on
 * the continue button to continueButton(View). The title id comes from ButterKnife's R and the
 * other ids from the app's R. unbind nulls the fields and the click listener, and a second call
 * throws IllegalStateException.
 */
package com.belravel.lfp.onboarding.personalizations;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravel.common.android.ui.ProgressSpinner;

public class OnboardingNotificationsFragment_ViewBinding implements Unbinder {
  private OnboardingNotificationsFragment target;

  /**
   * Kept so unbind can remove the click listener after the field on the target has been cleared.
   */
  private View continueButtonView;

  public OnboardingNotificationsFragment_ViewBinding(OnboardingNotificationsFragment target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, uk.co.spurs.official.R.id.continue_button, "field 'continueButton' and method 'continueButton'");
    target.continueButton = Utils.castView(view, uk.co.spurs.official.R.id.continue_button, "field 'continueButton'", TextView.class);
    continueButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continueButton(p0);
      }
    });
    target.listFrame = Utils.findRequiredViewAsType(source, uk.co.spurs.official.R.id.table_list_frame, "field 'listFrame'", LinearLayout.class);
    target.spinnerFrame = Utils.findRequiredView(source, uk.co.spurs.official.R.id.yinz_menu_activity_spinner_frame, "field 'spinnerFrame'");
    target.spinner = Utils.findRequiredViewAsType(source, uk.co.spurs.official.R.id.yinz_menu_activity_spinner, "field 'spinner'", ProgressSpinner.class);
  }

  @Override
  public void unbind() {
    OnboardingNotificationsFragment target = this.target;
    // Clearing target first makes repeated unbind calls fail instead of silently clearing the
    // fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.continueButton = null;
    target.listFrame = null;
    target.spinnerFrame = null;
    target.spinner = null;

    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
  }
}
