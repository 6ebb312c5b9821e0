/*
 * Tests the sign-in activity end to end under Robolectric against a LocalServer that answers from
 * a folder of files, where a file such as "authenticate@POST" holds the response body and a
 * ".status" file beside it sets the HTTP status. Each test starts a server, launches
 * AXSSignInActivity through start(), drives the current screen's views, waits for the UI to settle
 * and then checks the visible result, the activity result and the requests the server recorded.
 * setUp and tearDown sign the SDK user out, so no session carries from one test into the next.
 * Helpers such as signIn, signUpInTheUk and openMoreWay share the steps that several flows repeat.
 */
package com.belrelia.sdk.ui

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import android.webkit.WebView
import android.widget.CheckBox
import com.belrelia.sdk.ui.content.auth.signin.SignInWaysDialog
import com.belrelia.sdk.ui.template.social.AppleDialog
import com.belrelia.sdk.ui.template.social.BlizzardDialog
import com.belrelia.sdk.ui.template.social.FacebookDialog
import com.belrelia.sdk.ui.template.social.OAuthDialog
import com.belrelia.sdk.ui.content.auth.partner.PartnerSignInFragment
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.managers.locale.LocalesRepository
import com.belrelia.sdk.ui.content.auth.signin.SignInFragment
import com.belrelia.sdk.ui.content.auth.signup.SignUpFragment
import com.belrelia.sdk.ui.content.auth.signup.gdpr.GDPRAgreementFragment
import com.belrelia.sdk.ui.content.auth.verify.VerifyAccountFragment
import com.belrelia.sdk.ui.template.AXSBanner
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
    /**
     * Nullable because a test can fail before it starts a server (signUpInTheUk asserts the region
     * first), and tearDown then has nothing to stop.
     */
    private var server: LocalServer? = null
    /**
     * Reassigned by every start() call, so it always refers to the activity of the running test.
     */
    private lateinit var controller: ActivityController<AXSSignInActivity>

    @Before
    fun setUp() {
        // The SDK is initialised on the Robolectric application before every test, because the
        // activity and the helpers read AXSSDK state.
        AXSSDK.init(RuntimeEnvironment.getApplication())
        // Signing out first means the activity always opens on an unauthorised user, so sign-in is
        // the first screen and not a shortcut past it.
        AXSSDK.user.signOut()
    }

    @After
    fun tearDown() {
        // Signing out again keeps an account created or signed in by this test out of later tests
        // that share the same process.
        AXSSDK.user.signOut()
        server?.stop()
    }

    private fun start(): AXSSignInActivity {
        // setup() takes the activity through create, start and resume, so its first fragment can
        // be attached before the helpers look for it.
        controller = Robolectric.buildActivity(AXSSignInActivity::class.java).setup()
        return controller.get()
    }

    private fun AXSSignInActivity.signIn(email: String, password: String) {
        // Waits until the screen has a sign-in button before typing anything, because the first
        // fragment's view is not there straight after launch.
        try {
            waitUntil { screen()!!.view?.findViewById<View>(R.id.axsSignInBtn) != null }
        } catch (e: AssertionError) {
            // On a timeout, this rethrows with the activity's fragments and the nav host's child
            // fragments in the message, so a failure names the screen that was showing in place of
            // sign-in.
            throw AssertionError("sign-in screen not shown: " + supportFragmentManager.fragments + " / " + (supportFragmentManager.findFragmentById(R.id.axsIntegrationNavFragment) as? NavHostFragment)?.childFragmentManager?.fragments, e)
        }
        val view = screen()!!.requireView()
        view.type(R.id.axsSignInEmail, email)
        view.type(R.id.axsSignInPassword, password)
        view.findViewById<View>(R.id.axsSignInBtn).performClick()
    }

    @Test
    fun signInClosesTheScreenWithOk() {
        // The shared fixture folder has to answer the credential request with a success, because
        // the test expects an authorised user afterwards.
        server = LocalServer.start(File("src/test/resources/server"))
        val activity = start()

        activity.signIn("fan@example.com", "secret")

        // Finishing is how the screen hands its result back to the app, so the result code can
        // only be checked once this holds.
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(AXSSDK.user.isAuthorized())
    }

    @Test
    fun wrongPasswordShowsTheServiceMessageUnderTheForm() {
        val folder = Files.createTempDirectory("belrelia-signin-ui").toFile()
        // Builds a server whose POST to /belrelia/login/flash/migrate/authenticate returns status
        // 400 with a JSON message, giving a failed sign-in without any other fixture.
        val endpoint = File(folder, "belrelia/login/flash/migrate").apply { mkdirs() }
        File(endpoint, "authenticate@POST").writeText("""{"message":"Wrong email or password"}""")
        File(endpoint, "authenticate@POST.status").writeText("400")
        server = LocalServer.start(folder)
        val activity = start()

        activity.signIn("fan@example.com", "wrong")

        // The error view starts hidden, so waiting for VISIBLE separates "the response arrived"
        // from "the form was only submitted".
        waitUntil { activity.screen()!!.view?.findViewById<View>(R.id.axsSignInError)?.visibility == View.VISIBLE }
        // The text shown is the "message" field of the 400 body word for word, not a local string.
        assertEquals("Wrong email or password", activity.screen()!!.requireView().text(R.id.axsSignInError))
        // A failed sign-in keeps the screen open so the fan can retry.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun invalidEmailIsRefusedBeforeAnyRequest() {
        server = LocalServer.start(File("src/test/resources/server"))
        val activity = start()

        activity.signIn("not-an-email", "secret")
        waitUntil { true }

        assertEquals(activity.getString(R.string.axs_sign_in_email_error),
            activity.screen()!!.requireView().findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.axsSignInEmail).error.toString())
        // None of the recorded paths may start with /belrelia/, which shows the malformed address
        // is caught on the device before any call reaches the service.
        assertTrue(server!!.requests().none { it.path.startsWith("/belrelia/") })
    }

    /**
     * Requires a current screen with a view; screen()!! and requireView() throw otherwise.
     */
    private fun AXSSignInActivity.click(id: Int) = screen()!!.requireView().findViewById<View>(id).performClick()

    @Test
    fun forgotPasswordSendsTheEmailAndSignInSaysSo() {
        server = LocalServer.start(File("src/test/resources/server"))
        val activity = start()
        // The reset-password link is on SignInFragment, so the test waits for that fragment's view
        // before clicking.
        waitUntil { activity.screen() is SignInFragment && activity.screen()!!.view != null }
        activity.click(R.id.axsSignInResetPassword)
        waitUntil { activity.screen()!!.view?.findViewById<View>(R.id.axsForgotPasswordResetBtn) != null }

        activity.screen()!!.requireView().type(R.id.axsForgotPasswordEmail, "fan@example.com")
        activity.click(R.id.axsForgotPasswordResetBtn)

        // After a successful reset request the flow returns to SignInFragment, and the
        // confirmation is shown in its banner, not on the reset screen.
        waitUntil { activity.screen() is SignInFragment && activity.screen()!!.view?.findViewById<View>(R.id.axsSignInBanner)?.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.axs_sign_in_notification_reset_password_email_sent),
            activity.screen()!!.requireView().text(R.id.axsBannerMessage))
        // Checks both the endpoint and that the email typed into the form reached the request
        // body.
        assertTrue(server!!.requests().any { it.path.endsWith("/web/forgetpassword") && it.body.contains("fan@example.com") })
    }

    @Test
    fun forgotPasswordFailureStaysWithAWarning() {
        val folder = Files.createTempDirectory("belrelia-forgot").toFile()
        File(folder, "belrelia/web").mkdirs()
        // An empty body with status 500 makes the reset request fail.
        File(folder, "belrelia/web/forgetpassword@POST").writeText("{}")
        File(folder, "belrelia/web/forgetpassword@POST.status").writeText("500")
        server = LocalServer.start(folder)
        val activity = start()
        waitUntil { activity.screen() is SignInFragment && activity.screen()!!.view != null }
        activity.click(R.id.axsSignInResetPassword)
        waitUntil { activity.screen()!!.view?.findViewById<View>(R.id.axsForgotPasswordResetBtn) != null }

        activity.screen()!!.requireView().type(R.id.axsForgotPasswordEmail, "fan@example.com")
        activity.click(R.id.axsForgotPasswordResetBtn)

        // On failure the flow stays on the reset screen and shows that screen's own banner, which
        // is why this waits on axsForgotPasswordBanner.
        waitUntil { activity.screen()!!.view?.findViewById<AXSBanner>(R.id.axsForgotPasswordBanner)?.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.axs_forgot_password_error), activity.screen()!!.requireView().text(R.id.axsBannerMessage))
    }

    /** Signs a new fan up in the app's region, the UK (a GDPR region); the account is not yet linked, so verify follows. */
    private fun signUpInTheUk(folder: File = File("src/test/resources/server")): AXSSignInActivity {
        // This must hold first: the GDPR container checks below only apply when the SDK's region
        // is the UK.
        assertEquals(LocalesRepository.RegionData.UK, AXSSDK.locales.region)
        server = LocalServer.start(folder)
        val activity = start()
        waitUntil { activity.screen() is SignInFragment && activity.screen()!!.view != null }
        activity.click(R.id.axsSignInSignUp)
        // Waits for the form's content group to become visible, because the fields exist before
        // the sign-up screen shows them.
        waitUntil { activity.screen() is SignUpFragment && activity.screen()!!.view?.findViewById<View>(R.id.axsSignUpContentGroup)?.visibility == View.VISIBLE }
        val view = activity.screen()!!.requireView()
        // In this region the GDPR consent block replaces the terms block.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.axsSignUpGdprContainer).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.axsSignUpTermsContainer).visibility)

        view.type(R.id.axsSignUpFirstName, "New")
        view.type(R.id.axsSignUpLastName, "Fan")
        view.type(R.id.axsSignUpEmail, "new@example.com")
        // "secret7" has a digit as well as letters; compare "letters" in
        // weakPasswordKeepsTheSignUpFormFromBeingSent, which the form refuses.
        view.type(R.id.axsSignUpPassword, "secret7")
        view.findViewById<CheckBox>(R.id.axsSignUpTermsCheckbox).isChecked = true
        view.findViewById<CheckBox>(R.id.axsGdprAcceptedCheckbox).isChecked = true
        // Returns right after the click; callers wait for whichever outcome they expect.
        activity.click(R.id.axsSignUpBtn)
        return activity
    }

    /**
     * Waits on both the fragment type and its view, since the type can match before the view is
     * inflated.
     */
    private fun AXSSignInActivity.waitForVerify() = waitUntil { screen() is VerifyAccountFragment && screen()!!.view != null }

    @Test
    fun signUpInAGdprRegionSendsTheConsentAndGoesOnToVerifyTheAccount() {
        signUpInTheUk().waitForVerify()

        val signUp = server!!.requests().first { it.path.endsWith("/login/flash/migrate/create") }
        // The consent is sent as a boolean in the create body; the body is passed as the assertion
        // message so a failure prints it.
        assertTrue(signUp.body, signUp.body.contains("true"))
        // The verify call is made without any further click after the account is created.
        assertTrue(server!!.requests().any { it.path.endsWith("/login/flash/migrate/verify") })
    }

    @Test
    fun signUpOfAnExistingAccountSaysSo() {
        val folder = Files.createTempDirectory("belrelia-signup").toFile()
        File(folder, "belrelia/login/flash/migrate").mkdirs()
        File(folder, "belrelia/login/flash/migrate/create@POST").writeText("{}")
        // Status 409 from create is the case the screen reports as an existing account.
        File(folder, "belrelia/login/flash/migrate/create@POST.status").writeText("409")
        val activity = signUpInTheUk(folder)

        waitUntil { activity.screen()!!.view?.findViewById<View>(R.id.axsSignUpBanner)?.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.axs_sign_up_error_account_already_exist), activity.screen()!!.requireView().text(R.id.axsBannerMessage))
        // The flow stays on the sign-up form and does not move on to verification.
        assertTrue(activity.screen() is SignUpFragment)
    }

    @Test
    fun verifyAccountWarnsWhenTheEmailIsNotResentAndClosingFinishesTheSignIn() {
        val folder = Files.createTempDirectory("belrelia-verify").toFile()
        // The fixtures are copied to a temporary folder so the status file written below never
        // changes the shared resources.
        File("src/test/resources/server/belrelia").copyRecursively(File(folder, "belrelia"))
        val activity = signUpInTheUk(folder)
        activity.waitForVerify()
        // Written only after the verify screen appears, so the automatic verify call after sign-up
        // has already succeeded and only the resend gets status 500; the server must read the
        // files on each request for this to work.
        File(folder, "belrelia/login/flash/migrate/verify@POST.status").writeText("500")
        waitUntil { activity.screen()!!.view?.findViewById<View>(R.id.axsVerifyAccountSendEmail)?.visibility == View.VISIBLE }

        activity.click(R.id.axsVerifyAccountSendEmail)
        waitUntil { activity.screen()!!.view?.findViewById<View>(R.id.axsVerifyAccountBanner)?.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.axs_app_unknown_error_action_close), activity.screen()!!.requireView().text(R.id.axsBannerMessage))
        // Two verify requests: one sent automatically after sign-up and the resend that failed.
        assertEquals(2, server!!.requests().count { it.path.endsWith("/login/flash/migrate/verify") })

        activity.click(R.id.axsVerifyAccountCloseBtn)
        // Closing after the failed resend still ends the activity with RESULT_OK.
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun weakPasswordKeepsTheSignUpFormFromBeingSent() {
        server = LocalServer.start(File("src/test/resources/server"))
        val activity = start()
        waitUntil { activity.screen() is SignInFragment && activity.screen()!!.view != null }
        activity.click(R.id.axsSignInSignUp)
        waitUntil { activity.screen() is SignUpFragment && activity.screen()!!.view?.findViewById<View>(R.id.axsSignUpContentGroup)?.visibility == View.VISIBLE }
        val view = activity.screen()!!.requireView()
        view.type(R.id.axsSignUpFirstName, "New")
        view.type(R.id.axsSignUpLastName, "Fan")
        view.type(R.id.axsSignUpEmail, "new@example.com")
        // "letters" has no digit, so the form refuses it before any request is sent (compare
        // "secret7" above).
        view.type(R.id.axsSignUpPassword, "letters")
        view.findViewById<CheckBox>(R.id.axsSignUpTermsCheckbox).isChecked = true
        activity.click(R.id.axsSignUpBtn)
        waitUntil { true }

        assertEquals(activity.getString(R.string.axs_sign_up_password_error),
            view.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.axsSignUpPassword).error.toString())
        // Only the create endpoint is checked, so requests made while the sign-up screen loads do
        // not affect this test.
        assertTrue(server!!.requests().none { it.path.endsWith("/login/flash/migrate/create") })
    }

    /** Opens the more-ways sheet's provider and hands back the sign-in screen and the provider's page. */
    private inline fun <reified D : OAuthDialog<*>> AXSSignInActivity.openMoreWay(way: Int): Pair<Fragment, WebView> {
        // Reified D lets the "is D" and filterIsInstance checks below work at run time for any
        // OAuthDialog subtype.
        waitUntil { screen() is SignInFragment && screen()!!.view != null }
        val signIn = screen()!!
        click(R.id.axsSignInMoreWays)
        // The more-ways sheet is a sibling of the sign-in fragment in its parent fragment manager,
        // not a child of it.
        waitUntil { signIn.parentFragmentManager.fragments.any { it is SignInWaysDialog && it.view != null } }
        signIn.parentFragmentManager.fragments.filterIsInstance<SignInWaysDialog>().first()
            .requireView().findViewById<View>(way).performClick()
        // The provider dialog, unlike the sheet, is added to the sign-in fragment's child fragment
        // manager.
        waitUntil { signIn.childFragmentManager.fragments.any { it is D && it.view != null } }
        // The dialog's root view is the WebView, so the tests can feed redirects straight to its
        // client.
        return signIn to signIn.childFragmentManager.fragments.filterIsInstance<D>().first().requireView() as WebView
    }

    @Test
    fun blizzardRefusalShowsItsMessageAndSignsNothingIn() {
        server = LocalServer.start(File("src/test/resources/server"))
        val activity = start()
        val (signIn, web) = activity.openMoreWay<BlizzardDialog>(R.id.axsSignInWayBlizzard)

        val redirect = activity.getString(R.string.axs_blizzard_redirect_url_production)
        // True means the client consumed the redirect to the production redirect URL; "%20" is
        // decoded, so "Access%20denied" becomes "Access denied".
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "$redirect?error_description=Access%20denied"))

        waitUntil { signIn.view?.findViewById<View>(R.id.axsSignInBanner)?.visibility == View.VISIBLE }
        assertEquals("Access denied", signIn.requireView().text(R.id.axsBannerMessage))
        // A refused provider login never reaches the credential endpoint.
        assertTrue(server!!.requests().none { it.path.endsWith("/login/flash/migrate/authenticate") })
    }

    @Test
    fun appleCodeSignsInAndTheEmailStepClosesWithOk() {
        // A fan who has answered the marketing consent already: no agreement step.
        val folder = Files.createTempDirectory("belrelia-apple").toFile()
        File("src/test/resources/server/belrelia").copyRecursively(File(folder, "belrelia"))
        // Every "}" in the copied response gets ",\"consent\":true" put before it; for a flat body
        // such as {"a":1} the result is {"a":1,"consent":true}.
        File(folder, "belrelia/login/flash/migrate/authenticate@POST").apply { writeText(readText().replace("}", ",\"consent\":true}")) }
        server = LocalServer.start(folder)
        val activity = start()
        val (_, web) = activity.openMoreWay<AppleDialog>(R.id.axsSignInWayApple)

        val redirect = activity.getString(R.string.axs_apple_redirect_url_axs_production)
        // The code in the query string is what the app exchanges; it is checked in the sent body
        // below.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "$redirect?code=apple-code"))

        // With consent already in the response, the flow goes straight to the partner screen and
        // skips the agreement step.
        waitUntil { activity.screen() is PartnerSignInFragment && activity.screen()!!.view != null }
        val sent = server!!.requests().first { it.path.endsWith("/login/flash/migrate/authenticate") }.body
        assertTrue(sent, sent.contains("apple-code"))
        activity.click(R.id.axsPartnerSignInCloseBtn)
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun appleSignInInAGdprRegionAsksForTheAgreementAndWarnsWhenItIsNotSaved() {
        server = LocalServer.start(File("src/test/resources/server"))
        val activity = start()
        val (_, web) = activity.openMoreWay<AppleDialog>(R.id.axsSignInWayApple)
        // The unedited fixture response has no consent field, so this sign-in is sent to the GDPR
        // agreement.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, activity.getString(R.string.axs_apple_redirect_url_axs_production) + "?code=apple-code")
        waitUntil { activity.screen() is GDPRAgreementFragment && activity.screen()!!.view?.findViewById<View>(R.id.axsGdprAgreementContent)?.visibility == View.VISIBLE }

        // The profile with the consent cannot be saved (users/me takes no PUT here).
        activity.screen()!!.requireView().findViewById<CheckBox>(R.id.axsGdprAcceptedCheckbox).isChecked = true
        activity.click(R.id.axsGdprAgreementSignUpBtn)
        waitUntil { activity.screen()!!.view?.findViewById<View>(R.id.axsGdprAgreementBanner)?.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.axs_app_unknown_error_action_close), activity.screen()!!.requireView().text(R.id.axsBannerMessage))
        // Exactly one PUT to users/me is made, and it carries the consent as a JSON boolean.
        assertTrue(server!!.requests().single { it.method == "PUT" && it.path.endsWith("/users/me") }.body.contains("\"consent\":true"))
        // A failed save keeps the agreement on screen and does not finish the activity.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun facebookWithoutATokenWarnsAndSignsNothingIn() {
        server = LocalServer.start(File("src/test/resources/server"))
        val activity = start()
        waitUntil { activity.screen() is SignInFragment && activity.screen()!!.view != null }
        val signIn = activity.screen()!!
        // Facebook has its own button on the sign-in screen, so it is opened here without the
        // more-ways sheet.
        activity.click(R.id.axsSignInWithFB)
        waitUntil { signIn.childFragmentManager.fragments.any { it is FacebookDialog && it.view != null } }
        val web = signIn.childFragmentManager.fragments.filterIsInstance<FacebookDialog>().first().requireView() as WebView

        val redirect = activity.getString(R.string.axs_facebook_redirect_url_production)
        // The error comes in the URL fragment after "#", not the query string.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "$redirect#error=access_denied"))

        waitUntil { signIn.view?.findViewById<View>(R.id.axsSignInBanner)?.visibility == View.VISIBLE }
        // Unlike Blizzard's error_description, this error is not shown; the banner gets the
        // generic error text.
        assertEquals(activity.getString(R.string.axs_app_unknown_error_action_close), signIn.requireView().text(R.id.axsBannerMessage))
        assertTrue(server!!.requests().none { it.path.endsWith("/login/flash/migrate/authenticate") })
    }
}
