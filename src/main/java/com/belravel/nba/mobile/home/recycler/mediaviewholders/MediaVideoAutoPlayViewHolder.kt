/*
 * Binds a media item into an auto-play video card: the title, a remote image or a generic
 * placeholder, a read-state lookup, a now-playing indicator and the duration. It also wires two
 * event sources. The ellipsis button posts a MediaOptionClickEvent on the MEDIA_PLAYER_OPTIONS
 * bus, and a card click records analytics and posts a VideoClickedEvent on VIDEO_Q_BUS. A null
 * item changes nothing, so a recycled view keeps its previous content.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.belravel.common.android.analytics.AnalyticsManager
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.recycler.Bindable
import com.belravel.common.android.util.RxBus
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView
import com.belravel.nba.mobile.home.recycler.IsItemReadTask
import com.belravel.nba.mobile.media.MediaIconFactory
import com.belravel.nba.mobile.media.MediaOptionClickEvent
import com.belravel.nba.mobile.media.VideoClickedEvent
import com.belravel.nba.mobileapp.R

class MediaVideoAutoPlayViewHolder(view: View): Bindable<MediaItem>(view) {
    override fun bind(item: MediaItem?) {
        super.bind(item)

        if(item != null) {
            val view = itemView

            with(view) {
                findViewById<TextView>(R.id.media_card_title).text = item.title

                if (item.fullImageUrl.isNotEmpty()) {
                    val req: RequestBuilder<Drawable> = Glide.with(context)
                            .load(item.fullImageUrl)
                    req.into(findViewById<ImageView>(R.id.media_card_image))
                } else {
                    // Apply a placeholder media image in place of a media image not found.
                    findViewById<ImageView>(R.id.media_card_image).setImageBitmap(MediaIconFactory.getGenericBitmap(context, item.type))
                }

                // Look up the read state of the item
                if (!item.live_event) {
                    // Live events skip this lookup. The id wins, and groupId is used only when id
                    // is null or empty: for example, id "" with groupId "g1" queries "g1". If both
                    // are empty, no task runs.
                    var mediaId: String? = null
                    if (TextUtils.isEmpty(item.id)) {
                        if (!TextUtils.isEmpty(item.groupId)) {
                            mediaId = item.groupId
                        }
                    } else {
                        mediaId = item.id
                    }
                    if (mediaId != null) {
                        IsItemReadTask(null, context).execute(mediaId)
                    }
                }

                // Only the playing indicator depends on isPlayingNext. Both branches treat the
                // duration the same way, hiding it when durationMillis is 0 and otherwise showing
                // formattedMediaDuration.
                if (item.isPlayingNext) {
                    findViewById<TextView>(R.id.media_card_video_playing_indicator).show()
                    if (item.durationMillis != 0L) {
                        findViewById<TextView>(R.id.media_card_duration).text = item.formattedMediaDuration
                        findViewById<TextView>(R.id.media_card_duration).show()
                    } else {
                        findViewById<TextView>(R.id.media_card_duration).hide()
                    }
                } else {
                    findViewById<TextView>(R.id.media_card_video_playing_indicator).hide()
                    if (item.durationMillis != 0L) {
                        findViewById<TextView>(R.id.media_card_duration).text = item.formattedMediaDuration
                        findViewById<TextView>(R.id.media_card_duration).show()
                    } else {
                        findViewById<TextView>(R.id.media_card_duration).hide()
                    }
                }

                // setOnClickListener replaces the previous listener, so a recycled view posts the
                // event for the item bound last.
                view.findViewById<ImageView>(R.id.ellipsisButton).setOnClickListener {
                    RxBus.getNamedInstance("MEDIA_PLAYER_OPTIONS").post(MediaOptionClickEvent(item))
                }

                (view as AnalyticsReportingCardView).addOnClickAction {
                    AnalyticsManager.registerMediaItemClickEvent(
                            item.resourceMajor,
                            item.resourceMinor,
                            item.id,
                            null)
                    // adapterPosition is read when the click happens, not at bind time, so it
                    // gives the holder's position at that moment.
                    RxBus.getNamedInstance("VIDEO_Q_BUS").post(VideoClickedEvent(item, adapterPosition))
                }
            }
        }
    }
}
