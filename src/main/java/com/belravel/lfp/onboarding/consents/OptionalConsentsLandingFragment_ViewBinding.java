/*
 * ButterKnife binding created by ButterKnife.bind in OptionalConsentsLandingFragment.onCreateView.
 * The constructor fills the title, both buttons and the RecyclerView from the inflated layout, and
 * unbind sets those fields to null.
 */
package com.belravel.lfp.onboarding.consents;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.spurs.official.R;

public class OptionalConsentsLandingFragment_ViewBinding implements Unbinder {
  private OptionalConsentsLandingFragment target;

  public OptionalConsentsLandingFragment_ViewBinding(OptionalConsentsLandingFragment target,
      View source) {
    this.target = target;

    target.mConsentsLandingTitle = Utils.findRequiredViewAsType(source, R.id.lfp_optional_consents_title, "field 'mConsentsLandingTitle'", TextView.class);
    target.mSkipButton = Utils.findRequiredViewAsType(source, R.id.lfp_skip_button, "field 'mSkipButton'", TextView.class);
    // The list is looked up as a RecyclerView and the others as TextView; a missing id or a wrong
    // view type makes the lookup throw IllegalStateException.
    target.mConsentsList = Utils.findRequiredViewAsType(source, R.id.lfp_optional_consents_list, "field 'mConsentsList'", RecyclerView.class);
    target.mContinueButton = Utils.findRequiredViewAsType(source, R.id.lfp_continue_button, "field 'mContinueButton'", TextView.class);
  }

  @Override
  public void unbind() {
    OptionalConsentsLandingFragment target = this.target;
    // Only the first unbind succeeds; target is already null on a second call, so it throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConsentsLandingTitle = null;
    target.mSkipButton = null;
    target.mConsentsList = null;
    target.mContinueButton = null;
  }
}
