/*
 * Drives the SDK's tickets activity under Robolectric against a local server that serves files
 * from src/test/resources/server. It checks the upcoming orders list, a row's date, the offline
 * barcode sheet, the refresh failure notice, the sign-out menu and the empty state. Each test
 * starts signed in from setUp, builds the activity, then uses waitUntil to let background loads
 * finish before it reads views. Failure cases copy the resource folder to a temp directory, alter
 * one route's files and start another server on the copy; the server field then holds that one, so
 * tearDown stops it.
 */
package com.belrelia.sdk.ui

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.ui.base.data.models.AppViewModel
import com.belrelia.sdk.ui.base.utils.getViewModel
import com.belrelia.sdk.ui.content.account.AXSMyAccountActivity
import com.belrelia.sdk.ui.content.auth.AXSSignInActivity
import com.belrelia.sdk.ui.content.tickets.AXSYourTicketsActivity
import com.belrelia.sdk.ui.content.tickets.YourTicketsFragment
import com.belrelia.sdk.ui.content.tickets.helpers.OfflineBarcodeDialogFragment
import com.belrelia.sdk.ui.template.mobileid.AXSMobileIdView
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import com.belrelia.sdk.ui.content.tickets.upcoming.empty.NoUpcomingEventsFragment
import com.belrelia.sdk.ui.template.AXSBanner
import com.belrelia.sdk.ui.template.AXSOrderView
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import uk.co.spurs.official.R
import java.io.File
import java.nio.file.Files

/** The SDK's your-tickets screen (AXSYourTicketsActivity) for a signed-in fan. */
@RunWith(RobolectricTestRunner::class)
class YourTicketsScreenTest {
    /**
     * Assigned in setUp and reassigned by a test that restarts on altered files; tearDown stops
     * whichever instance it holds last.
     */
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        // The SDK is initialised and the server started before signIn, which needs both.
        AXSSDK.init(RuntimeEnvironment.getApplication())
        startWorkManager()
        server = LocalServer.start(File("src/test/resources/server"))
        AXSSDK.user.auth.startAuthFlow().signIn("fan@example.com", "secret")
    }

    @After
    fun tearDown() {
        // Signs out before the server stops, so each test starts from setUp's own sign-in.
        AXSSDK.user.signOut()
        server.stop()
    }

    /** The events that the rows of a list show, in order. */
    private fun RecyclerView.events(): List<String> = (0 until childCount).mapNotNull {
        (getChildAt(it) as? AXSOrderView)?.title
    }

    /**
     * Walks the orders pager's subtree depth first and takes the first view with the tab list id.
     * It returns null while the pager or any tab list is not yet laid out, and callers treat that
     * as zero rows.
     */
    private fun View.upcomingList(): RecyclerView? {
        val pager = findViewById<ViewGroup>(R.id.axsYourTicketsOrdersList) ?: return null
        val lists = mutableListOf<RecyclerView>()
        fun walk(v: View) {
            // The cast throws if that id ever sits on a view that is not a RecyclerView.
            if (v.id == R.id.axsListItemYourTicketsTabList) lists += v as RecyclerView
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(pager)
        return lists.firstOrNull()
    }

    @Test
    fun upcomingTabListsTheFansOrdersRightAfterSignIn() {
        // setUp already signed in; signing out here makes the sign-in screen go through the whole
        // flow itself.
        AXSSDK.user.signOut()
        // The fan signs in on the SDK's sign-in screen (the main screen's AXS route), then opens the tickets.
        val signIn = Robolectric.buildActivity(AXSSignInActivity::class.java).setup().get()
        waitUntil { signIn.screen()?.view?.findViewById<View>(R.id.axsSignInBtn) != null }
        signIn.screen()!!.requireView().apply {
            type(R.id.axsSignInEmail, "fan@example.com")
            type(R.id.axsSignInPassword, "secret")
            findViewById<View>(R.id.axsSignInBtn).performClick()
        }
        // Waiting for the sign-in activity to finish and the order history load to end means the
        // tickets activity below opens with the history already loaded.
        waitUntil { signIn.isFinishing && !getViewModel<AppViewModel>(signIn).isOrderHistoryLoading }
        val activity = Robolectric.buildActivity(AXSYourTicketsActivity::class.java).setup().get()

        // Elvis binds tighter than the comparison, so a missing list counts as 0 rows and the wait
        // goes on until at least one row is laid out.
        waitUntil { activity.screen() is YourTicketsFragment && activity.screen()!!.view?.upcomingList()?.childCount ?: 0 > 0 }
        val list = activity.screen()!!.requireView().upcomingList()!!
        assertEquals(listOf("Spurs v Arsenal"), list.events())
    }

    @Test
    fun anOrderRowShowsTheDateTheOrderGives() {
        // Executes the order history request before the activity opens, so the list fills from it.
        AXSSDK.user.tickets.updateOrderHistory().execute()
        val activity = Robolectric.buildActivity(AXSYourTicketsActivity::class.java).setup().get()

        waitUntil { activity.screen() is YourTicketsFragment && activity.screen()!!.view?.upcomingList()?.childCount ?: 0 > 0 }
        val row = activity.screen()!!.requireView().upcomingList()!!.getChildAt(0) as AXSOrderView
        // Day and date are compared as one Pair, so a failure shows both; the fixture's order
        // falls on FRI, MAY 1, 2099.
        assertEquals("FRI" to "MAY 1, 2099", row.day to row.date)
    }

    @Test
    fun opensUnderItsTitleAndARefusedRefreshKeepsTheOrdersUnderTheOfflineSheetAndNotice() {
        AXSSDK.user.tickets.updateOrderHistory().execute()
        val activity = Robolectric.buildActivity(AXSYourTicketsActivity::class.java).setup().get()
        waitUntil { activity.screen() is YourTicketsFragment && activity.screen()!!.view?.upcomingList()?.childCount ?: 0 > 0 }
        assertEquals(activity.getString(R.string.axs_your_tickets_title), activity.getToolbar().title.toString())

        // The service refuses the refresh: the orders stay, under the offline sheet and the banner's notice.
        val screens = (activity.supportFragmentManager.findFragmentById(R.id.axsIntegrationNavFragment) as NavHostFragment).childFragmentManager
        // The sheet must be absent before the refresh, so its later appearance comes from the
        // refused request.
        assertNull(screens.findFragmentByTag("dialog_offline_barcode"))
        // The resources are copied so the shared folder stays unchanged for other tests; only the
        // copy's order history GET gets a 500 status file.
        val folder = Files.createTempDirectory("belrelia-tickets").toFile()
        File("src/test/resources/server").copyRecursively(folder)
        File(folder, "belrelia/user/users/u1/order/history@GET.status").writeText("500")
        // The new server on the copy answers the refresh, and the field now holds it.
        server = LocalServer.start(folder)
        val refresh = activity.findViewById<View>(R.id.axsYourTicketsRefreshBtn)
        val banner = activity.findViewById<AXSBanner>(R.id.axsYourTicketsBanner)
        refresh.performClick()
        // Both the offline sheet and a shown banner are needed before the rows and the message are
        // read.
        waitUntil { screens.findFragmentByTag("dialog_offline_barcode") != null && banner.isShown }
        assertEquals(listOf("Spurs v Arsenal"), activity.screen()!!.requireView().upcomingList()!!.events())
        val failed = activity.getString(R.string.axs_your_tickets_notification_order_history_failed)
        assertEquals(failed, banner.text(R.id.axsBannerMessage))

        // A good refresh hides the notice (the banner may go on to ask this fan, whose flash account is of another region, to verify).
        server = LocalServer.start(File("src/test/resources/server"))
        refresh.performClick()
        // The wait ends once loading stops and the failure text is no longer on a shown banner. A
        // banner still shown with a different message, such as a verify prompt, also passes.
        waitUntil { !getViewModel<AppViewModel>(activity).isOrderHistoryLoading && !(banner.isShown && banner.text(R.id.axsBannerMessage) == failed) }
    }

    @Test
    fun theMenuSignsOutAndOpensMyAccount() {
        val activity = Robolectric.buildActivity(AXSYourTicketsActivity::class.java).setup().get()
        val menu = activity.getToolbar().menu
        waitUntil { menu.findItem(R.id.axs_menu_your_tickets_sign_out) != null }

        // performIdentifierAction runs the item as if it were tapped; flag 0 asks for no special
        // menu handling.
        menu.performIdentifierAction(R.id.axs_menu_your_tickets_sign_out, 0)
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        // nextStartedActivity takes the intent that peek only looked at; its component names the
        // account screen.
        assertEquals(AXSMyAccountActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
        assertTrue(!AXSSDK.user.isAuthorized())
    }

    @Test
    fun withoutAnUpcomingEventTheEmptyStateOffersAllEvents() {
        val activity = Robolectric.buildActivity(AXSYourTicketsActivity::class.java).setup().get()
        // Waits only for the tickets fragment, not for rows, before navigating on from it.
        waitUntil { activity.screen() is YourTicketsFragment }

        // The upcoming-event flow (nested in the tickets graph) routes to the empty state when the
        // cached history has no upcoming event.
        (activity.screen() as YourTicketsFragment).view!!.post {
            // Posting to the fragment's view runs the navigation on the main looper, which
            // waitUntil then idles.
            androidx.navigation.Navigation.findNavController(activity, R.id.axsIntegrationNavFragment).navigate(R.id.axs_upcoming_event)
        }
        waitUntil { activity.screen() is NoUpcomingEventsFragment && activity.screen()!!.view != null }
        // The fan has a flash seats account: the empty state is the flash seats one.
        assertTrue(activity.screen()!!.requireView().findViewById<View>(R.id.axsNoUpcomingEventsFsNoEventsSeeAllBtn).isShown)
    }

    @Test
    fun withoutOrderHistoryTheOfflineSheetShowsTheMobileIdBarcode() {
        val activity = Robolectric.buildActivity(AXSYourTicketsActivity::class.java).setup().get()

        // No history could be loaded: the fan can still get in with the flash seats mobile id.
        val screens = (activity.supportFragmentManager.findFragmentById(R.id.axsIntegrationNavFragment) as NavHostFragment).childFragmentManager
        // The sheet is found by the tag the tickets screen gives it; the as? cast keeps the wait
        // polling while no fragment, or a different one, carries the tag.
        waitUntil { (screens.findFragmentByTag("dialog_offline_barcode") as? OfflineBarcodeDialogFragment)?.view != null }
        val sheet = screens.findFragmentByTag("dialog_offline_barcode")!!.requireView()
        assertEquals("fan@example.com", sheet.findViewById<TextView>(R.id.axsOfflineBarcodeEmail).text.toString())
        val barcodes = sheet.findViewById<AXSMobileIdView>(R.id.axsOfflineBarcodeMobileIdView)
        // The mobile id view renders its barcode later, so the wait needs both one item and at
        // least one image under its pager.
        waitUntil { barcodes.itemsCount == 1 && barcodes.barcodesViewPager.findViewsWithType<ImageView>().isNotEmpty() }
        // A BitmapDrawable with a bitmap shows that the barcode image was drawn, not just that its
        // slot exists.
        assertTrue((barcodes.barcodesViewPager.findViewsWithType<ImageView>().first().drawable as BitmapDrawable).bitmap != null)
    }

    /**
     * Filters every view under this one, itself included, by type.
     */
    private inline fun <reified T : View> View.findViewsWithType(): List<T> = viewsIn(this).filterIsInstance<T>()

    /**
     * Pre-order walk: the view comes first, then each child's subtree in child order; a plain View
     * yields just itself.
     */
    private fun viewsIn(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { viewsIn(g.getChildAt(it)) } } ?: emptyList())
}
