package com.belravel.common.android.bus.events;

/** Posted on the default RxBus. */
public class UserSSOConfigLoadedEvent {
}
