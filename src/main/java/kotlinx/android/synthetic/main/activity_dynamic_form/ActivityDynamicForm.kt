/*
 * Activity extension properties for the dynamic form's update and close buttons and loader; each
 * access runs findViewById again.
 */
package kotlinx.android.synthetic.main.activity_dynamic_form

import android.app.Activity
import com.rendarex.sdk.R

val Activity.updateButton: android.widget.Button get() = findViewById(R.id.updateButton)
val Activity.closeFormButton: android.widget.ImageButton get() = findViewById(R.id.closeFormButton)
val Activity.preFormLoader: android.widget.ProgressBar get() = findViewById(R.id.preFormLoader)
