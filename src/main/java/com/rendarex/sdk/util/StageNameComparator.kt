/*
 * Orders groups of events by the first event's category, with a null category compared as empty
 * text. Each group must be non-empty.
 */
package com.rendarex.sdk.util

import com.rendarex.data.client.model.event.Event

class StageNameComparator : Comparator<List<Event>> {
    override fun compare(
        o1: List<Event>,
        o2: List<Event>
    ): Int = o1[0].category.orEmpty().compareTo(o2[0].category.orEmpty())
}
