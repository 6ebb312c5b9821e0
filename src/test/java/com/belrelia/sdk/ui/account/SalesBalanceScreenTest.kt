/*
 * Tests the sales balance reached from My Account's balance row against the local server: the
 * balance and bank accounts, adding an account, a transfer with its review, a refused transfer,
 * and a fan with two balances. openSalesBalance does the common start: it starts the server, signs
 * in, waits for My Account to show the fixture balance, opens the row and waits for the balance
 * content. Error and multi-account cases first build an altered copy of the resources, because the
 * server starts only once the folder is known.
 */
package com.belrelia.sdk.ui.account

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.ui.base.utils.widgets.DoubleTextLayout
import com.belrelia.sdk.ui.content.account.AXSMyAccountActivity
import com.belrelia.sdk.ui.content.account.MyAccountFragment
import com.belrelia.sdk.ui.content.account.bank.SalesBalanceFragment
import com.belrelia.sdk.ui.content.account.bank.add.AddBankAccountFragment
import com.belrelia.sdk.ui.content.account.bank.balances.SalesBalancesListFragment
import com.belrelia.sdk.ui.content.account.bank.transfer.TransferBalanceFragment
import com.belrelia.sdk.ui.content.account.bank.transfer.review.ReviewTransferBalanceFragment
import com.belrelia.sdk.ui.template.AXSBanner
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

/** The sales balance that My Account's balance row opens: its bank accounts, adding one, transferring the balance. */
@RunWith(RobolectricTestRunner::class)
class SalesBalanceScreenTest {
    /**
     * Not started in setUp: openSalesBalance or the test itself assigns it, and tearDown stops it,
     * so every test must start one.
     */
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        AXSSDK.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        AXSSDK.user.signOut()
        server.stop()
    }

    /**
     * The shown fragment, once it is of type F and has a view.
     */
    private inline fun <reified F : Fragment> AXSMyAccountActivity.waitFor(): F {
        waitUntil { screen() is F && screen()!!.view != null }
        return screen()!! as F
    }

    private fun View.click(id: Int) = findViewById<View>(id).performClick()

    /** Signs in, opens My Account and its balance row; the sales balance screen once loaded. */
    private fun openSalesBalance(folder: File = File("src/test/resources/server")): Pair<AXSMyAccountActivity, View> {
        // Starts on the given folder, either the shared resources or an altered copy, before
        // signing in.
        server = LocalServer.start(folder)
        AXSSDK.user.auth.startAuthFlow().signIn("fan@example.com", "secret")
        val activity = Robolectric.buildActivity(AXSMyAccountActivity::class.java).setup().get()
        val account = activity.waitFor<MyAccountFragment>().requireView()
        // Waits for the single account's balance text before the row is clicked; the two-account
        // test does not use this helper, because its row shows a count instead.
        waitUntil { account.text(R.id.axsMyAccountSalesBalanceValue) == "$125.50" }
        account.click(R.id.axsMyAccountSalesBalance)
        val balance = activity.waitFor<SalesBalanceFragment>().requireView()
        // The content group becomes visible once the screen's data has loaded.
        waitUntil { balance.findViewById<View>(R.id.axsSalesBalanceContent).visibility == View.VISIBLE }
        return activity to balance
    }

    private fun RecyclerView.row(position: Int): View {
        // A row's view holder exists only after layout, so this waits for it; a position never
        // laid out would end in the timeout.
        waitUntil { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun showsTheBalanceAndAddsABankAccount() {
        val (activity, balance) = openSalesBalance()
        assertEquals("$125.50", balance.text(R.id.axsSalesBalanceAccountsBalance))
        assertEquals("fan@example.com", balance.findViewById<DoubleTextLayout>(R.id.axsSalesBalanceEmail).secondaryText.toString())
        val accounts = balance.findViewById<RecyclerView>(R.id.axsSalesBalanceAccountsList)
        // Two items: the one fixture account and the add-account footer clicked below.
        waitUntil { accounts.adapter!!.itemCount == 2 }
        assertEquals("Checking ending 6789", accounts.row(0).findViewById<DoubleTextLayout>(R.id.axsListItemBankAccountDescription).primaryText.toString())

        // The list's footer opens the add-account form; the form is sent once it is complete.
        accounts.row(1).performClick()
        val add = activity.waitFor<AddBankAccountFragment>().requireView()
        add.type(R.id.axsAddBankAccountFirstName, "Ann")
        add.type(R.id.axsAddBankAccountLastName, "Lee")
        add.type(R.id.axsAddBankAccountRoutingNumber, "12345678")
        add.type(R.id.axsAddBankAccountAccountNumber, "00012345")
        add.type(R.id.axsAddBankAccountAddress1, "1 Main St")
        add.type(R.id.axsAddBankAccountCity, "Springfield")
        add.type(R.id.axsAddBankAccountZipCode, "12345")
        // An eight-digit routing number is refused before anything is sent.
        add.click(R.id.axsAddBankAccountAddBtn)
        // Checked right after the click, with no wait: no create request is among those sent.
        assertTrue(server.requests().none { it.path.endsWith("/bank/accounts/create") })
        // Nine digits make the form complete.
        add.type(R.id.axsAddBankAccountRoutingNumber, "123456789")
        add.click(R.id.axsAddBankAccountAddBtn)

        val back = activity.waitFor<SalesBalanceFragment>().requireView()
        val sent = server.requests().last { it.path.endsWith("/bank/accounts/create") }
        // sent.body is the assertion message, so a failure prints what was sent; the body carries
        // accountType Checking although the test never chose one.
        assertTrue(sent.body, sent.body.contains("\"routingNumber\":\"123456789\"") && sent.body.contains("\"accountType\":\"Checking\""))
        val banner = back.findViewById<AXSBanner>(R.id.axsSalesBalanceBanner)
        // The banner shows on the balance screen after the add succeeds.
        waitUntil { banner.visibility == View.VISIBLE }
    }

    @Test
    fun transfersTheBalanceAfterItsReview() {
        val (activity, balance) = openSalesBalance()
        waitUntil { balance.findViewById<View>(R.id.axsSalesBalanceTransferBtn).visibility == View.VISIBLE }
        balance.click(R.id.axsSalesBalanceTransferBtn)

        // The one checking account is chosen already; the amount makes the form ready.
        val transfer = activity.waitFor<TransferBalanceFragment>().requireView()
        // The sales balance field is prefilled with the whole balance.
        assertEquals("$125.50", transfer.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.axsTransferBalanceSalesBalance).editText!!.text.toString())
        transfer.type(R.id.axsTransferBalanceAmount, "$50.00")
        // Checked at once after typing, so Next is enabled as the text changes.
        assertTrue(transfer.findViewById<View>(R.id.axsTransferBalanceNextBtn).isEnabled)
        transfer.click(R.id.axsTransferBalanceNextBtn)

        val review = activity.waitFor<ReviewTransferBalanceFragment>().requireView()
        // Remaining balance is the balance less the amount: 125.50 - 50.00 = 75.50.
        assertEquals("$75.50", review.findViewById<DoubleTextLayout>(R.id.axsReviewTransferBalanceRemainingBalance).secondaryText.toString())
        review.click(R.id.axsReviewTransferBalanceTransferBtn)

        val back = activity.waitFor<SalesBalanceFragment>().requireView()
        val sent = server.requests().last { it.path.endsWith("/flash/transfer/funds") }
        // The typed $50.00 is sent as the number 50.0, and the chosen account's settlement method
        // id 5 is sent as text.
        assertTrue(sent.body, sent.body.contains("\"settlementMethodId\":\"5\"") && sent.body.contains("\"amount\":50.0"))
        waitUntil { back.findViewById<View>(R.id.axsSalesBalanceBanner).visibility == View.VISIBLE }
    }

    @Test
    fun aRefusedTransferShowsTheServiceMessageOnTheReview() {
        val folder = Files.createTempDirectory("belrelia-bank").toFile()
        File("src/test/resources/server").copyRecursively(folder)
        // The copy's transfer POST answers 400 with this body, and the review screen shows its
        // message as is.
        File(folder, "belrelia/web2/user/u1/flash/transfer/funds@POST").writeText("{\"message\":\"Transfers are paused\"}")
        File(folder, "belrelia/web2/user/u1/flash/transfer/funds@POST.status").writeText("400")
        val (activity, balance) = openSalesBalance(folder)
        waitUntil { balance.findViewById<View>(R.id.axsSalesBalanceTransferBtn).visibility == View.VISIBLE }
        balance.click(R.id.axsSalesBalanceTransferBtn)
        val transfer = activity.waitFor<TransferBalanceFragment>().requireView()
        transfer.type(R.id.axsTransferBalanceAmount, "$20.00")
        transfer.click(R.id.axsTransferBalanceNextBtn)

        val review = activity.waitFor<ReviewTransferBalanceFragment>().requireView()
        review.click(R.id.axsReviewTransferBalanceTransferBtn)
        val error = review.findViewById<TextView>(R.id.axsReviewTransferBalanceError)
        waitUntil { error.visibility == View.VISIBLE }
        assertEquals("Transfers are paused", error.text.toString())
        // The refused transfer keeps the review screen in place.
        assertTrue(activity.screen() is ReviewTransferBalanceFragment)
    }

    @Test
    fun severalAccountsListTheirBalancesAndOpenTheChosenOne() {
        // A second flash seats account, in the UK, with its own balance.
        val folder = Files.createTempDirectory("belrelia-balances").toFile()
        // Copies only the belrelia subtree into the temp folder; also hands back the target, so
        // the edits below work on the copy.
        val data = File(folder, "belrelia").also { File("src/test/resources/server/belrelia").copyRecursively(it) }
        // replace changes every ]} in the file, so this adds one second account, key 78 in region
        // 2, only while the fixture's list is its one ]}.
        File(data, "user/users/me@GET").apply { writeText(readText().replace("]}", ",{\"key\":\"78\",\"value\":\"99\",\"regionId\":\"2\",\"category\":2}]}")) }
        // The flash login answer gets a matching member 78 in region 2.
        File(data, "login/flash/users/member@POST").apply { writeText(readText().replace("]}", ",{\"memberId\":78,\"email\":\"fan@example.com\",\"regionId\":\"2\"}]}")) }
        // Member 78 gets a balance of 40 and an empty bank account list on routes keyed by its id.
        File(data, "web2/user/u1/flash/account/balance/78@GET").writeText("""{"balance":40}""")
        File(data, "web2/user/u1/flash/bank/accounts/78@GET").writeText("""{"accounts":[]}""")
        server = LocalServer.start(folder)
        AXSSDK.user.auth.startAuthFlow().signIn("fan@example.com", "secret")
        val activity = Robolectric.buildActivity(AXSMyAccountActivity::class.java).setup().get()
        val account = activity.waitFor<MyAccountFragment>().requireView()
        // With two accounts the row shows their count instead of an amount.
        waitUntil { account.text(R.id.axsMyAccountSalesBalanceValue) == "2 accounts" }

        account.click(R.id.axsMyAccountSalesBalance)
        val list = activity.waitFor<SalesBalancesListFragment>().requireView().findViewById<RecyclerView>(R.id.axsSalesBalancesList)
        // The second row's amount fills in after the rows appear, so the wait covers it.
        waitUntil { list.childCount == 2 && list.getChildAt(1).text(R.id.axsListItemSaleBalancesAmount).isNotEmpty() }
        // Region 2's balance of 40 shows as £40.00 under UK account, next to the US account's
        // $125.50.
        assertEquals(listOf("US account" to "$125.50", "UK account" to "£40.00"), (0..1).map {
            list.row(it).text(R.id.axsListItemSaleBalancesTitle) to list.row(it).text(R.id.axsListItemSaleBalancesAmount) })

        // Clicking the second row's root opens that account's balance.
        list.row(1).findViewById<View>(R.id.axsListItemSaleBalancesRoot).performClick()
        val balance = activity.waitFor<SalesBalanceFragment>().requireView()
        // The opened screen shows 40 as £40.00, so it is the UK account's balance.
        waitUntil { balance.text(R.id.axsSalesBalanceAccountsBalance) == "£40.00" }
    }
}
