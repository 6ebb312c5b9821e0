/*
 * ButterKnife binding created by ButterKnife.bind in ConsentLandingFragment.onCreateView. The
 * constructor looks up the four views in the inflated layout and writes them into the fragment's
 * package-private fields, and unbind clears them again.
 */
package com.belravel.lfp.onboarding.consents;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.spurs.official.R;

public class ConsentLandingFragment_ViewBinding implements Unbinder {
  private ConsentLandingFragment target;

  public ConsentLandingFragment_ViewBinding(ConsentLandingFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is missing or the view is not
    // a TextView, so the layout and these fields must match.
    target.mConsentsLandingTitle = Utils.findRequiredViewAsType(source, R.id.lfp_consents_landing_title, "field 'mConsentsLandingTitle'", TextView.class);
    target.mConsentsLandingText = Utils.findRequiredViewAsType(source, R.id.lfp_consents_landing_text, "field 'mConsentsLandingText'", TextView.class);
    target.mConsentsLandingSkipButton = Utils.findRequiredViewAsType(source, R.id.lfp_consents_landing_skip_button, "field 'mConsentsLandingSkipButton'", TextView.class);
    target.mConsentsLandingAcceptButton = Utils.findRequiredViewAsType(source, R.id.lfp_consents_landing_accept_button, "field 'mConsentsLandingAcceptButton'", TextView.class);
  }

  @Override
  public void unbind() {
    ConsentLandingFragment target = this.target;
    // Only the first unbind succeeds; it clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConsentsLandingTitle = null;
    target.mConsentsLandingText = null;
    target.mConsentsLandingSkipButton = null;
    target.mConsentsLandingAcceptButton = null;
  }
}
