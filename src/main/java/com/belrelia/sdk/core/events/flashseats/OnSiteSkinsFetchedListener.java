/*
 * Reports the site skins, or an API error rather than a response model.
 */
package com.belrelia.sdk.core.events.flashseats;

import com.belrelia.sdk.core.networking.AXSApiError;
import com.belrelia.sdk.core.models.flashseats.SiteSkin;

import java.util.List;

/** Told the marketplace's locations (site skins), or the service's error. */
public interface OnSiteSkinsFetchedListener {
    void onSiteSkinsSuccess(List<SiteSkin> siteSkins);

    void onError(AXSApiError error);
}
