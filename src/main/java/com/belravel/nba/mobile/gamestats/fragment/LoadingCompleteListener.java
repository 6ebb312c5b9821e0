/*
 * A single callback; the string tells which tab finished, so one listener can serve many tabs.
 */
package com.belravel.nba.mobile.gamestats.fragment;

/** A parent fragment that is told when one of its child tabs has loaded, by the tab's class name. */
public interface LoadingCompleteListener {
    void onLoadingComplete(String fragmentName);
}
