/*
 * Shows a single event's details by hosting an EventDetailFragment for an event id read from a
 * deep link or the launching intent. It opts into an enter transition and closes itself whenever
 * it resumes after the stored preferences record that a payment has proceeded.
 */
package com.rendarex.sdk.activity

import android.os.Bundle
import com.rendarex.common.base.BaseActivity2
import com.rendarex.data.helper.Preferences
import com.rendarex.sdk.AppResources
import com.rendarex.sdk.fragment.eventDetail.EventDetailFragment
import com.rendarex.sdk.util.TransitionUtils

class EventDetailActivity : BaseActivity2() {

    companion object {
        /**
         * The intent extra key for the event id. If the extra is absent and no deep link supplies
         * an id, the id defaults to 0.
         */
        val ID: String = "eventId"
    }

    override fun usesEnterTransition(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // An id from a deep link takes precedence over the intent extra
        val id = getDeepLinkId()?.toInt() ?: intent.getIntExtra(ID, 0)
        setContentView(AppResources.layout.activity_event_detail)
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing one, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(AppResources.id.container, EventDetailFragment.newInstance(id))
                .commit()
        }
        window.enterTransition = TransitionUtils.makeEnterTransition()
    }

    override fun onResume() {
        super.onResume()
        // The stored flag is checked on every resume, so returning here once a payment has
        // proceeded finishes this screen.
        if (Preferences(this).isPaymentProceed()) {
            this.finish()
        }
    }

}
