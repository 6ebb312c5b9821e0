/*
 * Opens an order from AXSYourTicketsActivity's list and checks which details fragment it is routed
 * to: e-tickets, mobile id, mixed or outbox. From there it drives the sharing, donation and
 * barcode paths. Each test rewrites the order history in a temporary copy through signInWith's
 * edit function, giving the order the fields that decide its route. It then starts the server,
 * signs in and loads the history before any screen opens. The rows are custom views, so openOrder
 * and the waits search the view tree with viewsIn by title or id rather than by position, and
 * tearDown signs out so each test starts without a user.
 */
package com.belrelia.sdk.ui

import android.app.AlertDialog
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.webkit.WebView
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.ui.content.tickets.AXSYourTicketsActivity
import com.belrelia.sdk.ui.content.tickets.YourTicketsFragment
import com.belrelia.sdk.ui.content.tickets.details.donations.DonationsFragment
import com.belrelia.sdk.ui.content.tickets.details.eticket.ETicketsFragment
import com.belrelia.sdk.ui.content.tickets.details.mixed.MixedTicketsFragment
import com.belrelia.sdk.ui.content.tickets.details.outbox.OutboxFragment
import com.belrelia.sdk.ui.content.tickets.details.mobileid.MobileIdFragment
import com.belrelia.sdk.ui.content.tickets.share.ShareETicketsFragment
import com.belrelia.sdk.ui.content.tickets.share.review.ReviewShareFragment
import com.belrelia.sdk.ui.template.AXSBanner
import com.belrelia.sdk.ui.template.AXSOrderView
import com.belrelia.sdk.ui.template.AXSTicketView
import com.belrelia.sdk.ui.template.mobileid.AXSMobileIdView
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

/** The order details screens, opened from the your-tickets list as it routes an order. */
@RunWith(RobolectricTestRunner::class)
class OrderDetailsScreenTest {
    private var server: LocalServer? = null
    /**
     * Assigned in signInWith, so a test that adds answer files to it must call signInWith first.
     */
    private lateinit var folder: File

    @Before
    fun setUp() {
        AXSSDK.init(RuntimeEnvironment.getApplication())
        // The manifest's providers, as on a device: Picasso (the details screens load the event
        // image with it) and androidx.startup, which starts WorkManager.
        uk.co.spurs.official.AppStart.startProviders()
        startWorkManager()
    }

    @After
    fun tearDown() {
        AXSSDK.user.signOut()
        server?.stop()
    }

    /** Serves the test data with the order history changed by edit, and signs the fan in. */
    private fun signInWith(edit: (String) -> String) {
        folder = Files.createTempDirectory("belrelia-details").toFile()
        File("src/test/resources/server").copyRecursively(folder)
        val history = File(folder, "belrelia/user/users/u1/order/history@GET")
        // Event ids are numbers (the details screens load the event by its id).
        history.writeText(edit(history.readText()).replace("\"eventId\": \"e1\"", "\"eventId\": \"1001\""))
        server = LocalServer.start(folder)
        // The sign-in result is not checked; a failed sign-in would show up later as an order that
        // never appears in the list.
        AXSSDK.user.auth.startAuthFlow().signIn("fan@example.com", "secret")
        // Called before any screen is built, so the your-tickets list has the rewritten history to
        // show.
        AXSSDK.user.tickets.updateOrderHistory().execute()
    }

    /**
     * Returns the view followed by all its descendants depth first; a view that is not a ViewGroup
     * yields a list holding only itself.
     */
    private fun viewsIn(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { viewsIn(g.getChildAt(it)) } } ?: emptyList())

    /** Opens the your-tickets screen and taps the upcoming order of the event. */
    private fun openOrder(event: String): AXSYourTicketsActivity {
        val activity = Robolectric.buildActivity(AXSYourTicketsActivity::class.java).setup().get()
        // Waits both for the list fragment and for a row with this title, because the rows are
        // filled after the history is read.
        waitUntil { activity.screen() is YourTicketsFragment && activity.screen()!!.view?.let { v -> viewsIn(v).any { (it as? AXSOrderView)?.title == event } } == true }
        viewsIn(activity.screen()!!.requireView()).first { (it as? AXSOrderView)?.title == event }.performClick()
        return activity
    }

    /** o1 as an e-ticket order (the Veritix system), its tickets shareable. */
    private val eTickets: (String) -> String = {
        it.replaceFirst("\"system\": \"Flash\"", "\"system\": \"Veritix\"")
            .replace("\"isFlashSeat\": true", "\"isETicket\": true, \"fulfillmentId\": \"f1\"")
            .replace("\"maxAskPrice\": 40.0,", "\"maxAskPrice\": 40.0, \"barcodeIsValid\": true, \"forwardInformation\": {\"forwardAllowed\": true},")
    }

    @Test
    fun eTicketsShowTheBarcodeOfTheFirstTicket() {
        signInWith(eTickets)
        val activity = openOrder("Spurs v Arsenal")
        // The barcode view can exist before it is drawn, so the wait also requires it to be shown.
        waitUntil { (activity.screen() as? ETicketsFragment)?.view?.let { v -> viewsIn(v).any { it.id == R.id.axsETicketListItemBarcode && it.isShown } } == true }
        val barcode = viewsIn(activity.screen()!!.requireView()).first { it.id == R.id.axsETicketListItemBarcode } as ImageView
        // A BitmapDrawable holding a bitmap shows the barcode was actually rendered, not just laid
        // out.
        assertTrue((barcode.drawable as BitmapDrawable).bitmap != null)
    }

    private fun shareFirstTicket(): AXSYourTicketsActivity {
        val activity = openOrder("Spurs v Arsenal")
        // The share button is awaited until shown, because the e-ticket screen fills in after
        // opening.
        waitUntil { (activity.screen() as? ETicketsFragment)?.view?.findViewById<View>(R.id.axsETicketShareBtn)?.isShown == true }
        activity.screen()!!.requireView().findViewById<View>(R.id.axsETicketShareBtn).performClick()
        // Row 1 is the one checked below, so at least two rows must be bound before it is touched.
        waitUntil { (activity.screen() as? ShareETicketsFragment)?.view?.findViewById<RecyclerView>(R.id.axsShareETicketsList)?.childCount ?: 0 > 1 }
        val form = activity.screen()!!.requireView()
        form.findViewById<RecyclerView>(R.id.axsShareETicketsList).getChildAt(1)
            .findViewById<CheckBox>(R.id.axsListItemSelectableTicketChecked).isChecked = true
        form.type(R.id.axsShareETicketsRecipientFirstName, "Pat")
        form.type(R.id.axsShareETicketsRecipientLastName, "Doe")
        form.type(R.id.axsShareETicketsRecipientEmail, "pat@example.com")
        // The test waits for Continue to become enabled after the checkbox and the three recipient
        // fields are filled, instead of clicking at once.
        waitUntil { form.findViewById<View>(R.id.axsShareETicketsContinueBtn).isEnabled }
        form.findViewById<View>(R.id.axsShareETicketsContinueBtn).performClick()
        // The view is awaited too, because requireView throws while the fragment has none.
        waitUntil { activity.screen() is ReviewShareFragment && activity.screen()!!.view != null }
        activity.screen()!!.requireView().findViewById<View>(R.id.axsReviewShareConfirmBtn).performClick()
        return activity
    }

    @Test
    fun sharedETicketsAreSentToTheRecipientAfterTheReview() {
        signInWith(eTickets)
        // Added after signInWith so it lands in the folder the running server reads; the
        // refused-share test writes no such file.
        File(folder, "belrelia/user/users/u1/tickets/share@POST").writeText("{}")
        shareFirstTicket()
        // The share is sent after confirming, so the test polls the server's request log until it
        // arrives.
        waitUntil { server!!.requests().any { it.path.endsWith("/tickets/share") } }
        val sent = server!!.requests().filter { it.path.endsWith("/tickets/share") }
        // Exactly one share request: confirming once must not send it twice.
        assertEquals(1, sent.size)
        // The body must name t1, the ticket checked in row 1, together with the recipient's email.
        assertTrue(sent[0].body, sent[0].body.contains("\"t1\"") && sent[0].body.contains("pat@example.com"))
        // (The e-tickets screen showed its COVID notice first.)
        val title = RuntimeEnvironment.getApplication().getString(R.string.axs_etickets_review_share_success_title)
        // The success dialog is found by comparing its title with the string resource, not by
        // dialog order.
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { it.isShowing && shadowOf(it).title?.toString() == title } == true }
    }

    @Test
    fun aRefusedShareShowsTheErrorAndKeepsTheReview() {
        signInWith(eTickets)
        val activity = shareFirstTicket()
        val error = RuntimeEnvironment.getApplication().getString(R.string.axs_etickets_review_share_error)
        // The error dialog is matched by its message, because the title is not checked here.
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { it.isShowing && shadowOf(it).message?.toString() == error } == true }
        // After the error the share screen is kept, with its confirm button still shown, so the
        // fan can try again.
        assertTrue(activity.screen() is ReviewShareFragment)
        assertTrue(activity.screen()!!.requireView().findViewById<Button>(R.id.axsReviewShareConfirmBtn).isShown)
    }

    @Test
    fun aFlashSeatsOrderShowsTheMobileIdWithItsTicketsAndItsBarcodeAfterTheNotice() {
        signInWith { it }
        val activity = openOrder("Spurs v Arsenal")
        // The unchanged history routes to MobileIdFragment; the wait is for its content list to
        // hold two rows.
        waitUntil { (activity.screen() as? MobileIdFragment)?.view?.findViewById<RecyclerView>(R.id.axsMobileIdContentList)?.childCount ?: 0 == 2 }
        val barcodes = activity.screen()!!.requireView().findViewById<AXSMobileIdView>(R.id.axsUserMobileIdBarcode)
        // A single barcode item is expected in the mobile id view before the notice is handled.
        waitUntil { barcodes.itemsCount == 1 }

        // The COVID notice comes first; once confirmed, the barcode is drawn.
        val notice = ShadowDialog.getLatestDialog() as AlertDialog
        // The latest dialog at this point must be the COVID notice, checked by its title.
        assertEquals(activity.getString(R.string.axs_covid_notice_title), shadowOf(notice).title.toString())
        // Pressing the positive button dismisses the notice, and only after that is the barcode
        // image expected.
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // A lambda so that each poll searches the views again, rather than keeping an image found
        // before the barcode was drawn.
        val image = { viewsIn(barcodes).filterIsInstance<ImageView>().firstOrNull()?.drawable as? BitmapDrawable }
        waitUntil { image()?.bitmap != null }
    }

    @Test
    fun aRefundDonatedToACharityReturnsToYourTicketsWithTheNotice() {
        // The event was cancelled; its refund may be given to a charity.
        signInWith { it.replaceFirst("\"ticketingStatusId\": 1", "\"ticketingStatusId\": 2").replaceFirst("\"currencyCode\": \"GBP\",",
            "\"currencyCode\": \"GBP\",\n   \"refund\": {\"RefundStatusId\": 1, \"RefundDeadlineDateUTC\": {\"scalar\": \"2099-06-01T00:00:00\"}, \"AllowRefund\": true, \"AllowDonate\": true},") }
        // With the status and refund fields changed by the edit above, the order still routes to
        // MobileIdFragment, now showing a donate button.
        val activity = openOrder("Spurs v Arsenal")
        // The donate button is awaited until shown, because it depends on the refund data being
        // read.
        waitUntil { (activity.screen() as? MobileIdFragment)?.view?.findViewById<View>(R.id.axsUserMobileIdDonate)?.isShown == true }
        activity.screen()!!.requireView().findViewById<View>(R.id.axsUserMobileIdDonate).performClick()
        waitUntil { (activity.screen() as? DonationsFragment)?.view != null }

        // The donation page reports the chosen charity through its script interface; the fan confirms.
        val page = activity.screen()!!.requireView()
        // Gets the object registered on the page's WebView under the name Android and calls its
        // setSelectedCharity by reflection with a JSON string, as the page's script would;
        // isAccessible is set so the reflective call is not refused for access.
        val bridge = shadowOf(page.findViewById<WebView>(R.id.axsDonationsWebView)).getJavascriptInterface("Android")
        bridge.javaClass.getMethod("setSelectedCharity", String::class.java).apply { isAccessible = true }
            .invoke(bridge, """{"id":"c7","msg":"Thank you for supporting the Foundation.","url":"https://example.org/foundation"}""")
        // Confirm is awaited until enabled, because it follows the charity being set through the
        // interface.
        waitUntil { page.findViewById<View>(R.id.axsDonationsConfirmBtn).isEnabled }
        page.findViewById<View>(R.id.axsDonationsConfirmBtn).performClick()

        // A lambda so the banner is looked up again on every poll, after the activity returns to
        // the list.
        val banner = { activity.findViewById<AXSBanner>(R.id.axsYourTicketsBanner) }
        waitUntil { activity.screen() is YourTicketsFragment && banner()?.isShown == true }
        // The expected text joins three parts with single spaces: the donated string, the msg from
        // the JSON passed in above, and the learn-more string.
        val notice = activity.getString(R.string.axs_your_tickets_order_refund_donated) + " Thank you for supporting the Foundation. " +
            activity.getString(R.string.axs_tickets_learn_more)
        assertEquals(notice, banner().text(R.id.axsBannerMessage))
    }

    @Test
    fun anOrderWithAListedTicketShowsItsAvailableAndListedGroups() {
        // t2 of o1 is listed for sale.
        signInWith { it.replaceFirst("\"value\": \"BC2\",\n        \"statusId\": 1", "\"value\": \"BC2\",\n        \"statusId\": 15")
            .replaceFirst("\"name\": \"Seat 2\",", "\"name\": \"Seat 2\",\n       \"offerListing\": {\"offerListingId\": \"L1\", \"askPrice\": 50.0},") }
        val activity = openOrder("Spurs v Arsenal")
        // One listed ticket beside an available one routes the order to MixedTicketsFragment, with
        // one row for each group.
        waitUntil { (activity.screen() as? MixedTicketsFragment)?.view?.findViewById<RecyclerView>(R.id.axsMixedTicketsList)?.childCount ?: 0 == 2 }
        val rows = activity.screen()!!.requireView().findViewById<RecyclerView>(R.id.axsMixedTicketsList)
        // Rows are read in order, so the available group must come first and the listed group
        // second.
        val statuses = (0 until 2).map { rows.getChildAt(it).text(R.id.axsMixedTicketsListItemStatus) }
        val context = RuntimeEnvironment.getApplication()
        assertEquals(listOf(context.getString(R.string.axs_mixed_tickets_quantity), context.getString(R.string.axs_mixed_tickets_listed)), statuses)
    }

    @Test
    fun anOutboxOrderWithoutARenderedTicketShowsItsSeat() {
        // Changing only the system value to Outbox routes the order to OutboxFragment.
        signInWith { it.replaceFirst("\"system\": \"Flash\"", "\"system\": \"Outbox\"") }
        val activity = openOrder("Spurs v Arsenal")
        // Only a shown AXSTicketView counts, because hidden ticket views may also be in the tree.
        waitUntil { (activity.screen() as? OutboxFragment)?.view?.let { v -> viewsIn(v).any { it is AXSTicketView && it.isShown } } == true }
        val seat = viewsIn(activity.screen()!!.requireView()).first { it is AXSTicketView && it.isShown } as AXSTicketView
        // Section A and seat 1 are expected from the first ticket in the served history.
        assertEquals("A", seat.section)
        assertEquals("1", seat.seat)
    }
}
