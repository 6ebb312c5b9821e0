/*
 * Activity extension properties for the photo capture screen: capture, switch and redo buttons,
 * preview, pager with its tab indicator, floating button, scroll view and layout containers. Each
 * getter calls findViewById on every access and stores nothing, and it throws when the current
 * layout lacks the id. The names are plain, such as toolbar and space, so two of these packages
 * imported into one file can clash.
 */
package kotlinx.android.synthetic.main.activity_photo_material

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Space
import androidx.appcompat.widget.Toolbar
import com.alriza.core.view.PagingViewPager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.rendarex.sdk.view.NotifyScrollView
import uk.co.spurs.official.R

val Activity.buttonCapture: ImageButton get() = findViewById(R.id.buttonCapture)
val Activity.buttonSwitchCamera: ImageButton get() = findViewById(R.id.buttonSwitchCamera)
val Activity.buttonRedoCapture: ImageButton get() = findViewById(R.id.buttonRedoCapture)
val Activity.progressCapture: ProgressBar get() = findViewById(R.id.progressCapture)
val Activity.capturePreview: ImageView get() = findViewById(R.id.capturePreview)
val Activity.imageFrameLayout: FrameLayout get() = findViewById(R.id.imageFrameLayout)
val Activity.indicator: TabLayout get() = findViewById(R.id.indicator)
/**
 * Typed as PagingViewPager, so the layout must declare that class for this id.
 */
val Activity.imageViewpager: PagingViewPager get() = findViewById(R.id.imageViewpager)
val Activity.fab: FloatingActionButton get() = findViewById(R.id.fab)
val Activity.notifyScrollView: NotifyScrollView get() = findViewById(R.id.notifyScrollView)
val Activity.toolbarLinearLayout: LinearLayout get() = findViewById(R.id.toolbarLinearLayout)
val Activity.captureLayout: LinearLayout get() = findViewById(R.id.captureLayout)
val Activity.space: Space get() = findViewById(R.id.space)
val Activity.contentLinearLayout: LinearLayout get() = findViewById(R.id.contentLinearLayout)
/**
 * Another package also declares Activity.toolbar, so a file importing both needs an import alias.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
