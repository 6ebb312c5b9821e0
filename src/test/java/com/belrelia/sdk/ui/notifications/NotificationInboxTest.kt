/*
 * Drives the inbox and details view models against a local server serving
 * src/test/resources/server, with the SDK initialised before each test. Each test signs in where
 * it needs to, calls reload, and polls with waitUntil, because the models load off the test
 * thread. The server's recorded requests, matched by method and path, show which calls the models
 * made; the session is closed after each test.
 */
package com.belrelia.sdk.ui.notifications

import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.ui.content.notifications.NotificationInboxViewModel
import com.belrelia.sdk.ui.content.notifications.details.NotificationDetailsViewModel
import com.belrelia.sdk.ui.waitUntil
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.Locale

/**
 * The notification inbox as its screens drive it (nothing in the SDK or the app opens the inbox
 * screen): the list, a swipe-to-delete, and a message opened, which marks it read.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationInboxTest {
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        AXSSDK.init(RuntimeEnvironment.getApplication())
        server = LocalServer.start(File("src/test/resources/server"))
    }

    @After
    fun tearDown() {
        // Signing out before the server stops means the next test starts with no session, which
        // the signed-out test relies on when it expects a null auth state.
        AXSSDK.user.signOut()
        server.stop()
    }

    /**
     * Loaded means the holder has stopped loading and holds a list. A signed-out reload stops with
     * null data, so it never counts as loaded here.
     */
    private fun NotificationInboxViewModel.loaded() = getNotifications().let { !it.isLoading() && it.data != null }

    @Test
    fun inboxListsDeletesAndMarksOpenedMessagesRead() {
        AXSSDK.user.auth.startAuthFlow().signIn("fan@example.com", "secret")
        val model = NotificationInboxViewModel()
        assertEquals(true, model.getAuthState().value)
        model.reload()
        waitUntil { model.loaded() }
        val list = model.getNotifications().data!!
        assertEquals(listOf("n1", "n2"), list.map { it.id })
        assertEquals(listOf(false, true), list.map { it.read })
        assertEquals(1_700_000_000_000L, list[0].createdAt.date!!.time)

        // Constructing the details model is all it takes to send the read mark, so the test waits
        // for that PUT instead of checking the list.
        NotificationDetailsViewModel(list[0])
        waitUntil { server.requests().any { it.method == "PUT" && it.path.endsWith("/users/u1/notifications/n1/read") } }

        // The row goes at once; the service confirms the removal, so the list is not reloaded.
        model.deleteNotification(list[0])
        assertEquals(listOf("n2"), model.getNotifications().data!!.map { it.id })
        waitUntil { server.requests().any { it.method == "DELETE" && it.path.endsWith("/users/u1/notifications/n1") } }
        // The pause gives a reload, if the confirmed removal triggered one, time to start. The
        // following wait and assert then see that reload's outcome rather than the state before
        // it.
        Thread.sleep(200)
        waitUntil { model.loaded() }
        assertEquals(listOf("n2"), model.getNotifications().data!!.map { it.id })
    }

    @Test
    fun aRefusedDeleteReloadsTheList() {
        AXSSDK.user.auth.startAuthFlow().signIn("fan@example.com", "secret")
        val model = NotificationInboxViewModel()
        model.reload()
        waitUntil { model.loaded() }

        // n2 cannot be deleted (the service answers 404): the list is fetched again.
        model.deleteNotification(model.getNotifications().data!![1])
        assertEquals(listOf("n1"), model.getNotifications().data!!.map { it.id })
        // The row is removed locally first; the 404 then makes the model fetch the list again, so
        // it returns to both n1 and n2.
        waitUntil { model.loaded() && model.getNotifications().data!!.size == 2 }
    }

    @Test
    fun inboxAsksForItsPageInAsciiDigitsUnderAnArabicLocale() {
        val locale = Locale.getDefault()
        // Under this default locale, locale-aware number formatting can produce non-ASCII digits.
        // The query must still begin page=1&rows=100, and the finally restores the default for
        // later tests.
        Locale.setDefault(Locale("ar", "EG"))
        try {
            AXSSDK.user.auth.startAuthFlow().signIn("fan@example.com", "secret")
            val model = NotificationInboxViewModel()
            model.reload()
            waitUntil { model.loaded() }
            val query = server.requests().last { it.path.endsWith("/users/u1/notifications") }.query
            assertTrue(query, query.startsWith("page=1&rows=100&"))
        } finally {
            Locale.setDefault(locale)
        }
    }

    @Test
    fun signedOutInboxAsksForSignInAndLoadsNothing() {
        val model = NotificationInboxViewModel()
        assertNull(model.getAuthState().value)
        model.reload()
        // Signed out, the reload ends without data, so the wait checks isLoading alone. The final
        // count proves no request path mentioning notifications was made.
        waitUntil { !model.getNotifications().isLoading() }
        assertNull(model.getNotifications().data)
        assertEquals(0, server.requests().count { it.path.contains("notifications") })
    }
}
