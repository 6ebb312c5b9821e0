/*
 * Looks up the fragment's four TextViews in the inflated layout by id and stores them in its
 * fields, then clears them again on unbind; ButterKnife.bind returns an instance of this class as
 * the fragment's Unbinder.
 */
package com.belravel.lfp.onboarding.consents;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.spurs.official.R;

public class ProfilingConsentsFragment_ViewBinding implements Unbinder {
  private ProfilingConsentsFragment target;

  public ProfilingConsentsFragment_ViewBinding(ProfilingConsentsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when a view id is absent from the layout or the view is not a
    // TextView, naming the field in the message.
    target.mProfilingConsentsTitle = Utils.findRequiredViewAsType(source, R.id.lfp_profiling_consents_title, "field 'mProfilingConsentsTitle'", TextView.class);
    target.mProfilingConsentsText = Utils.findRequiredViewAsType(source, R.id.lfp_profiling_consents_text, "field 'mProfilingConsentsText'", TextView.class);
    target.mProfilingSkipButton = Utils.findRequiredViewAsType(source, R.id.lfp_profiling_consents_skip_button, "field 'mProfilingSkipButton'", TextView.class);
    target.mProfilingAcceptButton = Utils.findRequiredViewAsType(source, R.id.lfp_profiling_consents_accept_button, "field 'mProfilingAcceptButton'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfilingConsentsFragment target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProfilingConsentsTitle = null;
    target.mProfilingConsentsText = null;
    target.mProfilingSkipButton = null;
    target.mProfilingAcceptButton = null;
  }
}
