/*
 * Exposes the views of the fragment_onboarding_page layout as final fields: buttons one to three,
 * a horizontal button two, a skip button, a WebView for content and a second for a footer, plus a
 * plain View. It also holds bindable Page and Style values. Unlike the detail and HTML page
 * bindings, it has a footer WebView and no horizontal button one. Subclasses implement setPage and
 * setStyle to fill mPage and mStyle, and the getters read them back.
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

public abstract class FragmentOnboardingPageBinding extends ViewDataBinding {
  @NonNull
  public final TextView buttonOne;

  @NonNull
  public final TextView buttonThree;

  @NonNull
  public final TextView buttonTwo;

  @NonNull
  public final TextView buttonTwoHorizontal;

  @NonNull
  public final WebView contentViewHtml;

  @NonNull
  public final WebView footerViewHtml;

  @NonNull
  public final TextView skipButton;

  @NonNull
  public final View view;

  @Bindable
  protected Page mPage;

  @Bindable
  protected Style mStyle;

  /**
   * The view parameters are assigned in order; a subclass must pass its mapped views in this same
   * order, because same-typed views in swapped positions would compile but fill the wrong fields.
   */
  protected FragmentOnboardingPageBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView buttonOne, TextView buttonThree, TextView buttonTwo, TextView buttonTwoHorizontal, WebView contentViewHtml, WebView footerViewHtml, TextView skipButton, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonOne = buttonOne;
    this.buttonThree = buttonThree;
    this.buttonTwo = buttonTwo;
    this.buttonTwoHorizontal = buttonTwoHorizontal;
    this.contentViewHtml = contentViewHtml;
    this.footerViewHtml = footerViewHtml;
    this.skipButton = skipButton;
    this.view = view;
  }

  public abstract void setPage(@Nullable Page page);

  @Nullable
  public Page getPage() {
    // Returns whatever was last stored through setPage, possibly null.
    return mPage;
  }

  public abstract void setStyle(@Nullable Style style);

  @Nullable
  public Style getStyle() {
    return mStyle;
  }

  @NonNull
  public static FragmentOnboardingPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and may be null.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_onboarding_page, root, attachToRoot);
  }

  @NonNull
  public static FragmentOnboardingPageBinding bind(@NonNull View view) {
    // A view from another data-binding layout yields a different binding type, and this cast then
    // throws ClassCastException.
    return (FragmentOnboardingPageBinding) DataBindingUtil.bind(view);
  }
}
