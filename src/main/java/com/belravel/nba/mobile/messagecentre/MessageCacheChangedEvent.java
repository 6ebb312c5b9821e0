package com.belravel.nba.mobile.messagecentre;

/**
 * Posted on the bus when the cached messages change.
 */
public class MessageCacheChangedEvent {
}
