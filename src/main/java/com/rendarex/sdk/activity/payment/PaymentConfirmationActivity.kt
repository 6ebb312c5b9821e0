/*
 * Shows the order confirmation screen after a completed payment and starts background refreshes of
 * data the purchase changes. onCreate inflates the layout, injects dependencies from the payment
 * subcomponent and wires the buttons. It then clears the cached order, offer and credit history
 * paths and requests each again on the io scheduler without using the results. It also logs the
 * purchase, tints the status bar and fills in the user's email. onStart runs each time the screen
 * becomes visible and plays the icon animation plus a delayed fade-in of the three text views.
 */
package com.rendarex.sdk.activity.payment

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import com.rendarex.common.base.BaseActivity2
import com.rendarex.common.firebase.FirebaseInfo.FirebaseAnalyticsCustomParameter
import com.rendarex.common.firebase.FirebaseInfo.FirebaseAnalyticsEvent
import com.rendarex.common.firebase.FirebaseInfo.FirebaseAnalyticsFrag
import com.rendarex.common.util.ColorUtils2
import com.rendarex.common.util.DialogHelper
import com.rendarex.common.util.WindowUtils
import com.rendarex.common.view.ParameterizableButton
import com.rendarex.data.api.UrlFactory
import com.rendarex.data.api.type.PageFormat
import com.rendarex.data.api.type.PageType
import com.rendarex.data.client.AlriZaApiService
import com.rendarex.data.helper.Preferences
import com.rendarex.data.interactor.credit.CreditInteractor
import com.rendarex.data.interactor.credit.CreditInteractorImpl
import com.rendarex.data.interactor.offer.OfferInteractor
import com.rendarex.data.interactor.offer.OfferInteractorImpl
import com.rendarex.data.interactor.order.OrderInteractor
import com.rendarex.data.util.CacheUtil
import com.rendarex.sdk.R
import com.rendarex.sdk.external.RendaRex
import com.rendarex.sdk.external.RendaRexFragment
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import okhttp3.OkHttpClient

class PaymentConfirmationActivity : BaseActivity2() {

    companion object {
        /**
         * Runs once when the class is initialized, before any instance exists, and turns on
         * AppCompat's support for vector drawables referenced from other drawable resources.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }

        /**
         * The intent carries no extras; the screen takes everything it shows from injected objects
         * and Preferences.
         */
        fun createIntent(activity: Context): Intent {
            return Intent(activity, PaymentConfirmationActivity::class.java)
        }
    }

    /**
     * All injected fields are filled by paymentComponent().inject in onCreate, which must run
     * before the refresh calls and logPurchaseEvent read them.
     */
    @Inject
    lateinit var okHttpClient: OkHttpClient
    @Inject
    lateinit var preferences: Preferences
    @Inject
    lateinit var alriZaApiService: AlriZaApiService
    @Inject
    lateinit var orderInteractor: OrderInteractor
    @Inject
    lateinit var offerInteractor: OfferInteractorImpl

    /**
     * Only set from savedInstanceState under the key orderId; otherwise it stays empty and the
     * purchase event carries an empty ORDER_ID.
     */
    private var orderId = ""

    /*****************************************************************************************
     * Refresh credit information to be sure that credit balance updated
     *****************************************************************************************/
    private fun refreshCreditHistory(interactor: CreditInteractor) {
        // The cache for the path is cleared before the request is made. The stream is subscribed
        // with no consumers, so its result is dropped and only the request's side effects remain.
        CacheUtil().clearCacheUrl("/credit/history")
        interactor.creditBalance()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe()
    }

    /*****************************************************************************************
     * Refresh all offers and collected quantity
     *****************************************************************************************/
    private fun refreshOffers(interactor: OfferInteractor) {
        // Same clear-then-subscribe pattern as refreshCreditHistory, applied to the offer list.
        CacheUtil().clearCacheUrl("/offer")
        interactor.getOfferObservable(true)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe()
    }

    /*****************************************************************************************
     * Refresh orders
     *****************************************************************************************/
    private fun refreshOrders(interactor: OrderInteractor) {
        CacheUtil().clearCacheUrl("/order")
        interactor.getOrderList()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe()
    }

    /*****************************************************************************************
     * Log purchase event to Firebase
     *****************************************************************************************/
    private fun logPurchaseEvent() {
        val bundle = Bundle()
        // The order id is lowercased before logging, so "AB12" is sent as "ab12".
        bundle.putString(FirebaseAnalyticsCustomParameter.ORDER_ID.type, orderId.toLowerCase())
        bundle.putString(FirebaseAnalyticsEvent.USER_ID.type, preferences.userId)
        firebaseAnalytics.logEvent(FirebaseAnalyticsEvent.ECOMMERCE_PURCHASE.type, bundle)
    }

    /*****************************************************************************************
     * Setup collect location link and buttons listeners
     *****************************************************************************************/
    private fun setupClickListeners() {
        val btnContinueShopping = findViewById<ParameterizableButton>(R.id.buttonContinueShopping)
        btnContinueShopping?.setOnClickListener {
            finish()
        }

        // Opens the purchases screen through RendaRexFragment and then finishes this one, so going
        // back from there does not return to the confirmation.
        val btnRedeemItems = findViewById<ParameterizableButton>(R.id.buttonRedeemItems)
        btnRedeemItems?.setOnClickListener {
            RendaRexFragment.startUserPurchaseActivity(this)
            finish()
        }

        val linkWhereToCollect = findViewById<TextView>(R.id.whereToCollect)
        linkWhereToCollect?.setOnClickListener {
            firebaseAnalytics.logEvent(FirebaseAnalyticsEvent.ORDER_LOCATION_VIEW.type, null)

            val closeTerms = getString(R.string.close)
            val title = getString(R.string.where_do_i_collect)
            // The content page URL built for COLLECT_DEFAULT in HTML format is what the dialog
            // receives as its content argument.
            val html = UrlFactory(this.applicationContext)
                    .callContentPageURLBuilder(PageType.COLLECT_DEFAULT, PageFormat.HTML, null)

            DialogHelper.showDialog(this,
                    title,
                    closeTerms,
                    null,
                    null,
                    null,
                    html,
                    false)
        }
    }

    /*****************************************************************************************
     * Start fade-in-zoom text elements animation with 1 sec delay
     *****************************************************************************************/
    private fun startFadeInAnimation() {
        // One Animation instance is shared by all three text views so they fade in together;
        // startOffset is set before start(), so every view waits 1000 ms.
        val fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in_and_zoom)

        val confirmationTitle = findViewById<TextView>(R.id.confirmationTitle)
        confirmationTitle.animation = fadeInAnimation

        val confirmationSubtitle = findViewById<TextView>(R.id.confirmationSubtitle)
        confirmationSubtitle.animation = fadeInAnimation

        val confirmationEmail = findViewById<TextView>(R.id.confirmationEmail)
        confirmationEmail.animation = fadeInAnimation

        fadeInAnimation.startOffset = 1000
        fadeInAnimation.start()
    }

    /*****************************************************************************************
     * Start icon animation if its drawable is animatable
     *****************************************************************************************/
    private fun startIconAnimation() {
        val iconImageView = findViewById<ImageView>(R.id.confirmationIcon)
        val icon = iconImageView.drawable

        // Drawables that are not Animatable, such as a plain bitmap, stay static.
        if (icon is Animatable) {
            icon.start() // animate icon
        }
    }

    /*****************************************************************************************
     * Show nicely animated order confirmation screen
     *****************************************************************************************/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        firebaseAnalytics.logEvent(FirebaseAnalyticsFrag.PAYMENT_COMPLETE.type, null)

        savedInstanceState?.let {
            orderId = it.getString("orderId", "")
        }
        setContentView(R.layout.activity_payment_confirmation)

        // Must come before the refresh calls below, which dereference the lateinit fields and
        // would otherwise throw UninitializedPropertyAccessException.
        RendaRex.getComponent().paymentComponent().inject(this)

        /** Setup buttons listeners */
        setupClickListeners()

        /** Refresh order list */
        refreshOrders(orderInteractor)

        /** Refresh offer list */
        refreshOffers(offerInteractor)

        /** Refresh credit balance */
        val creditInteractor = CreditInteractorImpl(
                preferences,
                alriZaApiService)
        // The credit interactor is not injected; it is built just above from the injected
        // preferences and API service.
        refreshCreditHistory(creditInteractor)

        /** Log purchase event */
        logPurchaseEvent()

        /*****************************************************************************************
         * Configuring window colors
         *****************************************************************************************/
        val windowColor = ColorUtils2.getColor(this, R.attr.colorSecondary)
        // The status bar takes the value of the theme's colorSecondary attribute.
        WindowUtils.setStatusBarColor(this.window, windowColor)

        /** Set confirmation email */
        val userProfile = preferences.getUserProfile()
        // When no profile is stored, the email view keeps whatever text the layout gives it.
        userProfile?.apply {
            val userEmail = userProfile.email
            val confirmationEmail = findViewById<TextView>(R.id.confirmationEmail)
            confirmationEmail.text = userEmail
        }
    }

    /*****************************************************************************************
     * Start animation
     *****************************************************************************************/
    override fun onStart() {
        super.onStart()

        // Runs on every start, so coming back to this screen replays both animations.
        startIconAnimation()
        startFadeInAnimation()
    }
}
