/*
 * Runs the app's tab bar screen and acts as the view for a MainPresenter, turning its requests
 * into dialogs, badges, tab changes and launched screens. On create it injects its config, builds
 * and attaches the presenter, reads the last known location, starts the presenter's one-time
 * services and registers a widget-refresh broadcast receiver; onDestroy tears the presenter,
 * receiver and proximity monitoring down again. Incoming links go through handleDeepLink: a path
 * that names a tab selects that tab, and any other link is dispatched by its host in
 * navigateToHost. onStart reloads the tabs when needed and routes a pending link only after that
 * load, while onResume hands the pending link to the presenter and refreshes it.
 */
package com.alriza.core.activity.main

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import app.log.Logger
import com.valrorio.meridian.campaigns.CampaignsService
import com.valrorio.meridian.editor.EditorKey
import com.belrelia.sdk.ui.content.auth.AXSSignInActivity
import com.alriza.core.activity.ActivityInjector
import com.alriza.core.activity.MapActivity
import com.alriza.core.activity.PhotoActivity
import com.alriza.core.activity.TicketmasterActivity
import com.alriza.core.activity.event.EventActivity
import com.alriza.core.activity.liveWall.LiveWallActivity
import com.alriza.core.activity.main.tabBar.TabManager
import com.alriza.core.activity.main.tabBar.view.TabBarView
import com.alriza.core.activity.page.PageActivity
import com.alriza.core.venue.VenueSelector
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.material.snackbar.Snackbar
import com.rendarex.common.activity.BaseActivity2
import com.rendarex.common.util.StringTruncator
import com.rendarex.common.firebase.FirebaseInfo
import com.rendarex.data.api.type.PageType
import com.rendarex.data.api.type.PaymentType
import com.rendarex.data.client.model.product.FulfilmentPoint
import com.rendarex.data.client.model.v2.response.Location
import com.rendarex.data.helper.Preferences
import com.rendarex.data.model.PurchaseResponseV3
import com.rendarex.data.model.tabbar.BadgePosition
import com.rendarex.data.model.tabbar.Tab
import com.rendarex.data.model.tabbar.TabType
import com.rendarex.data.shared.RemoteConfig
import com.rendarex.sdk.activity.EventDetailActivity
import com.rendarex.sdk.activity.OfferDetailActivity
import com.rendarex.sdk.activity.ReceiptDetailActivity
import com.rendarex.sdk.activity.aruba.ArubaMapActivity
import com.rendarex.sdk.activity.basket.BasketActivity
import com.rendarex.sdk.activity.credit.CreditActivity
import com.rendarex.sdk.activity.dynamicForm.DynamicFormActivity
import com.rendarex.sdk.activity.fulfilmentPoint.FulfilmentPointActivity
import com.rendarex.sdk.activity.leagueTable.LeagueTableActivity
import com.rendarex.sdk.activity.leopard.LeopardActivity
import com.rendarex.sdk.activity.lightshow.LightshowActivity
import com.rendarex.sdk.activity.login.LoginActivity
import com.rendarex.sdk.activity.news.NewsArticlesActivity
import com.rendarex.sdk.activity.offer.OffersActivity
import com.rendarex.sdk.activity.payment.SepaActivity
import com.rendarex.sdk.activity.payment.StripeCreditActivity
import com.rendarex.sdk.activity.player.AudioPinActivity
import com.rendarex.sdk.activity.player.PlayerActivity
import com.rendarex.sdk.activity.product.ProductDetailActivity
import com.rendarex.sdk.activity.purchase.OrdersActivity
import com.rendarex.sdk.activity.purchase.v3.OrderDetailsActivity
import com.rendarex.sdk.activity.purchase.v3.OrdersV3Activity
import com.rendarex.sdk.activity.quiz.QuizStartActivity
import com.rendarex.sdk.activity.schedule.ScheduleBuilderActivity
import com.rendarex.sdk.activity.settings.SettingsActivity
import com.rendarex.sdk.activity.shop.ShopActivity
import com.rendarex.sdk.activity.sso.SSOActivity
import com.rendarex.sdk.activity.tickets.LinkedTicketsActivity
import com.rendarex.sdk.activity.tickets.TicketActivity
import com.rendarex.sdk.fragment.PermissionFragment
import com.rendarex.sdk.fragment.PermissionFragment.OnSelectOption.OptionType
import com.rendarex.sdk.fragment.TabContent
import com.rendarex.sdk.fragment.location.LocationDialog
import com.rendarex.sdk.fragment.shop.AgeDialogFragment
import com.rendarex.sdk.interactor.axs.AxsCallback
import com.rendarex.sdk.interactor.axs.AxsManager
import com.rendarex.sdk.view.loyalty.LoyaltyDialog
import com.rendarex.sdk.view.tickets.TicketLoginDialog
import com.rendarex.sdk.view.tickets.TicketLoginType
import com.rendarex.sdk.widget.RxBus
import com.rendarex.sdk.widget.events.EventWidgetTapped
import com.rendarex.vote.activity.VoteActivity
import io.reactivex.functions.Consumer
import javax.inject.Inject
import uk.co.spurs.official.R

/**
 * Serves as the MainView the presenter drives, receives tab events from TabManager and takes the
 * user's choice from each PermissionFragment.
 */
class MainActivity : BaseActivity2(), MainView,
    TabManager.TabManagerListener,
    PermissionFragment.OnSelectOption,
    AgeDialogFragment.Listener {

    /**
     * Built on first use, which only happens after onCreate has set the layout, and bound to the
     * support fragment manager and the mainContainer view id.
     */
    private val tabManager by lazy {
        TabManager(supportFragmentManager, R.id.mainContainer)
    }

    @Inject
    lateinit var remoteConfig: RemoteConfig

    @Inject
    lateinit var preferences: Preferences

    private var dialog: AlertDialog? = null
    /**
     * Assigned in onCreate and unregistered in onDestroy, so both calls must stay paired.
     */
    private lateinit var receiver: BroadcastReceiver

    /**
     * Set only by showLocationSelection; showLocation reads it, so a location must not be pushed
     * before a location dialog has been shown, or the lateinit access throws.
     */
    private lateinit var locationDialog: LocationDialog
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var axsManagerView: AxsManager
    /**
     * Built in onCreate before onStart and onResume run, both of which call into it.
     */
    private lateinit var presenter: MainPresenter


    companion object {
        init {
            // Turns on AppCompat's loading of vector drawables from resources once, when the class
            // is first initialised, before any instance inflates a layout.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }

        /**
         * Only ENABLE counts as consent; every other option maps to false.
         */
        private fun isEnable(option: OptionType) = (option == OptionType.ENABLE)
    }

    private fun openPage() {
        val bundle = Bundle()
        getDeepLinkPath()?.let {
            // The path is matched against each PageType's full name with a "page/" prefix, so a
            // path of "home" selects a type named "page/home"; with no match the page screen opens
            // with an empty bundle.
            val id = PageType.values().firstOrNull { type -> type.getName() == "page/$it" }
            if (id != null) bundle.putParcelable("param_type", id as Parcelable)
        }
        launchActivity(PageActivity::class.java, bundle)
    }

    private fun openReceiptDetail() {
        val bundle = Bundle()
        getDeepLinkPath()?.let {
            // The path must be numeric; it is parsed as the order id handed to the receipt screen.
            bundle.putInt("order_id", it.toInt())
        }
        launchActivity(ReceiptDetailActivity::class.java, bundle)
    }

    private fun openSso() {
        val bundle = Bundle()
        getDeepLinkPath()?.let {
            // The link path is passed on as the method name.
            bundle.putString("SSO_METHOD", it)
        }

        intent.data?.let {
            // The query string is forwarded still encoded, for the receiving screen to parse.
            val query = it.encodedQuery
            bundle.putString("QUERY_ENCODED", query)
        }

        launchActivity(SSOActivity::class.java, bundle)
    }

    private fun openProductDetail() {
        val bundle = Bundle()
        getDeepLinkPath()?.let {
            // The path must be numeric; it becomes the product id.
            bundle.putInt("product", it.toInt())
        }
        launchActivity(ProductDetailActivity::class.java, bundle)
    }

    private fun openNewsArticle() {
        val bundle = Bundle()
        // toIntOrNull lets a non-numeric path through without an extra, so the news screen then
        // opens with no article id.
        getDeepLinkPath()?.toIntOrNull()?.let {
            bundle.putInt("ARTICLE_NEWS_ID", it)
        }
        launchActivity(NewsArticlesActivity::class.java, bundle)
    }

    private fun openFulfilmentPoint() {
        val bundle = Bundle()
        getDeepLinkPath()?.let {
            // A path such as "12/products" loses its "/products" suffix and yields fulfilment
            // point 12; any other non-numeric remainder cannot be parsed.
            val id = it.replace("/products", "").toInt()
            val fulfilmentPoint = FulfilmentPoint(id)
            bundle.putParcelable("fulfilment-point", fulfilmentPoint)
        }
        launchActivity(FulfilmentPointActivity::class.java, bundle)
    }

    private fun openOfferDetail() {
        val bundle = Bundle()
        getDeepLinkPath()?.let {
            // The path must be numeric; it becomes the offer id.
            bundle.putInt("offerId", it.toInt())
        }
        launchActivity(OfferDetailActivity::class.java, bundle)
    }

    private fun openShop() {
        // The shop reads the link's path itself: "type/food" shows the food offers,
        // "collectionpoint/7" collection point 7.
        startActivity(Intent(this, ShopActivity::class.java).setData(getIntentData()))
    }

    private fun openDynamicForm() {
        val bundle = Bundle()
        getDeepLinkPath()?.let {
            // The path must be numeric; it becomes the form id.
            bundle.putInt("FORM", it.toInt())
        }
        launchActivity(DynamicFormActivity::class.java, bundle)
    }

    private fun openLeopard() {
        val bundle = Bundle()
        getDeepLinkPath()?.let {
            // The path is passed as the countdown id without parsing.
            bundle.putString("COUNTDOWN_ID", it)
        }
        launchActivity(LeopardActivity::class.java, bundle)
    }

    private fun openOrderDetails() {
        // Unlike the bundle-based openers, the path is required here: it is unwrapped with !! and
        // parsed with toInt before the intent is built.
        val intent = OrderDetailsActivity.createIntent(this, getDeepLinkPath()!!.toInt(), false)
        startActivity(intent)
    }

    private fun openSepaPayment() {
        // The payment screen gets a SEPA response built from fixed values; its result comes back
        // to onActivityResult under request code 44, which falls through to
        // presenter.onActivityResult.
        val purchaseResponseV3 = PurchaseResponseV3(PaymentType.SEPA, 0, -1, "", false)
        val intent = Intent(this, SepaActivity::class.java)
        intent.putExtra("purchase_response_v3", purchaseResponseV3)
        startActivityForResult(intent, 44)
    }

    private fun openBlueTicket() = presenter.showBlueTicket()

    private fun openLoyaltyDialog() =
        LoyaltyDialog.newInstance().show(supportFragmentManager, "loyalty_dialog")

    private fun openLinkedTickets() =
        startActivity(Intent(this, LinkedTicketsActivity::class.java))

    private fun openLogin() =
        startActivity(Intent(this, LoginActivity::class.java))

    /**
     * With no bundle the screen is started without extras.
     */
    private fun launchActivity(clazz: Class<*>, bundle: Bundle? = null) {
        val intent = Intent(this, clazz)
        bundle?.let(intent::putExtras)
        startActivity(intent)
    }

    /**
     * Called on every resume, so the flag is cleared right after the presenter's first-time work
     * to keep that work to a single run.
     */
    private fun checkFirstTimeLoading(preferences: Preferences) {
        //check for first time loading
        if (preferences.firstTimeLoading) {
            presenter.onFirstTimeLoading()
            preferences.firstTimeLoading = false
        }
    }

    private fun setAnalyticsUser(userId: String, deviceId: String) {
        // The device id is cut to at most 36 characters before being stored as an analytics user
        // property.
        firebaseAnalytics.setUserProperty(
            FirebaseInfo.FirebaseAnalyticsEvent.DEVICE_ID.type,
            StringTruncator.truncate(deviceId, 36, true)
        )

        // An empty user id leaves the analytics user id as it was.
        if (userId.isNotEmpty()) {
            firebaseAnalytics.setUserId(userId)
        }
    }

    private fun setupTabs(tabList: List<Tab>, defaultTab: TabType?) {
        // The listener is attached before the bar receives its tabs, so selection callbacks raised
        // while the tabs are installed can reach onTabSelected.
        tabManager.setListener(this)
        findViewById<TabBarView>(R.id.tab_bar).setTabs(tabList, tabManager, defaultTab)
    }

    private fun handleDeepLink() {
        // The presenter is told the screen came from a link; a path that names a tab selects it in
        // the bar, and any other link is routed by host.
        if (getIntentData() != null) {
            presenter.setOpenedFromDeepLink(true)
            val tabType = getDeepLinkPath()?.let(tabManager::getTabType)

            if (tabType != null) {
                findViewById<TabBarView>(R.id.tab_bar).selectTab(tabType)
            } else {
                navigateToHost()
            }
        }
        // The intent is cleared whether or not a link was present.
        setIntent(null)
    }

    private fun navigateToHost() {
        // The host is compared with each string resource in order and the first equal one wins;
        // branches that launch on their own return early, the rest yield an Intent started by the
        // last line, and an unknown host returns without opening anything.
        val tabType: Intent? = when (val host = getDeepLinkHost()) {
            getString(R.string.app_url_host_axs) -> {
                when {
                    // This host needs a logged-in user; without one the login screen opens instead
                    // of the presenter's flow.
                    preferences.isUserLoggedIn -> return presenter.openAxs()
                    else -> return showLogin()
                }
            }
            getString(R.string.app_url_host_selfie) -> Intent(this, PhotoActivity::class.java)
            getString(R.string.app_url_host_basket) -> Intent(this, BasketActivity::class.java)
            getString(R.string.app_url_host_credit) -> Intent(this, CreditActivity::class.java)
            getString(R.string.app_url_host_livephoto) -> Intent(this, LiveWallActivity::class.java)
            getString(R.string.app_url_host_purchases) -> return openPurchases()
            getString(R.string.app_url_host_venuemap) -> Intent(this, MapActivity::class.java)
            getString(R.string.app_url_host_aruba_map) -> Intent(this, ArubaMapActivity::class.java)
            getString(R.string.app_url_host_vote) -> Intent(this, VoteActivity::class.java)
            getString(R.string.app_url_host_quiz) -> Intent(this, QuizStartActivity::class.java)
            getString(R.string.app_url_host_schedule) -> Intent(this, ScheduleBuilderActivity::class.java)
            getString(R.string.app_url_host_league_table) -> Intent(this, LeagueTableActivity::class.java)
            getString(R.string.app_url_host_news_article) -> return openNewsArticle()
            getString(R.string.app_url_host_stripe_card) -> Intent(this, StripeCreditActivity::class.java)
            getString(R.string.app_url_host_stripe_sepa) -> return openSepaPayment()
            getString(R.string.app_url_host_login) -> return openLogin()
            getString(R.string.app_url_host_ticketmaster) -> {
                when {
                    // Logged-out users get the login screen in place of this screen.
                    !preferences.isUserLoggedIn -> return showLogin()
                    else -> Intent(this, TicketmasterActivity::class.java)
                }
            }
            getString(R.string.app_url_host_profile) -> Intent(this, SettingsActivity::class.java)
            getString(R.string.app_url_host_shop) -> return openShop()
            getString(R.string.app_url_host_audio) -> Intent(this, AudioPinActivity::class.java)
            getString(R.string.app_url_host_linking_tickets) -> return openLinkedTickets()
            getString(R.string.app_url_host_my_tickets) -> return openMyTickets()
            getString(R.string.app_url_host_offer) -> return openOfferDetail()
            getString(R.string.app_url_host_offers) -> Intent(this, OffersActivity::class.java)
            getString(R.string.app_url_host_event) -> return openEvent()
            getString(R.string.app_url_host_events) -> Intent(this, EventActivity::class.java)
            getString(R.string.app_url_host_fulfilmentpoint) -> return openFulfilmentPoint()
            getString(R.string.app_url_host_dynamic_login) -> return openDynamicForm()
            getString(R.string.app_url_host_page) -> return openPage()
            getString(R.string.app_url_host_leopard) -> return openLeopard()
            getString(R.string.app_url_host_redeem) -> return openReceiptDetail()
            getString(R.string.app_url_host_product) -> return openProductDetail()
            getString(R.string.app_url_host_lightshow) -> Intent(this, LightshowActivity::class.java)
            getString(R.string.app_url_host_player) -> Intent(this, PlayerActivity::class.java)
            getString(R.string.app_url_host_sso) -> return openSso()
            getString(R.string.app_url_host_blueticket) -> return openBlueTicket()
            getString(R.string.app_url_host_loyaltytickets) -> return openLoyaltyDialog()
            getString(R.string.app_url_host_order_details) -> return openOrderDetails()
            else -> return
        }
        // Only reached by branches that built an Intent.
        tabType?.let(::startActivity)
    }

    private fun openMyTickets() = presenter.openMyTickets()

    private fun openEvent() {
        val bundle = Bundle()
        getDeepLinkPath()?.let {
            bundle.putInt(
                EventDetailActivity.ID,
                it.toInt()
            )
        }
        launchActivity(EventDetailActivity::class.java, bundle)
    }

    private fun openPurchases() {
        // Remote config decides at launch time which of the two order list screens opens.
        val intent =
            if (remoteConfig.isOrderingJourneyV3()) {
                OrdersV3Activity::class.java
            } else {
                OrdersActivity::class.java
            }
        launchActivity(intent)
    }

    override fun updateBookingBadge(badgeCount: Int, badgeVisible: Boolean, showBadgeText: Boolean) {
        // The booking badge always sits at the top right of the BOOKING tab.
        findViewById<TabBarView>(R.id.tab_bar)
            .updateTabBadge(
                badgeCount,
                TabType.BOOKING,
                BadgePosition.TOP_RIGHT,
                badgeVisible,
                showBadgeText
            )
    }

    override fun onBottomBarItemSelected(fragment: Fragment) {
        // Only TabContent fragments are told they were selected; any other fragment is just
        // logged.
        if (fragment is TabContent) {
            fragment.onTabContentSelected()
        } else {
            Logger.d("bottomBarItemSelected: Content Fragment should implement the TabContent interface.")
        }
    }

    override fun showLocation(location: Location) {
        locationDialog.setLocation(location)
    }

    override fun onTabSelected(tab: Tab, fragment: Fragment) {
        // Only a switch to the SHOP tab reaches the presenter; other tabs need nothing here.
        if (tab.type == TabType.SHOP) {
            presenter.onShopTabSelected()
        }
    }

    override fun onOptionSelected(type: OptionType, permission: PermissionFragment.Permissions) {
        // Each answer is turned into a boolean with isEnable; permissions other than location and
        // push are ignored.
        when (permission) {
            PermissionFragment.Permissions.LOCATION -> presenter.setLocationEnabled(isEnable(type))
            PermissionFragment.Permissions.PUSH -> presenter.setPushEnabled(isEnable(type))
            else -> {}
        }
    }

    override fun updateWalletBadge(badgeCount: Int?, showBadge: Boolean) {
        // When the badge is hidden or the count is null nothing is changed, so a badge already
        // shown stays as it was.
        if (showBadge && badgeCount != null) {
            findViewById<TabBarView>(R.id.tab_bar).updateTabBadge(
                badgeCount,
                TabType.WALLET,
                BadgePosition.TOP_RIGHT,
                remoteConfig.showTabBadgeText(),
                remoteConfig.isWalletBadgeEnabled()
            )
        }
    }

    override fun showForceUpdate(updateUrl: String) {
        // The dialog cannot be dismissed by back or outside taps; both buttons finish the
        // activity, and the positive one first opens the update URL.
        val builder = AlertDialog.Builder(this)
            .setCancelable(false)
        builder.setTitle(R.string.force_update_title)
        builder.setMessage(R.string.force_update_message)
        builder.setPositiveButton(R.string.force_update_ok) { di, i ->
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl))
            startActivity(browserIntent)
            finish()
        }
        builder.setNegativeButton(R.string.force_update_no) { di, i -> finish() }

        builder.create().show()
    }

    override fun showTabs(tabList: List<Tab>, defaultTab: TabType?, callback: (() -> Unit)?) {
        // Tabs are installed before the callback runs, so a callback such as link routing finds
        // them in place.
        setupTabs(tabList, defaultTab)
        callback?.invoke()
    }

    override fun onComplete() = true

    override fun showError(error: String) {
        // Errors show as a short snackbar anchored on the main container.
        Snackbar.make(findViewById<FrameLayout>(R.id.mainContainer), error, Snackbar.LENGTH_SHORT).show()
    }

    override fun showLocationPermissionRequest() {
        // The client name fills the placeholder in the location description text.
        val description = String.format(
            getString(R.string.location_permission_description),
            getString(R.string.client_name)
        )
        val locationPermissionDialog = PermissionFragment.newInstance(
            getString(R.string.location_permission_title),
            description,
            getString(R.string.location_permission_button),
            R.drawable.ic_permission_location,
            PermissionFragment.Permissions.LOCATION
        )
        locationPermissionDialog.show(supportFragmentManager, locationPermissionDialog.tag)
    }

    override fun showPushPermissionRequest() {
        val pushPermissionDialog = PermissionFragment.newInstance(
            getString(R.string.push_permission_title),
            getString(R.string.push_permission_description),
            getString(R.string.push_permission_button),
            R.drawable.ic_permission_notification,
            PermissionFragment.Permissions.PUSH
        )
        pushPermissionDialog.show(supportFragmentManager, pushPermissionDialog.tag)
    }

    override fun showLocationSelection() {
        // With selection disabled no dialog is shown and locationDialog stays unset.
        if (remoteConfig.isLocationSelectionEnabled()) {
            val dialog = LocationDialog.newInstance()
            dialog.show(fragmentManager, dialog.tag)
            // The presenter receives the dialog's selection callbacks, and the dialog is kept so
            // showLocation can push a location into it.
            dialog.setListener(presenter)
            locationDialog = dialog
        }
    }

    override fun showAgeDialog() {
        AgeDialogFragment.newInstance().show(supportFragmentManager, "age_fragment")
    }

    override fun reselectFirstTab() {
        val tabBar = findViewById<TabBarView>(R.id.tab_bar)
        // Selecting by the first tab's type returns the bar to its leftmost tab.
        tabBar.selectTab(tabBar.getFirstTab().type)
    }

    override fun resetTabs() = tabManager.reset()

    /**
     * Request code 4411 is matched in onActivityResult to refresh ids after sign-in.
     */
    override fun startAxsSignIn() =
        startActivityForResult(Intent(this, AXSSignInActivity::class.java), 4411)

    override fun showLinkedTickets() = openLinkedTickets()

    override fun showTicketDialog() =
        TicketLoginDialog.newInstance(TicketLoginType.BLUE_TICKET).show(supportFragmentManager, "ticket_dialog")

    override fun showLogin() = openLogin()

    override fun showTicketActivity() = launchActivity(TicketActivity::class.java)

    override fun showVenueSelector() = VenueSelector.show(this, this)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A 4411 result rechecks the presenter's ids and shop id whatever the result code; every
        // other code, including 44 from the SEPA screen, is passed to the presenter.
        when (requestCode) {
            4411 -> {
                presenter.checkAxsIds()
                presenter.refreshShopId()
            }
            else -> presenter.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first, since remoteConfig and preferences are read later in this
        // method.
        ActivityInjector
            .get(this)
            .activityComponent()
            .inject(this)
        // The layout must be set before any findViewById call or tabManager use.
        setContentView(R.layout.activity_main)

        // The manager is given a callback that does nothing on completion.
        axsManagerView = AxsManager(this, object : AxsCallback {
            override fun onComplete() {
                // No op
            }
        })

        // The presenter gets the application context and this view before any other call reaches
        // it.
        presenter = MainPresenter(applicationContext, axsManagerView)
        presenter.attachView(this)

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        // The location is read here only if coarse location is already granted; otherwise it is
        // read after the permission result with request code 10.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (remoteConfig.isLocationSelectionEnabled()) {
                // The listener is tied to this activity, and a null last known location is
                // ignored.
                fusedLocationClient.lastLocation
                    .addOnSuccessListener(this, { location ->
                        if (location != null) {
                            // The location carries id -1 and an empty name, with only latitude and
                            // longitude copied from the device fix.
                            presenter.setLocation(
                                Location(
                                    -1,
                                    "",
                                    location.latitude,
                                    location.longitude
                                )
                            )
                        }
                    })
            }
        }

        // Push setup and the optional colocator start run only while the presenter reports it is
        // not yet initialised.
        if (!presenter.isInitialized()) {
            presenter.initPush(preferences.isPushAllowed)

            if (remoteConfig.isColocatorEnabled()) {
                presenter.startColocator(application)
            }

        }

        // The action string here must match the one the receiver checks in onReceive.
        receiver = RefreshWidgetReceiver()
        val intentFilter = IntentFilter("refresh_widget_action")
        registerReceiver(receiver, intentFilter)

        // Monitoring starts under the same config flag that onDestroy checks before stopping it.
        if (remoteConfig.useArubaProximity()) {
            CampaignsService.startMonitoring(this, EditorKey("YOUR_MERIDIAN_APP_KEY"))
        }

        // Ids and the shop id are refreshed on every create, as well as after the sign-in result.
        presenter.checkAxsIds()

        presenter.refreshShopId()

        // The stored user and device ids feed the analytics setup in setAnalyticsUser.
        val userId = preferences.userId
        val deviceId = preferences.deviceId
        setAnalyticsUser(userId, deviceId)

        // Open the events screen when the event widget is tapped
        presenter.addDisposable(
            RxBus.listen(EventWidgetTapped::class.java)
                .subscribe(Consumer { eventWidgetTapped ->
                    val intent = Intent(this, EventActivity::class.java)
                    // The subscription is handed to the presenter's disposables; each
                    // EventWidgetTapped event opens the events screen.
                    this.startActivity(intent)
                })

        )
    }

    override fun onDestroy() {
        // The presenter is destroyed before the receiver is unregistered and monitoring stops.
        presenter.destroy()
        unregisterReceiver(receiver)

        // Checked again with the same flag that started monitoring in onCreate.
        if (remoteConfig.useArubaProximity())
            CampaignsService.stopMonitoring(this)

        super.onDestroy()

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The new intent is stored first, because handleDeepLink reads the link from the
        // activity's current intent.
        this.setIntent(intent)
        handleDeepLink()
    }

    override fun onPause() {
        super.onPause()
        // The dialog is dismissed only while it is showing.
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Two independent checks handle request code 10: one reads the last location when
        // selection is enabled, the other starts the colocator; an empty grantResults gives null
        // from firstOrNull, so neither runs.
        if (remoteConfig.isLocationSelectionEnabled()) {
            if (requestCode == 10) {
                if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                    fusedLocationClient.lastLocation
                        .addOnSuccessListener(this, { location ->
                            if (location != null) {
                                // The location carries id 1 and an empty name, with latitude and
                                // longitude from the device fix.
                                presenter.setLocation(
                                    Location(
                                        1,
                                        "",
                                        location.latitude,
                                        location.longitude
                                    )
                                )
                            }
                        })
                }
            }
        }

        if (remoteConfig.isColocatorEnabled()) {
            if (requestCode == 10) {
                if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                    presenter.startColocator(application)
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // On each resume the presenter receives the pending link and whether one exists.
        presenter.checkDeepLink(getPendingDeepLink(), hasPendingDeepLink())

        // The flag is only reset here; no reload happens in this method.
        if (preferences.isRequireMenuReload) {
            preferences.isRequireMenuReload = false
        }

        // The first-time check runs before the presenter is told the view resumed and then
        // refreshed.
        checkFirstTimeLoading(preferences)
        presenter.onViewResumed()

        presenter.refresh()
    }

    override fun onStart() {
        super.onStart()
        // Tabs are reloaded if the presenter has none, a link is waiting, or the bar has no child
        // views.
        if (!presenter.isTabsLoaded() || hasPendingDeepLink() || findViewById<TabBarView>(R.id.tab_bar).childCount == 0) {
            // handleDeepLink is passed to loadTabs as its completion instead of being called
            // directly, so link routing waits for the tab load.
            presenter.loadTabs(null) { handleDeepLink() }
        }
    }

    /**
     * An inner class, so it can reach remoteConfig, the tab bar and tabManager.
     */
    inner class RefreshWidgetReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // The broadcast is ignored unless the action matches, refresh on push is switched on
            // in remote config, and the bar currently shows DISCOVER.
            if ("refresh_widget_action" == action
                && remoteConfig.isRefreshOnPushActivated()
                && findViewById<TabBarView>(R.id.tab_bar).currentState == TabType.DISCOVER
            ) {
                tabManager.refreshTab(TabType.DISCOVER)
            }
        }
    }

}
