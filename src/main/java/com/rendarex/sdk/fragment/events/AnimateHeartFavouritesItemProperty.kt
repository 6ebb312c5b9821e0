/*
 * Exposes EventsFragment.favouritesItem as a mutable property object bound to one fragment
 * instance. Reads and writes go straight to the field through the receiver cast.
 */
package com.rendarex.sdk.fragment.events

import android.view.MenuItem
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

// Bound reference to the fragment's favouritesItem property
internal class AnimateHeartFavouritesItemProperty(receiver: EventsFragment) : MutablePropertyReference0(receiver) {
    override fun get(): Any? = (receiver as EventsFragment).favouritesItem

    /**
     * Accepts only a non-null MenuItem; anything else fails the cast.
     */
    override fun set(value: Any?) {
        (receiver as EventsFragment).favouritesItem = value as MenuItem
    }

    override val name: String
        get() = "favouritesItem"

    override fun getOwner(): KDeclarationContainer = EventsFragment::class

    override fun getSignature(): String = "getFavouritesItem()Landroid/view/MenuItem;"
}
