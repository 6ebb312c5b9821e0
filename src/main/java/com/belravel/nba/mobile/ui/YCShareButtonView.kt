/*
 * Image button whose click listener is set by setShareData; until then a tap does nothing, and
 * each call replaces the previous item. The click builds a plain-text send intent, logs the share,
 * then opens the chooser.
 */
package com.belravel.nba.mobile.ui

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.belravel.common.android.analytics.AnalyticsManager
import com.belravel.common.android.model.MediaItem

/**
 * The share button of a media card: a tap shares the item's title and share url (falling back to
 * its url) through the system share sheet, and reports the share under the card's analytics ids.
 */
class YCShareButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        setImageResource(android.R.drawable.ic_menu_share)
        contentDescription = "Share"
    }

    fun setShareData(item: MediaItem, resourceMajor: String?, resourceMinor: String?) {
        setOnClickListener {
            val url = if (item.social.shareUrl.isNotEmpty()) item.social.shareUrl else item.url
            // With a title such as "Match report" the text is that title, a space, then the url;
            // with an empty title it is the url alone.
            val send = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, item.title)
                .putExtra(Intent.EXTRA_TEXT, if (item.title.isEmpty()) url else "${item.title} $url")
            AnalyticsManager.registerAction("SHARE", item.id, resourceMajor, resourceMinor)
            // NEW_TASK lets the chooser start even when the context is not an activity.
            context.startActivity(Intent.createChooser(send, "Share").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
