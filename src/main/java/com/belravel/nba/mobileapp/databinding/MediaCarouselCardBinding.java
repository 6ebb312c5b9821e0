/*
 * Offers a typed binding for the media_carousel_card layout with one MediaItem variable. inflate
 * and bind obtain the concrete subclass from DataBindingUtil, setItem is left to that subclass,
 * and getItem reads back whatever was last stored.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.belravel.common.android.model.MediaItem;

import uk.co.spurs.official.R;

public abstract class MediaCarouselCardBinding extends ViewDataBinding {
  /**
   * Written by the subclass's setItem. It stays null until an item is set, and null may also be
   * set explicitly.
   */
  @Bindable
  protected MediaItem mItem;

  protected MediaCarouselCardBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable MediaItem item);

  @Nullable
  public MediaItem getItem() {
    return mItem;
  }

  @NonNull
  public static MediaCarouselCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated tree to root. False uses root only for layout
    // parameters, and root may be null.
    return DataBindingUtil.inflate(inflater, R.layout.media_carousel_card, root, attachToRoot);
  }

  @NonNull
  public static MediaCarouselCardBinding bind(@NonNull View view) {
    // The cast is valid only for the root view of this layout.
    return (MediaCarouselCardBinding) DataBindingUtil.bind(view);
  }
}
