/*
 * Kotlin extension properties on Activity for the basket screen's views. Each getter calls
 * findViewById on every access and caches nothing.
 */
package kotlinx.android.synthetic.main.activity_basket_v3

import android.app.Activity
import uk.co.spurs.official.R

val Activity.closeBasketButton: android.widget.ImageView get() = findViewById(R.id.closeBasketButton)
val Activity.basketBackButton: android.widget.ImageView get() = findViewById(R.id.basketBackButton)
val Activity.basketTitle: android.widget.TextView get() = findViewById(R.id.basketTitle)
val Activity.basketSubtitle: android.widget.TextView get() = findViewById(R.id.basketSubtitle)
/**
 * Throws when the current layout has no view with this id.
 */
val Activity.basketActivityContainer: android.widget.FrameLayout get() = findViewById(R.id.basketActivityContainer)
