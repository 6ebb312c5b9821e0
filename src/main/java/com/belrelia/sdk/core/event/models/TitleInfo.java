/*
 * Each text field stays null when the JSON leaves it out.
 */
package com.belrelia.sdk.core.event.models;

/** The titles of an event ("title" in the event's JSON). */
public class TitleInfo {
    public String eventTitleText;
    public String headlinersText;
    public String presentedByText;
    public String supportingText;
    public String tourText;
}
