package com.belrelia.sdk.ui.base.utils.ext

import android.content.Context

/** Whether the SDK runs inside the ticketing service's own app. */
fun Context.isAXSApp(): Boolean = isAXSApp
