/*
 * Runs a Stripe card payment for an order passed in the launching intent by swapping two fragments
 * in one container: a saved-card screen tagged SAVED and an add-card screen tagged ADD. A
 * logged-out user is first sent to LoginActivity, and the sign-in result either resumes the flow
 * through restorePurchase or closes the activity. restorePurchase reads the order from the intent
 * extras and picks a screen. The saved-card fragment calls back into showAddCard. addScreenShown
 * is the shared flag that lets the back key return from the add screen to the saved screen.
 */
package com.rendarex.sdk.activity.payment

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.rendarex.common.base.BaseActivity2
import com.rendarex.common.firebase.FirebaseInfo
import com.rendarex.data.client.model.PurchaseResponse
import com.rendarex.data.helper.Preferences
import com.rendarex.data.model.PurchaseResponseV3
import com.rendarex.sdk.AppResources
import com.rendarex.sdk.activity.login.LoginActivity
import com.rendarex.sdk.external.RendaRex
import com.rendarex.sdk.fragment.payment.stripe.add.StripeAddFragment
import com.rendarex.sdk.fragment.payment.stripe.show.StripeCreditFragment
import com.rendarex.sdk.interactor.firebase.FirebaseManager
import java.math.BigDecimal

class StripeCreditActivity : BaseActivity2(), StripeCreditFragment.StripeShowListener {

    companion object {
        const val PURCHASE_RESPONSE_KEY: String = "purchase_response"
        const val PURCHASE_RESPONSE_KEY_V3: String = "purchase_response_v3"
        private val REQUEST_CODE_SIGN_IN: Int = 2
        private val SAVED: String = "saved_screen"
        private val ADD: String = "add_screen"
        const val SHOULD_PAY_ON_ADD_CARD = "SHOULD_PAY_ON_ADD_CARD"
    }

    private val preferences: Preferences = Preferences(this)
    /**
     * True only after showAddCard(true). It is not saved across recreation, so it starts false
     * again.
     */
    private var addScreenShown: Boolean = false
    /**
     * Overwritten in restorePurchase whenever the intent has extras. Bundle.getBoolean yields
     * false when the key is missing, so the default true survives only when there are no extras.
     */
    private var shouldPayOnAddCard = true
    /**
     * Must be assigned before finish runs, since finish calls stop on it.
     */
    lateinit var firebaseManager: FirebaseManager

    /**
     * Older response format, where the amount is already a BigDecimal. It falls back to zero when
     * paymentDetails is null.
     */
    private fun showPaymentScreen(purchaseResponse: PurchaseResponse) {
        val fragment = StripeCreditFragment.create(
            purchaseResponse.orderId,
            purchaseResponse.paymentDetails?.amountDue ?: BigDecimal(0),
            shouldPayOnAddCard
        )
        fragment.setListener(this)
        supportFragmentManager
            .beginTransaction()
            .add(AppResources.id.container, fragment, SAVED)
            .commit()
    }

    /**
     * netAmount is shifted two places left, so 1999 becomes 19.99.
     */
    private fun showPaymentScreen(purchaseResponse: PurchaseResponseV3) {
        val fragment = StripeCreditFragment.create(
            purchaseResponse.orderId,
            purchaseResponse.netAmount.toBigDecimal().movePointLeft(2),
            shouldPayOnAddCard
        )
        fragment.setListener(this)
        supportFragmentManager
            .beginTransaction()
            .add(AppResources.id.container, fragment, SAVED)
            .commit()
    }

    /**
     * Does nothing when no fragment carries the tag.
     */
    private fun removeFragment(tag: String) {
        val fragment: Fragment? = supportFragmentManager.findFragmentByTag(tag)
        if (fragment != null) {
            supportFragmentManager
                .beginTransaction()
                .remove(fragment)
                .commit()
        }
    }

    private fun logPaymentEvent(isShowStripeAdd: Boolean) {
        val params = Bundle()
        params.putString(FirebaseInfo.FirebaseAnalyticsEvent.USER_ID.type, preferences.userId)
        // The add-card case logs two events; every other case logs only the checkout event.
        if (isShowStripeAdd) {
            firebaseEventLogger.logEvent(FirebaseInfo.FirebaseAnalyticsEvent.PAY_ONECLICK.type, params)
            firebaseEventLogger.logEvent(FirebaseInfo.FirebaseAnalyticsEvent.USER_SAVE_CARD.type, params)
        } else {
            firebaseEventLogger.logEvent(FirebaseInfo.FirebaseAnalyticsEvent.CHECKOUT_CARD.type, params)
        }
    }

    private fun restorePurchase() {
        val intent: Intent? = getIntent()
        val purchaseResponse: PurchaseResponse? =
            intent?.getExtras()?.getParcelable<PurchaseResponse>(PURCHASE_RESPONSE_KEY)
        val purchaseResponseV3 : PurchaseResponseV3? =
            intent?.getExtras()?.getParcelable<PurchaseResponseV3>(PURCHASE_RESPONSE_KEY_V3)
        // With no extras at all, shouldPayOnAddCard keeps whatever value it already had.
        intent?.getExtras()?.let {
            shouldPayOnAddCard = it.getBoolean(SHOULD_PAY_ON_ADD_CARD)
        }
        when {
            purchaseResponse != null -> showPaymentScreen(purchaseResponse)
            purchaseResponseV3 != null -> showPaymentScreen(purchaseResponseV3)
            else -> showAddCard(false)
        }
    }

    private fun launchLogin() {
        val intent = Intent(this, LoginActivity::class.java)
        startActivityForResult(intent, REQUEST_CODE_SIGN_IN)
    }

    /**
     * The older response builds the add fragment with shouldAddCard false. Otherwise the V3 fields
     * are used with shouldAddCard true, and they are null when neither extra exists.
     */
    override fun showAddCard(isShown: Boolean) {
        addScreenShown = isShown
        val intent: Intent? = getIntent()
        val purchaseResponse: PurchaseResponse? =
            intent?.getExtras()?.getParcelable<PurchaseResponse>(PURCHASE_RESPONSE_KEY)
        val purchaseResponseV3: PurchaseResponseV3? =
            intent?.getExtras()?.getParcelable<PurchaseResponseV3>(PURCHASE_RESPONSE_KEY_V3)
        val addFragment = if (purchaseResponse != null) {
            StripeAddFragment.create(
                purchaseResponse.orderId,
                purchaseResponse.paymentDetails?.amountDue,
                shouldAddCard = false,
                shouldPayOnAddCard = shouldPayOnAddCard
            )
        } else {
            StripeAddFragment.create(
                purchaseResponseV3?.orderId,
                purchaseResponseV3?.netAmount?.toBigDecimal()?.movePointLeft(2),
                shouldAddCard = true,
                shouldPayOnAddCard = shouldPayOnAddCard
            )
        }
        logPaymentEvent(isShown)
        // The saved screen is removed before the add screen is added, so only one of them fills
        // the container.
        removeFragment(SAVED)
        supportFragmentManager
            .beginTransaction()
            .add(AppResources.id.container, addFragment, ADD)
            .commit()
    }

    /**
     * finishActivity below closes the activity without stopping firebaseManager.
     */
    override fun finish() {
        firebaseManager.stop()
        super.finish()
    }

    fun finishActivity() {
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the sign-in result is handled. A user who is still logged out gets the activity
        // closed.
        if (requestCode == REQUEST_CODE_SIGN_IN) {
            if (preferences.isUserLoggedIn) {
                restorePurchase()
            } else {
                finish()
            }
        }
    }

    override fun onBackPressed() {
        // Both conditions are needed: the add screen must be present and must have been opened
        // through showAddCard(true). Going back rebuilds the screen chosen by restorePurchase.
        if (supportFragmentManager.findFragmentByTag(ADD) != null && addScreenShown) {
            removeFragment(ADD)
            restorePurchase()
        } else {
            super.onBackPressed()
        }
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RendaRex.getComponent().inject(this)
        setContentView(AppResources.layout.activity_stripe_credit)
        if (!preferences.isUserLoggedIn) {
            launchLogin()
        } else if (savedInstanceState == null) {
            restorePurchase()
        }
        // addScreenShown is still false here, because restorePurchase only ever calls
        // showAddCard(false). This line therefore always logs the checkout event.
        logPaymentEvent(addScreenShown)
    }

}
