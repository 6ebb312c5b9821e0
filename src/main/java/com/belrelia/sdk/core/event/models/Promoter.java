package com.belrelia.sdk.core.event.models;

/** A promoter of an event ("promoters" in the event's JSON). */
public class Promoter {
}
