/*
 * Binds the header row of a media list. It shows "Queue" with a "Clear" action when the item has a
 * header action, and otherwise "Upcoming" with no action. Tapping the action posts a
 * MediaQueueCacheClearEvent on the bus instance named MEDIA_PLAYER_QUEUE_CLEAR.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.recycler.Bindable
import com.belravel.common.android.ui.show
import com.belravel.common.android.util.RxBus
import com.belravel.nba.mobile.media.MediaQueueCacheClearEvent
import com.belravel.nba.mobileapp.R

class MediaListHeaderViewHolder(view: View) : Bindable<MediaItem?>(view) {

    override fun bind(item: MediaItem?) {
        // A null item leaves the row unchanged.
        item?.let {
            if (it.hasHeaderAction) bind("Queue", "Clear")
            else bind("Upcoming")
        }
    }

    fun bind(headerText: String, actionText: String = "") {
        itemView.findViewById<TextView>(R.id.mediaListHeaderText).setText(headerText)

        // An empty actionText, which is the default, hides the action view.
        if (!TextUtils.isEmpty(actionText)) {
            itemView.findViewById<TextView>(R.id.mediaListActionText).setText(actionText)
            itemView.findViewById<TextView>(R.id.mediaListActionText).show()
        } else {
            itemView.findViewById<TextView>(R.id.mediaListActionText).hide()
        }

        // The listener is attached on every bind, even when the action view is hidden.
        itemView.findViewById<TextView>(R.id.mediaListActionText).setOnClickListener {
            RxBus.getNamedInstance("MEDIA_PLAYER_QUEUE_CLEAR")
                .post(MediaQueueCacheClearEvent())
        }
    }
}
