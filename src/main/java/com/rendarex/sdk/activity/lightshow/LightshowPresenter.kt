/*
 * Fetches the light show list on the io scheduler and acts on it on the main thread. The first
 * show running now is played as a chain of one-shot timers, each scheduling the next colour step.
 * Otherwise the first future show gets a countdown over its image. Every timer and the countdown
 * go into one CompositeDisposable, so release stops them all, and with the view dropped any late
 * callback does nothing.
 */
package com.rendarex.sdk.activity.lightshow

import android.graphics.Color
import com.rendarex.data.interactor.lightshow.LightshowInteractor
import com.rendarex.data.model.Colour
import com.rendarex.data.model.Lightshow
import com.rendarex.data.util.DateUtil
import com.rendarex.sdk.util.CountDown
import com.rendarex.sdk.util.TimeMachine
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Reads the light shows. A show running now plays its colours, each for its duration, round and
 * round until the show's end, when the phone vibrates and the screen closes. Before the next
 * show the screen counts down to its start over the show's image, and starts it when the count
 * reaches zero. With no show running or to come the screen closes.
 */
internal class LightshowPresenter(
    private val lightshowInteractor: LightshowInteractor,
    private val timeMachine: TimeMachine
) {
    private var view: LightshowView? = null
    private val disposables = CompositeDisposable()

    fun attachView(view: LightshowView) {
        this.view = view
    }

    fun load() {
        disposables.add(lightshowInteractor.getLightshowList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val now = timeMachine.clock.millis()
                // Sorting puts the earliest start first. When shows overlap, the one that started
                // first is played, and the nearest future one is counted down to.
                val shows = response.items.sortedBy { startOf(it) }
                // The end is exclusive. A show from 1000 to 5000 is running for now 1000 through
                // 4999, and at 5000 it no longer counts.
                val running = shows.firstOrNull { startOf(it) <= now && now < endOf(it) }
                val next = shows.firstOrNull { startOf(it) > now }
                when {
                    running != null -> play(running)
                    next != null -> countDownTo(next)
                    else -> view?.close()
                }
            }, { view?.close() }))
    }

    private fun startOf(show: Lightshow): Long = parse(show.startAt).time

    private fun endOf(show: Lightshow): Long = parse(show.endAt).time

    private fun parse(date: String): Date = DateUtil.stringToDate(date, DATE_PATTERN)

    private fun countDownTo(show: Lightshow) {
        view?.apply {
            setMessageVisible(true)
            setImageVisible(true)
            loadImage(show.imageUrl)
            setCountdownVisible(true)
        }
        // The start is turned into a local date-time in the device's zone, and CountDown ticks
        // toward it.
        val start = LocalDateTime.ofInstant(Instant.ofEpochMilli(startOf(show)), ZoneId.systemDefault())
        disposables.add(CountDown(timeMachine, 0).tickHoursMinutesSeconds(start)
            .subscribe { value ->
                if (value.days <= 0 && value.hours <= 0 && value.minutes <= 0 && value.seconds <= 0 && value.milliseconds <= 0) {
                    // The show has begun: load again, which finds it running.
                    view?.reattachPresenter()
                } else {
                    view?.showCountdown(value)
                }
            })
    }

    private fun play(show: Lightshow) {
        view?.apply {
            setCountdownVisible(false)
            setImageVisible(false)
            setMessageVisible(false)
        }
        showColour(show, show.colours.orEmpty(), 0)
    }

    private fun showColour(show: Lightshow, colours: List<Colour>, index: Int) {
        val now = timeMachine.clock.millis()
        // The end is checked before each colour. A colour that outlasts the show's end still runs
        // in full, and the close comes at the first step after the end.
        if (now >= endOf(show)) {
            view?.vibrateAndClose()
            return
        }
        // Without colours the screen waits for the end of the show.
        val duration = if (colours.isEmpty()) endOf(show) - now else colours[index % colours.size].duration.toLong()
        if (colours.isNotEmpty()) {
            view?.setBackgroundColor2(Color.parseColor(colours[index % colours.size].hex))
        }
        disposables.add(Observable.timer(duration, TimeUnit.MILLISECONDS, Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { showColour(show, colours, index + 1) })
    }

    fun release() {
        // clear, unlike dispose, leaves the composite open to new subscriptions, so the presenter
        // can load again after release.
        disposables.clear()
        view = null
    }

    companion object {
        private const val DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ"
    }
}
