/*
 * Shows a fullscreen gallery for the countdown whose id comes from the launching intent. onCreate
 * injects dependencies, inflates the layout and builds a presenter from a countdown interactor, an
 * IO scheduler for work and the main-thread scheduler for results. The presenter then calls back
 * either showGallery, which binds the pager and its tab indicator and logs analytics, or
 * closeScreen, which finishes the activity.
 */
package com.rendarex.sdk.activity.leopard

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.rendarex.common.base.BaseActivity2
import com.rendarex.common.firebase.FirebaseInfo
import com.rendarex.data.client.model.v2.response.FullscreenGallery
import com.rendarex.data.helper.Preferences
import com.rendarex.data.interactor.countdown.CountdownInteractorImpl
import com.rendarex.sdk.R
import com.rendarex.sdk.external.RendaRex
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

internal class LeopardActivity : BaseActivity2(), LeopardView {

    /**
     * Built in onCreate, so touching it before onCreate runs throws because the lateinit property
     * is still unset.
     */
    private lateinit var leopardPresenter: LeopardPresenter

    @Inject
    lateinit var preferences: Preferences

    companion object

    /**
     * Logs the countdown and gallery analytics events for the shown gallery.
     */
    private fun logGalleryEvents(gallery: FullscreenGallery) {
        // One bundle is reused for both events, so when a countdown clock exists the gallery
        // event's bundle also carries the countdown id and title.
        val bundle = Bundle()
        bundle.putString(FirebaseInfo.FirebaseAnalyticsEvent.USER_ID.type, preferences.userId)
        bundle.putString(FirebaseInfo.FirebaseAnalyticsEvent.DEVICE_ID.type, preferences.deviceId)
        bundle.putString(FirebaseInfo.FirebaseAnalyticsCustomParameter.REFERENCE_ID.type, referenceId)

        gallery.countdownClock?.apply {
            bundle.putInt(FirebaseInfo.FirebaseAnalyticsCustomParameter.COUNTDOWN_ID.type, id)
            bundle.putString(FirebaseInfo.FirebaseAnalyticsCustomParameter.COUNTDOWN_TITLE.type, title)
            firebaseAnalytics.logEvent(FirebaseInfo.FirebaseAnalyticsEvent.COUNTDOWN_ENTER.type, bundle)
        }

        // The gallery view event is logged only when the gallery has heroes; GALLERY_ID is added
        // only on this path.
        if (gallery.heroes != null) {
            bundle.putInt(FirebaseInfo.FirebaseAnalyticsCustomParameter.GALLERY_ID.type, gallery.id)
            firebaseAnalytics.logEvent(FirebaseInfo.FirebaseAnalyticsFrag.FULL_SCREEN_GALLERY_VIEW.type, bundle)
        }
    }

    override fun showGallery(fullscreenGallery: FullscreenGallery) {
        val vpPager: ViewPager = findViewById(R.id.viewPager)
        vpPager.adapter = GalleryPagerAdapter(supportFragmentManager, fullscreenGallery)

        val tabLayout: TabLayout = findViewById(R.id.viewIndicator)
        // Passing true as autoRefresh makes the tabs rebuild whenever the pager adapter's data
        // changes.
        tabLayout.setupWithViewPager(findViewById(R.id.viewPager), true)

        logGalleryEvents(fullscreenGallery)
    }

    override fun closeScreen() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any presenter callback, because logGalleryEvents reads the injected
        // preferences.
        RendaRex.getComponent().inject(this)

        setContentView(R.layout.activity_leopard)

        val id = intent.getStringExtra("COUNTDOWN_ID")

        leopardPresenter = LeopardPresenter(CountdownInteractorImpl(), Schedulers.io(), AndroidSchedulers.mainThread(), id)
        // The view is attached before load so results delivered on the main thread have a view to
        // call.
        leopardPresenter.attachView(this)
        leopardPresenter.load()

    }

}
