/*
 * Opens the shop screen and chooses what it shows from the deep-link path and the intent extras. A
 * path of the form "type/<name>" selects the OfferType whose name matches, ignoring case. A path
 * of the form "collectionpoint/<n>" gives a collection point id. A "collection-point-id" extra
 * replaces any id from the path. Both values go to a ShopFragment, which is added only on first
 * creation.
 */
package com.rendarex.sdk.activity.shop;

import android.os.Bundle;

import com.rendarex.common.base.BaseActivity2;
import com.rendarex.common.firebase.FirebaseInfo;
import com.rendarex.data.api.type.OfferType;
import com.rendarex.sdk.R;
import com.rendarex.sdk.fragment.shop.ShopFragment;

public class ShopActivity extends BaseActivity2 {

  @Override
  public boolean isToolbarEnabled() {
    return true;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    firebaseAnalytics.logEvent(FirebaseInfo.FirebaseAnalyticsFrag.SHOP.getType(), null);
    String path = getDeepLinkPath();
    OfferType offerType = null;
    // For "type/x", x is compared with every OfferType name. If nothing matches, offerType stays
    // null and the fragment gets no type.
    if (path != null && path.startsWith("type")) {
      path = path.replaceFirst("type/", "");
      for (OfferType type : OfferType.values()) {
        if (path.equalsIgnoreCase(type.name())) {
          offerType = type;
        }
      }
    }
    int collectionPointId = 0;
    if (path != null && path.startsWith("collectionpoint")) {
      // "collectionpoint/12" gives 12; a non-numeric rest leaves no collection point.
      try {
        collectionPointId = Integer.parseInt(path.replaceFirst("collectionpoint/", ""));
      } catch (NumberFormatException e) {
        collectionPointId = 0;
      }
    }
    // The extra is applied after the path, so it wins: a path of "collectionpoint/12" with an
    // extra of "7" gives 7.
    if (getIntent().hasExtra("collection-point-id")) {
      collectionPointId = Integer.parseInt(getIntent().getStringExtra("collection-point-id"));
    }
    setContentView(R.layout.activity_shop);
    // After recreation the fragment manager restores the existing ShopFragment, so adding another
    // here would stack a duplicate.
    if (savedInstanceState == null) {
      ShopFragment fragment = ShopFragment.newInstance(offerType, collectionPointId);
      getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
    }
  }
}
