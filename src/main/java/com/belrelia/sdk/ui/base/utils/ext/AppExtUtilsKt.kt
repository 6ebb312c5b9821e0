/*
 * Extension helpers for the UI layer: binding InputForm fields to TextInputLayout, a one-shot
 * device location with reverse geocoding and a labelled fallback, Picasso loading and prefetching,
 * HTML text whose inline images are fetched later, and small theme, date and JSON conversions. The
 * functions stand alone and share no state. Several hand work to the coroutine contexts from getBG
 * and getUI, and suspendAsync turns callback APIs into suspending calls. getCurrentLocation relies
 * on resolveAddress, setWithUrlHandling on setUrlHandler, and the Fragment-named overloads forward
 * to the LifecycleOwner versions.
 */
package com.belrelia.sdk.ui.base.utils.ext

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.location.Geocoder
import android.net.Uri
import android.text.Html
import android.util.TypedValue
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.StyleableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.belrelia.sdk.core.event.models.offers.TicketOffer
import com.belrelia.sdk.core.location.models.Location
import com.belrelia.sdk.core.managers.locale.LocalesRepository
import com.belrelia.sdk.core.models.flashseats.User
import com.belrelia.sdk.core.utils.tryOrElse
import com.belrelia.sdk.ui.base.utils.InputForm
import com.belrelia.sdk.ui.base.utils.getBG
import com.belrelia.sdk.ui.base.utils.getUI
import com.belrelia.sdk.ui.base.utils.observe
import com.belrelia.sdk.ui.base.utils.suspendAsync
import com.belrelia.sdk.ui.base.utils.widgets.ExtCalendarView
import com.belrelia.sdk.ui.base.utils.widgets.LinkTextView
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun InputForm.FormItem<String>.bind(
    lifecycleOwner: LifecycleOwner,
    textInputLayout: TextInputLayout,
    errorHandler: (Int) -> String?
) {
    // String fields need no conversion, so both transforms are identity lambdas.
    bind(lifecycleOwner, textInputLayout, { it }, { it }, errorHandler)
}


/** bind under the names the add-card screen uses (the fragment as the lifecycle owner). */
fun InputForm.FormItem<String>.bind(
    context: Fragment,
    wrap: TextInputLayout,
    helperTextProvider: (Int) -> String?
) = bind(lifecycleOwner = context, textInputLayout = wrap, errorHandler = helperTextProvider)

fun <T> InputForm.FormItem<T>.bind(
    lifecycleOwner: LifecycleOwner,
    textInputLayout: TextInputLayout,
    transformIn: (T) -> String,
    transformOut: (String) -> T,
    errorHandler: (Int) -> String?
) {
    // With no editText inside the layout, nothing is bound and errors are never shown.
    textInputLayout.editText?.apply {
        // Seeds the field from the current form value before the listener is attached, so this
        // initial text is not written back through transformOut.
        setText(transformIn.invoke(value))
        addOnTextChangedListener { updatedString ->
            textInputLayout.error = null
            // Typing clears any shown error at once; a new error only appears when errorCode emits
            // again.
            textInputLayout.isErrorEnabled = false
            value = transformOut(updatedString)
        }

        // A null code is ignored rather than clearing the error, so an error is removed only by
        // editing the text.
        errorCode.observe(lifecycleOwner) { code ->
            code?.let {
                textInputLayout.error = errorHandler(it)
            }
        }
    }
}

fun TypedArray.getColorStateListCompat(context: Context, @StyleableRes id: Int): ColorStateList? {
    // An attribute that holds a resource reference yields a nonzero id; an inline color literal
    // has no id and leaves resolvedId null.
    val resolvedId = if (hasValue(id)) {
        getResourceId(id, 0).takeIf { it != 0 }
    } else {
        null
    }
    // AppCompatResources resolves referenced color state lists, including themed ones; inline
    // values fall back to the TypedArray's own lookup.
    return resolvedId?.let { AppCompatResources.getColorStateList(context, it) } ?: run { getColorStateList(id) }
}

suspend fun Fragment.getCurrentLocation(joinToStringSeparator: String, permissionGranted: Boolean, default: suspend () -> Location?): Location? {
    return coroutineScope {
        context?.let { ctx ->
            val location = if (permissionGranted) {
                val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(ctx)
                var locationCallback: LocationCallback? = null
                // The finally block stops location updates however the suspension ends, including
                // when the result never arrives.
                try {
                suspendAsync<Location?>(5000L) { cont ->
                    fusedLocationProviderClient.requestLocationUpdates(
                        LocationRequest()
                            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                            .setInterval(0L)
                            .setNumUpdates(1),
                        object : LocationCallback() {
                            override fun onLocationResult(result: LocationResult?) {
                                super.onLocationResult(result)
                                // Only one result is needed, so the callback unregisters itself
                                // before resuming the caller.
                                fusedLocationProviderClient.removeLocationUpdates(this)
                                cont(result?.lastLocation?.let {
                                    Location().apply {
                                        latitude = it.latitude
                                        longitude = it.longitude
                                    }
                                })
                            }
                        }.also { locationCallback = it },
                        null
                    )
                }
                } finally {
                    locationCallback?.let { fusedLocationProviderClient.removeLocationUpdates(it) }
                }
            } else {
                // Without permission no request is made and the default location is used.
                null
            }

            if (location != null) {
                // If we have a known location, then check if we can get an address
                val address = ctx.resolveAddress(location.latitude, location.longitude)

                address?.let {
                    // Prefers locality, else adminArea, then the country code; for example,
                    // locality Austin and code US with separator ", " give "Austin, US".
                    location.label = listOf(it.locality ?: it.adminArea, it.countryCode).joinToString(joinToStringSeparator)

                    location.countryCode = it.countryCode
                }

                location
            } else {
                // If we do not have a location, then fall back to the default location
                default()?.also { fallbackLocation ->
                    fallbackLocation.label = listOf(fallbackLocation.city, fallbackLocation.stateProvince, fallbackLocation.countryCode)
                        .filter { !it.isNullOrBlank() }
                        .take(2)
                        .joinToString(joinToStringSeparator)
                }
            }
        }
    }
}

/**
 * A user with no regionId is treated as the US region.
 */
fun com.belrelia.sdk.core.models.flashseats.User.getRegion(): LocalesRepository.RegionData = regionId?.let {
    LocalesRepository.RegionData.fromRegionId(it)
} ?: LocalesRepository.RegionData.US

/**
 * The JvmName stops the property getter from clashing on the JVM with the getRegion() function
 * above.
 */
val com.belrelia.sdk.core.models.flashseats.User.region @JvmName("regionOf") get() = getRegion()

fun Context.getThemeColor(
    @AttrRes attrColor: Int, defaultColor: Int = 0
) = TypedValue().let { if (theme.resolveAttribute(attrColor, it, true)) it.data else defaultColor }

val Context.isAXSApp: Boolean
    get() = with(applicationContext.packageName) {
        // True only when the application package name is one of these two literal ids.
        this == "com.belrelia.android" || this == "com.belrelia.android.debug"
    }

val TicketOffer.isAvailable: Boolean
    get() = onSale?.before(Date()) ?: false

fun Picasso.load(
    url: String?,
    target: ImageView,
    @DrawableRes placeholder: Int? = null,
    @DrawableRes error: Int? = null,
    fit: Boolean = false
) {
    url?.also {
        this
            .load(url)
            .apply {
                placeholder?.let { placeholder(it) }
                error?.let { error(it) }
                if (fit) {
                    fit()
                }
            }
            .into(target)
    } ?: error?.let { target.setImageResource(error) }
}

suspend fun Picasso.preCache(url: String) {
    suspendAsync<Unit> { cont ->
        this
            .load(url)
            .fetch(object : com.squareup.picasso.Callback {
                override fun onSuccess() {
                    cont(Unit)
                }

                override fun onError(e: Exception?) {
                    // Errors resume the caller like a success, so preCache never throws because of
                    // a failed fetch; it only waits for the fetch to finish.
                    cont(Unit)
                }
            })
    }
}

fun InputForm.registerRequestFocusOnError(
    lifecycleOwner: LifecycleOwner,
    inputs: List<TextInputLayout>,
    scrollView: ScrollView? = null
) {
    valid.observe(lifecycleOwner) {
        // Runs on every emission of valid and focuses the first input, in list order, that
        // currently shows an error; scrolls to its top when a ScrollView is given.
        inputs.firstOrNull { it.error != null }?.also {
            it.requestFocus()
            scrollView?.smoothScrollTo(0, it.top)
        }
    }
}

/** registerRequestFocusOnError under the names the add-card screen uses. */
fun InputForm.registerRequestFocusOnError(
    context: Fragment,
    focusTargets: List<TextInputLayout>,
    scrollContainer: ScrollView? = null
) = registerRequestFocusOnError(lifecycleOwner = context, inputs = focusTargets, scrollView = scrollContainer)

fun RecyclerView.resetAdapter() {
    // Assigning the same adapter again makes RecyclerView discard its current views and bind every
    // item afresh.
    adapter = adapter
}

suspend fun Context.resolveAddress(
    lat: Double? = null,
    lon: Double? = null,
    address: String? = null,
    locale: Locale = Locale.getDefault()
) = coroutineScope {
    withContext(getBG()) {
        try {
            val geocoder = Geocoder(applicationContext, locale)
            // Coordinates win over the address string when both are given; with neither the result
            // is null.
            when {
                lat != null && lon != null -> geocoder.getFromLocation(lat, lon, 1)
                address != null -> geocoder.getFromLocationName(address, 1)
                else -> null
            }?.firstOrNull()
        } catch (e: Throwable) {
            // Any geocoder failure, such as no backend or a network error, is reported as a null
            // address.
            null
        }
    }
}

fun TextView.setHtmlTextWithImages(
    text: String,
    scope: CoroutineScope,
    cache: HashMap<String, Drawable>,
    reloadFun: () -> Unit
) {
    setText(androidx.core.text.HtmlCompat.fromHtml(text, 0, object : Html.ImageGetter {
        override fun getDrawable(url: String): Drawable? {
            // Storing a transparent placeholder first means repeated requests for a URL launch
            // only one download, and HtmlCompat gets a drawable with empty bounds that takes no
            // space.
            if (cache[url] == null) {
                cache[url] = ColorDrawable(Color.TRANSPARENT)
                scope.launch(getUI()) {
                    val bitmap = withContext(getBG()) {
                        tryOrElse(this, {
                            Picasso
                                .get()
                                .load(url)
                                ?.memoryPolicy(MemoryPolicy.NO_STORE)
                                ?.get()
                        }, null)
                    }

                    if (bitmap != null) {
                        val drawable: Drawable = BitmapDrawable(resources, bitmap)
                        // Html image spans size themselves from the drawable bounds, so the
                        // bitmap's pixel size must be set or the image would not show.
                        drawable.setBounds(0, 0, bitmap.width, bitmap.height)
                        cache[url] = drawable
                        // The caller is expected to call this function again; that second parse
                        // finds the loaded drawable in the cache. A failed load keeps the
                        // placeholder, so it is never retried for this cache.
                        reloadFun.invoke()
                    }
                }
            }
            return cache.get(url)
        }
    }, null))
}

fun TextInputLayout.setText(@StringRes text: Int) = editText?.setText(text)
fun TextInputLayout.setText(text: String) = editText?.setText(text)

fun LinkTextView.setUrlHandler(
    fragment: Fragment,
    urlHandler: (String) -> Unit
) {
    setOnLinkClickListener { _, url ->
        when {
            // Links containing mailto: open the host activity's email launcher; nothing happens if
            // the fragment has no activity. All other links go to urlHandler.
            url.contains("mailto:") -> fragment.activity?.launchEmail(Uri.parse(url))
            else -> urlHandler(url)
        }
    }
}

fun LinkTextView.setWithUrlHandling(
    fragment: Fragment,
    text: String,
    urlHandler: (String) -> Unit
) {
    setHtmlText(text)
    setUrlHandler(fragment, urlHandler)
}

fun Calendar.toDate(year: Int, month: Int, day: Int): Date {
    set(year, month, day)
    return time
}

fun Calendar.toDayData() = time.toDayData()

fun Date.toDayData() = Calendar.getInstance().also {
    it.time = this
}.let {
    // Month stays zero-based, taken straight from Calendar.MONTH, in the default time zone.
    ExtCalendarView.DayData(
        it.get(Calendar.YEAR),
        it.get(Calendar.MONTH),
        it.get(Calendar.DAY_OF_MONTH)
    )
}


/**
 * A new Gson instance is built on every call.
 */
fun Any.toJson(): String = Gson().toJson(this).toString()
