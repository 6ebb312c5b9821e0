/*
 * Shows the schedule builder screen. It logs a main-view analytics event with no parameters on
 * every creation, then sets up the toolbar as the action bar with an up arrow and a title. The
 * schedule builder fragment is added only on first creation, so a restored fragment is not
 * duplicated.
 */
package com.rendarex.sdk.activity.schedule

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.rendarex.common.base.BaseActivity2
import com.rendarex.common.firebase.FirebaseInfo
import com.rendarex.sdk.R
import com.rendarex.sdk.fragment.events.ScheduleBuilderFragment

class ScheduleBuilderActivity : BaseActivity2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val firebase = FirebaseAnalytics.getInstance(this)
        firebase.logEvent(FirebaseInfo.FirebaseAnalyticsFrag.SCHEDULE_BUILDER_MAIN_VIEW.type, null)
        setContentView(R.layout.activity_schedule_builder)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // setSupportActionBar must come first; before it, supportActionBar is null and the safe
        // calls below would do nothing.
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.schedule_builder_title)

        if (savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.container, ScheduleBuilderFragment.newInstance())
                    .commit()
        }
    }
}
