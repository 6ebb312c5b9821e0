package com.belravel.nba.mobile.home.view

import android.content.Context
import android.util.AttributeSet

/** The media of a table card, one item a row. */
class MediaItemListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MediaItemsView(context, attrs, 1)
