/*
 * An InlineAdsProvider calls setAdData once the ads are loaded, or straight away on registration
 * if they already are.
 */
package com.belravel.nba.mobile.home.fragment;

import com.belravel.common.android.ads.AdsData;

/** A list that shows the inline ads its screen (an InlineAdsProvider) loads for it. */
public interface InlineAdConsumer {
    void setAdData(AdsData.InlineAds ads);
}
