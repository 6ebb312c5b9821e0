/*
 * Serializable record of one time source's estimated boot time and request timings.
 */
package io.tempo

import java.io.Serializable

data class TimeSourceCache(
        val timeSourceId: String,
        val estimatedBootTime: Long,
        val requestDeviceUptime: Long,
        val requestTime: Long
): Serializable
