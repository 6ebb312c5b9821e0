/*
 * Index 0 is the main button and the items take 1 onwards; childClicks must be asked with the
 * index an item was added at.
 */
package com.rendarex.sdk.view.extendableFAB

import com.rendarex.data.client.model.menu.FabItem
import io.reactivex.Observable

/** The floating menu as its presenter drives it: the main button, its items, their clicks. */
interface FabView {
    fun clicks(): Observable<Any>

    fun childClicks(index: Int): Observable<Any>

    fun mainButtonClicks(): Observable<Any>

    fun addMainFab(menuFab: FabItem, index: Int)

    fun addSubMenuItem(miniFab: FabItem, index: Int)

    fun removeAllItems()

    fun animateMenu(toVisible: Boolean)

    fun openLink(link: String)

    fun setFABVisibility(isVisible: Boolean)
}
