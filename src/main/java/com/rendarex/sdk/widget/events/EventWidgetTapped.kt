package com.rendarex.sdk.widget.events

/** Posted on the RxBus when the event widget is tapped. */
class EventWidgetTapped
