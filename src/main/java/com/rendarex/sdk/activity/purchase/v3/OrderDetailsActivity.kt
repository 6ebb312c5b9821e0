/*
 * Shows one order's status, pickup details, QR codes, items and total, and reloads it through an
 * injected OrderDetailsPresenter. The activity attaches itself as the presenter's view in onCreate
 * and detaches in onDestroy. It asks for a load on every resume, on a throttled swipe-to-refresh
 * and from the error snackbar. The presenter then pushes data back through the show* callbacks,
 * which fill or toggle views. Analytics events go to FirebaseManager, with the just-ordered flag
 * and product id list read from the intent extras.
 */
package com.rendarex.sdk.activity.purchase.v3

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding2.view.RxView
import com.rendarex.common.base.BaseActivity2
import com.rendarex.common.helper.WebLinkHelper
import com.rendarex.common.text.StringTruncator
import com.rendarex.common.ui.ViewHelper
import com.rendarex.data.client.model.OrderV3
import com.rendarex.data.client.model.product.FulfilmentPoint
import com.rendarex.data.client.model.product.FulfilmentPointType
import com.rendarex.data.shared.RemoteConfig
import com.rendarex.data.util.DateUtil
import com.rendarex.data.util.fulfilmentPoint
import com.rendarex.data.util.getTitle
import com.rendarex.data.util.getTranslationForUserLanguage
import com.rendarex.sdk.AppResources
import com.rendarex.sdk.activity.purchase.v3.domain.OrderSummaryInfoFields
import com.rendarex.sdk.activity.purchase.v3.orderPickUpView.OrderPickUpInfoView
import com.rendarex.sdk.external.RendaRex
import com.rendarex.sdk.interactor.firebase.FirebaseManager
import com.rendarex.sdk.util.PriceUtil
import com.rendarex.sdk.util.getCollectionIcon
import com.rendarex.sdk.util.openBottomMapDialog
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.ViewHolder
import io.reactivex.Observable
import java.util.Date
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_order_details.*

class OrderDetailsActivity : BaseActivity2(), OrderDetailsView, OrderPickUpInfoView.PickUpListener {

    @Inject
    lateinit var firebaseManager: FirebaseManager
    @Inject
    lateinit var remoteConfig: RemoteConfig
    @Inject
    lateinit var presenter: OrderDetailsPresenter

    private val adapter = GroupAdapter<ViewHolder>()
    // Read from EXTRA_JUST_ORDERED in onCreate; trackOrder sends the just-ordered event only when
    // this is true.
    private var justOrdered: Boolean = false
    private var productIdsList: String? = null
    private var refreshing = false
    // Resolved on first access. It is -1 only when the intent has no extras at all; if the bundle
    // lacks the key, getInt returns 0.
    private val orderId by lazy { intent.extras?.getInt(EXTRA_ORDER_ID) ?: -1 }

    // Set at construction, so a pull within 10 seconds of opening the screen is throttled like a
    // repeated pull.
    private var lastRefreshTime = System.currentTimeMillis()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        RendaRex.getComponent().inject(this)

        setContentView(AppResources.layout.activity_order_details)

        setupListeners()

        intent.extras?.run {
            justOrdered = getBoolean(EXTRA_JUST_ORDERED, false)
            productIdsList = getString(EXTRA_PRODUCT_IDS_LIST)

            // Attaching happens inside the extras block, so the view is attached only when the
            // intent carries extras.
            presenter.attachView(this@OrderDetailsActivity)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so the order is refetched even after a short
        // pause.
        presenter.loadOrder(orderId)
    }

    override fun onDestroy() {
        // Detaches before super.onDestroy so presenter callbacks stop reaching views that are
        // being torn down.
        presenter.detachView()
        super.onDestroy()
    }

    // Here color and title are resource ids and drawable is an optional drawable id; the color
    // tints the banner and is also passed to the pickup view with the icon and title.
    private fun updateStatusBanner(color: Int, text: String, drawable: Int?, title: Int) {
        orderStatus.setBackgroundColor(ContextCompat.getColor(this, color))
        orderStatus.text = text
        orderPickUpInfo.showPickupText(drawable, color, title)
    }

    private fun setSummaryFieldVisible(field: OrderSummaryInfoFields, visible: Boolean) {
        // Maps each summary field to its container view. Any field without a branch hits the else
        // and returns, leaving visibility unchanged.
        val view: View = when(field) {
            OrderSummaryInfoFields.Status -> orderStatusRootLayout
            OrderSummaryInfoFields.OrderId -> orderIdGroup
            OrderSummaryInfoFields.QrCodes -> orderQrCodesCardView
            OrderSummaryInfoFields.PickupGuide -> bottomNoteLayout
            OrderSummaryInfoFields.PickupTime -> estimatedPickUpTimeLayout
            OrderSummaryInfoFields.FulfillmentInstructions -> orderPickUpInfo
            OrderSummaryInfoFields.Items -> orderItemsRecyclerView
            OrderSummaryInfoFields.Total -> orderTotalGroup
            OrderSummaryInfoFields.ContactSupport -> contactInformationLayout
            else -> return
        }

        ViewHelper.setVisible(view, visible)
    }

    private fun setupListeners() {
        swipeRefreshLayout.setOnRefreshListener {

            // The refresh event is logged on every pull, including throttled ones.
            firebaseManager.logRefresh()
                // Reload at most once every 10 seconds
                if(System.currentTimeMillis() - lastRefreshTime > 10000) {
                    lastRefreshTime = System.currentTimeMillis()
                    presenter.loadOrder(orderId)
                } else {
                    setRefreshing(false)
                }
        }

        doneButton.setOnClickListener { finish() }
    }

    private fun openSupportUrl() {
        WebLinkHelper(this, WebLinkHelper.AnimationType.HORIZONTAL).openWebLink(remoteConfig.getSupportUrl())
    }

    override fun showTotal(price: Int) {
        totalValue.text = PriceUtil.formatProductPrice(this, price)
    }

    override fun showPickUpInfo(order: OrderV3?) {
        orderPickUpInfo.show(this, order?.fulfilmentPoint, AppResources.color.colorSecondary)
    }

    // Called back by OrderPickUpInfoView. The presenter is told first, then the map dialog opens
    // with the point's map image and title over the container.
    override fun onPickUp(fulfilmentPoint: FulfilmentPoint) {
        presenter.onMapRequested()
        supportFragmentManager.openBottomMapDialog(fulfilmentPoint.mapImageUrl, fulfilmentPoint.getTitle(), container)
    }

    override fun showBottomNote(type: FulfilmentPointType?) {
        // A null type leaves the note texts untouched; any type without its own branch gets the
        // generic texts.
        type?.run {
            when(this) {
                FulfilmentPointType.COLLECT_WHEN_READY -> {
                    bottomNoteTitle.text = getString(AppResources.string.order_collecting_your_order_title)
                    bottomNoteBody.text = getString(AppResources.string.order_collecting_your_order_bottom)
                }
                FulfilmentPointType.SEAT_DELIVERY -> {
                    bottomNoteTitle.text = getString(AppResources.string.orders_confirmation_seat_delivery_order_info_title)
                    bottomNoteBody.text = getString(AppResources.string.orders_confirmation_seat_delivery_order_info_description)
                }
                FulfilmentPointType.VIRTUAL_QUEUE -> {
                    bottomNoteTitle.text = getString(AppResources.string.orders_confirmation_virtual_queue_order_info_title)
                    bottomNoteBody.text = getString(AppResources.string.orders_confirmation_virtual_queue_order_info_description)
                }
                else -> {
                    bottomNoteTitle.text = getString(AppResources.string.order_where_is_my_stuff)
                    bottomNoteBody.text = getString(AppResources.string.order_bottom_description)
                }
            }
        }
    }

    // Holds the full value, while the text view shows only the truncated form.
    var estimatedTime = ""

    override fun showEstimatedTime(value: String) {
        this.estimatedTime = value
        estimatedTimeTextView.text = StringTruncator.truncate(value, this)
    }

    override fun showOrderQrCodes(qrcodeUrl: String, orderNumber: Int) {
        orderIdTextView.text = orderNumber.toString()
        // The same URL is loaded into all three QR image views.
        ViewHelper.loadImage(orderQrOne, qrcodeUrl)
        ViewHelper.loadImage(orderQrTwo, qrcodeUrl)
        ViewHelper.loadImage(orderQrThree, qrcodeUrl)
    }

    override fun showOrderDate(date: Date) {
        orderDate.text = DateUtil.dateLocalToString(date, DateUtil.getOutputDateTimeWithCommaFormat(this))
    }

    override fun showSummaryFields(fields: List<OrderSummaryInfoFields>) {
        // Only makes the listed fields visible; it never hides any, so fields shown by an earlier
        // call stay visible.
        fields.forEach { setSummaryFieldVisible(it, true) }
    }

    override fun setRefreshing(refreshing: Boolean) {
        // Kept in step with the spinner so the activity's stored flag matches what the user sees.
        this.refreshing = refreshing
        swipeRefreshLayout.isRefreshing = refreshing
    }

    override fun showCollectionStatus(isRedeemed: Boolean, fulfilmentPointType: FulfilmentPointType?) {
        // A redeemed order gets the success color and icon. Otherwise the icon comes from the
        // fulfilment point type and is null when the type is null.
        if(isRedeemed) {
            updateStatusBanner(
                AppResources.color.colorSuccess,
                getString(AppResources.string.order_status_redeemed),
                AppResources.drawable.ic_order_success,
                AppResources.string.collect_your_items_redeemed
            )

        } else {
            updateStatusBanner(
                AppResources.color.colorSecondary,
                getString(AppResources.string.order_status_to_collect),
                fulfilmentPointType
                    ?.getCollectionIcon(),
                AppResources.string.orders_confirmation_collect_item_label_title
            )
        }
    }

    override fun showItems(orderV3: OrderV3) {
        // Clearing first keeps repeated loads from duplicating rows; the layout manager and
        // adapter are reassigned on every call.
        adapter.clear()
        orderItemsRecyclerView.layoutManager = LinearLayoutManager(this)
        orderV3.items.forEach {
            adapter.add(OrderItemRow(it))
        }

        orderItemsRecyclerView.adapter = adapter
    }

    override fun showError(errorMessage: String) {
        // Indefinite, so it stays until dismissed or its action is tapped. Each call creates a new
        // snackbar, and the action reloads the same order.
        val snackbar = Snackbar.make(rootLayout, errorMessage, Snackbar.LENGTH_INDEFINITE)
        snackbar.setAction(AppResources.string.tap_reload) {
            presenter.loadOrder(orderId)
        }

        snackbar.show()
    }

    override fun showContactOptions(fields: List<OrderSummaryInfoFields>) {
        // Hides the given fields, then wires the contact layout to log the click and open the
        // support URL from remote config.
        fields.forEach { setSummaryFieldVisible(it, false)}
        contactInformationLayout.setOnClickListener {
            firebaseManager.logContactClick()
            openSupportUrl()
        }
    }

    override fun showOrderState(order: OrderV3) {
        // If the state is null or has no translation for the user's language, both texts keep
        // their previous values; null title or description become empty strings.
        order.state?.getTranslationForUserLanguage()?.let { translation ->
            orderStatusTitleTextView.text = translation.title ?: ""
            orderStatusSubtitleTextView.text = translation.description ?: ""
        }
    }

    // RxView.clicks sets its own click listener on doneButton when subscribed, which replaces the
    // finish() listener set in setupListeners.
    override fun doneClicks(): Observable<Any> = RxView.clicks(doneButton)

    override fun trackOrder(order: OrderV3) {
        // The just-ordered event fires on every trackOrder call while the flag is true, not only
        // on the first.
        if(justOrdered) {
            firebaseManager.trackJustOrdered(order, productIdsList)
        }
        order.fulfilmentPoint?.run {
            // Seat delivery orders send an extra event; orders with no fulfilment point send none.
            if(this.type == FulfilmentPointType.SEAT_DELIVERY) {
                firebaseManager.trackSeatDelivery(order)
            }
        }
    }

    companion object {

        const val EXTRA_ORDER_ID = "order_id"
        const val EXTRA_JUST_ORDERED = "hasBeenJustOrdered"
        const val EXTRA_PRODUCT_IDS_LIST = "productIdsList"

        /**
         * productIdsList is put even when null, so the extra is present with a null value and
         * getString returns null.
         */
        fun createIntent(context: Context, orderId: Int, justOrdered: Boolean, productIdsList: String? = null): Intent =
            Intent(context, OrderDetailsActivity::class.java).apply {
                putExtra(EXTRA_ORDER_ID, orderId)
                putExtra(EXTRA_JUST_ORDERED, justOrdered)
                putExtra(EXTRA_PRODUCT_IDS_LIST, productIdsList)
            }
    }

}
