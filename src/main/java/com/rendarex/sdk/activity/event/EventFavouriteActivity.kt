/*
 * Shows the favourites (wish list) events list for a widget type taken from the intent. It posts
 * FavouritesClosedEvent on the widget event bus when the user leaves through the up button or
 * back.
 */
package com.rendarex.sdk.activity.event

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.rendarex.common.base.BaseActivity
import com.rendarex.common.firebase.FirebaseInfo
import com.rendarex.data.model.EventWidgetType
import com.rendarex.sdk.R
import com.rendarex.sdk.fragment.events.EventsFragment
import com.rendarex.sdk.util.startFragmentWithoutAnimation
import com.rendarex.sdk.widget.WidgetEventBus
import com.rendarex.sdk.widget.events.FavouritesClosedEvent
import kotlinx.android.synthetic.main.activity_event_favourite.*

class EventFavouriteActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        firebaseAnalytics.logEvent(FirebaseInfo.FirebaseAnalyticsFrag.EVENT_LIST_VIEW.type, null)

        setContentView(R.layout.activity_event_favourite)

        setSupportActionBar(toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }

        // A negative "widget_type" maps to EVENT, and any other value is used as an enum ordinal,
        // e.g. 1 picks the second constant. A missing key reads as 0 from the Bundle and picks the
        // first constant. With no intent extras, widgetType stays null and no fragment is added.
        val widgetType = intent?.let { intent ->
            intent.extras?.let { bundle ->
                EventWidgetType.EVENT.takeIf { bundle.getInt("widget_type") < 0 }
                    ?: EventWidgetType.values()[bundle.getInt("widget_type")]
            }
        }

        widgetType?.let {
            startFragmentWithoutAnimation(
                EventsFragment.newInstance(it, true),
                R.id.container
            )
        }
        supportActionBar?.apply {
            setTitle(getString(R.string.wish_list_title))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The event is posted before super handles the item, so it goes out on every up press.
        if (item.itemId == android.R.id.home) {
            dismissWidget()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun handlesBackPress(): Boolean {
        return true
    }

    override fun onBackPressed() {
        // Super runs first, then the closed event is posted.
        super.onBackPressed()
        dismissWidget()
    }

    private fun dismissWidget() {
        WidgetEventBus.post(FavouritesClosedEvent())
    }

    companion object
}
