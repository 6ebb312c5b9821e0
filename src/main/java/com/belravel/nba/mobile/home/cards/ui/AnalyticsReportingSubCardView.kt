package com.belravel.nba.mobile.home.cards.ui

import android.content.Context
import android.util.AttributeSet

/** An item card inside a carousel card, reporting itself like its card does. */
class AnalyticsReportingSubCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AnalyticsReportingCardView(context, attrs, defStyleAttr)
