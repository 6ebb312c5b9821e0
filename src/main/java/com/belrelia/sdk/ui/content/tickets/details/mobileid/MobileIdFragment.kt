/*
 * Shows a mobile ID ticket details screen on a full-screen layout flagged secure, with the bottom
 * bar and toolbar hidden. The fragment feeds its base class the bottom sheet, the flip card views
 * and the order, all from one lazily resolved view model. Once the view exists, it wires the
 * ticket details view with banner handlers and callbacks. Those callbacks open the sell, transfer,
 * web page and donations screens, or toggle the fullscreen loader. Each navigation passes a newly
 * built view model as its argument.
 */
package com.belrelia.sdk.ui.content.tickets.details.mobileid

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.base.utils.getViewModel
import com.belrelia.sdk.ui.base.utils.widgets.FormConstraintCardView
import com.belrelia.sdk.ui.base.utils.widgets.LinkTextView
import com.belrelia.sdk.ui.content.other.WebPageViewModel
import com.belrelia.sdk.ui.content.tickets.details.base.BannerMessageHandler
import com.belrelia.sdk.ui.content.tickets.details.base.TicketDetailsBaseFragment
import com.belrelia.sdk.ui.content.tickets.details.base.TicketDetailsBaseViewModel
import com.belrelia.sdk.ui.content.tickets.details.donations.DonationsViewModel
import com.belrelia.sdk.ui.content.tickets.sell.SellTicketsViewModel
import com.belrelia.sdk.ui.content.tickets.transfer.TransferFlashTicketsViewModel
import com.belrelia.sdk.ui.template.AXSBanner
import com.belrelia.sdk.ui.template.tickets.AXSMobileIdTicketDetailsView

internal class MobileIdFragment : TicketDetailsBaseFragment() {
    /**
     * Lazy, so the view model is looked up on first access, not when the fragment is constructed.
     */
    private val model: MobileIdViewModel by lazy { getViewModel(MobileIdViewModel::class, null) }

    init {
        configureFragment {
            layout = R.layout.axs_tickets_mobile_id_fragment
            botBarVisible = false
            toolbarVisible = false
            translucentStatusBar = true
            translucentToolbar = true
            secure = true
        }
    }

    /**
     * Looked up on every read through requireView, so reading it while no view exists throws
     * IllegalStateException.
     */
    override val bottomSheetView: View get() = requireView().findViewById<FrameLayout>(R.id.axsMobileIdBottomSheet)

    /**
     * The arguments are, in order: the front card, the back card, the flip-back image, the back
     * link text and the web page action. The order must match the FlipData constructor.
     */
    override val flipData get() = TicketDetailsBaseFragment.FlipData(
        requireView().findViewById<FormConstraintCardView>(R.id.axsMobileIdContent),
        requireView().findViewById<FormConstraintCardView>(R.id.axsMobileIdContentBack),
        requireView().findViewById<ImageView>(R.id.axsMobileIdContentFlipBack),
        requireView().findViewById<LinkTextView>(R.id.axsMobileIdContentBackContent),
        R.id.action_axs_mobile_id_to_web_page
    )

    override val order get() = model.order

    /**
     * Returns the same instance as model, so the base class and this fragment share one view model
     * state.
     */
    override val viewModel: TicketDetailsBaseViewModel get() = model

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base setup runs first, before the ticket view is wired.
        super.onViewCreated(view, savedInstanceState)

        // Each builder call returns the view, and show() comes last, after every handler is set.
        // Last-refreshed text is enabled only in upcoming mode.
        requireView().findViewById<AXSMobileIdTicketDetailsView>(R.id.axsMobileIdTicketsView)
            .init(this, model)
            .setGeneralMessageHandler(BannerMessageHandler(requireView().findViewById<AXSBanner>(R.id.axsMobileIdBanner)))
            .setTicketStatusMessageHandler(BannerMessageHandler(requireView().findViewById<AXSBanner>(R.id.axsMobileIdOrderStatusBanner)))
            .lastRefreshedTextEnabled(isUpcomingMode)
            .onSellClick {
                // The sell screen receives the selected tickets plus this model's notification
                // action, so its results report back here.
                getNavController().navigate(
                    R.id.action_axs_mobile_id_to_sell_tickets,
                    SellTicketsViewModel(it, model.onNotificationAction)
                )
            }
            .onTransferClick {
                getNavController().navigate(
                    R.id.action_axs_mobile_id_to_transfer_flash_tickets,
                    TransferFlashTicketsViewModel(it, model.onNotificationAction)
                )
            }
            .onRefundLoadingStateChanged {
                // The fullscreen loader is visible while a refund is loading and gone otherwise.
                requireView().findViewById<FrameLayout>(R.id.axsGlobalLoaderFullscreen).makeVisibleOrGone(it)
            }
            .onNavigateToWebPage {
                getNavController().navigate(R.id.action_axs_mobile_id_to_web_page, WebPageViewModel(it, "", true))
            }
            .onNavigateToDonationsPage {
                // order and viewModel resolve to model.order and model, matching the other routes.
                getNavController().navigate(
                    R.id.action_axs_mobile_id_to_donations,
                    DonationsViewModel(order, viewModel.onNotificationAction)
                )
            }
            .show()
    }
}
