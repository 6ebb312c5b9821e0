/*
 * Opens the full ImaVideoAutoPlayerActivity from the docked audio bar, handing it the shared
 * DockedMediaPlayer.dockedMediaItem, the analytics pair "POD" plus the item id, and a flag marking
 * the launch as a restoration from the docked player, then plays a bottom-up slide.
 */
package com.belravel.nba.mobile.media.dockedplayer

import android.content.Context
import android.content.Intent
import android.view.View
import com.belravel.common.android.ui.menu.YinzMenuActivity
import com.belravel.nba.mobile.video.ima.ImaVideoAutoPlayerActivity
import uk.co.spurs.official.R
import java.io.Serializable

internal class AudioOpenFullPlayerClickListener(private val context: Context) : View.OnClickListener {
    override fun onClick(v: View?) {
        val intent = Intent(context, ImaVideoAutoPlayerActivity::class.java)
        intent.putExtra(
            "Video player activity extra media item",
            DockedMediaPlayer.dockedMediaItem as Serializable?
        )
        intent.putExtra("Video player activity extra analytics major res", "POD")
        // The !! throws if no item has been observed yet, whereas the extra above passes a null
        // item through.
        intent.putExtra(
            "Video player activity extra analytics minor res",
            DockedMediaPlayer.dockedMediaItem!!.id
        )
        intent.putExtra("AudioPlayer Restoration from docked player", true)
        // The context must also be a YinzMenuActivity for the transition cast that follows.
        context.startActivity(intent)
        (context as YinzMenuActivity).overridePendingTransition(R.anim.bottom_up, R.anim.nothing)
    }
}
