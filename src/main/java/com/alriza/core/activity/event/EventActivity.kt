/*
 * Hosts the event list screen. It logs an analytics view, makes the toolbar the action bar with up
 * enabled, hides that toolbar, and fills the container with the fragment for one EventTabType. The
 * tab type is restored from saved state as an index into EventTabType.values(), and falls back to
 * STANDARD when there is no saved state. Both the up button and the back button post a
 * BackPressedWidget through WidgetManager.
 */
package com.alriza.core.activity.event

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.alriza.core.ResourceIds
import com.alriza.core.fragment.event.list.EventFragmentFactory
import com.rendarex.common.base.BaseActivity2
import com.rendarex.common.firebase.FirebaseInfo
import com.rendarex.data.model.EventTabType
import com.rendarex.sdk.util.startFragmentWithAnimation
import com.rendarex.sdk.widget.WidgetManager
import com.rendarex.sdk.widget.event.BackPressedWidget
import uk.co.spurs.official.R

class EventActivity : BaseActivity2() {

    companion object {
        const val EVENT_TAB_TYPE = "event_tab_type"
    }

    override fun hasBackButton(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        firebaseAnalytics.logEvent(FirebaseInfo.FirebaseAnalyticsFrag.EVENT_LIST_VIEW.type, null)

        setContentView(R.layout.activity_event)

        setSupportActionBar(findViewById(ResourceIds.ViewIds.toolbar))

        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeButtonEnabled(true)
        }
        var eventTabType = EventTabType.STANDARD

        savedInstanceState?.let {
            // Bundle.getInt returns 0 when the key is absent, so a restored state without this key
            // selects values()[0]. A negative stored value leaves STANDARD in place.
            val position = it.getInt(EVENT_TAB_TYPE)
            if (position >= 0 )
            {
                eventTabType = EventTabType.values()[position]
            }
        }

        findViewById<Toolbar>(ResourceIds.ViewIds.toolbar).visibility = View.GONE

        startFragmentWithAnimation(
            EventFragmentFactory.create(eventTabType),
            com.belrelia.sdk.ui.R.id.container,
            enterAnim = null,
            exitAnim = null, addToBackStack = false
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }


    private fun navigateBack() {
        WidgetManager.post(BackPressedWidget())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            navigateBack()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // The default back handling runs first, so the widget is posted after the activity has
        // already handled the press.
        super.onBackPressed()
        navigateBack()
    }

}
