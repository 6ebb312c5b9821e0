package com.belrelia.sdk.core.utils

import java.math.BigDecimal
import java.math.RoundingMode

/** Rounds half up to the given number of decimal places. */
fun Double.round(decimals: Int): Double = BigDecimal.valueOf(this).setScale(decimals, RoundingMode.HALF_UP).toDouble()
