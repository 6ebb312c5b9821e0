package com.belrelia.sdk.ui

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.ui.content.auth.AXSSignInActivity
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import uk.co.spurs.official.R
import java.io.File
import java.nio.file.Files

/** The SDK's sign-in screen as the app opens it (startActivityForResult on AXSSignInActivity). */
@RunWith(RobolectricTestRunner::class)
class SignInScreenTest {
    private var server: LocalServer? = null
    private lateinit var controller: ActivityController<AXSSignInActivity>

    @Before
    fun setUp() {
        AXSSDK.init(RuntimeEnvironment.getApplication())
        AXSSDK.user.signOut()
    }

    @After
    fun tearDown() {
        AXSSDK.user.signOut()
        server?.stop()
    }

    private fun start(): AXSSignInActivity {
        controller = Robolectric.buildActivity(AXSSignInActivity::class.java).setup()
        return controller.get()
    }

    private fun AXSSignInActivity.screen(): Fragment {
        val host = supportFragmentManager.findFragmentById(R.id.axsIntegrationNavFragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    private fun AXSSignInActivity.signIn(email: String, password: String) {
        try {
            waitUntil { screen().view?.findViewById<View>(R.id.axsSignInBtn) != null }
        } catch (e: AssertionError) {
            throw AssertionError("sign-in screen not shown: " + supportFragmentManager.fragments + " / " + (supportFragmentManager.findFragmentById(R.id.axsIntegrationNavFragment) as? NavHostFragment)?.childFragmentManager?.fragments, e)
        }
        val view = screen().requireView()
        view.type(R.id.axsSignInEmail, email)
        view.type(R.id.axsSignInPassword, password)
        view.findViewById<View>(R.id.axsSignInBtn).performClick()
    }

    @Test
    fun signInClosesTheScreenWithOk() {
        server = LocalServer.start(File("src/test/resources/server"))
        val activity = start()

        activity.signIn("fan@example.com", "secret")

        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(AXSSDK.user.isAuthorized())
    }

    @Test
    fun wrongPasswordShowsTheServiceMessageUnderTheForm() {
        val folder = Files.createTempDirectory("belrelia-signin-ui").toFile()
        val endpoint = File(folder, "belrelia/login/flash/migrate").apply { mkdirs() }
        File(endpoint, "authenticate@POST").writeText("""{"message":"Wrong email or password"}""")
        File(endpoint, "authenticate@POST.status").writeText("400")
        server = LocalServer.start(folder)
        val activity = start()

        activity.signIn("fan@example.com", "wrong")

        waitUntil { activity.screen().view?.findViewById<View>(R.id.axsSignInError)?.visibility == View.VISIBLE }
        assertEquals("Wrong email or password", activity.screen().requireView().text(R.id.axsSignInError))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun invalidEmailIsRefusedBeforeAnyRequest() {
        server = LocalServer.start(File("src/test/resources/server"))
        val activity = start()

        activity.signIn("not-an-email", "secret")
        waitUntil { true }

        assertEquals(activity.getString(R.string.axs_sign_in_email_error),
            activity.screen().requireView().findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.axsSignInEmail).error.toString())
        assertTrue(server!!.requests().isEmpty())
    }
}
