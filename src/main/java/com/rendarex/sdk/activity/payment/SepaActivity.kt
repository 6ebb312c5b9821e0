/*
 * Hosts the SEPA payment flow and chooses between a screen for an already saved SEPA method and a
 * screen for entering new details. onCreate first requires a logged-in user and starts the login
 * activity for a result when there is none; the result handler continues only if login succeeded.
 * handleIncomingPurchase reads a legacy or V3 purchase response from the intent extras. It shows
 * the saved screen for either one, or the add screen when both are missing. The saved screen can
 * call back through SepaPaymentListener.showAddScreen, and pressing back then returns from the add
 * screen to the saved screen.
 */
package com.rendarex.sdk.activity.payment

import android.content.Intent
import android.os.Bundle
import com.rendarex.common.base.BaseActivity2
import com.rendarex.data.client.model.PurchaseResponse
import com.rendarex.data.helper.Preferences
import com.rendarex.data.model.PurchaseResponseV3
import com.rendarex.sdk.R
import com.rendarex.sdk.activity.login.LoginActivity
import com.rendarex.sdk.fragment.payment.sepa.saved.SepaPaymentFragment
import com.rendarex.sdk.fragment.payment.sepa.add.SepaAddFragment
import com.rendarex.sdk.util.findAndRemoveFragment
import java.math.BigDecimal

class SepaActivity : BaseActivity2(), SepaPaymentFragment.SepaPaymentListener {

    /**
     * Set from the argument of the latest showAddScreen call; handleIncomingPurchase passes false.
     */
    private var addScreenShown = false
    private val preferences = Preferences(this)

    companion object {
        // Intent extra keys for the two purchase response formats; when both are present,
        // PURCHASE_RESPONSE takes precedence in handleIncomingPurchase.
        const val PURCHASE_RESPONSE = "purchase_response"
        const val PURCHASE_RESPONSE_V3 = "purchase_response_v3"
    }

    /**********************************************************************************************
     * Show previous already saved SEPA, to pay for the order
     *********************************************************************************************/
    private fun showSavedScreen(purchaseResponse: PurchaseResponse) {

        val orderId = purchaseResponse.orderId
        val paymentDetails = purchaseResponse.paymentDetails
        // A missing paymentDetails passes an amount of 0 to the fragment instead of failing.
        val amountTotal = paymentDetails?.amountDue ?: BigDecimal(0)
        val sepaPaymentFragment = SepaPaymentFragment.newInstance(orderId, amountTotal)
        sepaPaymentFragment.setListener(this)
        // Added, not replaced, under the saved_screen tag that showAddScreen later looks up to
        // remove.
        supportFragmentManager.beginTransaction()
                .add(R.id.container, sepaPaymentFragment, "saved_screen")
                .commit()
    }

    private fun showSavedScreenV3(purchaseResponseV3: PurchaseResponseV3) {

        val orderId = purchaseResponseV3.orderId
        // netAmount is in minor units (17400 is 174.00)
        val amountTotal = purchaseResponseV3.netAmount.toBigDecimal().movePointLeft(2)
        val sepaPaymentFragment = SepaPaymentFragment.newInstance(orderId, amountTotal)
        sepaPaymentFragment.setListener(this)
        supportFragmentManager.beginTransaction()
            .add(R.id.container, sepaPaymentFragment, "saved_screen")
            .commit()
    }

    /**********************************************************************************************
     * Find and remove a previously shown fragment by its tag
     *********************************************************************************************/
    private fun removeFragmentByTag(tag:String) = findAndRemoveFragment(tag)

    /***********************************************************************************************
     * Check what screen to show:
     * - SEPA or payment detail for already saved SEPA
     * - Add/skip SEPA screen to provide SEPA details
     ***********************************************************************************************/
    private fun handleIncomingPurchase() {

        val purchaseResponse = intent?.extras?.getParcelable<PurchaseResponse>(PURCHASE_RESPONSE)
        val purchaseResponseV3 = intent?.extras?.getParcelable<PurchaseResponseV3>(PURCHASE_RESPONSE_V3)

        if (purchaseResponse != null) {
            // previous payment methods exist
            showSavedScreen(purchaseResponse)
        } else if (purchaseResponseV3 != null) {
            // previous payment methods exist
            showSavedScreenV3(purchaseResponseV3)
        } else {
            // no previous payment methods
            showAddScreen(false)
        }
    }

    /*****************************************************************************************************
     * Start login flow and wait for its result
     *****************************************************************************************************/
    private fun startLoginForResult() {
        val intent = Intent(this, LoginActivity::class.java)
        startActivityForResult(intent, 2)
    }

    /**********************************************************************************************
     * Show add screen, when there are no previous payments or new SEPA is required
     *********************************************************************************************/
    override fun showAddScreen(showAddScreen: Boolean) {
        addScreenShown = showAddScreen

        // Only the legacy extra is read here, so when the purchase arrived in the V3 format, both
        // orderId and amountDue passed to the fragment are null.
        val purchaseResponse = intent?.extras?.getParcelable<PurchaseResponse>(PURCHASE_RESPONSE)

        val orderId = purchaseResponse?.orderId
        val amountDue = purchaseResponse?.paymentDetails?.amountDue
        val sepaAddFragment = SepaAddFragment.newInstance(orderId, amountDue)

        // The saved screen is removed before the add screen is added, so it does not stay
        // underneath it in the container.
        removeFragmentByTag("saved_screen")
        supportFragmentManager.beginTransaction().add(
            R.id.container,
            sepaAddFragment,
            "add_screen"
        ).commit()
    }

    /**********************************************************************************************
     * Proceed or close Activity
     *********************************************************************************************/
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 2 is the one used by startLoginForResult; any other request code, or a
        // login that ended without a logged-in user, closes the activity.
        super.onActivityResult(requestCode, resultCode, data)
        // response from login and user has logged in
        if (requestCode == 2 && preferences.isUserLoggedIn) handleIncomingPurchase()
        // otherwise close
        else finish()
    }

    /**********************************************************************************************
     * Back pressed - switches to the saved screen
     *********************************************************************************************/
    override fun onBackPressed() {
        // Example: the saved screen calls showAddScreen(true), so back removes the add screen and
        // handleIncomingPurchase adds the saved screen again. After showAddScreen(false), back
        // falls through to the default behaviour.
        if (supportFragmentManager.findFragmentByTag("add_screen") != null && addScreenShown) {
            removeFragmentByTag("add_screen")
            handleIncomingPurchase()
        } else {
            super.onBackPressed()
        }
    }

    /**********************************************************************************************
     * Start Activity and check user authentication / login
     *********************************************************************************************/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sepa)

        // With a saved state, the fragment manager has already restored the shown fragment, so
        // handling the purchase again would add a second copy; a logged-out user is sent to login
        // regardless of saved state.
        if (!preferences.isUserLoggedIn) startLoginForResult()
        else if (savedInstanceState == null) handleIncomingPurchase()
    }
}
