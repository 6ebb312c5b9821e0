/*
 * Tests the ticket screens that open on one order from the signed-in fan's history: transfer,
 * recall of a pending transfer, and donation. Each test serves a temporary copy of the fixture
 * folder with the order-history response edited as it needs, signs in through the SDK API in place
 * of the sign-in UI, loads the history, and then builds the activity from an intent made with
 * order(). It then drives the form, waits for the request to reach the LocalServer and checks its
 * body, plus the dialog or activity result that ends the flow.
 */
package com.belrelia.sdk.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.ui.base.utils.widgets.DoubleTextLayout
import com.belrelia.sdk.ui.content.tickets.details.donations.AXSDonationsActivity
import com.belrelia.sdk.ui.content.tickets.details.transferred.AXSTransferDetailsActivity
import com.belrelia.sdk.ui.content.tickets.details.transferred.TransferDetailsFragment
import com.belrelia.sdk.ui.content.tickets.transfer.AXSTransferTicketsActivity
import com.belrelia.sdk.ui.content.tickets.transfer.TransferFlashTicketsFragment
import com.belrelia.sdk.ui.integration.AXSIntegrationActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import uk.co.spurs.official.R
import java.io.File
import java.nio.file.Files

/** The SDK's ticket flows that open on one order of the signed-in fan's history. */
@RunWith(RobolectricTestRunner::class)
class TicketFlowsTest {
    /**
     * Nullable so tearDown has nothing to stop when a test fails before signInWith starts a
     * server.
     */
    private var server: LocalServer? = null

    @Before
    fun setUp() {
        AXSSDK.init(RuntimeEnvironment.getApplication())
        // Runs before any test code, so it is in place before signInWith asks the SDK for the
        // order history.
        startWorkManager()
    }

    @After
    fun tearDown() {
        AXSSDK.user.signOut()
        server?.stop()
    }

    /** Serves the test data, with the order history changed by edit, and signs the fan in. */
    private fun signInWith(edit: (String) -> String = { it }) {
        // A fresh temporary copy is edited for each test, so the shared fixture history never
        // changes.
        val folder = Files.createTempDirectory("belrelia-tickets").toFile()
        File("src/test/resources/server").copyRecursively(folder)
        val history = File(folder, "belrelia/user/users/u1/order/history@GET")
        history.writeText(edit(history.readText()))
        server = LocalServer.start(folder)
        // Signs in through the SDK API, not the sign-in screen, so these tests only exercise the
        // ticket screens.
        AXSSDK.user.auth.startAuthFlow().signIn("fan@example.com", "secret")
        // Loads the order history into the cache that order() reads.
        AXSSDK.user.tickets.updateOrderHistory().execute()
    }

    /**
     * Throws if the cache has no data or orders (the !! calls) or if no order has the given id
     * (first).
     */
    private fun order(id: String) = AXSSDK.user.tickets.cachedOrderHistory.data!!.orders!!.first { it.id == id }

    private fun lastDialogButton(which: Int): Button {
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The latest dialog is cast to android.app.AlertDialog; which takes a constant such as
        // AlertDialog.BUTTON_NEUTRAL.
        return (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which)
    }

    @Test
    fun transferSendsTheChosenTicketToTheRecipientAfterTheReview() {
        // Flash seats ticket ids are numbers (the transfer list keys its rows by them).
        signInWith { it.replace("\"id\": \"t1\"", "\"id\": \"101\"").replace("\"id\": \"t2\"", "\"id\": \"102\"") }
        val context = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(AXSTransferTicketsActivity::class.java,
            AXSTransferTicketsActivity.getIntent(context, order("o1"))).setup().get()
        // The elvis operator binds tighter than ">", so a missing list counts as 0; more than one
        // child means at least one ticket row below the header.
        waitUntil { (activity.screen() as? TransferFlashTicketsFragment)?.view?.findViewById<RecyclerView>(R.id.axsTransferFlashTicketsList)?.childCount ?: 0 > 1 }
        val form = activity.screen()!!.requireView()
        // Row 0 is the header; row 1 the first ticket.
        form.findViewById<RecyclerView>(R.id.axsTransferFlashTicketsList).getChildAt(1)
            .findViewById<CheckBox>(R.id.axsListItemSelectableTicketChecked).isChecked = true
        form.type(R.id.axsTransferFlashTicketsRecipientFirstName, "Pat")
        form.type(R.id.axsTransferFlashTicketsRecipientLastName, "Doe")
        form.type(R.id.axsTransferFlashTicketsRecipientEmail, "pat@example.com")
        // Continue only becomes enabled once a ticket is chosen and the recipient fields are
        // filled in, so the test waits for it before clicking.
        waitUntil { form.findViewById<View>(R.id.axsTransferFlashTicketsContinueBtn).isEnabled }
        form.findViewById<View>(R.id.axsTransferFlashTicketsContinueBtn).performClick()

        waitUntil { activity.screen() is TransferDetailsFragment && activity.screen()!!.view != null }
        val review = activity.screen()!!.requireView()
        // The review shows the recipient's email as the secondary text.
        assertEquals("pat@example.com", review.findViewById<DoubleTextLayout>(R.id.axsTransferDetailsRecipient).secondaryText.toString())
        review.findViewById<View>(R.id.axsTransferDetailsConfirmBtn).performClick()

        waitUntil { server!!.requests().any { it.path.endsWith("/tickets/transfer") } }
        val sent = server!!.requests().first { it.path.endsWith("/tickets/transfer") }.body
        // Ticket 101 was checked and 102 was not, so the body must name only the first, together
        // with the recipient's email.
        assertTrue(sent, sent.contains("101") && !sent.contains("102") && sent.contains("pat@example.com"))
        // Dismissing the confirmation dialog with its neutral button sets RESULT_OK.
        lastDialogButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun aPendingTransferCanBeRecalled() {
        // t2 of o1 was forwarded to Pat, who has not accepted it yet.
        signInWith { it.replaceFirst("\"value\": \"BC2\",\n        \"statusId\": 1", "\"value\": \"BC2\",\n        \"statusId\": 12")
            .replaceFirst("\"name\": \"Seat 2\",", "\"name\": \"Seat 2\",\n       \"forwardInformation\": {\"transferActionId\": \"x9\", \"email\": \"pat@example.com\", \"firstName\": \"Pat\", \"lastName\": \"Doe\"},") }
        val context = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(AXSTransferDetailsActivity::class.java,
            AXSTransferDetailsActivity.getIntent(context, order("o1"), "pat@example.com")).setup().get()
        waitUntil { activity.screen() is TransferDetailsFragment && activity.screen()!!.view != null }
        val details = activity.screen()!!.requireView()
        // The primary text joins firstName and lastName from forwardInformation.
        assertEquals("Pat Doe", details.findViewById<DoubleTextLayout>(R.id.axsTransferDetailsRecipient).primaryText.toString())

        details.findViewById<View>(R.id.axsTransferDetailsRecallBtn).performClick()
        // The recall goes out only after the positive button of the confirmation dialog is
        // pressed.
        lastDialogButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { server!!.requests().any { it.path.endsWith("/tickets/recall") } }
        // The recall body carries the ticket id t2; this test does not rename ids.
        assertTrue(server!!.requests().first { it.path.endsWith("/tickets/recall") }.body.contains("t2"))
    }

    @Test
    fun theCharityChosenOnTheDonationPageReceivesTheRefund() {
        signInWith()
        val context = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(AXSDonationsActivity::class.java,
            AXSDonationsActivity.getIntent(context, order("o1"))).setup().get()
        waitUntil { activity.screen()?.view?.findViewById<View>(R.id.axsDonationsWebView) != null }
        val page = activity.screen()!!.requireView()
        val confirm = page.findViewById<View>(R.id.axsDonationsConfirmBtn)
        // Confirm stays disabled until the page reports a charity.
        assertTrue(!confirm.isEnabled)

        // The page reports the chosen charity through its script interface.
        val bridge = shadowOf(page.findViewById<WebView>(R.id.axsDonationsWebView)).getJavascriptInterface("Android")
        bridge.javaClass.getMethod("setSelectedCharity", String::class.java).apply { isAccessible = true }
            .invoke(bridge, """{"id":"c7"}""")
        waitUntil { confirm.isEnabled }
        confirm.performClick()

        waitUntil { server!!.requests().any { it.path.endsWith("/order/donate") } }
        assertTrue(server!!.requests().first { it.path.endsWith("/order/donate") }.body.contains("c7"))
        waitUntil { shadowOf(activity).resultIntent != null }
        // The result intent returns the chosen charity under KEY_CHARITY, and its value includes
        // the id c7 from the bridge call.
        assertTrue(shadowOf(activity).resultIntent.getStringExtra(AXSDonationsActivity.KEY_CHARITY)!!.contains("c7"))
    }
}
