/*
 * Shows the screen for when there are no upcoming events, in one of five modes chosen once in
 * onCreate from the shared order history state, connectivity and whether the user has an FS
 * account. onCreate must run before onViewCreated, because the latter reads the lateinit mode to
 * pick the matching setup and assumes the layout chosen for it, whose view ids it looks up. The FS
 * modes build a user header, and the barcode modes also wire a barcode pager with an indicator and
 * an error banner. All modes then watch the activity-wide order history task and, once a reload
 * ends, navigate to the upcoming events screen.
 */
package com.belrelia.sdk.ui.content.tickets.upcoming.empty

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.belrelia.sdk.core.utils.secondsAgo
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.data.InAppBroadcast
import com.belrelia.sdk.ui.base.data.models.AppViewModel
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.base.utils.getViewModel
import com.belrelia.sdk.ui.base.utils.observe
import com.belrelia.sdk.ui.base.utils.observeWith
import com.belrelia.sdk.ui.base.utils.ext.hasInternetConnection
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.ext.setHtmlText
import com.belrelia.sdk.ui.base.utils.widgets.RecyclerViewPagerIndicator
import com.belrelia.sdk.ui.content.other.WebPageViewModel
import com.belrelia.sdk.ui.content.tickets.details.Details
import com.belrelia.sdk.ui.template.AXSBanner
import com.belrelia.sdk.ui.template.AXSFlashUserInfo
import com.belrelia.sdk.ui.template.mobileid.AXSMobileIdView

class NoUpcomingEventsFragment : BaseFragment() {

    /**
     * Scoped to this fragment; created lazily on first use, which is in onCreate.
     */
    private val model: NoUpcomingEventsViewModel by lazy { getViewModel(NoUpcomingEventsViewModel::class, null) }
    /**
     * Taken from the activity, so the order history state is shared with other screens; activity!!
     * throws if this is first read while detached.
     */
    private val appModel: AppViewModel by lazy { activity!!.getViewModel(AppViewModel::class, null) }

    private lateinit var mode: Mode

    enum class Mode { NoInternet, NoEvents, FSNoInternet, FSNoEvents, MobileId }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These values are read once, so the mode and layout stay fixed even if loading or
        // connectivity changes later.
        val loading = appModel.isOrderHistoryLoading
        val hasHistory = appModel.orderHistory != null
        val noInternet = !context!!.hasInternetConnection

        // The first matching branch wins. For example, history loading with no cached history and
        // an FS account gives MobileId even when offline, while the same case without an FS
        // account and with internet falls through to NoEvents.
        mode = when {
            loading && !hasHistory && model.hasFSAccount -> Mode.MobileId
            noInternet && !hasHistory && model.hasFSAccount -> Mode.FSNoInternet
            noInternet && !hasHistory && !model.hasFSAccount -> Mode.NoInternet
            model.hasFSAccount -> Mode.FSNoEvents
            else -> Mode.NoEvents
        }

        configureFragment {
            layout = when (mode) {
                Mode.NoInternet -> R.layout.axs_tickets_no_upcoming_event_no_internet_fragment
                // MobileId reuses the FS no-internet layout; initModeMobileId hides its offline
                // label in that case.
                Mode.FSNoInternet, Mode.MobileId -> R.layout.axs_tickets_no_upcoming_event_fs_no_internet_fragment
                Mode.FSNoEvents -> R.layout.axs_tickets_no_upcoming_event_fs_no_events_fragment
                else -> R.layout.axs_tickets_no_upcoming_event_no_events_fragment
            }

            // Only the two non-FS modes show a toolbar.
            toolbarVisible = (mode == Mode.NoInternet || mode == Mode.NoEvents)
            homeIcon = R.drawable.axs_ic_toolbar_close

            botBarVisible = false
            // The toolbar and status bar are translucent for every FS mode, including MobileId.
            translucentToolbar = model.hasFSAccount
            translucentStatusBar = model.hasFSAccount
            // The two FS modes and MobileId, which uses the same layout and barcode content, are
            // marked secure.
            secure = (mode == Mode.FSNoInternet || mode == Mode.FSNoEvents || mode == Mode.MobileId)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        when (mode) {
            Mode.NoEvents -> initModeNoEvents()
            Mode.NoInternet -> initModeNoInternet()
            Mode.FSNoEvents -> initModeFSNoEvents()
            Mode.FSNoInternet -> initModeMobileId(true)
            Mode.MobileId -> initModeMobileId(false)
        }

        setupReloadOnHistoryUpdate()
    }

    private fun initModeNoInternet() {
    }

    private fun initModeFSNoEvents() {
        requireView().findViewById<AXSFlashUserInfo>(R.id.axsNoUpcomingEventsFsNoEventsUserInfo)
            .also { userInfo -> requireView().findViewById<ImageView>(R.id.axsNoUpcomingEventsFsNoEventsHome).also { setupFSContent(userInfo, it) } }

        requireView().findViewById<Button>(R.id.axsNoUpcomingEventsFsNoEventsSeeAllBtn)
            .also { setupSeeAll(it) }

        requireView().findViewById<TextView>(R.id.axsNoUpcomingEventsFsNoEventsLastUpdated)
            .also { setupLastUpdatedLastUpdated(it) }
    }

    private fun initModeMobileId(noInternet: Boolean) {
        // The offline label is shown only for FSNoInternet, which passes true.
        requireView().findViewById<TextView>(R.id.axsNoUpcomingEventsFsNoInternetLabel).makeVisibleOrGone(noInternet)

        requireView().findViewById<AXSFlashUserInfo>(R.id.axsNoUpcomingEventsFsNoInternetUserInfo)
            .also { userInfo -> requireView().findViewById<ImageView>(R.id.axsNoUpcomingEventsFsNoInternetHome).also { setupFSContent(userInfo, it) } }

        setupFSBarcodeContent(
            requireView().findViewById(R.id.axsNoUpcomingEventsFsNoInternetBarcodes),
            requireView().findViewById(R.id.axsNoUpcomingEventsFsNoInternetPagerIndicator),
            requireView().findViewById(R.id.axsNoUpcomingEventsFsNoInternetBanner)
        )
    }

    private fun initModeNoEvents() {
        requireView().findViewById<Button>(R.id.axsNoUpcomingEventsSeeAllBtn)
            .also { setupSeeAll(it) }

        requireView().findViewById<TextView>(R.id.axsNoUpcomingEventsLastUpdated)
            .also { setupLastUpdatedLastUpdated(it) }
    }

    private fun setupSeeAll(seeAllBtn: View) {
        seeAllBtn.setOnClickListener {
            InAppBroadcast.SeeAllOffers.send(context!!)
        }
    }

    private fun setupFSContent(axsFlashUserInfo: AXSFlashUserInfo, homeBtn: View) {
        // Missing profile or name parts become empty strings, so the format never receives null.
        val username = getString(R.string.axs_ticket_detail_username_format, model.userProfile?.firstName
            ?: "", model.userProfile?.lastName
            ?: "")

        homeBtn.setOnClickListener { navigateUp() }

        // The trailing lambda opens an about dialog whose single button only dismisses it.
        axsFlashUserInfo.init(context!!.getString(R.string.axs_mobile_id_caption), username, model.userImage) {
            AlertDialog.Builder(context)
                .setTitle(R.string.axs_mobile_id_about_title)
                .setMessage(R.string.axs_mobile_id_about_content)
                .setPositiveButton(R.string.axs_mobile_id_about_btn_ok) { dialog, _ -> dialog.dismiss() }
                .show()
        }
    }

    private fun setupFSBarcodeContent(mobileIdView: AXSMobileIdView, pagerIndicator: RecyclerViewPagerIndicator, bannerView: AXSBanner) {

        mobileIdView.init(this)
            .setOnRefreshListener {
                // The indicator is shown only with two or more barcodes; with one it is gone.
                pagerIndicator.makeVisibleOrGone(it.itemsCount > 1)
                pagerIndicator.flush(true)
            }
            .setOnReloadListener {
                // A true flag hides the banner; false resets it and shows a warning about the
                // failed refresh.
                when {
                    it -> bannerView.hide()
                    else -> bannerView.reset()
                            .icon(R.drawable.axs_ic_close)
                            .message(AXSBanner.Type.Warning, R.string.axs_ticket_detail_mobile_id_refresh_error)
                            .show()
                }
            }
            .onNavigateToWebPage {
                getNavController().navigate(R.id.action_axs_no_upcoming_event_to_web_page, WebPageViewModel(it, "", true))
            }
            .show()

        // Binds after init so the indicator follows the barcode pager, with each dot's activated
        // state mirroring whether its page is selected.
        pagerIndicator.bind(mobileIdView.barcodesViewPager, R.layout.axs_indicator_light) { indicatorView, _, isSelected ->
            indicatorView.isActivated = isSelected
        }
    }

    private fun setupLastUpdatedLastUpdated(lastUpdated: TextView) {
        // Re-renders on every task update: while loading it shows the refreshing text, otherwise a
        // description of the age in seconds of the last update.
        appModel.orderHistoryTask.observe(this) {
            // Null when the task has no data or no update time, and that null is passed on to
            // lastUpdateDescription.
            val lastUpdatedInSec = it.data?.updated?.secondsAgo()
            lastUpdated.setHtmlText(if (it.isLoading) getString(R.string.axs_shared_order_history_state_refreshing) else Details.lastUpdateDescription(lastUpdatedInSec, context))
        }
    }

    // Once a running history reload finishes, go back to the upcoming events screen
    private fun setupReloadOnHistoryUpdate() {
        // The first predicate marks a load as under way and cancelOn marks its end; the navigation
        // is passed as the callback for that sequence.
        appModel.orderHistoryTask.observeWith(this, { it.isLoading }, cancelOn = { !it.isLoading }) {
            getNavController().navigate(R.id.action_axs_no_upcoming_event_to_upcoming_event)
        }
    }
}
