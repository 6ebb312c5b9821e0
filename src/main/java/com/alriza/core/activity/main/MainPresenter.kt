/*
 * Holds the main screen's decisions and talks back to it only through MainView. The screen
 * attaches itself, then calls the load, refresh and permission methods as its lifecycle runs.
 * Background requests run on the io scheduler and come back on the main thread. All of them are
 * kept in one CompositeDisposable that destroy clears along with the view, and because every view
 * call goes through a nullable reference, late results are dropped. Remote config and preferences
 * are taken from the SDK component at construction and decide most branches.
 */
package com.alriza.core.activity.main

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import com.alriza.core.venue.VenueSelector
import com.rendarex.colocator.DeviceTokenStore
import com.rendarex.data.client.model.v2.response.Location
import com.rendarex.data.error.getBackendErrorMessage
import com.rendarex.data.helper.Preferences
import com.rendarex.data.interactor.push.DefaultPushInteractor
import com.rendarex.data.interactor.tabbar.TabBarInteractorImpl
import com.rendarex.data.model.tabbar.TabType
import com.rendarex.data.shared.RemoteConfig
import com.rendarex.sdk.external.RendaRex
import com.rendarex.sdk.fragment.location.LocationDialog
import com.rendarex.sdk.interactor.axs.AxsManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The main screen's logic: the tabs from the tab bar config, the badges of the bookings and wallet
 * tabs, the first-time permission requests, the forced update, the venue and location choices and
 * the ticket routes (AXS, blue ticket, my tickets).
 */
class MainPresenter(private val context: Context, private val axsManager: AxsManager) :
    LocationDialog.Listener {

    /**
     * Only one view is held at a time. attachView replaces it without touching requests already in
     * flight.
     */
    private var view: MainView? = null
    /**
     * Every subscription lands here, including ones added from outside through addDisposable.
     */
    private val disposables = CompositeDisposable()
    /**
     * Taken once when the presenter is made, so the two fields below hold the instances current at
     * that moment.
     */
    private val component = RendaRex.getComponent()
    private val remoteConfig: RemoteConfig = component.remoteConfig()
    private val preferences: Preferences = component.preferences()

    /**
     * Set only on a successful tab load and never reset, so a failed load leaves it false.
     */
    private var tabsLoaded = false
    /**
     * Set directly or by checkDeepLink. Once true, only setOpenedFromDeepLink(false) sets it back.
     */
    private var openedFromDeepLink = false
    /**
     * Becomes true only through setLocationEnabled(true). Until then setLocation ignores
     * positions.
     */
    private var locationShown = false

    fun attachView(view: MainView) {
        this.view = view
    }

    fun destroy() {
        // clear disposes every pending subscription, so no callback reaches a view after this, yet
        // the set still accepts new work if the presenter is reused.
        disposables.clear()
        view = null
    }

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * Reads the flag in the companion, so any presenter sees true once some presenter in the
     * process has run initPush.
     */
    fun isInitialized() = initialized

    fun isTabsLoaded() = tabsLoaded

    fun setOpenedFromDeepLink(opened: Boolean) {
        openedFromDeepLink = opened
    }

    /** A link waiting to be opened marks this start as one from a link. */
    fun checkDeepLink(pendingDeepLink: String?, hasPendingDeepLink: Boolean) {
        // Both inputs must agree: a true flag with a null link changes nothing. A false call never
        // clears an earlier true.
        if (hasPendingDeepLink && pendingDeepLink != null) {
            openedFromDeepLink = true
        }
    }

    /**
     * Each call starts a new request without cancelling an earlier one, so two successes both
     * reach showTabs. An error goes to showError with the backend message and leaves tabsLoaded as
     * it was.
     */
    fun loadTabs(defaultTab: TabType?, callback: (() -> Unit)?) {
        disposables.add(TabBarInteractorImpl().getTabBarConfig()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                tabsLoaded = true
                view?.showTabs(it, defaultTab, callback)
            }, { view?.showError(it.getBackendErrorMessage()) }))
    }

    /** The first start asks for the location permission (when location selection is on). */
    fun onFirstTimeLoading() {
        // A start from a link never asks for location, on this call or any later one, while the
        // flag stays true.
        if (openedFromDeepLink) return
        // The permission is asked only once, because setLocationEnabled marks it as asked whatever
        // the answer.
        if (remoteConfig.isLocationSelectionEnabled() && !preferences.isLocationPermissionAsked) {
            view?.showLocationPermissionRequest()
        }
    }

    /** A remote version newer than the app's forces the update. */
    fun onViewResumed() {
        // A version that does not parse as a number, such as "1.2", ends the check with no update
        // prompt.
        val remoteVersion = remoteConfig.getVersionCode().toLongOrNull() ?: return
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        // The check compares against the int versionCode: remote "12" against installed 11 shows
        // the update, while 12 against 12 does not.
        @Suppress("DEPRECATION")
        if (remoteVersion > info.versionCode) {
            view?.showForceUpdate(remoteConfig.getUpdateUrl())
        }
    }

    /** The bookings tab's badge: the order items waiting to be collected. */
    fun refresh() {
        // Signed-out users get no badge update at all, so any badges already shown stay as they
        // were.
        if (!preferences.isUserLoggedIn) return
        // The badge is visible only for a count above zero. Errors are swallowed, which leaves the
        // previous badge in place.
        disposables.add(component.orderInteractor().getOrderItemsToCollectCount()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ count ->
                view?.updateBookingBadge(count, count > 0, remoteConfig.showTabBadgeText())
            }, {}))
        // The wallet badge counts upcoming tickets, and an empty list hides it. Errors are ignored
        // here as well.
        disposables.add(component.ticketInteractor().getUpcomingTickets()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view?.updateWalletBadge(it.size, it.isNotEmpty()) }, {}))
    }

    /** Push on: the device's push tokens are kept; off: the user is asked once, when dialogs are on. */
    fun initPush(pushAllowed: Boolean) {
        // Set before either branch, so the flag reads true even when push is refused and no dialog
        // is shown.
        initialized = true
        if (pushAllowed) {
            preferences.isNotificationsEnabled = true
        } else if (remoteConfig.showPushDialogs() && !preferences.isPushPermissionAsked) {
            // Shown at most once, because setPushEnabled records that the prompt was asked,
            // whatever the user chose.
            view?.showPushPermissionRequest()
        }
    }

    /** The colocator reads the device's push tokens: they are fetched and stored for it. */
    fun startColocator(application: Application) {
        // Each call fetches again. The tokens are saved on the main thread after the io fetch, and
        // errors are swallowed.
        disposables.add(DefaultPushInteractor().getDeviceTokens()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ DeviceTokenStore.saveDeviceTokens(application, it) }, {}))
    }

    fun setPushEnabled(enabled: Boolean) {
        // Records the answer in three preferences. The asked flag is what keeps initPush from
        // prompting again.
        preferences.setPushPermissionAsked(true)
        preferences.setPushAllowed(enabled)
        preferences.isNotificationsEnabled = enabled
    }

    fun setLocationEnabled(enabled: Boolean) {
        // Marked as asked even on refusal, so onFirstTimeLoading does not ask again.
        preferences.isLocationPermissionAsked = true
        if (enabled) {
            preferences.setLocationPermissionAccepted()
            locationShown = true
            view?.showLocationSelection()
        }
    }

    /** The device's position, shown in the location choice while it is open. */
    fun setLocation(location: Location) {
        // Positions that arrive before the location selection was opened are dropped, not queued.
        if (locationShown) view?.showLocation(location)
    }

    override fun onLocationSelected(location: Location) {
        // A location without a title is not saved.
        location.title?.let { preferences.saveLocation(it) }
    }

    fun onShopTabSelected() {
        // Asks only when the picker is switched on and the stored birth date is empty.
        if (remoteConfig.showShopDateOfBirthPicker() && preferences.getDob().isEmpty()) {
            view?.showAgeDialog()
        }
    }

    /** A venue-based app without a selected venue asks for one. */
    fun refreshShopId() {
        // Only venue-based configs ask, and only while no venue is stored. VenueSelectionPresenter
        // is what stores it.
        if (remoteConfig.isVenueBased() && preferences.selectedVenue == null) {
            view?.showVenueSelector()
        }
    }

    /** With AXS auto-login on, a signed-in user not yet signed in to AXS is sent to its sign-in. */
    fun checkAxsIds() {
        // The remote switch is checked first, so with it off nothing else is consulted.
        if (remoteConfig.showAxsAutoLogin() && preferences.isUserLoggedIn && !axsManager.isSignedIn()) {
            view?.startAxsSignIn()
        }
    }

    fun openAxs() {
        // When signed in, the tickets open directly. Otherwise sign-in starts, and nothing else
        // happens here.
        if (axsManager.isSignedIn()) axsManager.openMyTickets() else view?.startAxsSignIn()
    }

    fun openMyTickets() {
        // Order matters here. Sign-in is checked first, so a signed-out user sees login even when
        // ticket linking is on.
        when {
            !preferences.isUserLoggedIn -> view?.showLogin()
            remoteConfig.isShowTicketLinkingEnabled() -> view?.showLinkedTickets()
            else -> view?.showTicketActivity()
        }
    }

    fun showBlueTicket() {
        if (preferences.isUserLoggedIn) view?.showTicketDialog() else view?.showLogin()
    }

    /** A venue picked: the tabs are made anew for it. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only an OK result from the venue selector rebuilds the tabs. A cancelled pick, or any
        // other request code, keeps the current ones.
        if (requestCode == VenueSelector.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            view?.resetTabs()
            view?.reselectFirstTab()
        }
    }

    /**
     * Lives in the companion, so it outlasts any one presenter and is shared by all of them.
     * Nothing in this class resets it to false.
     */
    companion object {
        /** Push and the colocator are set up once per process. */
        private var initialized = false
    }
}
