/*
 * Activity extension properties for the credit screen's refresh layout, list, amount and history
 * title, each a findViewById on every access.
 */
package kotlinx.android.synthetic.main.activity_credit

import android.app.Activity
import uk.co.spurs.official.R

val Activity.swipeRefreshLayout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout get() = findViewById(R.id.swipeRefreshLayout)
val Activity.recyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.recyclerView)
val Activity.creditAmountValue: android.widget.TextView get() = findViewById(R.id.creditAmountValue)
/**
 * Throws when the current layout lacks this id.
 */
val Activity.creditHistoryTitle: android.widget.TextView get() = findViewById(R.id.creditHistoryTitle)
