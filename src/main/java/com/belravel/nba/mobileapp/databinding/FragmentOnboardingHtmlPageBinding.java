/*
 * Exposes the views of the fragment_onboarding_html_page layout as final fields: buttons one to
 * three, horizontal variants of buttons one and two, a skip button and a WebView for HTML content.
 * It also carries bindable Page and Style values. Subclasses implement the abstract setters, which
 * fill mPage and mStyle, and the getters return those fields. Instances come from inflate, or from
 * bind for an already-inflated view.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.belravel.common.android.onboarding.modern.Page;
import com.belravel.common.android.onboarding.modern.Style;

import uk.co.spurs.official.R;

public abstract class FragmentOnboardingHtmlPageBinding extends ViewDataBinding {
  @NonNull
  public final TextView buttonOne;

  @NonNull
  public final TextView buttonOneHorizontal;

  @NonNull
  public final TextView buttonThree;

  @NonNull
  public final TextView buttonTwo;

  @NonNull
  public final TextView buttonTwoHorizontal;

  @NonNull
  public final WebView contentViewHtml;

  @NonNull
  public final TextView skipButton;

  @Bindable
  protected Page mPage;

  @Bindable
  protected Style mStyle;

  /**
   * The subclass passes views in slot order 1 to 7. This parameter list must keep that order,
   * because TextViews in swapped positions would still compile but would land in the wrong fields.
   */
  protected FragmentOnboardingHtmlPageBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView buttonOne, TextView buttonOneHorizontal, TextView buttonThree, TextView buttonTwo, TextView buttonTwoHorizontal, WebView contentViewHtml, TextView skipButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonOne = buttonOne;
    this.buttonOneHorizontal = buttonOneHorizontal;
    this.buttonThree = buttonThree;
    this.buttonTwo = buttonTwo;
    this.buttonTwoHorizontal = buttonTwoHorizontal;
    this.contentViewHtml = contentViewHtml;
    this.skipButton = skipButton;
  }

  public abstract void setPage(@Nullable Page page);

  @Nullable
  public Page getPage() {
    // Returns the last value setPage stored, or null if none was set.
    return mPage;
  }

  public abstract void setStyle(@Nullable Style style);

  @Nullable
  public Style getStyle() {
    return mStyle;
  }

  @NonNull
  public static FragmentOnboardingHtmlPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only provides layout parameters and can be null.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_onboarding_html_page, root, attachToRoot);
  }

  @NonNull
  public static FragmentOnboardingHtmlPageBinding bind(@NonNull View view) {
    // The cast fails with ClassCastException if the view was inflated from another data-binding
    // layout.
    return (FragmentOnboardingHtmlPageBinding) DataBindingUtil.bind(view);
  }
}
