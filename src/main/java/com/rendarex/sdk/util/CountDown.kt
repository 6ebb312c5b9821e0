/*
 * Emits a countdown to a start time every 100 ms on the Android main thread; each tick rereads the
 * time from the injected clock and splits what remains into days, hours, minutes, seconds and
 * milliseconds.
 */
package com.rendarex.sdk.util

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

class CountDown(private val timeMachine : TimeMachine, private val nanoDelay: Long) {

    fun tickHoursMinutesSeconds(startDate: LocalDateTime): Observable<HoursMinutesSeconds> {
        return Observable.interval(0, 100, TimeUnit.MILLISECONDS, Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .map {
                    // Shifts the target earlier by nanoDelay, so the countdown reaches zero that
                    // many nanoseconds before startDate.
                    val start = startDate.atZone(ZoneId.systemDefault()).plusNanos(-nanoDelay)
                    val duration = Duration.between(ZonedDateTime.now(timeMachine.clock), start)

                    val days = duration.toDays()
                    val hours = duration.minusDays(days).toHours()
                    val minutes = duration.minusDays(days).minusHours(hours).toMinutes()
                    // Each field subtracts the larger units first, so 1 d 2 h 3 m 4.5 s gives 1,
                    // 2, 3, 4, 500; after the start, -0.5 s gives 0, 0, 0, -1, 500 because seconds
                    // is floored.
                    val seconds = duration.minusDays(days).minusHours(hours).minusMinutes(minutes).seconds
                    val milliseconds = duration.minusDays(days).minusHours(hours).minusMinutes(minutes).minusSeconds(seconds).toMillis()

                    HoursMinutesSeconds(days, hours, minutes, seconds, milliseconds)
                }
    }

    data class HoursMinutesSeconds(
            val days: Long,
            val hours: Long,
            val minutes: Long,
            val seconds: Long,
            val milliseconds: Long
    )
}
