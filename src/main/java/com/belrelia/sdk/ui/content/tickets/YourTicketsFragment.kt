/*
 * Shows the signed-in user's ticket orders by wiring a custom view's callbacks to navigation
 * destinations and feeding it order-history state from the activity-wide AppViewModel. The init
 * block sets layout, title and bars. onViewCreated then adds the menu, registers every callback on
 * axsYourTicketsView before calling show(), and finally observes orderHistoryTask. The options
 * menu uses YourTicketsViewModel for the terms and privacy URL loaders and for sign-out.
 */
package com.belrelia.sdk.ui.content.tickets

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.belrelia.sdk.core.utils.so
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.data.InAppBroadcast
import com.belrelia.sdk.ui.base.data.models.AppViewModel
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.getViewModel
import com.belrelia.sdk.ui.base.utils.navController
import com.belrelia.sdk.ui.base.utils.observe
import com.belrelia.sdk.ui.base.utils.ext.isAXSApp
import com.belrelia.sdk.ui.content.auth.AuthViewModel
import com.belrelia.sdk.ui.content.other.WebPageViewModel
import com.belrelia.sdk.ui.content.tickets.details.OrderDetailsViewModel
import com.belrelia.sdk.ui.content.tickets.details.transferred.TransferDetailsViewModel
import kotlinx.android.synthetic.main.axs_tickets_your_tickets_fragment.*

class YourTicketsFragment : BaseFragment() {

    // Scoped to this fragment and created lazily on first use.
    private val model by lazy { getViewModel(YourTicketsViewModel::class) }

    // Taken from the activity so other fragments of the same activity share it; the activity!!
    // throws if first read while detached.
    private val appModel by lazy { activity!!.getViewModel(AppViewModel::class) }

    init {
        configureFragment {
            setLayout(R.layout.axs_tickets_your_tickets_fragment)
            setTitle(R.string.axs_your_tickets_title)
            setToolbarVisible(true)
            setBotBarVisible(true)
            setToolbarElevation(R.dimen.axsToolbarElevationNone)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {

            // The loader is passed as a function reference, so the web page resolves the URL
            // itself instead of this fragment fetching it here.
            R.id.axs_menu_your_tickets_terms_conditions -> {
                navController.navigate(
                    R.id.action_axs_your_tickets_to_web_page,
                    WebPageViewModel(getString(R.string.axs_account_about_terms_and_conditions_title), true, model::loadTermsUrl)
                ).so(true)
            }

            R.id.axs_menu_your_tickets_privacy_policy -> {
                navController.navigate(
                    R.id.action_axs_your_tickets_to_web_page,
                    WebPageViewModel(getString(R.string.axs_account_about_privacy_policy_title), true, model::loadPrivacyUrl)
                ).so(true)
            }

            // Signs out, cancels appModel's pending work, then broadcasts navigation to the
            // account screen; context!! throws if the fragment is detached.
            R.id.axs_menu_your_tickets_sign_out -> {
                model.logout()
                appModel.cancelAll()
                InAppBroadcast.NavigateToMyAccount.send(context!!)
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureFragment {
            context?.apply {
                // The menu, and so the items handled in onOptionsItemSelected, is only added when
                // isAXSApp is false.
                if (!isAXSApp) {
                    setMenu(R.menu.axs_menu_your_tickets)
                }
            }
        }

        // The view needs its callbacks and reload provider registered before show() is called.
        axsYourTicketsView.init(this)
            .onSignedOut {
                // Carries the view's current auth state into the sign-in screen.
                navController.navigate(
                    R.id.action_axs_your_tickets_to_auth,
                    AuthViewModel(mode = AuthViewModel.Mode.SignIn, state = axsYourTicketsView.getAuthState())
                )
            }
            .onNavigateUp { navigateUp() }
            .onNavigateToWebPage { navController.navigate(R.id.action_axs_your_tickets_to_web_page, WebPageViewModel(it, "", true)) }
            .onAvailableOrderClicked {
                // The notify reference lets the order details screen report back to this list
                // view.
                navController.navigate(
                    R.id.action_axs_your_tickets_to_order_details,
                    OrderDetailsViewModel(it, axsYourTicketsView::notify)
                )
            }
            .onSharedOrderClicked {
                // Shared orders open the same order details destination as available orders.
                navController.navigate(
                    R.id.action_axs_your_tickets_to_order_details,
                    OrderDetailsViewModel(it, axsYourTicketsView::notify)
                )
            }
            .onTransferredOrderClicked { order, isReview, tickets, recipient ->
                navController.navigate(
                    R.id.action_axs_your_tickets_to_transfer_details,
                    TransferDetailsViewModel(
                        TransferDetailsViewModel.Mode.Review(isReview), order, tickets, recipient!!
                    )
                )
            }
            .setOrderHistoryReloadProvider { firstPageOnly, showLoader -> appModel.reloadOrderHistory(firstPageOnly, showLoader) }
            .show()

        // Observed with this fragment as lifecycle owner; each emission passes the loading flag,
        // the task's data and appModel's accumulated orderHistory to the view.
        appModel.orderHistoryTask.observe(this) {
            axsYourTicketsView.updateOrderHistoryState(it.isLoading, it.data, appModel.orderHistory)
        }

    }
}
