/*
 * Exposes EventsFragment.presenter as a mutable property object bound to one fragment, casting the
 * receiver back on each get and set.
 */
package com.rendarex.sdk.fragment.events

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

// Bound reference to the fragment's presenter property
internal class RefreshFavoritesPresenterProperty(receiver: EventsFragment) : MutablePropertyReference0(receiver) {
    override fun get(): Any? = (receiver as EventsFragment).presenter

    /**
     * Only a non-null EventPresenter passes the cast; a null value throws.
     */
    override fun set(value: Any?) {
        (receiver as EventsFragment).presenter = value as EventPresenter
    }

    override val name: String
        get() = "presenter"

    override fun getOwner(): KDeclarationContainer = EventsFragment::class

    override fun getSignature(): String = "getPresenter()Lcom/rendarex/sdk/fragment/events/EventPresenter;"
}
