/*
 * Tests the SDK's signed-in ticket features against the local server. Order history is fetched,
 * kept as the cached history, and read back by the reminder scheduler and by the older cache
 * manager models. The upcoming-event receiver posts a notification from it, and the event manager
 * answers by id through a listener. Each test starts with the SDK initialised and a user signed in
 * through the auth flow, and ends by signing out and stopping the server.
 */
package com.belrelia.sdk.core

import android.app.AlarmManager
import android.content.Context
import com.belrelia.sdk.core.event.EventManager
import com.belrelia.sdk.core.event.models.Event
import com.belrelia.sdk.core.events.RequestListener
import com.belrelia.sdk.core.managers.CacheManager
import com.belrelia.sdk.ui.waitUntil
import com.belrelia.sdk.core.receivers.UpcomingEventReceiver
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * The signed-in user's order history, its cache, and the upcoming-event reminder it schedules;
 * the event manager.
 */
@RunWith(RobolectricTestRunner::class)
class OrderHistoryTest {
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        // Sign-in goes through the SDK's user object, so the SDK is initialised first.
        AXSSDK.init(RuntimeEnvironment.getApplication())
        server = LocalServer.start(File("src/test/resources/server"))
        AXSSDK.user.auth.startAuthFlow().signIn("fan@example.com", "secret")
    }

    @After
    fun tearDown() {
        AXSSDK.user.signOut()
        server.stop()
    }

    @Test
    fun orderHistoryIsLoadedCachedAndSchedulesTheReminder() {
        // execute() runs the update and gives a result whose data must be present.
        val history = AXSSDK.user.tickets.updateOrderHistory().execute().data!!

        assertEquals(listOf("o1", "o2"), history.orders.map { it.id })
        assertEquals(listOf("t1", "t2"), history.orders[0].tickets.map { it.id })
        assertEquals("Stadium", history.orders[0].event.venue.title)
        // The past event is not upcoming; the future one is.
        assertEquals("e1", history.upcomingEvent?.event?.id)
        // The cached copy must equal the fetched history, since the scheduler and the cache
        // manager read the cache.
        assertEquals(history, AXSSDK.user.tickets.cachedOrderHistory.data)

        // The scheduler reads the cached history: the reminder fires five hours before the event.
        AXSSDK.Modules.Managers.notificationScheduler.scheduleUpcomingNotification()
        // The shadow alarm manager's next alarm is the reminder just scheduled.
        val alarm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE) as AlarmManager).nextScheduledAlarm
        // Parsing in UTC makes the expected trigger time independent of the machine's time zone.
        val utc = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        assertEquals(utc.parse("2099-05-01T14:30:00")!!.time, alarm!!.triggerAtTime)
    }

    @Test
    fun cacheManagerServesTheCachedOrdersInTheOlderModels() {
        // The orders the cache manager serves come from this update.
        AXSSDK.user.tickets.updateOrderHistory().execute()

        val orders = CacheManager.getInstance().getOrders()
        assertEquals(listOf("N1", "N2"), orders.map { it.orderNumber })
        assertEquals(1, orders[0].provider)
        // 0.001 is the tolerance for comparing the double price.
        assertEquals(80.0, orders[0].totalPrice, 0.001)
        assertEquals("Seat 1", CacheManager.getInstance().getTicket("t1")?.name)
        assertEquals("Stadium", CacheManager.getInstance().getVenue("v1")?.title)
        // An unknown order number gives null rather than an error.
        assertNull(CacheManager.getInstance().getOrder("missing"))
    }

    @Test
    fun receiverPostsTheReminderForTheNextEvent() {
        AXSSDK.user.tickets.updateOrderHistory().execute()
        val app = RuntimeEnvironment.getApplication()

        // The receiver is called directly with a null intent, so the notification must come from
        // the history loaded above.
        UpcomingEventReceiver().onReceive(app, null)

        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager)
        // single() fails unless exactly one notification was posted.
        val notification = manager.allNotifications.single()
        // The expected title is the app's format string filled with the event's description.
        assertEquals(
            app.getString(R.string.event_notification_title, "Spurs v Arsenal"),
            shadowOf(notification).contentTitle
        )
        assertNotNull(shadowOf(notification).contentText)
    }

    @Test
    fun eventManagerGivesTheEventByIdOrTheFailure() {
        // Successes and failures go into one list in arrival order, so both calls can be checked
        // afterwards.
        val answers = mutableListOf<Any?>()
        val listener = object : RequestListener<Event> {
            override fun onSuccess(result: Event) { answers.add(result) }
            override fun onFailure(e: Throwable?) { answers.add(e) }
        }
        EventManager().getEventById(42, listener)
        // getEventById answers through the listener, so the test waits until the first answer
        // arrives before the second call.
        waitUntil { answers.size == 1 }
        // Event 43 is not served.
        EventManager().getEventById(43, listener)
        waitUntil { answers.size == 2 }

        assertEquals("Spurs v Arsenal", (answers[0] as Event).description)
        // A failure adds the throwable, which may be null, so the check is only that the second
        // answer is not an Event.
        assertTrue(answers[1] !is Event)
    }
}
