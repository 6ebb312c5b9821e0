/*
 * A single callback; when to call it is left entirely to whatever hosts the tabs.
 */
package com.rendarex.sdk.fragment

/** The content of a main tab, told when its tab is selected again. */
interface TabContent {
    fun onTabContentSelected()
}
