/*
 * Exposes ScheduleBuilderFragment.scheduleDateAdapter as a mutable property object bound to one
 * fragment. Both accessors cast the receiver back to that fragment.
 */
package com.rendarex.sdk.fragment.events

import com.rendarex.sdk.adapter.ScheduleDateAdapter
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

// Bound reference to the fragment's scheduleDateAdapter property
internal class OnResumeScheduleDateAdapterProperty(receiver: ScheduleBuilderFragment) : MutablePropertyReference0(receiver) {
    override fun get(): Any? = (receiver as ScheduleBuilderFragment).scheduleDateAdapter

    override fun set(value: Any?) {
        (receiver as ScheduleBuilderFragment).scheduleDateAdapter = value as ScheduleDateAdapter
    }

    override val name: String
        get() = "scheduleDateAdapter"

    override fun getOwner(): KDeclarationContainer = ScheduleBuilderFragment::class

    /**
     * This is the JVM descriptor of the no-argument getter that returns ScheduleDateAdapter,
     * matching the name returned above.
     */
    override fun getSignature(): String = "getScheduleDateAdapter()Lcom/rendarex/sdk/adapter/ScheduleDateAdapter;"
}
