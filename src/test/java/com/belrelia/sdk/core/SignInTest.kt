/*
 * Signs in through the flow from AXSSDK.user.auth against a LocalServer, then checks the status,
 * profile, flash user ids and the named identity request. setUp runs AXSSDK.init, and tearDown
 * signs out and stops the server, so no test inherits a signed-in user. One test collects
 * OkHttpClient's java.util.logging records during sign-in. Another serves a 400 answer from a
 * temporary folder.
 */
package com.belrelia.sdk.core

import com.belrelia.sdk.core.flows.AuthFlow
import localserver.LocalServer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.nio.file.Files
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

/** Sign-in through the SDK's own flow, against the sign-in and user services' stand-in. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    /**
     * Nullable because each test starts its own server, one of them on its own folder; tearDown
     * stops whichever was started.
     */
    private var server: LocalServer? = null

    @Before
    fun setUp() {
        AXSSDK.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        AXSSDK.user.signOut()
        server?.stop()
    }

    @Test
    fun signInLoadsProfileAndLinkedFlashAccount() {
        server = LocalServer.start(File("src/test/resources/server"))

        val result = AXSSDK.user.auth.startAuthFlow().signIn("fan@example.com", "secret")

        assertEquals(AuthFlow.Status.Authenticated, result.status)
        assertTrue(AXSSDK.user.isAuthorized())
        assertEquals("u1", AXSSDK.user.profile?.userId)
        assertEquals(77L, AXSSDK.user.getDefaultFlashUser()?.memberId)
        assertEquals(88L, AXSSDK.user.getDefaultFlashUser()?.mobileId)
        assertTrue(server!!.requests().any { it.path.endsWith("/identity/identity/named") })
    }

    @Test
    fun signInWritesNoPasswordToTheLog() {
        server = LocalServer.start(File("src/test/resources/server"))
        val logged = mutableListOf<String>()
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { logged += record.message }
            override fun flush() {}
            override fun close() {}
        }
        // Attached to the logger named after OkHttpClient, and removed in finally so it never
        // outlives the sign-in.
        Logger.getLogger(OkHttpClient::class.java.name).addHandler(handler)
        try {
            AXSSDK.user.auth.startAuthFlow().signIn("fan@example.com", "secret")
        } finally {
            Logger.getLogger(OkHttpClient::class.java.name).removeHandler(handler)
        }
        assertTrue(AXSSDK.user.isAuthorized())
        // The joined log is the failure message, so a failure shows what was logged.
        assertTrue(logged.joinToString("\n"), logged.none { it.contains("\"password\":\"secret\"") })
    }

    @Test
    fun wrongPasswordIsReportedAsInvalidCredentials() {
        val folder = Files.createTempDirectory("belrelia-signin").toFile()
        val endpoint = File(folder, "belrelia/login/flash/migrate").apply { mkdirs() }
        File(endpoint, "authenticate@POST").writeText("""{"message":"Wrong email or password"}""")
        File(endpoint, "authenticate@POST.status").writeText("400")
        server = LocalServer.start(folder)

        val result = AXSSDK.user.auth.startAuthFlow().signIn("fan@example.com", "wrong")

        assertEquals(AuthFlow.Status.Error, result.status)
        // The 400 answer is flagged as invalid credentials, and the server's message is passed
        // through unchanged.
        assertTrue(result.error!!.invalidCredentials)
        assertEquals("Wrong email or password", result.error!!.message)
        assertFalse(AXSSDK.user.isAuthorized())
    }
}
