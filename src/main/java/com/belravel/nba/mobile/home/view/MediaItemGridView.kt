package com.belravel.nba.mobile.home.view

import android.content.Context
import android.util.AttributeSet

/** The media of a grid card, two items a row. */
class MediaItemGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MediaItemsView(context, attrs, 2)
