/*
 * Fills a ticket layout binding from one Ticket. setUpTicketView is the public entry and calls
 * twelve private setup methods, each touching its own views. Most of them show or hide a view
 * depending on whether the matching ticket field is non-null and non-empty, then copy the value
 * in. Click listeners set up there log an analytics event through the injected FirebaseManager,
 * then open a map dialog, a web link or a legal-text fragment through the supplied FragmentManager
 * and Context. The optional callback is used only by the pass button.
 */
package com.rendarex.sdk.util

import android.content.Context
import android.text.format.DateFormat
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.fragment.app.FragmentManager
import com.rendarex.common.extensions.visibleIf
import com.rendarex.common.helper.WebLinkHelper
import com.rendarex.data.api.type.TicketStatus
import com.rendarex.data.client.model.v2.response.Ticket
import com.rendarex.data.model.widget.WidgetContentBody
import com.rendarex.data.util.DateUtil
import com.rendarex.data.util.NetworkUtil
import com.rendarex.sdk.AppResources
import com.rendarex.sdk.databinding.TicketBinding
import com.rendarex.sdk.external.RendaRex
import com.rendarex.sdk.fragment.tickets.legal.LegalTextFragment
import com.rendarex.sdk.interactor.firebase.FirebaseManager

/**
 * Construction only injects dependencies; nothing is shown until setUpTicketView is called. A null
 * fragmentManager silently disables the map dialog and the legal-text fragment.
 */
class TicketViewUtil(val binding: TicketBinding, val ticket: Ticket, val passLink: String?,val context: Context, val fragmentManager: FragmentManager?, val callBack: ((WidgetContentBody) -> Unit)?) {
    init {
        // Hands this instance to the component's inject before any setup runs. The lateinit fields
        // below are read by click listeners and by openWebViewUrl, and reading one while unset
        // throws UninitializedPropertyAccessException.
        RendaRex.getComponent().inject(this)
    }
    lateinit var firebaseManager: FirebaseManager
    lateinit var networkUtil: NetworkUtil

    /**
     * Does nothing when the text or the fragment manager is null.
     */
    private fun displayLegalLongText(legalText: String?) {
        legalText?.let {
            LegalTextFragment.newInstance(legalText).also { fragment ->
                val transaction = fragmentManager?.beginTransaction()
                // Adding with a null tag and no container id attaches the fragment without placing
                // it in a layout container.
                transaction?.add(fragment, null)?.commit()
            }
        }
    }

    /**
     * The analytics event is logged only when the ticket has a title, but it is logged even if
     * neither URL is usable. The image URL wins: with both URLs set, the bottom dialog opens and
     * mapUrl is ignored. With neither set, nothing opens.
     */
    internal fun displayMap(mapImageUrl: String?, mapUrl: String?, view: View) {
        ticket.title?.let { title -> firebaseManager.logTicketMapEvent(ticket.id, title) }

        if (isNotNullOrEmpty(mapImageUrl)) {
            fragmentManager?.let { fragmentManager ->
                fragmentManager.openBottomMapDialog(mapImageUrl,
                    context.getString(AppResources.string.ticket_map_title),
                    view,
                    context.resources.getDimensionPixelSize(AppResources.dimen.map_image_width),
                    context.resources.getDimensionPixelSize(AppResources.dimen.map_image_height))
            }
        } else if (isNotNullOrEmpty(mapUrl)) {
            WebLinkHelper(context, WebLinkHelper.AnimationType.HORIZONTAL).openWebLink(mapUrl)
        }

    }
    /**
     * Returns an empty string for a null input. Otherwise the input is parsed with the zone-offset
     * pattern and re-rendered in the device's short date format.
     */
    private fun formatDate(sessionDate: String?): String {
        var date = ""
        sessionDate?.let {
            date = DateUtil
                .dateLocalToString(
                    DateUtil.stringToDate(it, "yyyy-MM-dd'T'HH:mm:ssZ"),
                    DateUtil.getOutputDateFormatShort(context)
                )
        }
        return date
    }

    /**
     * Picks "HH:mm" or "hh:mm a" from the device's 24-hour setting, so one instant renders as
     * "18:30" or "06:30 PM".
     */
    private fun formatTime(sessionDate: String?): String {
        var time = ""
        sessionDate?.let {
            time = DateUtil
                .dateLocalToString(
                    DateUtil.stringToDate(it, "yyyy-MM-dd'T'HH:mm:ssZ"),
                    if (DateFormat.is24HourFormat(context)) "HH:mm" else "hh:mm a"
                )
        }
        return time
    }

    /**
     * Overview mode plus wide viewport scale the page to fit the WebView width. When offline,
     * LOAD_CACHE_ELSE_NETWORK lets a previously cached QR page show even if it has expired.
     */
    private fun openWebViewUrl(webView: WebView) {
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        if(!networkUtil.isNetworkAvailable()) webView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK else webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        webView.loadUrl(ticket.qrCodeUrl)
    }

    private fun setUpAcn() {
        with(binding) {
            acn visibleIf isNotNullOrEmpty(ticket.externalCardRef)
            acnLabel visibleIf isNotNullOrEmpty(ticket.externalCardRef)
            acn.text = ticket.externalCardRef
        }
    }

    private fun setUpClientRef() {
        with(binding) {
            clientRef visibleIf isNotNullOrEmpty(ticket.externalCustomerRef)
            clientRefLabel visibleIf isNotNullOrEmpty(ticket.externalCustomerRef)
            clientRef.text = ticket.externalCustomerRef
        }
    }

    private fun setUpCustomer() {
        with(binding) {
            customer visibleIf isNotNullOrEmpty(ticket.clientName)
            customerLabel visibleIf isNotNullOrEmpty(ticket.clientName)
            customer.text = ticket.clientName
        }
    }

    /**
     * Both date and time come from the same sessionDate, so they are shown or hidden together.
     */
    private fun setUpDateTime() {
        with(binding) {
            eventDate visibleIf isNotNullOrEmpty(ticket.sessionDate)
            eventTime visibleIf isNotNullOrEmpty(ticket.sessionDate)
            eventDate.text = formatDate(ticket.sessionDate)
            eventTime.text = formatTime(ticket.sessionDate)
        }
    }

    /**
     * The click listener is attached only when passLink is non-null. An empty passLink hides the
     * button but still gets a listener. On click the steps run in order: log the event, run the
     * widget callback, open the link.
     */
    private fun setUpGoogleButton() {
        with(binding) {
            googlePassButton visibleIf isNotNullOrEmpty(passLink)
            passLink?.let { currentPass ->
                googlePassButton.setOnClickListener {
                    ticket.title?.let { title -> firebaseManager.logGooglePassEvent(ticket.id, title) }
                    callBack?.let { ticket.widgetClickCallback(it::invoke) }
                    WebLinkHelper(context, WebLinkHelper.AnimationType.HORIZONTAL).openWebLink(currentPass)
                }
            }
        }
    }

    /**
     * Icon and title share one visibility rule and one action, so either tap opens the same map
     * from ticketContainer.
     */
    private fun setUpMap() {
        with(binding) {
            mapIcon visibleIf (isNotNullOrEmpty(ticket.mapImageUrl) || isNotNullOrEmpty(ticket.mapUrl))
            mapTitle visibleIf (isNotNullOrEmpty(ticket.mapImageUrl) || isNotNullOrEmpty(ticket.mapUrl))
            mapIcon.setOnClickListener { displayMap(ticket.mapImageUrl, ticket.mapUrl, ticketContainer) }
            mapTitle.setOnClickListener { displayMap(ticket.mapImageUrl, ticket.mapUrl, ticketContainer) }
        }
    }

    private fun setUpQRcodes(){
        with(binding){
            // Redeemed tickets show a blurred placeholder instead of the QR codes
            if (ticket.status == TicketStatus.REDEEMED){
                // INVISIBLE rather than a hiding helper keeps the QR area's layout space, so the
                // blurred placeholder does not shift surrounding views.
                ticketQrCodes.visibility = View.INVISIBLE
                ticketQrCodesBlurred visibleIf true
            } else {
                ticketQrCodes visibleIf true
                ticketQrCodesBlurred visibleIf false
                // All three WebViews load the same qrCodeUrl.
                openWebViewUrl(ticketQrOne)
                openWebViewUrl(ticketQrTwo)
                openWebViewUrl(ticketQrThree)
            }
        }
    }
    private fun setUpStandSectorName(){
        with(binding){
            standTicketSectorName visibleIf isNotNullOrEmpty(ticket.sectorName)
            standTicketSectorNameLabel visibleIf isNotNullOrEmpty(ticket.sectorName)
            standTicketSectorName.text = ticket.sectorName
        }
    }

    private fun setUpTermsAndConditions(){
        with(binding) {
            val areLegalTextAvailable =
                isNotNullOrEmpty(ticket.legalShortText) || isNotNullOrEmpty(ticket.legalLongText)
            termsAndConditionsLabel visibleIf areLegalTextAvailable
            termsAndConditions visibleIf areLegalTextAvailable

            // The short text is preferred. If only the long text exists it fills the main field
            // and "read more" is shown as well. If neither exists, the text is left untouched
            // while both views are hidden.
            when {
                isNotNullOrEmpty(ticket.legalShortText) -> termsAndConditions.text = ticket.legalShortText
                isNotNullOrEmpty(ticket.legalLongText) -> termsAndConditions.text = ticket.legalLongText
            }
            readMore visibleIf (isNotNullOrEmpty(ticket.legalLongText))
            readMore.setOnClickListener {
                ticket.title?.let { title -> firebaseManager.logReadMoreEvent(ticket.id, title) }
                displayLegalLongText(ticket.legalLongText)
            }
        }
    }

    /**
     * Each location part (block, row, seat, entrance) is hidden independently, so a ticket with
     * only a seat shows just that container.
     */
    private fun setUpTicketPlace() {
        with(binding) {
            blockContainer visibleIf isNotNullOrEmpty(ticket.section)
            blockNumber.text = ticket.section

            rowContainer visibleIf isNotNullOrEmpty(ticket.row)
            rowNumber.text = ticket.row

            seatContainer visibleIf isNotNullOrEmpty(ticket.seat)
            seatNumber.text = ticket.seat

            entranceContainer visibleIf isNotNullOrEmpty(ticket.entrance)
            entranceNumber.text = ticket.entrance
        }
    }
    private fun setUpVenueEvent(){
        with(binding){
            venueName visibleIf isNotNullOrEmpty(ticket.venueName)
            venueName.text = ticket.venueName
            eventName visibleIf isNotNullOrEmpty(ticket.title)
            eventName.text = ticket.title
        }
    }

    private fun setUpVenueRoom(){
        with(binding){
            venueRoom visibleIf isNotNullOrEmpty(ticket.venueRoom)
            venueRoomLabel visibleIf isNotNullOrEmpty(ticket.venueRoom)
            venueRoom.text = ticket.venueRoom
        }
    }
    /**
     * Public entry point. Each step writes to its own views, and the QR step starts network or
     * cache loads in the WebViews.
     */
    fun setUpTicketView() {
        setUpDateTime()
        setUpQRcodes()
        setUpVenueEvent()
        setUpMap()
        setUpVenueRoom()
        setUpStandSectorName()
        setUpTicketPlace()
        setUpCustomer()
        setUpClientRef()
        setUpAcn()
        setUpTermsAndConditions()
        setUpGoogleButton()
    }
}
