/*
 * Gives TabLayout's three tab callbacks empty bodies, so implementers override only those they
 * need.
 */
package com.rendarex.sdk.util

import com.google.android.material.tabs.TabLayout

interface DefaultOnTabSelectedListener : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) { }

    override fun onTabUnselected(tab: TabLayout.Tab) { }

    override fun onTabReselected(tab: TabLayout.Tab) { }
}
