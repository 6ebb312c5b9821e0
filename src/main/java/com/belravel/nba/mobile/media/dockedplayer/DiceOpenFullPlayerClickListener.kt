/*
 * Moves docked video into the full ImaVideoAutoPlayerActivity by tearing the docked player down,
 * then starting the activity with the docked item, analytics pair "VOD" plus its id, and the
 * stored cid, then sliding the screen up.
 */
package com.belravel.nba.mobile.media.dockedplayer

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.belravel.common.android.ui.menu.YinzMenuActivity
import com.belravel.nba.mobile.video.ima.ImaVideoAutoPlayerActivity
import uk.co.spurs.official.R
import java.io.Serializable

internal class DiceOpenFullPlayerClickListener(
    private val parent: ViewGroup,
    private val context: Activity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        parent.removeAllViews()
        // Runs while dorisPlayer is still set, before the next two lines clear it, so the position
        // can be saved and handed onward.
        DockedMediaPlayer.saveDiceMediaLastKnownPosition(context)
        DockedMediaPlayer.dorisPlayerView = null
        DockedMediaPlayer.dorisPlayer = null
        DockedMediaPlayer.showDiceDockedPlayer = false
        val intentVideoPlayer =
            Intent(context, ImaVideoAutoPlayerActivity::class.java)
        intentVideoPlayer.putExtra(
            "Video player activity extra media item",
            DockedMediaPlayer.dockedMediaItem as Serializable?
        )
        intentVideoPlayer.putExtra("Video player activity extra analytics major res", "VOD")
        // The !! throws if dockedMediaItem is null, after the docked player has already been
        // removed above.
        intentVideoPlayer.putExtra(
            "Video player activity extra analytics minor res",
            DockedMediaPlayer.dockedMediaItem!!.id
        )
        // Passes the stored cid along with the item so the full player gets both.
        intentVideoPlayer.putExtra(
            "Video player activity extra dice media cid",
            DockedMediaPlayer.cid
        )
        context.startActivity(intentVideoPlayer)
        (context as YinzMenuActivity).overridePendingTransition(
            R.anim.bottom_up,
            R.anim.nothing
        )
    }
}
