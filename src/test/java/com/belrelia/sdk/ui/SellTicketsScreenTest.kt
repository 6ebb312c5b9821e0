/*
 * Drives the resale flow from an order's mobile id. The flow passes through the sell confirmation,
 * SellTicketsFragment's form, ChooseCreditCardFragment and AddCreditCardFragment, then
 * ListingDetailsFragment, which creates a listing or takes one down. signInWith prepares a
 * temporary server folder where o1's tickets allow resale, one gateway address answers with cards,
 * countries and states, and listing fees are fixed. It then signs in and loads the history. The
 * helpers chain in screen order, each waiting for the next fragment's view before touching it.
 * Tests change answer files after signInWith, and the card test rewrites one in the middle, so the
 * server reads them on each request.
 */
package com.belrelia.sdk.ui

import android.app.AlertDialog
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.NumberPicker
import android.widget.RadioButton
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.ui.base.utils.widgets.ExtendSpinner
import com.belrelia.sdk.ui.content.tickets.AXSYourTicketsActivity
import com.belrelia.sdk.ui.content.tickets.details.listed.ListingDetailsFragment
import com.belrelia.sdk.ui.content.tickets.details.mixed.MixedTicketsFragment
import com.belrelia.sdk.ui.content.tickets.details.mobileid.MobileIdFragment
import com.belrelia.sdk.ui.content.tickets.sell.SellTicketsFragment
import com.belrelia.sdk.ui.content.tickets.sell.cards.ChooseCreditCardFragment
import com.belrelia.sdk.ui.content.tickets.sell.cards.add.AddCreditCardFragment
import com.belrelia.sdk.ui.template.AXSOrderView
import com.google.android.material.textfield.TextInputLayout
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

/** The sell flow and the listing details, opened from an order's details as the app routes them. */
@RunWith(RobolectricTestRunner::class)
class SellTicketsScreenTest {
    private var server: LocalServer? = null
    private lateinit var folder: File
    /**
     * A getter, so each use asks Robolectric for the current application instead of keeping one
     * from before setUp.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AXSSDK.init(context)
        uk.co.spurs.official.AppStart.startProviders()
        startWorkManager()
    }

    @After
    fun tearDown() {
        AXSSDK.user.signOut()
        server?.stop()
    }

    /**
     * Wraps the given cards in the gateway's answer, with the same country and state lists every
     * time; called with no cards, creditCards is an empty array, which the no-card test uses.
     */
    private fun cards(vararg cards: String) =
        """{"creditCards": [${cards.joinToString()}], "Countries": [{"CountryId": 1, "Name": "United States", "HasSubdivisions": true}],
           "States": [{"StateId": 33, "Name": "New York", "CountryId": 1}], "StatusCode": 200, "SettlementId": 502}"""

    /**
     * Shown on the card and listing screens as "Visa ending 1111".
     */
    private val visa = """{"CreditCardId": "501", "CardType": "VI", "LastFourDigits": "1111", "ExpirationMonth": 4, "ExpirationYear": 2031}"""

    /**
     * Serves the test data with o1's tickets for resale (then changed by edit) and signs the fan in.
     * The payment gateway answers cards, countries, states and a new card at one address.
     */
    private fun signInWith(edit: (String) -> String = { it }) {
        folder = Files.createTempDirectory("belrelia-sell").toFile()
        File("src/test/resources/server").copyRecursively(folder)
        val history = File(folder, "belrelia/user/users/u1/order/history@GET")
        // Here the event id is replaced before the edit runs, unlike in the order details tests.
        // resaleInformation goes after each maxAskPrice, so the range test's edit, which puts
        // minAskPrice before every maxAskPrice key, still works.
        history.writeText(edit(history.readText().replace("\"eventId\": \"e1\"", "\"eventId\": \"1001\"")
            .replace("\"maxAskPrice\": 40.0,", "\"maxAskPrice\": 40.0, \"resaleInformation\": {\"resaleAllowed\": true},")))
        File(folder, "belrelia/web/gateway").mkdirs()
        // Every POST to core-api gets this one answer, whether the app is asking for cards or
        // countries or adding a card, which is why it carries all of them.
        File(folder, "belrelia/web/gateway/core-api@POST").writeText(cards(visa))
        File(folder, "belrelia/user/users/u1/listings").mkdirs()
        // totalPrice equals purchasePrice less the three charges: 60.0 − 6.0 − 0.5 − 1.0 = 52.5,
        // which the listing screen is expected to show as 52.50.
        File(folder, "belrelia/user/users/u1/listings/fees@POST").writeText(
            """{"purchasePrice": 60.0, "connectionFee": 6.0, "salesTaxOnFee": 0.5, "admissionTax": 1.0, "totalPrice": 52.5}""")
        server = LocalServer.start(folder)
        AXSSDK.user.auth.startAuthFlow().signIn("fan@example.com", "secret")
        AXSSDK.user.tickets.updateOrderHistory().execute()
    }

    /**
     * Waits until the current screen is an F whose view passes ready, then returns that view.
     * reified lets the `as? F` cast be checked at run time, and crossinline lets ready be called
     * inside waitUntil's lambda.
     */
    private inline fun <reified F : Fragment> AXSYourTicketsActivity.waitFor(crossinline ready: (View) -> Boolean = { true }): View {
        waitUntil { (screen() as? F)?.view?.let(ready) == true }
        return screen()!!.requireView()
    }

    private fun viewsIn(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { viewsIn(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Waits for a showing framework AlertDialog with exactly this message and returns it; an
     * AppCompat AlertDialog never matches this cast.
     */
    private fun latestDialog(message: String): AlertDialog {
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { it.isShowing && shadowOf(it).message?.toString() == message } == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /** Presses the button of the showing alert with this title. */
    private fun pressInDialog(title: Int, which: Int) {
        val text = context.getString(title)
        // Matched by title, because several alerts can be shown in turn and only the one with this
        // title should be pressed.
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { it.isShowing && shadowOf(it).title?.toString() == text } == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
    }

    /** Opens the your-tickets screen and taps the upcoming order. */
    private fun openOrder(): AXSYourTicketsActivity {
        val activity = Robolectric.buildActivity(AXSYourTicketsActivity::class.java).setup().get()
        // The order's row appears only after the history is shown, so it is awaited before the tap
        // below.
        waitUntil { activity.screen()?.view?.let { v -> viewsIn(v).any { (it as? AXSOrderView)?.title == "Spurs v Arsenal" } } == true }
        viewsIn(activity.screen()!!.requireView()).first { (it as? AXSOrderView)?.title == "Spurs v Arsenal" }.performClick()
        return activity
    }

    /** The mobile id's Sell, confirmed, opens the sell screen; it lists the first ticket for price. */
    private fun sellFirstTicketFor(price: String): AXSYourTicketsActivity {
        val activity = openOrder()
        // Sell is awaited until shown, because the mobile id screen fills in after opening.
        activity.waitFor<MobileIdFragment> { v -> v.findViewById<View>(R.id.axsUserMobileIdSell).isShown }
            .findViewById<View>(R.id.axsUserMobileIdSell).performClick()
        // (The mobile id's confirmation is an AppCompat alert.)
        val confirm = context.getString(R.string.axs_ticket_detail_sell_alert_confirm)
        // This dialog is the AppCompat one, so it is matched by its positive button's text; the
        // framework-dialog helpers above would not find it.
        waitUntil { (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.let { it.isShowing && it.getButton(AlertDialog.BUTTON_POSITIVE)?.text == confirm } == true }
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // More than one row is needed because row 1 is checked below.
        val form = activity.waitFor<SellTicketsFragment> { v -> v.findViewById<RecyclerView>(R.id.axsSellTicketsList).childCount > 1 }
        // Row 0 is the header; row 1 the first ticket.
        form.findViewById<RecyclerView>(R.id.axsSellTicketsList).getChildAt(1)
            .findViewById<CheckBox>(R.id.axsListItemSelectableTicketChecked).isChecked = true
        // The price is typed before the spinners are set, and Next is then awaited until enabled,
        // so the form has been checked before it moves on.
        form.type(R.id.axsSellTicketsPrice, price)
        // Index 0 is chosen in both spinners; the tests assert nothing about which options these
        // are.
        form.findViewById<ExtendSpinner>(R.id.axsSellTicketsExpirationTypeSpinner).selection = 0
        form.findViewById<ExtendSpinner>(R.id.axsSellTicketsSplitTypeSpinner).selection = 0
        waitUntil { form.findViewById<View>(R.id.axsSellTicketsNextBtn).isEnabled }
        form.findViewById<View>(R.id.axsSellTicketsNextBtn).performClick()
        return activity
    }

    /**
     * Waits until the card screen's content is shown, not just created, before handing back its
     * list.
     */
    private fun AXSYourTicketsActivity.cardsList() =
        waitFor<ChooseCreditCardFragment> { v -> v.findViewById<View>(R.id.axsChooseCreditCardContent).isShown }
            .findViewById<RecyclerView>(R.id.axsChooseCreditCardList)

    /** Reviews the listing with the chosen card and lists it. */
    private fun listWithTheChosenCard(activity: AXSYourTicketsActivity) {
        // Called only for its wait, so that the button below exists.
        activity.cardsList()
        activity.screen()!!.requireView().findViewById<View>(R.id.axsChooseCreditCardReviewListingBtn).performClick()
        val review = activity.waitFor<ListingDetailsFragment> { v -> v.findViewById<View>(R.id.axsListingDetailsContent).isShown }
        assertEquals("Visa ending 1111", review.text(R.id.axsListingDetailsCreditCardName))
        // endsWith ignores any currency sign in front; 52.50 is the fee answer's totalPrice.
        assertTrue(review.text(R.id.axsListingDetailsTotalPrice).endsWith("52.50"))
        review.findViewById<View>(R.id.axsListingDetailsListBtn).performClick()
    }

    @Test
    fun ticketsAreListedWithTheChosenCardAfterTheReview() {
        signInWith()
        // Written before the sell flow starts, so the listing POST gets an id back.
        File(folder, "belrelia/user/users/u1/listings@POST").writeText("""{"id": "L9"}""")
        val activity = sellFirstTicketFor("60")
        listWithTheChosenCard(activity)
        // The success alert is matched by the listing-created string as its message.
        latestDialog(context.getString(R.string.axs_listing_notification_listing_created))
        // Filtering on POST and on the path ending /users/u1/listings leaves out the POST to
        // /listings/fees.
        val sent = server!!.requests().filter { it.method == "POST" && it.path.endsWith("/users/u1/listings") }
        assertEquals(1, sent.size)
        // The body must carry only t1, the ticket checked in row 1, at the typed price of 60 sent
        // as 60.0.
        assertTrue(sent[0].body, sent[0].body.contains("\"ticketIds\":[\"t1\"]") && sent[0].body.contains("\"pricePerTicket\":60.0"))
    }

    @Test
    fun aRefusedListingShowsTheServicesMessage() {
        signInWith()
        File(folder, "belrelia/user/users/u1/listings@POST").writeText("""{"message": "These seats cannot be resold"}""")
        // The 400 status file makes the listing call fail while returning the body above.
        File(folder, "belrelia/user/users/u1/listings@POST.status").writeText("400")
        val activity = sellFirstTicketFor("60")
        listWithTheChosenCard(activity)
        // The alert must show the message from the failed response's body.
        latestDialog("These seats cannot be resold")
        // After the refusal, ListingDetailsFragment stays on screen.
        assertTrue(activity.screen() is ListingDetailsFragment)
    }

    @Test
    fun anAddedCardComesBackChosenOnTheCardsList() {
        signInWith()
        val activity = sellFirstTicketFor("60")
        val cards = activity.cardsList()
        // The cards, then the add-card row.
        waitUntil { cards.childCount == 2 }
        // Index 1 is the add-card row, because one saved card comes first.
        cards.getChildAt(1).performClick()

        // The state group is shown because the gateway's country has HasSubdivisions true.
        val form = activity.waitFor<AddCreditCardFragment> { v -> v.findViewById<View>(R.id.axsAddCreditCardStateGroup).isShown }
        // The gateway's first country is chosen; its states come from the states list.
        form.findViewById<ExtendSpinner>(R.id.axsAddCreditCardStateSpinner).selection = 0
        // The number ends in 4444, which the list is expected to show in its title.
        form.type(R.id.axsAddCreditCardNumber, "5555555555554444")
        form.type(R.id.axsAddCreditCardNameOnCard, "Ann Lee")
        form.type(R.id.axsAddCreditCardSecurityCode, "123")
        form.type(R.id.axsAddCreditCardAddress1, "1 Main St")
        form.type(R.id.axsAddCreditCardCity, "New York")
        form.type(R.id.axsAddCreditCardZip, "10001")
        // Opens a month and year picker dialog, which is then the latest dialog.
        form.findViewById<View>(R.id.axsAddCreditCardExpirationDate).performClick()
        val picker = ShadowDialog.getLatestDialog() as Dialog
        // Sets only the year; the month is left as the picker opened it.
        picker.findViewById<NumberPicker>(R.id.axsDialogMonthYearPickerYear).value = 2030
        picker.findViewById<View>(R.id.axsDialogMonthYearPickerOkBtn).performClick()
        // The gateway now holds the new card too.
        File(folder, "belrelia/web/gateway/core-api@POST").writeText(cards(visa,
            """{"CreditCardId": "502", "CardType": "MC", "LastFourDigits": "4444", "ExpirationMonth": 1, "ExpirationYear": 2030}"""))
        // Save is awaited until it becomes enabled after all the fields are set.
        waitUntil { form.findViewById<View>(R.id.axsAddCreditCardSaveBtn).isEnabled }
        form.findViewById<View>(R.id.axsAddCreditCardSaveBtn).performClick()

        // After saving, the flow returns to the card list, which is awaited again before it is
        // read.
        val list = activity.cardsList()
        // Three rows means two cards plus the add row, and the new card must come first and
        // already be selected.
        waitUntil { list.childCount == 3 && list.getChildAt(0).text(R.id.axsListItemCreditCardTitle) == "Mastercard ending 4444" }
        assertTrue(list.getChildAt(0).findViewById<RadioButton>(R.id.axsListItemCreditCardRadioBtn).isChecked)
        assertTrue(activity.screen()!!.requireView().findViewById<View>(R.id.axsChooseCreditCardBanner).isShown)
        // Among all the POSTs to the single gateway address, only the card creation carries
        // Members.svc/CreditCards in its body, so single() also proves it was sent exactly once.
        val added = server!!.requests().filter { it.path.endsWith("/gateway/core-api") }.map { it.body }
            .single { it.contains("Members.svc/CreditCards") }
        // stateId 33 comes from choosing state index 0, the only state in the list, and countryId
        // 1 from the gateway's first country.
        assertTrue(added, added.contains("\"cardType\":\"MC\"") && added.contains("\"stateId\":33") && added.contains("\"countryId\":1"))
    }

    @Test
    fun withoutASavedCardTheCardsListOffersOnlyToAddOne() {
        signInWith()
        // Replaces the gateway's answer with one that holds no cards.
        File(folder, "belrelia/web/gateway/core-api@POST").writeText(cards())
        val activity = sellFirstTicketFor("60")
        val cards = activity.cardsList()
        // With no cards, only the add-card row is shown.
        waitUntil { cards.childCount == 1 }
        // The button that moves on to the listing must be disabled while no card exists.
        assertTrue(!activity.screen()!!.requireView().findViewById<View>(R.id.axsChooseCreditCardReviewListingBtn).isEnabled)
    }

    @Test
    fun aPriceThatIsNoNumberLeavesThePriceEmpty() {
        signInWith()
        openOrder().apply {
            waitFor<MobileIdFragment> { v -> v.findViewById<View>(R.id.axsUserMobileIdSell).isShown }.findViewById<View>(R.id.axsUserMobileIdSell).performClick()
            // Any showing AppCompat dialog is accepted here, without checking its button text.
            waitUntil { (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.isShowing == true }
            (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            // The default ready is accepted, so any view of the sell form will do.
            val form = waitFor<SellTicketsFragment>()
            // Pasted into the empty price field.
            form.type(R.id.axsSellTicketsPrice, "ab")
            // Letters are refused outright, so the field stays empty instead of showing an error.
            assertEquals("", form.findViewById<TextInputLayout>(R.id.axsSellTicketsPrice).editText!!.text.toString())
        }
    }

    @Test
    fun aPriceOutsideTheTicketsRangeIsRefused() {
        // A UK order: its tickets carry the price range, and it lists without a card.
        signInWith { it.replaceFirst("\"region\": \"1\"", "\"region\": \"2\"").replace("\"maxAskPrice\"", "\"minAskPrice\": 10.0, \"maxAskPrice\"") }
        // 60 lies outside the range from minAskPrice 10.0 to maxAskPrice 40.0, so the form stays
        // on screen with the range error.
        val activity = sellFirstTicketFor("60")
        val form = activity.screen()!!.requireView()
        assertEquals(context.getString(R.string.axs_sell_price_range_error),
            form.findViewById<TextInputLayout>(R.id.axsSellTicketsPrice).error?.toString())
        assertTrue(activity.screen() is SellTicketsFragment)

        // 30 lies inside 10.0 to 40.0, so Next now moves on without any card screen.
        form.type(R.id.axsSellTicketsPrice, "30")
        form.findViewById<View>(R.id.axsSellTicketsNextBtn).performClick()
        val review = activity.waitFor<ListingDetailsFragment>()
        // With no card chosen, the card details stay hidden on the listing screen.
        assertTrue(!review.findViewById<View>(R.id.axsListingDetailsCardInfo).isShown)
    }

    @Test
    fun aListedTicketOpensItsListingWhichCanBeTakenDown() {
        // t2 of o1 is in listing L1: the order opens as available and listed groups.
        signInWith { it.replaceFirst("\"value\": \"BC2\",\n        \"statusId\": 1", "\"value\": \"BC2\",\n        \"statusId\": 15")
            .replaceFirst("\"name\": \"Seat 2\",", "\"name\": \"Seat 2\",\n       \"offerListing\": {\"offerListingId\": \"L1\", \"askPrice\": 60.0},") }
        // The DELETE answer file lets the take-down succeed.
        File(folder, "belrelia/user/users/u1/listings/L1@DELETE").writeText("{}")
        val activity = openOrder()
        // Row 1 is the listed group, and tapping it opens its listing.
        activity.waitFor<MixedTicketsFragment> { v -> v.findViewById<RecyclerView>(R.id.axsMixedTicketsList).childCount == 2 }
            .findViewById<RecyclerView>(R.id.axsMixedTicketsList).getChildAt(1).performClick()
        val listing = activity.waitFor<ListingDetailsFragment> { v -> v.findViewById<View>(R.id.axsListingDetailsContent).isShown }
        // 60.00 is the askPrice given to listing L1 in the edit.
        assertTrue(listing.text(R.id.axsListingDetailsMyPrice).endsWith("60.00"))
        assertEquals("1", listing.text(R.id.axsListingDetailsQuantity))
        // Seat 2 is the ticket the edit placed in L1.
        assertEquals("2", listing.text(R.id.axsListingDetailsSeat))
        listing.findViewById<View>(R.id.axsListingDetailsRetractBtn).performClick()
        // Taking a listing down asks for confirmation first, and the positive button accepts.
        pressInDialog(R.string.axs_listing_details_alert_before_title, AlertDialog.BUTTON_POSITIVE)
        latestDialog(context.getString(R.string.axs_listing_notification_listing_deleted))
        // The DELETE request must name L1 under the fan's listings.
        assertTrue(server!!.requests().any { it.method == "DELETE" && it.path.endsWith("/users/u1/listings/L1") })
    }
}
