/*
 * Hosts the basket flow in one container. On first creation it shows BasketV3Fragment, passing the
 * SHOULD_AUTO_CHECKOUT extra, and registers itself as that fragment's listener. When the fragment
 * reports an order, BasketCheckoutV3Fragment is started with the order in its arguments. The
 * back-stack entry count decides whether the close button or the back button is active, and
 * decides when back finishes the screen.
 */
package com.rendarex.sdk.activity.basketV3

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.rendarex.common.activity.BaseActivity
import com.rendarex.common.util.applyLightColorScheme
import com.rendarex.common.util.setActive
import com.rendarex.data.client.model.OrderV3
import com.rendarex.data.client.model.basketV3.BasketV3
import com.rendarex.data.shared.RemoteConfig
import com.rendarex.data.util.getFulfilmentPointName
import com.rendarex.sdk.AppResources
import com.rendarex.sdk.external.RendaRex
import com.rendarex.sdk.fragment.basketV3.BasketCheckoutV3Fragment
import com.rendarex.sdk.fragment.basketV3.BasketV3Fragment
import com.rendarex.sdk.interactor.firebase.FirebaseManager
import com.rendarex.sdk.util.startFragmentWithoutAnimation
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_basket_v3.*

class BasketV3Activity : BaseActivity(), BasketV3Fragment.Listener {

    companion object {
        /**
         * The flag is read back in showBasketFragment, which defaults it to false when the extra
         * is absent.
         */
        fun createIntent(context: Context, shouldAutoCheckout: Boolean): Intent {
            return Intent(context, BasketV3Activity::class.java).apply {
                putExtra("SHOULD_AUTO_CHECKOUT", shouldAutoCheckout)
            }
        }
    }

    @Inject lateinit var remoteConfig: RemoteConfig
    @Inject lateinit var firebaseManager: FirebaseManager

    // createIntent never sets CALLING_FRAGMENT, so this returns null unless the caller adds that
    // extra itself.
    override fun getCallingFragment(): String? {
        return intent?.extras?.getString("CALLING_FRAGMENT")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AppResources.layout.activity_basket_v3)
        // Injection must come before setupButtons, which reads remoteConfig; moving it later would
        // touch an uninitialised lateinit property.
        RendaRex.getComponent().inject(this)
        setupButtons()
        if (savedInstanceState == null) {
            showBasketFragment()
        } else {
            // The fragment manager restores the fragments itself, so only the listener link is set
            // again. The button state is recomputed from the stack: for example, basket plus
            // checkout gives 2 entries, which shows the back button.
            supportFragmentManager.fragments.filterIsInstance<BasketV3Fragment>().forEach { it.setListener(this) }
            updateBackButtons(supportFragmentManager.backStackEntryCount > 1)
        }
    }

    private fun setupButtons() {
        closeBasketButton.applyLightColorScheme(remoteConfig.useLightColorScheme())
        closeBasketButton.setOnClickListener { finish() }
        basketBackButton.setOnClickListener { onBackPressed() }
    }

    private fun showBasketFragment() {
        val shouldAutoCheckout = intent.getBooleanExtra("SHOULD_AUTO_CHECKOUT", false)
        val fragment = BasketV3Fragment.newInstance(shouldAutoCheckout)
        fragment.setListener(this)
        startFragmentWithoutAnimation(fragment, basketActivityContainer.id, true)
        // The basket is the first entry, so the close button is the active one.
        updateBackButtons(false)
    }

    private fun showOrder(order: OrderV3) {
        val fragment = BasketCheckoutV3Fragment.newInstance()
        val bundle = Bundle()
        bundle.putParcelable("ORDER", order)
        fragment.arguments = bundle
        startFragmentWithoutAnimation(fragment, basketActivityContainer.id, true)
        updateBackButtons(true)
    }

    override fun onOrderSelected(order: OrderV3) {
        showOrder(order)
    }

    override fun showBasketTitle(title: String) {
        basketTitle.text = title
    }

    override fun showBasketSubtitle(basket: BasketV3) {
        basketSubtitle.text = basket.getFulfilmentPointName()
    }

    override fun onBackPressed() {
        super.onBackPressed()

        // The count is read after super.onBackPressed has handled back, so it reflects the screen
        // now shown. Popping checkout from 2 entries leaves 1, which shows close and tracks the
        // basket as opened. Leaving 0 finishes the activity.
        val fragmentCount = supportFragmentManager.backStackEntryCount
        updateBackButtons(fragmentCount > 1)

        // One fragment left: back at the basket; none left: close the screen
        if (fragmentCount == 1) {
            firebaseManager.trackBasketOpened()
        } else if (fragmentCount < 1) {
            finish()
        }
    }

    // Exactly one of the two buttons is active at any time.
    private fun updateBackButtons(showBackButton: Boolean) {
        closeBasketButton.setActive(!showBackButton)
        basketBackButton.setActive(showBackButton)
    }
}
