/*
 * Activity extension giving the toolbar by findViewById on each access.
 */
package kotlinx.android.synthetic.main.activity_event_favourite

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import uk.co.spurs.official.R

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
