/*
 * Builds String-to-String maps of analytics context data for events, screen loads and products,
 * plus semicolon-separated strings describing an order. Each value is usually written twice, once
 * under an eVar key and once under a prop key. Every call returns a fresh map or string and keeps
 * no shared state. The event overloads differ in their source type, and only the Event version
 * adds owner-id keys. The screen-load builder also reads the SDK identity and the logged-in user
 * from UserManager.
 */
package com.belrelia.sdk.core.analytics;

import com.belrelia.sdk.core.AXSSDK;
import com.belrelia.sdk.core.entities.network.responses.GsonEvent;
import com.belrelia.sdk.core.entities.network.responses.GsonOrder;
import com.belrelia.sdk.core.entities.network.responses.GsonProduct;
import com.belrelia.sdk.core.managers.flashseats.user.UserManager;
import com.belrelia.sdk.core.models.flashseats.Event;
import com.belrelia.sdk.core.models.flashseats.User;
import com.belrelia.sdk.core.utils.DateUtils;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"unused", "SameParameterValue"})
@Deprecated
public class AnalyticsUtils {

    /************************************************
     * UTIL METHODS
     ************************************************/
    public static Map<String, String> contextDataForEvent(GsonEvent event) {

        // A null event yields an empty map rather than null, so callers can merge the result
        // without checking.
        Map<String, String> contextData = new HashMap<>();
        if (event != null) {
            String eventName = event.getTitle();
            contextData.put("eVar8", eventName);
            contextData.put("prop4", eventName);

            // getVenue() is used without a null check, so the event must carry a venue.
            String city = event.getVenue().getCity();
            contextData.put("eVar26", city);
            contextData.put("prop24", city);

            String eventId = event.getEventId();
            contextData.put("eVar84", eventId);
            contextData.put("prop29", eventId);

            String venueName = event.getVenue().getTitle();
            contextData.put("eVar10", venueName);
            contextData.put("prop6", venueName);

            String dateOnly = DateUtils.stringFromDate("MM/dd/yyyy", event.getEventDate());
            contextData.put("eVar9", dateOnly);
            contextData.put("prop5", dateOnly);

            String localDate = DateUtils.stringFromDate("MM/dd/yyyy HH:mm", event.getEventDate());
            contextData.put("eVar23", localDate);
            contextData.put("prop23", localDate);

            // eVar65 orders the parts as name:venue:date and prop18 as venue:name:date. With name
            // "Show", venue "Arena" and date "03/05/2021" they become "Show:Arena:03/05/2021" and
            // "Arena:Show:03/05/2021". A null part is formatted as the text null, while the
            // single-value keys above store the null itself.
            contextData.put("eVar65", String.format("%s:%s:%s", eventName, venueName, dateOnly));
            contextData.put("prop18", String.format("%s:%s:%s", venueName, eventName, dateOnly));
            // The event name goes in the second comma-separated slot, so "Show" gives
            // ",Show,,,,,". That is the same layout contextDataProducts produces when given only a
            // category.
            contextData.put("products", String.format(",%s,,,,,", eventName));
        }

        return contextData;
    }

    public static Map<String, String> contextDataForEvent(Event event) {

        Map<String, String> contextData = new HashMap<>();
        if (event != null) {
            String eventName = event.getName();
            contextData.put("eVar8", eventName);
            contextData.put("prop4", eventName);

            String city = event.getCity();
            contextData.put("eVar26", city);
            contextData.put("prop24", city);

            String eventId = event.getEventId();
            contextData.put("eVar84", eventId);
            contextData.put("prop29", eventId);

            String venueName = event.getVenueName();
            contextData.put("eVar10", venueName);
            contextData.put("prop6", venueName);

            // The owner id keys eVar18 and prop20 are set only by this overload, not by the
            // GsonEvent one.
            String eventOwnerId = String.format("%d",event.getEventOwnerId());
            contextData.put("eVar18", eventOwnerId);
            contextData.put("prop20", eventOwnerId);

            String dateOnly = DateUtils.stringFromDate("MM/dd/yyyy", event.getLocalStartDateTime());
            contextData.put("eVar9", dateOnly);
            contextData.put("prop5", dateOnly);

            String localDate = DateUtils.stringFromDate("MM/dd/yyyy HH:mm", event.getLocalStartDateTime());
            contextData.put("eVar23", localDate);
            contextData.put("prop23", localDate);

            contextData.put("eVar65", String.format("%s:%s:%s", eventName, venueName, dateOnly));
            contextData.put("prop18", String.format("%s:%s:%s", venueName, eventName, dateOnly));
            contextData.put("products", String.format(",%s,,,,,", eventName));
        }

        return contextData;
    }

    public static Map<String, String> contextDataForPageLoad(String screenName, String screenCategory) {

        Map<String, String> contextData = new HashMap<>();

        if (screenName != null) {
            contextData.put("eVar1", screenName);
        }

        if (screenCategory != null) {
            contextData.put("eVar21", screenCategory);
            contextData.put("prop28", screenCategory);
        }

        // The operating-system keys are added even when both arguments are null, so the map always
        // has at least eVar30 and prop30.
        String deviceName = AXSSDK.getIdentity().getIdentity().getOperatingSystem();
        contextData.put("eVar30", deviceName);
        contextData.put("prop30", deviceName);

        // append the member id of the logged in user
        User user = UserManager.getInstance().getUser();
        // The member-id keys are added only when UserManager reports a logged-in user.
        if (user != null) {
            String memberId = String.format("%d",user.getMemberId());
            if (memberId != null) {
                contextData.put("eVar14",memberId);
                contextData.put("prop11",memberId);
            }
        }

        return contextData;
    }

    public static Map<String, String> contextDataProducts(String categoryName) {
        // Empty strings fill the unused slots, giving ",Tickets,,,,," for category "Tickets".
        return contextDataProducts(categoryName, "", "");
    }

    public static Map<String, String> contextDataProducts(String categoryName, String subCategoryName, String itemName) {

        Map<String, String> contextData = new HashMap<>();

        // Nulls become empty strings so the product string never contains the text null. For
        // example, ("Tickets", "Concerts", null) yields ",Tickets,Concerts,,,,".
        categoryName = categoryName == null ? "" : categoryName;
        subCategoryName = subCategoryName == null ? "" : subCategoryName;
        itemName = itemName == null ? "" : itemName;

        contextData.put("products", String.format(",%s,%s,%s,,,", categoryName, subCategoryName, itemName));

        return contextData;
    }

    public static String getOrderAnalyticsShortStr(GsonOrder order, int quantity) {

        // Returns null when there is no order or no first product, so callers must handle a null
        // result.
        if (order == null) {
            return null;
        }

        GsonProduct first = order.getFirstProduct();
        if (first == null) {
            return null;
        }

        GsonEvent firstEvent = first.getFirstEvent();
        if (firstEvent != null) {
            // The quantity becomes part of the event key name while the value stays 1. Event id
            // "123" with quantity 2 gives ";123;;event2=1".
            return String.format(";%s;;event%d=1", firstEvent.getEventId(), quantity);
        }

        // Without a first event the id segment is dropped, so quantity 2 gives ";event2=1".
        return String.format(";event%d=1", quantity);
    }

    public static String getOrderAnalyticsStr(GsonOrder order, int quantity) {

        if (order == null) {
            return null;
        }

        GsonProduct first = order.getFirstProduct();
        if (first == null) {
            return null;
        }

        GsonEvent firstEvent = first.getFirstEvent();
        if (firstEvent != null) {
            // Uses the same layout as the short form, with the order's ticketing system appended.
            // Id "123", quantity 2 and system T give ";123;;event2=1;eVar94=T".
            return String.format(";%s;;event%d=1;eVar94=%s", firstEvent.getEventId(), quantity, order.getTicketingSystem());
        }

        // no event on the first product
        return String.format(";event%d=1;eVar94=%s", quantity, order.getTicketingSystem());
    }
}
