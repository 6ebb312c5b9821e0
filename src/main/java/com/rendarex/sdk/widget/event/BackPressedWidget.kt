package com.rendarex.sdk.widget.event

/** Posted to the widgets when the user leaves a screen by back or up. */
class BackPressedWidget
