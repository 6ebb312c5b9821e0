/*
 * Opens AXSMyAccountActivity under Robolectric against a LocalServer and walks through the
 * fragments its rows lead to. The private waitFor extension polls screen() until it is the
 * requested fragment type with a view, so every step waits for navigation before touching views.
 * Tests sign in through AXSSDK.user.auth before start(), so the account screen opens already
 * authorized. Tests that need other answers stop the default server and restart it on a temporary
 * copy of its folder with one file changed.
 */
package com.belrelia.sdk.ui.account

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.ui.content.account.AXSMyAccountActivity
import com.belrelia.sdk.ui.content.account.MyAccountFragment
import com.belrelia.sdk.ui.content.account.about.AccountAboutFragment
import com.belrelia.sdk.ui.content.account.customize.CustomizeFragment
import com.belrelia.sdk.ui.base.data.Services
import com.belrelia.sdk.ui.data.getUiPreferences
import com.belrelia.sdk.ui.content.account.info.AccountInfoFragment
import com.belrelia.sdk.ui.content.account.info.password.change.ChangePasswordFragment
import com.belrelia.sdk.ui.content.account.info.password.create.CreatePasswordFragment
import com.belrelia.sdk.ui.content.account.orders.OrderHistoryFragment
import com.belrelia.sdk.ui.content.auth.signin.SignInFragment
import com.belrelia.sdk.ui.content.other.WebPageFragment
import com.belrelia.sdk.ui.template.AXSBanner
import com.belrelia.sdk.ui.startWorkManager
import com.belrelia.sdk.ui.text
import com.belrelia.sdk.ui.type
import com.belrelia.sdk.ui.screen
import com.belrelia.sdk.ui.waitUntil
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import uk.co.spurs.official.R
import java.io.File
import java.nio.file.Files

/** My Account as the SDK opens it (AXSMyAccountActivity), and the screens its rows lead to. */
@RunWith(RobolectricTestRunner::class)
class MyAccountScreenTest {
    /**
     * lateinit because setUp creates it; two tests replace it with a server on a changed copy, and
     * tearDown stops whichever is current.
     */
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        AXSSDK.init(RuntimeEnvironment.getApplication())
        server = LocalServer.start(File("src/test/resources/server"))
    }

    @After
    fun tearDown() {
        AXSSDK.user.signOut()
        server.stop()
    }

    /**
     * reified lets the is F check use the real type; a view is required too, because callers call
     * requireView() right away.
     */
    private inline fun <reified F : Fragment> AXSMyAccountActivity.waitFor(): F {
        waitUntil { screen() is F && screen()!!.view != null }
        return screen()!! as F
    }

    /**
     * setup() takes the activity through create, start, resume and visible before returning it.
     */
    private fun start(): AXSMyAccountActivity = Robolectric.buildActivity(AXSMyAccountActivity::class.java).setup().get()

    /**
     * A missing id ends in a NullPointerException rather than a silent no-op.
     */
    private fun View.click(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun signedOutOffersSignInAndOpensTheAuthGraph() {
        val activity = start()
        val account = activity.waitFor<MyAccountFragment>().requireView()
        // The header's visibility is set after the screen loads, so it is awaited; while signed
        // out, the info row is disabled.
        waitUntil { account.findViewById<View>(R.id.axsMyAccountUnauthorizedHeader).visibility == View.VISIBLE }
        assertEquals(View.GONE, account.findViewById<View>(R.id.axsMyAccountAuthorizedHeader).visibility)
        assertTrue(!account.findViewById<View>(R.id.axsMyAccountInfo).isEnabled)

        account.click(R.id.axsMyAccountSignInBtn)
        // The sign-in screen opens inside this same activity, so the same waitFor finds it.
        activity.waitFor<SignInFragment>()
    }

    @Test
    fun signedInShowsTheUserAndBalanceAndLeadsToInfoOrdersAndAbout() {
        AXSSDK.user.auth.startAuthFlow().signIn("fan@example.com", "secret")
        val activity = start()
        val account = activity.waitFor<MyAccountFragment>().requireView()
        // The balance comes from the server's answer, so it is awaited before the other fields are
        // checked.
        waitUntil { account.text(R.id.axsMyAccountSalesBalanceValue) == "$125.50" }
        assertEquals("Hi, Ann", account.text(R.id.axsMyAccountUserName))
        assertEquals(View.VISIBLE, account.findViewById<View>(R.id.axsMyAccountAuthorizedHeader).visibility)

        // Order history: the orders of the history, newest event first.
        account.click(R.id.axsMyAccountOrderHistory)
        val orders = activity.waitFor<OrderHistoryFragment>().requireView().findViewById<RecyclerView>(R.id.axsOrderHistoryOrdersList)
        // The server's history answer yields two orders.
        waitUntil { orders.visibility == View.VISIBLE && orders.adapter!!.itemCount == 2 }
        // Back pops to MyAccountFragment, which the next waitFor expects.
        activity.onBackPressed()

        // About: the legal pages open in the web page screen.
        activity.waitFor<MyAccountFragment>().requireView().click(R.id.axsMyAccountAbout)
        val about = activity.waitFor<AccountAboutFragment>().requireView()
        waitUntil { about.findViewById<View>(R.id.axsAccountAboutContentGroup).visibility == View.VISIBLE }
        // The opt-out row stays hidden for this account.
        assertEquals(View.GONE, about.findViewById<View>(R.id.axsAccountAboutOptOut).visibility)
        about.click(R.id.axsAccountAboutTermsConditions)
        activity.waitFor<WebPageFragment>()
    }

    @Test
    fun accountInfoChangesThePasswordAndSignsOut() {
        AXSSDK.user.auth.startAuthFlow().signIn("fan@example.com", "secret")
        val activity = start()
        activity.waitFor<MyAccountFragment>().requireView().click(R.id.axsMyAccountInfo)
        val info = activity.waitFor<AccountInfoFragment>()
        assertEquals("fan@example.com", info.requireView().findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.axsAccountInfoEmail).editText!!.text.toString())

        info.requireView().click(R.id.axsAccountInfoChangePassword)
        val change = activity.waitFor<ChangePasswordFragment>().requireView()
        change.type(R.id.axsChangePasswordCurrent, "secret")
        change.type(R.id.axsChangePasswordNew, "abc1234")
        change.type(R.id.axsChangePasswordRepeat, "abc1234")
        change.click(R.id.axsChangePasswordSaveBtn)
        // The service takes it and the screen goes back to the account info.
        activity.waitFor<AccountInfoFragment>()
        // last picks the most recent matching request; u1 is the user id that sign-in loaded.
        val sent = server.requests().last { it.path.endsWith("/users/u1/password") }
        assertEquals("PUT", sent.method)
        assertTrue(sent.body.contains("\"newPassword\":\"abc1234\""))

        // Signing out from the menu returns to My Account, signed out, with the banner.
        val menu = activity.getToolbar().menu
        // The sign-out item appears only once the info screen has built its menu, so the test
        // waits for it before running the action.
        waitUntil { menu.findItem(R.id.axs_menu_account_info_sign_out) != null }
        menu.performIdentifierAction(R.id.axs_menu_account_info_sign_out, 0)
        val account = activity.waitFor<MyAccountFragment>().requireView()
        waitUntil { account.findViewById<View>(R.id.axsMyAccountUnauthorizedHeader).visibility == View.VISIBLE }
        // After sign-out, the account screen shows the banner alongside the signed-out header.
        assertEquals(View.VISIBLE, account.findViewById<AXSBanner>(R.id.axsMyAccountBanner).visibility)
        assertTrue(!AXSSDK.user.isAuthorized())
    }

    @Test
    fun aRefusedCurrentPasswordIsShownAndTheScreenStays() {
        server.stop()
        val folder = Files.createTempDirectory("belrelia-account").toFile()
        File("src/test/resources/server").copyRecursively(folder)
        // Adds a 400 status for the password PUT, while every other copied answer stays as it was.
        File(folder, "belrelia/user/users/u1/password@PUT.status").writeText("400")
        server = LocalServer.start(folder)
        AXSSDK.user.auth.startAuthFlow().signIn("fan@example.com", "secret")
        val activity = start()
        activity.waitFor<MyAccountFragment>().requireView().click(R.id.axsMyAccountInfo)
        activity.waitFor<AccountInfoFragment>().requireView().click(R.id.axsAccountInfoChangePassword)
        val change = activity.waitFor<ChangePasswordFragment>().requireView()
        change.type(R.id.axsChangePasswordCurrent, "wrong")
        change.type(R.id.axsChangePasswordNew, "abc1234")
        change.type(R.id.axsChangePasswordRepeat, "abc1234")
        // A weak or unmatched new password keeps the form from being sent.
        change.type(R.id.axsChangePasswordRepeat, "abc12345")
        change.click(R.id.axsChangePasswordSaveBtn)
        // No request was sent, so the mismatch is caught on the device before anything goes out.
        assertTrue(server.requests().none { it.path.endsWith("/password") })

        change.type(R.id.axsChangePasswordRepeat, "abc1234")
        change.click(R.id.axsChangePasswordSaveBtn)
        val error = change.findViewById<TextView>(R.id.axsChangePasswordSaveError)
        waitUntil { error.visibility == View.VISIBLE }
        // The 400 answer is shown as the wrong-password text in the save error view.
        assertEquals(activity.getString(R.string.axs_change_password_error_wrong_password), error.text.toString())
        // Unlike a successful save, the failure keeps the change screen in place.
        assertTrue(activity.screen() is ChangePasswordFragment)
    }

    @Test
    fun aFacebookOnlyAccountCreatesAPasswordBeforeDisconnecting() {
        server.stop()
        val folder = Files.createTempDirectory("belrelia-account-fb").toFile()
        File("src/test/resources/server").copyRecursively(folder)
        val me = File(folder, "belrelia/user/users/me@GET")
        // Inserts isNative false and an active Facebook link after lastName in the profile; if
        // that text is absent, replace leaves the file unchanged and the test fails on the button
        // label.
        me.writeText(me.readText().replace("\"lastName\":\"Lee\",", "\"lastName\":\"Lee\",\"isNative\":false,\"social\":{\"facebook\":{\"id\":\"fb1\",\"active\":true}},"))
        server = LocalServer.start(folder)
        AXSSDK.user.auth.startAuthFlow().signIn("fan@example.com", "secret")
        val activity = start()
        activity.waitFor<MyAccountFragment>().requireView().click(R.id.axsMyAccountInfo)
        val info = activity.waitFor<AccountInfoFragment>().requireView()
        // A linked Facebook account shows the disconnect label on the button.
        assertEquals(activity.getString(R.string.axs_account_info_disconnect_fb), info.text(R.id.axsAccountInfoFacebookBtn))

        // Without a password of its own, disconnecting Facebook first asks for one.
        info.click(R.id.axsAccountInfoFacebookBtn)
        val create = activity.waitFor<CreatePasswordFragment>().requireView()
        assertEquals("fan@example.com", create.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.axsCreatePasswordEmail).editText!!.text.toString())
        create.type(R.id.axsCreatePasswordPassword, "abc1234")
        create.type(R.id.axsCreatePasswordRepeat, "abc1234")
        create.click(R.id.axsCreatePasswordSaveBtn)
        activity.waitFor<AccountInfoFragment>()
        val sent = server.requests().last { it.path.endsWith("/users/u1/password") }
        assertTrue(sent.body.contains("\"newPassword\":\"abc1234\""))
        // A Facebook-only account has no current password to send.
        assertTrue(sent.body, sent.body.contains("\"currentPassword\":\"\""))
    }

    @Test
    fun customizeSwitchesAndSavesTheTicketTheme() {
        startWorkManager()
        AXSSDK.user.auth.startAuthFlow().signIn("fan@example.com", "secret")
        val activity = start()
        val account = activity.waitFor<MyAccountFragment>().requireView()
        waitUntil { account.text(R.id.axsMyAccountUserName) == "Hi, Ann" }
        account.click(R.id.axsMyAccountCustomize)
        val customize = activity.waitFor<CustomizeFragment>().requireView()
        // The saved preference, not the label, shows that the switch took effect; the wait ends
        // once it differs from this value.
        val before = getUiPreferences(Services).getCurrentSpecialTheme()
        val switch = customize.findViewById<TextView>(R.id.axsCustomizeSwitchThemeBtn)
        val label = switch.text.toString()
        switch.performClick()
        waitUntil { getUiPreferences(Services).getCurrentSpecialTheme() != before }
        // The new content shows the next theme's name on its switch button.
        val root = customize.findViewById<android.view.ViewGroup>(R.id.axsCustomizeRoot)
        // The root's last child is read as the content rebuilt after the switch, so its button is
        // used rather than the old one held in switch.
        val next = root.getChildAt(root.childCount - 1).findViewById<TextView>(R.id.axsCustomizeSwitchThemeBtn).text.toString()
        assertTrue("$label -> $next", next.isNotEmpty() && next != label)
    }
}
