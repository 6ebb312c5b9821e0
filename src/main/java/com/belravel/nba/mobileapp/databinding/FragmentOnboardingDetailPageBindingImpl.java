/*
 * Binds fragment_onboarding_detail_page. A static table gives each of seven view ids a slot, and
 * the constructor passes those views to the superclass. setPage and setStyle, called directly or
 * through setVariable, store the value, set a dirty bit, notify observers and schedule a rebind.
 * executeBindings only clears the bits, so the stored Page and Style are kept for getPage and
 * getStyle but are never written into any view here.
 */
package com.belravel.nba.mobileapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.belravel.common.android.onboarding.modern.Page;
import com.belravel.common.android.onboarding.modern.Style;

import uk.co.spurs.official.R;

public class FragmentOnboardingDetailPageBindingImpl extends FragmentOnboardingDetailPageBinding {

  @Nullable
  private static final IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Each view id gets a fixed slot from 1 to 7. Slot 0 is the root, which is why mapBindings
    // below is asked for 8 slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.button_one, 1);
    sViewsWithIds.put(R.id.button_one_horizontal, 2);
    sViewsWithIds.put(R.id.button_three, 3);
    sViewsWithIds.put(R.id.button_two, 4);
    sViewsWithIds.put(R.id.button_two_horizontal, 5);
    sViewsWithIds.put(R.id.content_view_html, 6);
    sViewsWithIds.put(R.id.skip_button, 7);
  }

  @NonNull
  private final View mboundView0;

  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentOnboardingDetailPageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private FragmentOnboardingDetailPageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts follow the slot table; for example, bindings[6] is content_view_html, the only
    // WebView, which lines up with contentViewHtml in the superclass constructor.
    super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[5], (WebView) bindings[6], (TextView) bindings[7]);
    this.mboundView0 = (View) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x7 sets the page bit 0x1, the style bit 0x2, and 0x4, which neither setter uses.
      mDirtyFlags = 0x7L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // A known id with a value of the wrong type fails the cast with ClassCastException; an unknown
    // id returns false and changes nothing.
    if (com.belravel.nba.mobileapp.BR.page == variableId) {
      setPage((Page) variable);
    }
    else if (com.belravel.nba.mobileapp.BR.style == variableId) {
      setStyle((Style) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setPage(@Nullable Page page) {
    // The field is assigned before the dirty bit is raised, so any rebind that follows already
    // sees the new value.
    this.mPage = page;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Observers registered on this binding for BR.page are notified first; requestRebind then
    // schedules executeBindings.
    notifyPropertyChanged(com.belravel.nba.mobileapp.BR.page);
    super.requestRebind();
  }

  @Override
  public void setStyle(@Nullable Style style) {
    this.mStyle = style;
    synchronized(this) {
      // The bits are ORed in, so setting the style after the page keeps both marked: 0x1 | 0x2 =
      // 0x3.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(com.belravel.nba.mobileapp.BR.style);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // This clears every bit, including those set by setPage and setStyle, without touching any
      // view.
      mDirtyFlags = 0;
    }
  }
}
