/*
 * Shows the mobile ID barcodes of the linked flash seats users as swipeable pages and redraws them
 * on a countdown. show() attaches the adapter, starts observing the view model's reload status,
 * and posts a one-second tick on the main looper. Each tick lowers secondsLeft, and when it
 * reaches zero the tick resets it to REFRESH_PERIOD and calls refreshBarcodes. refreshBarcodes
 * copies the user list from the view model into barcodes, which both the adapter and itemsCount
 * read, so the pages change only after that call. Tapping a page asks the view model to reload
 * that user unless manual refresh is off, and onDestroy removes the pending tick.
 */
package com.belrelia.sdk.ui.template.mobileid

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.belrelia.sdk.core.models.flashseats.User
import com.belrelia.sdk.ui.base.utils.observeLater
import com.belrelia.sdk.ui.template.tickets.AXSBaseComponentView
import kotlin.reflect.KClass

internal class AXSMobileIdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AXSBaseComponentView<AXSMobileIdViewModel>(context, attrs, defStyleAttr) {

    companion object {
        /** Seconds between two redraws of the barcodes while the view is shown. */
        private const val REFRESH_PERIOD = 30
    }

    override val modelClass: KClass<AXSMobileIdViewModel> = AXSMobileIdViewModel::class

    /** One page per barcode (see AXSMobileIdViewModel.getBarcodesData). */
    val barcodesViewPager: ViewPager2 = ViewPager2(context).also {
        // The pager fills the whole component and is added as soon as the view is built, before
        // init or show are called.
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Snapshot of the users to draw, indexed by adapter position; only refreshBarcodes replaces
     * it.
     */
    private var barcodes: List<User> = emptyList()
    private var manualRefreshEnabled = true
    private var onRefresh: ((AXSMobileIdView) -> Unit)? = null
    private var onReload: ((Boolean) -> Unit)? = null
    private var onTimerTick: ((Int) -> Unit)? = null
    private var onNavigateToWebPage: ((String) -> Unit)? = null
    private val timerHandler = Handler(Looper.getMainLooper())
    /**
     * The countdown passed to the tick listener; a manual reload redraws the barcodes but does not
     * reset it.
     */
    private var secondsLeft = REFRESH_PERIOD

    val itemsCount: Int get() = barcodes.size

    inner class BarcodeHolder(itemView: View) {

        /**
         * Set to the page's User on every bind; a tap before the first bind does nothing because
         * it is still null.
         */
        var itemData: Any? = null

        init {
            itemView.setOnClickListener {
                if (itemData != null && manualRefreshEnabled) {
                    model.refresh(itemData!! as User)
                }
            }
        }

    }

    /**
     * Each page is a bare ImageView, and the wrapped BarcodeHolder carries its tap handling.
     */
    private inner class BarcodeViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView) {
        val holder = BarcodeHolder(imageView)
    }

    private val adapter = object : RecyclerView.Adapter<BarcodeViewHolder>() {
        override fun getItemCount(): Int = barcodes.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BarcodeViewHolder =
            BarcodeViewHolder(ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                scaleType = ImageView.ScaleType.FIT_CENTER
            })

        override fun onBindViewHolder(holder: BarcodeViewHolder, position: Int) {
            val user = barcodes[position]
            holder.holder.itemData = user
            // A fake barcode (or one the user has not agreed to show yet) is drawn as nothing.
            val bitmap = if (model.isFakeBarcodeEnabled || model.shouldShowCovidAgreement(user)) null else model.getBarcode(user)
            holder.imageView.setImageBitmap(bitmap)
        }
    }

    private val timerTick = object : Runnable {
        override fun run() {
            // Example: starting from 30, the thirtieth tick brings secondsLeft to 0, so the
            // barcodes redraw and the listener receives 30 rather than 0.
            secondsLeft--
            if (secondsLeft <= 0) {
                secondsLeft = REFRESH_PERIOD
                refreshBarcodes()
            }
            onTimerTick?.invoke(secondsLeft)
            // The tick posts itself again, so it keeps running every second until onDestroy
            // removes it.
            timerHandler.postDelayed(this, 1000)
        }
    }

    fun init(activity: AppCompatActivity): AXSMobileIdView = apply { initActivity(activity) }

    fun init(fragment: Fragment): AXSMobileIdView = apply { initFragment(fragment) }

    fun setManualRefreshEnabled(enabled: Boolean): AXSMobileIdView = apply { manualRefreshEnabled = enabled }

    fun setCovidNoticeEnabled(enabled: Boolean): AXSMobileIdView = apply { model.covidNoticeEnabled = enabled }

    fun setFakeBarcodeEnabled(enabled: Boolean): AXSMobileIdView = apply {
        model.isFakeBarcodeEnabled = enabled
        // Rebinds every page so the change shows at once instead of waiting for the next refresh.
        adapter.notifyDataSetChanged()
    }

    fun setOnTimerTickListener(listener: (Int) -> Unit): AXSMobileIdView = apply { onTimerTick = listener }

    fun setOnRefreshListener(listener: (AXSMobileIdView) -> Unit): AXSMobileIdView = apply { onRefresh = listener }

    fun setOnReloadListener(listener: (Boolean) -> Unit): AXSMobileIdView = apply { onReload = listener }

    fun onNavigateToWebPage(listener: ((String) -> Unit)?): AXSMobileIdView = apply { onNavigateToWebPage = listener }

    override fun show() {
        super.show()
        barcodesViewPager.adapter = adapter
        // A finished reload of the flash seats users redraws the barcodes; the listener learns
        // whether it succeeded.
        model.updateStatus.observeLater(this) {
            if (!it.isLoading) {
                refreshBarcodes()
                onReload?.invoke(model.updateStatus.data != null)
            }
        }
        // Draws the current list at once and reports the full countdown before the first tick
        // arrives a second later.
        refreshBarcodes()
        onTimerTick?.invoke(secondsLeft)
        timerHandler.postDelayed(timerTick, 1000)
    }

    override fun onDestroy() {
        // Removing the tick before super.onDestroy stops the self-repeating redraw together with
        // the view.
        timerHandler.removeCallbacks(timerTick)
        super.onDestroy()
    }

    fun refreshBarcodes() {
        barcodes = model.getBarcodesData()
        adapter.notifyDataSetChanged()
        onRefresh?.invoke(this)
    }

    /**
     * This only changes the view model's data; the pages follow on the next refreshBarcodes, from
     * the timer, a reload or show.
     */
    fun showOnly(memberId: Long, mobileId: Long, regionId: String) {
        model.apply {
            // The default user is drawn only when the filtered linked list is missing or empty.
            setDefaultUser(memberId, mobileId, regionId)
            // Keeps only the linked users with the given member and region
            setUserFilter { list ->
                list.filter {
                    it.memberId == memberId && it.regionId == regionId
                }
            }
        }
    }

}
