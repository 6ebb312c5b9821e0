/*
 * Routes the upcoming-event entry point without showing UI of its own: once the view is created,
 * it reads the view model's authorization flag and cached order and navigates a single time.
 * Unauthorized users go to sign-in. Authorized users go to order details when an order exists, and
 * otherwise to the empty screen.
 */
package com.belrelia.sdk.ui.content.tickets.upcoming

import android.os.Bundle
import android.view.View
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.base.utils.lazyViewModel
import com.belrelia.sdk.ui.content.auth.AuthViewModel
import com.belrelia.sdk.ui.content.tickets.details.OrderDetailsViewModel

internal class UpcomingEventFragment : BaseFragment() {

    private val model by lazyViewModel<UpcomingEventViewModel>()

    init {
        // Both the bottom bar and the toolbar are hidden while the redirect runs.
        configureFragment {
            botBarVisible = false
            toolbarVisible = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!model.authorized) {
            getNavController().navigate(R.id.action_axs_upcoming_event_to_auth, AuthViewModel(AuthViewModel.Mode.SignIn))
        } else {
            model.order?.let {
                getNavController().navigate(R.id.action_axs_upcoming_event_to_order_details, OrderDetailsViewModel(it, null))
            } ?: run {
                getNavController().navigate(R.id.action_axs_upcoming_event_to_no_upcoming_events)
            }
        }
    }

}
