/*
 * Finds the earliest-starting date entry of an event and the end date of its latest-starting
 * entry. Both public lookups first call getSortedDates. That method sorts the list returned by the
 * event's getDates by start time and hands that same list back. It returns null for a null event,
 * a null list or an empty list, and each lookup then returns null too.
 */
package com.rendarex.data.helper;

import com.rendarex.data.client.model.event.Event;
import com.rendarex.data.client.model.v2.response.EventDateResponse;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public class EventDateHelper {

    /**
     * Returns 0 when either entry or either start date is null, so such entries count as equal to
     * every other entry instead of making the sort throw.
     */
    private static int compareByStartAt(EventDateResponse dateResponse1, EventDateResponse dateResponse2) {
        if (dateResponse1 != null && dateResponse2 != null) {
            final Date date1 = dateResponse1.getStartAt();
            final Date date2 = dateResponse2.getStartAt();

            if (date1 != null && date2 != null) {
                return date1.compareTo(date2);
            }
        }

        return 0;
    }

    private static List<EventDateResponse> getSortedDates(Event event) {
        final List<EventDateResponse> dates;

        if (event != null) {
            final List<EventDateResponse> freshDates = event.getDates();

            if(freshDates != null) {
                dates = freshDates;

                if (!dates.isEmpty()) {

                    // A one-entry list is returned unsorted, and a longer list is sorted in place,
                    // so the event's own list object is reordered.
                    if (dates.size() > 1) {
                        sortDates(dates);
                    }

                    return dates;
                }
            }
        }

        return null;
    }

    private static void sortDates(List<EventDateResponse> dates) {
        Collections.sort(dates,
                (date1, date2) -> compareByStartAt(date1, date2)
        );
    }

    public static EventDateResponse getFirstDateResponse(Event event) {
        final List<EventDateResponse> dates = getSortedDates(event);

        if (dates != null && !dates.isEmpty()) {
            return dates.get(0);
        }

        return null;
    }

    public static Date getLastDate(Event event) {
        final List<EventDateResponse> dates = getSortedDates(event);

        if (dates != null && !dates.isEmpty()) {
            // This is the entry with the latest start. Its end date is returned even if an
            // earlier-starting entry ends later; for example, entries starting on days 1 and 2 and
            // ending on days 9 and 3 give day 3.
            EventDateResponse last = dates.get(dates.size() - 1);
            return last.getEndAt();
        }

        return null;
    }
}
