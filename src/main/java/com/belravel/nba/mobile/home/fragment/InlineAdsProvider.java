/*
 * A consumer that unregisters stops receiving setAdData calls from this provider.
 */
package com.belravel.nba.mobile.home.fragment;

/**
 * A screen (or parent fragment) that loads the inline ads once and hands them to each list that
 * registers, at once when they are loaded already.
 */
public interface InlineAdsProvider {
    void registerInlineAdsConsumer(InlineAdConsumer consumer);

    void unregisterInlineAdsConsumer(InlineAdConsumer consumer);
}
