/*
 * Mirrors each non-null MediaItem emitted for docked audio into DockedMediaPlayer and onto the
 * bar's thumbnail and title; null emissions change nothing.
 */
package com.belravel.nba.mobile.media.dockedplayer

import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.squareup.picasso.Picasso
import com.belravel.common.android.model.MediaItem

internal class AudioDockedItemObserver(
    private val audioImage: ImageView,
    private val audioTitle: TextView
) : Observer<MediaItem> {

    override fun onChanged(mediaItem: MediaItem?) {
        mediaItem ?.let {
            // Stored before the views update so the open-full-player listener reads this same
            // item.
            DockedMediaPlayer.dockedMediaItem = it
            it.sourceListPath = DockedMediaPlayer.sourceListPath
            Picasso.get().load(it.thumbUrl).into(audioImage)
            audioTitle.text = it.title
            // A selected TextView can run a marquee scroll when its ellipsize mode allows it.
            audioTitle.isSelected = true
        }
    }
}
