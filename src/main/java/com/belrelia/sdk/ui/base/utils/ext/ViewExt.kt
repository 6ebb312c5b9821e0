/*
 * Extension and top-level helpers for views, keyboards, inflation, resources, intents, text views
 * and window flags. The top-level forms mostly delegate to the extensions. Where both would
 * compile to the same JVM signature, a JvmName gives them distinct names for Java callers.
 */
package com.belrelia.sdk.ui.base.utils.ext

import android.animation.LayoutTransition
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Point
import android.net.ConnectivityManager
import android.net.Uri
import android.text.Html
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.AttrRes
import androidx.annotation.LayoutRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.core.widget.TextViewCompat

/**
 * Each returns the receiver through apply, so calls can be chained.
 */
fun <T : View> T.makeVisible(): T = apply { visibility = View.VISIBLE }
fun <T : View> T.makeGone(): T = apply { visibility = View.GONE }
fun <T : View> T.makeInvisible(): T = apply { visibility = View.INVISIBLE }
fun <T : View> T.makeVisibleOrGone(visibility: Boolean): T = apply { this.visibility = if (visibility) View.VISIBLE else View.GONE }
fun <T : View> T.makeVisibleOrInvisible(visibility: Boolean): T = apply { this.visibility = if (visibility) View.VISIBLE else View.INVISIBLE }

/**
 * Does nothing when the input service is not available. The flags value 0 requests no special hide
 * behaviour.
 */
fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Falls back to the decor view when nothing has focus, since any view of the window gives its
 * token.
 */
fun Activity.hideKeyboard() {
    (currentFocus ?: window?.decorView)?.hideKeyboard()
}

/**
 * View.hideKeyboard compiles to the same static signature as this function, so the JvmName avoids
 * the clash.
 */
@JvmName("hideKeyboardOf")
fun hideKeyboard(view: View) = view.hideKeyboard()

/** Sets the text of the layout's field; null empties it. */
fun setText(textInputLayout: TextInputLayout, text: String?) {
    textInputLayout.editText?.setText(text)
}

fun inflate(context: Context, @LayoutRes layoutRes: Int, parent: ViewGroup?, attachToRoot: Boolean): View =
    LayoutInflater.from(context).inflate(layoutRes, parent, attachToRoot)

/**
 * Renamed on the JVM because this extension compiles to the same signature as the top-level
 * inflate above.
 */
@JvmName("inflateIn")
fun Context.inflate(@LayoutRes layoutRes: Int, parent: ViewGroup? = null, attachToRoot: Boolean = false): View =
    inflate(this, layoutRes, parent, attachToRoot)

/** The layout inflated in the fragment's context, not attached. */
fun Fragment.inflate(@LayoutRes layoutRes: Int): View = requireContext().inflate(layoutRes)

/**
 * These are unchecked casts and throw ClassCastException when the view is of another type.
 */
fun View.asViewGroup(): ViewGroup = this as ViewGroup
fun View.asTextView(): TextView = this as TextView

fun ViewGroup.forEachChildren(action: (View) -> Unit) {
    for (i in 0 until childCount) action(getChildAt(i))
}

/** Where child sits inside this view group (its offsets summed up the parents), into position. */
fun ViewGroup.getChildPosition(child: View, position: Point) {
    // Walks from the child up through its parents, adding each view's left and top minus its
    // scroll. For example, a child at left 10 inside a parent at left 20 scrolled by 5 gives x =
    // 10 + 15 = 25. This view's own offset is not added. If child is not a descendant, the sum
    // runs up to the root.
    var x = 0
    var y = 0
    var view: View? = child
    while (view != null && view !== this) {
        x += view.left - view.scrollX
        y += view.top - view.scrollY
        view = view.parent as? View
    }
    position.set(x, y)
}

/**
 * Creates and installs a LayoutTransition when the group has none, then enables the type on it.
 */
fun ViewGroup.enableLayoutTransition(transitionType: Int) {
    (layoutTransition ?: LayoutTransition().also { layoutTransition = it }).enableTransitionType(transitionType)
}

/** Applies the SDK's theme with that id to the activity (before its views are inflated). */
fun applyTheme(activity: Activity, themeId: Int) {
    // A themeId of 0 keeps the activity's current theme.
    if (themeId != 0) activity.setTheme(themeId)
}

fun Context.getThemePixelSize(@AttrRes attr: Int): Int {
    val value = TypedValue()
    // References are resolved. An attribute the theme does not define gives 0 instead of a size.
    return if (theme.resolveAttribute(attr, value, true))
        TypedValue.complexToDimensionPixelSize(value.data, resources.displayMetrics)
    else 0
}

fun getQuantityString(context: Context, @PluralsRes id: Int, quantity: Int, vararg args: Any?): String =
    context.resources.getQuantityString(id, quantity, *args)

@JvmName("getQuantityStringOf")
fun Context.getQuantityString(@PluralsRes id: Int, quantity: Int, vararg args: Any?): String =
    resources.getQuantityString(id, quantity, *args)

/**
 * False when the service is missing, there is no active network, or that network is not connected.
 */
@Suppress("DEPRECATION")
val Context.hasInternetConnection: Boolean
    get() = (getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
        ?.activeNetworkInfo?.isConnected == true

fun Context.launchInBrowser(uri: Uri) {
    try {
        // NEW_TASK lets a context that is not an activity start the intent. When no app handles
        // the URI, it is shown as a toast instead.
        startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: ActivityNotFoundException) {
        toast(uri.toString())
    }
}

/**
 * With a null context this does nothing and returns null.
 */
fun launchInBrowser(context: Context?, uri: Uri) = context?.launchInBrowser(uri)

/** Opens a map at the place, labelled with its name. */
fun Context.launchGeo(latitude: Double?, longitude: Double?, label: String?) {
    // Missing coordinates become 0.0 and a missing label becomes empty. For example, 1.5, 2.0 and
    // "A" give geo:0,0?q=1.5%2C2.0(A), because Uri.encode escapes the comma but keeps the
    // parentheses. A device without a maps app gets the toast from launchInBrowser.
    val query = Uri.encode("${latitude ?: 0.0},${longitude ?: 0.0}(${label ?: ""})")
    launchInBrowser(Uri.parse("geo:0,0?q=$query"))
}

/** Opens the mail app on a mailto: address. */
fun Context.launchEmail(uri: Uri) {
    try {
        startActivity(Intent(Intent.ACTION_SENDTO, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: ActivityNotFoundException) {
        toast(uri.toString())
    }
}

/**
 * Calls the listener with the new text on each change, as it changes: a watcher that rewrites the
 * text (CurrencyEditText adding its symbol) has its rewrite reported last.
 */
fun TextView.addOnTextChangedListener(listener: (String) -> Unit) {
    addTextChangedListener(object : android.text.TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        // A null text is reported as an empty string.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = listener(s?.toString() ?: "")
        override fun afterTextChanged(s: android.text.Editable?) = Unit
    })
}

fun Context.toast(@StringRes text: Int) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
fun Context.toast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

/** Scrolls a text that does not fit, as a marquee. */
fun TextView.marquee() {
    ellipsize = TextUtils.TruncateAt.MARQUEE
    // -1 repeats the marquee without end.
    marqueeRepeatLimit = -1
    setSingleLine(true)
    // A marquee only scrolls while the view is selected or focused.
    isSelected = true
}

fun TextView.setDrawableTint(color: Int) {
    TextViewCompat.setCompoundDrawableTintList(this, ColorStateList.valueOf(color))
}

@Suppress("DEPRECATION")
fun TextView.setHtmlText(html: String?) {
    // A null html clears the text.
    text = if (html == null) null else Html.fromHtml(html)
}

@JvmName("setHtmlTextOf")
fun setHtmlText(view: TextView, html: String?) = view.setHtmlText(html)

/** Calls the listener when the touch ends on the text's right-hand compound drawable. */
fun TextView.setOnCompoundDrawableClickListener(onDrawableRightClickListener: ((TextView, Drawable) -> Unit)? = null) {
    setOnTouchListener { v, event ->
        val drawable = compoundDrawables[2]
        if (event.action == MotionEvent.ACTION_UP && drawable != null &&
            event.x >= v.width - v.paddingRight - drawable.bounds.width()) {
            onDrawableRightClickListener?.invoke(this, drawable)
            true
        } else false
    }
}

/**
 * FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
 */
fun Activity.getSecure(): Boolean =
    window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0

fun Activity.setSecure(secure: Boolean) {
    if (secure) window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    else window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
}

/**
 * A fragment with no activity reads false, and setSecure then does nothing.
 */
fun Fragment.getSecure(): Boolean = activity?.getSecure() ?: false

fun Fragment.setSecure(secure: Boolean) {
    activity?.setSecure(secure)
}

/**
 * A negative value such as -1 means the window follows the user's preferred brightness.
 */
fun getScreenBrightness(activity: Activity): Float = activity.window.attributes.screenBrightness

fun setScreenBrightness(activity: Activity, brightness: Float) {
    // The attributes are assigned back because the window applies changed layout params only when
    // they are set.
    activity.window.attributes = activity.window.attributes.apply { screenBrightness = brightness }
}

/**
 * These JvmNames keep the top-level forms apart from the same-named extensions on the JVM.
 */
@JvmName("makeViewVisibleOrGone")
fun makeVisibleOrGone(view: View, visibility: Boolean) = view.makeVisibleOrGone(visibility)
@JvmName("makeViewVisible") fun makeVisible(view: View) = view.makeVisible()
@JvmName("makeViewGone") fun makeGone(view: View) = view.makeGone()

@JvmName("makeViewVisibleOrInvisible")
fun makeVisibleOrInvisible(view: View, visibility: Boolean) = view.makeVisibleOrInvisible(visibility)
