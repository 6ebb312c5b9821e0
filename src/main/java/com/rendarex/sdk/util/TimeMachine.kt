/*
 * Holds a replaceable Clock, defaulting to the system-zone clock.
 */
package com.rendarex.sdk.util

import org.threeten.bp.Clock

class TimeMachine {
    var clock: Clock = Clock.systemDefaultZone()
}
