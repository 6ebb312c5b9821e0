/*
 * ButterKnife binding created by ButterKnife.bind in FluzoConsentsFragment.onCreateView. The
 * constructor copies the four TextViews from the inflated layout into the fragment's
 * package-private fields, and unbind sets them back to null.
 */
package com.belravel.lfp.onboarding.consents;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.spurs.official.R;

public class FluzoConsentsFragment_ViewBinding implements Unbinder {
  private FluzoConsentsFragment target;

  public FluzoConsentsFragment_ViewBinding(FluzoConsentsFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException when the id is absent from the layout or the view
    // is not a TextView.
    target.mFluzoConsentsTitle = Utils.findRequiredViewAsType(source, R.id.lfp_fluzo_consents_title, "field 'mFluzoConsentsTitle'", TextView.class);
    target.mFluzoConsentsText = Utils.findRequiredViewAsType(source, R.id.lfp_fluzo_consents_text, "field 'mFluzoConsentsText'", TextView.class);
    target.mFluzoSkipButton = Utils.findRequiredViewAsType(source, R.id.lfp_fluzo_consents_skip_button, "field 'mFluzoSkipButton'", TextView.class);
    target.mFLuzoAcceptButton = Utils.findRequiredViewAsType(source, R.id.lfp_fluzo_consents_accept_button, "field 'mFLuzoAcceptButton'", TextView.class);
  }

  @Override
  public void unbind() {
    FluzoConsentsFragment target = this.target;
    // Only the first unbind succeeds; target is cleared, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFluzoConsentsTitle = null;
    target.mFluzoConsentsText = null;
    target.mFluzoSkipButton = null;
    target.mFLuzoAcceptButton = null;
  }
}
