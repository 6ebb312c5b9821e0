/*
 * Builds the events list fragment for a tab of the events screen.
 */
package com.alriza.core.fragment.event.list

import androidx.fragment.app.Fragment
import com.rendarex.data.model.EventTabType
import com.rendarex.data.model.EventWidgetType
import com.rendarex.sdk.fragment.events.EventsFragment

/**
 * The content of the events screen for a tab: the events of the selected venue, or only the
 * user's favourites.
 */
object EventFragmentFactory {

    /**
     * The flag is true only for the FAVOURITES tab; every other tab passes false.
     */
    fun create(eventTabType: EventTabType): Fragment =
        EventsFragment.newInstance(EventWidgetType.EVENT, eventTabType == EventTabType.FAVOURITES)
}
