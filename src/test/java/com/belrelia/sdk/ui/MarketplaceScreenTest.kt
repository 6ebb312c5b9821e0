/*
 * Drives the marketplace screens end to end under Robolectric. LocationFilterActivity starts
 * FindTicketsActivity, whose wizard of price, quantity and section fragments leads to
 * PurchaseTicketsActivity's order summary. serve copies the shared server folder into a temporary
 * folder, so a test can make one endpoint fail without touching the shared files. The helpers must
 * run in screen order, and each activity is built from the Intent the previous one started. The
 * tests check both the requests sent and the amounts shown, and the messages shown when the
 * listings or fees call fails.
 */
package com.belrelia.sdk.ui

import android.view.View
import android.widget.GridView
import android.widget.ListView
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.ui.activities.flashseats.marketplace.findticketswizard.FindTicketsActivity
import com.belrelia.sdk.ui.activities.flashseats.marketplace.findticketswizard.PurchaseTicketsActivity
import com.belrelia.sdk.ui.fragments.marketplace.FindTicketsPriceRangeFragment
import com.belrelia.sdk.ui.fragments.marketplace.FindTicketsQuantityFragment
import com.belrelia.sdk.ui.fragments.marketplace.FindTicketsSectionsSelectionFragment
import com.belrelia.sdk.ui.presentation.marketplace.LocationFilterActivity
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
import org.robolectric.shadows.ShadowToast
import uk.co.spurs.official.R
import java.io.File
import java.nio.file.Files

/** The flash seats marketplace: location, the event's find-tickets wizard, the order summary. */
@RunWith(RobolectricTestRunner::class)
class MarketplaceScreenTest {
    private var server: LocalServer? = null

    @Before
    fun setUp() {
        AXSSDK.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        server?.stop()
    }

    /** Serves the test data; fail names a served file that answers 500 instead. */
    private fun serve(fail: String? = null) {
        val folder = Files.createTempDirectory("belrelia-market").toFile()
        File("src/test/resources/server").copyRecursively(folder)
        fail?.let { File(folder, "belrelia/veritix/$it.status").writeText("500") }
        server = LocalServer.start(folder)
    }

    /** Chooses the second location on the location screen and opens its marketplace. */
    private fun openMarketplace(): FindTicketsActivity {
        val location = Robolectric.buildActivity(LocationFilterActivity::class.java).setup().get()
        val locations = location.findViewById<RecyclerView>(R.id.locations_list)
        // The list fills after it loads its data, so the test waits for both rows before clicking
        // the second one.
        waitUntil { locations.childCount == 2 }
        locations.getChildAt(1).performClick()
        // Robolectric records the started activity instead of launching it, so the Intent is taken
        // from the shadow and built by hand below; this carries the chosen location's extras into
        // the marketplace.
        val next = shadowOf(location).nextStartedActivity
        // Choosing a location must also finish the location screen.
        assertTrue(location.isFinishing)
        val market = Robolectric.buildActivity(FindTicketsActivity::class.java, next).setup().get()
        val offers = market.findViewById<ListView>(R.id.offers_list)
        waitUntil { offers.adapter?.count == 1 }
        assertEquals("Spurs v Arsenal", offers.adapter.getItem(0))
        // Clicking the only offer opens the wizard inside this same activity; its first page
        // appears later, which is why the caller waits for it.
        offers.performItemClick(null, 0, 0)
        return market
    }

    private fun FindTicketsActivity.page() = supportFragmentManager.findFragmentById(R.id.find_tickets_container)

    private fun FindTicketsActivity.next() {
        findViewById<View>(R.id.btnNext).performClick()
        // Idling the main looper runs the pending fragment transaction, so page() already returns
        // the new fragment when next() returns.
        shadowOf(mainLooper).idle()
    }

    /** Walks the wizard: up to 60 a ticket, two tickets, section 102; returns the purchase screen. */
    private fun findTwoTicketsInSection102(): PurchaseTicketsActivity {
        val market = openMarketplace()
        // isResumed is also awaited, so the seek bar and its labels are in place before the
        // progress is set.
        waitUntil { market.page() is FindTicketsPriceRangeFragment && market.page()!!.isResumed }
        assertEquals("$90.00", market.text(R.id.txtMaxValue))
        // With the maximum shown as $90.00, the test expects progress 20 to show $60; it checks
        // the label rather than computing the mapping itself.
        market.findViewById<SeekBar>(R.id.priceRange).progress = 20
        assertEquals("$60", market.text(R.id.txtSelectedValue))
        market.next()
        assertTrue(market.page() is FindTicketsQuantityFragment)
        // One press is expected to raise the quantity to 2.
        market.findViewById<View>(R.id.add_tickets).performClick()
        assertEquals("2", market.text(R.id.fs_fq_quantity))
        market.next()
        assertTrue(market.page() is FindTicketsSectionsSelectionFragment)
        // Position 2 of the grid is taken as section 102.
        market.findViewById<GridView>(R.id.gridview).performItemClick(null, 2, 2)
        market.next()
        // The last Next starts the purchase screen instead of adding a fragment, so its Intent is
        // taken from the shadow, as with the marketplace.
        val purchase = shadowOf(market).nextStartedActivity
        return Robolectric.buildActivity(PurchaseTicketsActivity::class.java, purchase).setup().get()
    }

    private fun android.app.Activity.text(id: Int) = window.decorView.text(id)

    @Test
    fun theWizardsChoicesPickTheListingAndTheSummaryPricesIt() {
        serve()
        val summary = findTwoTicketsInSection102()
        // The total stays empty until the fee call has answered, so waiting for it waits for the
        // whole summary.
        waitUntil { summary.text(R.id.txtTotalOrderPrice).isNotEmpty() }
        // Listing 11 is cheaper and has the tickets, but is in section 101.
        val requests = server!!.requests()
        assertTrue(requests.any { it.path.endsWith("/veritix/SiteSkins.svc/5/EventConfigs") })
        // ol=12 in the listings query shows which listing the wizard's choices selected.
        assertTrue(requests.any { it.path.endsWith("/veritix/EventConfigs.svc/OfferListings") && it.query.contains("ol=12") })
        val fees = requests.first { it.path.endsWith("/veritix/Trades.svc/BuyerFeeCalculations") }
        assertTrue(fees.query.contains("ol=12") && fees.query.contains("qtb=2"))
        assertEquals("2", summary.text(R.id.txtBuyQuantity))
        assertEquals("$60.00", summary.text(R.id.txtBuyPricePerTicket))
        assertEquals("$120.00", summary.text(R.id.txtTotalBuyPrice))
        assertEquals("Connection fee: $6.50", summary.text(R.id.txtConnectionFee))
        assertEquals("Subtotal: $120.00", summary.text(R.id.txtSubTotal))
        // The subtotal is 2 × $60.00 = $120.00, but the total is not the sum of the shown lines:
        // 120.00 + 6.50 = 126.50, and the total of 136.62 also includes charges these labels do
        // not show.
        assertEquals("Total: $136.62", summary.text(R.id.txtTotalOrderPrice))
    }

    @Test
    fun aFailedListingsCallShowsTheGenericMessageAndStaysOnTheOffers() {
        // Only the listings call for e1 answers 500; the location and event calls still succeed,
        // so the offer list appears and the failure comes after the offer is tapped.
        serve(fail = "EventConfigs.svc/e1/OfferListings@GET")
        val market = openMarketplace()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, market.findViewById<View>(R.id.offers_list).visibility)
        // No wizard page was added, so the fan is still on the offers list.
        assertEquals(null, market.page())
    }

    @Test
    fun unpricedFeesLeaveTheSummaryWithoutATotal() {
        // Only the fee call answers 500, so the wizard still completes and the summary screen
        // opens before the message appears.
        serve(fail = "Trades.svc/BuyerFeeCalculations@GET")
        val summary = findTwoTicketsInSection102()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("The fees for these tickets could not be fetched.", ShadowToast.getTextOfLatestToast())
        assertEquals("", summary.text(R.id.txtTotalOrderPrice))
        // The progress bar must be hidden again after the failure, not left visible.
        assertEquals(View.GONE, summary.findViewById<View>(R.id.purchase_progress_bar).visibility)
    }
}
