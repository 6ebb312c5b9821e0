package com.belrelia.sdk.core.event.models;

/** A link of an event ("links" in the event's JSON). */
public class LinkInfo {
}
