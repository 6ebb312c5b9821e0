/*
 * Shows an order's ticket details over a blurred event image: a bottom sheet with the tickets,
 * short and full event info that cross-fade as the sheet slides, and an optional front/back card
 * flip. Subclasses supply the view model, the sheet view, the order and, if flipping is wanted, a
 * FlipData. onViewCreated wires the home button and the sheet, starts the Picasso blur load, fills
 * the event text, observes eventData to fill the card back, and then calls initFlip. The flip
 * state lives in viewModel.isFlipped, so a recreated view reopens on the same face. Screen
 * brightness is forced to full while resumed and put back on pause.
 */
package com.belrelia.sdk.ui.content.tickets.details.base

import android.animation.Animator
import android.animation.AnimatorInflater
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Lifecycle

import com.belrelia.sdk.core.managers.locale.LocalesRepository
import com.belrelia.sdk.core.models.AXSEvent
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.UI
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.base.utils.observe
import com.belrelia.sdk.ui.base.utils.adapters.SimpleViewHolder
import com.belrelia.sdk.ui.base.utils.ext.makeVisible
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.ext.makeGone
import com.belrelia.sdk.ui.base.utils.ext.setHtmlText
import com.belrelia.sdk.ui.base.utils.ext.launchGeo
import com.belrelia.sdk.ui.base.utils.ext.marquee
import com.belrelia.sdk.ui.base.utils.ext.setScreenBrightness
import com.belrelia.sdk.ui.base.utils.ext.getScreenBrightness
import com.belrelia.sdk.ui.base.utils.ext.setWithUrlHandling
import com.belrelia.sdk.ui.base.utils.widgets.ExtTextView
import com.belrelia.sdk.ui.base.utils.widgets.LinkTextView
import com.belrelia.sdk.ui.content.other.WebPageViewModel
import com.belrelia.sdk.ui.template.AXSEventView
import com.belrelia.sdk.ui.template.AXSTicketView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.squareup.picasso.Picasso
import com.squareup.picasso.Transformation

import kotlin.math.max
import kotlin.math.pow

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal abstract class TicketDetailsBaseFragment : BaseFragment() {
    protected abstract val viewModel: TicketDetailsBaseViewModel
    protected abstract val bottomSheetView: View
    protected abstract val order: AXSOrder
    /**
     * A null value hides the back-info button and skips all flip wiring and back-text handling.
     */
    protected open val flipData: FlipData? = null

    /**
     * True when the nav graph holds the axs_upcoming_event destination; it picks the close icon
     * over the back icon. It is lazy, so it is read from the nav controller once, on first use.
     */
    protected val isUpcomingMode: Boolean by lazy { getNavController().has(R.id.axs_upcoming_event) }

    /**
     * Assigned only at the end of the sheet setup in onViewCreated; navigateUp reads it, so
     * calling navigateUp before that throws UninitializedPropertyAccessException.
     */
    private lateinit var bottomSheet: BottomSheetBehavior<View>

    companion object {
        // Multiplied by screen density in initFlip; on a density of 2.0 the camera distance
        // becomes 16000.
        private const val CAMERA_SCALE_FACTOR = 8000
        // Sheet offsets at or below 0.6 leave the short info fully transparent; the fade covers
        // only the 0.6 to 1.0 range.
        private const val ANIMATION_SHIFT = 0.6
    }

    /**
     * Collapses the sheet first and pops only after 250 ms on the UI dispatcher, giving the
     * collapse time to run before the fragment leaves.
     */
    override fun navigateUp() {
        bottomSheet.state = BottomSheetBehavior.STATE_COLLAPSED
        scope.launch(context = UI) {
            delay(250)
            super.navigateUp()
        }
    }

    override fun onBackPressed(): Boolean {
        // The back press is always consumed and routed through the same collapse-then-pop path.
        navigateUp()
        return true
    }

    /**
     * Holds the brightness read in onResume so onPause can put it back.
     */
    private var initialBrightness = 0f

    override fun onPause() {
        super.onPause()
        setScreenBrightness(activity!!, initialBrightness)
    }

    override fun onResume() {
        super.onResume()
        // Must be read before the override below, or onPause would restore 1.0 instead of the
        // user's level.
        initialBrightness = getScreenBrightness(activity!!)
        setScreenBrightness(activity!!, 1.0f)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ImageView>(R.id.axsTicketsDetailsHomeButton).setImageResource(
            if (!isUpcomingMode) R.drawable.axs_ic_toolbar_back else R.drawable.axs_ic_toolbar_close
        )
        view.findViewById<ImageView>(R.id.axsTicketsDetailsHomeButton).setOnClickListener { navigateUp() }

        val behavior = BottomSheetBehavior.from(bottomSheetView)
        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {} //do nothing

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Slide events are ignored unless resumed, since updateAnimationState dereferences
                // view!!.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    updateAnimationState(slideOffset)
                }
            }
        })
        // The sheet starts collapsed and is expanded 250 ms later, so it slides up into place.
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        // Touching the event info collapses the sheet; returning false still lets the ScrollView
        // handle the touch itself.
        view.findViewById<ScrollView>(R.id.axsTicketDetailsEventInfoScroll).setOnTouchListener { v, event ->
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
            return@setOnTouchListener false
        }
        scope.launch(context = UI) {
            delay(250)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        bottomSheet = behavior

        // The same blurred placeholder is used while loading and on failure, and the loaded image
        // is blurred by BlurTransformation.
        Picasso.get()
                .load(order.event.imageUrl)
                .placeholder(R.drawable.axs_placeholder_event_blurred)
                .error(R.drawable.axs_placeholder_event_blurred)
                .transform(BlurTransformation(context))
                .into(view.findViewById<ImageView>(R.id.axsTicketDetailsImg))

        initShortEventInfo(order.event)
        initFullEventInfo(order.event)

        viewModel.eventData.observe(this) {
            flipData?.apply {
                // Back text is taken only once loading has finished; while loading it counts as
                // absent.
                val body = it.data?.ticketBack?.text
                        ?.takeIf { _ -> !it.isLoading }
                val backInfo = this@TicketDetailsBaseFragment.view!!
                        .findViewById<ImageView>(R.id.axsTicketDetailsEventBackInfo)

                // The back-info button is shown only when there is back text to flip to.
                if (body == null) backInfo.makeGone()
                else backInfo.makeVisible()

                // With no text the apply block returns here, leaving contentHolder unchanged; link
                // taps in the text navigate to webPageNavigationRes with a WebPageViewModel for
                // the tapped url.
                val html = prepareHtmlText(body ?: return@apply)
                contentHolder.setWithUrlHandling(this@TicketDetailsBaseFragment, html) { url ->
                    getNavController().navigate(
                        webPageNavigationRes,
                        WebPageViewModel(
                            url,
                            "",
                            true
                        )
                    )
                }
            }
        }

        initFlip()
    }

    private fun initShortEventInfo(event: AXSEvent) {
        view!!.findViewById<ExtTextView>(R.id.axsTicketsDetailsEventShortInfoTitle).text = event.title
        val eventDate = AXSEventView.formatEventDate(context!!, event)
        // The day is followed by a space, but date and time are joined with none.
        var dateAndTime = "${eventDate.day} ${eventDate.date}${eventDate.time}"
        // When the venue has a title it is added through the date/venue format string; an empty
        // title leaves just the date and time.
        view!!.findViewById<ExtTextView>(R.id.axsTicketsDetailsEventShortInfoDate).text = if (event.venue.title.isEmpty()) dateAndTime
        else context!!.getString(R.string.axs_ticket_detail_date_venue_format, dateAndTime, event.venue.title)
        view!!.findViewById<ExtTextView>(R.id.axsTicketsDetailsEventShortInfoTitle).marquee()
        view!!.findViewById<ExtTextView>(R.id.axsTicketsDetailsEventShortInfoDate).marquee()
    }

    private fun initFullEventInfo(event: AXSEvent) {
        val venue = event.venue
        val eventDate = AXSEventView.formatEventDate(context!!, event)

        view!!.findViewById<TextView>(R.id.axsTicketDetailsEventInfoDay).text = eventDate.day
        view!!.findViewById<TextView>(R.id.axsTicketDetailsEventInfoDate).text = eventDate.date
        view!!.findViewById<TextView>(R.id.axsTicketDetailsEventInfoTime).text = eventDate.time
        view!!.findViewById<TextView>(R.id.axsTicketDetailsEventInfoTitle).text = event.title
        // Hidden when presentedBy is null; the text is still set as HTML in either case.
        view!!.findViewById<TextView>(R.id.axsTicketDetailsEventInfoPresentedBy).makeVisibleOrGone(event.presentedBy != null)
                .setHtmlText(event.presentedBy)

        view!!.findViewById<TextView>(R.id.axsTicketDetailsEventInfoSubTitle).makeVisibleOrGone(event.supporting != null)
                .text = event.supporting ?: ""
        // Null city or state are dropped: title "Arena", city null, state "CA" gives "Arena, CA".
        view!!.findViewById<TextView>(R.id.axsTicketDetailsEventInfoLocation).text =
                listOfNotNull(venue.title, venue.city, venue.state).joinToString(", ")
        // Shown when both coordinates exist or the venue has a title; launchGeo receives the
        // coordinates even when they are null.
        view!!.findViewById<ImageButton>(R.id.axsTicketDetailsEventInfoLocateBtn).makeVisibleOrGone(
                (venue.latitude != null && venue.longitude != null) || venue.title.isNotEmpty()
        )

        view!!.findViewById<ImageButton>(R.id.axsTicketDetailsEventInfoLocateBtn).setOnClickListener {
            context?.launchGeo(venue.latitude, venue.longitude, venue.title)
        }

        // The description is rendered in a WebView with white text on a transparent background.
        if (event.description != null) {
            val webView = view!!.findViewById<WebView>(R.id.axsTicketDetailsEventInfoDescription)
            webView.setWebViewClient(WebViewClient())
            webView.setBackgroundColor(Color.TRANSPARENT)
            val html = "<html><head><style type=\"text/css\">body{color: #FFFFFF}</style></head><body>" +
                    event.description + "</body></html>"

            // The page is base64-encoded and loaded with the "base64" encoding, so characters such
            // as # or % in the markup reach the WebView unchanged.
            val encodedHtml = Base64.encodeToString(html.toByteArray(), Base64.NO_PADDING)
            webView.loadData(encodedHtml, "text/html", "base64")
        } else {
            // With no description the whole description group is hidden.
            view!!.findViewById<Group>(R.id.axsTicketDetailsEventInfoDescriptionGroup).makeGone()
        }
    }

    /**
     * Cross-fades the short info (visible when the sheet is expanded) against the full info
     * (visible when collapsed).
     */
    private fun updateAnimationState(offset: Float) {
        val fadeCoefficient = 1f
        // The offset is shifted by 0.6, scaled to 0..1 and raised to 0.3; for example, 0.8 gives
        // 0.5^0.3 ≈ 0.81, 1.0 gives 1, and anything up to 0.6, including the negative offsets of a
        // hiding sheet, gives 0.
        val alpha = ((max(0.0, offset - ANIMATION_SHIFT) / (1 - ANIMATION_SHIFT)).pow(0.3)).toFloat()

        view!!.findViewById<LinearLayout>(R.id.axsTicketsDetailsEventShortInfoGroup).apply {
            this.alpha = alpha
            // At alpha 0 the short info scrolls by minus its own height, out of view; at alpha 1
            // the scroll is 0.
            scrollY = ((alpha - fadeCoefficient) * measuredHeight).toInt()
        }

        view!!.findViewById<ConstraintLayout>(R.id.axsTicketDetailsEventInfoGroup).apply {
            // The full info always gets the complementary alpha, so the two groups sum to full
            // opacity.
            this.alpha = fadeCoefficient - alpha
        }
    }

    /**
     * An inner class, because it reads the enclosing fragment's order and string resources.
     */
    open inner class TicketViewHolder(parent: ViewGroup, @LayoutRes layout: Int) : SimpleViewHolder<AXSTicket>(layout, parent) {
        override fun bind(item: AXSTicket) {
            super.bind(item)

            containerView.findViewById<AXSTicketView>(R.id.axsTicketDetailsItemTicketDetail).apply {
                fromTicket(item)
                findViewById<ExtTextView>(R.id.axsTicketSection).marquee()
            }
            containerView.findViewById<TextView>(R.id.axsTicketDetailsItemPriceCode).run {
                makeVisibleOrGone(!item.priceCode.isNullOrEmpty() && item.priceCode!!.isNotEmpty())
            }
            containerView.findViewById<ImageView>(R.id.axsTicketDetailsItemVipIcon).run {
                // The VIP icon needs both a non-empty price code and isVip.
                makeVisibleOrGone(!item.priceCode.isNullOrEmpty() && item.isVip)
            }
            containerView.findViewById<TextView>(R.id.axsTicketDetailsItemPriceCode).text = item.priceCode

            val isListed = item.status == AXSTicket.Status.Listed
            containerView.findViewById<TextView>(R.id.axsTicketDetailsItemListed).run {
                makeVisibleOrGone(isListed)
            }
            containerView.findViewById<TextView>(R.id.axsTicketDetailsItemListedSeparator).run {
                // The separator appears only when both the listed label and the price code are
                // shown.
                makeVisibleOrGone(isListed && !item.priceCode.isNullOrEmpty())
            }

            containerView.findViewById<TextView>(R.id.axsTicketDetailsItemNeighborghood).run {
                makeVisibleOrGone(!item.neighborhood.isNullOrEmpty() && item.neighborhood!!.isNotEmpty())
            }
            containerView.findViewById<TextView>(R.id.axsTicketDetailsItemNeighborghood).text = item.neighborhood

            val seatDescription = buildSeatDescription(item)
            containerView.findViewById<TextView>(R.id.axsTicketDetailsItemSeatDescription).makeVisibleOrGone(seatDescription != null)
            containerView.findViewById<TextView>(R.id.axsTicketDetailsItemSeatDescription).text = seatDescription ?: ""
        }

        /**
         * Seat parts are ordered by region: UK orders put seatInfo2 before seatInfo, others the
         * reverse, with seatAttributes last. Blank parts are dropped, and the rest are joined with
         * the parts separator. For GA tickets a seat id is added: seatId for Flash orders,
         * primarySeatId for Veritix. When neither piece has text, the result is an empty string.
         */
        private fun buildSeatDescription(ticket: AXSTicket): String? {
            return with(this@TicketDetailsBaseFragment) {
                val seatInfos = (if (order.region == LocalesRepository.RegionData.UK)
                    listOf(ticket.seatInfo2, ticket.seatInfo, ticket.seatAttributes)
                else listOf(ticket.seatInfo, ticket.seatInfo2, ticket.seatAttributes))
                        .filter { !it.isNullOrBlank() }
                        .takeIf(List<*>::isNotEmpty)
                        ?.joinToString(getString(R.string.axs_ticket_detail_description_parts_separator))

                val gaLocationData = if (ticket.isGA && order.system == AXSOrder.System.Flash) ticket.seatId
                else if (ticket.isGA && order.system == AXSOrder.System.Veritix) ticket.primarySeatId
                else null

                listOf(
                        seatInfos,
                        gaLocationData?.let { getString(R.string.axs_ticket_detail_seat_id_format, it) }
                )
                        .filter { !it.isNullOrBlank() }
                        .joinToString(getString(R.string.axs_ticket_detail_description_separator))
            }
        }
    }

    /**
     * The camera distance is set on both faces before any rotation.
     */
    private fun initFlip() {
        view!!.findViewById<ImageView>(R.id.axsTicketDetailsEventBackInfo).makeVisibleOrGone(flipData != null)
        flipData?.apply {
            val scale = resources.displayMetrics.density * CAMERA_SCALE_FACTOR
            back.changeCameraDistance(scale)
            target.changeCameraDistance(scale)

            flipBackBtn.setOnClickListener { runFlipAnimation(this, false) }
            view!!.findViewById<ImageView>(R.id.axsTicketDetailsEventBackInfo).setOnClickListener { runFlipAnimation(this, true) }
        }
        // A saved back-face state is restored at once, without animating, by running both
        // visibility steps directly.
        if (viewModel.isFlipped) {
            flipData?.apply {
                preUpdateViewsVisibility(this, true)
                postUpdateViewsVisibility(this, true)
            }
        }
    }

    private fun setFlipForwardEnabled(isEnabled: Boolean) {
        view!!.findViewById<ImageView>(R.id.axsTicketDetailsEventBackInfo).isEnabled = isEnabled
    }

    private fun setFlipBackEnabled(isEnabled: Boolean) {
        flipData?.flipBackBtn?.isEnabled = isEnabled
    }

    /**
     * Both buttons are disabled while animating. The destination face is made visible, and then
     * both animators start together: card_flip on the outgoing face and card_flip_back on the
     * incoming one. When the outgoing animation ends, the old face is hidden, the matching button
     * is re-enabled and isFlipped is saved. If the fragment is not resumed at that moment, none of
     * these end steps run.
     */
    internal fun runFlipAnimation(flipData: FlipData, toBack: Boolean) = flipData.run {
        val from = if (toBack) target else back
        val to = if (toBack) back else target
        setFlipForwardEnabled(false)
        setFlipBackEnabled(false)
        val fromAnimator = AnimatorInflater.loadAnimator(context, R.animator.card_flip)
        fromAnimator.setTarget(from)
        preUpdateViewsVisibility(flipData, toBack)
        fromAnimator.addListener(AnimationEndListener {
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                postUpdateViewsVisibility(flipData, toBack)
                viewModel.isFlipped = toBack
            }
        })
        fromAnimator.start()
        val toAnimator = AnimatorInflater.loadAnimator(context, R.animator.card_flip_back)
        toAnimator.setTarget(to)
        toAnimator.start()
    }

    private fun preUpdateViewsVisibility(flipData: FlipData, toBack: Boolean) = flipData.run {
        val to = if (toBack) back else target
        to.makeVisible()
    }

    /**
     * Only the button that flips the other way is re-enabled: the back button after showing the
     * back, the forward button after showing the front.
     */
    private fun postUpdateViewsVisibility(flipData: FlipData, toBack: Boolean) = flipData.run {
        val from = if (toBack) target else back
        from.makeGone()
        setFlipBackEnabled(toBack)
        setFlipForwardEnabled(!toBack)
    }

    private fun View.changeCameraDistance(value: Float) {
        cameraDistance = value
    }

    /**
     * Turns newlines into HTML breaks: "a\nb" becomes "a<br>b".
     */
    internal fun prepareHtmlText(text: String) = text.replace("\n", "<br>")

    /**
     * target is the front face, back the reverse face, flipBackBtn returns to the front, and
     * contentHolder receives the back text.
     */
    data class FlipData(
        val target: View,
        val back: View,
        val flipBackBtn: View,
        val contentHolder: LinkTextView,
        val webPageNavigationRes: Int
    )

    /**
     * Adapts a lambda to Animator.AnimatorListener; only the end callback does anything.
     */
    private class AnimationEndListener(private val onEnd: () -> Unit) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {}
        override fun onAnimationEnd(animation: Animator?) = onEnd()
        override fun onAnimationCancel(animation: Animator?) {}
        override fun onAnimationStart(animation: Animator?) {}
    }

    /**
     * factor is passed straight to ScriptIntrinsicBlur as the blur radius.
     */
    private class BlurTransformation(
        context: Context?,
        val factor: Float = 3f
    ) : Transformation {
        /**
         * All transformation instances share one application-wide RenderScript context.
         * BlurTransformation is built once for each onViewCreated call.
         */
        var rs: RenderScript = sharedRenderScript(context)

        companion object {
            private var shared: RenderScript? = null

            // Synchronized so that Picasso worker threads transforming at the same time still
            // create a single RenderScript.
            @Synchronized
            private fun sharedRenderScript(context: Context?): RenderScript =
                shared ?: RenderScript.create(context?.applicationContext).also { shared = it }
        }

        override fun transform(source: Bitmap): Bitmap {
            // Create another bitmap that will hold the results of the filter.
            val blurredBitmap = source.copy(Bitmap.Config.ARGB_8888, true)

            // Allocate memory for Renderscript to work with
            val input = Allocation.createFromBitmap(
                rs,
                blurredBitmap,
                Allocation.MipmapControl.MIPMAP_FULL,
                Allocation.USAGE_SHARED
            )
            // The output allocation copies the input's type, so it matches the bitmap's size and
            // format.
            val output = Allocation.createTyped(rs, input.type)

            // Load up an instance of the specific script that we want to use.
            val script = ScriptIntrinsicBlur.create(
                rs,
                Element.U8_4(rs)
            )
            script.setInput(input)
            script.setRadius(factor)
            // This runs the blur from input into output. Because a new bitmap is returned, the
            // source is recycled, as Picasso's Transformation contract expects.
            script.forEach(output)

            // Copy script result into bitmap
            output.copyTo(blurredBitmap)

            // Recycle original bitmap
            source.recycle()

            // Return result
            return blurredBitmap
        }

        /**
         * The key is constant, so Picasso caches every instance as the same transformation
         * whatever its factor.
         */
        override fun key(): String {
            return "blur"
        }
    }
}
