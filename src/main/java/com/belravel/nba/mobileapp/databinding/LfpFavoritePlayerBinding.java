/*
 * Declares the binding type for the favourite player layout, which has a single PlayerData
 * variable. The abstract setter is filled in by the implementing binding, while inflate and bind
 * give callers an instance of this type.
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
import com.belravel.nba.mobile.statistics.player.data.PlayerData;

import uk.co.spurs.official.R;

public abstract class LfpFavoritePlayerBinding extends ViewDataBinding {
  @Bindable
  protected PlayerData mPlayerData;

  protected LfpFavoritePlayerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The implementing binding stores the value, marks it dirty and schedules a rebind; null is
   * allowed.
   */
  public abstract void setPlayerData(@Nullable PlayerData playerData);

  @Nullable
  public PlayerData getPlayerData() {
    // Returns the last value passed to the setter, or null if none was set.
    return mPlayerData;
  }

  @NonNull
  public static LfpFavoritePlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates the favourite player layout, adding it to root only when attachToRoot is true, and
    // returns its binding.
    return DataBindingUtil.inflate(inflater, R.layout.lfp_favorite_player, root, attachToRoot);
  }

  @NonNull
  public static LfpFavoritePlayerBinding bind(@NonNull View view) {
    // Finds or creates the binding for a view from this layout and casts it to this type.
    return (LfpFavoritePlayerBinding) DataBindingUtil.bind(view);
  }
}
