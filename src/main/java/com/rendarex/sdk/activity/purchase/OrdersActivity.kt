/*
 * Hosts OrdersFragment full-screen in a bare FrameLayout whose id serves as the fragment's
 * container, under the orders title with an Up arrow.
 */
package com.rendarex.sdk.activity.purchase

import android.os.Bundle
import android.widget.FrameLayout
import com.rendarex.common.base.BaseActivity
import com.rendarex.sdk.R
import com.rendarex.sdk.fragment.purchase.OrdersFragment

/** The user's purchases of the v1 journey (OrdersFragment). */
class OrdersActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.container })
        setTitle(R.string.orders_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, OrdersFragment()).commit()
        }
    }
}
