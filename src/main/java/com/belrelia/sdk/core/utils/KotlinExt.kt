/*
 * Stateless helpers for the SDK's Kotlin and Java code. The elapsed-time helpers read the system
 * clock on every call, so their answers change as time passes.
 */
package com.belrelia.sdk.core.utils

import java.util.Calendar
import java.util.Date

/** Runs for its side effect and answers the given value: `view.hideKeyboard().so(false)`. */
@Suppress("unused")
fun <T> Any?.so(fallback: T): T = fallback

/**
 * coerceIn throws IllegalArgumentException when min is greater than max. Examples: 12.clamp(0, 10)
 * gives 10, and -3.clamp(0, 10) gives 0.
 */
fun Int.clamp(min: Int, max: Int): Int = coerceIn(min, max)
fun Float.clamp(min: Float, max: Float): Float = coerceIn(min, max)
fun Double.clamp(min: Double, max: Double): Double = coerceIn(min, max)

/** The block's result, or default when it throws. */
fun <T, R> T.tryOrElse(block: T.() -> R, fallback: R): R = try { block() } catch (e: Exception) { fallback }

/**
 * JvmName gives Java callers a static tryOrElseOn that takes the receiver as its first argument.
 */
@JvmName("tryOrElseOn")
fun <T, R> tryOrElse(receiver: T, block: T.() -> R, fallback: R): R = receiver.tryOrElse(block, fallback)

/** The block's result, or null when it throws. */
fun <R> tryOrNull(block: () -> R): R? = try { block() } catch (e: Exception) { null }

fun <T> Collection<T>?.isNullOrEmpty(): Boolean = this == null || isEmpty()

/**
 * Always a new list, so changes to the copy do not reach the source collection.
 */
fun <T> Collection<T>.toArrayList(): ArrayList<T> = ArrayList(this)

/** True when every item gives the same key (so also for none or one item). */
fun <T, K> List<T>.sameBy(key: (T) -> K): Boolean = map(key).distinct().size <= 1

/** Whole seconds from this date to now. */
fun Date.secondsAgo(): Int = ((System.currentTimeMillis() - time) / 1000L).toInt()

/** Whole days from this date to now. */
fun Date.daysAgo(): Int = ((System.currentTimeMillis() - time) / (24L * 3600L * 1000L)).toInt()

/** Sets the fields that are given (null keeps a field as it is) and answers the calendar. */
fun Calendar.set(
    year: Int? = null,
    month: Int? = null,
    dayOfMonth: Int? = null,
    dayOfWeek: Int? = null,
    hourOfDay: Int? = null,
    minute: Int? = null,
    second: Int? = null,
    millisecond: Int? = null
): Calendar = apply {
    // month is 0-based, as in Calendar, so month = 1 means February; a lenient calendar rolls
    // dayOfMonth 30 of February into March.
    year?.let { set(Calendar.YEAR, it) }
    month?.let { set(Calendar.MONTH, it) }
    dayOfMonth?.let { set(Calendar.DAY_OF_MONTH, it) }
    dayOfWeek?.let { set(Calendar.DAY_OF_WEEK, it) }
    hourOfDay?.let { set(Calendar.HOUR_OF_DAY, it) }
    minute?.let { set(Calendar.MINUTE, it) }
    second?.let { set(Calendar.SECOND, it) }
    millisecond?.let { set(Calendar.MILLISECOND, it) }
}
